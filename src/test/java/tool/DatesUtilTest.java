package tool;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

/**
 * The date rules the screens rest on: the cycle day count (HomeListFragment), the month end of
 * the history query (BPHistoryDataActivity) and the week bounds of the date bar.
 */
public class DatesUtilTest {
    private static Date at(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(text);
    }

    @Test
    public void diffDaysCountsCalendarDaysIgnoringTheTime() throws Exception {
        assertEquals(1, DatesUtil.getDiffDays(at("2024-03-09 23:59"), at("2024-03-10 00:01")));
        assertEquals(0, DatesUtil.getDiffDays(at("2024-03-10 18:00"), at("2024-03-10 00:00")));
        assertEquals(29, DatesUtil.getDiffDays(at("2024-02-01 12:00"), at("2024-03-01 08:00")));
        assertEquals(-3, DatesUtil.getDiffDays(at("2024-01-02 00:00"), at("2023-12-30 23:00")));
        // next cycle start: the period start plus the cycle length
        assertEquals(DatesUtil.setTimeType(5, at("2024-03-27 10:00")),
                DatesUtil.setTimeType(5, DatesUtil.getNextDay(at("2024-02-28 10:00"), 28)));
    }

    @Test
    public void monthEndIsTheLastDayOfThatMonth() {
        assertEquals("-29", DatesUtil.setDataEnd(2024, 2));
        assertEquals("-28", DatesUtil.setDataEnd(2023, 2));
        assertEquals("-30", DatesUtil.setDataEnd(2024, 4));
        assertEquals("-31", DatesUtil.setDataEnd(2024, 12));
    }

    @Test
    public void weeksRunMondayToSundayAndStepFromAnyDayOfTheWeek() throws Exception {
        // 2024-03-10 is a Sunday: it closes the week that began on Monday 03-04
        assertEquals("2024-03-04", DatesUtil.setTimeType(5, DatesUtil.getBeginDayOfWeek(at("2024-03-10 09:00"))));
        assertEquals("2024-03-10", DatesUtil.setTimeType(5, DatesUtil.getEndDayOfWeek(at("2024-03-10 09:00"))));
        assertEquals("2024-02-26", DatesUtil.setTimeType(5, DatesUtil.getBeginDayOfLastWeek("2024-03-10")));
        assertEquals("2024-03-03", DatesUtil.setTimeType(5, DatesUtil.getEndDayOfLastWeek("2024-03-04")));
        assertEquals("2024-03-11", DatesUtil.setTimeType(5, DatesUtil.getNextDayOfLastWeek("2024-03-10")));
        assertEquals("2024-03-17", DatesUtil.setTimeType(5, DatesUtil.getEndNextDayOfLastWeek("2024-03-04")));
        assertEquals("2024-03-01", DatesUtil.setdivisionData("2024-03-01 00:00:00", 0, 10));
    }
}
