/*
 * Tests the course tab: the semester list with pull-to-refresh and fallbacks, cover reloads on
 * media broadcasts, study record sync rules and upload, one school's survey prompt, the test
 * school list, and initPage's id mapping. setUp launches MainActivity, takes the tab activity
 * registered as 1 and its page 101, and waits for the served semester and course to show. find
 * searches depth first for a TextView with exactly the given text; shows waits until it is shown
 * and then asserts.
 */
package elearning.base.course;

import static elearning.TestServer.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.*;
import android.view.*;
import android.widget.*;

import com.feifanuniv.elearningmain.R;

import elearning.TestServer;
import elearning.base.MainActivity;
import elearning.base.course.common.TaskRunner;
import elearning.base.course.more.studyrecord.task.StudyRecordTask;
import elearning.base.login.manager.SchoolUserManager;
import elearning.base.more.setting.SettingManager;
import elearning.common.App;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import utils.main.localserver.msf.config.*;
import utils.main.util.cache.UserReqCache;

@RunWith(RobolectricTestRunner.class)
public class MyCourseActivityTest {
    static final String LIST = "/CDS/GetSelectedCourses";
    TestServer server;
    MainActivity main;
    MyCourseActivity course;
    MyCoursePage page;

    @Before
    public void setUp() throws Exception {
        server = new TestServer().answer(LIST, semester("2026 秋", "高等数学"));
        // Built without an intent, unlike the launcher starts in the other tests.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // LocalActivityManager keeps tab activities under string ids, and the course tab is 1.
        course = (MyCourseActivity) main.getLocalActivityManager().getActivity("1");
        page = (MyCoursePage) course.getPageFromMap(101);
        shows("2026 秋");
        shows("高等数学");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static String semester(String s, String c) {
        // Each semester holds one course with id c1, whose cover the media test places under that
        // id.
        return TestServer.ok("[{\"title\":\"" + s + "\",\"courses\":[{\"id\":\"c1\",\"title\":\"" + c + "\"}]}]");
    }

    void shows(String text) throws Exception {
        // find runs twice because the matching view may be replaced between calls.
        until(() -> find(text) != null && find(text).isShown());
        assertTrue(text, find(text).isShown());
    }

    static View find(View view, String text) {
        // Matches the whole text exactly. The first match in depth-first order wins, and the
        // remaining children are skipped.
        View found = view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? view : null;
        for (int i = 0; view instanceof ViewGroup && found == null && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    View find(String text) {
        return find(main.getWindow().getDecorView(), text);
    }

    /** Pulls the list down; waits for a new first row. */
    void pull() throws Exception {
        ListView list = (ListView) page.findViewById(R.id.mycourse_list);
        // The current first row is kept so the wait can tell when the list has rebuilt.
        View row = list.getChildAt(0);
        // Action 0 is ACTION_DOWN at y 10 and action 1 is ACTION_UP at y 200, a 190 pixel downward
        // drag at x 50.
        list.onTouchEvent(MotionEvent.obtain(0, 0, 0, 50, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, 1, 50, 200, 0));
        until(() -> list.getChildAt(0) != row);
    }

    @Test
    public void listLoadsFallsBackAndOpensCourses() throws Exception {
        // The loading text is changed to x; later refreshes must leave it as it is.
        TextView loading = (TextView) find(main.getString(R.string.init_books));
        loading.setText("x");
        server.answer(LIST, semester("2027 春", "线代"));
        pull();
        shows("线代");
        assertEquals("x", loading.getText().toString());
        // With an error answer and the ELearning data cleared, the previous courses must still
        // show. With no answer and UserReqCache cleared, the empty-list text appears.
        server.answer(LIST, "{\"status\":\"error\",\"info\":\"坏\"}");
        App.setELearning(null);
        pull();
        shows("线代");
        server.answers.remove(LIST);
        App.setELearning(null);
        UserReqCache.clearAll();
        pull();
        shows(main.getString(R.string.list_empty_course));
        server.answer(LIST, semester("2028 秋", "概率"));
        // With needRefresh set, leaving for the more tab and coming back reloads the list and
        // clears the flag.
        CoursePageRepo.getInstance().setNeedRefresh(true);
        main.openActivity(MainActivity.FLAG_MORE);
        main.openActivity(MainActivity.FLAG_MY_COURSE);
        shows("概率");
        assertFalse(CoursePageRepo.getInstance().isNeedRefresh());
        ((View) find("概率").getParent()).performClick();
        assertEquals(102, (int) course.pageHistory.peek());
    }

    void media(String action, boolean mounted, boolean picture) {
        // The action is MEDIA_ plus the given name, for example MEDIA_MOUNTED, with a file URI for
        // the volume.
        Intent intent = new Intent("android.intent.action.MEDIA_" + action, Uri.parse("file:///mnt/usb"));
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
        // The cover is the first child of the row that holds the course title; a ColorDrawable
        // means no picture was loaded.
        ImageView cover = (ImageView) ((ViewGroup) find("高等数学").getParent()).getChildAt(0);
        assertEquals(picture, !(cover.getDrawable() instanceof ColorDrawable));
        assertEquals(mounted, ExternalStorage.getInstance(course).getPathsMap().containsKey("/mnt/usb"));
    }

    @Test
    public void mediaChangesReloadCovers() throws Exception {
        File png = new File(ResourceFactory.BASE_PATH_ON_SDCARD + "/c1/cover.png");
        png.getParentFile().mkdirs();
        png.createNewFile();
        // CHECKING leaves the cover a color although the file exists. Only MOUNTED adds /mnt/usb
        // to the storage paths, and the picture shows again for REMOVED once the file is back.
        media("CHECKING", false, false);
        media("MOUNTED", true, true);
        png.delete();
        media("SHARED", false, false);
        png.createNewFile();
        media("REMOVED", false, true);
    }

    /** The uploaded records, once queued syncs have run. */
    List<String> uploads() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        TaskRunner runner = TaskRunner.getInstance("TASK_NAME_SYNC_STUDY_RECORD");
        // Queues a latch task behind any queued syncs and waits up to five seconds for it.
        runner.addTask(done::countDown);
        runner.run();
        done.await(5, TimeUnit.SECONDS);
        // bodies is never cleared, so this lists every non-empty body since setUp.
        return server.bodies.stream().filter(b -> !b.isEmpty()).toList();
    }

    void sync(String toast) {
        int shown = ShadowToast.shownToastCount();
        find("同步").performClick();
        // A null toast means the button showed none; otherwise exactly one new toast starts with
        // the given text.
        assertEquals(toast == null ? shown : shown + 1, ShadowToast.shownToastCount());
        assertTrue(toast == null || ShadowToast.getTextOfLatestToast().startsWith(toast));
    }

    @Test
    public void syncRulesAndUpload() throws Exception {
        uploads();
        File record = new File(StudyRecordTask.RECORD_FOLDER, "r1");
        record.getParentFile().mkdirs();
        Files.writeString(record.toPath(), "rec1");
        ConnectivityManager manager = main.getSystemService(ConnectivityManager.class);
        // Kept so the network can be restored after the no-network check.
        NetworkInfo mobile = manager.getActiveNetworkInfo(); // Robolectric's default
        shadowOf(manager).setActiveNetworkInfo(null);
        sync("无网络");
        shadowOf(manager).setActiveNetworkInfo(mobile);
        SettingManager settings = SettingManager.getIntance(main);
        settings.setSyncRecordOnlyWifi(true);
        sync("非wifi下不允许");
        settings.setSyncRecordOnlyWifi(false);
        // Under DZKD_HC the button shows no toast and queues no upload, as the empty uploads list
        // confirms.
        App.schoolType = App.SchoolType.DZKD_HC;
        sync(null);
        App.schoolType = App.SchoolType.XNJD;
        assertEquals(List.of(), uploads());
        // Back on XNJD, a non-Wi-Fi network gives a data-use warning and the record text is
        // uploaded.
        sync("同步记录正在消耗流量");
        assertEquals(List.of("rec1"), uploads());
        assertTrue(record.exists()); // refused: the server has no answer yet
        server.answer("/Student/CreateStudyRecord", TestServer.ok("{\"saved\":1}"));
        // The upload is retried on a granted result, now with an answer, so the record file is
        // deleted.
        main.onRequestPermissionsResult(23, new String[] {""}, new int[] {0}); // granted
        until(() -> !record.exists());
        assertFalse(record.exists());
    }

    View prompt() throws Exception {
        // Counts shown dialogs so the wait ends only when a new one appears.
        int shown = ShadowDialog.getShownDialogs().size();
        page.refresh();
        until(() -> ShadowDialog.getShownDialogs().size() > shown);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void whdxSurveyPrompt() throws Exception {
        // The survey answer, the WHDX school type and a login answer are all set before logging
        // in, so the next refresh prompts for the survey.
        server.answer("/User/GetSurveysContent", TestServer.ok("[{\"title\":\"问卷一\"}]"));
        App.schoolType = App.SchoolType.WHDX;
        server.answer("/User/Login", TestServer.ok("{\"COLLEGE_SESSION_KEY\":\"k\"}"));
        new SchoolUserManager(main).getFromNetwork("s", "p");
        // The go-now button opens the survey list; the later button only dismisses the dialog.
        find(prompt(), "现在就去").performClick();
        shows("问卷一");
        find(prompt(), "下次再说").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void testListLoadsSchoolCourses() throws Exception {
        server.answer("/CDS/TestGetAllMajorTeachPlanCourses", semester("全部", "力学"));
        // The first call shows the test list as the page's last child, and the second hides it.
        page.showOrHideTestELearningView();
        ExpandableListView list = (ExpandableListView) page.getChildAt(page.getChildCount() - 1);
        assertTrue(list.isShown());
        page.showOrHideTestELearningView();
        assertFalse(list.isShown());
        // With only group 3 expanded, flat position 4 is its first child, since groups 0 to 3 take
        // positions 0 to 3. Clicking it loads XBGY's full list with school and entry in the query.
        list.expandGroup(3);
        list.performItemClick(null, 4, 0);
        shows("XBGY 全部课程");
        shows("力学");
        assertTrue(server.requests.toString().contains("?school=XBGY&entry=0"));
        // The served list replaces App.getELearning; this is the first semester's first course.
        assertEquals("力学", App.getELearning().resources[0].resources[0].title);
    }

    @Test
    public void initPageGivesEachIdItsPage() {
        String names = "";
        // Appends each page's simple class name with Page replaced by a space; 8002 and 8003 both
        // give PayResult.
        for (int id : new int[] {101, 102, 109, 110, 111, 121, 122, 133, 135, 136, 137, 150, 151, 153, 160, 8001, 8002, 8003}) {
            names += course.initPage(id, course).getClass().getSimpleName().replace("Page", " ");
        }
        assertEquals("MyCourse Course CourseStudyAnalysis CourseSchedule CourseOnlineScore BaseHomeworkList EBook "
                + "TeacherPJ CourseEstimate Survey QSXTCourseware Discuss DiscussDetail DiscussReply CourseDownloadMaterial PayInfo PayResult PayResult ", names);
        // Under QSXT, id 150 gives no page, and an unknown id also gives null.
        App.schoolType = App.SchoolType.QSXT;
        assertNull(course.initPage(150, course));
        assertNull(course.initPage(999, course));
    }
}
