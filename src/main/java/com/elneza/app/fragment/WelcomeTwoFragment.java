/*
 * Shows the second welcome page by loading image new02 into the welcome_image view of its layout.
 */
package com.elneza.app.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import cn.droidlover.xdroid.base.XFragment;

import com.elneza.app.R;

public class WelcomeTwoFragment extends XFragment {
    @Override
    public void initData(Bundle savedInstanceState) {
        // The cast assumes welcome_image is an ImageView in activity_welcome_fragment_two; any
        // other view type throws ClassCastException.
        ImageView imageView=(ImageView) rootView.findViewById(R.id.welcome_image);
        imageView.setImageResource(R.mipmap.new02);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome_fragment_two;
    }
}
