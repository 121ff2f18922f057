/*
 * Keeps the application context and one lazily created SPUtils for the preferences file "elneza";
 * init must run before getSpUtils.
 */
package com.elneza.app.utils;

import android.content.Context;

/**
 * 工具类初始化：保存 Application 的 Context，提供 SharedPreferences
 */
public class Utils {

    private static Context context;
    private static SPUtils spUtils;

    public static void init(Context context) {
        if (Utils.context != context.getApplicationContext()) {
            Utils.context = context.getApplicationContext();
            // A new application context drops the old SPUtils so the next call builds one for it.
            spUtils = null;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static SPUtils getSpUtils() {
        if (spUtils == null) {
            spUtils = new SPUtils(context, "elneza");
        }
        return spUtils;
    }
}
