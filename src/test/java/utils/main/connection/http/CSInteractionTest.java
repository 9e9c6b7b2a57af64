package utils.main.connection.http;

import static elearning.common.config.environment.AppBuildConfig.*;
import static org.junit.Assert.*;

import android.content.*;
import android.content.res.Resources;
import com.sun.net.httpserver.*;
import elearning.TestServer;
import elearning.base.login.manager.UserManager;
import elearning.base.login.model.User;
import elearning.common.config.environment.AppBuildConfig;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.List;
import javax.net.ssl.*;
import org.apache.http.message.BasicNameValuePair;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import utils.main.util.cache.GlobalCache;

@RunWith(RobolectricTestRunner.class)
public class CSInteractionTest {
    private static final String H = "http://127.0.0.1:8765/";
    private final Context app = RuntimeEnvironment.getApplication();
    private final CSInteraction cs = CSInteraction.getInstance();
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        new AppBuildConfig(app); // as MainActivity starts
        server = new TestServer().answer("/a", "体育");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void getPostOverHttpsUploadAndFailures() throws Exception {
        String ks = new File(app.getCacheDir(), "k").getPath();
        char[] pw = "secret".toCharArray();
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "EC",
                "-keystore", ks, "-storepass", "secret", "-dname", "CN=localhost").start().waitFor();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(KeyStore.getInstance(new File(ks), pw), pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", e -> {
            server.bodies.add(e.getRequestHeaders().getFirst("X-T"));
            server.handle(e);
        });
        https.start();
        String url = "https://localhost:" + https.getAddress().getPort() + "/a";
        UFSParams p = new UFSParams();
        p.getHeaders().add(new BasicNameValuePair("X-T", "v"));
        p.paramString = "学号=1";
        assertEquals("体育体育", cs.get(url, p).responseString + cs.post(url, p).responseString);
        https.stop(0);
        assertEquals("[v, , v, 学号=1]", server.bodies.toString());
        Path f = Files.writeString(new File(app.getCacheDir(), "r.txt").toPath(), "记录");
        p.params.add(new BasicNameValuePair("k", "值"));
        assertEquals("体育", cs.uploadFile(H + "a", p, List.of(f.toString())).responseString);
        assertTrue(server.bodies.get(4).matches("(?s).*name=\"k\".*值.*name=\"file\"; filename=\"r.txt\".*记录.*"));
        assertNull(cs.get(H + "none", null).responseString);
        assertNull(cs.post("http://127.0.0.1:1/a", null).responseString);
    }

    // Initializer's check and the error info
    private static String judge(String answer) {
        ResponseError.setErrorInfo("old");
        return ResponseError.hasError(answer.replace('\'', '"')) + ResponseError.getErrorInfo();
    }

    @Test
    public void initializerJudgesAnswers() {
        assertEquals("falseold", judge("<html>"));
        assertTrue(ResponseError.hasError(null));
        assertEquals("truewhy", judge("{'data':0,'status':'error','info':'why'}"));
        assertEquals("truew", judge("{'status':'loginError','data':0,'info':'w'}"));
        assertEquals("false", judge("{'status':'ERROR','info':'x'}"));
        assertEquals("false", judge("{'data':0,'info':'x'}"));
    }

    private static String saved() {
        return GlobalCache.getString("LOGIN_ID", "") + GlobalCache.getString("LOGIN_PWD", "");
    }

    @Test
    public void userManagers() {
        UserManager u = new UserManager(app);
        u.getSharedPreferences().edit().putString("LOGIN_ID", "s").putString("LOGIN_PWD", "p").commit();
        assertNull(u.getFromNetwork("x", "y"));
        assertNull(u.getFromNetwork());
        assertNull(u.getFromLocal());
        assertEquals("sp", saved()); // read from USER1 and written back; x, y not saved
        u = new UserManager(app) {
            public String getResponseString(String id, String pwd) {
                return id + pwd;
            }

            public User parseJson(String json) {
                User user = new User();
                user.setInfo(User.TAG_COLLEGE_SESSION_KEY, json);
                return json == null ? null : user;
            }
        };
        u.getFromNetwork("x", "y");
        assertEquals("xy", saved());
        assertEquals("xy", u.getFromLocal().getCollegeSessionKey());
    }

    @Test
    public void buildConfigAndUrls() {
        assertEquals(H + "V4_6", URL_QSXT_COMMON);
        assertTrue(CAN_LOG && !isRelease);
        assertEquals(H + "v6_4/x/checkAppUpdates?clientType=2&name=com.feifanuniv.elearningmain&version=3",
                RequestUrl.getNewVersionUpdateRequestUrl(3));
        assertEquals(H + "User/GetSurveysContent", RequestUrl.getSurveyContentUrl());
        build("x");
        assertTrue(CAN_LOG && H.equals(URL_API));
        build("prod");
        assertTrue(isRelease && !CAN_LOG);
        new AppBuildConfig(app);
    }

    private void build(String env) { // build_config of one entry, "prod"
        byte[] xml = ("<build><environment>" + env + "</environment><buildConfigGroup><buildConfig id='prod'/>"
                + "</buildConfigGroup></build>").getBytes();
        new AppBuildConfig(new ContextWrapper(app) {
            public Resources getResources() {
                return new Resources(getAssets(), null, null) {
                    public InputStream openRawResource(int id) {
                        return new ByteArrayInputStream(xml);
                    }
                };
            }
        });
    }
}
