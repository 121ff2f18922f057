/*
 * Runs the checkout screen: it loads the cart, shows the deliverable goods and gift rows, the
 * address and the totals, then works out the amount due and submits the order. getGoodList sets
 * AllMoney to goods plus delivery fee, judge takes the account balance off it, and the result is
 * saved in payMoney. getRedPackage always restarts from payMoney, rebuilds the usable coupon list
 * and takes off the coupon held in BaseApplication's red package fields when it still qualifies.
 * Pressing pay checks the payment mode, the address and the coupon's expiry before gotoPay sends
 * the order. On success gotoPay either fetches the order (mode 0) or opens OnlinePayActivity (mode
 * 1) and closes this screen.
 */
package com.elneza.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.droidlover.xdroid.base.XActivity;
import cn.jeesoft.widget.pickerview.CharacterPickerWindow;
import cn.jeesoft.widget.pickerview.OnOptionChangedListener;

import com.elneza.app.R;
import com.elneza.app.adapter.PayGoodAdapter;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.GoodCarListResult;
import com.elneza.app.bean.GotoPayResult;
import com.elneza.app.bean.RedPackageResult;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.net.OrderNet;
import com.elneza.app.utils.DateTimeUtils;
import com.elneza.app.utils.JsonUtil;
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.StatusBarUtil;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;
import com.elneza.app.widget.HorizontalRecyclerView;
import com.elneza.app.widget.dialog.DialogLoading;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * The payment mode in payment is 1 (wxPay row) by default or 0 (olPay row). Mode 0 zeroes the
 * balance and makes the coupon list empty.
 */
public class LastPayActivity extends XActivity implements View.OnClickListener {

    private RelativeLayout rlAddress;
    private LinearLayout llRemarks, llTime;
    private TextView tvUserName, tvUserPhone, tvUserAddress, tvRemarks;
    private TextView tvAllmoney, tvPeisong, tvToMoney, tvReduce, tvPay, tvCallMe, tvTime;
    private TextView tvRedPackage, tvPayPrice, balance;

    public HorizontalRecyclerView listview;
    /**
     * Last cart response, kept whatever its code. gotoPay serializes it as jsonData and reads
     * orderAmount from it, so it must be set before pay is pressed.
     */
    private GoodCarListResult root;
    private String userId;

    /**
     * Rebuilt in place by each cart load, so the adapter built on the first load can simply be
     * notified.
     */
    private List<GoodCarListResult.ShoppingCartDOList> sureDatas;  //商品
    /**
     * Only coupons that passed the filter in getRedPackage. The coupon screen is opened only when
     * it is non-empty, and the expiry check on pay searches it for the stored coupon id.
     */
    private List<RedPackageResult.RedPackages> redPackagesList;
    private List<String> payList;  //支付
    private List<String> timeList;  //时间
    private List<String> OOSList;
    private PayGoodAdapter goodCarAdapter;
    private GoodCarListResult.BuyUserAddressList addressData;

    private int REQUEST_CODE = 0;
    /**
     * Running amount due, and -1 until the first cart load. It starts as goods plus delivery fee,
     * judge takes the balance off it, and getRedPackage resets it to payMoney before taking any
     * coupon off. gotoPay sends it as amountPaid.
     */
    private double AllMoney = -1;
    // AllMoney after the balance and before any coupon; every coupon reload starts from it.
    private double payMoney = -1;
    /**
     * Static and set from each successful cart load. A value of 0 blocks submission as "no goods
     * chosen", and it is the amount passed to the coupon screen.
     */
    public static double sumAllMoney = 0;

    private DecimalFormat df;   //计算后格式化
    /**
     * Static, set from the submit response and passed on to the next screen.
     */
    public static String orderId = "";
    /**
     * Numeric text that first holds the balance from the cart response (or "0" in mode 0); judge
     * then replaces it with the part of the balance it applied. gotoPay parses it to rebuild
     * msAmount.
     */
    private String balanceNum;
    private RelativeLayout rlParent;
    /**
     * Threshold from the cart response: judge applies the balance only when the amount due is at
     * or above it.
     */
    private double sunFee;
    /**
     * 1 or 0 as set by changeSelectState; the pay button also rejects -1.
     */
    private int payment = 1;
    private LinearLayout olPay;
    private ImageView aliSelect;
    private ImageView wxSelect;
    private ImageView olSelect;
    private LinearLayout wxPay;
    private DialogLoading loading;
    /**
     * Coupon amount taken off on the last coupon reload, 0 when none applied. It is sent as
     * discount.
     */
    private double discountMoney;
    /**
     * Out-of-stock choice, sent as stock. It starts equal to the first OOSList entry, and the
     * llShowMore picker replaces it.
     */
    private String oos="缺货时电话与我沟通";
    private ImageView ivBack;
    private LinearLayout llShowMore;
    /**
     * Delivery time label, sent as serviceDate exactly as shown in the picker. It starts equal to
     * the first timeList entry.
     */
    private String giveTime="立即送达";

    /**
     * Static, so a value set elsewhere is seen here. onResume shows it, gotoPay sends it, and it
     * is cleared only after a successful mode 0 order.
     */
    public static String remarks = "";

    @Override
    public void initData(Bundle savedInstanceState) {
        // An empty userId is still sent to both loaders if none is stored.
        userId = Utils.getSpUtils().getString("userId", "");
        loading = new DialogLoading(LastPayActivity.this);
        initToolbar();
        // Pattern keeps at least one integer digit and exactly two decimals, with a point whatever
        // the device locale, since its text is parsed back with Double.parseDouble.
        df = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.US));

        sureDatas = new ArrayList<GoodCarListResult.ShoppingCartDOList>();
        redPackagesList = new ArrayList<RedPackageResult.RedPackages>();
        payList = new ArrayList<String>();
        timeList = new ArrayList<>();
        timeList.add("立即送达");
        timeList.add("30分钟送达");
        timeList.add("1个小时送达");
        timeList.add("2个小时送达");
        timeList.add("3个小时送达");
        timeList.add("4个小时送达");

        OOSList = new ArrayList<>();
        OOSList.add("缺货时电话与我沟通");
        OOSList.add("其他商品继续配送(缺货商品退款)");
        OOSList.add("有缺货直接取消订单");

        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvUserPhone = (TextView) findViewById(R.id.tvUserPhone);
        tvUserAddress = (TextView) findViewById(R.id.tvUserAddress);
        tvAllmoney = (TextView) findViewById(R.id.tvAllmoney);
        tvPeisong = (TextView) findViewById(R.id.tvPeisong);
        tvRedPackage = (TextView) findViewById(R.id.tvRedPackage);
        tvReduce = (TextView) findViewById(R.id.tvReduce);
        tvTime= (TextView) findViewById(R.id.tvTime);
        tvPay = (TextView) findViewById(R.id.tvPay);
        tvCallMe= (TextView) findViewById(R.id.tvCallMe);
        llTime= (LinearLayout) findViewById(R.id.llTime);
        rlAddress = (RelativeLayout) findViewById(R.id.rlAddress);
        llRemarks = (LinearLayout) findViewById(R.id.llRemarks);
        tvToMoney = (TextView) findViewById(R.id.tvToMoney);
        listview = (HorizontalRecyclerView) findViewById(R.id.listview);
        rlParent= (RelativeLayout) findViewById(R.id.rlParent);
        tvRemarks = (TextView) findViewById(R.id.tv_remarks);
        ivBack= (ImageView) findViewById(R.id.ivBack);
        llShowMore= (LinearLayout) findViewById(R.id.llShowMore);
        wxPay= (LinearLayout) findViewById(R.id.wxPay);
        olPay= (LinearLayout) findViewById(R.id.olPay);
        wxSelect= (ImageView) findViewById(R.id.wxSelect);
        olSelect= (ImageView) findViewById(R.id.olSelect);
        tvPayPrice = (TextView) findViewById(R.id.tvPayPrice);
        balance = (TextView) findViewById(R.id.balance_tv);

        rlAddress.setOnClickListener(this);
        llRemarks.setOnClickListener(this);
        tvToMoney.setOnClickListener(this);
        tvRedPackage.setOnClickListener(this);
        llTime.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        llShowMore.setOnClickListener(this);
        wxPay.setOnClickListener(this);
        olPay.setOnClickListener(this);
        tvCallMe.setText(oos);
        // Selects mode 1 and requests coupons before the first cart load, while payMoney is still
        // -1. Each later cart load requests coupons again.
        changeSelectState(1);
        getGoodList(userId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_last_pay;
    }

    @Override
    protected void onResume() {
        // Reloading the cart here also reloads coupons and re-runs judge, so a coupon, address or
        // remark changed on another screen shows up on return.
        super.onResume();
        getGoodList(userId);
        if (remarks.equals("")) {
            tvRemarks.setText("其他要求");
        } else {
            tvRemarks.setText(remarks);
        }
    }

    /**
     * Only 0 and 1 change anything; any other value is ignored.
     */
    public void changeSelectState(int i){
        if(i==0){
            olSelect.setImageResource(R.mipmap.check);
            wxSelect.setImageResource(R.mipmap.no_select);
            payment = 0;
            balanceNum = "0";
            balance.setText("¥" + 0);
            // The cart reload keeps balanceNum at "0" because payment is already 0. judge then
            // applies min(0, total) = 0, so the balance is not used in this mode.
            getGoodList(userId);
            getRedPackage(userId);

        }else if(i==1){
            olSelect.setImageResource(R.mipmap.no_select);
            wxSelect.setImageResource(R.mipmap.check);
            payment = 1;
            // Unlike mode 0 this reloads only coupons. balanceNum and the balance text keep what
            // the last cart load or mode 0 set until the cart is loaded again.
            getRedPackage(userId);
        }

    }

    /**
     * Only a code of 0 updates totals, goods, address and balance. The coupon request goes out
     * mid-way, but its callback reads payMoney, which this response sets at the end.
     */
    private void getGoodList(final String userId) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userId", userId);
        map.put("merId", BaseApplication.getMerId());
        NetApi.getGoodCarList(map, new JsonCallback<GoodCarListResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                Logger.e("aaaaaaa", e.toString());
                ToastUtil.showShort(LastPayActivity.this, R.string.worongnet);
            }

            @Override
            public void onResponse(GoodCarListResult response, int id) {
                // Cleared before the code check, so any response empties the goods list.
                sureDatas.clear();
                root = response;
                if (response.getCode() == 0) {
                    sumAllMoney = response.getSumAllMoney();

                    // Example: goods 50 plus fee 5 gives AllMoney 55, before balance or coupon.
                    AllMoney = response.getAllMoney() + response.getDistributionFee();
                    sunFee = response.getSumFee();

                    if (response.getBuyUserAddressList().size() != 0) {
                        addressData = response.getBuyUserAddressList().get(0);
                    }

                    // An item is kept only when both toSell and onState equal "00". Items failing
                    // either check are left off the screen and out of the counts given to the
                    // adapter.
                    for (int i = 0; i < response.getShoppingCartDOList().size(); i++) {
                        if (response.getShoppingCartDOList().get(i).getToSell().equals("00") && response.getShoppingCartDOList().get(i).getOnState().equals("00")) {
                            sureDatas.add(response.getShoppingCartDOList().get(i));
                            // An item with exactly one gift entry and selected equal to "01" gets
                            // a synthetic row built from that entry, added right after it. With
                            // zero or several entries, no gift row is added.
                            if (response.getShoppingCartDOList().get(i).getActivityGiveList().size() == 1  && response.getShoppingCartDOList().get(i).getSelected()!=null && response.getShoppingCartDOList().get(i).getSelected().equals("01")) {
                                GoodCarListResult.ShoppingCartDOList data = new GoodCarListResult.ShoppingCartDOList();
                                data.setBuyCount(response.getShoppingCartDOList().get(i).getActivityGiveList().get(0).getBuyCount());
                                data.setGiveGoodsId(response.getShoppingCartDOList().get(i).getActivityGiveList().get(0).getGiveGoodsId());
                                data.setActId(response.getShoppingCartDOList().get(i).getActivityGiveList().get(0).getActId());
                                data.setOtherCount(response.getShoppingCartDOList().get(i).getActivityGiveList().get(0).getOtherCount());
                                data.setPromoter(response.getShoppingCartDOList().get(i).getActivityGiveList().get(0).getPromoter());
                                data.setPersonOrderCount(response.getShoppingCartDOList().get(i).getActivityGiveList().get(0).getPersonOrderCount());
                                data.setFiontu(response.getShoppingCartDOList().get(i).getActivityGiveList().get(0).getFiontu());
                                data.setGoodsName(response.getShoppingCartDOList().get(i).getActivityGiveList().get(0).getGoodsName());
                                // giveCount is text, and parseInt throws if it is not a whole
                                // number.
                                data.setQuantity(Integer.parseInt(response.getShoppingCartDOList().get(i).getActivityGiveList().get(0).getGiveCount()));
                                sureDatas.add(data);
                            }
                        }
                    }
                        // Requested before judge runs, but the callback restarts from payMoney,
                        // which is set below after the balance is applied.
                        getRedPackage(userId);
                    setGoodCarAdapeter(sureDatas.size());
                    if (response.getBuyUserAddressList().size() != 0) {
                        tvUserAddress.setText(response.getBuyUserAddressList().get(0).getCommunity() + response.getBuyUserAddressList().get(0).getBuilding() + response.getBuyUserAddressList().get(0).getFulladd());
                        tvUserPhone.setText(response.getBuyUserAddressList().get(0).getPhone());
                        // Only "0" shows the male title; any other value, including an unexpected
                        // one, shows the female one.
                        if (response.getBuyUserAddressList().get(0).getSex().equals("0")) {
                            tvUserName.setText(response.getBuyUserAddressList().get(0).getConsignee() + "    先生");
                        } else {
                            tvUserName.setText(response.getBuyUserAddressList().get(0).getConsignee() + "    女士");
                        }
                    } else {
                        tvUserAddress.setText("");
                        tvUserPhone.setText("");
                        tvUserName.setText("");
                    }
                    tvAllmoney.setText("¥" + response.getAllMoney());  //商品总钱数
                    tvPeisong.setText("¥" + response.getDistributionFee());  //配送费
                    // balanceNum is refreshed from the server only outside mode 0, so mode 0 keeps
                    // "0" set by changeSelectState.
                    if(payment!=0){
                        balance.setText("¥" + response.getBalance());
                        balanceNum = response.getBalance();
                        }else{
                        balance.setText("¥" + 0);
                        }

                    // judge must run before payMoney is saved so that payMoney holds the total
                    // after the balance. With 55 due and balance 20 (sunFee at or below 55),
                    // payMoney becomes 35.
                    judge(AllMoney);
                    payMoney = AllMoney;
                }
            }
        });
    }

    //商品
    public void setGoodCarAdapeter(int size) {
        // A new horizontal layout manager is set on every call. The adapter is built once, so size
        // reaches it only on the first call, and later calls just notify it of the refilled list.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listview.setLayoutManager(manager);
        if (goodCarAdapter == null) {
            goodCarAdapter = new PayGoodAdapter(sureDatas, this, this,size);
            listview.setAdapter(goodCarAdapter);
        } else {
            goodCarAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each callback starts by resetting AllMoney to payMoney and discountMoney to 0, so repeated
     * reloads never take a coupon off twice.
     */
    public void getRedPackage(String userId) {

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userId", userId);

        NetApi.getRedPackageList(map, new JsonCallback<RedPackageResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                // On failure no coupon applies. The stored coupon id and the tvReduce text are
                // left as they were.
                discountMoney = 0;
                AllMoney = payMoney;
                tvRedPackage.setText("暂无可用优惠券");
            }

            @Override
            public void onResponse(RedPackageResult response, int id) {
                discountMoney = 0;
                AllMoney = payMoney;
                DateTimeUtils.currentTime();

                // When the code is not "0", only the reduction text is cleared; AllMoney stays at
                // payMoney.
                if (response.getCode().equals("0")) {
                    redPackagesList.clear();
                    Logger.e("test", response.getUserRedenvelopesList().size() + "集合内数量");
                    for (int i = 0; i < response.getUserRedenvelopesList().size(); i++) {
                        // A coupon is listed only if delStatus is "0", the payment mode is not 0
                        // and AllMoney meets its minimum. So with payment 0 the list is always
                        // empty and a coupon chosen before is dropped. AllMoney here is the amount
                        // before any coupon.
                        if (response.getUserRedenvelopesList().get(i).getDelStatus().equals("0")
                                && payment != 0
                                && AllMoney >= Double.parseDouble(response.getUserRedenvelopesList().get(i).getSatisfyAmpunt())) {
                            redPackagesList.add(response.getUserRedenvelopesList().get(i));
                        }
                    }
                    Logger.d("asd", "redPackagesList.size()" + redPackagesList.size());
                    // With no usable coupon, the stored choice is replaced by an empty id and the
                    // large sentinel amounts, so the minimum check below cannot pass until a new
                    // coupon is stored.
                    if (redPackagesList.size() == 0) {
                        tvRedPackage.setText("暂无可用优惠券");
                        tvReduce.setText("");
                        BaseApplication.setRedPackageId("");
                        BaseApplication.setSatisfyAmpunt("9999999999999999");
                        BaseApplication.setAmount("9999999999999999");
                    } else{
                        // The stored coupon is applied only when AllMoney reaches its minimum.
                        // Otherwise the count of usable coupons is shown and the stored choice is
                        // reset.
                        if (AllMoney >= Double.parseDouble(BaseApplication.getSatisfyAmpunt())) {
                            tvRedPackage.setText("-¥" + Double.parseDouble(BaseApplication.getAmount()));
                            tvReduce.setText("-¥" + Double.parseDouble(BaseApplication.getAmount()));
                            AllMoney = AllMoney - Double.parseDouble(BaseApplication.getAmount());
                            // Rounds to two decimals after subtracting. Example: 19.99 - 5 in
                            // double arithmetic prints as 14.989999999999998, and formatting turns
                            // it back into 14.99.
                            AllMoney = Double.parseDouble(df.format(AllMoney));
                            discountMoney = Double.parseDouble(BaseApplication.getAmount());
                            tvPayPrice.setText("¥" + AllMoney);
                        } else {
                            tvRedPackage.setText(redPackagesList.size() + "张优惠券");
                            tvReduce.setText("");
                            BaseApplication.setRedPackageId("");
                            BaseApplication.setSatisfyAmpunt("9999999999999999");
                            BaseApplication.setAmount("9999999999999999");

                        }
                    }
                } else {
                    tvReduce.setText("");
                }
            }
        });
    }

    //    判断总价格桥段
    public void judge(double sumAllMoney) {
        // The parameter, passed AllMoney by getGoodList, hides the static sumAllMoney inside this
        // method. With 0 due, or with less due than sunFee, AllMoney, balanceNum and the price
        // text are left unchanged.
        if (sumAllMoney != 0) {

            Logger.e("test", "sumAllMoney" + sumAllMoney + "sunFee" + sunFee);
            if (sumAllMoney >= sunFee) {
                // balanceNum must hold a numeric string by now. It is set from the cart response,
                // or to "0" for payment 0, and parseDouble throws on null or non-numeric text.
                // The balance pays at most the amount due, and balanceNum keeps the part it pays,
                // so a balance at or above the total leaves 0 to pay and is not overdrawn.
                double balance = Math.min(Double.parseDouble(balanceNum), AllMoney);
                balanceNum = String.valueOf(balance);
                AllMoney = AllMoney - balance;
                tvPayPrice.setText("¥" + AllMoney);
                if (AllMoney >= 0) {
                    tvToMoney.setBackgroundColor(getResources().getColor(R.color.btn_sginIn_bg_select));
                } else {
                    Toast.makeText(context, "支付金额不能小于0", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Needs root from a cart load and numeric balanceNum text, since parseDouble throws otherwise.
     * The loading dialog is hidden in both callbacks.
     */
    private void gotoPay() {
        loading.show();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("jsonData", JsonUtil.toJson(root, 1));
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        map.put("merId", BaseApplication.getMerId());
        // orderAmount is the goods total from the response without delivery fee, balance or
        // coupon, unlike amountPaid.
        map.put("orderAmount", String.valueOf(root.getAllMoney()));
        map.put("amountPaid", String.valueOf(AllMoney));
        double balance=Double.parseDouble(balanceNum);
        // Sum of the cash due and the balance applied. Example: 25 due after a 10 coupon plus 20
        // balance gives msAmount 45, with discount 10 and orderAmount 50.
        map.put("msAmount", String.valueOf(AllMoney + balance));
        map.put("discount", String.valueOf(discountMoney));
        map.put("payment", String.valueOf(payment));
        map.put("trading", "0");
        map.put("serviceDate", giveTime);
        map.put("remarks", remarks);
        map.put("stock", oos);
        // Both branches send the stored id, which is empty when no coupon is chosen.
        if (BaseApplication.getRedPackageId().equals("")) {
            map.put("redEnvelopesId", "");
        } else {
            map.put("redEnvelopesId", BaseApplication.getRedPackageId());
        }
        NetApi.gotoPay(map, new JsonCallback<GotoPayResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                loading.hide();
            }

            @Override
            public void onResponse(GotoPayResult response, int id) {
                Logger.e("gotopay",response.toString());
                loading.hide();
                if (response.getCode().equals("0")) {
                    orderId = response.getOrderId();
                    // Mode 0 ends here: it flags the cart as changed, clears remarks and fetches
                    // the new order. Mode 1 hands orderId and the amount due to OnlinePayActivity.
                    if (payment == 0) {
                        ToastUtil.showShort(LastPayActivity.this, "提交订单成功");
                        BaseApplication.isGoodCarChange = true;
                        remarks = "";
                        OrderNet.getMyOrder(LastPayActivity.this, Utils.getSpUtils().getString("userId", ""),orderId);
                        finish();
                    } else {
                        Intent intent = new Intent(LastPayActivity.this, OnlinePayActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("price", String.valueOf(AllMoney));
                        startActivity(intent);
                        finish();
                    }
                    // finish() does not stop this method, so the coupon choice is reset after
                    // either branch. A failed response keeps the coupon choice.
                    BaseApplication.setRedPackageId("");
                    BaseApplication.setSatisfyAmpunt("9999999999999999");
                    BaseApplication.setAmount("9999999999999999");
                } else {
                    ToastUtil.showShort(LastPayActivity.this, response.getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The flag is set before the address screen opens and cleared in onActivityResult. The
            // address shown is refreshed by the cart reload in onResume.
            case R.id.rlAddress:
                BaseApplication.isGetAddress = true;
                Intent intent = new Intent(this, AddressActivity.class);
                intent.putExtra("WHEREFROM", 1);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.llRemarks:
                startActivity(new Intent(this, RemarksActivity.class));
                break;
            case R.id.tvToMoney:
                String currentTime2 = DateTimeUtils.currentTime();

                // Checks run in order: goods chosen, payment mode, then a non-empty address text,
                // which stays empty until a cart load returns an address.
                if (sumAllMoney == 0) {
                    ToastUtil.showShort(LastPayActivity.this, "您还未选购商品");
                } else {  //限制页面提交
                    // Guards the -1 value for payment; the selection code only sets 0 or 1.
                    if (payment == -1) {
                        ToastUtil.showShort(LastPayActivity.this, "请选择支付方式");
                    } else if(tvUserAddress.getText().toString().equals("")) {
                        ToastUtil.showShort(LastPayActivity.this, "请选择收货地址");
                    }else {
                        Log.e("currentTime2",""+currentTime2);
                        // Only the stored coupon is checked for expiry, and only if it is still in
                        // the filtered list. If none matches, the order is sent as is.
                        for (int i = 0; i < redPackagesList.size(); i++) {
                            if (BaseApplication.getRedPackageId().equals(redPackagesList.get(i).getId())) {
                                Logger.d("ASDASDASD", "" + DateTimeUtils.dateDiff(currentTime2, redPackagesList.get(i).getValiduntil()));

                                // A day difference of 0 counts as expired. The coupon amount is
                                // added back, rounded to two decimals and shown, and the chosen
                                // coupon is reset to the sentinel values. The list is then reloaded
                                // and submission stops, so the user must press pay again.
                                if (DateTimeUtils.dateDiff(currentTime2, redPackagesList.get(i).getValiduntil()) == 0) { //过期
                                    ToastUtil.showShort(LastPayActivity.this, "红包已过期");
                                    AllMoney += Double.parseDouble(BaseApplication.getAmount());
                                    AllMoney = Double.parseDouble(df.format(AllMoney));
                                    tvPayPrice.setText("¥" + AllMoney);
                                    BaseApplication.setRedPackageId("");
                                    BaseApplication.setSatisfyAmpunt("9999999999999999");
                                    BaseApplication.setAmount("9999999999999999");
                                    getRedPackage(userId);
                                    return;
                                }
                            }
                        }
                        gotoPay();
                    }
                }
                break;
            case R.id.tvRedPackage:
                // With no usable coupon, the tap does nothing. The coupon screen gets sumAllMoney,
                // not the amount after the balance.
                if (redPackagesList.size() != 0) {
                    startActivity(new Intent(this, RedpackageActivity.class).putExtra("money", sumAllMoney));
                }
                break;
            case R.id.wxPay:
                changeSelectState(1);
                break;
            case R.id.olPay:
                changeSelectState(0);
                break;
            case R.id.llTime:
                // Picks a delivery time label. The picker opens on the first option each time,
                // whatever was chosen before.
                CharacterPickerWindow mOptions3 = new CharacterPickerWindow(this);
                mOptions3.setPicker(timeList);
                mOptions3.setSelectOptions(0);
                mOptions3.setOnoptionsSelectListener(new OnOptionChangedListener() {

                    @Override
                    public void onOptionChanged(int options1, int option2, int options3) {
                        tvTime.setText("收货时间:" + timeList.get(options1));
                        giveTime = timeList.get(options1);
                    }
                });
                mOptions3.showAtLocation(rlParent, Gravity.BOTTOM, 0, 0);
                break;
            // Clears the stored coupon before leaving, so the next checkout does not start with it
            // applied.
            case R.id.ivBack:
                BaseApplication.setRedPackageId("");
                BaseApplication.setSatisfyAmpunt("9999999999999999");
                BaseApplication.setAmount("9999999999999999");
                finish();
                break;
            case R.id.llShowMore:

                CharacterPickerWindow mOptions4 = new CharacterPickerWindow(this);
                mOptions4.setPicker(OOSList);
                mOptions4.setSelectOptions(0);
                mOptions4.setOnoptionsSelectListener(new OnOptionChangedListener() {

                    @Override
                    public void onOptionChanged(int options1, int option2, int options3) {

                        // Each of the three options stores its own label; the list has only these
                        // three entries.
                        switch (options1){
                            case 0:
                                oos=OOSList.get(options1);
                                break;
                            case 1:
                                oos=OOSList.get(options1);
                                break;
                            case 2:
                                oos=OOSList.get(options1);
                                break;
                        }
                        tvCallMe.setText(oos);
                    }
                });
                mOptions4.showAtLocation(rlParent, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseApplication.isGetAddress = false;

        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String address = bundle.getString("address");
            String name = bundle.getString("name");
            String phone = bundle.getString("phone");
            String addressId = bundle.getString("addressId");
            Logger.e("test", address + name + phone + addressId);
        }
    }

    /**
     * Sets the fixed title and status bar colour. This back view only closes the screen and leaves
     * the stored coupon as it is.
     */
    private void initToolbar() {
        StatusBarUtil.titleColor(this);//设置标题固定颜色
        Toolbar toolbar= (Toolbar) findViewById(R.id.toolbar);
        TextView tvTitle= (TextView) toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText("结算订单");
        View ivBack= toolbar.findViewById(R.id.ivBack);
        // initData later sets the activity as listener on the view that findViewById(R.id.ivBack)
        // returns. If that is this same view, the onClick case, which also clears the coupon,
        // replaces this listener.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LastPayActivity.this.finish();
            }
        });
    }
}
