/*
 * Drives MainActivity's tabs, title bar, back key, logout and login, download stopping, settings,
 * about page, privacy notice and per-school differences against a TestServer. setUp clears the
 * static UpdateManager instance, SettingManager and the app's ELearning data so earlier tests do
 * not leak in. It then starts the activity and takes its first started activity, so next() later
 * returns only what a test caused. Helpers press views by text (click), press a button in the
 * latest dialog (dialog), switch tabs (tab, more) and look views up in the tab's own window
 * (view).
 */
package elearning.base;

import static elearning.TestServer.*;
import static elearning.common.App.SchoolType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static utils.main.util.download.DownloadIndicator.State.*;

import android.app.*;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.*;
import android.widget.*;

import com.feifanuniv.elearningmain.R;

import elearning.TestServer;
import elearning.base.course.CoursePageRepo;
import elearning.base.course.more.studyrecord.task.StudyRecordTask;
import elearning.base.login.LoginActivity;
import elearning.base.more.agreementPolicy.PrivacyPolicyDialogUtil;
import elearning.base.more.setting.*;
import elearning.common.App;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.update.UpdateManager;
import elearning.common.view.page.AboutPage;

import java.io.*;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import utils.main.localserver.msf.config.*;
import utils.main.util.download.*;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private TestServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        UpdateManager.instance = null;
        SettingManager.destory();
        App.setELearning(null);
        main = start();
        next();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /** Taps the last shown view under root whose text holds text. */
    private static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches labels that contain text, ignoring case. The last match is
        // taken, and an empty result throws IndexOutOfBoundsException.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
    }

    private static Dialog dialog(String button) {
        // Uses whichever dialog was shown last, so call it right after the action that opens the
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), button);
        return dialog;
    }

    private CustomActivity tab(int i) {
        main.tabItemContainer.getChildAt(i).performClick();
        // The cast fails if the current tab activity is not a CustomActivity.
        return (CustomActivity) main.getCurrentActivity();
    }

    private void more(String row) {
        // Index 2 is the third tab, which holds the rows that more taps.
        click(tab(2).getWindow().getDecorView(), row);
    }

    private ViewGroup bar() {
        return main.findViewById(R.id.titlebar);
    }

    /** main.findViewById skips the tab's window. */
    private View view(int id) {
        return main.getCurrentActivity().findViewById(id);
    }

    private Intent next() {
        // Each call removes the intent it returns. Successive calls therefore walk started
        // activities in order, and null means none is left.
        return shadowOf(main).getNextStartedActivity();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        // Writes size zero bytes, so a folder's total equals the sizes chosen.
        Files.write(file.toPath(), new byte[size]);
    }

    private void noNetwork() {
        // Clearing the active network info makes the connectivity manager report no network at
        // all.
        shadowOf(main.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** How a download ends that gets its second byte after change ran. */
    private Object downloadAcross(Runnable change) throws Exception {
        List<Object> states = new Vector<>();
        // Port 0 picks a free port. The socket is accepted by hand so the test controls when each
        // body byte goes out.
        ServerSocket slow = new ServerSocket(0);
        DownloadUtil.getInstance("t").downloadFile(new DownloadTask("http://127.0.0.1:" + slow.getLocalPort(),
                main.getCacheDir() + "/a"), i -> states.add(i.state));
        OutputStream out = slow.accept().getOutputStream();
        // Declares two body bytes but sends only x, so the download cannot complete until y
        // arrives after change has run.
        out.write("HTTP/1.0 200 OK\r\nContent-Length: 2\r\n\r\nx".getBytes());
        // Waits for the first progress report before changing anything.
        until(() -> !states.isEmpty());
        change.run();
        // until with a condition already true still idles the main looper once, delivering
        // whatever change posted, such as a broadcast.
        until(() -> true);
        out.write('y');
        until(() -> states.size() > 2);
        // The third reported state is the outcome the tests compare: FINISHED when change left the
        // download alone, ERROR when it stopped it.
        return states.get(2);
    }

    private void back() {
        // Goes straight to onKeyDown with a null event instead of dispatching a key.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }

    @Test
    public void tabsAndTitleBar() {
        assertEquals(List.of("课程", "通知", "更多"), texts(main.tabItemContainer));
        CustomActivity course = tab(0);
        assertEquals(List.of("返回", "我的课程", "同步"), texts(bar()));
        // The sync button in the course tab's bar shows a toast starting with 同步记录.
        click(bar(), "同步");
        assertTrue(toast().startsWith("同步记录"));
        more("设置");
        // The bar's first child leaves settings and returns to the third tab's bar. Going back to
        // tab 0 must then reuse the same course activity and restore its title.
        bar().getChildAt(0).performClick();
        assertEquals(List.of("更多"), texts(bar()));
        assertSame(course, tab(0));
        assertEquals("我的课程", texts(bar()).get(1));
    }

    @Test
    public void backTwiceInTwoSecondsExits() throws Exception {
        more("设置");
        // The first back only closes the settings page.
        back();
        assertEquals(List.of("更多"), texts(bar()));
        // Two rounds: each back shows the exit prompt, then waiting past 2.3 seconds lets the
        // two-second window lapse, so the next back prompts again.
        for (int i = 1; i < 3; i++) {
            back();
            assertEquals("再按一次退出程序", toast());
            long asked = System.currentTimeMillis();
            until(() -> System.currentTimeMillis() > asked + 2300);
        }
        // This third prompt opens a new window, and the following back inside it finishes the
        // activity.
        back();
        assertEquals(3, ShadowToast.shownToastCount());
        back();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutLoginThenExit() throws Exception {
        File data = new File(main.getFilesDir(), "d");
        data.createNewFile();
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        notifications.notify(1, new Notification());
        // Logout must delete files in the files dir and cancel posted notifications, then start
        // LoginActivity.
        more("注销");
        assertFalse(data.exists());
        assertEquals(0, shadowOf(notifications).size());
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // Relies on the login form's first two children being the id and password fields.
        ViewGroup form = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("s 1");
        ((EditText) form.getChildAt(1)).setText("p&");
        server.answer("/User/Login", "{\"status\":\"error\",\"info\":\"学号或密码错误\"}");
        click(page.getWindow().getDecorView(), "登录");
        until(() -> toast() != null);
        assertEquals("登录失败，请检查学号和密码", toast());
        // The body is form-encoded: the space becomes + and & becomes %26.
        assertTrue(server.bodies.contains("id=s+1&password=p%26"));
        assertTrue(App.isLogout());
        server.answer("/User/Login", ok("{\"COLLEGE_SESSION_KEY\":\"k\"}"));
        click(page.getWindow().getDecorView(), "登录");
        until(() -> page.isFinishing());
        // A successful login finishes the login page, starts MainActivity with FROM_LOGINPAGE true
        // and stores the session key from the answer.
        assertTrue(shadowOf(page).getNextStartedActivity().getBooleanExtra(MainActivity.FROM_LOGINPAGE, false));
        assertEquals("k", App.getUser().getCollegeSessionKey());
        main = start();
        more("注销");
        assertTrue(App.isLogout());
        main = start();
        // Exit asks through a dialog: cancel keeps the activity, and confirming finishes it.
        more("退出");
        dialog("取消");
        assertFalse(main.isFinishing());
        more("退出");
        dialog("退出");
        assertTrue(main.isFinishing());
    }

    @Test
    public void lostOrMobileNetworkStopsDownloadsWhenWifiOnly() throws Exception {
        Runnable broadcast = () -> main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // With default settings, a connectivity broadcast leaves the download running. With
        // Wi-Fi-only on, the same broadcast on Robolectric's default network, or with no network
        // at all, ends it in ERROR.
        assertEquals(FINISHED, downloadAcross(broadcast));
        SettingManager.getIntance(main).setDownloadFileOnlyWifi(true);
        assertEquals(ERROR, downloadAcross(broadcast));
        noNetwork();
        assertEquals(ERROR, downloadAcross(broadcast));
    }

    @Test
    public void settings() throws Exception {
        // 700 bytes under the SD-card base plus 300 under the cache's elearning folder make 1000,
        // below 1024, so the usage reads 1000B.
        File base = new File(ResourceFactory.BASE_PATH_ON_SDCARD);
        write(new File(base, "a"), 700);
        write(new File(main.getCacheDir(), "elearning/b"), 300);
        ExternalStorage.getInstance(main).addRoot(base.getParent());
        ExternalStorage.getInstance(main).addRoot(main.getCacheDir().getPath());
        more("设置");
        TextView space = (TextView) view(R.id.space_usage);
        until(() -> space.getText().toString().equals("1000B"));
        assertEquals("1000B", space.getText().toString());
        // Sync is switched off here and checked after font settings. Switching downloads off
        // mid-download ends the download in ERROR with a toast.
        view(R.id.sync_switchBtn).performClick();
        assertEquals(ERROR, downloadAcross(() -> view(R.id.download_switchBtn).performClick()));
        assertEquals("所有的下载已全部停止", toast());
        more("字体设置");
        assertEquals(List.of("字体设置"), texts(bar()));
        back();
        // After returning from font settings, both switches must still be off.
        assertFalse(((Switch) view(R.id.sync_switchBtn)).isChecked() || ((Switch) view(R.id.download_switchBtn)).isChecked());
        // Clearing the cache deletes the base folder and shows usage 0B. It also drops the course
        // tab activity registered as 1 and marks the course page for refresh.
        view(R.id.clear_cache).performClick();
        dialog("清  除");
        assertFalse(base.exists());
        assertEquals("缓存已清除 0B", toast() + " " + ((TextView) view(R.id.space_usage)).getText());
        assertNull(main.getLocalActivityManager().getActivity("1"));
        assertTrue(CoursePageRepo.getInstance().isNeedRefresh());
        // With version 1 served, the update check must report no newer version. Without a network,
        // it shows net_fail instead.
        server.answer("/v6_4/x/checkAppUpdates", ok("{\"version\":1,\"forceUpdate\":false,\"url\":\"\",\"description\":\"\"}"));
        view(R.id.new_verson).performClick();
        until(() -> "已是最新版本".equals(toast()));
        assertEquals("已是最新版本", toast());
        noNetwork();
        view(R.id.new_verson).performClick();
        assertEquals(main.getString(R.string.net_fail), toast());
    }

    @Test
    public void about() {
        // Sets the version name that the about page must show.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "9.9";
        more("关于我们");
        assertEquals(List.of("版本号", "9.9"), texts(view(R.id.version_container)));
        Spanned links = (Spanned) ((TextView) view(R.id.agreement_policy)).getText();
        // Clicks every link span within the first 99 characters; next() then yields the started
        // activities in click order.
        for (ClickableSpan span : links.getSpans(0, 99, ClickableSpan.class)) {
            span.onClick(null);
        }
        assertEquals("https://service.example/privacy_policy.html", next().getStringExtra("url"));
        assertEquals("用户协议", next().getStringExtra("Title"));
        // Without CALL_PHONE the phone row opens the dialer; once it is granted, the row calls
        // directly.
        view(R.id.telephone_container).performClick();
        assertEquals(Intent.ACTION_DIAL, next().getAction());
        shadowOf(main.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        view(R.id.telephone_container).performClick();
        assertEquals(Intent.ACTION_CALL, next().getAction());
        // checkActivities(true) makes starting an intent with no matching activity fail, so the QQ
        // row shows its not-found toast.
        shadowOf(main.getApplication()).checkActivities(true);
        view(R.id.qq_container).performClick();
        assertEquals("您的手机上未发现腾讯QQ.", toast());
    }

    @Test
    public void privacyNoticeUntilOkAndStoragePermission() throws Exception {
        // This is the notice from setUp's launch, and it must not close on a touch outside.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(notice).isCancelableOnTouchOutside());
        ((Spanned) ((TextView) notice.findViewById(R.id.message)).getText()).getSpans(0, 99, ClickableSpan.class)[0].onClick(null);
        Intent web = next();
        // Title and url of the privacy link are joined so one assertion checks both.
        assertEquals("隐私政策https://policy.example/privacy.html", web.getStringExtra("Title") + web.getStringExtra("url"));
        // A new launch shows a new notice, since the first one was never accepted; its OK button
        // must close it.
        start();
        Dialog accepted = dialog("我知道了");
        assertFalse(accepted == notice || accepted.isShowing());
        // Once the notice is accepted, a further launch shows no new dialog but does request a
        // permission.
        start();
        assertSame(accepted, ShadowDialog.getLatestDialog());
        assertNotNull(shadowOf(main).getLastRequestedPermission());
        File record = new File(StudyRecordTask.RECORD_FOLDER, "r");
        write(record, 1);
        server.answer("/Student/CreateStudyRecord", ok("{}"));
        // Request code 23 with a granted result uploads pending study records, and the file goes
        // once the server answers. A denied result shows a toast.
        main.onRequestPermissionsResult(23, null, new int[] {0});
        until(() -> !record.exists());
        assertFalse(record.exists());
        main.onRequestPermissionsResult(23, null, new int[] {-1});
        assertEquals("没有相关权限", toast());
    }

    @Test
    public void schoolTypes() {
        CustomActivity more = tab(2);
        // App.schoolType is static, so each type is set in turn, and XNJD is set again at the end.
        for (App.SchoolType type : App.SchoolType.values()) {
            App.schoolType = type;
            // Only these three types show the privacy notice and the agreement link.
            boolean policy = type == XBGY || type == ZGNY || type == XNJD;
            Dialog before = ShadowDialog.getLatestDialog();
            PrivacyPolicyDialogUtil.checkToShowPrivacyPolicyDialog(main);
            assertEquals(type.name(), policy, before != ShadowDialog.getLatestDialog());
            AboutPage about = new AboutPage(more);
            assertEquals(policy, about.findViewById(R.id.agreement_policy).getVisibility() == View.VISIBLE);
            assertEquals(type == ZGNY ? "技术支持" : "关于我们", about.title);
            assertEquals(type != JSKF, new SettingPage(more).findViewById(R.id.typeface).getVisibility() == View.VISIBLE);
        }
        App.schoolType = XNJD;
    }
}
