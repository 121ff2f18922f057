/*
 * Stand-in for Banner 1.4's com.youth.banner.loader.ImageLoader (the library is served by no registry):
 * the app's subclass loads one banner image into the ImageView that Banner creates for it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
