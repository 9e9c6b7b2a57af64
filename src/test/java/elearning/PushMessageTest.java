/*
 * Checks how line messages served at /lineService/getNewsList become notifications, and how
 * tapping one reaches MainActivity. start sets the news answer and builds MainActivity; tap waits
 * for the first posted notification and takes the intent saved in its content PendingIntent.
 * Passing that intent to the controller's newIntent replays a tap, and shows then waits until the
 * given texts appear in the activity's container. NotificationActivity.message is static, so it is
 * reset before each test.
 */
package elearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.feifanuniv.elearningmain.R;

import elearning.base.MainActivity;
import elearning.base.more.MoreActivity;
import elearning.base.more.push.NotificationActivity;
import elearning.common.entity.LineMessage;
import elearning.common.notification.NotificationHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /**
     * A type 1 message with id 1. The tap test expects its publishedTime shown as a date and an
     * hour:minute.
     */
    private static final String M1 = "{\"id\":1,\"type\":1,\"title\":\"停课\",\"content\":\"周五\",\"publishedTime\":1760000000000}";
    private final Application app = RuntimeEnvironment.getApplication();
    private TestServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // The server binds the fixed port 8765, so tearDown must stop it before the next test
        // binds it again.
        server = new TestServer().answer("/CDS/GetSelectedCourses", TestServer.ok("[]"));
        NotificationActivity.message = null;
        // NotificationHelper kept the first test's manager
        ReflectionHelpers.setStaticField(NotificationHelper.class, "sNotificationManager",
                app.getSystemService(NotificationManager.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private org.robolectric.shadows.ShadowNotificationManager nm() {
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    private MainActivity start(String messages, Intent intent) {
        // The argument is wrapped into a JSON array inside the success envelope, so callers pass
        // comma-separated objects.
        server.answer("/lineService/getNewsList", TestServer.ok("[" + messages + "]"));
        // The controller is kept so tests can call newIntent, pause and resume on this same
        // activity.
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return main.get();
    }

    private Intent tap() throws Exception {
        // Only the first notification the shadow lists is used, even when several are posted.
        TestServer.until(() -> nm().size() > 0);
        return shadowOf(nm().getAllNotifications().get(0).contentIntent).getSavedIntent();
    }

    private static void shows(MainActivity a, String... texts) throws Exception {
        // The wait alone never fails, so the assertion afterwards turns a timeout into a test
        // failure.
        TestServer.until(() -> TestServer.texts(a.container).containsAll(List.of(texts)));
        assertTrue(TestServer.texts(a.container).containsAll(List.of(texts)));
    }

    @Test
    public void lineMessageIsNotifiedAndItsTapShowsIt() throws Exception {
        MainActivity a = start(M1, null);
        Intent tap = tap();
        Notification n = nm().getAllNotifications().get(0);
        // The notification must carry the message title and content, the launcher icon, exactly
        // the auto-cancel flag and the app's channel id.
        assertEquals("停课", shadowOf(n).getContentTitle().toString());
        assertEquals("周五", shadowOf(n).getContentText().toString());
        assertEquals(R.drawable.ic_launcher, n.icon);
        assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags);
        assertEquals("elearning_channel_id", n.getChannelId());
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        main.newIntent(tap);
        // %tF %<tR formats the same timestamp twice, as yyyy-MM-dd then HH:mm, in the JVM default
        // time zone.
        shows(a, "停课", String.format("%tF %<tR", 1760000000000L), "周五");
    }

    @Test
    public void onlyNewMessagesAreSentNotType0NorForeign() throws Exception {
        start("{\"id\":2,\"type\":0}," + M1, null);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Two broadcasts are expected, one per served message, yet only one notification: the type
        // 0 message yields none.
        TestServer.until(() -> sent.size() == 2);
        // An intent with an unrelated action, even one carrying id 1, must not add a notification.
        new LineMessageReceiver().onReceive(app, new Intent("other").putExtra("id", 1));
        assertEquals(1, nm().size());
        // the app started again from the tap: id 1 is not sent again
        MainActivity a = start(M1 + ",{\"id\":3,\"type\":1}", tap());
        TestServer.until(() -> sent.size() == 3);
        // Only id 3 is new in the second list, so the third broadcast carries id 3.
        assertEquals(3, sent.get(2).getIntExtra("id", 0));
        shows(a, "停课", "周五");
        // a later resume keeps the tab the user chose
        a.tabItemContainer.getChildAt(2).performClick();
        main.pause().resume();
        assertTrue(a.getCurrentActivity() instanceof MoreActivity);
    }

    @Test
    public void tapWithTabOpenAndRepostUntilHandler() throws Exception {
        MainActivity a = start(M1, null);
        // The tap arrives while the second tab is open, and the message must still end up shown.
        a.tabItemContainer.getChildAt(1).performClick();
        Intent tap = tap();
        main.newIntent(tap);
        shows(a, "停课", "周五");
        // With no handler registered, the retitled message from the next tap must not be lost. It
        // has to reach the handler registered later, within the idled second.
        a.unRegisterNtfHandler();
        main.newIntent(tap.putExtra("title", "补课"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<Object> got = new ArrayList<>();
        a.registerNtfHandler(new Handler(m -> got.add(m.obj)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The handler gets the LineMessage as Message.obj, with the title taken from the tap
        // intent's title extra.
        assertEquals("补课", ((LineMessage) got.get(0)).title);
    }

    @Test
    public void helperPostsOtherFormsWithIdAndFlags() {
        // Covers the RemoteViews and NotificationCompat.Builder forms of initNotification. Each is
        // posted under the given id with exactly the given flag; the RemoteViews one also carries
        // the app's channel id.
        NotificationHelper.initNotification(7, new RemoteViews(app.getPackageName(), R.layout.push_message), R.drawable.ic_launcher, Notification.FLAG_NO_CLEAR);
        NotificationHelper.initNotification(8, new NotificationCompat.Builder(app).setSmallIcon(R.drawable.ic_launcher), Notification.FLAG_ONGOING_EVENT);
        Notification n = nm().getNotification(7);
        assertEquals(Notification.FLAG_NO_CLEAR, n.flags);
        assertEquals(R.layout.push_message, n.contentView.getLayoutId());
        assertEquals("elearning_channel_id", n.getChannelId());
        assertEquals(Notification.FLAG_ONGOING_EVENT, nm().getNotification(8).flags);
    }
}
