/*
 * Holds the log tag "slide" and whether verbose logging for that tag was enabled when the class
 * loaded.
 */
package com.elneza.app.widget;

import android.util.Log;

public class SlideDebug {
    public static final String TAG = "slide";
    public static final boolean DEBUG = Log.isLoggable(TAG, Log.VERBOSE);
}
