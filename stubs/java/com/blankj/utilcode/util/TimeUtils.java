// Stand-in for utilcode (1.4-style API), written from the app's callers.
package com.blankj.utilcode.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for utilcode's TimeUtils (1.4: patterns as Strings), on SimpleDateFormat.
 */
public final class TimeUtils {

    /**
     * Pattern used when none is given, e.g. "2018-03-01 09:30:00".
     */
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtils() {
    }

    public static String millis2String(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Parses a time in DEFAULT_PATTERN; -1 when it does not parse.
     */
    public static long string2Millis(String time) {
        try {
            return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
