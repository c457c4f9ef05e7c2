package com.evtevex.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private TimeUtils() {
    }

    /**
     * The current time in the pattern, e.g. "yyyy-MM-dd HH:mm".
     */
    public static String currentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * Rewrites a time from one pattern to another: "12:30:00", "HH:mm:ss", "HH:mm" gives
     * "12:30". A time that does not match fromPattern is returned unchanged.
     */
    public static String timeToTime(String time, String fromPattern, String toPattern) {
        try {
            Date date = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(time);
            return new SimpleDateFormat(toPattern, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
