/*
 * Decides where the app opens. On the first start the config flag is written and the guide is
 * shown. On later starts, if a store id is saved, the home page data is preloaded and passed to
 * MainActivity. Otherwise, or if that request fails, MainActivity opens without data.
 */
package com.elneza.app.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.droidlover.xdroid.base.XActivity;

import com.elneza.app.R;
import com.elneza.app.bean.HomePageResult;
import com.elneza.app.constant.Constant;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.Utils;

import java.util.LinkedHashMap;

import okhttp3.Call;

/**
 * 启动页：首次启动进入引导页，否则预加载首页数据后进入主页
 */
public class LaunchActivity extends XActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        Utils.init(this);
        // An empty config value marks the first start. Storing "1" means the guide is skipped from
        // then on.
        if (Utils.getSpUtils().getString(Constant.CONFIGFILE, "").equals("")) {
            Utils.getSpUtils().put(Constant.CONFIGFILE, "1");
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
            return;
        }
        String merId = Utils.getSpUtils().getString("merId", "");
        if (merId.equals("")) {
            // With no store chosen yet, nothing can be preloaded.
            toMain(null);
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("merId", merId);
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        NetApi.homePage(map, new JsonCallback<HomePageResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                // A failed preload still opens the main screen, just without data.
                toMain(null);
            }

            @Override
            public void onResponse(HomePageResult response, int id) {
                toMain(response);
            }
        });
    }

    private void toMain(HomePageResult result) {
        Intent intent = new Intent(this, MainActivity.class);
        if (result != null) {
            // The extra is only attached when a response exists, so MainActivity has to handle its
            // absence.
            intent.putExtra("HomePageResult", result);
        }
        startActivity(intent);
        // Finishing removes this screen, so Back from the main screen does not return to it.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_launch;
    }
}
