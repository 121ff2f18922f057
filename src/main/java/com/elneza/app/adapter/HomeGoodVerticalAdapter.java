/*
 * Binds a list of search-result goods to item rows that show the name, the image, the current and
 * struck prices and an activity tag. The add button sends an add-to-cart request built from a
 * parameter map this adapter shares across clicks. On success it records a point, asks the hosting
 * MainActivity to refresh its cart count and passes a small image view to the CustomerAnim
 * callback, so it can fly from the centre of the good image. Tapping the image opens
 * CommodityDetailsActivity with the good as an extra and a shared-element transition. The context
 * must be a MainActivity, because the constructor and the image click both cast it.
 */
package com.elneza.app.adapter;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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

/**
 * @Package com.elneza.app.adapter
 * @Description: 最下边搜索商品的适配器
 */
public class HomeGoodVerticalAdapter extends RecyclerView.Adapter {
    /**
     * Used for inflation, Glide and starting activities; it is also cast to MainActivity.
     */
    private Context context;
    /**
     * Callback that receives the ball view, its start point and half the image width for the
     * add-to-cart animation.
     */
    private CustomerAnim customerAnim;
    /**
     * Backing list; it must be non-null, since the item count reads its size without a check, and
     * items are read by position both at bind time and inside the click handlers.
     */
    private List<HomeResult.GoodListResult> three;
    /**
     * Replaced with a new ImageView on each successful add.
     */
    private ImageView ball;
    private MainActivity activity;
    /**
     * Request parameters shared by every add click: userId and merId are filled once in the
     * constructor, while goodsId and type are overwritten on each click.
     */
    LinkedHashMap<String, String> map;

    public HomeGoodVerticalAdapter(Context context, CustomerAnim customerAnim, List<HomeResult.GoodListResult> three) {
        this.context = context;
        this.customerAnim = customerAnim;
        this.three = three;
        // Throws ClassCastException if the adapter is created with any context that is not a
        // MainActivity.
        activity = (MainActivity) context;
        //初始化工具类
        Utils.init(context);
        // Utils.init must run before getSpUtils. A missing stored userId is sent as an empty
        // string.
        map = new LinkedHashMap<String, String>();
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        map.put("merId", BaseApplication.getMerId());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the view the parent's layout params without
        // attaching it; RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_goodlist_search, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only holders created by this adapter are bound; any other holder is left untouched.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).ivDel.setVisibility(View.GONE);
            // The advise price is shown as the struck old price only when it is present, differs
            // from the retail price and is higher (else the field is cleared); both strings must
            // parse as doubles or binding throws.
            ((ViewHolder)holder).tvOldPrice.setText("");
            if (three.get(position).getAdvisePrice() != null && !three.get(position).getAdvisePrice().equals("") && !three.get(position).getAdvisePrice().equals(three.get(position).getRetailPrice())) {
                if (Double.parseDouble(three.get(position).getAdvisePrice()) > Double.parseDouble(three.get(position).getRetailPrice())) {
                    ((ViewHolder)holder).tvOldPrice.setText("¥"+three.get(position).getAdvisePrice());
                }
            }
            // Exactly one discount entry shows the discount as the price and puts the retail price
            // in the old-price field, overriding any advise price set above.
            if(three.get(position).getActivityDiscountList().size()==1){
                ((ViewHolder) holder).tvGoodPrice.setText("¥" + three.get(position).getActivityDiscountList().get(0).getDiscount());
                ((ViewHolder) holder).tvOldPrice.setText("¥" + three.get(position).getRetailPrice());
            }else{
                ((ViewHolder) holder).tvGoodPrice.setText("¥" + three.get(position).getRetailPrice());
            }

            // The tag shows when either list has exactly one entry, and the buy-give entry takes
            // priority; a buy count of 2 with a give count of 1 reads "买2送1".
            if (three.get(position).getActivityGiveList().size() == 1 || three.get(position).getActivityDiscountList().size() == 1) {
                //有活动
                ((ViewHolder) holder).tvGoodAct.setVisibility(View.VISIBLE);
                if (three.get(position).getActivityGiveList().size() == 1) {
                    //有买送活动
                    ((ViewHolder) holder).tvGoodAct.setText("买" + three.get(position).getActivityGiveList().get(0).getBuyCount() + "送" + three.get(position).getActivityGiveList().get(0).getGiveCount());
                } else {
                    if (three.get(position).getActivityDiscountList().size()==1){
                        // Both strings are parsed as doubles, so a non-numeric value throws
                        // NumberFormatException while binding.
                        double discount = Double.parseDouble(three.get(position).getActivityDiscountList().get(0).getDiscount());
                        double retailPrice = Double.parseDouble(three.get(position).getRetailPrice());
                        // The ratio of discount to retail price, times ten, gives the Chinese "折"
                        // rating; for example 8.5 against 10 gives 0.85, shown as "8.5折". A retail
                        // price of zero gives no rating, so the tag is hidden.
                        double sale=discount/retailPrice;
                        // The "0.0" pattern keeps one decimal, so 7 against 9 gives 7.777…, shown
                        // as "7.8折".
                        DecimalFormat df = new DecimalFormat("0.0");
                        if (retailPrice > 0) {
                            ((ViewHolder) holder).tvGoodAct.setText(df.format(new BigDecimal(sale*10))+"折");
                        } else {
                            ((ViewHolder) holder).tvGoodAct.setVisibility(View.GONE);
                        }
                    }
                }

            } else {

                ((ViewHolder) holder).tvGoodAct.setVisibility(View.GONE);
            }
            // DiskCacheStrategy.ALL caches the image on disk, and the same error_good image is
            // shown while loading and on failure.
            Glide.with(context)
                    .load(three.get(position).getFiontu())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.error_good)
                    .error(R.mipmap.error_good).into(((ViewHolder) holder).ivGood);
            ((ViewHolder) holder).tvGoodName.setText(three.get(position).getGoodsName());
            ((ViewHolder) holder).ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes into the shared map, so the goodsId of the last clicked item is the
                    // one sent; type "0" is the add request.
                    map.put("goodsId", String.valueOf(three.get(position).getGoodsId()));
                    map.put("type", "0");
                    NetApi.goodAddDel(map, new JsonCallback<DelAddressResult>() {
                        @Override
                        public void onFail(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(DelAddressResult response, int id) {
                            // Code "0" is treated as success; any other code shows the server's
                            // message in a short toast.
                            if (response.getCode().equals("0")) {
                                UpLoadPoint.savePoint(context,three.get(position).getGoodsId());
                                //添加到购物车
                                activity.getGoodCarNum();
                                // Start point is the centre of the good image in window
                                // coordinates; an image at (40, 300) sized 200×200 gives (140,
                                // 400).
                                int[] startLocation = new int[2];
                                ((ViewHolder) holder).ivGood.getLocationInWindow(startLocation);
                                startLocation[0] = startLocation[0] + ((ViewHolder) holder).ivGood.getWidth() / 2;
                                startLocation[1] = startLocation[1] + ((ViewHolder) holder).ivGood.getHeight() / 2;
                                // The ball gets the same image as the good, with head as the
                                // fallback, and a 5×5 pixel layout size.
                                ball = new ImageView(context);
                                Glide.with(context)
                                        .load(three.get(position).getFiontu())
                                        .error(R.mipmap.head)
                                        .into(ball);      // 设置ball的图片
                                ball.setLayoutParams(new LinearLayout.LayoutParams(5, 5));
                                customerAnim.setShopCarAnim(ball, startLocation, ((ViewHolder) holder).ivGood.getWidth() / 2);
                            } else {
                                ToastUtil.showShort(context, response.getMsg());

                            }

                        }
                    });

                }
            });
            ((ViewHolder) holder).ivGood.setOnClickListener(new View.OnClickListener() {
                // makeSceneTransitionAnimation needs API 21, so this listener is marked for
                // Lollipop.
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View v) {
                    Logger.e("跳转商品详情页","goodId"+three.get(position).getGoodsId()+"shuliang"+three.get(position).getQuantity());
                    Intent intent = new Intent(context, CommodityDetailsActivity.class);
                    // NEW_TASK allows starting from a non-activity context, and
                    // EXCLUDE_FROM_RECENTS keeps the details task out of the recents list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    // The item is passed under the key "good"; the cast throws if the item type
                    // does not implement Serializable.
                    intent.putExtra("good", (Serializable) three.get(position));
                    MainActivity mainActivity = (MainActivity) context;
                    // Pairs ivGood with the transition name "sharedView" for the shared-element
                    // animation.
                    Bundle options = ActivityOptions.makeSceneTransitionAnimation(mainActivity,((ViewHolder) holder).ivGood, "sharedView").toBundle();
                    context.startActivity(intent, options);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return three.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvGoodName, tvGoodPrice;
        ImageView ivGood;
        ImageView ivAdd;
        TextView tvOldPrice, tvGoodAct;
        RelativeLayout rlParent;
        ImageView ivDel;

        public ViewHolder(View itemView) {
            super(itemView);
            ivGood = (ImageView) itemView.findViewById(R.id.ivGood);
            ivAdd = (ImageView) itemView.findViewById(R.id.ivAdd);
            tvGoodName = (TextView) itemView.findViewById(R.id.tvGoodName);
            tvGoodPrice = (TextView) itemView.findViewById(R.id.tvGoodPrice);
            rlParent = (RelativeLayout) itemView.findViewById(R.id.rlParent);
            tvOldPrice = (TextView) itemView.findViewById(R.id.tvOldPrice);
            tvGoodAct = (TextView) itemView.findViewById(R.id.tvGoodAct);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDel);

        }
    }

    /**
     * Implemented by the host so the adapter can start the cart animation without knowing the cart
     * view.
     */
    public interface CustomerAnim {
        void setShopCarAnim(View ball, int[] start_location, int width);

        void cutShopNum();
    }

}
