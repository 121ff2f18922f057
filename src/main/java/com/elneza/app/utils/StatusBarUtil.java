/*
 * Colors the status bar and switches its icons to the dark style, each only on an Android version
 * that supports it; titleColor combines the two with white.
 */
package com.elneza.app.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elneza.app.R;

/**
 * 状态栏颜色
 */
public class StatusBarUtil {

    /**
     * 标题栏页面：白色状态栏，深色图标
     */
    public static void titleColor(Activity activity) {
        setStatusBarColor(activity, R.color.white);
        StatusBarLightMode(activity);
    }

    public static void setStatusBarColor(Activity activity, int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent flag would cover the chosen color, so it is cleared and the window
            // is told to draw the bar background itself.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, colorId));
        }
    }

    /**
     * 状态栏深色图标，返回是否设置成功
     */
    public static int StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // The light-bar flag is added to the existing flags, not replacing them; below Android
            // M nothing changes and 0 is returned.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return 1;
        }
        return 0;
    }
}
