/*
 * Shows the current user's exchange records in a vertical list that can be pulled to reload.
 * initData hooks up the pull-to-refresh listener, builds the request parameters once from the
 * stored userId and starts the first load. onRefresh repeats the same request with that same map.
 * Each successful answer swaps in a new adapter over the returned order list, and both success and
 * failure stop the refresh spinner.
 */
package com.elneza.app.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XActivity;

import com.elneza.app.R;
import com.elneza.app.adapter.RecordExchangeAdapter;
import com.elneza.app.bean.RecordExchangeBean;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.StatusBarUtil;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;
import com.elneza.app.widget.FullyGridLayoutManager;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class RecordExchangeActivity extends XActivity implements      SwipeRefreshLayout.OnRefreshListener{

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    FullyGridLayoutManager fullyGridLayoutManager;
    /**
     * Request parameters are built once in initData and reused by every load, so the userId is
     * read only when the screen is created.
     */
    LinkedHashMap map;

    @Override
    public void initData(Bundle savedInstanceState) {
        initToolbar();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout.setOnRefreshListener(this);
        map = new LinkedHashMap();
        map.put("userId", Utils.getSpUtils().getString("userId"));

        // Shows the spinner for the first load; the answer or a failure turns it off.
        swipeRefreshLayout.setRefreshing(true);
        // This only starts the request; the list is filled later, in the callback.
        loadRecordExchange();

      LinearLayoutManager llm =   new LinearLayoutManager(getApplicationContext());

        recyclerView.setLayoutManager(llm);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_record_exchange;
    }

    @Override
    public void onRefresh() {
        loadRecordExchange();
    }
    /**
     * Sends the record request with the shared map. A success builds a new adapter over
     * getIntegralOrderList instead of updating the old one, so each refresh rebuilds the whole
     * list. A failure leaves the previous list on screen and shows a network-error toast.
     */
    public void loadRecordExchange(){

        NetApi.recordExchange(map, new JsonCallback<RecordExchangeBean>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                Log.e("alimama", ""+e.toString());
                ToastUtil.showShort(getApplicationContext(), R.string.worongnet);
                // The spinner is stopped here as well, so a failed pull does not leave it
                // spinning.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(RecordExchangeBean response, int id) {

                Log.e("alimama", ""+response.getIntegralOrderList().size());

                RecordExchangeAdapter adapter=new RecordExchangeAdapter(response.getIntegralOrderList(),getApplicationContext());
                recyclerView.setAdapter(adapter);
                swipeRefreshLayout.setRefreshing(false);

            }
        });
    }


    /**
     * Looks up the back icon and title inside the toolbar view; tapping the back icon closes this
     * screen.
     */
    private void initToolbar() {
        StatusBarUtil.titleColor(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        ImageView ivBack = (ImageView) toolbar.findViewById(R.id.ivBack);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText("兑换记录");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
