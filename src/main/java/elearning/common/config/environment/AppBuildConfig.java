/*
 * Reads the raw build_config XML resource through XStream into a Build whose buildConfigGroup
 * holds BuildConfig entries. It then picks the entry whose id equals the environment value and
 * copies that entry's URLs and flags into static fields. Until the constructor has run, every
 * static holds its declared default, so readers need one construction first.
 */
package elearning.common.config.environment;

import android.content.Context;

import com.feifanuniv.elearningmain.R;
import com.thoughtworks.xstream.XStream;

import elearning.common.config.environment.model.Build;
import elearning.common.config.environment.model.BuildConfig;

public class AppBuildConfig {

    public static String URL_UFS;
    public static String URL_COLLECTION;
    public static String URL_QING_SHU_HELPER;
    public static String URL_INFOCENTER;
    public static String URL_LINE;
    public static String URL_API;
    public static boolean isRelease=false;
    private static String URL_VERSION="V4_6";
    public static String URL_QSXT_COMMON;

    public static boolean DEMO=false;
    public static boolean CAN_LOG=false;
    public static boolean LOGIN_INFO_DEFAULT=false;
    public static boolean LOGIN_INFO_EDITABLE=false;

    /**
     * If no entry matches, every static keeps its default; if several match, the last one in the
     * list wins because the loop never stops early.
     */
    public AppBuildConfig(Context context) {

        XStream xStream = new XStream();
        xStream.alias("build", Build.class);
        xStream.alias("buildConfig", BuildConfig.class);
        // Maps String fields named id as XML attributes rather than child elements.
        xStream.useAttributeFor("id", String.class);
        Build buildConfigs = (Build) xStream.fromXML(context.getResources().openRawResource(R.raw.build_config));

        for (BuildConfig buildConfig : buildConfigs.buildConfigGroup) {
            if(buildConfig.id.equals(buildConfigs.environment)){
                isRelease=buildConfig.id.equals("prod");
                URL_UFS = buildConfig.url_Ufs;
                URL_COLLECTION = buildConfig.url_Collection;
                URL_QING_SHU_HELPER = buildConfig.url_QingShuHelper;
                DEMO = buildConfig.demoInfo;
                CAN_LOG =buildConfig.canLog;
                LOGIN_INFO_EDITABLE=buildConfig.loginInfoEditable;
                LOGIN_INFO_DEFAULT=buildConfig.loginInfoDefault;
                URL_INFOCENTER=buildConfig.url_infocenter;
                URL_LINE=buildConfig.url_line;
                URL_API=buildConfig.url_api;
                // The fixed version suffix is appended to the base, so a base of "x/" becomes
                // "x/V4_6".
                URL_QSXT_COMMON=buildConfig.url_qsxt_common+URL_VERSION;
            }
        }
    }


}
