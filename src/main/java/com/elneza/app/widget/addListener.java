/*
 * Callback for adding to a cart, given a group position and an ImageView.
 */
package com.elneza.app.widget;

import android.widget.ImageView;

public interface addListener  {
    void addCart(int groupPosition, ImageView imageView);
}
