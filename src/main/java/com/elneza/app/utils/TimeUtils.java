package com.elneza.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Turns the server's "yyyy-MM-dd HH:mm:ss" times into epoch milliseconds.
 */
public class TimeUtils {

    /**
     * @return the point in time as an epoch-millisecond string, "0" when it cannot be read
     */
    public static String getPointTime(String time) {
        try {
            // Parsed in the device's default time zone, so the same text gives different epochs in
            // different zones.
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime());
        } catch (ParseException e) {
            return "0";
        }
    }
}
