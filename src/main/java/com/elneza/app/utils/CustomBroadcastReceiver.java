/*
 * A broadcast receiver whose onReceive takes no action for any intent it receives.
 */
package com.elneza.app.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CustomBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
