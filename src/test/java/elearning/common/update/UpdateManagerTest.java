/*
 * Robolectric tests of the update check and APK download, driven through a MainActivity launch
 * with a local TestServer answering the check and serving the APK. Before each test the
 * UpdateManager singleton is dropped and its download folder is pointed at external storage;
 * afterwards the downloader and server are shut down. The start and checked helpers launch the
 * app, wait for the thread named "UpdateManager" to end, then return the update dialog if one
 * shows. The tests cover version comparison, the toasts of a check started from settings, the
 * permission request, the signature match before install, and stopping a download on mobile data
 * when wifi-only is set.
 */
package elearning.common.update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.TestServer;
import elearning.base.MainActivity;
import elearning.base.more.setting.SettingManager;
import elearning.common.constants.PageIdBase;
import elearning.common.framework.ui.CustomActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import utils.main.util.download.DownloadUtil;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    private static final String CHECK = "/v6_4/x/checkAppUpdates", APK = "/apk/app-2.apk",
            WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private final Application app = RuntimeEnvironment.getApplication();
    private TestServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Dropping the singleton makes the next launch behave like a fresh app run; later lines do
        // the same mid-test to check again.
        UpdateManager.instance = null;
        // The same folder is used by archive() to register the package archive info, so the
        // downloaded file path must match it.
        UpdateManager.DOWNLOAD_APK_FOLDER = Environment.getExternalStorageDirectory() + "/APK/";
        server = new TestServer();
    }

    @After
    public void tearDown() {
        DownloadUtil.destory();
        server.stop();
    }

    /**
     * Builds an OK answer; e.g. info(2, true) offers version 2 as a forced update whose APK lives
     * at port 8765, which the wifi test rewrites to 8766 to reach its own socket.
     */
    private static String info(int version, boolean force) {
        return TestServer.ok("{\"version\":" + version + ",\"forceUpdate\":" + force
                + ",\"url\":\"http://127.0.0.1:8765" + APK + "\",\"description\":\"新功能\"}");
    }

    /** Starts the app as the launcher does, the server answering the check; the update dialog or null. */
    private Dialog start(String answer) throws Exception {
        // The answer is set before launching because the check runs during activity setup.
        server.answer(CHECK, answer);
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        return checked();
    }

    /** Waits for the check's thread to end; the update dialog if one is showing. */
    private static Dialog checked() throws Exception {
        // The check runs on a thread named "UpdateManager"; once no such thread exists its answer
        // has been handled and any dialog is already created.
        TestServer.until(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("UpdateManager")));
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing dialog with an update_content view counts, so a closed dialog or any
        // other dialog yields null.
        return d != null && d.isShowing() && d.findViewById(R.id.update_content) != null ? d : null;
    }

    /** The device reads the APK as this app signed with signature; the app is signed 0a0b. */
    private void archive(String signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = app.getPackageName();
        info.signatures = new Signature[] {new Signature(signature)};
        // A mismatch between this signature and the installed app's 0a0b is what makes the
        // downloaded APK fail the check.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(UpdateManager.DOWNLOAD_APK_FOLDER + "app-2.apk", info);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0a0b")};
    }

    private void toast(int id) {
        assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast());
    }

    /** Taps update in dialog: it closes with the updater_fail toast. */
    private void failsAndCloses(Dialog dialog) throws Exception {
        dialog.findViewById(R.id.update_function).performClick();
        TestServer.until(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        toast(R.string.updater_fail);
        // Resetting lets later toast assertions see only new toasts.
        ShadowToast.reset();
    }

    @Test
    public void startShowsDialogOnlyForNewerVersion() throws Exception {
        // A version-1 answer is not treated as newer, so no dialog shows.
        assertNull(start(info(1, false)));
        UpdateManager.instance = null;
        // An error answer also shows no dialog.
        assertNull(start("{\"status\":\"error\",\"info\":\"x\"}"));
        Dialog dialog = start(info(2, true));
        // One check request per launch, including the third, which came after the error answer
        // without a reset.
        assertEquals(3, server.requests.stream().filter(r -> r.startsWith(CHECK)).count());
        assertEquals("新功能", ((TextView) dialog.findViewById(R.id.update_content)).getText().toString());
        // A forced update hides cancel; the non-forced dialog later in the settings test keeps it
        // visible.
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel).getVisibility());
    }

    @Test
    public void settingsCheckTellsTheResult() throws Exception {
        start("");
        activity.openActivity(MainActivity.FLAG_MORE);
        // The more tab's activity is registered under the id "8" in the local activity manager.
        CustomActivity more = (CustomActivity) activity.getLocalActivityManager().getActivity("8");
        more.openNewPage(PageIdBase.MorePageId.SETTING);
        View check = more.findViewById(R.id.new_verson);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // With no active network the check stops at the net_fail toast before any request.
        shadowOf(cm).setActiveNetworkInfo(null);
        check.performClick();
        toast(R.string.net_fail);
        shadowOf(cm).setActiveNetworkInfo(net);
        check.performClick();
        checked();
        // The empty answer kept from launch gives no_updater_info.
        toast(R.string.no_updater_info);
        server.answer(CHECK, info(1, false));
        check.performClick();
        checked();
        // Version 1 gives is_last_version instead of a dialog.
        toast(R.string.is_last_version);
        UpdateManager.instance = null; // the next run of the app
        server.answer(CHECK, info(2, false));
        check.performClick();
        assertEquals(View.VISIBLE, checked().findViewById(R.id.cancel).getVisibility());
    }

    @Test
    public void updateButtonAsksPermissionDownloadsChecksAndInstalls() throws Exception {
        Dialog dialog = start(info(2, false));
        dialog.findViewById(R.id.update_function).performClick();
        // The first tap only asks for storage permission and starts no download, as no download
        // indicator exists.
        assertArrayEquals(new String[] {WRITE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(DownloadUtil.hasDownloadIndicator());
        shadowOf(app).grantPermissions(WRITE);
        // Granted now, but the server has no APK answer yet, so the download fails.
        failsAndCloses(dialog);
        server.answer(APK, "x".repeat(50000));
        // The APK is now served but signed 0c0d, so after download it fails and the file is
        // deleted.
        archive("0c0d");
        UpdateManager.getInstance().showUpdateDialog();
        failsAndCloses(checked());
        File apk = new File(UpdateManager.DOWNLOAD_APK_FOLDER, "app-2.apk");
        assertFalse(apk.exists());
        // Drains activities started by the permission requests so the next one read is the install
        // intent.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the permission requests
        }
        archive("0a0b");
        UpdateManager.getInstance().showUpdateDialog();
        checked().findViewById(R.id.update_function).performClick();
        // The install is started from the download thread, hence the wait.
        TestServer.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("content://com.feifanuniv.elearningmain.fileProvider/apk/app-2.apk", install.getData().toString());
        assertEquals(50000, apk.length());
        // The dialog closes once the install starts.
        assertNull(checked());
        UpdateManager.getInstance().showUpdateDialog();
        checked().findViewById(R.id.update_function).performClick();
        assertNotNull(shadowOf(app).getNextStartedActivity());
        // The three APK requests come from the taps at the two failures and the successful
        // download, so this last tap reuses the finished file without downloading.
        assertEquals(3, server.requests.stream().filter(APK::equals).count());
    }

    @Test
    public void goingMobileStopsTheDownloadOnlyWhenWifiOnly() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // A raw socket lets the test control each byte of the download; the timeout makes accept
        // fail instead of hanging.
        try (ServerSocket apkServer = new ServerSocket(8766)) {
            apkServer.setSoTimeout(9000);
            TextView button = start(info(2, false).replace("8765", "8766")).findViewById(R.id.update_function);
            // The active network becomes mobile data, so the broadcast below finds the device off
            // wifi.
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
            for (boolean wifiOnly : new boolean[] {true, false}) {
                SettingManager.getIntance(app).setDownloadFileOnlyWifi(wifiOnly);
                button.performClick();
                try (Socket socket = apkServer.accept()) { // the download holds after one byte of two
                    OutputStream out = socket.getOutputStream();
                    // Content-Length 2 with one byte sent puts progress at 1 of 2, shown as "50%"
                    // on the button, which stops being clickable.
                    out.write("HTTP/1.0 200 OK\r\nContent-Length: 2\r\n\r\na".getBytes());
                    TestServer.until(() -> button.getText().toString().equals("50%"));
                    assertFalse(button.isClickable());
                    // The connectivity broadcast reaches NetworkReceiver and through MainActivity
                    // the update download; idling the main looper delivers it.
                    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                    ShadowLooper.idleMainLooper();
                    socket.getInputStream().read(new byte[8192]); // the request, so closing does not reset
                    // The second byte completes the body if the download was not stopped.
                    out.write('b');
                }
                TestServer.until(() -> !DownloadUtil.hasDownloadIndicator());
                // With wifi-only the download is stopped unfinished; otherwise it finishes.
                assertEquals(!wifiOnly, UpdateManager.getInstance().getUpdateInfo().getDownloadTask().finished);
            }
        }
    }
}
