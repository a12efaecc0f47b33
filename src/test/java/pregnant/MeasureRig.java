/*
 * Builds the Robolectric setup the pregnancy screen tests share. It starts a local ApiServer and
 * an Analyser advertising at ADDRESS, enables Bluetooth and location, grants permissions and binds
 * BluetoothLeService. The constructor finishes by registering and signing in through direct HTTP
 * calls, then storing the token, family and user data on the app object. Static helpers drive the
 * paused main looper, open screens, follow started activities and click views. Tests call stop
 * afterwards.
 */
package pregnant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import analyser.Analyser;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import app.MeiXinApp;
import app.SharePreferencesUntils;

import bluetooth.BluetoothLeService;

import entity.BeanUser;
import entity.BeanUserMeeage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

import tool.GsonUtil;

/** The test analyser, the API stand-in and a signed-in user, with Bluetooth on and permissions granted. */
public class MeasureRig {
    /**
     * The analyser's Bluetooth address: the screen shows it once connected, and the bonded list
     * and the stored device version report it.
     */
    public static final String ADDRESS = "AA:BB:CC:DD:EE:01";
    public final ApiServer server;
    public final Analyser analyser;
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by signIn; tests use them to query the server as the signed-in account.
     */
    public String token, family;

    public MeasureRig() throws Exception {
        server = new ApiServer(0);
        // Stored before any screen opens, so the app's requests reach this server.
        SharePreferencesUntils.putString("host", server.host());
        analyser = new Analyser(ADDRESS);
        // Bluetooth, the listed permissions and the GPS provider are all switched on before a
        // screen is opened.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        analyser.advertise();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The host binds the app's service as Android would
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        // Registers the service's binder, so a bindService call for this component gets it back.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        signIn();
    }

    private void signIn() {
        // Registers and logs in a fixed number with the code the server issued, then keeps the
        // token, family and two user records on the app object under "user_message" and "user".
        post("SendCodeMessage", "telphone", "13800000000", "sendType", "0");
        post("Register", "telphone", "13800000000", "pwd", "secret", "vCode", server.smsCode("13800000000", "0"));
        token = field(post("UidLogin", "uid", "13800000000", "pwd", "secret"), "data");
        MeiXinApp.getInstance().setToken(token);
        family = field(post("GetAllFamliyMembers", "token", token), "ShipGuid");
        MeiXinApp.getInstance().setShipGuid(family);
        // what the login screen keeps for the home tab
        BeanUserMeeage message = GsonUtil.GsonToBean(post("GetUserMeeageByToken", "token", token), BeanUserMeeage.class);
        MeiXinApp.getInstance().setUserInfo("user_message", message);
        BeanUser user = new BeanUser();
        user.setUserName(message.getData().getUserId());
        user.setUserJurisdiction(100);
        MeiXinApp.getInstance().setUserInfo("user", user);
    }

    /** A call to the API stand-in, outside the app. */
    public String post(String method, String... kv) {
        // The method name is appended straight to host(). A new OkHttpClient per call keeps these
        // requests apart from the app's client.
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request request = new Request.Builder().url(server.host() + method).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            // Turning IOException into an unchecked exception lets lambdas passed to until call
            // post.
            throw new UncheckedIOException(e);
        }
    }

    private static String field(String json, String name) {
        // The greedy leading .* makes this take the value of the last "name" key whose value is a
        // quoted string. For {"code":"200","data":"abc"} and name data it returns abc; if nothing
        // matches, the JSON comes back unchanged.
        return json.replaceAll(".*\"" + name + "\":\"([^\"]*)\".*", "$1");
    }

    public void stop() {
        sleep(1200);// the screen's one-second worker threads end within this test
        analyser.stop();
        server.stop();
    }

    /** Runs the paused main looper (100 ms of its clock a round) until the condition holds. */
    public static void until(BooleanSupplier condition) {
        // Each round advances the looper clock 100 ms and sleeps 10 ms of real time so background
        // threads can post. After 1000 rounds, 100 s of looper time, the condition is asserted
        // once more and fails the test if still false.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Runs the main looper for the given time of its clock. */
    public static void run(long millis) {
        // Rounds up to whole 100 ms steps: run(250) idles three times, 300 ms in all.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(10);
        }
    }

    /**
     * Interrupts become unchecked, so callers need no throws clause.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The test screen as the home tab opens it, for "LH" or "HCG". */
    public static PregnancyMainActivity open(String type) {
        // The type travels in the "AppType" extra. setup takes the activity through create to
        // resume, then 300 ms of looper time let its first posted work run.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PregnancyMainActivity.class).putExtra("AppType", type);
        PregnancyMainActivity screen = Robolectric.buildActivity(PregnancyMainActivity.class, intent).setup().get();
        run(300);
        return screen;
    }

    /** Starts the activity the given one asked for, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next start
        // in order; a missing or different target fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown or the latest one is closed, which lets tests check
        // that a dialog went away.
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
    }

    public static void click(View view) {
        // A view that is null or not on screen fails instead of being clicked; 100 ms of looper
        // time then let the click's posted work run.
        assertTrue("clickable " + view, view != null && view.isShown());
        view.performClick();
        run(100);
    }
}
