/*
 * Shows the privacy policy dialog for three school types until the user taps OK. Tapping OK stores
 * false under a boolean flag in GlobalCache; while the flag is unset it reads as true, meaning the
 * dialog should be shown.
 */
package elearning.base.more.agreementPolicy;

import android.app.Activity;

import elearning.common.App;

import utils.main.util.cache.GlobalCache;

public class PrivacyPolicyDialogUtil {

    private static final String PRIVACY_POLICY_SHOW_FLAG = "privacyPolicyShowFlag";

    public static void showPrivacyDialog(final Activity activity) {
        // Skips a null or finishing activity, where a dialog window cannot be shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(activity);
        privacyPolicyDialog.setOnKnownChooseListener(new PrivacyPolicyDialog.OnKnownChooseListener() {
            @Override
            public void onClick() {
                // The flag is cleared before dismissing, so the dialog is not offered again after
                // it has been acknowledged.
                setHidePrivacyPolicyDialog();
                privacyPolicyDialog.dismiss();
            }
        });
        privacyPolicyDialog.show();
    }

    public static boolean isShowPrivacyPolicyDialog() {
        return GlobalCache.getBoolean(PRIVACY_POLICY_SHOW_FLAG, true);
    }

    private static void setHidePrivacyPolicyDialog() {
        GlobalCache.cacheBoolean(PRIVACY_POLICY_SHOW_FLAG, false);
    }

    public static void checkToShowPrivacyPolicyDialog(Activity activity) {
        if (App.schoolType == App.SchoolType.XBGY
                || App.schoolType == App.SchoolType.ZGNY
                || App.schoolType == App.SchoolType.XNJD) {
            if (PrivacyPolicyDialogUtil.isShowPrivacyPolicyDialog()) {
                PrivacyPolicyDialogUtil.showPrivacyDialog(activity);
            }
        }
    }
}
