/*
 * Shows the user's orders as a paged list filtered by one status tab. setCheck picks the first tab
 * from the intent's "index" extra. Every reload (onResume, pull to refresh, a change of tab)
 * resets pageIndex to 0, empties the shared mDatas list and calls getMyOrder, while load more only
 * raises pageIndex. getMyOrder appends each page to mDatas and creates the OrderAdapter on the
 * first successful reply. The public tellPhone asks for CALL_PHONE when needed and starts a call;
 * it keeps the number in telephone so the call can still be placed once the permission answer
 * arrives.
 */
package com.elneza.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XActivity;

import com.elneza.app.R;
import com.elneza.app.adapter.OrderAdapter;
import com.elneza.app.bean.OrderListResult;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.StatusBarUtil;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;
import com.elneza.app.widget.MyRadioOrder;
import com.elneza.app.widget.dialog.DialogLoading;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import okhttp3.Call;

public class OrderAcitvity extends XActivity implements View.OnClickListener {

    @Override
    public void initData(Bundle savedInstanceState) {
        // The list is created here because onResume and every reload clear it without checking for
        // null.
        mDatas = new ArrayList<>();
        initToolbar();
        initViews();
        // setCheck comes after initViews because it checks the radio views found there. It also
        // sets orderStatus, which every request sends.
        setCheck();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen always reloads from page 0, and this is also where the first
        // load happens, since initData requests nothing.
        pageIndex = 0;
        mDatas.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getMyOrder();
    }

    public void getMyOrder() {
        // Load more is turned back on for each request; a reply with an empty page turns it off
        // again.
        recyclerView.setLoadMore(true);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        map.put("orderStatus", orderStatus);
        // Pages count from 0. The first request sends "0" and each onLoadMore sends the next
        // number.
        map.put("page", String.valueOf(pageIndex));
        // An answer for a tab the user has left since is dropped.
        final String status = orderStatus;
        NetApi.getMyOrder(map, new JsonCallback<OrderListResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                // Example: a request made on "dfk" that answers after the user moved to "dsh"
                // fails this test and leaves the dsh list untouched.
                if (!status.equals(orderStatus)) {
                    return;
                }
                Logger.e("Exception", e.toString());
                ToastUtil.showShort(getApplicationContext(), R.string.worongnet);
                ivNoOrder.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(OrderListResult response, int id) {
                if (!status.equals(orderStatus)) {
                    return;
                }
                String footStr = "上拉加载更多";
                if (response.getCode() == 0) {
                    // An empty page marks the end: load more stops and the footer text changes. On
                    // page 0 the empty-order image replaces the list.
                    if (response.getOrderList().size() == 0) {
                        footStr = "亲，我也是有底线的";
                        recyclerView.setLoadMore(false);
                        if (pageIndex == 0) {
                            ivNoOrder.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                    } else {
                        // Pages are appended, so mDatas keeps growing through load more until the
                        // next reset.
                        mDatas.addAll(response.getOrderList());
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        ivNoOrder.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    // The adapter is built on the first successful response; later pages only
                    // notify it, so the list keeps its place. The list itself is the shared mDatas.
                    if (adapter == null) {
                        adapter = new OrderAdapter(OrderAcitvity.this, mDatas);
                        recyclerView.setAdapter(adapter);
                    }
                } else {
                    // A non-zero code shows the empty-order image even when earlier pages are
                    // already in the list.
                    ivNoOrder.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                // Both spinners are stopped and the footer set on every reply that reaches this
                // point, whatever its code.
                recyclerView.stopRefresh(true);
                recyclerView.stopLoadMore();
                recyclerView.setFootText(footStr);
            }
        });
    }

    private String orderStatus;

    private void setCheck() {
        // Index 0 to 4 selects a tab and its status. Any other value checks no tab and leaves
        // orderStatus unset.
        int index = getIntent().getIntExtra("index", 0);
        switch (index) {
            case 0:
                order_radio_all.setChecked(true);
                orderStatus = "";
                break;
            case 1:
                order_radio_dfk.setChecked(true);
                orderStatus = "dfk";
                break;
            case 2:
                order_radio_dsh.setChecked(true);
                orderStatus = "dsh";
                break;
            case 3:
                order_radio_ywc.setChecked(true);
                orderStatus = "ywc";
                break;
            case 4:
                order_radio_yqx.setChecked(true);
                orderStatus = "yqx";
                break;
            default:
                break;
        }

    }

    private int pageIndex = 0;
    private LFRecyclerView recyclerView;
    private MyRadioOrder order_radio_all, order_radio_dfk, order_radio_dsh, order_radio_ywc, order_radio_yqx;
    private ImageView ivNoOrder;


    private void initViews() {
        recyclerView = (LFRecyclerView) findViewById(R.id.recyclerView);
        order_radio_all = (MyRadioOrder) findViewById(R.id.order_radio_all);
        order_radio_dfk = (MyRadioOrder) findViewById(R.id.order_radio_dfk);
        order_radio_dsh = (MyRadioOrder) findViewById(R.id.order_radio_dsh);
        order_radio_ywc = (MyRadioOrder) findViewById(R.id.order_radio_ywc);
        order_radio_yqx = (MyRadioOrder) findViewById(R.id.order_radio_yqx);
        recyclerView = (LFRecyclerView) findViewById(R.id.recyclerView);
        ivNoOrder = (ImageView) findViewById(R.id.ivNoOrder);
        recyclerView.setLoadMore(true);
        recyclerView.setRefresh(true);
        // One column, so the grid lays the orders out as a single vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        recyclerView.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh repeats the same reset that onResume and the tab clicks perform.
                pageIndex = 0;
                mDatas.clear();
                // No adapter yet when the first load failed.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getMyOrder();
            }

            @Override
            public void onLoadMore() {
                // pageIndex is raised before the request, so page 0 is followed by 1, 2 and so on,
                // each appended to mDatas.
                pageIndex++;
                getMyOrder();
            }
        });
        order_radio_all.setOnClickListener(this);
        order_radio_dfk.setOnClickListener(this);
        order_radio_dsh.setOnClickListener(this);
        order_radio_ywc.setOnClickListener(this);
        order_radio_yqx.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }


    private DialogLoading loading;

    private void initToolbar() {
        //参数初始化
        loading = new DialogLoading(this);
        StatusBarUtil.titleColor(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView ivBack = (ImageView) toolbar.findViewById(R.id.ivBack);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.allorder));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Public list. The adapter holds this same instance, so it must be cleared and refilled, not
     * replaced, or the adapter would keep showing the old list.
     */
    public List<OrderListResult.OrderList> mDatas;
    private OrderAdapter adapter;

    @Override
    public void onClick(View view) {
        // Tapping the tab already selected does nothing; another tab starts again from page 0.
        switch (view.getId()) {
            case R.id.order_radio_all:
                // Each case runs the same reset: check the radio, set the status, return to page
                // 0, clear the list, notify the adapter if one exists, then request.
                if (!orderStatus.equals("")) {
                    order_radio_all.setChecked(true);
                    orderStatus = "";
                    pageIndex = 0;
                    mDatas.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    getMyOrder();
                }

                break;
            case R.id.order_radio_dfk:
                if (!orderStatus.equals("dfk")) {
                    order_radio_dfk.setChecked(true);
                    orderStatus = "dfk";
                    pageIndex = 0;
                    mDatas.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    getMyOrder();
                }

                break;
            case R.id.order_radio_dsh:
                if (!orderStatus.equals("dsh")) {
                    order_radio_dsh.setChecked(true);
                    orderStatus = "dsh";
                    pageIndex = 0;
                    mDatas.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    getMyOrder();
                }

                break;
            case R.id.order_radio_yqx:
                if (!orderStatus.equals("yqx")) {
                    order_radio_yqx.setChecked(true);
                    orderStatus = "yqx";
                    pageIndex = 0;
                    mDatas.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    getMyOrder();
                }

                break;
            case R.id.order_radio_ywc:
                if (!orderStatus.equals("ywc")) {
                    order_radio_ywc.setChecked(true);
                    orderStatus = "ywc";
                    pageIndex = 0;
                    mDatas.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    getMyOrder();
                }

                break;
        }
    }

    /**
     * Request code that onRequestPermissionsResult matches to resume the call.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    /**
     * Keeps the number from tellPhone until the permission answer comes in.
     */
    private String telephone;

    public void tellPhone(String str) {
        telephone = str;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // When a rationale is due, the user is sent to this app's settings page instead of
            // being asked again. No call starts on this path.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                ToastUtil.showShort(this, R.string.phonepress);
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else {
            // Permission already held, so the call starts at once.
            CallPhone(str);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this request code is handled; any other is left to super.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CallPhone(telephone);
                } else {
                    ToastUtil.showShort(this, R.string.phonepress);
                }
                return;
            }
        }
    }

    private void CallPhone(String expressPhoneNumber) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL dials directly rather than opening the dialer, which is why tellPhone needs
        // the CALL_PHONE permission first.
        Uri data = Uri.parse("tel:" + expressPhoneNumber);
        intent.setData(data);
        startActivity(intent);
    }
}
