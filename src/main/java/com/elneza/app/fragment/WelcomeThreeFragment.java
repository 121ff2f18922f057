/*
 * Shows the third welcome page and turns its text view into a button that opens LaunchActivity and
 * closes the hosting activity.
 */
package com.elneza.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XFragment;

import com.elneza.app.R;
import com.elneza.app.activity.LaunchActivity;

public class WelcomeThreeFragment extends XFragment {
    @Override
    public void initData(Bundle savedInstanceState) {
        ImageView imageView=(ImageView) rootView.findViewById(R.id.welcome_image);
        imageView.setImageResource(R.mipmap.new03);
        TextView textview=(TextView)rootView.findViewById(R.id.textview);
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LaunchActivity.class);
                startActivity(intent);

                // Finishing the host removes the welcome pages from the back stack, so pressing
                // Back in LaunchActivity does not return here.
                getActivity().finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome_fragment_three;
    }
}
