package elearning.common;

import android.content.Context;

import elearning.base.login.manager.SchoolUserManager;
import elearning.base.login.manager.UserManager;
import elearning.base.login.model.User;

import utils.main.localserver.msf.config.Resource;
import utils.main.util.cache.GlobalCache;

/**
 * Process-wide state: the application context, the school type from the feature config and the
 * e-learning data of the course list.
 */
public class App {

    public enum SchoolType {
        QSXT, DZKD_HC, WHDX, XBGY, ZGNY, XNJD, JSKF
    }

    /**
     * Set by AppConfig from the feature config.
     */
    public static SchoolType schoolType;

    private static final String TAG_ACTIVATED = "ACTIVATED";

    private static Context context;
    private static Resource eLearning;

    public static void setApplicationContext(Context applicationContext) {
        context = applicationContext;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static void setELearning(Resource resource) {
        eLearning = resource;
    }

    public static Resource getELearning() {
        return eLearning;
    }

    public static User getUser() {
        return new SchoolUserManager(context).getFromLocal();
    }

    public static boolean isLogout() {
        return getUser() == null;
    }

    /**
     * Forgets the saved user and the login id and password.
     */
    public static void loginOut(Context context) {
        UserManager userManager = new UserManager(context);
        userManager.save(null);
        userManager.saveLoginInfo("", "");
        userManager.getSharedPreferences().edit().clear().commit();
    }

    /**
     * Device activation is stored by the activation flow; nothing here sets it.
     */
    public static boolean isActivated() {
        return GlobalCache.getBoolean(TAG_ACTIVATED, false);
    }
}
