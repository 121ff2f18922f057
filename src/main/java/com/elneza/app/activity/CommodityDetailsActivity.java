/*
 * Shows one product passed in through the launching Intent and lets the user change its cart
 * quantity. initData reads the product, fills the views and the price text, then builds the
 * request map that the quantity listeners send. Each add or remove on the AnimShopButton posts the
 * goods id and a type to NetApi.goodAddDel. On success changeButtom recomputes the shown total; on
 * failure the button's count is moved back by one. The checkout text finishes the screen only
 * while the count is not zero.
 */
package com.elneza.app.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XActivity;

import com.mcxtzhang.lib.AnimShopButton;
import com.mcxtzhang.lib.IOnAddDelListener;
import com.elneza.app.R;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.DelAddressResult;
import com.elneza.app.bean.HomeResult;
import com.elneza.app.fragment.HomeFragment;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.net.UpLoadPoint;
import com.elneza.app.utils.GlideImageLoader;
import com.elneza.app.utils.ISlideCallback;
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.StatusBarUtil;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;
import com.elneza.app.widget.SlideDetailsLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;

import okhttp3.Call;

/**
 * 文件描述：商品详情页面
 */
public class CommodityDetailsActivity extends XActivity implements ISlideCallback ,View.OnClickListener{

    private ImageView ivGoodDetails;
    private TextView tvGoodName;
    private TextView tvGoodPrice;
    private TextView tvOldPrice;
    private SlideDetailsLayout mSlideDetailsLayout;
    private TextView tvMore;
    /**
     * The product read from the "good" extra; every view, price and request below reads from it,
     * so it must be set before initViews runs.
     */
    private HomeResult.GoodListResult data;
    private TextView tvBrand, tvSize, tvTaste,tvToMoney,tvGoodsPrice,tvGoodAct,tvNoGood;
    /**
     * Its count is the cart quantity: changeButtom multiplies it by the unit price, and onClick
     * allows checkout only when it is not zero.
     */
    private AnimShopButton animShopButton;

    private LinearLayout llBody;
    @Override
    public void initData(Bundle savedInstanceState) {
        data = (HomeResult.GoodListResult) getIntent().getSerializableExtra("good");
        initToolbar();
        initViews();
        // The map is built after initViews has registered the listeners, but they read it only
        // when they fire, not when they are registered. userId defaults to an empty string when
        // nothing is stored.
        map = new LinkedHashMap<>();
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        map.put("merId", BaseApplication.getMerId());

    }

    private void initViews(){
        ImageView ivBig = (ImageView) findViewById(R.id.ivGood);
        ivGoodDetails = (ImageView) findViewById(R.id.ivGoodDetails);
        tvGoodName = (TextView) findViewById(R.id.tvGoodName);
        tvGoodPrice = (TextView) findViewById(R.id.tvGoodPrice);
        tvOldPrice = (TextView) findViewById(R.id.tvOldPrice);
        tvBrand = (TextView) findViewById(R.id.tvBrand);
        tvSize = (TextView) findViewById(R.id.tvSize);
        tvTaste = (TextView) findViewById(R.id.tvTaste);

        tvNoGood = (TextView) findViewById(R.id.tvNoGood);
        llBody = (LinearLayout) findViewById(R.id.llBody);
        tvGoodsPrice = (TextView) findViewById(R.id.tvGoodsPrice);
        tvToMoney = (TextView) findViewById(R.id.tvToMoney);
        tvGoodAct = (TextView) findViewById(R.id.tvGoodAct);
        tvToMoney.setOnClickListener(this);

        // The promotion tag shows when there is exactly one give activity or exactly one discount
        // activity; if both exist, the give text wins, e.g. buy 2 give 1 is shown as "买2送1".
        if (data.getActivityGiveList().size()==1||data.getActivityDiscountList().size()==1){
            tvGoodAct.setVisibility(View.VISIBLE);
          if (data.getActivityGiveList().size()==1){
            tvGoodAct.setText("买"+data.getActivityGiveList().get(0).getBuyCount()+"送"+data.getActivityGiveList().get(0).getGiveCount());
        }else if (data.getActivityDiscountList().size()==1){
            // The display "discount" is the promo price over the retail price, times 10, to one
            // decimal place. For example, promo price 8.5 and retail 10.0 give 0.85, shown as
            // "8.5折". A non-numeric price throws NumberFormatException; a zero retail price
            // gives no rate, so the tag is hidden.
            double discount = Double.parseDouble(data.getActivityDiscountList().get(0).getDiscount());
            double retailPrice = Double.parseDouble(data.getRetailPrice());
            double sale= discount/retailPrice;
            DecimalFormat df = new DecimalFormat( "0.0");
            //为了防止科学计算法,Double转BigDecimal解决,并且保留一位小数
            if (retailPrice > 0) {
                tvGoodAct.setText(df.format(new BigDecimal(sale*10))+"折");
            } else {
                tvGoodAct.setVisibility(View.GONE);
            }
        }
            
        }else {
            tvGoodAct.setVisibility(View.GONE);
        }
        // With one discount activity the promo price is the main price and the retail price is
        // struck through beside it. Otherwise the retail price is shown, and the advise price is
        // struck through only when it is higher.
        if(data.getActivityDiscountList().size()==1){
            tvGoodPrice.setText(data.getActivityDiscountList().get(0).getDiscount()+"");
            tvOldPrice.setText("¥"+data.getRetailPrice());
        }else{
            tvGoodPrice.setText(data.getRetailPrice()+"");
            // For example, retail 9.9 and advise 12 show "12" struck through; retail 12 and advise
            // 12 leave the old price empty. Both strings must parse as numbers.
            if (Double.parseDouble(data.getRetailPrice())>=Double.parseDouble(data.getAdvisePrice())){
                tvOldPrice.setText("");
            }else {
                tvOldPrice.setText(data.getAdvisePrice()+"");
            }
        }
        GlideImageLoader imageLoader = new GlideImageLoader();
        imageLoader.displayImage(CommodityDetailsActivity.this, data.getFiontu(), ivBig);
        imageLoader.displayImage(CommodityDetailsActivity.this, data.getDetails(), ivGoodDetails);

        tvGoodName.setText(data.getGoodsName());

        // Strikes through whichever old price text was set above, including an empty one.
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mSlideDetailsLayout = (SlideDetailsLayout) findViewById(R.id.slidedetails);
        animShopButton = (AnimShopButton) findViewById(R.id.animShopButton);
        Logger.e("test", "商品详情数量" + data.getQuantity());
        // The starting count comes from the product, so changeButtom must run after it to show the
        // right total, or the "no goods" view when it is zero.
        animShopButton.setCount(data.getQuantity());
        changeButtom();
        animShopButton.setOnAddDelListener(new IOnAddDelListener() {
            @Override
            public void onAddSuccess(int child) {
                // The shared map is reused for every request: goodsId and type are overwritten
                // each time, with "0" for add and "1" for remove.
                map.put("goodsId", data.getGoodsId());
                map.put("type", "0");
                NetApi.goodAddDel(map, new JsonCallback<DelAddressResult>() {
                    @Override
                    public void onResponse(DelAddressResult response, int id) {
                        Logger.e("跳转商品详情页",response.getMsg()+"-"+response.getCode());
                        // The total is refreshed and the point saved only when the server code is
                        // "0". Otherwise the button's count, already raised locally, goes back.
                        if (response.getCode().equals("0")) {
                            // Only on a "0" code is the goods id passed to UpLoadPoint.savePoint
                            // before the total is refreshed.
                            UpLoadPoint.savePoint(getApplicationContext(),data.getGoodsId());
                            changeButtom();

                        } else {
                            ToastUtil.showShort(getApplicationContext(), response.getMsg());
                            // Lowering by one matches the single step the button just added, so
                            // count and server stay in step.
                            animShopButton.setCount(animShopButton.getCount() - 1);
                        }
                    }

                    @Override
                    public void onFail(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), R.string.worongnet);
                        animShopButton.setCount(animShopButton.getCount() - 1);
                    }
                });

            }

            @Override
            public void onAddFailed(int child, FailType failType) {


            }

            @Override
            public void onDelSuccess(int child) {

                // Removal follows the same path as adding, with type "1".
                map.put("goodsId", data.getGoodsId());
                map.put("type", "1");
                NetApi.goodAddDel(map, new JsonCallback<DelAddressResult>() {
                    @Override
                    public void onResponse(DelAddressResult response, int id) {
                        // A non-"0" code only shows the server message and leaves the lowered
                        // count. A network failure instead adds one back.
                        if (response.getCode().equals("0")) {
                            changeButtom();
                        } else {
                            ToastUtil.showShort(getApplicationContext(), response.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), R.string.worongnet);
                        animShopButton.setCount(animShopButton.getCount() + 1);
                    }
                });

            }

            @Override
            public void onDelFaild(int child, FailType failType) {

            }
        });
        tvMore = (TextView) findViewById(R.id.tvMore);
        tvBrand.setText(data.getBrandName());
        tvSize.setText(data.getSize());
        tvTaste.setText(data.getTaste());
    }

    /**
     * A count of zero shows tvNoGood, hides the price body and greys the checkout text. Otherwise
     * it shows the body and sets the total to unit price times count.
     */
    public void changeButtom() {
        if (animShopButton.getCount() == 0) {
            tvNoGood.setVisibility(View.VISIBLE);
            llBody.setVisibility(View.GONE);
            tvToMoney.setBackgroundColor(getResources().getColor(R.color.wai_hui));
        } else {
            tvToMoney.setBackgroundColor(getResources().getColor(R.color.btn_sginIn_bg_select));

            tvNoGood.setVisibility(View.GONE);
            llBody.setVisibility(View.VISIBLE);
            BigDecimal bd1;
            // The unit price follows the same rule as the main price: the single discount price if
            // there is one, else the retail price.
            if (data.getActivityDiscountList().size()==1){
            bd1 = new BigDecimal(data.getActivityDiscountList().get(0).getDiscount());
        }else {
            bd1 = new BigDecimal(data.getRetailPrice());
            }
            // BigDecimal built from the price string keeps its scale, so "12.50" times a count of
            // 3 shows "37.50" without float rounding.
            BigDecimal bd2 = new BigDecimal(animShopButton.getCount());
            Logger.e("===",(bd1.multiply(bd2))+"");
            tvGoodsPrice.setText(bd1.multiply(bd2)+"");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_good_details;
    }

    /**
     * 初始化标题栏
     */
    private void initToolbar() {
        StatusBarUtil.titleColor(this);
        View toolbar = findViewById(R.id.toolbar);
        ImageView ivBack = (ImageView) toolbar.findViewById(R.id.ivBack);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.commoditydetails));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void openDetails(boolean smooth) {
        // Called through ISlideCallback; the hint text is swapped so it always describes the drag
        // that reverses the current state.
        mSlideDetailsLayout.smoothOpen(smooth);
        tvMore.setText("向下拖动，查看商品详情");
    }

    @Override
    public void closeDetails(boolean smooth) {
        mSlideDetailsLayout.smoothClose(smooth);
        tvMore.setText("向上拖动，查看图文详情");
    }


    /**
     * Request body for goodAddDel: userId and merId are fixed in initData, while goodsId and type
     * are set per request.
     */
    private LinkedHashMap<String, String> map;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvToMoney:
                // With at least one item, the static HomeFragment.isOrderAgain flag is set and the
                // screen closes. At zero the tap does nothing.
                if (animShopButton.getCount()!=0){
                    HomeFragment.isOrderAgain=true;
                    finish();
                }
                break;
            default:
                break;
        }

    }

}
