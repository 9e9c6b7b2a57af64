/*
 * Abstract listener: registeMonitor registers a receiver for ACTION_ACTIVE_CHANGED on the given
 * context, and each matching broadcast calls onActiveChanged, whatever extras it carries.
 */
package elearning.base.login.active;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its owner when the device is activated.
 */
public abstract class ActiveState {
    public static final String ACTION_ACTIVE_CHANGED = "elearning.ACTIVE_STATE_CHANGED";

    public void registeMonitor(Context context) {
        // Each call registers a new receiver, so calling it twice runs onActiveChanged twice per
        // broadcast.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onActiveChanged();
            }
        }, new IntentFilter(ACTION_ACTIVE_CHANGED));
    }

    protected abstract void onActiveChanged();
}
