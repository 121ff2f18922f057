/*
 * Shows toasts from a text or a string resource, with short as the default length.
 */
package com.elneza.app.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class ToastUtil {

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        // The resource id is read as a string first, so an unknown id makes getString throw.
        show(context, context.getResources().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
