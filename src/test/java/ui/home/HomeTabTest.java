/*
 * Tests MainActivity's tabs, the home tab's guards and buttons, the version offer and the period
 * record screen against HomeApi's server. setUp starts the API offering app version 1.0.0, and
 * tests sign in only when they need a user. startMain builds MainActivity and lets pending work
 * settle before anything is read. Fragments are looked up by class in the support fragment
 * manager, and started intents are consumed one at a time through next. Activities the app would
 * open are built directly with Robolectric, so each flow can continue.
 */
package ui.home;

import static main.HomeApi.click;
import static main.HomeApi.text;
import static main.HomeApi.type;
import static main.HomeApi.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.MeiXinApp;
import app.SharePreferencesUntils;

import com.example.pregnancy.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.zip.ZipFile;

import main.HomeApi;
import main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import pregnant.MenstrualRecordSettingActivity;
import pregnant.PregnancyMainActivity;

import ui.circle.CircleFragment;

/** Issue 4, jobs 7-9 and 12: main tabs, home tab, period record, must-read tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * One phone number serves every signed-in test; each test still gets a fresh server from
     * setUp.
     */
    private static final String PHONE = "13800000002";
    private HomeApi api;

    @Before
    public void setUp() throws Exception {
        // The offered version 1.0.0 matches the app's own, so no update dialog appears unless a
        // test starts a server offering more.
        api = new HomeApi("app=1.0.0");
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work queued during startup run before the caller reads the screen.
        HomeApi.settle();
        return main;
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        // Returns the first fragment of that class, or null while the tab has not been added,
        // which waitUntil polls for.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    private static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    private static Intent next(Activity activity) {
        // Takes the next intent started from the activity, or null if there is none; each call
        // consumes one.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tabsSwitchByHideAndShowAndBackTwiceExits() {
        MainActivity main = startMain();
        Menu menu = ((BottomNavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertEquals(R.id.navigation_home_item, menu.getItem(0).getItemId());
        assertEquals(R.id.navigation_MustRead_item, menu.getItem(1).getItemId());
        assertEquals(R.id.navigation_personal_item, menu.getItem(2).getItemId());
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        // Selecting Must-read adds CircleFragment on first use, while the home fragment is only
        // hidden, not removed.
        nav.setSelectedItemId(R.id.navigation_MustRead_item);
        waitUntil(() -> fragment(main, CircleFragment.class) != null);
        assertTrue(fragment(main, HomeListFragment.class).isHidden());
        assertTrue(fragment(main, CircleFragment.class).isVisible());
        nav.setSelectedItemId(R.id.navigation_home_item);
        waitUntil(() -> fragment(main, HomeListFragment.class).isVisible());
        assertTrue(fragment(main, CircleFragment.class).isHidden());

        // The first back press only shows a toast, and a second press right after finishes the
        // activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void mustReadTabShowsTheTestingTips() throws Exception {
        MainActivity main = startMain();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_MustRead_item);
        waitUntil(() -> fragment(main, CircleFragment.class) != null);
        View view = fragment(main, CircleFragment.class).getView();
        assertEquals("必读", text(view, R.id.title_center_txt));
        // The tips text must equal the asset file decoded as UTF-8.
        try (InputStream in = main.getAssets().open("huaiyuncheshi_tips.txt")) {
            assertEquals(new String(in.readAllBytes(), StandardCharsets.UTF_8), text(view, R.id.circle_tips_txt));
        }
    }

    @Test
    public void homeTabLogsInAgainShowsTheLastPeriodAndOpensTheTest() throws Exception {
        api.signIn(PHONE, "abc123");
        api.addPeriod(day(-5), "5", "28");
        // The token is cleared after signing in, so the home tab has to log in again by itself;
        // the assertion below sees a token again.
        MeiXinApp.getInstance().setToken(null);
        MainActivity main = startMain();
        View home = fragment(main, HomeListFragment.class).getView();
        assertEquals(day(0), text(home, R.id.title_center_txt));
        // Waiting for a stored version gives the home tab's startup requests time to come back.
        waitUntil(() -> MeiXinApp.getInstance().getVersion() != null);
        assertEquals(day(0) + " 08:00", text(home, R.id.home_list_lastTime_txt));
        assertTrue(MeiXinApp.getInstance().getToken() != null);
        // No dialog appears, because the server offers 1.0.0, the current version.
        assertTrue(ShadowDialog.getLatestDialog() == null);

        click(home.findViewById(R.id.home_list_pregnant_bt));
        Intent test = next(main);
        assertEquals(PregnancyMainActivity.class.getName(), test.getComponent().getClassName());
        // The pregnancy button opens PregnancyMainActivity in HCG mode.
        assertEquals("HCG", test.getStringExtra("AppType"));
    }

    /** Signed in with a period record, on a stand-in that offers app 2.0.0; the home tab has read the offer. */
    private MainActivity startMainOfferedANewerVersion() throws Exception {
        // The server from setUp is stopped and replaced by one offering 2.0.0, so the sign-in and
        // period are repeated against it.
        api.stop();
        api = new HomeApi("app=2.0.0");
        api.signIn(PHONE, "abc123");
        api.addPeriod(day(-5), "5", "28");
        MainActivity main = startMain();
        // 2.0.0 stored as the version shows the offer was read, and the update dialog is then the
        // latest dialog.
        waitUntil(() -> "2.0.0".equals(MeiXinApp.getInstance().getVersion()));
        return main;
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogWhoseOkDownloadsTheApk() throws Exception {
        // Storage is mounted and permissions granted before start, so pressing OK can write the
        // APK into the cache.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startMainOfferedANewerVersion();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本：\n修复已知问题\n优化使用体验\n", text(dialog.getWindow().getDecorView(), R.id.dialog_content_txt));
        click(dialog.findViewById(R.id.dialog_ok_btn));
        File apk = new File(main.getCacheDir(), "youyun.apk");
        // A zero length means the file is absent or not yet written, so this waits for content.
        waitUntil(() -> apk.length() > 0);
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue(zip.getEntry("version.txt") != null);
        }
    }

    @Test
    public void anUpdatePermissionRequestEndedWithoutAnswerIsNotTakenAsGranted() throws Exception {
        MainActivity main = startMainOfferedANewerVersion();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn));
        // An empty result array stands for a permission request that ended without an answer; it
        // must count as refused, so the storage-off message is expected.
        fragment(main, HomeListFragment.class).onRequestPermissionsResult(10000,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[0]);
        waitUntil(() -> main.getString(R.string.ble_read_write_off).equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_content_txt)));
    }

    @Test
    public void testButtonsKeepTheirGuards() throws Exception {
        // Not signed in: the ovulation button shows the visitor dialog and starts nothing.
        MainActivity visitor = startMain();
        click(fragment(visitor, HomeListFragment.class).getView().findViewById(R.id.home_list_ovulation_bt));
        assertEquals("游客无此权限，请先登录账号", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_content_txt));
        assertTrue(next(visitor) == null);

        api.signIn(PHONE, "abc123");
        // Signed in without a period: the menu's option to go on without one opens LH testing.
        MainActivity noPeriod = startMain();
        View home = fragment(noPeriod, HomeListFragment.class).getView();
        click(home.findViewById(R.id.home_list_ovulation_bt));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("还没有经期记录，请先设置经期", text(menu.getWindow().getDecorView(), R.id.dialog_tips_txt));
        click(menu.findViewById(R.id.dialog_No_menstruation_btn));
        assertEquals("LH", next(noPeriod).getStringExtra("AppType"));

        // A period forty days back with a 28-day cycle is past its cycle, so the pregnancy button
        // shows a tip and starts nothing.
        api.addPeriod(day(-40), "5", "28");
        MainActivity passed = startMain();
        waitUntil(() -> MeiXinApp.getInstance().getVersion() != null);
        click(fragment(passed, HomeListFragment.class).getView().findViewById(R.id.home_list_pregnant_bt));
        assertEquals("已超过一个月经周期，请重新设置经期", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_tips_txt));
        assertTrue(next(passed) == null);
    }

    /** Mend: a new account's family list without members leaves the home tab up. */
    @Test
    public void anEmptyFamilyListLeavesTheHomeTabUp() throws Exception {
        api.signIn(PHONE, "abc123");
        // Empties the server's member list for this account before the home tab loads it.
        HomeApi.members(api.server).clear();
        MainActivity main = startMain();
        assertFalse(main.isFinishing());
        assertEquals(day(0), text(fragment(main, HomeListFragment.class).getView(), R.id.title_center_txt));
    }

    @Test
    public void periodRecordAddsTheRecordAndTheHomeTabShowsIt() throws Exception {
        api.signIn(PHONE, "abc123");
        // The stored "user_message" entry is removed, so the home tab starts without a saved
        // record.
        SharePreferencesUntils.deleShare("user_message");
        MainActivity main = startMain();
        View home = fragment(main, HomeListFragment.class).getView();
        click(home.findViewById(R.id.ovulation_record_btn));
        assertEquals(MenstrualRecordSettingActivity.class.getName(), next(main).getComponent().getClassName());

        // Built directly, since the intent above is only checked and not started by Robolectric.
        MenstrualRecordSettingActivity setting = Robolectric.buildActivity(MenstrualRecordSettingActivity.class).setup().get();
        type(setting, R.id.menstrual_start_ext, day(-3));
        type(setting, R.id.menstrual_during_ext, "4");
        type(setting, R.id.menstrual_cycle_ext, "30");
        type(setting, R.id.menstrual_time_ext, "09:30");
        click(setting, R.id.menstrual_save_btn);
        waitUntil(setting::isFinishing);
        // The home view captured before the save shows the new time without being rebuilt.
        assertEquals(day(1) + " 09:30", text(home, R.id.home_list_lastTime_txt));
        String stored = api.post("GetMenstruationTestByPage", "token", api.token, "familyGuid", api.family, "pageSize", "-1", "pageIndex", "1");
        // The begin time is stored at midnight, and MenstruationDays holds the typed cycle length
        // 30, not the duration 4.
        assertTrue(stored, stored.contains("\"MenstruationBeginTime\":\"" + day(-3) + " 00:00:00\"") && stored.contains("\"MenstruationDays\":\"30\""));
    }

    @Test
    public void periodRecordUpdatesTheExistingRecordAndChecksTheDate() throws Exception {
        api.signIn(PHONE, "abc123");
        String uuid = api.addPeriod(day(-3), "5", "28");
        // The listener is static, so it is set to null to drop any listener left from an earlier
        // activity.
        MenstrualRecordSettingActivity.setUpadateMenstruaListener(null);
        MenstrualRecordSettingActivity setting = Robolectric.buildActivity(MenstrualRecordSettingActivity.class).setup().get();
        waitUntil(() -> text(setting, R.id.menstrual_start_ext).equals(day(-3)));
        assertEquals("28", text(setting, R.id.menstrual_cycle_ext));
        // Month 13 fails the date check, and the save is refused with the format toast.
        type(setting, R.id.menstrual_start_ext, "2024-13-01");
        click(setting, R.id.menstrual_save_btn);
        assertEquals("日期格式应为yyyy-MM-dd", ShadowToast.getTextOfLatestToast());
        type(setting, R.id.menstrual_start_ext, day(-2));
        type(setting, R.id.menstrual_cycle_ext, "31");
        click(setting, R.id.menstrual_save_btn);
        waitUntil(setting::isFinishing);
        String stored = api.post("GetMenstruationTestByPage", "token", api.token, "familyGuid", api.family, "pageSize", "-1", "pageIndex", "1");
        // Exactly one UUID key: the save updated the existing record instead of adding a second.
        assertEquals(stored, 1, stored.split("\"UUID\"").length - 1);
        assertTrue(stored, stored.contains(uuid) && stored.contains("\"MenstruationDays\":\"31\""));
    }
}
