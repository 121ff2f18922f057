/*
 * Lists goods offered for exchange purchase and adds one to the cart when its add icon is tapped.
 * The constructor casts the context to ChangePurchaseActivity and prepares a request map holding
 * userId and merId. Each add tap writes goodsId, type, originalGoodsId and timeActivityType into
 * that same map and calls NetApi.goodAddDel. On success the activity refreshes its cart count, and
 * the CustomerAnim callback animates a small copy of the image from the centre of the good's
 * picture. showDatePopup shows a centred card with the good's image and name and dims the activity
 * window until the card is dismissed.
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
import com.elneza.app.activity.ChangePurchaseActivity;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.DelAddressResult;
import com.elneza.app.bean.HomeTwoResult;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.net.UpLoadPoint;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;

import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * 换购商品列表适配器
 *
 */

public class ChangePruchaseAdapter extends RecyclerView.Adapter {


    private int mCurrentItem = 0;
    private List<HomeTwoResult.HomeTwoGood> mData;
    private Context mContext;
    CustomerAnim customerAnim;
    private ChangePurchaseActivity activity;

    private int type;
    /**
     * Holds the popup built by showDatePopup, so its click listeners can dismiss it.
     */
    private PopupWindow popupWindowBrand;
    /**
     * The image view created for the last add-to-cart animation; each successful add replaces it.
     */
    ImageView ball;

    /**
     * The context must be a ChangePurchaseActivity, because the cast throws otherwise. userId and
     * merId are read only once here, so a later change to either one does not reach requests sent
     * from this adapter.
     */
    public ChangePruchaseAdapter(List<HomeTwoResult.HomeTwoGood> date, Context context, int type, CustomerAnim customerAnim) {
        this.mData = date;
        this.mContext = context;
        this.type = type;
        this.customerAnim = customerAnim;
        activity = (ChangePurchaseActivity) context;
        Utils.init(mContext);
        map = new LinkedHashMap<>();
            map.put("userId", Utils.getSpUtils().getString("userId",""));
            map.put("merId", BaseApplication.getMerId());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //获取View
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_green_ongbuy, parent, false);

        //创建ViewHolder
        ChangePruchaseAdapter.MyViewHolder holder = new ChangePruchaseAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ChangePruchaseAdapter.MyViewHolder) {
            ((MyViewHolder) holder).tvGoodName.setText(mData.get(position).getGoodsName());
            ((MyViewHolder) holder).tvGoodPrice.setText("¥" + mData.get(position).getRetailPrice());
            // The same placeholder image is shown while loading and when loading fails.
            Glide.with(mContext).load(mData.get(position).getFiontu()).placeholder(R.mipmap.error_good).error(R.mipmap.error_good).into(((MyViewHolder) holder).ivGood);
            ((MyViewHolder) holder).tvGoodAct.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).tvGoodAct.setText("一元抢购");
            ((MyViewHolder) holder).oldPrice.setText("¥"+mData.get(position).getStockRest());
            ((MyViewHolder) holder).residue.setText("剩余"+mData.get(position).getStockCount()+"个");
            ((MyViewHolder) holder).ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap overwrites these four keys in the shared map. The request therefore
                    // carries the tapped good together with the userId and merId fixed in the
                    // constructor.
                    map.put("goodsId", String.valueOf(mData.get(position).getGoodsId()));
                    map.put("type", "0");
                    map.put("originalGoodsId", (mData.get(position).getOriginalGoodsId()));
                    map.put("timeActivityType", "4");
                    NetApi.goodAddDel(map, new JsonCallback<DelAddressResult>() {
                        @Override
                        public void onFail(Call call, Exception e, int id) {
                            ToastUtil.showShort(mContext, R.string.worongnet);
                        }
                        @Override
                        public void onResponse(DelAddressResult response, int id) {
                            if (response.getCode().equals("0")) {
                                // UpLoadPoint.savePoint is called only after a successful add,
                                // with the good's id.
                                UpLoadPoint.savePoint(mContext, String.valueOf(mData.get(position).getGoodsId()));
                                activity.getGoodCarNum();
                                int[] startLocation = new int[2];
                                //一个整型数组，用来存储商品图片在窗口中的X、Y坐标
                                ((MyViewHolder) holder).ivGood.getLocationInWindow(startLocation);//获取商品图片在窗口的坐标
                                // The start point is the picture's top-left in window coordinates
                                // plus half its size. For example, a 200x160 picture at (100, 400)
                                // starts the animation at (200, 480).
                                startLocation[0] = startLocation[0] + ((MyViewHolder) holder).ivGood.getWidth() / 2;
                                startLocation[1] = startLocation[1] + ((MyViewHolder) holder).ivGood.getHeight() / 2;
                                ball = new ImageView(mContext);
                                Glide.with(mContext).load(mData.get(position).getFiontu()).error(R.mipmap.head).into(ball);
                                // The new view gets 5x5 pixel layout params, and half the
                                // picture's width is passed as the radius.
                                ball.setLayoutParams(new LinearLayout.LayoutParams(5, 5));
                                customerAnim.setShopCarAnim(ball, startLocation, ((MyViewHolder) holder).ivGood.getWidth() / 2);
                            }
                            else {
                                // A non-zero code shows the server's own message instead of the
                                // network error text.
                                ToastUtil.showShort(mContext, response.getMsg());
                            }
                        }
                    });

                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvGoodName, tvGive, tvGoodPrice, oldPrice,residue,tvGoodAct;
        ImageView ivGood, ivAdd, ivGive;

        public MyViewHolder(View view) {
            super(view);
            tvGoodName = view.findViewById(R.id.tvGoodName);
            tvGoodPrice = view.findViewById(R.id.tvGoodPrice);
            ivGood = view.findViewById(R.id.ivGood);
            ivAdd = view.findViewById(R.id.ivAdd);
            ivGive = view.findViewById(R.id.ivGive);
            tvGive = view.findViewById(R.id.tvGive);
            oldPrice = view.findViewById(R.id.tvGoodoldPrice);
            residue = view.findViewById(R.id.residue);
            // itemView is the same view that super received, so this lookup matches the others.
            tvGoodAct=itemView.findViewById(R.id.tvGoodAct);
        }

    }

    /**
     * Implemented by the host to run the add-to-cart animation; it receives the view to move, its
     * start point in window coordinates and a radius.
     */
    public interface CustomerAnim {
        void setShopCarAnim(View view, int[] start_location, int radius);
    }


    /**
     * Request parameters shared by every add tap, created in the constructor and updated in place
     * on each tap.
     */
    LinkedHashMap<String, String> map;


    /**
     * Builds a centred popup card showing the image and name of the good at this position. Tapping
     * the card background or the close icon dismisses it.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showDatePopup(int position) {
        View viewtime = LayoutInflater.from(mContext).inflate(R.layout.pupop_good_details, null);
        RelativeLayout relativeLayout = viewtime.findViewById(R.id.brand_main);
        ImageView ivClose = viewtime.findViewById(R.id.ivClose);
        ImageView ivGood = viewtime.findViewById(R.id.ivGood);
        TextView tvGoodName = viewtime.findViewById(R.id.tvGoodName);
        TextView tvGoodPrice = viewtime.findViewById(R.id.tvGoodPrice);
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

        // The popup is created focusable and then set to non-focusable before it is shown. The
        // BitmapDrawable background together with setOutsideTouchable lets a touch outside the
        // card close it.
        popupWindowBrand = new PopupWindow(viewtime,WRAP_CONTENT,  WRAP_CONTENT, true);
        popupWindowBrand.setBackgroundDrawable(new BitmapDrawable());
        popupWindowBrand.setOutsideTouchable(true);
        popupWindowBrand.setFocusable(false);
        popupWindowBrand.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dimming the whole window to 0.7 alpha highlights the card. The dismiss listener sets
        // alpha back to 1, whichever way the popup is closed.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        popupWindowBrand.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

    }
}
