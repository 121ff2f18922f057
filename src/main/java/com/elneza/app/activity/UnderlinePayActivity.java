/*
 * Pay screen where the user types an amount and a stored red package discount may be applied
 * before ordering. Every edit of the amount field and every resume call getRedPackage. It fetches
 * the user's red packages and keeps those usable for the typed price. It subtracts the amount held
 * in BaseApplication when the price meets its satisfy amount. The fields price, realPrice and
 * discountMoney hold the typed amount, the amount to pay and the discount. The pay button sends
 * the last two with merId to NetApi.underLinePay, then opens OnlinePayActivity.
 */
package com.elneza.app.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.droidlover.xdroid.base.XActivity;

import com.elneza.app.R;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.RedPackageResult;
import com.elneza.app.bean.TixingResult;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.CashierInputFilter;
import com.elneza.app.utils.DateTimeUtils;
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.StatusBarUtil;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class UnderlinePayActivity extends XActivity implements View.OnClickListener {
    TextView merName;
    EditText etPrice;
    TextView tvRedPackage;
    TextView tvRedPrice;
    TextView tvRealPrice;
    TextView tvPay;

    String merId;
    /**
     * Amount typed by the user, which is 0 while the field is empty.
     */
    double price = 0.00;
    /**
     * Amount left to pay after any discount, which is also sent as the order price.
     */
    double realPrice = 0.00;
    double discountMoney = 0.00;
    /**
     * Red packages from the last response that are not deleted and whose satisfy amount the price
     * meets. The list's size decides whether the picker can open.
     */
    private List<RedPackageResult.RedPackages> redPackagesList;

    @Override
    public void initData(Bundle savedInstanceState) {
        initToolbar();

        // merId is read once here, so later changes to it in BaseApplication do not reach the
        // order.
        merId = BaseApplication.getMerId();

        merName = (TextView) findViewById(R.id.merName);
        etPrice = (EditText) findViewById(R.id.etPrice);
        tvRedPackage = (TextView) findViewById(R.id.tvRedPackage);
        tvRedPrice = (TextView) findViewById(R.id.tvRedPrice);
        tvRealPrice = (TextView) findViewById(R.id.tvRealPrice);
        tvPay = (TextView) findViewById(R.id.tvPay);
        InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = new CashierInputFilter();
        etPrice.setFilters(inputFilters);
        etPrice.addTextChangedListener(new MyGroupedit());

        tvPay.setOnClickListener(this);
        tvRedPackage.setOnClickListener(this);
        redPackagesList = new ArrayList<>();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_underline_pay;
    }

    private void initToolbar() {
        StatusBarUtil.titleColor(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.tvTitle)).setText("优惠买单");
        toolbar.findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPay:
                // realPrice is 0 when the field is empty. It is also 0 when a discount equals the
                // price, for example price 5 with amount 5.
                if (realPrice == 0) {
                    ToastUtil.show(getApplicationContext(), "请输入付款金额", Toast.LENGTH_SHORT);
                } else {
                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    map.put("merId", merId);
                    map.put("userId",Utils.getSpUtils().getString("userId"));
                    // Doubles are sent in Java's string form, for example 45.0 for 45.
                    map.put("price", realPrice+"");
                    map.put("redEnvelopesPrice", discountMoney+"");
                    map.put("payment", "3");

                    NetApi.underLinePay(map, new JsonCallback<TixingResult>() {
                        @Override
                        public void onFail(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(TixingResult response, int id) {
                            if (response.getCode().equals("0")) {
                                Intent intent = new Intent(UnderlinePayActivity.this, OnlinePayActivity.class);
                                intent.putExtra("orderId", response.getOrderId());
                                intent.putExtra("price", realPrice+"");
                                startActivity(intent);
                            }
                        }
                    });
                }
                break;
            case R.id.tvRedPackage:
                // The picker opens only when the last evaluation found a usable red package, and
                // it receives the undiscounted price as money.
                if (redPackagesList.size()!=0)startActivity(new Intent(UnderlinePayActivity.this, RedpackageActivity.class).putExtra("money", price));

                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluates the discount whenever the screen returns, using whatever selection
        // BaseApplication now holds.
        getRedPackage(Utils.getSpUtils().getString("userId"));
    }

    public void getRedPackage(String userId) {
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        map.put("userId",userId);
        NetApi.getRedPackageList(map, new JsonCallback<RedPackageResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                // On failure only the discount is cleared, and realPrice and the displayed prices
                // keep their last values.
                discountMoney = 0.00;
                tvRedPackage.setText("暂无可用优惠券");
            }

            @Override
            public void onResponse(RedPackageResult response, int id) {
                // The discount and realPrice are reset before each evaluation so the discount is
                // never applied twice.
                discountMoney = 0.00;
                realPrice = price;
                DateTimeUtils.currentTime();
                if (response.getCode().equals("0")){
                    // 筛选出满减数量
                    redPackagesList.clear();
                    Logger.e("test", response.getUserRedenvelopesList().size() +"集合内数量");
                    for (int i = 0; i <response.getUserRedenvelopesList().size(); i++) {
                            // An entry is kept when its delStatus is "0" and the price reaches its
                            // satisfy amount. For example, price 50 keeps a package needing 30 and
                            // drops one needing 60. A non-numeric satisfy amount makes parseDouble
                            // throw.
                            if ( response.getUserRedenvelopesList().get(i).getDelStatus().equals("0")&&price >= Double.parseDouble(response.getUserRedenvelopesList().get(i).getSatisfyAmpunt())){
                                redPackagesList.add(response.getUserRedenvelopesList().get(i));
                       }

                    }
                    Logger.d("asd",""+"redPackagesList.size()"+redPackagesList.size());
                    if (redPackagesList.size()==0){
                        tvRedPackage.setText("暂无可用优惠券");
                        tvRedPrice.setText("");
                        tvRealPrice.setText( price+"");
                    }else {
                        // The discount comes from the selection stored in BaseApplication, not
                        // from the list entries; the list only has to be non-empty.
                        if (realPrice >= Double.parseDouble(BaseApplication.getSatisfyAmpunt())){
                            // Shown in the amount's double form, for example -¥5.0.
                            tvRedPrice.setText("-" + "¥" + Double.parseDouble(BaseApplication.getAmount()));
                            // e.g. 50 with amount 5 gives 45.
                            realPrice = realPrice - Double.parseDouble(BaseApplication.getAmount());
                            discountMoney = Double.parseDouble(BaseApplication.getAmount());
                            tvRealPrice.setText(realPrice + "");
                        } else {
                            // When the price is below the selected satisfy amount, the count of
                            // usable packages is shown and the selection is cleared. Its satisfy
                            // amount and amount are set to 9999999999999999, so the comparison
                            // above fails for any smaller price until a new selection is stored.
                            tvRedPackage.setText(redPackagesList.size() + "张优惠券");
                            tvRedPrice.setText("");
                            tvRealPrice.setText( price+"");
                            BaseApplication.setRedPackageId("");
                            BaseApplication.setSatisfyAmpunt("9999999999999999");
                            BaseApplication.setAmount("9999999999999999");
                        }
                    }

                }else {
                    // A non-"0" code leaves the red package label as it was and shows the
                    // undiscounted price.
                    tvRedPrice.setText("");
                    tvRealPrice.setText( price+"");
                }


            }
        });

    }

    //判断实际金额
    class MyGroupedit implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, so each keystroke sends a new red package request. Each
            // response recomputes from the price that is current when it arrives.
            String input = etPrice.getText().toString().trim();
            // 输入框清空时金额视为0
            price = input.isEmpty() ? 0.00 : Double.parseDouble(input);
            // realPrice is overwritten from price again when the response arrives.
            realPrice = input.isEmpty() ? 0.00 : Double.parseDouble(input);
            getRedPackage(Utils.getSpUtils().getString("userId"));
        }
    }


}
