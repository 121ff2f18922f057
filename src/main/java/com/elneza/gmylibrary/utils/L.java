/*
 * Static wrappers around android.util.Log. Overloads without a tag parameter log under the fixed
 * KEY tag, and the others use the caller's tag. Each one calls toString on the message, so a null
 * message throws NullPointerException.
 */
package com.elneza.gmylibrary.utils;

import android.util.Log;

/**
 * Log工具类
 */
public class L {
    /**
     * The fixed tag for i, e, d and both w overloads, so filtering on it shows only their output.
     */
    private static final String KEY = "--Main--";

    public static void i(Object obj) {
        Log.i(KEY, obj.toString());
    }

    public static void e(Object obj) {
        Log.e(KEY, obj.toString());
    }

    public static void d(Object obj) {
        Log.d(KEY, obj.toString());
    }

    public static void w(Object obj) {
        Log.w(KEY, obj.toString());
    }

    public static void w(Object obj, Throwable tr) {
        Log.w(KEY, obj.toString(), tr);
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, msg.toString());
    }

    public static void d(String tag, Object msg) {
        Log.i(tag, msg.toString());
    }

    public static void e(String tag, Object msg) {
        Log.i(tag, msg.toString());
    }

    public static void v(String tag, Object msg) {
        Log.i(tag, msg.toString());
    }
}
