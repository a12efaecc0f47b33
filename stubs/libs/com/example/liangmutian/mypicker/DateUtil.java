/*
 * Stand-in for the date helpers of the mypicker library (com.example.liangmutian.mypicker), which
 * no registry here serves: today's date and the parts of a "yyyy-MM-dd" text.
 */
package com.example.liangmutian.mypicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtil {

    /** Year, month (1-12) and day of a "yyyy-MM-dd" text (anything after the day is ignored). */
    public static List<Integer> getDateForString(String date) {
        String[] parts = date.trim().split("[- ]");
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            list.add(Integer.parseInt(parts[i]));
        }
        return list;
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** Today as "yyyy-MM-dd". */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }
}
