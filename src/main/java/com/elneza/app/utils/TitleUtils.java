/*
 * Sets an activity's status bar color on API 21 and up, and only toggles the translucent status
 * flag on API 19 and 20; otherwise it does nothing.
 */
package com.elneza.app.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class TitleUtils {

    public static void setStatusColor(Activity activity, int color) {
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
                activity.getWindow().setStatusBarColor(color);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到5.0
                // The whole int is compared, so only 0xFFFFFF turns translucency on; every other
                // value, 0xFFFFFFFF included, turns it off.
                if (color == 0xFFFFFF) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
        }
    }
}
