/*
 * Takes payment for one order. The intent supplies orderId and price, the user picks Alipay or
 * WeChat through changeSelectState, and the pay button asks the server for payment parameters
 * through NetApi.payMoney. When the server answers with code "1", the reply goes to wxPay, which
 * hands a PayReq to the WeChat SDK. Otherwise it goes to aliPay, which runs PayTask.payV2 on a new
 * thread and posts the result to mHandler. The payment field (1 for WeChat, 2 for Alipay) is both
 * the selection state and the orderType sent to the server. Both SDK paths call finish right after
 * handing off the payment.
 */
package com.elneza.app.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.droidlover.xdroid.base.XActivity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elneza.app.R;
import com.elneza.app.alipay.AuthResult;
import com.elneza.app.alipay.PayResult;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.constant.Constant;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.net.OrderNet;
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.StatusBarUtil;
import com.elneza.app.utils.Utils;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

public class OnlinePayActivity extends XActivity {

    /**
     * Static, so each new instance overwrites it. It is set from the intent here and read again by
     * mHandler when the Alipay result arrives.
     */
    public static String orderId;
    String price;

    @Override
    public void initData(Bundle savedInstanceState) {
        initToolbar();
        // A missing extra leaves the value null. The price label then shows "null" and the null
        // values are put into the request map as they are.
        orderId = getIntent().getStringExtra("orderId");
        price = getIntent().getStringExtra("price");
        rlAli = (RelativeLayout) findViewById(R.id.rlAli);
        rlWx = (RelativeLayout) findViewById(R.id.rlWx);
        aliSelect = (ImageView) findViewById(R.id.aliSelect);
        wxSelect = (ImageView) findViewById(R.id.wxSelect);
        rlPay = (RelativeLayout) findViewById(R.id.rlPay);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvPrice.setText("确认支付：¥" + price);
        // Alipay is selected on entry, which matches the initial payment value of 2.
        changeSelectState(0);
        ImageView imageView = (ImageView) findViewById(R.id.ivBack);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSelectState(0);
            }
        });
        rlWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSelectState(1);
            }
        });
        rlPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_online_pay;
    }

    int payment = 2;//1是微信，2是支付宝

    /**
     * Maps the UI index to the check icons and the payment code. Index 0 gives payment 2 (Alipay)
     * and index 1 gives payment 1 (WeChat); any other value changes nothing.
     */
    public void changeSelectState(int payType) {
        if (payType == 0) {
            aliSelect.setImageResource(R.mipmap.check);
            wxSelect.setImageResource(R.mipmap.no_select);
            payment = 2;
        } else if (payType == 1) {
            aliSelect.setImageResource(R.mipmap.no_select);
            wxSelect.setImageResource(R.mipmap.check);
            payment = 1;
        }
    }


    RelativeLayout rlAli, rlWx, rlPay;
    ImageView aliSelect, wxSelect;
    TextView tvPrice;

    /**
     * pay
     */
    private void pay() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The reply is read according to the same payment value: the WeChat path takes the whole
        // result object, the Alipay path only its payUrl.
        map.put("orderType", String.valueOf(payment));
        map.put("orderId", orderId);
        map.put("price", price);
        map.put("openId", "");
        NetApi.payMoney(map, new JsonCallback<com.elneza.app.bean.PayResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                Toast.makeText(OnlinePayActivity.this, R.string.worongnet, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(com.elneza.app.bean.PayResult response, int id) {
                // Any code other than "1" is dropped without a message, and the screen stays open.
                if (response.getCode().equals("1")) {
                    if (payment == 1) {
                        wxPay(response.getResult());
                    } else if (payment == 2) {
                        aliPay(response.getResult().getPayUrl());
                    }
                    // These three BaseApplication values are reset as soon as the payment has been
                    // handed to an SDK, before the SDK reports any outcome.
                    BaseApplication.setRedPackageId("");
                    BaseApplication.setSatisfyAmpunt("9999999999999999");
                    BaseApplication.setAmount("9999999999999999");
                }
            }
        });
    }

    /**
     * alipay
     */
    private void aliPay(final String orderInfo) {
        try {
            Log.i("msp", orderInfo);
            // payV2 blocks until the Alipay flow ends, so it runs on its own thread. It reports
            // back through mHandler, which was created on the main thread and so handles the
            // message there.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(OnlinePayActivity.this);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Log.i("msp", result.toString());
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
            // The activity finishes right after starting the thread. The result toast and order
            // refresh in mHandler therefore run after this screen has already closed.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private IWXAPI api;

    /**
     * wxPay
     */
    private void wxPay(com.elneza.app.bean.PayResult.PayTypeResult result) {
        try {
            // The WeChat API object is created and registered with Constant.WX_ID again on every
            // payment.
            api = WXAPIFactory.createWXAPI(this, Constant.WX_ID, false);
            api.registerApp(Constant.WX_ID);
            PayReq req = new PayReq();
            req.appId = result.getAppid();
            req.partnerId = result.getPartnerid();
            req.prepayId = result.getPrepayid();
            req.nonceStr = result.getNoncestr();
            req.timeStamp = result.getTimestamp();
            // packageValue is fixed. The other request fields are copied from the server's reply
            // without change.
            req.packageValue = "Sign=WXPay";
            req.sign = result.getSign();
            req.extData = "";
            Logger.e("微信支付", "正常调起支付");
            // The boolean from sendReq is only logged, and the activity finishes whatever its
            // value.
            boolean b = api.sendReq(req);
            Logger.e("微信支付", "返回boolean" + b);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Message codes for mHandler; the pay thread in aliPay posts SDK_PAY_FLAG with the result map
     * as obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OnlinePayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // On success the order is fetched again, using the userId from shared
                        // preferences and the static orderId.
                        OrderNet.getMyOrder(OnlinePayActivity.this, Utils.getSpUtils().getString("userId", ""), orderId);
                        finish();
                    } else {
                        Toast.makeText(OnlinePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // The auth code is shown in both the success and the failure toast.
                        Toast.makeText(OnlinePayActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(OnlinePayActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    private void initToolbar() {
        StatusBarUtil.titleColor(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText("订单支付");
    }
}
