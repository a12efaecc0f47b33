/*
 * Robolectric tests that open MainActivity's personal tab for a user that SignedIn registers and
 * signs in on a local ApiServer, and check what the tab shows and does. The firmware tests also
 * start an Analyser device emulation and store its address and version URL in MeiXinApp, where the
 * tab's version check looks for them. Helpers look up views from the window's root, click through
 * HomeApi, read the latest dialog's text, confirm it by clicking its OK button and idling the main
 * looper, and read the next started activity. Each test gets a fresh user and server from setUp,
 * and tearDown stops both.
 */
package ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.personal.SignedIn.await;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import analyser.Analyser;

import app.MeiXinApp;
import app.SharePreferencesUntils;

import bluetooth.BleBondedDeviceActivity;

import com.example.pregnancy.R;

import entity.BeanPregnantUpgrade;
import entity.BeanUser;

import main.HomeApi;
import main.LoginActivity;
import main.MainActivity;
import main.ProgressBarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ui.about.AboutActivity;
import ui.personal.user.ModifyUserActivity;

/** The personal tab in MainActivity against the API stand-in and the analyser stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {
    /**
     * Rebuilt for every test, so each test starts with a newly registered user and its own server.
     */
    private SignedIn me;
    /**
     * Stays null unless analyserStored ran, which is why tearDown checks it before stopping.
     */
    private Analyser analyser;
    private ActivityController<MainActivity> main;
    private View tab;

    @Before
    public void setUp() throws Exception {
        me = new SignedIn("MR100=1.1.0");
    }

    @After
    public void tearDown() {
        me.server.stop();
        if (analyser != null) analyser.stop();
    }

    private void openTab() throws InterruptedException {
        main = SignedIn.personalTab();
        // The root view spans the whole MainActivity window, so later lookups by id are not
        // limited to the fragment's own views.
        tab = main.get().findViewById(R.id.personal_SignOut_layout).getRootView();
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        HomeApi.click(tab.findViewById(id));
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when no dialog has been shown, so an assertEquals against the expected text
        // fails instead of throwing.
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.dialog_content_txt)).getText().toString();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        // Idling the main looper runs whatever the OK handler posted, such as starting an activity
        // or finishing, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        // Each call removes the intent it returns, so repeated calls walk through started
        // activities in order and give null once none are left.
        return shadowOf(main.get()).getNextStartedActivity();
    }

    private static String string(int id) {
        return MeiXinApp.getInstance().getString(id);
    }

    /** The analyser as the measuring screen leaves it after a test over Wi-Fi. */
    private void analyserStored(String firmware) throws Exception {
        analyser = new Analyser("00:11:22:33:44:55");
        // The tab reads this version through the getVersion URL stored on the next line.
        analyser.version(firmware);
        MeiXinApp.getInstance().setDeviceVersionIP(analyser.url() + "/getVersion");
        BeanPregnantUpgrade upgrade = new BeanPregnantUpgrade();
        upgrade.setDeviceVersionAddress(analyser.address());
        upgrade.setDeviceVersionIp(analyser.url());
        // Under the key "device_version", the bean gives the tab the analyser's address and base
        // URL.
        MeiXinApp.getInstance().setUserInfo("device_version", upgrade);
    }

    @Test
    public void showsTheUserAndOpensTheEntriesAndSignsOut() throws Exception {
        // The width of 30 marks this bitmap, so the await below can tell it apart from any other
        // image on the head portrait.
        Bitmap copy = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        copy.eraseColor(Color.RED);
        SharePreferencesUntils.saveBitmap(copy, "userPhoto" + me.tel);
        openTab();
        assertEquals("小美", text(R.id.personal_user_txt));
        assertEquals("账号: " + me.tel, text(R.id.personal_account_txt));
        assertEquals("1.0.0", text(R.id.personal_version_txt));
        //no ImageUrl yet: the prefs copy stays
        await(() -> ((BitmapDrawable) ((android.widget.ImageView) tab.findViewById(R.id.personal_fragment_head_portrait))
                .getDrawable()).getBitmap().getWidth() == 30);

        // Each click is followed at once by started(), so every assertion reads the intent from
        // its own click.
        click(R.id.personal_account_layout);
        assertEquals(ModifyUserActivity.class.getName(), started().getComponent().getClassName());
        click(R.id.personal_about_layout);
        assertEquals(AboutActivity.class.getName(), started().getComponent().getClassName());
        click(R.id.personal_device_layout);
        assertEquals(BleBondedDeviceActivity.class.getName(), started().getComponent().getClassName());

        click(R.id.personal_SignOut_layout);
        // Signing out first asks for confirmation with the app_log_out text.
        assertEquals(string(R.string.app_log_out), dialogText());
        confirm();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        // After confirming, the stored user_message is gone and MainActivity finishes, leaving
        // LoginActivity to start.
        assertNull(SignedIn.stored());
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void editingNeedsJurisdiction100() throws Exception {
        BeanUser visitor = new BeanUser();
        // This replaces the "user" that SignedIn stored with jurisdiction 100, so the head
        // portrait click is refused.
        visitor.setUserJurisdiction(200);
        MeiXinApp.getInstance().setUserInfo("user", visitor);
        openTab();
        click(R.id.personal_fragment_head_portrait);
        assertEquals(string(R.string.dialog_noFunction_user_), dialogText());
        // Nothing was started, because the dialog takes the place of the edit screen.
        assertNull(started());
        confirm();//mend: only closes the dialog, no sign-out
        assertNull(started());
        // Confirming this dialog leaves the user stored and MainActivity running.
        assertTrue(SignedIn.stored() != null && !main.get().isFinishing());
    }

    @Test
    public void upgradesTheAnalyserFirmware() throws Exception {
        analyserStored("1.0");//1.0.0 against the server's 1.1.0
        openTab();
        click(R.id.personal_device_checking_layout);
        // The progress bar is visible while the version request is under way and is hidden once
        // the reply brings the dialog.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.version_refresh_pb).getVisibility());
        await(() -> string(R.string.device_updata_tips).equals(dialogText()));
        assertEquals(View.GONE, tab.findViewById(R.id.version_refresh_pb).getVisibility());
        confirm();
        Intent progress = started();
        assertEquals(ProgressBarActivity.class.getName(), progress.getComponent().getClassName());
        java.util.List<Object> extras = new java.util.ArrayList<>();
        // The extras are gathered by value, not key, so the check below only needs the upgrading
        // text and the number 600 to be present.
        for (String key : progress.getExtras().keySet()) extras.add(progress.getExtras().get(key));
        assertTrue(extras.contains(string(R.string.app_device_Upgrading)) && extras.contains(600));
        await(() -> string(R.string.device_Upgrade_successful).equals(ShadowToast.getTextOfLatestToast()));
        // One firmware upload reached the analyser, after which the stored version URL and device
        // bean are cleared.
        assertEquals(1, analyser.otaCount());
        assertNull(MeiXinApp.getInstance().getDeviceVersionIP());
        assertNull(MeiXinApp.getInstance().getUserInfo("device_version"));
    }

    @Test
    public void sameFirmwareOrNoAnalyserIsSaid() throws Exception {
        openTab();
        click(R.id.personal_device_checking_layout);
        // Without a stored analyser, the error toast is already there right after the click, with
        // no await.
        assertEquals(string(R.string.app_device_getversion_error), ShadowToast.getTextOfLatestToast());
        analyserStored("1.1");
        click(R.id.personal_device_checking_layout);
        await(() -> string(R.string.app_latest_Version).equals(ShadowToast.getTextOfLatestToast()));
        // With the same version on both sides, the tab reports it as latest and sends no upload.
        assertEquals(0, analyser.otaCount());
    }

    /** Mend: after a screen that took LoginLogic's replies, the tab takes them back on resume. */
    @Test
    public void repliesComeBackToTheTabAfterAnotherScreen() throws Exception {
        openTab();
        // Building AboutActivity over the tab, then pausing and resuming main, reproduces
        // returning to the tab from another screen.
        Robolectric.buildActivity(AboutActivity.class).setup();
        main.pause().resume();
        analyserStored("1.1");
        click(R.id.personal_device_checking_layout);
        await(() -> string(R.string.app_latest_Version).equals(ShadowToast.getTextOfLatestToast()));
    }
}
