/*
 * Shows the user's balance log. initData binds the views and the back button, then loadDatas sends
 * the stored userId to the balance log endpoint. The whole reply goes to a TodayMoneyAdapter,
 * which fills the list.
 */
package com.elneza.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XActivity;

import com.elneza.app.R;
import com.elneza.app.adapter.TodayMoneyAdapter;
import com.elneza.app.bean.TodayAllIncomeBean;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.Utils;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class BalanceActivity extends XActivity {

    private TextView allMoneyTv;
    private ListView listView;
    private RelativeLayout todayNull;
    private LinearLayout todayMoney;
    private TextView onlineMonetTv,uplineMonetTv;

    @Override
    public void initData(Bundle savedInstanceState) {
        init();
        loadDatas();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_balance;
    }

    private void init(){
        allMoneyTv = (TextView) findViewById(R.id.today_money_all);
        listView = (ListView) findViewById(R.id.today_money_lv);
        todayNull = (RelativeLayout) findViewById(R.id.today_money_null);
        todayMoney = (LinearLayout) findViewById(R.id.today_money_ll);

        ImageView back = (ImageView) findViewById(R.id.today_money_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 请求余额明细，结果用 TodayAllIncomeBean 显示
     */
    protected void loadDatas() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        // Utils is initialised with the application context before its stored preferences are
        // read.
        Utils.init(getApplicationContext());
        // With no stored userId, an empty string is sent.
        String userId = Utils.getSpUtils().getString("userId", "");
        linkedHashMap.put("userId", userId);
        NetApi.balanceLog(linkedHashMap, new JsonCallback<TodayAllIncomeBean>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(final TodayAllIncomeBean response, int id) {
                // The adapter receives the reply object itself, so it decides how to read its
                // fields; each reply replaces any earlier adapter.
                TodayMoneyAdapter adapter = new TodayMoneyAdapter(BalanceActivity.this,response);
                listView.setAdapter(adapter);
            }
        });

    }

}
