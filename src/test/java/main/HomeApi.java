package main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.MeiXinApp;
import app.SharePreferencesUntils;

import com.google.gson.Gson;

import entity.BeanBase;
import entity.BeanFamliyMembers;
import entity.BeanUser;
import entity.BeanUserMeeage;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/** Team home's test support: the API stand-in on loopback with the app pointed at it, and screen helpers. */
public class HomeApi {
    public final ApiServer server;
    public String token, family;

    public HomeApi(String... settings) throws Exception {
        clearFileProviderCache();
        server = new ApiServer(0, settings);
        SharePreferencesUntils.putString("host", server.host());
    }

    /** A form POST straight to the stand-in (to set up its store or read it back). */
    public String post(String method, String... kv) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.host() + method).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public String data(String method, String... kv) throws IOException {
        return new Gson().fromJson(post(method, kv), BeanBase.class).getData();
    }

    /** Registers an account with the code the stand-in issues. */
    public void register(String phone, String pwd) throws IOException {
        post("SendCodeMessage", "telphone", phone, "sendType", "0");
        post("Register", "type", "1", "userId", phone, "telphone", phone, "pwd", pwd, "nickName", phone,
                "vCode", server.smsCode(phone, "0"));
    }

    /** Registers and signs in the way LoginActivity and the home tab leave the app: stored user, token, family. */
    public void signIn(String phone, String pwd) throws IOException {
        register(phone, pwd);
        token = data("UidLogin", "uid", phone, "pwd", pwd);
        family = new Gson().fromJson(post("GetAllFamliyMembers", "token", token), BeanFamliyMembers.class).getData().get(0).getShipGuid();
        MeiXinApp app = MeiXinApp.getInstance();
        BeanUserMeeage message = new Gson().fromJson(post("GetUserMeeageByToken", "token", token), BeanUserMeeage.class);
        app.setUserInfo("user_message", message);
        BeanUser user = new BeanUser();
        user.setUserName(phone);
        user.setUserPwd(pwd);
        user.setUserPhone(phone);
        user.setUserJurisdiction(100);
        app.setUserInfo("user", user);
        app.setToken(token);
        app.setShipGuid(family);
    }

    /** Adds a period record starting on begin ("yyyy-MM-dd"). */
    public String addPeriod(String begin, String duringDays, String cycleDays) throws IOException {
        return data("AddMenstruationTest", "token", token, "familyGuid", family, "LastMenstruationTime", begin,
                "MenstruationDuringDays", duringDays, "MenstruationDays", cycleDays, "EveryDayTestTime", "08:00", "IsRegular", "1");
    }

    /** Stores a test result: paper "LH" or "HCG", at time "yyyy-MM-dd HH:mm:ss". */
    public void addTest(String paper, String time, double value) throws IOException {
        post("AddPregnancyTest", "token", token, "familyGuid", family, "currenttime", time,
                "data", "{\"PaperId\":\"" + paper + "_1\",\"Code\":1,\"TestResult\":" + value
                        + ",\"colors\":[{\"red\":200,\"green\":60,\"blue\":90},{\"red\":210,\"green\":70,\"blue\":95}]}");
    }

    public void stop() {
        server.stop();
    }

    /** The stand-in's family members, for lists the app's requests cannot make (none, or a second member). */
    @SuppressWarnings("unchecked")
    public static java.util.List<java.util.Map<String, Object>> members(ApiServer server) throws Exception {
        java.lang.reflect.Field members = ApiServer.class.getDeclaredField("members");
        members.setAccessible(true);
        return (java.util.List<java.util.Map<String, Object>>) members.get(server);
    }

    /** FileProvider caches the storage root of the first test in a static map; each test has its own. */
    public static void clearFileProviderCache() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Waits until no request of the app is under way and the replies have been handled. */
    public static void settle() {
        okhttp3.Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        for (int quiet = 0; quiet < 3; quiet = dispatcher.runningCallsCount() == 0 ? quiet + 1 : 0) {
            waitUntil(() -> dispatcher.runningCallsCount() == 0);
        }
    }

    /** Runs the main looper until the condition holds (replies arrive from OkHttp's threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
