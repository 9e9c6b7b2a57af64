/*
 * Loads the logged-in user in one of two ways: from a cached response string, or by requesting one
 * with a login id and password and parsing it through parseJson. A network result is stored only
 * when it parses to a non-null User, and then both the credentials and the raw response are kept.
 * Both paths attach the credentials to the User with setInfo under the LOGIN_ID and LOGIN_PWD
 * keys. Credentials are read from GlobalCache first, falling back to the private SharedPreferences
 * file named by TAG_USER.
 */
package elearning.base.login.manager;

import android.content.Context;
import android.content.SharedPreferences;

import elearning.base.login.model.User;

import utils.main.util.cache.GlobalCache;
import utils.main.util.cache.UserReqCache;

public class UserManager {
    public static final String TAG_USER = "USER1";

    public static final String TAG_LOGIN_ID = "LOGIN_ID";
    public static final String TAG_LOGIN_PWD = "LOGIN_PWD";

    private static final String VERSION_CODE = "1";

    public Context context;

    public UserManager(Context context) {
        this.context = context;
    }

    public User getFromLocal() {
        // The raw response is stored under TAG_USER as both group and key, matching save.
        String json = UserReqCache.get(TAG_USER, TAG_USER);//获取缓存数据
        User user = parseJson(json);
        if (user != null) {
            user.setInfo(TAG_LOGIN_PWD, getLoginPassword());
            user.setInfo(TAG_LOGIN_ID, getLoginId());
        }
        return user;
    }

    public User getFromNetwork() {
        String loginId = getLoginId();
        String password = getLoginPassword();

        return getFromNetwork(loginId, password);
    }

    public User getFromNetwork(String userName, String password) {
        String result = getResponseString(userName, password);
        User user = parseJson(result);
        if (user != null) {
            // Saving happens only after a successful parse, so a failed attempt leaves the
            // previously stored credentials and response untouched.
            saveLoginInfo(userName, password);

            save(result);

            user.setInfo(TAG_LOGIN_PWD, password);
            user.setInfo(TAG_LOGIN_ID, userName);
        }
        return user;
    }

    public String getResponseString(String userName, String password) {
        return null;//由具体高校修改
    }

    public User parseJson(String json) {
        return null;//由具体高校修改
    }

    /**
     * 保存用户账号、密码
     *
     * @param loginId
     * @param password
     */
    public void saveLoginInfo(String loginId, String password) {
        GlobalCache.cacheString(TAG_LOGIN_ID, loginId);
        GlobalCache.cacheString(TAG_LOGIN_PWD, password);
    }

    private String getLoginPassword() {
        String s = GlobalCache.getString(TAG_LOGIN_PWD, "");
        // An empty string counts as absent. The fallback value is copied into GlobalCache even
        // when it is also empty, so the preferences are read again only in that empty case.
        if (s.equals("")) {
            s = getSharedPreferences().getString(TAG_LOGIN_PWD, "");
            GlobalCache.cacheString(TAG_LOGIN_PWD, s);
        }
        return s;
    }

    private String getLoginId() {
        String s = GlobalCache.getString(TAG_LOGIN_ID, "");
        if (s.equals("")) {
            s = getSharedPreferences().getString(TAG_LOGIN_ID, "");
            GlobalCache.cacheString(TAG_LOGIN_ID, s);
        }
        return s;
    }

    public SharedPreferences getSharedPreferences() {
        // Going through the application context means the same preferences file is used whichever
        // Context was passed in.
        return context.getApplicationContext().getSharedPreferences(TAG_USER, Context.MODE_PRIVATE);
    }

    public void save(String studentInfoString) {
        UserReqCache.put(TAG_USER, TAG_USER, studentInfoString);
    }
}
