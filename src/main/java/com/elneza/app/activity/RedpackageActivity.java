/*
 * Lists the user's red packages under two tabs, one for usable packages and one for the rest, fed
 * from a single server request. initData reads the "money" extra and calls getRedPackage, which
 * clears both lists, fetches the packages and sorts each into newList or oldList by comparing the
 * current time with its valid-until date. setCheck then marks a tab and builds a new
 * RedPackageAdapter over the chosen list, passing the selectable flag, the money amount and this
 * activity. If the request fails, neither list is filled and no tab is redrawn. If the code is not
 * "0" or nothing is usable, the scroll area is hidden and the empty view is shown.
 */
package com.elneza.app.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XActivity;

import com.elneza.app.R;
import com.elneza.app.adapter.RedPackageAdapter;
import com.elneza.app.bean.RedPackageResult;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.DateTimeUtils;
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.StatusBarUtil;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;
import com.elneza.app.widget.MyRadioOrder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import okhttp3.Call;

public class RedpackageActivity extends XActivity implements  View.OnClickListener{
    /**
     * Always true here and passed into every adapter that setCheck builds.
     */
    private boolean selectable = true;
    /**
     * Amount taken from the "money" extra, or -1 when the extra is absent; it is passed through to
     * the adapter unchanged.
     */
    private double allMoney;
    private LFRecyclerView recyclerView;
    private TextView tvOverdue;
    private LinearLayout llParent;
    private ScrollView scrollView;
    private LinearLayout ivNo;
    /**
     * newList holds the usable packages and oldList the rest; both are reused across loads and
     * emptied at the start of getRedPackage.
     */
    private List<RedPackageResult.RedPackages> newList;
    private List<RedPackageResult.RedPackages> oldList;
    /**
     * Replaced by setCheck on every tab switch; getRedPackage only notifies it after clearing the
     * lists.
     */
    private RedPackageAdapter adapter;

    private MyRadioOrder order_not_used;
    private MyRadioOrder order_already_used ;
    private MyRadioOrder order_expired;

    @Override
    public void initData(Bundle savedInstanceState) {
        allMoney = getIntent().getDoubleExtra("money", -1);
        // Utils is initialised before getRedPackage reads the userId through it.
        Utils.init(getApplicationContext());
        initViews();
        initToolbar();
        // Both lists must exist before getRedPackage runs, because it clears them first.
        oldList =new ArrayList<>();
        newList =new ArrayList<>();
        getRedPackage();

    }

    private void getRedPackage() {
        // The lists are cleared before the request so a reload does not append to earlier results.
        newList.clear();
        oldList.clear();
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
        LinkedHashMap<String, String> map = new LinkedHashMap();
        // An empty string is sent when no userId is stored.
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        NetApi.getRedPackageList(map, new JsonCallback<RedPackageResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), R.string.worongnet);
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(RedPackageResult response, int id) {
                Logger.e("test", response.getCode() + response.getMsg());
                // The time is read once, so every package in one answer is compared against the
                // same moment.
                String currentTime = DateTimeUtils.currentTime();
                if (response.getCode().equals("0")) {

                    Logger.e("test", response.getUserRedenvelopesList().size() + "集合内数量");
                // a dateDiff of 1 puts the red package into the usable list, anything else into the expired list
                for (int i=0;i<response.getUserRedenvelopesList().size();i++){
                    Log.e("tag",""+DateTimeUtils.dateDiff(currentTime,response.getUserRedenvelopesList().get(i).getValiduntil()));
                    if (DateTimeUtils.dateDiff(currentTime,response.getUserRedenvelopesList().get(i).getValiduntil())==1){
                        newList.add(response.getUserRedenvelopesList().get(i));
                    }else {
                        Log.e("testTime","currentTime"+currentTime+"getValiduntil"+response.getUserRedenvelopesList().get(i).getValiduntil());
                        oldList.add(response.getUserRedenvelopesList().get(i));
                    }
                }

                    Log.e("newList", "" + newList.size());

                } else {
                    // A code other than "0" skips the loop, leaving both lists empty, and swaps
                    // the list area for the empty view.
                    scrollView.setVisibility(View.GONE);
                    ivNo.setVisibility(View.VISIBLE);

                }
                // This runs for both outcomes: with no usable packages, the whole scroll area
                // gives way to the empty view even when expired packages exist.
                if (newList.size() == 0) {
                    scrollView.setVisibility(View.GONE);
                    ivNo.setVisibility(View.VISIBLE);

                }
                // After every answer the screen returns to the usable tab and rebuilds that tab's
                // adapter.
                setCheck(0);

                // Switches off both the pull-to-refresh and the load-more gestures of the
                // LFRecyclerView.
                recyclerView.setRefresh(false);
                recyclerView.setLoadMore(false);

            }


        });
    }


    private void initViews() {
        recyclerView = (LFRecyclerView) findViewById(R.id.recyclerView);
        tvOverdue = (TextView) findViewById(R.id.tvOverdue);
        llParent = (LinearLayout) findViewById(R.id.llParent);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ivNo = (LinearLayout) findViewById(R.id.ivNo);

       order_not_used = (MyRadioOrder) findViewById(R.id.order_not_used);
        order_already_used = (MyRadioOrder) findViewById(R.id.order_already_used);
        // A grid with one span lays the packages out in a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        tvOverdue.setOnClickListener(this);

        // The not-used tab shows newList and the already-used tab shows oldList, both through
        // setCheck.
        order_not_used.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               setCheck(0);
            }
        });

        order_already_used.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheck(1);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_redpackage;
    }

    /**
     * Sets the toolbar title from a string resource and makes the back icon finish the screen.
     */
    private void initToolbar() {
        StatusBarUtil.titleColor(this);
        View toolbar = findViewById(R.id.toolbar);

        ImageView ivBack = (ImageView) toolbar.findViewById(R.id.ivBack);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.redpackage));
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

        }
    }

    /**
     * Index 0 selects newList and 1 selects oldList; any other value does nothing. The matching
     * tab is checked, and a non-empty list gets the recycler shown with a fresh adapter. An empty
     * list hides the recycler and shows a toast. For example, with 3 usable and 0 expired
     * packages, setCheck(1) hides the list and shows the toast, while the usable adapter stays
     * attached but out of sight.
     */
    private void setCheck(int i){
        switch (i){
            case 0:
                order_not_used.setChecked(true);
                if (newList.size() != 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter = new RedPackageAdapter(newList, getApplicationContext(), selectable, allMoney, this);
                    recyclerView.setAdapter(adapter);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    ToastUtil.showShort(getApplicationContext(),"暂无可用红包");
                }
                break;
            case 1:
                order_already_used.setChecked(true);
                if (oldList.size() != 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter = new RedPackageAdapter(oldList, getApplicationContext(), selectable, allMoney, this);
                    recyclerView.setAdapter(adapter);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    ToastUtil.showShort(getApplicationContext(),"暂无过期红包");
                }


                break;
        }
    }

}
