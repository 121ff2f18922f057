package com.elneza.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class SystemUtil {

    /**
     * @return endTime - nowTime in milliseconds (both "yyyy-MM-dd HH:mm:ss"), 0 when either cannot be read
     */
    public static long timeDifference(String nowTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            // Negative once endTime has passed. For example, 10:00:00 to 10:01:30 gives 90000.
            return format.parse(endTime).getTime() - format.parse(nowTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
