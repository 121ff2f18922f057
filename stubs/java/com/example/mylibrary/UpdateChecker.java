/*
 * Stand-in for the update-checker module com.example.mylibrary.UpdateChecker (not served by any
 * registry): a check started by the user, with a progress dialog, answered with the update dialog.
 */
package com.example.mylibrary;

import android.content.Context;

public class UpdateChecker {

    public static void checkForDialog(Context context) {
        new CheckUpdateTask(context, 1, true).execute();
    }
}
