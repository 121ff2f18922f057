/*
 * Shows three guide pages in a ViewPager. Each page is a fragment created once here and returned
 * by position, so the page count is fixed at three.
 */
package com.elneza.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.droidlover.xdroid.base.XActivity;

import com.elneza.app.R;
import com.elneza.app.fragment.WelcomeOneFragment;
import com.elneza.app.fragment.WelcomeThreeFragment;
import com.elneza.app.fragment.WelcomeTwoFragment;

/**
 * 引导页：首次启动时显示三页，最后一页回到启动页
 */
public class WelcomeActivity extends XActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        // The array keeps each fragment instance, and getItem returns it when the fragment manager
        // does not already hold that page.
        final Fragment[] pages = {new WelcomeOneFragment(), new WelcomeTwoFragment(), new WelcomeThreeFragment()};
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }
}
