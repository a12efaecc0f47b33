package ui.personal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.MeiXinApp;

import com.example.pregnancy.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import entity.BeanUser;
import entity.BeanUserMeeage;

import java.util.function.BooleanSupplier;

import main.HomeApi;
import main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

/**
 * For the personal screens' tests: the API stand-in with a user signed up on it and signed in the
 * way LoginActivity leaves the app (token, "user_message", "user" with jurisdiction 100).
 */
public class SignedIn {
    public final ApiServer server;
    public final String tel = "13800000001", token;
    private final HomeApi api;

    public SignedIn(String... serverSettings) throws Exception {
        api = new HomeApi(serverSettings);
        server = api.server;
        post("SendCodeMessage", "telphone", tel, "sendType", "0");
        post("Register", "telphone", tel, "pwd", "123456", "vCode", server.smsCode(tel, "0"), "nickName", "小美",
                "sex", "1", "height", "160", "weight", "50", "birthday", "1995-03-08");
        token = data(post("UidLogin", "uid", tel, "pwd", "123456"));
        MeiXinApp.getInstance().setToken(token);
        MeiXinApp.getInstance().setUserInfo("user_message",
                new Gson().fromJson(post("GetUserMeeageByToken", "token", token), BeanUserMeeage.class));
        BeanUser user = new BeanUser();
        user.setUserName(tel);
        user.setUserJurisdiction(100);
        MeiXinApp.getInstance().setUserInfo("user", user);
    }

    /** POSTs a form to the stand-in as the app does and returns the reply body. */
    public String post(String method, String... kv) throws Exception {
        return api.post(method, kv);
    }

    public static String data(String reply) {
        return JsonParser.parseString(reply).getAsJsonObject().get("data").getAsString();
    }

    public static BeanUserMeeage stored() {
        return (BeanUserMeeage) MeiXinApp.getInstance().getUserInfo("user_message");
    }

    /** Runs the paused main looper, with short sleeps for OkHttp's threads, until done. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        HomeApi.waitUntil(done);
    }

    /** MainActivity with the personal tab chosen, once the home tab's requests are answered. */
    public static ActivityController<MainActivity> personalTab() throws InterruptedException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        ((BottomNavigationView) main.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_personal_item);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Lets replies already under way arrive. */
    public static void settle() throws InterruptedException {
        HomeApi.settle();
    }
}
