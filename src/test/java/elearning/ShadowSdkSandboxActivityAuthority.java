package elearning;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * SDK 35: LocalActivityManager.startActivity -> ActivityThread.startActivityNow -> performLaunchActivity
 * calls SdkSandboxActivityAuthority.isSdkSandboxActivityIntent(mSystemContext, intent). Under Robolectric
 * mSystemContext is null (NPE) and, if forced non-null, IPackageManager.getSdkSandboxPackageName() is
 * unsupported. No app activity is ever an SDK-sandbox activity, so answer false.
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
