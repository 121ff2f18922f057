package com.elneza.app.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A GridLayoutManager for lists inside a ScrollView. Its auto-measure lays out every item when the
 * parent leaves the height open, so the list takes the full height of all its rows.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        // spanCount is the number of columns in the default vertical orientation.
        super(context, spanCount);
    }
}
