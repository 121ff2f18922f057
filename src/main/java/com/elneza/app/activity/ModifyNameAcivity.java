/*
 * Lets the user edit a nickname and submit it. The toolbar's right-hand text submits, the clear
 * icon empties the field and the back icon closes the screen. onClick trims the entry and shows a
 * prompt when it is empty. Otherwise it runs checkName, which uses nameFormat, and only when that
 * passes calls upUserInfo. upUserInfo posts the change and closes the activity when the server
 * answers with code "0". The user id is read from the static UserInfoActivity.userId, so that
 * field must already hold the id before this screen submits.
 */
package com.elneza.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XActivity;

import com.elneza.app.R;
import com.elneza.app.bean.UserResult;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.StatusBarUtil;
import com.elneza.app.utils.ToastUtil;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class ModifyNameAcivity extends XActivity implements View.OnClickListener {
    private View toolbar;
    private ImageView ivClear;
    private EditText etNickName;

    @Override
    public void initData(Bundle savedInstanceState) {
        initToolbar();
        initViews();
    }

    private void initViews() {
        ivClear = (ImageView) findViewById(R.id.ivClear);
        etNickName = (EditText) findViewById(R.id.etNickName);

        ivClear.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modityname;
    }

    private void initToolbar() {
        StatusBarUtil.titleColor(this);
        toolbar = findViewById(R.id.toolbar);
        ImageView ivBack = (ImageView) toolbar.findViewById(R.id.ivBack);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        TextView tvRight = (TextView) toolbar.findViewById(R.id.tvRight);
        tvTitle.setText(getResources().getString(R.string.modityname));
        tvRight.setText(R.string.ok);
        tvRight.setTextColor(getResources().getColor(R.color.btn_sginIn_bg_select));
        tvRight.setOnClickListener(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClear:
                etNickName.setText("");
                break;
            case R.id.tvRight:
                // Trimming turns an entry of only spaces into an empty string, so it gets the
                // empty-input toast and never reaches checkName.
                String nickName = etNickName.getText().toString().trim();
                if (nickName == null || nickName.equals("")) {
                    ToastUtil.showShort(getApplicationContext(), R.string.input_nickname);
                } else {
                    if (checkName(nickName)) {
                        // Only the nickname carries a value here: sex, userName and birthday are
                        // sent as empty strings and headsImg as null.
                        upUserInfo(getApplicationContext(), null, UserInfoActivity.userId, nickName, "", "", "");
                    }
                }

                break;
        }
    }

    /**
     * 修改个人信息的方法
     */
    public void upUserInfo(Context context, String headerImg, String userid, String nickName, String sex, String name, String age) {
        // LinkedHashMap keeps the keys in the order they are put.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The id sent is read from UserInfoActivity.userId when the request is built.
        map.put("userId", UserInfoActivity.userId);
        map.put("nickName", nickName);
        map.put("sex", sex);
        map.put("userName", name);
        map.put("birthday", age);
        map.put("headsImg", headerImg);
        NetApi.upDate(null, map, new JsonCallback<UserResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                // A failed request is only logged, so the screen stays open with the text still in
                // the field.
                Logger.e("test", e.toString() + "个人信息修改");
            }

            @Override
            public void onResponse(UserResult response, int id) {
                // The server's message is toasted whatever the code, and only code "0" closes the
                // screen.
                ToastUtil.showShort(getApplicationContext(), response.getMsg());
                if (response.getCode().equals("0")) {
                    //修改成功
                    finish();
                }
            }
        });
    }

    /**
     * 验证用户昵称
     */
    public boolean checkName(String trim) {
        boolean isOK = false;
        // The 2 to 16 length test repeats the bound inside nameFormat and counts Java chars. So
        // "ab" passes, while "a" or a 17-character name fails and shows the rule toast below.
        if (!TextUtils.isEmpty(trim) && trim.length() >= 2 && trim.length() <= 16 && nameFormat(trim)) {
            isOK = true;
        } else {
            ToastUtil.showShort(getApplicationContext(), "昵称不符合规范，2-16个中英文字符、数字");
        }
        return isOK;
    }

    public static boolean nameFormat(String data) {
        Pattern pattern = Pattern
                .compile("^[\u4e00-\u9fa5A-Za-z0-9_]{2,16}$");
        Matcher mc = pattern.matcher(data);
        return mc.matches();
    }
}
