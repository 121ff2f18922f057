/*
 * Lists the signed-in user's saved addresses and lets them add a new one or pass one back to the
 * screen that opened this one. onResume refetches the list each time the screen comes to the
 * front, so an address added in EditAddressActivity appears on return. The server reply decides
 * whether the list or the empty placeholder is visible, and it also updates the static
 * addressListSize. back hands a chosen address to the caller as an activity result.
 */
package com.elneza.app.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XActivity;

import com.elneza.app.R;
import com.elneza.app.adapter.AddressAdapter;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.AddressResult;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.StatusBarUtil;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;
import com.elneza.app.widget.dialog.DialogLoading;

import java.util.LinkedHashMap;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import okhttp3.Call;

/**
 * 个人信息 地址管理界面
 */
public class AddressActivity extends XActivity implements View.OnClickListener{

    private View toolbar;
    private LFRecyclerView rvAddress;
    /**
     * 顶部添加新地址按钮
     */
    private LinearLayout llNewAddress,llParent,ivNo;
    private AddressAdapter adapter;
    /**
     * Public so other code can use the loading dialog; it is created in initToolbar.
     */
    public DialogLoading loading;
    /**
     * Static, so it keeps the count from the last reply and is shared by every instance.
     */
    public static int addressListSize;
    public static String userId;

    @Override
    public void initData(Bundle savedInstanceState) {
        initToolbar();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initData refreshes the list every time this screen returns
        // to the front.
        getMyAddress();
    }

    private void initViews() {
        rvAddress = (LFRecyclerView) findViewById(R.id.rvAddress);
        llNewAddress = (LinearLayout) findViewById(R.id.llNewAddress);
        llParent = (LinearLayout) findViewById(R.id.llParent);
        ivNo = (LinearLayout) findViewById(R.id.ivNo);
        // A one-column grid, so items stack as a single vertical list.
        rvAddress.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        llNewAddress.setOnClickListener(this);
    }

    public void getMyAddress(){
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // When no userId is stored, an empty string is sent and the server's reply decides what is
        // shown.
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        NetApi.getMyaddress(map, new JsonCallback<AddressResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), R.string.worongnet);
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(AddressResult response, int id) {
                Logger.e("test",response.getMsg());
                // The code is compared as a string, so a null code throws here. On "0" a user without
                // addresses may get no list at all: the size is then 0.
                if(response.getCode().equals("0")){
                    addressListSize = response.getBuyUserAddress() == null ? 0 : response.getBuyUserAddress().size();
                }else{
                    ivNo.setVisibility(View.VISIBLE);
                    llParent.setVisibility(View.GONE);
                    addressListSize = 0;
                    Utils.getSpUtils().put("merId","");
                    Utils.getSpUtils().put("address","");
                    BaseApplication.setMerId("");
                }
                // Visibility is set again from the list itself, so a "0" reply with an empty or
                // missing list still shows the placeholder.
                if(response.getBuyUserAddress() != null && response.getBuyUserAddress().size() != 0){
                    ivNo.setVisibility(View.GONE);
                    llParent.setVisibility(View.VISIBLE);
                    // Each reply builds a new adapter instead of updating the old one.
                    adapter = new AddressAdapter(response.getBuyUserAddress(), getApplicationContext(),AddressActivity.this);
                    rvAddress.setAdapter(adapter);
                    rvAddress.setNoDateShow();
                    // Pull refresh is turned off; reloading happens through onResume.
                    rvAddress.setRefresh(false);
                }else {
                    ivNo.setVisibility(View.VISIBLE);
                    llParent.setVisibility(View.GONE);
                }
            }
        });
    }




    @Override
    public int getLayoutId() {
        return R.layout.activity_address;
    }

    /**
     * 设置ToolBar
     */
    private void initToolbar() {
        loading = new DialogLoading(this);
        StatusBarUtil.titleColor(this);
        toolbar = findViewById(R.id.toolbar);
        ImageView ivBack = (ImageView) toolbar.findViewById(R.id.ivBack);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.address));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llNewAddress://新地址
                // Starts EditAddressActivity with type "new" and expects no result; the list
                // reloads through onResume on return.
                Intent i = new Intent(getApplicationContext(), EditAddressActivity.class);
                i.putExtra("type", "new");
                startActivity(i);
                break;
        }
    }

    /**
     * 传递值
     */
    public void back(String address,String name,String phone,String addressId){
        // Packs the four strings under fixed keys, returns them with RESULT_OK to the activity
        // that started this one, clears BaseApplication.isGetAddress and closes the screen.
        Bundle b = new Bundle();
        b.putString("address",address);
        b.putString("name",name);
        b.putString("phone",phone);
        b.putString("addressId",addressId);
        Intent i = new Intent();
        i.putExtras(b);
        setResult(RESULT_OK,i);
        BaseApplication.isGetAddress = false;
        finish();
    }
}
