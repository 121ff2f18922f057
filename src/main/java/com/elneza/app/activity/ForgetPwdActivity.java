/*
 * Forgot-password screen that only supplies its layout; initData does nothing.
 */
package com.elneza.app.activity;

import android.os.Bundle;

import cn.droidlover.xdroid.base.XActivity;

import com.elneza.app.R;

//忘记密码
public class ForgetPwdActivity extends XActivity {

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }
}
