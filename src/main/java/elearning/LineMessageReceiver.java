/*
 * Turns a push-message broadcast into a system notification. onReceive looks up the stored message
 * by the broadcast's "id" extra and drops it when its type is 0. Otherwise it posts a notification
 * whose tap intent, built by getOpenIntent, reopens MainActivity with the message fields and the
 * detail action MainActivity checks for. notify builds the notification with the support builder
 * below Jelly Bean and with the platform builder otherwise, handing either one to
 * NotificationHelper.
 */
package elearning;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.feifanuniv.elearningmain.R;

import elearning.base.MainActivity;
import elearning.common.db.push.LineMessageDBUtil;
import elearning.common.entity.LineMessage;
import elearning.common.notification.NotificationHelper;

import java.util.Random;

public class LineMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null && intent.getAction().equals("elearning.PUSH_MESSAGE_RECEIVER")) {
            int id = intent.getIntExtra("id", 0);
            LineMessage lineMessage = new LineMessageDBUtil(context).getLineMessagesById(id);
            // Messages of type 0 are stored but get no notification from this receiver.
            if (lineMessage.type == 0) {
                return;
            }
            Random rand = new Random();
            // The random value 0..999 is used both as the notification id and, added to the
            // app-name resource id, as the PendingIntent request code. Distinct codes keep
            // FLAG_UPDATE_CURRENT from rewriting the extras of another pending tap intent; a
            // repeated draw reuses both.
            int ntfId = rand.nextInt(1000);
            PendingIntent contentIntent = PendingIntent.getActivity(context, R.string.app_name + ntfId,
                    getOpenIntent(context, intent), PendingIntent.FLAG_UPDATE_CURRENT);
            notify(ntfId, Notification.FLAG_AUTO_CANCEL, context, lineMessage.title, lineMessage.content, contentIntent);
        }
    }

    /**
     * Copies the message fields from the incoming broadcast, not from the database record. Missing
     * extras become 0, null or false. The action set here is the one MainActivity.showPushIntent
     * tests before showing a message.
     */
    protected Intent getOpenIntent(Context context, Intent intent) {
        Intent contentIntent = new Intent();
        contentIntent.setClassName(context, MainActivity.class.getName());
        contentIntent.putExtra("id", intent.getIntExtra("id", 0));
        contentIntent.putExtra("content", intent.getStringExtra("content"));
        contentIntent.putExtra("title", intent.getStringExtra("title"));
        contentIntent.putExtra("hasRead", intent.getBooleanExtra("hasRead", false));
        contentIntent.putExtra("publish_time", intent.getLongExtra("publish_time", 0));
        contentIntent.setAction("elearning.PUSH_MESSAGE_DETAIL_RECEIVER");
        contentIntent.addCategory("android.intent.category.DEFAULT");
        return contentIntent;
    }

    /**
     * The two branches differ only in builder class: NotificationCompat.Builder below API 16,
     * Notification.Builder from API 16 on. flag is passed through unchanged.
     */
    @SuppressLint("NewApi")
    protected void notify(int id, int flag, Context context, String title, String content, PendingIntent contentIntent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker(title)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(contentIntent);
            NotificationHelper.initNotification(id, builder, flag);
        } else {
            Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker(title)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(contentIntent);
            NotificationHelper.initNotification(id, builder, flag);
        }
    }

}
