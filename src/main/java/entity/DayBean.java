/*
 * Holds a start day and an end day as Strings plus a Today flag; the accessors only store and
 * return them, and nothing checks that the start falls before the end.
 */
package entity;

import java.io.Serializable;

public class DayBean implements Serializable {
    private String StartDay;
    private String EndDay;
    private boolean Today;

    public String getStartDay() {
        return StartDay;
    }

    public void setStartDay(String startDay) {
        StartDay = startDay;
    }

    public String getEndDay() {
        return EndDay;
    }

    public void setEndDay(String endDay) {
        EndDay = endDay;
    }

    public boolean isToday() {
        return Today;
    }

    public void setToday(boolean today) {
        Today = today;
    }
}
