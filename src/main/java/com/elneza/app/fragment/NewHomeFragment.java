/*
 * An activity with no setup work: it returns the fragment_newhome layout id to its base class and
 * leaves initData empty.
 */
package com.elneza.app.fragment;

import android.os.Bundle;

import cn.droidlover.xdroid.base.XActivity;

import com.elneza.app.R;

public class NewHomeFragment extends XActivity {
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_newhome;
    }
}
