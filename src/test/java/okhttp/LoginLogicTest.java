/*
 * Tests LoginLogic end to end against a local ApiServer under Robolectric, sending requests the
 * way the screens do. The listener installed in setUp turns every callback into a tagged string in
 * replies. await pumps the paused main looper until exactly one new entry appears, so each request
 * is matched to its own reply in order. post, data and login build on await. The last two tests
 * leave the listener out: one checks the shared OkHttp client over HTTPS and the other checks
 * DownloadTask's multipart upload, each against a server created in the test.
 */
package okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.MeiXinApp;
import app.SharePreferencesUntils;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.zhy.http.okhttp.OkHttpUtils;

import entity.BeanAddPregnancy;
import entity.BeanBase;
import entity.BeanBpData;
import entity.BeanFamliyMembers;
import entity.BeanGetDeviceBonded;
import entity.BeanModifyPortrait;
import entity.BeanPeriodSetting;
import entity.BeanUserMeeage;
import entity.BeanVersionUpdate;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import server.ApiServer;

/** LoginLogic as the screens use it, against the API stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class LoginLogicTest {
    /**
     * Created fresh for each test and stopped in tearDown; host() and port() point every request
     * at it.
     */
    private ApiServer server;
    private LoginLogic okHttp;
    /**
     * Every callback in arrival order as "kind body", prefixed "OFF-MAIN " when it ran off the
     * main looper; await reads new entries by index and the first test counts them.
     */
    private final List<String> replies = new ArrayList<>();
    private final Gson gson = new Gson();
    /**
     * Set by login: the token from UidLogin and the ShipGuid of the first family member, for tests
     * that need a signed-in account.
     */
    private String token, family;

    @Before
    public void setUp() throws Exception {
        // The two version arguments are what picturesDevicesAndVersions reads back.
        // CheckAppVersion reports 2.0.0 as current. A device at 1.2.0 is told to update while one
        // at 1.10.0 is not, so version parts compare as numbers (10 > 3), not as text.
        server = new ApiServer(0, "app=2.0.0", "MR100=1.3.0");
        // The host goes into preferences before the client is fetched, so the client's requests
        // reach this test's server.
        SharePreferencesUntils.putString("host", server.host());
        okHttp = LoginLogic.Instance(MeiXinApp.getInstance());
        // Each callback tags its body with its own kind: plain replies "gson", sendGet replies
        // "get" plus their code, uploads "img" plus their code, and server-type replies "server"
        // plus the code. An image stream records nothing, so await would fail on a call that only
        // produces one.
        okHttp.setOnDataCallbackListener(new LoginLogic.DataCallbackListener() {
            public void getGson(String json) { record("gson", json); }
            public void getGson(String json, String code) { record("get" + code, json); }
            public void getGsonImg(String json, int code) { record("img" + code, json); }
            public void getImgStream(InputStream inputStream) { }
            public void getGsonServerType(int code, String message) { record("server" + code, message); }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The "OFF-MAIN " prefix marks a callback that ran off the main looper, which
     * accountRepliesReachTheScreenOnTheMainThread rejects.
     */
    private void record(String kind, String body) {
        replies.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "OFF-MAIN ") + kind + " " + body);
    }

    /** Runs the paused main looper until the next reply arrives. */
    private String await() throws InterruptedException {
        int before = replies.size();
        // Up to 500 rounds of idling the main looper plus a 10 ms sleep, about 5 s in all, give
        // the client's worker thread time to post its reply.
        for (int i = 0; i < 500 && replies.size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly one new entry must arrive: none, or two landing in the same round, fail here.
        assertEquals("one reply", before + 1, replies.size());
        return replies.get(before);
    }

    private String post(String method, String... kv) throws InterruptedException {
        Map<String, String> params = new HashMap<>();
        // Arguments are name-value pairs, and an odd count throws at kv[i + 1]; the HashMap keeps
        // no parameter order.
        for (int i = 0; i < kv.length; i += 2) params.put(kv[i], kv[i + 1]);
        okHttp.sendPost(method, params);
        return await();
    }

    private <T> T data(String reply, Class<T> type) {
        // Only a plain "gson" reply parses; a "server..." reply fails here with the reply as the
        // message. substring(5) drops the 5-character "gson " tag.
        assertTrue(reply, reply.startsWith("gson "));
        return gson.fromJson(reply.substring(5), type);
    }

    /** Registers 13800000000 with the code the stand-in issued and logs in. */
    private void login() throws InterruptedException {
        // sendType 0 asks for a registration code, and smsCode reads it back from the server for
        // the same phone and type; the reset in the first test uses type 2 and gets its own code.
        post("SendCodeMessage", "telphone", "13800000000", "sendType", "0");
        post("Register", "type", "1", "userId", "13800000000", "telphone", "13800000000", "pwd", "secret", "imageUrl", "0",
                "nickName", "小美", "birthday", "1990-01-01", "height", "165", "weight", "50", "sex", "1",
                "vCode", server.smsCode("13800000000", "0"), "regTime", "2024-01-01 08:00:00");
        // The data field of UidLogin's reply is the token the later calls send.
        token = data(post("UidLogin", "uid", "13800000000", "pwd", "secret"), BeanBase.class).getData();
        // The first family member's ShipGuid is the familyGuid the period and LH calls send.
        family = data(post("GetAllFamliyMembers", "token", token), BeanFamliyMembers.class).getData().get(0).getShipGuid();
    }

    @Test
    public void accountRepliesReachTheScreenOnTheMainThread() throws Exception {
        assertTrue(post("SendCodeMessage", "telphone", "13800000000", "sendType", "0").startsWith("gson {\"code\":\"200\""));
        // A second code request right after the first is refused with 105, and a wrong code fails
        // Register with 104 before the issued code succeeds.
        assertTrue(post("SendCodeMessage", "telphone", "13800000000", "sendType", "0").startsWith("server105 "));
        assertTrue(post("Register", "telphone", "13800000000", "pwd", "secret", "vCode", "000000x").startsWith("server104 "));
        assertEquals("200", data(post("Register", "telphone", "13800000000", "pwd", "secret",
                "vCode", server.smsCode("13800000000", "0")), BeanBase.class).getCode());
        // A wrong password gives 102 and an unregistered number gives 101; both arrive through
        // getGsonServerType, not getGson.
        assertTrue(post("UidLogin", "uid", "13800000000", "pwd", "wrong").startsWith("server102 "));
        assertTrue(post("UidLogin", "uid", "13900000000", "pwd", "secret").startsWith("server101 "));
        String token = data(post("UidLogin", "uid", "13800000000", "pwd", "secret"), BeanBase.class).getData();
        BeanUserMeeage user = data(post("GetUserMeeageByToken", "token", token), BeanUserMeeage.class);
        // The user record returns the password as registered, and a token that was never issued
        // gives 303.
        assertEquals("secret", user.getData().getUserPassword());
        assertTrue(post("GetUserMeeageByToken", "token", "stale").startsWith("server303 "));
        // password reset with its own code, then the new password logs in
        post("SendCodeMessage", "telphone", "13800000000", "sendType", "2");
        post("FindPwdByPhone", "phoneNum", "13800000000", "newPwd", "fresh", "vCode", server.smsCode("13800000000", "2"));
        assertEquals("200", data(post("UidLogin", "uid", "13800000000", "pwd", "fresh"), BeanBase.class).getCode());
        // With the listener cleared a request must deliver nothing. After 30 idle rounds the count
        // must still be 12: the replies above are three code requests, two registers, four logins,
        // two user lookups and one reset.
        okHttp.setOnDataCallbackListener(null);
        okHttp.sendPost("UidLogin", new HashMap<>());
        for (int i = 0; i < 30; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); }
        assertEquals("nothing reaches a null listener", 12, replies.size());
        // Every recorded reply, error replies included, must have reached the listener on the main
        // looper.
        for (String reply : replies) assertFalse(reply, reply.startsWith("OFF-MAIN"));
    }

    @Test
    public void serverDownGives1000AndDeviceHttpErrorsGiveTheirCodes() throws Exception {
        // sendGet takes a full URL and tags its reply with a code; while the server is up the test
        // expects 4404 for /camera.
        okHttp.sendGet("http://127.0.0.1:" + server.port() + "/camera");
        assertTrue(await().startsWith("get4404 "));
        // The port from port() is kept after stopping. A form post then reports 1000 through
        // getGsonServerType, and a sendGet to the same port reports code 41000 through
        // getGson(json, code).
        server.stop();
        assertTrue(post("UidLogin", "uid", "1", "pwd", "2").startsWith("server1000 "));
        okHttp.sendGet("http://127.0.0.1:" + server.port() + "/getVersion");
        assertTrue(await().startsWith("get41000 "));
    }

    @Test
    public void lhResultsAreReadBackByPeriodCycleWithEachDaysFirst() throws Exception {
        login();
        // Three days ago keeps the cycle start in the past. A 28-day cycle puts its end at
        // midnight 28 days later: a start on day D reads back as D+28 followed by " 00:00:00".
        LocalDate start = LocalDate.now().minusDays(3);
        post("AddMenstruationTest", "token", token, "familyGuid", family, "LastMenstruationTime", start.toString(),
                "MenstruationDuringDays", "5", "MenstruationDays", "28", "EveryDayTestTime", "08:00", "IsRegular", "1");
        BeanPeriodSetting.Data period = data(post("GetMenstruationTestByPage", "token", token, "familyGuid", family,
                "pageSize", "1", "pageIndex", "1"), BeanPeriodSetting.class).getData().get(0);
        assertEquals(start.plusDays(28) + " 00:00:00", period.getMenstruationEndTime());
        // One LH reading; the reply must give paper mode 0 and level 2.
        String lh = "{\"PaperId\":\"LH_0\",\"Code\":1,\"TestResult\":30.0,\"colors\":[{\"red\":100},{\"red\":100}]}";
        BeanAddPregnancy.Data added = data(post("AddPregnancyTest", "token", token, "familyGuid", family,
                "currenttime", start + " 09:00:00", "data", lh), BeanAddPregnancy.class).getData();
        assertEquals(0, added.getPaperMode(), 0);
        assertEquals(2, added.getLevel());
        // Three more uploads follow: LH at 08:00 on the start day, LH the day before the cycle,
        // and an HCG paper on the start day. Only the two LH readings from the start day onward
        // come back for the cycle in mode 0. The 08:00 one is listed first and flagged as the
        // day's first, although it was sent after the 09:00 one.
        post("AddPregnancyTest", "token", token, "familyGuid", family, "currenttime", start + " 08:00:00", "data", lh);
        post("AddPregnancyTest", "token", token, "familyGuid", family, "currenttime", start.minusDays(1) + " 08:00:00", "data", lh);
        post("AddPregnancyTest", "token", token, "familyGuid", family, "currenttime", start + " 10:00:00",
                "data", "{\"PaperId\":\"HCG_0\",\"Code\":2}");
        List<BeanBpData.Data> cycle = data(post("GetMenstruationYanYunTestData", "token", token, "familyGuid", family,
                "mode", "0", "UUID", period.getUUID()), BeanBpData.class).getData();
        assertEquals(2, cycle.size());
        assertTrue(cycle.get(0).isDayFirstData());
        assertEquals(start + " 08:00:00", cycle.get(0).getTestTime());
        assertFalse(cycle.get(1).isDayFirstData());
        // Deleting the 09:00 reading leaves two LH entries in the full log (pageSize -1): the
        // 08:00 one and the one from the day before, which the cycle query left out. The HCG entry
        // is not counted in mode 0.
        post("DeletePregnancyTest", "token", token, "familyGuid", family, "removeUUIDs", "[" + cycle.get(1).getIndexId() + "]");
        assertEquals(2, data(post("GetPregnancyLog", "token", token, "familyGuid", family, "isAsc", "-1",
                "pageSize", "-1", "mode", "0", "pageNum", "1"), BeanBpData.class).getData().size());
        // A familyGuid that is not the account's gives 301.
        assertTrue(post("GetPregnancyLog", "token", token, "familyGuid", "other", "mode", "0").startsWith("server301 "));
    }

    @Test
    public void picturesDevicesAndVersions() throws Exception {
        login();
        File text = File.createTempFile("note", ".txt"), png = File.createTempFile("face", ".png");
        Files.write(text.toPath(), "not a picture".getBytes());
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13});
        // The text file is rejected with 601; the file starting with PNG signature bytes is
        // accepted with img200.
        okHttp.PostImage(text, "UploadImage");
        assertTrue(await().startsWith("server601 "));
        okHttp.PostImage(png, "UploadImage");
        String img = await();
        assertTrue(img, img.startsWith("img200 "));
        // substring(7) drops the 7-character "img200 " tag. The returned image URL is then fetched
        // with sendGet, and its body must contain the bytes written above.
        String url = gson.fromJson(img.substring(7), BeanModifyPortrait.class).getData().getImgUrl();
        okHttp.sendGet(url);
        assertTrue(await().contains("PNG"));
        List<Integer> loaded = new ArrayList<>();
        // Collects the what of each message onLoadImage posts; for the address "0", one idle round
        // yields the single message 1.
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) { loaded.add(msg.what); }
        };
        okHttp.onLoadImage("0", handler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no usable address", List.of(1), loaded);

        String[] bind = {"token", token, "equipName", "MR100", "equipType", "验孕仪", "blueMacAddress", "AA:BB:CC:DD:EE:FF",
                "phoneType", "1", "time", "2024-01-02 10:00:00"};
        // The same binding sent twice: the second is refused with 701, and GetBandEquipment then
        // lists the bound address first.
        post("BindEquipment", bind);
        assertTrue(post("BindEquipment", bind).startsWith("server701 "));
        List<BeanGetDeviceBonded.data> bonded = data(post("GetBandEquipment", "token", token), BeanGetDeviceBonded.class).getData();
        assertEquals("AA:BB:CC:DD:EE:FF", bonded.get(0).getBlueMacAddress());
        // Removing by the bonded entry's Guid works once; repeating it gives 401.
        post("RemoveBandEquipment", "uuid", bonded.get(0).getGuid());
        assertTrue(post("RemoveBandEquipment", "uuid", bonded.get(0).getGuid()).startsWith("server401 "));

        // A client at 1.0.0 is told an update exists, with 2.0.0 (from the server's constructor)
        // as current and a file URL to download.
        BeanVersionUpdate.Data version = data(post("CheckAppVersion", "currentVersion", "1.0.0", "systemType", "1",
                "appType", "1"), BeanVersionUpdate.class).getData();
        assertTrue(version.isResult());
        assertEquals("2.0.0", version.getMessage().getCurrentVersion());
        File dir = Files.createTempDirectory("apk").toFile();
        // downLoadFile reports completion through getGson as "SUCCESS", and the named file must
        // exist in the temp directory with some bytes.
        okHttp.downLoadFile(version.getMessage().getUpdateFileUrl(), dir.getPath(), "youyun.apk");
        assertEquals("gson SUCCESS", await());
        assertTrue(new File(dir, "youyun.apk").length() > 0);
        // At 2.0.0 no update is offered.
        assertFalse(data(post("CheckAppVersion", "currentVersion", "2.0.0"), BeanVersionUpdate.class).getData().isResult());
        assertTrue(post("CheckDeviceVersion", "deviceType", "MR100", "version", "1.2.0").endsWith("\"data\":true}"));
        assertTrue(post("CheckDeviceVersion", "deviceType", "MR100", "version", "1.10.0").endsWith("\"data\":false}"));
    }

    /** Mend: the app's client takes an HTTPS reply whose certificate names the host. */
    @Test
    public void httpsThroughTheSharedClientChecksTheHostName() throws Exception {
        File store = new File(Files.createTempDirectory("tls").toFile(), "api.p12");
        // keytool makes a self-signed RSA key pair whose subject and SAN both name localhost; exit
        // code 0 means the store was written.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore",
                store.getPath(), "-storepass", "secret", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "san=dns:localhost").start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance(store, "secret".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "secret".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store is the server's key material and the client's trust anchors, so the
        // self-signed certificate is accepted while hostname checking still applies.
        tmf.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", ex -> { ex.sendResponseHeaders(200, 2); ex.getResponseBody().write("ok".getBytes()); ex.close(); });
        https.start();
        try {
            // newBuilder keeps the shared client's settings, including its hostname verifier, and
            // swaps in only the socket factory and trust manager. The call succeeds only if that
            // verifier accepts localhost.
            OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient().newBuilder()
                    .sslSocketFactory(tls.getSocketFactory(), (X509TrustManager) tmf.getTrustManagers()[0]).build();
            assertEquals("ok", client.newCall(new Request.Builder().url("https://localhost:" + https.getAddress().getPort() + "/")
                    .build()).execute().body().string());
        } finally {
            https.stop(0);
        }
    }

    /** Mend: an upload sends the file as one multipart part and says whether the server took it. */
    @Test
    public void uploadSendsTheFileAsOnePartAndReportsTheAnswer() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Single-element arrays let the handler lambda record the request's Content-Type and body,
        // and let the test change the status between uploads.
        String[] got = new String[2];
        int[] status = {200};
        http.createContext("/ota", ex -> {
            got[0] = ex.getRequestHeaders().getFirst("Content-Type");
            got[1] = new String(ex.getRequestBody().readAllBytes());
            // A length of -1 sends the status with no response body.
            ex.sendResponseHeaders(status[0], -1);
            ex.close();
        });
        http.start();
        // External storage is reported as mounted before DownloadTask is built and run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File firmware = File.createTempFile("firmware", ".bin");
        Files.write(firmware.toPath(), "MR100 1.3.0".getBytes());
        DownloadTask task = new DownloadTask(RuntimeEnvironment.getApplication());
        ProgressDialog pd = new ProgressDialog(RuntimeEnvironment.getApplication());
        String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/ota";
        try {
            // A 200 answer returns the first text. The body must be one part: the boundary, a
            // Content-Disposition naming the file, a blank line, the file bytes and CRLF, then the
            // closing boundary with two trailing dashes.
            assertEquals("上传成功", task.sendFileFromServer(url, firmware.getPath(), pd));
            assertEquals("multipart/mixed;boundary=" + task.BOUNDARY, got[0]);
            assertTrue(got[1], got[1].startsWith("--" + task.BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + firmware.getName() + "\"\r\n\r\nMR100 1.3.0\r\n"));
            assertTrue(got[1], got[1].endsWith("\r\n--" + task.BOUNDARY + "--\r\n"));
            // The same upload answered with 500 must return the other text.
            status[0] = 500;
            assertEquals("上传失败", task.sendFileFromServer(url, firmware.getPath(), pd));
        } finally {
            http.stop(0);
        }
    }
}
