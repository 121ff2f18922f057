/*
 * Renders the home page's goods grid and handles its two tap actions. Binding works out the shown
 * price, the old price and the promotion tag from each item's advise price, retail price and
 * activity lists, then loads the image with Glide. The add button posts an add-to-cart request
 * with a shared parameter map. On success it records the event, refreshes MainActivity's cart
 * count and hands a small image view to the CustomerAnim callback. Tapping the image opens the
 * detail screen with a shared-element transition.
 */
package com.elneza.app.adapter;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elneza.app.R;
import com.elneza.app.activity.CommodityDetailsActivity;
import com.elneza.app.activity.MainActivity;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.DelAddressResult;
import com.elneza.app.bean.HomeResult;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.net.UpLoadPoint;
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class HomeGoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private CustomerAnim customerAnim;
    private List<HomeResult.GoodListResult> three;
    private ImageView ball;
    private MainActivity activity;

    /**
     * Request parameters are built once in the constructor; userId and merId stay fixed, while
     * goodsId and type are overwritten on every add tap.
     */
    LinkedHashMap<String,String> map;

    public HomeGoodAdapter(Context context,CustomerAnim customerAnim,List<HomeResult.GoodListResult> three) {
        this.context = context;
        this.customerAnim = customerAnim;
        this.three = three;
        // The context is cast to MainActivity, so this adapter can only be created with that
        // activity as its context.
        activity = (MainActivity) context;
        Utils.init(context);
        map = new LinkedHashMap<>();
        // userId is read once from shared preferences, or is empty when absent; a later change to
        // the stored value is not seen by this adapter.
        map.put("userId", Utils.getSpUtils().getString("userId",""));
        map.put("merId", BaseApplication.getMerId());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_home_good, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            // tvOldPrice is cleared, then only set when the advice price is above the retail
            // price. Both prices must parse as doubles, e.g. "12.5".
            ((ViewHolder) holder).tvOldPrice.setText("");
            // An empty advise price, or one string-equal to the retail price, leaves the old price
            // blank. Otherwise both strings are parsed, and a non-numeric value throws
            // NumberFormatException.
            if (three.get(position).getAdvisePrice() == null || three.get(position).getAdvisePrice().equals("")){

            }else if (three.get(position).getAdvisePrice().equals(three.get(position).getRetailPrice())){

            }else if (Double.parseDouble(three.get(position).getAdvisePrice()) > Double.parseDouble(three.get(position).getRetailPrice())){
                ((ViewHolder) holder).tvOldPrice.setText("¥" + three.get(position).getAdvisePrice());
            }

            // Exactly one discount entry switches the main price to the discount and puts the
            // retail price into the old-price slot, overriding the advice-price check above. With
            // zero or several entries the retail price is shown.
            if (three.get(position).getActivityDiscountList().size()==1){//当时商品促销的时候，现实促销金额代替商品金额
                ((ViewHolder) holder).tvGoodPrice.setText("¥" + three.get(position).getActivityDiscountList().get(0).getDiscount());
                ((ViewHolder) holder).tvOldPrice.setText("¥" + three.get(position).getRetailPrice());
            }else {
                ((ViewHolder) holder).tvGoodPrice.setText("¥" + three.get(position).getRetailPrice());
            }

            // The tag is made visible here because a recycled holder may still be GONE from an
            // earlier item. With one give entry it shows the buy and give counts, e.g. buy 2 give
            // 1 shows "买2送1", and this takes precedence over a discount.
            if (three.get(position).getActivityGiveList().size()==1 || three.get(position).getActivityDiscountList().size()==1){
                ((ViewHolder) holder).tvGoodAct.setVisibility(View.VISIBLE);
                if (three.get(position).getActivityGiveList().size()==1){
                    ((ViewHolder) holder).tvGoodAct.setText("买" + three.get(position).getActivityGiveList().get(0).getBuyCount() + "送" + three.get(position).getActivityGiveList().get(0).getGiveCount());
                }else if (three.get(position).getActivityDiscountList().size()==1){
                    double actprice = Double.parseDouble(three.get(position).getActivityDiscountList().get(0).getDiscount());//促销钱
                    double goodprrice = Double.parseDouble(three.get(position).getRetailPrice());//商品原价
                    // Discount ratio shown on the ten-point scale, e.g. 8.0 / 10.0 = 0.8 → "8.0折".
                    // A retail price of 0 gives no rate, so the tag is hidden.
                    double p = actprice / goodprrice;
                    // Example: discount "68" and retail "88" give p ≈ 0.7727; times 10 that is
                    // 7.727, which formats with one decimal as "7.7折".
                    DecimalFormat df = new DecimalFormat("0.0");
                    if (goodprrice > 0) {
                        ((ViewHolder) holder).tvGoodAct.setText(df.format(new BigDecimal(p * 10)) + "折");
                    } else {
                        ((ViewHolder) holder).tvGoodAct.setVisibility(View.GONE);
                    }
                }
            }else {
                ((ViewHolder) holder).tvGoodAct.setVisibility(View.GONE);
            }
            // The placeholder and the error image are both error_good, and DiskCacheStrategy.ALL
            // keeps both the source and the resized image on disk.
            Glide.with(context).load(three.get(position).getFiontu()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.error_good).error(R.mipmap.error_good).into(((ViewHolder) holder).ivGood);
            ((ViewHolder) holder).tvGoodName.setText(three.get(position).getGoodsName());
            ((ViewHolder) holder).ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // goodsId and type overwrite the previous tap's values in the shared map
                    // before the request is sent.
                    map.put("goodsId", String.valueOf(three.get(position).getGoodsId()));
                    map.put("type","0");
                    NetApi.goodAddDel(map, new JsonCallback<DelAddressResult>() {
                        @Override
                        public void onResponse(DelAddressResult response, int id) {
                            // Only a code of "0" counts as success; any other code shows the
                            // server's message as a toast.
                            if (response.getCode().equals("0")) {
                                //点击加入购物车商品上传
                                UpLoadPoint.savePoint(context,three.get(position).getGoodsId());
                                activity.getGoodCarNum();
                                int[] start_location = new int[2];//一个整型数组，用来存储商品图片在窗口中的X、Y坐标
                                ((ViewHolder) holder).ivGood.getLocationInWindow(start_location);//获取商品图片在窗口中的X、Y坐标（这也是动画开始的坐标）
                                // Window coordinates are shifted to the image centre, e.g. an
                                // image at (40, 300) sized 200×200 starts the animation at (140,
                                // 400).
                                start_location[0] += ((ViewHolder) holder).ivGood.getWidth() / 2;
                                start_location[1] += ((ViewHolder) holder).ivGood.getHeight() / 2;
                                ball = new ImageView(context);
                                Glide.with(context).load(three.get(position).getFiontu()).error(R.mipmap.head).into(ball);
                                // Each tap creates a fresh 5×5 px view carrying the same product
                                // image, with the head image on error. The callback receives it
                                // with the start point and half the image width.
                                ball.setLayoutParams(new LinearLayout.LayoutParams(5, 5));
                                customerAnim.setShopCarAnim(ball, start_location, ((ViewHolder) holder).ivGood.getWidth() / 2);
                            } else {
                                ToastUtil.showShort(context, response.getMsg());
                            }
                        }

                        @Override
                        public void onFail(Call call, Exception e, int id) {
                        }
                    });
                }
            });

            ((ViewHolder) holder).ivGood.setOnClickListener(new View.OnClickListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public void onClick(View view) {
                    Logger.e("跳转商品详情页","goodId" + three.get(position).getGoodsId() +"shuliang" + three.get(position).getQuantity());
                    //跳转商品详情
                    Intent intent = new Intent(context,CommodityDetailsActivity.class);
                    // NEW_TASK allows starting from a context that is not an activity, and
                    // EXCLUDE_FROM_RECENTS keeps the detail screen out of the recents list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    // The whole item is passed as a Serializable extra under "good", so the item
                    // class must implement Serializable or the cast throws.
                    intent.putExtra("good",(Serializable)three.get(position));
                    MainActivity mainActivity = (MainActivity) context;
                    // The image is the shared element named "sharedView", and the detail screen
                    // must give its view the same transition name to match. This API needs
                    // Lollipop, hence the annotation on onClick.
                    Bundle bundle = ActivityOptions
                            .makeSceneTransitionAnimation(mainActivity,((ViewHolder) holder).ivGood, "sharedView")
                            .toBundle();
                    context.startActivity(intent,bundle);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; this adapter has no null guard.
        return three.size();
    }

    /**
     * Callback passed in through the constructor; setShopCarAnim is called only after a successful
     * add, with the new ball view, its start point in window coordinates and half the product
     * image width.
     */
    public interface CustomerAnim {
        void setShopCarAnim(View ball, int[] startLocation, int width);

        void cutShopNum();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivGood, ivAdd;
        TextView tvGoodName, tvGoodPrice,tvOldPrice,tvGoodAct;
        RelativeLayout rlParent;

        public ViewHolder(View itemView) {
            super(itemView);
            ivGood = (ImageView) itemView.findViewById(R.id.ivGood);
            ivAdd = (ImageView) itemView.findViewById(R.id.ivAdd);
            tvGoodName = (TextView) itemView.findViewById(R.id.tvGoodName);
            tvGoodPrice = (TextView) itemView.findViewById(R.id.tvGoodPrice);
            rlParent = (RelativeLayout) itemView.findViewById(R.id.rlParent);
            tvOldPrice = (TextView) itemView.findViewById(R.id.tvOldPrice);
            tvGoodAct = (TextView) itemView.findViewById(R.id.tvGoodAct);
        }
    }
}
