/*
 * Exercises the history screens end to end through HomeApi. Each test stores periods and tests on
 * the server, then starts BPHistoryDataActivity or TestHistoryActivity with an "AppType" extra
 * made of a date, a bar and a mode. Lists load asynchronously, so row counts are awaited with
 * waitUntil before any texts are gathered from a laid-out RecyclerView. Deletes are checked twice,
 * on screen and on the server through storedTests. setUp signs in before each test, and tearDown
 * restores the default locale and stops the API.
 */
package ui.home;

import static main.HomeApi.click;
import static main.HomeApi.text;
import static main.HomeApi.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.MeiXinApp;

import com.example.pregnancy.R;
import com.github.mikephil.charting.charts.LineChart;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import main.HomeApi;
import main.TestHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ui.home.home_item.bloodpressure.BPHistoryDataActivity;

/** Issue 4, jobs 10 and 11: history with chart (LH by period, HCG by date menu) and the test log. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private HomeApi api;
    /**
     * The locale before the test, restored in tearDown because one test switches to Germany and
     * the default is JVM-wide.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        api = new HomeApi();
        api.signIn("13800000003", "abc123");
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        api.stop();
    }

    /**
     * Dates are relative to today, so periods and tests fall into the current cycle on any run;
     * the result is ISO yyyy-MM-dd.
     */
    private static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    /**
     * The AppType extra is passed in the form callers build, today's date, a bar, then "LH" or
     * "HCG".
     */
    private static <T extends Activity> T start(Class<T> cls, String appType) {
        return Robolectric.buildActivity(cls, new Intent(MeiXinApp.getInstance(), cls).putExtra("AppType", appType)).setup().get();
    }

    private static int rows(Activity activity, int id) {
        // Counts adapter items rather than child views, so it works before the list is laid out.
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    /** The texts the list shows, after laying it out. */
    private static List<String> rowTexts(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Measuring and laying the list out at 480 by 2000 pixels binds its rows to views; without
        // this the RecyclerView has no children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Takes every TextView's text, including views that are not shown.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }

    private int storedTests(String mode) throws Exception {
        // Each stored record carries one "IndexId" key, so splitting on it gives one piece more
        // than there are records: three records give four pieces, and none gives one.
        String log = api.post("GetPregnancyLog", "token", api.token, "familyGuid", api.family, "isAsc", "-1", "pageSize", "-1", "mode", mode, "pageNum", "1");
        return log.split("\"IndexId\"").length - 1;
    }

    /**
     * Edit mode comes first, because the select-all control stays hidden until edit mode is on.
     */
    private static void selectAllAndDelete(Activity activity) {
        click(activity, R.id.bp_history_edit_txt);
        click(activity, R.id.bp_history_allDelete_txt);
        click(activity, R.id.bp_history_del_txt);
    }

    /** Also the mend: a locale with a decimal comma still charts the values. */
    @Test
    public void lhHistoryShowsThePeriodsRatesAndChartAndDeletes() throws Exception {
        // A German locale writes decimals with a comma, and the chart must still receive its
        // values.
        Locale.setDefault(Locale.GERMANY);
        api.addPeriod(day(-10), "5", "28");
        api.addTest("LH", day(-9) + " 08:00:00", 10);
        api.addTest("LH", day(-8) + " 08:00:00", 30);
        api.addTest("LH", day(-7) + " 08:00:00", 60);
        api.addTest("LH", day(-7) + " 20:00:00", 50);
        BPHistoryDataActivity activity = start(BPHistoryDataActivity.class, day(0) + "|LH");
        // Four rows, because all four tests fall inside the period that began ten days ago.
        waitUntil(() -> rows(activity, R.id.bp_history_data_recyclerView) == 4);
        assertEquals("LH历史记录", text(activity, R.id.title_center_txt));
        // The bar spans the period from its start to start plus cycle length: day(-10) plus 28
        // gives day(18).
        assertEquals(day(-10) + "\n" + day(18), text(activity, R.id.fragment_home_list_date_txt));
        // Three points from four tests: the two readings on the same day make one point.
        assertEquals(3, ((LineChart) activity.findViewById(R.id.bp_history_chart)).getData().getEntryCount());
        List<String> texts = rowTexts(activity, R.id.bp_history_data_recyclerView);
        assertTrue(texts.toString(), texts.contains("有排卵") && texts.contains("进入排卵期") && texts.contains("低值"));

        selectAllAndDelete(activity);
        waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(activity, R.id.bp_history_data_recyclerView));
        // With mode "0", the server's log holds no records after the delete.
        assertEquals(0, storedTests("0"));
    }

    @Test
    public void deleteAfterSteppingToAnotherPeriodReloadsThatPeriod() throws Exception {
        // Two periods forty days apart: the earlier one holds three tests and the later one holds
        // one.
        api.addPeriod(day(-50), "5", "28");
        api.addPeriod(day(-10), "5", "28");
        for (int i = 49; i >= 47; i--) api.addTest("LH", day(-i) + " 08:00:00", 10);
        api.addTest("LH", day(-9) + " 08:00:00", 10);
        BPHistoryDataActivity activity = start(BPHistoryDataActivity.class, day(0) + "|LH");
        waitUntil(() -> rows(activity, R.id.bp_history_data_recyclerView) == 1);
        // Back steps the date bar to the previous period, which lists its three tests.
        click(activity, R.id.fragment_home_list_date_back_layout);
        waitUntil(() -> rows(activity, R.id.bp_history_data_recyclerView) == 3);

        selectAllAndDelete(activity);
        waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(activity, R.id.bp_history_data_recyclerView));
        // One record remains: the delete removed the rows of the period on screen, not those of
        // the period the screen opened on.
        assertEquals(1, storedTests("0"));
    }

    @Test
    public void hcgHistoryLoadsTheMonthChosenInTheDateMenu() throws Exception {
        api.addTest("HCG", day(0) + " 07:00:00", 5);
        api.addTest("HCG", day(0) + " 08:00:00", 6);
        BPHistoryDataActivity activity = start(BPHistoryDataActivity.class, day(0) + "|HCG");
        // In HCG mode no chart shows, and the list is headed by the result column.
        assertEquals(View.GONE, activity.findViewById(R.id.bp_history_chart).getVisibility());
        assertEquals("验孕结果", text(activity, R.id.pp_history_result_txt));
        click(activity, R.id.title_right_imglayout);
        View month = null;
        // The date menu opens in its own window, so it is found by reading the window manager's
        // private mViews list; if several roots hold the month item, the last one wins.
        for (View root : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
            if (root.findViewById(R.id.date_item_month_txt) != null) month = root.findViewById(R.id.date_item_month_txt);
        }
        assertTrue(month.isShown());
        click(month);
        // Choosing the month closes the menu, which detaches the item from its window.
        assertTrue(!month.isAttachedToWindow());
        // The date bar then shows yyyy-MM, the first seven characters of today's ISO date.
        assertEquals(day(0).substring(0, 7), text(activity, R.id.fragment_home_list_date_txt));
        waitUntil(() -> rows(activity, R.id.bp_history_data_recyclerView) == 2);
    }

    @Test
    public void testLogListsTheRowsAndSelectAllKeepsThem() throws Exception {
        // A device is bound first, so its address can appear in the test log rows.
        api.post("BindEquipment", "token", api.token, "equipName", "MR100", "equipType", "1", "blueMacAddress", "AA:BB:CC:DD:EE:01", "phoneType", "1");
        api.addTest("LH", day(-1) + " 08:00:00", 20);
        api.addTest("LH", day(0) + " 08:00:00", 30);
        api.addTest("HCG", day(0) + " 09:00:00", 5);
        TestHistoryActivity activity = start(TestHistoryActivity.class, day(0) + "|LH");
        // Two rows: only the LH tests are listed, and the HCG test is left out.
        waitUntil(() -> rows(activity, R.id.test_history_recyclerView) == 2);
        List<String> texts = rowTexts(activity, R.id.test_history_recyclerView);
        assertTrue(texts.toString(), texts.contains(day(0) + " 08:00:00") && texts.contains("AA:BB:CC:DD:EE:01") && texts.contains("LH_1"));

        click(activity, R.id.bp_history_edit_txt);
        assertEquals("取消", text(activity, R.id.bp_history_edit_txt));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bp_history_allDelete_txt).getVisibility());
        // Select-all toggles its label, first to invert and then back to select-all, while the row
        // count stays 2 because nothing is removed without the delete button.
        click(activity, R.id.bp_history_allDelete_txt);
        assertEquals("反选", text(activity, R.id.bp_history_allDelete_txt));
        assertEquals(2, rows(activity, R.id.test_history_recyclerView));
        click(activity, R.id.bp_history_allDelete_txt);
        assertEquals("全选", text(activity, R.id.bp_history_allDelete_txt));
        assertEquals(2, rows(activity, R.id.test_history_recyclerView));
        click(activity, R.id.bp_history_edit_txt);
        assertEquals("编辑", text(activity, R.id.bp_history_edit_txt));
        assertEquals(View.GONE, activity.findViewById(R.id.bp_history_allDelete_txt).getVisibility());
    }
}
