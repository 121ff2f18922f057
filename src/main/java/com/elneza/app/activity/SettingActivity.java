/*
 * Settings screen that shows the cache size, clears the cache and logs the user out. initData
 * initialises Utils and the push agent, then sets up the toolbar and the two rows, and onClick
 * handles both rows. Login state is read from the stored userId. Logging out deletes the push
 * alias named by the stored userName and blanks the stored profile keys before the screen closes.
 */
package com.elneza.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XActivity;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.elneza.app.R;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.utils.CleanMessageUtil;
import com.elneza.app.utils.StatusBarUtil;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;

public class SettingActivity extends XActivity implements View.OnClickListener{

    private View toolbar;
    private TextView tvCleanMsg;
    private LinearLayout llMsg;
    private LinearLayout llExit;
    private PushAgent mPushAgent;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Utils is initialised first because initViews and onClick read stored values through
        // Utils.getSpUtils().
        Utils.init(getApplicationContext());
        mPushAgent = PushAgent.getInstance( getApplicationContext());
        mPushAgent.onAppStart();
        initToolbar();
        initViews();
    }

    private void initViews() {
        tvCleanMsg = (TextView) findViewById(R.id.tvCleanMsg);
        llMsg = (LinearLayout) findViewById(R.id.llMsg);
        llExit = (LinearLayout) findViewById(R.id.llExit);

        try {
            // If computing the cache size throws, the error is only printed and the text view
            // keeps its layout text.
            tvCleanMsg.setText(""+ CleanMessageUtil.getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        llMsg.setOnClickListener(this);
        llExit.setOnClickListener(this);

        // A missing userId reads as the empty default, so a user who never logged in sees no exit
        // row.
        if (Utils.getSpUtils().getString("userId","").equals("")){
            llExit.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    private void initToolbar() {
        StatusBarUtil.titleColor(this);
        toolbar=findViewById(R.id.toolbar);
        ImageView ivBack=(ImageView)toolbar.findViewById(R.id.ivBack);
        TextView tvTitle=(TextView)toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.setting));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llExit:
                //退出登录
                mPushAgent.deleteAlias(Utils.getSpUtils().getString("userName",""), null, new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        Log.e("youmeng", "deleteAlias "+s);
                    }
                });

                Utils.getSpUtils().put("headImg","");
                Utils.getSpUtils().put("nickName","");
                Utils.getSpUtils().put("userName","");
                Utils.getSpUtils().put("userId","");
                Utils.getSpUtils().put("merId","");
                ToastUtil.showShort(getApplicationContext(),R.string.exitaccounttoast);
                llExit.setVisibility(View.INVISIBLE);
                // Sets the shared isFirstLogin flag back to true before the screen closes.
                BaseApplication.isFirstLogin=true;
                finish();
                break;
            case R.id.llMsg:
                // Clears the cache and shows a zero size without recomputing it.
                CleanMessageUtil.clearAllCache(getApplicationContext());
                tvCleanMsg.setText("0K");
                ToastUtil.showShort(getApplicationContext(),R.string.cleanmsg);
                break;
        }
    }
}
