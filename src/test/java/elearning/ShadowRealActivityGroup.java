/*
 * Answers ActivityGroup.getCurrentActivity through the group's own LocalActivityManager, so tab
 * helpers that cast getCurrentActivity get the activity the group last started.
 */
package elearning;

import android.app.Activity;
import android.app.ActivityGroup;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/** Robolectric's ShadowActivityGroup answers null here; answer as Android does. */
@Implements(ActivityGroup.class)
public class ShadowRealActivityGroup extends ShadowActivityGroup {
    @Implementation
    @Override
    protected Activity getCurrentActivity() {
        return ((ActivityGroup) realActivity).getLocalActivityManager().getCurrentActivity();
    }
}
