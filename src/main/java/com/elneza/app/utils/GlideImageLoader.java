package com.elneza.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elneza.app.R;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads the banner's (and the product page's) image URLs with Glide.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path must be a String URL. The same image shows while loading and after a failure.
        Glide.with(context).load((String) path).placeholder(R.mipmap.error_good).error(R.mipmap.error_good).into(imageView);
    }
}
