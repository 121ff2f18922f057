/*
 * Accepts exactly eleven digits: a 1 first, then 3, 7, 5 or 8 (e.g. 13800000000); null or empty
 * gives false.
 */
package com.elneza.app.utils;

import android.text.TextUtils;

public class PhoneUtils {
    public static boolean isMobileNO(String mobiles) {
        String  telRegex = "[1][3758]\\d{9}";
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        else return mobiles.matches(telRegex);
    }
}
