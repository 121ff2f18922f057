/*
 * Edits the logged-in user's profile. On every resume it reloads the nickname and head image from
 * the server and the phone from preferences, so changes made in ModifyNameAcivity or
 * RegisterActivity show up on return. Row taps open those screens or the system image picker. A
 * picked image is copied into a cache file and uploaded. The returned url is then saved through
 * UpDateUserInfo together with the nickname from the last load.
 */
package com.elneza.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XActivity;

import com.bumptech.glide.Glide;
import com.elneza.app.R;
import com.elneza.app.bean.FileResult;
import com.elneza.app.bean.MineResult;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.net.UpDateUserInfo;
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.StatusBarUtil;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;
import com.elneza.app.widget.RoundImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;

import okhttp3.Call;

/**
 * Profile screen: head image, nickname, bound phone and password of the logged-in user.
 */
public class UserInfoActivity extends XActivity implements View.OnClickListener {
    /** The user whose profile is edited; ModifyNameAcivity and UpDateUserInfo read it. */
    public static String userId;
    /**
     * Request code that marks the image picker's result in onActivityResult.
     */
    private static final int PICK_HEAD = 1;
    private RoundImageView ivHead;
    private TextView tvNickName, tvPhone;
    /**
     * Holds the nickname from the last successful load so a head-image update sends it back
     * unchanged. It is "" if no load has succeeded yet.
     */
    private String nickName = "";

    @Override
    public void initData(Bundle savedInstanceState) {
        // Set before any other screen opens from here, because they read the static field.
        userId = Utils.getSpUtils().getString("userId", "");
        StatusBarUtil.titleColor(this);
        View toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.tvTitle)).setText(R.string.account_userinfo);
        ((ImageView) toolbar.findViewById(R.id.ivBack)).setOnClickListener(this);
        ivHead = (RoundImageView) findViewById(R.id.ivHead);
        tvNickName = (TextView) findViewById(R.id.tvNickName);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        findViewById(R.id.rlHead).setOnClickListener(this);
        findViewById(R.id.rlNickName).setOnClickListener(this);
        findViewById(R.id.rlPhone).setOnClickListener(this);
        findViewById(R.id.rlPwd).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The phone comes from the stored userName, not from the server response.
        tvPhone.setText(Utils.getSpUtils().getString("userName", ""));
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userId", userId);
        NetApi.getUserInfo(map, new JsonCallback<MineResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), R.string.worongnet);
            }

            @Override
            public void onResponse(MineResult response, int id) {
                if (response.getCode().equals("0")) {
                    nickName = response.getBuyUserDO().getNickName();
                    tvNickName.setText(nickName);
                    // The bundled head image shows while loading and when the url fails.
                    Glide.with(UserInfoActivity.this).load(response.getBuyUserDO().getHeadsImg()).placeholder(R.mipmap.head).error(R.mipmap.head).into(ivHead);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.rlHead:
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_HEAD);
                break;
            case R.id.rlNickName:
                startActivity(new Intent(this, ModifyNameAcivity.class));
                break;
            case R.id.rlPhone:
                startActivity(new Intent(this, RegisterActivity.class).putExtra("type", "绑定手机"));
                break;
            case R.id.rlPwd:
                startActivity(new Intent(this, RegisterActivity.class).putExtra("type", "更换密码"));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a uri are ignored.
        if (requestCode != PICK_HEAD || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Every pick overwrites the same cache file.
        File file = new File(getCacheDir(), "headsImg.jpg");
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks. n is the number of bytes read, and -1 ends the loop at
            // end of stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            Logger.e("test", e.toString());
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        NetApi.upDateImg(file, map, new JsonCallback<FileResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), R.string.worongnet);
            }

            @Override
            public void onResponse(FileResult response, int id) {
                if (response.getCode().equals("0")) {
                    // The uploaded image's address becomes the user's head image.
                    UpDateUserInfo.upUserInfo(getApplicationContext(), response.getUrl(), userId, nickName, "", "", "");
                    // The new image is shown immediately from the returned url, without waiting
                    // for a reload.
                    Glide.with(UserInfoActivity.this).load(response.getUrl()).placeholder(R.mipmap.head).error(R.mipmap.head).into(ivHead);
                } else {
                    ToastUtil.showShort(getApplicationContext(), response.getMsg());
                }
            }
        });
    }
}
