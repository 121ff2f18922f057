/*
 * Runs the points mall. It shows the user's points, taken from the intent extra, and lists the
 * goods that points can buy, handing that list to IntegralGoodListAdapter. When an exchange also
 * needs cash, payType lets the user pick Alipay or WeChat, and pay asks the server for payment
 * parameters. WeChat parameters go straight into a PayReq. Alipay runs PayTask on a worker thread
 * and sends its result back through mHandler. On that main-thread path, a successful Alipay
 * payment refreshes the points with upDateIntegral.
 */
package com.elneza.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XActivity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elneza.app.R;
import com.elneza.app.adapter.IntegralGoodListAdapter;
import com.elneza.app.alipay.PayResult;
import com.elneza.app.bean.IntegralGoodList;
import com.elneza.app.bean.MineResult;
import com.elneza.app.constant.Constant;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.StatusBarUtil;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 积分商城: the user's points (extra "integral"), the goods that points buy, and the way to the
 * exchange records. IntegralGoodListAdapter places the orders and calls back payType (cash part)
 * and upDateIntegral.
 */
public class IntegralMallActivity extends XActivity {

    private TextView tvIntegral;
    private RecyclerView recyclerView;

    @Override
    public void initData(Bundle savedInstanceState) {
        initToolbar();
        // Runs before the Utils.getSpUtils read in upDateIntegral.
        Utils.init(getApplicationContext());
        tvIntegral = (TextView) findViewById(R.id.tvIntegral);
        // This text stays as it was passed in until upDateIntegral replaces it with the server's
        // value.
        tvIntegral.setText(getIntent().getStringExtra("integral"));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        NetApi.integralList(new JsonCallback<IntegralGoodList>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                ToastUtil.showShort(IntegralMallActivity.this, R.string.worongnet);
            }

            @Override
            public void onResponse(IntegralGoodList response, int id) {
                if (response.getCode().equals("0")) {
                    // The adapter is only created on code "0"; otherwise the list stays empty and
                    // the server message is shown.
                    recyclerView.setAdapter(new IntegralGoodListAdapter(IntegralMallActivity.this, response.getIntegralGoodsList()));
                } else {
                    ToastUtil.showShort(IntegralMallActivity.this, response.getMsg());
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_mall;
    }

    /**
     * Re-reads the user's points after an exchange.
     */
    public void upDateIntegral() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        NetApi.getUserInfo(map, new JsonCallback<MineResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(MineResult response, int id) {
                if (response.getCode().equals("0")) {
                    tvIntegral.setText(response.getBuyUserDO().getIntegral());
                }
            }
        });
    }

    /**
     * Lets the user pay the cash part of an exchange order with Alipay or WeChat.
     */
    public void payType(final String orderId, final String price) {
        // The title shows the cash part, so a price of "12.50" reads "¥12.50". Item 0 is Alipay
        // and item 1 is WeChat.
        new AlertDialog.Builder(this)
                .setTitle("¥" + price)
                .setItems(new String[]{getString(R.string.mine_alipay), getString(R.string.mine_wxpay)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // orderType: 2 is Alipay, 1 is WeChat (as in OnlinePayActivity)
                                pay(which == 0 ? 2 : 1, orderId, price);
                            }
                        })
                .show();
    }

    private void pay(final int payment, String orderId, String price) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("orderType", String.valueOf(payment));
        map.put("orderId", orderId);
        map.put("price", price);
        // openId is always sent empty from this screen.
        map.put("openId", "");
        // As for orders, the server's success code here is "1".
        NetApi.integralPay(map, new JsonCallback<com.elneza.app.bean.PayResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                ToastUtil.showShort(IntegralMallActivity.this, R.string.worongnet);
            }

            @Override
            public void onResponse(com.elneza.app.bean.PayResult response, int id) {
                // Any code other than "1" only shows the message. With payment 1 (WeChat) the
                // whole result is used; otherwise only payUrl is passed to Alipay as the order
                // string.
                if (!response.getCode().equals("1")) {
                    ToastUtil.showShort(IntegralMallActivity.this, response.getMsg());
                } else if (payment == 1) {
                    wxPay(response.getResult());
                } else {
                    aliPay(response.getResult().getPayUrl());
                }
            }
        });
    }

    private void aliPay(final String orderInfo) {
        // payV2 waits for the Alipay flow to end, so it runs on its own thread. Its result map is
        // then posted to mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(IntegralMallActivity.this).payV2(orderInfo, true);
                // The handler ignores the what value 0; only obj, the result map, is read.
                mHandler.sendMessage(mHandler.obtainMessage(0, result));
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // 9000 means paid
            if (TextUtils.equals(new PayResult((Map<String, String>) msg.obj).getResultStatus(), "9000")) {
                ToastUtil.showShort(IntegralMallActivity.this, "支付成功");
                // Only this Alipay path refreshes the points from this class; wxPay just sends its
                // request.
                upDateIntegral();
            } else {
                ToastUtil.showShort(IntegralMallActivity.this, "支付失败");
            }
        }
    };

    private void wxPay(com.elneza.app.bean.PayResult.PayTypeResult result) {
        // The app is registered under Constant.WX_ID before the request is sent with that same id.
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constant.WX_ID, false);
        api.registerApp(Constant.WX_ID);
        PayReq req = new PayReq();
        req.appId = result.getAppid();
        req.partnerId = result.getPartnerid();
        req.prepayId = result.getPrepayid();
        req.nonceStr = result.getNoncestr();
        req.timeStamp = result.getTimestamp();
        // Sign=WXPay is the fixed package value the WeChat SDK expects for an app payment.
        req.packageValue = "Sign=WXPay";
        req.sign = result.getSign();
        api.sendReq(req);
    }

    private void initToolbar() {
        StatusBarUtil.titleColor(this);
        View toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.tvTitle)).setText(R.string.mine_integral_mall);
        TextView tvRight = (TextView) toolbar.findViewById(R.id.tvRight);
        // The right-hand toolbar text opens the exchange records.
        tvRight.setText(R.string.mine_record);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IntegralMallActivity.this, RecordExchangeActivity.class));
            }
        });
        ((ImageView) toolbar.findViewById(R.id.ivBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
