package elearning;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** The school, line and update servers of a test, on the port that build_config names. */
public class TestServer implements HttpHandler {
    /**
     * Keys are paths without a query. Concurrent collections are used because handle runs on the
     * HttpServer's thread while the test thread reads them.
     */
    public final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final List<String> bodies = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public TestServer() throws Exception {
        // A backlog of 0 leaves the queue length to the system. Creation throws if the port is
        // still bound by an earlier instance.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", this);
        server.start();
    }

    public TestServer answer(String path, String body) {
        answers.put(path, body.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    /**
     * data is inserted raw, so it must already be valid JSON; ok("[]") gives
     * {"status":"success","info":"","data":[]}.
     */
    public static String ok(String data) {
        return "{\"status\":\"success\",\"info\":\"\",\"data\":" + data + "}";
    }

    /** Lets the main looper run until done holds, or about five seconds pass. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of idling plus a 25 ms sleep give about five seconds. The condition is
        // checked before each round, and a final idle runs even when it already held, so work
        // posted by the last step is flushed.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Every text shown under view, depth first. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A TextView, including subclasses such as Button, counts only when isShown holds, so
        // views hidden by themselves or by an ancestor are left out. A ViewGroup is searched child
        // by child in index order.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws java.io.IOException {
        String uri = exchange.getRequestURI().toString();
        requests.add(uri);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        bodies.add(body.toString(StandardCharsets.UTF_8));
        // Answers are looked up by getPath, so a query such as ?school=XBGY does not affect the
        // answer but stays in requests.
        byte[] answer = answers.get(exchange.getRequestURI().getPath());
        // A missing answer gives 404 with length -1, meaning no body. Otherwise the reply is 200
        // with the exact byte length.
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
        if (answer != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
        exchange.close();
    }
}
