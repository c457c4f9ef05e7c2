package com.evtevex.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {

    private DateUtils() {
    }

    /**
     * The date the given number of days from now (negative for the past), in the pattern.
     */
    public static String calculateDateByDay(int days, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }
}
