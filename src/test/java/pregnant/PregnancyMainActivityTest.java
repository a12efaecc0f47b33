/*
 * Checks the pregnancy test screen end to end under Robolectric, with a fresh MeasureRig per test.
 * It covers opening the screen from the home tab, choosing a paper, finding and binding the
 * analyser, giving it a Wi-Fi network, and reading LH and HCG results. The helpers build on each
 * other: connected opens the screen and picks the first paper, ready also puts the analyser on
 * Wi-Fi and waits for the test button, and test presses that button. Results are checked on
 * screen, in toasts, in the paths the analyser was asked for and in the server's log.
 */
package pregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pregnant.MeasureRig.*;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.MeiXinApp;

import bluetooth.BleBondedDeviceActivity;

import com.example.pregnancy.R;

import entity.BeanPregnantUpgrade;

import java.util.Arrays;

import main.MainActivity;
import main.ProgressBarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import wifi.WifiScanActivity;
import wifi.WifiSettingActvity;

/** Issue 6, jobs 1-4: the test screen with the analyser and API stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PregnancyMainActivityTest {
    private MeasureRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new MeasureRig();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /**
     * The cast means the id must name a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the screen, chooses the first paper and waits for the analyser's address. */
    private static PregnancyMainActivity connected(String type) {
        PregnancyMainActivity screen = open(type);
        click(dialogView(R.id.radio0));
        click(dialogView(R.id.dealog_testPaper_ok_btn));
        // The connection counts as made only once the address appears in the Bluetooth state text.
        until(() -> text(screen, R.id.pregnanc_ble_state_txt).contains(ADDRESS));
        return screen;
    }

    /** Connected to an analyser already on Wi-Fi, ready to test. */
    private PregnancyMainActivity ready(String type) {
        // The analyser joins a network before the screen connects, and the wait below lasts until
        // the test button is enabled.
        rig.analyser.join("home-net", "12345678");
        PregnancyMainActivity screen = connected(type);
        until(() -> screen.findViewById(R.id.pregnanc_main_wifi_img).isEnabled());
        return screen;
    }

    private static void test(PregnancyMainActivity screen) {
        // The test button is disabled right after the click; the result tests wait for it to be
        // enabled again.
        click(screen.findViewById(R.id.pregnanc_main_wifi_img));
        assertFalse(screen.findViewById(R.id.pregnanc_main_wifi_img).isEnabled());
    }

    @Test
    public void theHomeTabOpensTheHcgScreenWithItsPapersTipsAndBanner() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(500);
        // The home tab's button first shows a dialog, and its no-menstruation button leads on to
        // the screen titled pp_pregnant.
        click(home.findViewById(R.id.home_list_pregnant_bt));
        click(dialogView(R.id.dialog_No_menstruation_btn));
        PregnancyMainActivity screen = next(home, PregnancyMainActivity.class);
        run(300);
        assertEquals(screen.getString(R.string.pp_pregnant), text(screen, R.id.title_center_txt));
        // Only the first two paper options show on this screen; radio1 is the HCG paper chosen
        // here.
        RadioButton hcg = (RadioButton) dialogView(R.id.radio1);
        assertEquals(screen.getString(R.string.test_paper_jxe_ep_hcg), hcg.getText().toString());
        assertFalse(dialogView(R.id.radio2).isShown() || dialogView(R.id.radio3).isShown());
        click(hcg);
        click(dialogView(R.id.dealog_testPaper_ok_btn));
        assertEquals(screen.getString(R.string.test_paper_jxe_ep_hcg), text(screen, R.id.pregnanc_ReagentType_txt));

        // The mark icon opens the reminder dialog; after its close button, dialogView returns null
        // because the dialog is no longer showing.
        click(screen.findViewById(R.id.pregnanc_mark_img));
        assertEquals(screen.getString(R.string.pp_reminder), ((TextView) dialogView(R.id.dialog_title_txt)).getText().toString());
        assertTrue(((TextView) dialogView(R.id.dialog_content_txt)).getText().toString().startsWith("1. 检测前请仔细阅读试纸说明书"));
        click(dialogView(R.id.dialog_close_imgbtn));
        assertNull(dialogView(R.id.dialog_close_imgbtn));

        assertEquals(screen.getString(R.string.mr_use_tips), text(screen, R.id.banner_step_txt));
        // The ViewPager is the banner's first child: it has five pages, and moving to index 2 sets
        // the step text to app_banner_step2.
        ViewPager pages = (ViewPager) ((ViewGroup) screen.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(5, pages.getAdapter().getCount());
        pages.setCurrentItem(2);
        assertEquals(screen.getString(R.string.app_banner_step2), text(screen, R.id.banner_step_txt));
    }

    @Test
    public void choosingAPaperFindsConnectsAndBindsTheAnalyserOnce() {
        PregnancyMainActivity screen = connected("LH");
        // Waits until the server lists the analyser as bound and a dialog with an OK button is up;
        // a back press closes that dialog.
        until(() -> rig.post("GetBandEquipment", "token", rig.token).contains(ADDRESS) && dialogView(R.id.dialog_ok_btn) != null);
        ShadowDialog.getLatestDialog().onBackPressed();
        // a new search connects again; the second bind answers 701, which the screen passes over
        click(screen.findViewById(R.id.pregnanc_main_ble_img));
        // The 701 shows only in the screen's log under its class name, and no toast is raised for
        // it.
        until(() -> ShadowLog.getLogsForTag(PregnancyMainActivity.class.getName()).stream().anyMatch(l -> l.msg.endsWith("=701")));
        assertNull(ShadowToast.getTextOfLatestToast());
        // The bonded devices screen lists one entry with the analyser's address, so the second
        // bind added nothing.
        BleBondedDeviceActivity bonded = Robolectric.buildActivity(BleBondedDeviceActivity.class).setup().get();
        RecyclerView list = bonded.findViewById(R.id.ble_bonded_device_recyclerView);
        until(() -> list.getChildCount() > 0);
        assertEquals(1, list.getChildCount());
        assertEquals(ADDRESS, ((TextView) list.getChildAt(0).findViewById(R.id.bonded_device_mac_txt)).getText().toString());
    }

    @Test
    public void theAnalyserWithoutWifiIsGivenTheNetworkPickedFromTheScanList() {
        PregnancyMainActivity screen = connected("LH");
        // The analyser has no network, so the connected screen offers Wi-Fi setup with the
        // wifi_setting_tips text.
        until(() -> dialogView(R.id.dialog_ok_btn) != null);
        assertEquals(screen.getString(R.string.wifi_setting_tips), ((TextView) dialogView(R.id.dialog_content_txt)).getText().toString());
        click(dialogView(R.id.dialog_ok_btn));
        WifiSettingActvity wifi = next(screen, WifiSettingActvity.class);
        // One scanned network is given to the shadow WifiManager before the scan screen opens, so
        // its list has a single row to pick.
        ScanResult network = new ScanResult();
        network.SSID = "home-net";
        shadowOf((WifiManager) rig.app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(network));
        click(wifi.findViewById(R.id.import_router_name_ext));
        WifiScanActivity scan = next(wifi, WifiScanActivity.class);
        run(100);
        ListView networks = scan.findViewById(R.id.wifi_scan_lv);
        // Picking the row finishes the scan screen; the ssid checked below shows the name reached
        // the settings screen.
        networks.performItemClick(networks.getChildAt(0), 0, 0);
        assertTrue(scan.isFinishing());
        ((EditText) wifi.findViewById(R.id.import_router_pw_ext)).setText("12345678");
        // Sending opens ProgressBarActivity; both screens finish once the analyser holds the name
        // and password entered here.
        click(wifi.findViewById(R.id.wifi_send_btn));
        ProgressBarActivity progress = next(wifi, ProgressBarActivity.class);
        until(() -> wifi.isFinishing() && progress.isFinishing());
        assertEquals("home-net", rig.analyser.ssid());
        assertEquals("12345678", rig.analyser.pwd());
        assertEquals(screen.getString(R.string.wifi_configure_success), ShadowToast.getTextOfLatestToast());
        // The stored device_version entry records the analyser's URL and Bluetooth address.
        BeanPregnantUpgrade upgrade = (BeanPregnantUpgrade) MeiXinApp.getInstance().getUserInfo("device_version");
        assertEquals(rig.analyser.url(), upgrade.getDeviceVersionIp());
        assertEquals(ADDRESS, upgrade.getDeviceVersionAddress());
    }

    @Test
    public void anLhTestShowsTheUploadedValueOnTheRing() {
        PregnancyMainActivity screen = ready("LH");
        View ring = screen.findViewById(R.id.pregnanc_CompletedView);
        // result(code, value) sets the analyser's next answer: a reading of 30.5 shows as "30.50"
        // in the ring's content description, and 62 shows as "50+".
        rig.analyser.result(1, 30.5f);
        test(screen);
        until(() -> "30.50".contentEquals(String.valueOf(ring.getContentDescription())));
        assertTrue(screen.findViewById(R.id.pregnanc_main_wifi_img).isEnabled());
        rig.analyser.result(1, 62f);
        test(screen);
        until(() -> "50+".contentEquals(String.valueOf(ring.getContentDescription())));
        // Each LH test asks the analyser for /cameraDW and uploads its result. Splitting the log
        // on the LH_0 paper id gives one more piece than there are entries, so 3 pieces mean 2
        // entries.
        assertEquals(Arrays.asList("/cameraDW", "/cameraDW"), rig.analyser.paths());
        assertEquals(2, rig.post("GetPregnancyLog", "token", rig.token, "familyGuid", rig.family, "mode", "0").split("\"PaperID\":\"LH_0\"").length - 1);
    }

    @Test
    public void anHcgTestShowsNotPregnantOrPregnantWithItsWeek() {
        PregnancyMainActivity screen = ready("HCG");
        // An HCG value of 0 shows the not-pregnant text with the logo image. A value of 3 shows
        // the congratulations text followed by week_list[1]. HCG tests ask for /DWHCG.
        rig.analyser.result(1, 0);
        test(screen);
        String notPregnant = screen.getString(R.string.p_Unfortunately_info);
        until(() -> text(screen, R.id.pregnanc_main_logo_txt).equals(notPregnant));
        assertTrue(screen.findViewById(R.id.pregnanc_main_logo_img).isShown());
        rig.analyser.result(1, 3);
        test(screen);
        String pregnant = screen.getString(R.string.p_congratulations_info) + screen.getResources().getStringArray(R.array.week_list)[1];
        until(() -> text(screen, R.id.pregnanc_main_logo_txt).equals(pregnant));
        assertEquals(Arrays.asList("/DWHCG", "/DWHCG"), rig.analyser.paths());
    }

    @Test
    public void aPaperTheAnalyserCannotReadIsNotUploaded() {
        PregnancyMainActivity screen = ready("LH");
        // A result code of -1 shows the Remeasurement toast, re-enables the button and uploads
        // nothing, so the log has no PaperID.
        rig.analyser.result(-1, 0);
        test(screen);
        String redo = screen.getString(R.string.Remeasurement);
        until(() -> redo.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.findViewById(R.id.pregnanc_main_wifi_img).isEnabled());
        assertFalse(rig.post("GetPregnancyLog", "token", rig.token, "familyGuid", rig.family, "mode", "0").contains("PaperID"));
    }

    @Test
    public void anAnalyserThatDoesNotAnswerTimesOutOnTheRing() {
        PregnancyMainActivity screen = ready("LH");
        // With the analyser silent, the request_timeout toast appears and the button comes back;
        // the single path shows there was one request only.
        rig.analyser.silent();
        test(screen);
        String timeout = screen.getString(R.string.request_timeout);
        until(() -> timeout.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.findViewById(R.id.pregnanc_main_wifi_img).isEnabled());
        assertEquals(Arrays.asList("/cameraDW"), rig.analyser.paths());
    }

    @Test
    public void anAnalyserReadBeforeAPaperIsChosenAsksForThePaperAgain() {
        PregnancyMainActivity screen = open("LH");
        // Cancelling the paper dialog leaves no paper chosen. Once the analyser is read, the
        // screen shows test_paper_select_tips and opens the paper dialog again, with the paper
        // text still empty.
        ShadowDialog.getLatestDialog().cancel();
        until(() -> dialogView(R.id.dealog_testPaper_ok_btn) != null);
        assertEquals(screen.getString(R.string.test_paper_select_tips), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.pregnanc_ReagentType_txt));
    }

    @Test
    public void anAnalyserOnWifiReadBeforeAPaperIsChosenAsksForThePaperToo() {
        // The same check as above, but with the analyser already on Wi-Fi.
        rig.analyser.join("home-net", "12345678");
        PregnancyMainActivity screen = open("LH");
        ShadowDialog.getLatestDialog().cancel();
        until(() -> dialogView(R.id.dealog_testPaper_ok_btn) != null);
        assertEquals(screen.getString(R.string.test_paper_select_tips), ShadowToast.getTextOfLatestToast());
    }
}
