package com.elneza.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates in the server's format "yyyy-MM-dd HH:mm:ss" (red packets' validuntil uses it too).
 */
public class DateTimeUtils {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String currentTime() {
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date());
    }

    /**
     * @return 1 while validUntil is still after now (valid), 0 once it has passed (expired)
     */
    public static long dateDiff(String now, String validUntil) {
        // A new format on every call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
        try {
            // Equal times count as expired. An unreadable date also gives 0.
            return format.parse(validUntil).getTime() > format.parse(now).getTime() ? 1 : 0;
        } catch (ParseException e) {
            return 0;
        }
    }
}
