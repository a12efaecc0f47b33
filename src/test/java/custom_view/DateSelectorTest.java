/*
 * Drives the history screen's date bar the way its activity does: it registers one listener object
 * for all three buttons, sets a default date and optionally a date item, then clicks the back and
 * next arrows. Every range the bar reports through getStartDate is recorded in ranges, and every
 * LH period through getDataSection in sections. The tests read the newest entry together with the
 * centre label. Week, month and year views start from today's date, so those expectations are
 * computed from the current Calendar rather than fixed.
 */
package custom_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.pregnancy.R;

import entity.BeanPeriodSetting;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The history screen's date bar: set up as BPHistoryDataActivity does (listeners, default date,
 * date item), stepped with its arrows; each step goes through DatesUtil and reaches the screen
 * as getStartDate / getDataSection.
 */
@RunWith(RobolectricTestRunner.class)
public class DateSelectorTest {
    /**
     * Hosts the selector built in setUp as its content view.
     */
    private Activity activity;
    private DateSelector selector;
    /**
     * Each getStartDate report as start|end, in order; last() reads the newest.
     */
    private final List<String> ranges = new ArrayList<>();
    /**
     * Each getDataSection report as start|end|uuid; its size shows whether a step reported
     * anything.
     */
    private final List<String> sections = new ArrayList<>();

    /**
     * One object stands in for all three listener roles; only two callbacks record anything.
     */
    private class Screen implements DateSelector.OnLeftButtonClickListener, DateSelector.OnRightButtonClickListener,
            DateSelector.OnCentreButtonClickListener {
        public void getStartDate(String startDate, String endDate) { ranges.add(startDate + "|" + endDate); }
        public void getDataSection(String startDate, String endDate, String uuid) { sections.add(startDate + "|" + endDate + "|" + uuid); }
        public void getBeforeDate(String startDate) { }
        public void getBeforeSplitDate(String startDate, String endDate, String uuid) { }
        public void getNextDate(String endDate) { }
        public void getBeforeNextDate(String startDate, String endDate, String uuid) { }
        public void getCurrentSplitDate(String startDate, String endDate, String uuid) { }
        public void getCurrentDate(String endDate) { }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        selector = new DateSelector(activity, null);
        activity.setContentView(selector);
        Screen screen = new Screen();
        // Listeners must be set before setDefaultDate, which already reports the first range.
        selector.setDateSelectorOnClickListener(activity, screen, screen, screen);
    }

    /**
     * The centre text of the bar, read from the current selector field.
     */
    private String label() {
        return ((TextView) selector.findViewById(R.id.fragment_home_list_date_txt)).getText().toString();
    }

    private String last() {
        return ranges.get(ranges.size() - 1);
    }

    private void back() {
        selector.findViewById(R.id.fragment_home_list_date_back_layout).performClick();
    }

    private void next() {
        selector.findViewById(R.id.fragment_home_list_date_next_layout).performClick();
    }

    /**
     * Formats with the default locale, matching the dates the selector produces.
     */
    private static String format(String pattern, Calendar c) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(c.getTime());
    }

    /** Mend: the selector and the title bar built in code have their children, and the title's right button and bottom text show. */
    @Test
    public void viewsBuiltInCodeWork() {
        // Replaces the field, so back() and label() act on this selector built with the
        // one-argument constructor, which is never added to the activity.
        selector = new DateSelector(activity);
        Screen screen = new Screen();
        selector.setDateSelectorOnClickListener(activity, screen, screen, screen);
        selector.setDefaultDate("2024-03-01", "HCG");
        back();
        // Stepping back from 2024-03-01 lands on the leap day.
        assertEquals("2024-02-29", label());

        TitleView title = new TitleView(activity);
        title.showRightbtn(R.drawable.btn_normal, R.string.app_name, 0, 0, null);
        assertEquals("验孕助手", ((Button) title.findViewById(R.id.title_right_btn)).getText().toString());
        title.showTitleBottom(R.string.dataEerror101);
        assertEquals("账号不存在", ((TextView) title.findViewById(R.id.title_bottom_txt)).getText().toString());
    }

    @Test
    public void hcgStepsByDayAcrossTheLeapDay() {
        selector.setDefaultDate("2024-03-01", "HCG");
        // The day view reports the default date as both start and end.
        assertEquals("2024-03-01|2024-03-01", last());

        back();
        assertEquals("2024-02-29|2024-02-29", last());
        assertEquals("2024-02-29", label());
        next();
        // Two steps forward from 02-29 end on 03-02; the view moves past the default date.
        next();
        assertEquals("2024-03-02|2024-03-02", last());
        assertEquals("2024-03-02", label());
    }

    @Test
    public void weekItemStepsMondayToSunday() {
        selector.setDefaultDate("2024-03-01", "HCG");
        // Switching to the week view drops the default date and shows the week that holds today,
        // Monday to Sunday.
        selector.setDateItem(1);
        Calendar monday = Calendar.getInstance();
        // Walks today back to Monday to get the expected start of the week.
        while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            monday.add(Calendar.DAY_OF_MONTH, -1);
        }
        Calendar sunday = (Calendar) monday.clone();
        sunday.add(Calendar.DAY_OF_MONTH, 6);
        String week = format("yyyy-MM-dd", monday) + " " + format("yyyy-MM-dd", sunday);
        assertEquals(week, label());
        // The label joins the two dates with a space, while the reported range uses |.
        assertEquals(week.replace(' ', '|'), last());

        back();
        monday.add(Calendar.DAY_OF_MONTH, -7);
        sunday.add(Calendar.DAY_OF_MONTH, -7);
        assertEquals(format("yyyy-MM-dd", monday) + "|" + format("yyyy-MM-dd", sunday), last());
        next();
        next();
        // Net movement is one week after the current one, so future weeks are allowed.
        monday.add(Calendar.DAY_OF_MONTH, 14);
        sunday.add(Calendar.DAY_OF_MONTH, 14);
        assertEquals(format("yyyy-MM-dd", monday) + " " + format("yyyy-MM-dd", sunday), label());
    }

    @Test
    public void monthAndYearItemsMoveTheEndAndKeepAOneStepWindow() {
        selector.setDefaultDate("2024-03-01", "HCG");
        // The month view shows today's month as yyyy-MM.
        selector.setDateItem(2);
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(format("yyyy-MM", month), label());

        back();
        Calendar start = (Calendar) month.clone();
        start.add(Calendar.MONTH, -2);
        month.add(Calendar.MONTH, -1);
        // After one step back the label shows the previous month, but the range starts a further
        // month earlier: end 2024-02 pairs with start 2024-01, for example.
        assertEquals(format("yyyy-MM", start) + "|" + format("yyyy-MM", month), last());
        assertEquals(format("yyyy-MM", month), label());
        next();
        next();
        month.add(Calendar.MONTH, 2);
        assertEquals(format("yyyy-MM", month), label());

        // The year view starts at this year with the range (year-1)|year, then steps by whole
        // years in the same way.
        selector.setDateItem(3);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(String.valueOf(year), label());
        assertEquals((year - 1) + "|" + year, last());
        back();
        assertEquals((year - 2) + "|" + (year - 1), last());
        next();
        next();
        assertEquals(year + "|" + (year + 1), last());
    }

    /**
     * Builds a period as the popup list holds it: full timestamps and a uuid.
     */
    private static BeanPeriodSetting.Data period(String begin, String end, String uuid) {
        BeanPeriodSetting.Data data = new BeanPeriodSetting.Data();
        data.setMenstruationBeginTime(begin);
        data.setMenstruationEndTime(end);
        data.setUUID(uuid);
        return data;
    }

    @Test
    public void lhPicksAPeriodFromThePopupThenStepsWithinTheList() {
        // Periods run from newest at index 0 to oldest at index 2.
        List<BeanPeriodSetting.Data> periods = Arrays.asList(
                period("2024-03-01 00:00:00", "2024-03-28 00:00:00", "u0"),
                period("2024-02-02 00:00:00", "2024-02-29 00:00:00", "u1"),
                period("2024-01-05 00:00:00", "2024-02-01 00:00:00", "u2"));
        selector.setDefaultDate("2024-03-01", "LH");
        // Starts on the newest period, index 0.
        selector.setLHDate("2024-03-01\n2024-03-28", periods, 0);

        // the centre opens the period list; picking a row hands it back as BPHistoryDataActivity.getMonthDate does
        HistoryDatePopWin popWin = new HistoryDatePopWin(activity);
        popWin.showPopupWindow(selector);
        final int[] picked = {-1};
        popWin.initData(periods, (position, o) -> {
            picked[0] = position;
            BeanPeriodSetting.Data data = (BeanPeriodSetting.Data) o;
            // substring(0, 10) keeps the yyyy-MM-dd part of each timestamp, matching the label's
            // two-line form.
            selector.setLHDate(data.getMenstruationBeginTime().substring(0, 10) + "\n"
                    + data.getMenstruationEndTime().substring(0, 10), periods, position);
        });
        ListView list = popWin.getContentView().findViewById(R.id.history_date_list);
        // Row 1 shows the second period's begin and end on two lines.
        assertEquals("2024-02-02\n2024-02-29",
                ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        // Picking row 1 runs the callback with position 1, and the popup closes.
        list.performItemClick(null, 1, 1);
        assertEquals(1, picked[0]);
        assertFalse(popWin.isShowing());

        // Back moves toward older periods, from index 1 to 2, and reports that period with its
        // uuid.
        back();
        assertEquals("2024-01-05|2024-02-01|u2", sections.get(sections.size() - 1));
        assertEquals("2024-01-05\n2024-02-01", label());
        // At the oldest period, back reports nothing, so sections stays at one entry, and the
        // app_last_data toast is shown.
        back();
        assertEquals(1, sections.size());
        assertEquals(activity.getString(R.string.app_last_data), ShadowToast.getTextOfLatestToast());

        next();
        next();
        // Two steps forward go 2 to 1 to 0; each one reports, bringing sections to three.
        assertEquals("2024-03-01|2024-03-28|u0", sections.get(sections.size() - 1));
        // Clears earlier toasts so the check below can only pass on a toast from the next step.
        ShadowToast.reset();
        next();
        // Forward from the newest period reports nothing and shows a toast instead.
        assertEquals(3, sections.size());
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
    }
}
