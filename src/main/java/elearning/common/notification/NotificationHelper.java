/*
 * Posts notifications through one NotificationManager taken from the application context. On
 * Android O and later, a static initializer registers a single default-importance channel, and the
 * RemoteViews and Notification.Builder overloads attach that channel before posting; older
 * versions skip the channel. Each overload overwrites the built notification's flags with the
 * caller's value and posts under the given id, so a later call with the same id replaces the
 * earlier notification.
 */
package elearning.common.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import elearning.common.App;

public class NotificationHelper {

    private static final String NOTIFY_CHANNEL_ID = "elearning_channel_id";
    private static final String NOTIFY_CHANNEL_NAME = "elearning_channel_name";

    private static NotificationManager sNotificationManager = (NotificationManager) App.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Stays null below O; getChannelId is reached only behind an SDK_INT check that is evaluated
     * first, so it never runs there.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private static NotificationChannel notifyChannel = null;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifyChannel = new NotificationChannel(NOTIFY_CHANNEL_ID, NOTIFY_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            sNotificationManager.createNotificationChannel(notifyChannel);
        }
    }

    public static void initNotification(int id, @Nullable RemoteViews remoteViews, @DrawableRes int iconId, int flag) {
        Notification notification;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !TextUtils.isEmpty(getChannelId())) {

            Notification.Builder builder = new Notification.Builder(App.getApplicationContext(),
                    getChannelId())
                    .setSmallIcon(iconId)
                    .setCustomContentView(remoteViews);
            notification = builder.build();
        } else {
            // Before O, the legacy public icon and contentView fields are set directly, since
            // there is no channel to attach.
            notification = new Notification();
            notification.icon = iconId;
            notification.contentView = remoteViews;
        }
        // Assignment replaces any flags the builder set rather than adding to them.
        notification.flags = flag;

        sNotificationManager.notify(id, notification);
    }
    @RequiresApi(Build.VERSION_CODES.O)
    private static String getChannelId() {

        return notifyChannel.getId();
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void initNotification(int id, Notification.Builder builder, int flag) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !TextUtils.isEmpty(getChannelId())) {

            builder.setChannelId(getChannelId());
        }
        Notification notification = builder.build();
        notification.flags = flag;
        sNotificationManager.notify(id, notification);
    }

    @RequiresApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void initNotification(int id, NotificationCompat.Builder builder, int flag) {
        Notification notification = builder.build();
        notification.flags = flag;

        // Unlike the other overloads, this one cancels the id first, so the old notification is
        // removed and a fresh one posted instead of being updated in place.
        sNotificationManager.cancel(id);
        sNotificationManager.notify(id,notification);

    }
}
