/*
 * Shows the about screen: a toolbar whose back icon closes the activity, the installed app's
 * version name read from the package manager, and a call to UpdateChecker.checkForDialog once
 * setup is done. initData looks up views from the layout returned by getLayoutId, so those ids
 * must exist in that layout.
 */
package com.elneza.app.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XActivity;

import com.example.mylibrary.UpdateChecker;
import com.elneza.app.R;
import com.elneza.app.utils.StatusBarUtil;

/**
 * 关于我们
 */
public class AboutUsActivity extends XActivity {

    private View toolbar;
    private TextView versionNum;

    @Override
    public void initData(Bundle savedInstanceState) {
        initToolbar();
        versionNum = (TextView) findViewById(R.id.versionNum);
        // getVersionName throws if the package lookup fails; the error is only printed, and the
        // text view keeps whatever the layout gave it.
        try {
            versionNum.setText(this.getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        UpdateChecker.checkForDialog(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.acticty_about_us;
    }

    /**
     * 设置ToolBar
     */
    private void initToolbar() {
        StatusBarUtil.titleColor(this);
        toolbar = findViewById(R.id.toolbar);
        ImageView ivBack = (ImageView) toolbar.findViewById(R.id.ivBack);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.about));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /** 获取版本名 */  
    private String getVersionName() throws Exception  
    {   
        PackageManager packageManager = getPackageManager();  
        // Flag 0 asks for no extra package details, since only versionName is read.
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);  
        return packInfo.versionName;  
    }  
}
