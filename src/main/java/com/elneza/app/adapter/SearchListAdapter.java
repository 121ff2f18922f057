/*
 * Binds search-result products to RecyclerView rows and lets the user change each product's cart
 * quantity, either from the row or from a detail popup. Each row shows the product's name, image
 * and price, an optional struck-through old price, a buy-N-get-M or discount tag, and the current
 * quantity. Every add or remove sends one shared request map (userId, merId, goodsId, type)
 * through NetApi.goodAddDel. Only a response code of "0" changes the local quantity, after which
 * notifyDataSetChanged rebinds the rows. Cart totals and the fly-to-cart animation are handed back
 * to the hosting SearchActivity, either directly or through the CustomerAnim callback.
 */
package com.elneza.app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elneza.app.R;
import com.elneza.app.activity.SearchActivity;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.DelAddressResult;
import com.elneza.app.bean.GoodResult;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.net.UpLoadPoint;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class SearchListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Stored and returned exactly as given by the accessors below; nothing else in this class
     * changes it.
     */
    private int mCurrentItem = 0;
    /**
     * Set once by the constructor. After the server accepts an add from a row, the row add path
     * hands it the animation ball and the start point.
     */
    CustomerAnim customerAnim;
    /**
     * Held by reference, not copied, so quantity changes made here on these objects are also seen
     * by the caller's list.
     */
    private List<GoodResult.GoodListResult> mData;

    public int getmCurrentItem() {
        return mCurrentItem;
    }

    public void setmCurrentItem(int mCurrentItem) {
        this.mCurrentItem = mCurrentItem;
    }

    /**
     * Implemented by the host. setShopCarAnim receives a 5x5 ImageView showing the product image,
     * the window point at the centre of the row's product image, and half that image's width.
     */
    public interface CustomerAnim {
        void setShopCarAnim(View ball, int[] startLocation, int width);

        void cutShopNum();
    }

    /**
     * Recreated on each successful add from a row, so only the latest ball is kept in this field.
     */
    ImageView ball;

    /**
     * The context must be the SearchActivity itself, because it is cast here and later used for
     * its window and for getGoodCarNum. merId is read once into the shared request map; userId is
     * read again before each request.
     */
    public SearchListAdapter(List<GoodResult.GoodListResult> datas, Context context, CustomerAnim customerAnim) {
        this.mData = datas;
        this.mContext = context;
        this.customerAnim = customerAnim;
        activity = (SearchActivity) context;
        Utils.init(mContext);
        map = new LinkedHashMap<>();
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        map.put("merId", BaseApplication.getMerId());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach=false gives the row the parent's layout params without
        // adding it; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goodlist_search, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        // onCreateViewHolder only ever returns MyViewHolder, so this check passes for every holder
        // this adapter creates.
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).tvGoodName.setText(mData.get(position).getGoodsName());
            ((MyViewHolder) holder).tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The error_good image shows while loading and the head image replaces it if the load
            // fails.
            Glide.with(mContext).load(mData.get(position).getFiontu()).placeholder(R.mipmap.error_good).error(R.mipmap.head).into(((MyViewHolder) holder).ivGood);

            // The strike-through old price shows the advise price only when it is present, differs
            // from the retail price and is numerically higher. Both strings must parse as doubles
            // or this throws. Otherwise it is blank, so a recycled row drops another product's price.
            ((MyViewHolder) holder).tvOldPrice.setText("");
            // When the product has exactly one discount activity, the block after this one
            // overwrites the old price anyway. The retail price goes to the struck-through field
            // and the discount becomes the current price. For example, retail 10.0 and discount
            // 7.5 show ¥7.5 over a struck-through ¥10.0.
            if (mData.get(position).getAdvisePrice() != null && !mData.get(position).getAdvisePrice().equals("") && !mData.get(position).getAdvisePrice().equals(mData.get(position).getRetailPrice()) &&
                    (Double.parseDouble(mData.get(position).getAdvisePrice()) > Double.parseDouble(mData.get(position).getRetailPrice()))) {
                ((MyViewHolder) holder).tvOldPrice.setText("¥" + mData.get(position).getAdvisePrice());
            }


            //活动/会员价
            if (mData.get(position).getActivityDiscountList().size() == 1) {
                ((MyViewHolder) holder).tvGoodPrice.setText("¥" + mData.get(position).getActivityDiscountList().get(0).getDiscount());
                ((MyViewHolder) holder).tvOldPrice.setText("¥" + mData.get(position).getRetailPrice());
            } else {
                ((MyViewHolder) holder).tvGoodPrice.setText("¥" + mData.get(position).getRetailPrice());
            }

            //活动标签
            if (mData.get(position).getActivityGiveList().size() != 1 && mData.get(position).getActivityDiscountList().size() != 1) {
                ((MyViewHolder) holder).tvGoodAct.setVisibility(View.GONE);
            } else {
                ((MyViewHolder) holder).tvGoodAct.setVisibility(View.VISIBLE);
                // The tag is visible when either list has exactly one entry, and a buy-N-get-M
                // offer wins when both do. For example, buy count 2 and give count 1 reads 买2送1.
                if (mData.get(position).getActivityGiveList().size() == 1) {
                    ((MyViewHolder) holder).tvGoodAct.setText("买" + mData.get(position).getActivityGiveList().get(0).getBuyCount() + "送" + mData.get(position).getActivityGiveList().get(0).getGiveCount());
                } else if (mData.get(position).getActivityDiscountList().size() == 1) {
                    // Discount label: the activity price divided by the retail price, times ten,
                    // formatted to one decimal. For example, 7.5 / 10.0 gives 0.75, so the label
                    // reads "7.5折". A retail price of "0" gives no rate, so the label is hidden; a
                    // non-numeric string throws.
                    double a = Double.parseDouble(mData.get(position).getActivityDiscountList().get(0).getDiscount());
                    double b = Double.parseDouble(mData.get(position).getRetailPrice());
                    double percent = a / b;
                    // The "0.0" pattern keeps one decimal. For example, 5.5 / 7.5 times ten is
                    // 7.333…, which prints as 7.3折.
                    DecimalFormat df = new DecimalFormat("0.0");//格式化小数  
                    // b is tested only after the division. A zero b yields Infinity or NaN for
                    // percent rather than an exception, and that value is never formatted.
                    if (b > 0) {
                        ((MyViewHolder) holder).tvGoodAct.setText(df.format(new BigDecimal(percent * 10)) + "折");
                    } else {
                        ((MyViewHolder) holder).tvGoodAct.setVisibility(View.GONE);
                    }
                }
            }

            // A zero quantity makes the minus button INVISIBLE, so it keeps its space, and blanks
            // the count text. The count view itself stays visible.
            if (mData.get(position).getQuantity() == 0) {
                ((MyViewHolder) holder).ivDel.setVisibility(View.INVISIBLE);
                ((MyViewHolder) holder).tvGoodNum.setText("");
            } else {
                ((MyViewHolder) holder).ivDel.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).tvGoodNum.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).tvGoodNum.setText(mData.get(position).getQuantity() + "");
            }

            ((MyViewHolder) holder).ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //加入购物车请求
                    map.put("userId", Utils.getSpUtils().getString("userId", ""));
                    // position is the one captured when this row was bound. goodsId and type
                    // overwrite the values left in the shared map by the previous request.
                    map.put("goodsId", mData.get(position).getGoodsId());
                    // Type 0 belongs to the add path, whose success raises the quantity by one;
                    // the remove path sends 1.
                    map.put("type", "0");
                    NetApi.goodAddDel(map, new JsonCallback<DelAddressResult>() {
                        // A failed request is ignored: no message is shown, and the quantity and
                        // views stay as they were.
                        @Override
                        public void onFail(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(DelAddressResult response, int id) {
                            // Only code "0" counts as success. Any other code shows the server's
                            // message as a short toast.
                            if (response.getCode().equals("0")) {
                                //用户商品点击埋点
                                UpLoadPoint.savePoint(mContext, mData.get(position).getGoodsId());
                                // The quantity changes only on the local object and only after the
                                // server agrees, then every row is rebound.
                                mData.get(position).setQuantity(mData.get(position).getQuantity() + 1);
                                notifyDataSetChanged();

                                int[] start_location = new int[2];// 一个整型数组，用来存储商品图片在窗口中的X、Y坐标
                                ((MyViewHolder) holder).ivGood.getLocationInWindow(start_location);// 获取商品图片在窗口中的X、Y坐标（这也是动画开始的坐标）
                                // The start point is moved from the image's top-left corner to its
                                // centre. For example, an image at window (120, 300) sized 200x160
                                // gives a start of (220, 380).
                                start_location[0] = start_location[0] + ((MyViewHolder) holder).ivGood.getWidth() / 2;//+点击图片宽度的一半
                                start_location[1] = start_location[1] + ((MyViewHolder) holder).ivGood.getHeight() / 2;//+点击图片高度的一半
                                ball = new ImageView(mContext);
                                Glide.with(mContext).load(mData.get(position).getFiontu()).error(R.mipmap.head).into(ball);
                                // These params size the ball at 5x5 pixels before it is passed to
                                // the animation listener.
                                ball.setLayoutParams(new LinearLayout.LayoutParams(5, 5));// 设置ball的宽高
                                // The listener does the animation and any cart-count update for
                                // the add. It gets the centre point and half the image width, 100
                                // in the example above.
                                customerAnim.setShopCarAnim(ball, start_location, ((MyViewHolder) holder).ivGood.getWidth() / 2);// 把动画效果需要的坐标传过去
                            } else {
                                ToastUtil.showShort(mContext, response.getMsg());
                            }
                        }
                    });
                }
            });

            ((MyViewHolder) holder).ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // userId is read again on each click, so a login after the adapter was built
                    // is picked up.
                    map.put("userId", Utils.getSpUtils().getString("userId", ""));
                    // Like the add path, this reuses the shared map and the position captured at
                    // bind time.
                    map.put("goodsId", mData.get(position).getGoodsId());
                    map.put("type", "1");
                    NetApi.goodAddDel(map, new JsonCallback<DelAddressResult>() {
                        @Override
                        public void onFail(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(DelAddressResult response, int id) {
                            if (response.getCode().equals("0")) {
                                mData.get(position).setQuantity(mData.get(position).getQuantity() - 1);
                                notifyDataSetChanged();
                                // The activity's cart total is refreshed after a remove. The add
                                // path instead reports through customerAnim's animation callback.
                                activity.getGoodCarNum();
                                // Besides the full rebind, the same holder's views are set here
                                // directly with the same zero/non-zero rule used when binding.
                                // Non-zero codes on this path show no message.
                                if (mData.get(position).getQuantity() == 0) {
                                    ((MyViewHolder) holder).ivDel.setVisibility(View.INVISIBLE);
                                    ((MyViewHolder) holder).tvGoodNum.setText("");
                                } else {
                                    ((MyViewHolder) holder).ivDel.setVisibility(View.VISIBLE);
                                    ((MyViewHolder) holder).tvGoodNum.setVisibility(View.VISIBLE);
                                    ((MyViewHolder) holder).tvGoodNum.setText(mData.get(position).getQuantity() + "");
                                }
                            }
                        }
                    });
                }
            });

            ((MyViewHolder) holder).ivGood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup reads the product from mData by this bound position, so it shows
                    // whatever item is at that index when tapped.
                    showDatePopup(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up each view once per inflated row so binding can reuse the references.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAdd;
        ImageView ivDel, ivGood;
        TextView tvGoodName, tvOldPrice, tvGoodPrice, tvGoodAct, tvGoodNum;
        RelativeLayout rlParent;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvGoodName = (TextView) itemView.findViewById(R.id.tvGoodName);
            tvOldPrice = (TextView) itemView.findViewById(R.id.tvOldPrice);
            ivAdd = (ImageView) itemView.findViewById(R.id.ivAdd);
            ivGood = (ImageView) itemView.findViewById(R.id.ivGood);
            rlParent = (RelativeLayout) itemView.findViewById(R.id.rlParent);
            tvGoodPrice = (TextView) itemView.findViewById(R.id.tvGoodPrice);
            tvGoodAct = (TextView) itemView.findViewById(R.id.tvGoodAct);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
            tvGoodNum = (TextView) itemView.findViewById(R.id.tvGoodNum);
        }
    }

    /**
     * Holds only the most recently shown popup. The dismiss handlers inside showDatePopup go
     * through this field.
     */
    private PopupWindow popupWindowBrand;
    SearchActivity activity;
    /**
     * One map serves every request from every row and popup. It keeps the merId set in the
     * constructor, and userId, goodsId and type are replaced before each send.
     */
    LinkedHashMap<String, String> map;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showDatePopup(final int position) {
        // Inflated with no parent, so the layout root's own params are dropped; the PopupWindow
        // below sets the size to WRAP_CONTENT.
        View viewtime = LayoutInflater.from(mContext).inflate(R.layout.pupop_good_details, null);
        RelativeLayout relativeLayout = (RelativeLayout) viewtime.findViewById(R.id.brand_main);
        ImageView ivClose = (ImageView) viewtime.findViewById(R.id.ivClose);
        ImageView ivGood = (ImageView) viewtime.findViewById(R.id.ivGood);
        TextView tvGoodName = (TextView) viewtime.findViewById(R.id.tvGoodName);
        TextView tvGoodPrice = (TextView) viewtime.findViewById(R.id.tvGoodPrice);
        TextView tvGoodNum = (TextView) viewtime.findViewById(R.id.tvGoodNum);
        ImageView ivDel = (ImageView) viewtime.findViewById(R.id.ivDel);
        ImageView ivAdd = (ImageView) viewtime.findViewById(R.id.ivAdd);

        // A tap on brand_main dismisses the popup, just as the close button does.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowBrand.dismiss();
            }
        });

        // Same quantity display rule as the rows, applied to the popup's own views.
        if (mData.get(position).getQuantity() == 0) {
            ivDel.setVisibility(View.INVISIBLE);
            tvGoodNum.setText("");
        } else {
            ivDel.setVisibility(View.VISIBLE);
            tvGoodNum.setVisibility(View.VISIBLE);
            tvGoodNum.setText(mData.get(position).getQuantity() + "");
        }

        // The popup shows only the current price (discount or retail), with no struck-through old
        // price and no activity tag.
        if (mData.get(position).getActivityDiscountList().size() == 1) {
            tvGoodPrice.setText("¥" + mData.get(position).getActivityDiscountList().get(0).getDiscount());
        } else {
            tvGoodPrice.setText("¥" + mData.get(position).getRetailPrice());
        }


        // Unlike the row add, this path runs no animation. It refreshes the activity's cart total
        // itself and sets the popup's own views, because notifyDataSetChanged only rebinds the
        // list rows.
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                map.put("userId", Utils.getSpUtils().getString("userId", ""));
                map.put("goodsId", mData.get(position).getGoodsId());
                map.put("type", "0");
                NetApi.goodAddDel(map, new JsonCallback<DelAddressResult>() {
                    @Override
                    public void onFail(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(DelAddressResult response, int id) {
                        // Same success rule as the row: code "0" updates the quantity, and any
                        // other code shows the server's message.
                        if (response.getCode().equals("0")) {
                            //用户商品点击埋点
                            UpLoadPoint.savePoint(mContext, mData.get(position).getGoodsId());
                            mData.get(position).setQuantity(mData.get(position).getQuantity() + 1);
                            notifyDataSetChanged();
                            activity.getGoodCarNum();
                            if (mData.get(position).getQuantity() == 0) {
                                ivDel.setVisibility(View.INVISIBLE);
                                tvGoodNum.setText("");
                            } else {
                                ivDel.setVisibility(View.VISIBLE);
                                tvGoodNum.setVisibility(View.VISIBLE);
                                tvGoodNum.setText(mData.get(position).getQuantity() + "");
                            }
                        } else {
                            ToastUtil.showShort(mContext, response.getMsg());
                        }
                    }
                });
            }
        });

        // Removal from the popup mirrors the row's remove path, updating the popup's views after
        // the rebind and the cart refresh.
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                map.put("userId", Utils.getSpUtils().getString("userId", ""));
                map.put("goodsId", mData.get(position).getGoodsId());
                map.put("type", "1");
                NetApi.goodAddDel(map, new JsonCallback<DelAddressResult>() {
                    @Override
                    public void onFail(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(DelAddressResult response, int id) {
                        if (response.getCode().equals("0")) {
                            mData.get(position).setQuantity(mData.get(position).getQuantity() - 1);
                            notifyDataSetChanged();
                            activity.getGoodCarNum();

                            if (mData.get(position).getQuantity() == 0) {
                                ivDel.setVisibility(View.INVISIBLE);
                                tvGoodNum.setText("");
                            } else {
                                ivDel.setVisibility(View.VISIBLE);
                                tvGoodNum.setVisibility(View.VISIBLE);
                                tvGoodNum.setText(mData.get(position).getQuantity() + "");
                            }
                        }
                    }
                });
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowBrand.dismiss();
            }
        });


        // ALL keeps both the source image and the resized result in Glide's disk cache.
        Glide.with(mContext).load(mData.get(position).getFiontu()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.head).into(ivGood);

        tvGoodName.setText(mData.get(position).getGoodsName());
        popupWindowBrand = new PopupWindow(viewtime, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable together with setOutsideTouchable(true) lets a touch outside the
        // popup dismiss it.
        popupWindowBrand.setBackgroundDrawable(new BitmapDrawable());
        popupWindowBrand.setOutsideTouchable(true);//外部可触摸
        // This overrides the focusable=true passed to the constructor, so the popup is shown
        // non-focusable.
        popupWindowBrand.setFocusable(false);
        // Centred over the whole activity window by anchoring to its decor view.
        popupWindowBrand.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The activity window is dimmed to 70% opacity while the popup is showing.
        lp.alpha = 0.7f;//设置透明度
        activity.getWindow().setAttributes(lp);
        // Dismissal by any route (background tap, close button or outside touch) runs this
        // listener and restores full opacity.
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
