/*
 * Pays a store by scanning. Right away it opens the QR capture screen and then waits in
 * onActivityResult. A scanned code is sent to the server together with the user id. On code "0"
 * the returned store id is stored as the current merchant and the payment screen opens. Every
 * outcome except a result that is not a scan ends by closing this screen.
 */
package com.elneza.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XActivity;

import com.elneza.app.R;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.SanCodeResult;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.StatusBarUtil;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.LinkedHashMap;

import okhttp3.Call;

/**
 * In-store payment by scan: zxing-android-embedded's capture screen reads the store's QR code,
 * scanCode.do checks it, and the store it names is paid in UnderlinePayActivity.
 */
public class SanCodeActivity extends XActivity {

    private TextView tvHint;

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtil.titleColor(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.tvTitle)).setText("扫码付款");
        toolbar.findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvHint = (TextView) findViewById(R.id.tvHint);
        // The scan starts as soon as the screen opens. It reads QR codes only and makes no beep.
        new IntentIntegrator(this).setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                .setPrompt("请扫描商家收款二维码").setBeepEnabled(false).initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that are not from the scanner, and those
        // are passed on to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result == null) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (result.getContents() == null) {
            // The scan was cancelled.
            finish();
        } else {
            // The raw scanned text is shown while the server checks it.
            tvHint.setText(result.getContents());
            sanCode(result.getContents());
        }
    }

    private void sanCode(String code) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        map.put("code", code);
        NetApi.saoCode(map, new JsonCallback<SanCodeResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), R.string.worongnet);
                // A network failure closes the screen after the toast.
                finish();
            }

            @Override
            public void onResponse(SanCodeResult response, int id) {
                if (response.getCode().equals("0")) {
                    // UnderlinePayActivity pays the store held in BaseApplication.
                    BaseApplication.setMerId(response.getMerId());
                    startActivity(new Intent(SanCodeActivity.this, UnderlinePayActivity.class));
                } else {
                    ToastUtil.showShort(getApplicationContext(), response.getMsg());
                }
                // The screen closes in both cases, whether payment opened or the server message
                // was shown.
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_san_code;
    }
}
