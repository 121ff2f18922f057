/*
 * Binds a list of goods in one of two row layouts, chosen once by a type flag. Each row shows the
 * name, price and image, a buy-give badge and a cart count with a minus button. The add and minus
 * buttons send cart requests through a shared parameter map. On a success code, the handler
 * changes the local quantity and rebinds every row. Add also starts a fly-to-cart animation
 * through CustomerAnim, and minus asks the hosting HomeOneAcrivity to refresh its cart count.
 * Tapping the image opens a centred popup with the good's picture and name and dims the activity
 * window until the popup is dismissed. The context must be a HomeOneAcrivity.
 */
package com.elneza.app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elneza.app.R;
import com.elneza.app.activity.HomeOneAcrivity;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.DelAddressResult;
import com.elneza.app.bean.HomeTwoResult;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.net.UpLoadPoint;
import com.elneza.app.utils.Utils;

import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class HomePageAdapter extends RecyclerView.Adapter {
    /**
     * May be null; the item count is then 0, so nothing is bound.
     */
    private List<HomeTwoResult.HomeTwoGood> mData;
    private Context mContext;
    CustomerAnim customerAnim;
    private int mCurrentItem = 0;
    /**
     * Holds the latest popup so its close listeners can dismiss it; it is replaced on every image
     * tap.
     */
    private PopupWindow popupWindowBrand;
    /**
     * 1 selects item_home_green_one and any other value selects item_home_green_two; it is fixed
     * per adapter, so all rows share one layout.
     */
    private int type;
    ImageView ball;
    LinkedHashMap<String, String> map;
    /**
     * Used to refresh the cart count after a minus and to reach the window for the popup and
     * dimming.
     */
    private HomeOneAcrivity activity;

    public HomePageAdapter(List<HomeTwoResult.HomeTwoGood> pClass, Context pContext, CustomerAnim customerAnim, int type) {
        mData = pClass;
        mContext = pContext;
        this.customerAnim = customerAnim;
        this.type = type;
        // Throws ClassCastException if the context is not a HomeOneAcrivity.
        activity=(HomeOneAcrivity)mContext;
        Utils.init(mContext);
        // Shared parameter map for cart requests; goodsId and type are overwritten per click, and
        // the add and minus handlers also refresh userId and merId.
        map = new LinkedHashMap<String, String>();
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        map.put("merId", BaseApplication.getMerId());

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The layout is chosen per adapter, not per position, so viewType is ignored.
        if (type == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_home_green_one, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_home_green_two, parent, false);
        }
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).tvGoodName.setText(mData.get(position).getGoodsName());
            ((MyViewHolder) holder).tvGoodPrice.setText("¥" + mData.get(position).getRetailPrice());
            Glide.with(mContext)
                    .load(mData.get(position).getFiontu())
                    .placeholder(R.mipmap.error_good)
                    .error(R.mipmap.error_good).into(((MyViewHolder) holder).ivGood);

            // The give badge shows only for goods with a buy count, so a recycled holder drops it.
            if(mData.get(position).getBuyCount()!=null&&!mData.get(position).getBuyCount().equals("")){
                ((MyViewHolder) holder).ivGive.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).tvGive.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).tvGive.setText("买"+mData.get(position).getBuyCount()+"赠"+mData.get(position).getGiveCount());
            }else{
                ((MyViewHolder) holder).ivGive.setVisibility(View.GONE);
                ((MyViewHolder) holder).tvGive.setVisibility(View.GONE);
            }
            ((MyViewHolder) holder).tvGoodAct.setVisibility(View.GONE);
            // A quantity of zero hides the minus button with INVISIBLE, which keeps its space in
            // the layout, and clears the count; otherwise both are shown, with the count as text.
            if (mData.get(position).getQuantity() == 0) {
                ((MyViewHolder) holder).ivDel.setVisibility(View.INVISIBLE);
                ((MyViewHolder) holder).tvGoodNum.setText("");
            }else{
                ((MyViewHolder) holder).ivDel.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).tvGoodNum.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).tvGoodNum.setText(mData.get(position).getQuantity()+"");
            }
            ((MyViewHolder) holder).ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // userId and merId are read again on every click, so changes made after the
                    // adapter was built are sent.
                    map.put("merId", BaseApplication.getMerId());
                    map.put("userId", Utils.getSpUtils().getString("userId", ""));
                    map.put("goodsId", String.valueOf(mData.get(position).getGoodsId()));
                    // Type "0" is the add request; the minus handler sends "1" through the same
                    // map.
                    map.put("type","0");
                    NetApi.goodAddDel(map,new JsonCallback<DelAddressResult>() {
                        @Override
                        public void onFail(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(DelAddressResult response, int id) {
                            // Only code "0" changes anything on screen; any other code is ignored
                            // here.
                            if(response.getCode().equals("0")){
                                UpLoadPoint.savePoint(mContext,String.valueOf(mData.get(position).getGoodsId()));
                                //添加到购物车
                                int[] startLocation = new int[2];
                                ((MyViewHolder) holder).ivGood.getLocationInWindow(startLocation);
                                // Centre of the good image in window coordinates; an image at (20,
                                // 500) sized 160×120 starts the ball at (100, 560).
                                startLocation[0] = startLocation[0] + ((MyViewHolder) holder).ivGood.getWidth() / 2;
                                startLocation[1] = startLocation[1] + ((MyViewHolder) holder).ivGood.getHeight() / 2;
                                ball = new ImageView(mContext);
                                Glide.with(mContext)
                                        .load(mData.get(position).getFiontu())
                                        .error(R.mipmap.head)
                                        .into(ball);      // 设置ball的图片
                                ball.setLayoutParams(new LinearLayout.LayoutParams(5, 5));
                                customerAnim.setShopCarAnim(ball, startLocation, ((MyViewHolder) holder).ivGood.getWidth() / 2);
                                // The local count rises only after the server accepts the add, and
                                // notifyDataSetChanged rebinds every row, so the count and minus
                                // button show at once.
                                mData.get(position).setQuantity(mData.get(position).getQuantity() + 1);
                                notifyDataSetChanged();
                            }


                        }
                    });

                }
            });
            ((MyViewHolder) holder).ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    map.put("merId", BaseApplication.getMerId());
                    map.put("userId", Utils.getSpUtils().getString("userId", ""));
                    map.put("goodsId", mData.get(position).getGoodsId()+"");
                    // Type "1" is the minus request; the goodsId is built by string concatenation
                    // instead of String.valueOf, with the same result.
                    map.put("type","1");

                   NetApi.goodAddDel(map,new JsonCallback<DelAddressResult>() {
                        @Override
                        public void onFail(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(DelAddressResult response, int id) {
                            if(response.getCode().equals("0")) {
                                // Keeps the local quantity from dropping below zero; at zero, the
                                // rebind hides the minus button again.
                                if (mData.get(position).getQuantity()!=0){
                                    mData.get(position).setQuantity(mData.get(position).getQuantity() - 1);
                                    notifyDataSetChanged();
                                    // Refreshes the host's cart count after a successful
                                    // decrement.
                                    activity.getGoodCarNum();
                                }
                            }


                        }
                    });

                }
            });
            ((MyViewHolder) holder).ivGood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePopup(position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvGoodName, tvGoodPrice;
        ImageView ivGood,ivAdd,ivGive;
        TextView tvGive,tvGoodAct;
        TextView time,tvGoodNum;
        ImageView booking,ivDel;

        public MyViewHolder(View view) {
            super(view);
            tvGoodName = (TextView) view.findViewById(R.id.tvGoodName);
            tvGoodPrice = (TextView) view.findViewById(R.id.tvGoodPrice);
            ivGood = (ImageView) view.findViewById(R.id.ivGood);
            ivAdd = (ImageView) view.findViewById(R.id.ivAdd);
            ivGive = (ImageView) view.findViewById(R.id.ivGive);
            tvGive= (TextView) view.findViewById(R.id.tvGive);
            // itemView is the same view passed to super, so this lookup matches the others.
            tvGoodAct= (TextView) itemView.findViewById(R.id.tvGoodAct);
            time = (TextView) view.findViewById(R.id.time);
            booking = (ImageView) view.findViewById(R.id.booking);
            tvGoodNum= (TextView) view.findViewById(R.id.tvGoodNum);
            ivDel = (ImageView) view.findViewById(R.id.ivDel);
        }
    }


    /**
     * Builds a new detail popup for the good at the given position, each time the image is tapped.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showDatePopup(final int position) {
        View viewtime = LayoutInflater.from(mContext).inflate(R.layout.pupop_good_details, null);
        RelativeLayout relativeLayout = (RelativeLayout) viewtime.findViewById(R.id.brand_main);
        ImageView ivClose = (ImageView) viewtime.findViewById(R.id.ivClose);
        ImageView ivGood = (ImageView) viewtime.findViewById(R.id.ivGood);
        TextView tvGoodName = (TextView) viewtime.findViewById(R.id.tvGoodName);
        final TextView tvPrice = (TextView) viewtime.findViewById(R.id.tvGoodPrice);
        // Tapping either the popup's background layout or its close icon dismisses the popup.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowBrand.dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowBrand.dismiss();
            }
        });
        Glide.with(mContext).load(mData.get(position).getFiontu()).error(R.mipmap.head).into(ivGood);
        tvGoodName.setText(mData.get(position).getGoodsName());


        // The popup is created as focusable and later set not focusable, so the later setting
        // takes effect when it is shown.
        popupWindowBrand = new PopupWindow(viewtime, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable together with outside-touchable lets touches outside the popup
        // dismiss it on older platform versions.
        popupWindowBrand.setBackgroundDrawable(new BitmapDrawable());
        popupWindowBrand.setOutsideTouchable(true);
        popupWindowBrand.setFocusable(false);
        // Shows the popup centred over the activity's decor view, then dims the whole activity
        // window to 70% alpha.
        popupWindowBrand.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        // Every dismiss path ends here and restores full window alpha, so the dimming never
        // outlives the popup.
        popupWindowBrand.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });


    }

    /**
     * Same methods as the callback in HomeGoodVerticalAdapter but a separate type, so a host must
     * implement each adapter's interface on its own.
     */
    public interface CustomerAnim {
        void setShopCarAnim(View ball, int[] start_location, int width);

        void cutShopNum();
    }
}
