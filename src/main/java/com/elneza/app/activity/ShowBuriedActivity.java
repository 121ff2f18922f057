/*
 * Screen that loads the current user's goods list from NetApi.showBuried and shows it in a
 * two-column grid. initData first finds the list view. initToolbar then sets the title and back
 * button and also builds the request map, so it must run before showBuried sends that map. The
 * response callback creates the grid layout manager and adapter only when the code is "0". With
 * any other code the list stays without an adapter.
 */
package com.elneza.app.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XActivity;

import com.elneza.app.R;
import com.elneza.app.adapter.ShowBuriedAdapter;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.ShowBuriedResult;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.StatusBarUtil;
import com.elneza.app.utils.Utils;
import com.elneza.app.widget.RecycleViewDivider;

import java.util.LinkedHashMap;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import okhttp3.Call;

public class ShowBuriedActivity extends XActivity {

    private View toolbar;
    private LFRecyclerView recyclerView;
    /**
     * Request parameters userId and merId, filled in by initToolbar.
     */
    private LinkedHashMap<String,String> map;
    private ShowBuriedAdapter adapter;
    private GridLayoutManager layoutManager;
    @Override
    public void initData(Bundle savedInstanceState) {
        initView();
        initToolbar();
        showBuried();
        // One-pixel dividers in the line colour are added in both directions, so grid cells are
        // separated vertically and horizontally.
        recyclerView.addItemDecoration(new RecycleViewDivider(getApplicationContext(), LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.line)));
        recyclerView.addItemDecoration(new RecycleViewDivider(getApplicationContext(), LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.line)));
    }

    public void showBuried() {
        NetApi.showBuried(map, new JsonCallback<ShowBuriedResult>() {

            @Override
            public void onFail(Call call, Exception e, int id) {
                // Failures are only logged, and the list is left as it was.
                Logger.e("onFail",""+e.toString());
            }

            @Override
            public void onResponse(ShowBuriedResult response, int id) {
                // Any other code leaves the list without an adapter or a layout manager.
                if (response.getCode().equals("0")){
                    // Pull-to-load-more and pull-to-refresh are both turned off for this list.
                    recyclerView.setLoadMore(false);
                    recyclerView.setRefresh(false);
                    //创建一个网格布局管理器
                    layoutManager = new GridLayoutManager(getApplicationContext(), 2);

                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Items of view type 1 take one of the two columns, so two of them sit
                            // side by side. Any other type takes the full span count of 2 and
                            // fills a row alone.
                            switch(recyclerView.getAdapter().getItemViewType(position)) {
                                case 1:
                                    return 1;
                                default:
                                    return layoutManager.getSpanCount();
                            }
                        }
                    });
                    recyclerView.setLayoutManager(layoutManager);
                    //创建数据适配器
                    adapter = new ShowBuriedAdapter(response.getGoodsList(),ShowBuriedActivity.this,new ShowBuriedAdapter.CustomerAnim() {
                        @Override
                        public void setShopCarAnim(View v, int[] startLocation, int itemType) {

                        }

                        @Override
                        public void cutShopNum() {

                        }
                    });
                    recyclerView.setAdapter(adapter);
                }
            }
        });
    }


    private void initView() {
        recyclerView=(LFRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_buried;
    }

    private void initToolbar() {
        StatusBarUtil.titleColor(this);
        // Utils is initialised here, before the stored userId is read.
        Utils.init(getApplicationContext());
        map=new LinkedHashMap<String, String>();
        // Without a stored user, the userId is sent as the empty string.
        map.put("userId",Utils.getSpUtils().getString("userId",""));
        map.put("merId", BaseApplication.getMerId());
        toolbar=findViewById(R.id.toolbar);
        ImageView ivBack=(ImageView)toolbar.findViewById(R.id.ivBack);
        TextView tvTitle=(TextView)toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.foot));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
