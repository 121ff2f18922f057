package com.elneza.app.utils;

import android.content.Context;

/**
 * dp to pixel conversion for the current screen density.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 3dp at density 1.5 is 4.5, giving 5px.
        return (int) (dpValue * scale + 0.5f);
    }
}
