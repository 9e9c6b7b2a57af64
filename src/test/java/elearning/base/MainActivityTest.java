/*
 * Serves one semester with two courses from /CDS/GetSelectedCourses and launches MainActivity as
 * the launcher does. It checks that the course tab shows the page title, the semester, both course
 * titles and the tab label. The server binds the fixed port in setUp and is stopped in tearDown,
 * so the next test can bind it again.
 */
package elearning.base;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import elearning.TestServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer().answer("/CDS/GetSelectedCourses", TestServer.ok(
                "[{\"id\":\"s1\",\"title\":\"2026 秋季学期\",\"courses\":[{\"id\":\"c1\",\"title\":\"高等数学\"},"
                        + "{\"id\":\"c2\",\"title\":\"大学英语\"}]}]"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherShowsCourseTabWithServerCourses() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Waits on the container for the last course title, then reads the whole decor view, which
        // also covers views outside container.
        TestServer.until(() -> TestServer.texts(activity.container).contains("大学英语"));
        List<String> texts = TestServer.texts(activity.getWindow().getDecorView());
        // Passing texts as the message shows what was on screen when the check fails.
        assertTrue(texts.toString(), texts.containsAll(List.of("我的课程", "2026 秋季学期", "高等数学", "大学英语", "课程")));
    }
}
