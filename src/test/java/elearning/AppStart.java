/*
 * Starts a separate java process running the stubs server source and waits until it accepts
 * connections on port 8765. It then launches MainActivity with a launcher intent under Robolectric
 * with native graphics. Once more than three texts show under the activity's container, it draws
 * the whole decor view into a bitmap, writes it to target/screenshot.png and prints every shown
 * text. The server process is destroyed in the finally block whether or not these steps succeed.
 */
package elearning;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import elearning.base.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the stand-in server up, MainActivity run as the launcher runs it, a screenshot of the
 * whole window in target/screenshot.png and the texts on screen printed. Not part of mvn test:
 * run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Process server = new ProcessBuilder("java", "stubs/StandInServer.java").inheritIO().start();
        try {
            // Polls up to 100 times, 100 ms apart, so about ten seconds. A successful connect
            // breaks out; a refused one sleeps and retries. If the server never answers, the loop
            // just ends and the launch below runs anyway.
            for (int i = 0; i < 100; i++) {
                try (Socket socket = new Socket("127.0.0.1", 8765)) {
                    break;
                } catch (Exception notYet) {
                    Thread.sleep(100);
                }
            }
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            final MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            // Runs the main looper while waiting, so the activity's network callbacks can land.
            // until stops after about five seconds even if the condition never holds, so the
            // screenshot may then show an earlier state.
            TestServer.until(() -> TestServer.texts(activity.container).size() > 3);
            View window = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; NATIVE graphics mode makes draw
            // render real pixels into it.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            // FileOutputStream does not create folders, so target must already exist, as it does
            // after a Maven build.
            try (FileOutputStream out = new FileOutputStream(new File("target", "screenshot.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("On screen: " + TestServer.texts(window));
        } finally {
            server.destroy();
        }
    }
}
