/*
 * Formats dates and computes the day, Monday-to-Sunday week, month and year steps used when paging
 * a date picker. Day bounds come from startOfDay, week bounds come from mondayOf followed by
 * sundayOf for the matching end, and the week methods that take a string go through parseDay.
 * Every calendar here comes from Calendar.getInstance, so results follow the device's default time
 * zone.
 */
package tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类：格式化，以及日期选择器按日、周（周一至周日）、月、年前后切换的计算。
 * 传入 Calendar 的方法中，名字带 Yesterday/Tomorrow/LastMonth/NextMonth/LastYear/NextYear 的会移动该 Calendar，
 * 其余不改动它。
 */
public class DatesUtil {

    /**
     * 按类型格式化日期（0："yyyy-MM-dd HH:mm:ss"，1："yyyy"，2："yyyy-MM"，5："yyyy-MM-dd"；其他同 0）
     */
    public static String setTimeType(int type, Date date) {
        String pattern;
        switch (type) {
            case 1:
                pattern = "yyyy";
                break;
            case 2:
                pattern = "yyyy-MM";
                break;
            case 5:
                pattern = "yyyy-MM-dd";
                break;
            default:
                pattern = "yyyy-MM-dd HH:mm:ss";
                break;
        }
        // A new formatter is made on each call, so concurrent callers never share SimpleDateFormat
        // state; an unlisted type such as 3 falls back to the full pattern.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** 当前时间 */
    public static Calendar getToday() {
        return Calendar.getInstance();
    }

    /** 今年 */
    public static int getNowYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 当前时间 "yyyy-MM-dd HH:mm:ss" */
    public static String getTimeNow() {
        return setTimeType(0, new Date());
    }

    /** 选中的日期（month 从 0 开始，同 Calendar.MONTH） */
    public static Date getSelectDay(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields so the result is midnight; out-of-range values roll over,
        // for example month 12 becomes month 0 of the next year.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    /** 两个日期相差的自然天数（end - begin），不计时分秒 */
    public static int getDiffDays(Date begin, Date end) {
        // Both dates are floored to midnight first, so a begin at 23:59 and an end at 00:01 the
        // next day give 1; the result is negative when end comes before begin.
        Calendar from = startOfDay(begin);
        Calendar to = startOfDay(end);
        // 按各自的时区偏移换算，夏令时切换日也不会少算一天
        long fromDays = (from.getTimeInMillis() + from.get(Calendar.ZONE_OFFSET) + from.get(Calendar.DST_OFFSET)) / 86400000L;
        long toDays = (to.getTimeInMillis() + to.get(Calendar.ZONE_OFFSET) + to.get(Calendar.DST_OFFSET)) / 86400000L;
        return (int) (toDays - fromDays);
    }

    /** date 之后第 days 天（负数为之前） */
    public static Date getNextDay(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /** 某月（month 从 1 开始）最后一天，格式 "-dd"，接在 "yyyy-MM" 之后 */
    public static String setDataEnd(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // getActualMaximum honors leap years, so month 2 gives "-28" or "-29" and month 12 gives
        // "-31"; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "-%02d", calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** 截取字符串 [start, end)，不足 end 时截到末尾 */
    public static String setdivisionData(String data, int start, int end) {
        // A null string, or a start at or past the length, gives "", as in ("abc", 3, 5);
        // otherwise start must be non-negative and end at least start, as substring requires.
        if (data == null || data.length() <= start) {
            return "";
        }
        // end is clamped to the length, so ("abcdef", 2, 10) returns "cdef".
        return data.substring(start, Math.min(end, data.length()));
    }

    /** calendar 当天的结束时刻（calendar 不变） */
    public static Date getEndDayOfYesterDay(Calendar calendar) {
        // Next midnight minus one millisecond, which is 23:59:59.999 of the calendar's own day
        // despite the method name.
        Calendar end = startOfDay(calendar.getTime());
        end.add(Calendar.DAY_OF_MONTH, 1);
        end.add(Calendar.MILLISECOND, -1);
        return end.getTime();
    }

    /** calendar 后退一天，返回那天的开始时刻 */
    public static Date getBeginDayOfYesterday(Calendar calendar) {
        // The passed calendar keeps its time of day and only the returned Date is set to midnight,
        // so repeated calls step back one day each.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return startOfDay(calendar.getTime()).getTime();
    }

    /** calendar 前进一天，返回那天的开始时刻 */
    public static Date getBeginDayOfTomorrow(Calendar calendar) {
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return startOfDay(calendar.getTime()).getTime();
    }

    /** date 所在周的周一（date 为 null 时取本周） */
    public static Date getBeginDayOfWeek(Date date) {
        return mondayOf(date == null ? new Date() : date, 0).getTime();
    }

    /** date 所在周的周日结束时刻（date 为 null 时取本周） */
    public static Date getEndDayOfWeek(Date date) {
        return sundayOf(mondayOf(date == null ? new Date() : date, 0));
    }

    /** "yyyy-MM-dd" 所在周的上一周的周一 */
    public static Date getBeginDayOfLastWeek(String day) {
        return mondayOf(parseDay(day), -1).getTime();
    }

    /** "yyyy-MM-dd" 所在周的上一周的周日 */
    public static Date getEndDayOfLastWeek(String day) {
        return sundayOf(mondayOf(parseDay(day), -1));
    }

    /** "yyyy-MM-dd" 所在周的下一周的周一 */
    public static Date getNextDayOfLastWeek(String day) {
        return mondayOf(parseDay(day), 1).getTime();
    }

    /** "yyyy-MM-dd" 所在周的下一周的周日 */
    public static Date getEndNextDayOfLastWeek(String day) {
        return sundayOf(mondayOf(parseDay(day), 1));
    }

    /** calendar 所在的月（calendar 不变） */
    public static Date getSameMonth(Calendar calendar) {
        return calendar.getTime();
    }

    /** 上个月 */
    public static Date getLastMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps the day, so from day 31 it lands on the last day of a shorter
        // previous month.
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTime();
    }

    /** calendar 后退一个月并返回 */
    public static Date getLastMonth(Calendar calendar) {
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTime();
    }

    /** calendar 前进一个月并返回 */
    public static Date getNextMonth(Calendar calendar) {
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTime();
    }

    /** calendar 之前两个月，即后退一个月后区间的起始月（calendar 不变） */
    public static Date getLastOneMonth(Calendar calendar) {
        // The clone leaves the caller's calendar unmoved.
        Calendar start = (Calendar) calendar.clone();
        start.add(Calendar.MONTH, -2);
        return start.getTime();
    }

    /** 去年 */
    public static Date getLastYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -1);
        return calendar.getTime();
    }

    /** calendar 后退一年并返回 */
    public static Date getLastYear(Calendar calendar) {
        calendar.add(Calendar.YEAR, -1);
        return calendar.getTime();
    }

    /** calendar 前进一年并返回 */
    public static Date getNextYear(Calendar calendar) {
        calendar.add(Calendar.YEAR, 1);
        return calendar.getTime();
    }

    /** calendar 之前两年，即后退一年后区间的起始年（calendar 不变） */
    public static Date getLastOneYear(Calendar calendar) {
        Calendar start = (Calendar) calendar.clone();
        start.add(Calendar.YEAR, -2);
        return start.getTime();
    }

    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** date 所在周之后第 weeks 周的周一零点 */
    private static Calendar mondayOf(Date date, int weeks) {
        Calendar calendar = startOfDay(date);
        // 周日算作一周的最后一天
        int fromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Steps back to Monday, then moves by whole weeks; for a Sunday with weeks -1 that is -7 -
        // 6 = -13 days.
        calendar.add(Calendar.DAY_OF_MONTH, weeks * 7 - fromMonday);
        return calendar;
    }

    private static Date sundayOf(Calendar monday) {
        Calendar sunday = (Calendar) monday.clone();
        // Monday 00:00 plus seven days minus one millisecond is Sunday 23:59:59.999.
        sunday.add(Calendar.DAY_OF_MONTH, 7);
        sunday.add(Calendar.MILLISECOND, -1);
        return sunday.getTime();
    }

    private static Date parseDay(String day) {
        try {
            // Default parsing is lenient, so out-of-range fields roll over; only text that cannot
            // be parsed reaches the catch.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(day);
        } catch (ParseException e) {
            // Rethrown unchecked so callers need no try block, but a bad string still aborts the
            // call.
            throw new IllegalArgumentException("not a yyyy-MM-dd date: " + day, e);
        }
    }
}
