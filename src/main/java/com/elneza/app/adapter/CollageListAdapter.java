/*
 * Binds a list of goods into rows that show the name, image, current price, a struck-through
 * original price, a promotion tag and the cart quantity. Each row has add and remove buttons that
 * send a request through NetApi.goodAddDel; a response code of "0" changes the item's quantity in
 * place and redraws the list. Tapping a row's image opens a centred popup with the same controls
 * for that item and dims the host window until it closes. All buttons share one request map and
 * rewrite userId, goodsId and type before each call. The context must be a CollageActivty, since
 * it is cast and called back for the cart count and the window.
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
import com.elneza.app.activity.CollageActivty;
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

public class CollageListAdapter extends RecyclerView.Adapter {
    /**
     * Backing list held by reference from the caller; quantities are changed directly on its
     * elements after each successful add or remove.
     */
    private List<GoodResult.GoodListResult> mData;
    private Context mContext;
    /**
     * The same object as mContext, cast at construction; a context that is not a CollageActivty
     * fails there with a ClassCastException.
     */
    CollageActivty activity;

    /**
     * The image view made for the most recent successful row add; each new add replaces it.
     */
    ImageView ball;
    CustomerAnim customerAnim;

    /**
     * Holds the popup from the latest showDatePopup call; that popup's close listeners dismiss it
     * through this field.
     */
    private PopupWindow popupWindowBrand;
    private int mCurrentItem = 0;

    /**
     * Request parameters reused by every add and remove call, so keys persist between calls: merId
     * is set once, while userId, goodsId and type are overwritten before each request.
     */
    LinkedHashMap<String, String> map;

    public CollageListAdapter(List<GoodResult.GoodListResult> mData, Context mContext, CustomerAnim customerAnim) {
        this.mData = mData;
        this.mContext = mContext;
        this.customerAnim = customerAnim;

        activity = (CollageActivty) mContext;

        // Runs before the preference read below, which goes through Utils.getSpUtils.
        Utils.init(mContext);

        map = new LinkedHashMap<>();
        // The user id is read here and again before each call, so a later login is picked up.
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        map.put("merId", BaseApplication.getMerId());
    }

    public int getmCurrentItem() {
        return mCurrentItem;
    }

    public void setmCurrentItem(int mCurrentItem) {
        this.mCurrentItem = mCurrentItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the RecyclerView attaches the row and
        // sets its layout params itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goodlist_search, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only creates MyViewHolder, so this check passes for every row.
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).tvGoodName.setText("" + mData.get(position).getGoodsName());
            //添加横线
            ((MyViewHolder) holder).tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            // Shows error_good while loading and the head image if the load fails.
            Glide.with(mContext).load(mData.get(position).getFiontu())
                    .placeholder(R.mipmap.error_good).error(R.mipmap.head).into(((MyViewHolder) holder).ivGood);
            //吊牌原价
            ((MyViewHolder) holder).tvOldPrice.setText("");
            // The original price shows only when it is present, differs as text from the retail
            // price and is numerically larger. For example, advise "129.00" with retail "99" shows
            // ¥129.00, while "99.0" with retail "99" differs as text but is not larger, so the
            // field stays empty.
            if (null != mData.get(position).getAdvisePrice() && !mData.get(position).getAdvisePrice().equals("") && !mData.get(position).getAdvisePrice().equals(mData.get(position).getRetailPrice())) {
                if (Double.parseDouble(mData.get(position).getAdvisePrice()) > Double.parseDouble(mData.get(position).getRetailPrice())) {
                    ((MyViewHolder) holder).tvOldPrice.setText("¥" + mData.get(position).getAdvisePrice());
                }
            }

            // Exactly one discount entry makes its discount the current price and moves the retail
            // price to the struck-through field, replacing any advise price set above. Zero or
            // several entries leave the retail price as the current price.
            if (mData.get(position).getActivityDiscountList().size() == 1) {
                ((MyViewHolder) holder).tvGoodPrice.setText("¥" + mData.get(position).getActivityDiscountList().get(0).getDiscount());
                ((MyViewHolder) holder).tvOldPrice.setText("¥" + mData.get(position).getRetailPrice());
            } else {
                ((MyViewHolder) holder).tvGoodPrice.setText("¥" + mData.get(position).getRetailPrice());
            }

            // The tag shows when either list has exactly one entry, and a single buy-give entry
            // wins over a single discount. For example, buy 2 give 1 shows "买2送1" even when one
            // discount is also present.
            if (mData.get(position).getActivityGiveList().size() == 1 || mData.get(position).getActivityDiscountList().size() == 1) {
                ((MyViewHolder) holder).tvGoodAct.setVisibility(View.VISIBLE);
                if (mData.get(position).getActivityGiveList().size() == 1) {
                    ((MyViewHolder) holder).tvGoodAct.setText("买" + mData.get(position).getActivityGiveList().get(0).getBuyCount()
                            + "送" + mData.get(position).getActivityGiveList().get(0).getGiveCount());
                } else if (mData.get(position).getActivityDiscountList().size() == 1) {
                    double proma = Double.parseDouble(mData.get(position).getActivityDiscountList().get(0).getDiscount());
                    double proma1 = Double.parseDouble(mData.get(position).getRetailPrice());
                    // The tag is shown as tenths of the original price, for example 8.5 / 10.0
                    // gives 0.85 and shows "8.5折". A retail price of zero gives no rate, so the
                    // tag is hidden.
                    double promal = proma / proma1;
                    // One decimal place. The double is wrapped in a BigDecimal with its exact
                    // binary value, and DecimalFormat rounds that value half-even by default.
                    DecimalFormat d = new DecimalFormat("0.0");
                    if (proma1 > 0) {
                        ((MyViewHolder) holder).tvGoodAct.setText(d.format(new BigDecimal(10 * promal)) + "折");
                    } else {
                        ((MyViewHolder) holder).tvGoodAct.setVisibility(View.GONE);
                    }
                }
            } else {
                ((MyViewHolder) holder).tvGoodAct.setVisibility(View.GONE);
            }
            // Quantity zero hides the minus button but keeps its space (INVISIBLE) and blanks the
            // count. The callbacks and the popup repeat the same rule.
            if (mData.get(position).getQuantity() == 0) {
                ((MyViewHolder) holder).ivDel.setVisibility(View.INVISIBLE);
                ((MyViewHolder) holder).tvGoodNum.setText("");
            } else {
                ((MyViewHolder) holder).ivDel.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).tvGoodNum.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).tvGoodNum.setText("" + mData.get(position).getQuantity());
            }
            ((MyViewHolder) holder).ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //添加删除商品
                    map.put("userId", Utils.getSpUtils().getString("userId", ""));
                    map.put("goodsId", mData.get(position).getGoodsId());
                    // Type "0" marks an add request; the map is sent with whatever values it holds
                    // at click time.
                    map.put("type", "0");
                    // The response arrives asynchronously. onFail is empty, so a failed request
                    // leaves the quantity and the views unchanged.
                    NetApi.goodAddDel(map, new JsonCallback<DelAddressResult>() {
                        @Override
                        public void onFail(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(DelAddressResult response, int id) {
                            // Only code "0" counts as success; any other code shows the server
                            // message as a toast.
                            if (response.getCode().equals("0")) {
                                // Called with the goods id before the local quantity is raised.
                                UpLoadPoint.savePoint(mContext, mData.get(position).getGoodsId());

                                //只改变商品数量
                                mData.get(position).setQuantity(mData.get(position).getQuantity() + 1);
                                // Redraws every row, not just this one, so all listeners are
                                // rebound with the current quantities.
                                notifyDataSetChanged();

                                // Finds the image centre in window coordinates as the animation's
                                // start point. For example, a view at (40, 300) that is 200 px
                                // wide and 160 px tall gives (140, 380).
                                int[] location1 = new int[2];
                                //获取商品图片的中心位置
                                ((MyViewHolder) holder).ivGood.getLocationInWindow(location1);
                                location1[0] = location1[0] + ((MyViewHolder) holder).ivGood.getWidth() / 2;
                                location1[1] = location1[1] + ((MyViewHolder) holder).ivGood.getHeight() / 2;

                                //创建动画图片
                                ball = new ImageView(mContext);
                                Glide.with(mContext).load(mData.get(position).getFiontu()).error(R.mipmap.head).into(ball);
                                // The animated copy gets 5x5 px layout params and is not attached
                                // to any parent here.
                                ball.setLayoutParams(new LinearLayout.LayoutParams(5, 5));

                                // Passes the unattached image, the start point and half the source
                                // image width to the host's animation callback.
                                customerAnim.setShopCarAnim(ball, location1, ((MyViewHolder) holder).ivGood.getWidth() / 2);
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

                    map.put("userId", Utils.getSpUtils().getString("userId", ""));
                    map.put("goodsId", mData.get(position).getGoodsId());
                    // Type "1" marks a removal request.
                    map.put("type", "1");
                    NetApi.goodAddDel(map, new JsonCallback<DelAddressResult>() {
                        @Override
                        public void onFail(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(DelAddressResult response, int id) {
                            if (response.getCode().equals("0")) {
                                //只改变商品数量
                                mData.get(position).setQuantity(mData.get(position).getQuantity() - 1);
                                notifyDataSetChanged();
                                // Removal asks the activity to refresh its cart count; the list's
                                // add relies on the animation callback.
                                activity.getGoodCarNum();

                                // Also updates this holder's views directly, using the same rule
                                // the rebind applies. For example, quantity 1 minus 1 gives 0,
                                // which hides the minus button and blanks the count.
                                if (mData.get(position).getQuantity() == 0) {
                                    ((MyViewHolder) holder).ivDel.setVisibility(View.INVISIBLE);
                                    ((MyViewHolder) holder).tvGoodNum.setText("");
                                } else {
                                    ((MyViewHolder) holder).ivDel.setVisibility(View.VISIBLE);
                                    ((MyViewHolder) holder).tvGoodNum.setVisibility(View.VISIBLE);
                                    ((MyViewHolder) holder).tvGoodNum.setText("" + mData.get(position).getQuantity());
                                }
                            }
                        }
                    });
                }
            });
            ((MyViewHolder) holder).ivGood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the detail popup for the position captured when this row was bound.
                    showDatePopup(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holds each row's views, looked up once when the row is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvGoodName;
        TextView tvOldPrice;
        ImageView ivAdd;
        ImageView ivGood;
        RelativeLayout rlParent;
        TextView tvGoodPrice;
        TextView tvGoodAct;
        ImageView ivDel;
        TextView tvGoodNum;

        public MyViewHolder(View view) {
            super(view);
            tvGoodName = (TextView) view.findViewById(R.id.tvGoodName);
            tvOldPrice = (TextView) view.findViewById(R.id.tvOldPrice);
            ivAdd = (ImageView) view.findViewById(R.id.ivAdd);
            ivGood = (ImageView) view.findViewById(R.id.ivGood);
            rlParent = (RelativeLayout) view.findViewById(R.id.rlParent);
            tvGoodPrice = (TextView) view.findViewById(R.id.tvGoodPrice);
            tvGoodAct = (TextView) view.findViewById(R.id.tvGoodAct);
            ivDel = (ImageView) view.findViewById(R.id.ivDel);
            tvGoodNum = (TextView) view.findViewById(R.id.tvGoodNum);
        }
    }

    /**
     * The annotation only silences lint API-level checks for this method; it adds no run-time
     * version check.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showDatePopup(int position) {
        // Inflated with a null parent, so the root's layout_* attributes are ignored and the popup
        // sizes to its content.
        View viewtime = LayoutInflater.from(mContext).inflate(R.layout.pupop_good_details, null);
        RelativeLayout relativeLayout = (RelativeLayout) viewtime.findViewById(R.id.brand_main);
        ImageView ivClose = (ImageView) viewtime.findViewById(R.id.ivClose);
        ImageView ivGood = (ImageView) viewtime.findViewById(R.id.ivGood);
        TextView tvGoodName = (TextView) viewtime.findViewById(R.id.tvGoodName);
        TextView tvGoodPrice = (TextView) viewtime.findViewById(R.id.tvGoodPrice);
        TextView tvGoodNum = (TextView) viewtime.findViewById(R.id.tvGoodNum);
        ImageView ivDel = (ImageView) viewtime.findViewById(R.id.ivDel);
        ImageView ivAdd = (ImageView) viewtime.findViewById(R.id.ivAdd);

        // Tapping the root container closes the popup, just as the close icon does.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowBrand.dismiss();
            }
        });

        // Applies the same zero-quantity rule as the list rows.
        if (mData.get(position).getQuantity() == 0) {
            ivDel.setVisibility(View.INVISIBLE);
            tvGoodNum.setText("");
        } else {
            ivDel.setVisibility(View.VISIBLE);
            tvGoodNum.setVisibility(View.VISIBLE);
            tvGoodNum.setText("" + mData.get(position).getQuantity());
        }

        // The popup shows only the current price: the single discount when there is exactly one,
        // otherwise the retail price.
        if (mData.get(position).getActivityDiscountList().size() == 1) {
            tvGoodPrice.setText("¥" + mData.get(position).getActivityDiscountList().get(0).getDiscount());
        } else {
            tvGoodPrice.setText("¥" + mData.get(position).getRetailPrice());
        }

        // Unlike the row's add, a successful add here also asks the activity to refresh the cart
        // count and updates the popup's own count, and it starts no animation.
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加删除商品
                map.put("userId", Utils.getSpUtils().getString("userId", ""));
                map.put("goodsId", mData.get(position).getGoodsId());
                map.put("type", "0");
                NetApi.goodAddDel(map, new JsonCallback<DelAddressResult>() {
                    @Override
                    public void onFail(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(DelAddressResult response, int id) {
                        if (response.getCode().equals("0")) {
                            UpLoadPoint.savePoint(mContext, mData.get(position).getGoodsId());
                            //只改变商品数量
                            mData.get(position).setQuantity(mData.get(position).getQuantity() + 1);
                            // Refreshes the list behind the popup. The adapter does not bind the
                            // popup's views, so they are set by hand below.
                            notifyDataSetChanged();
                            activity.getGoodCarNum();

                            // For example, 0 + 1 gives 1, so the minus button appears and the
                            // count reads "1".
                            if (mData.get(position).getQuantity() == 0) {
                                ivDel.setVisibility(View.INVISIBLE);
                                tvGoodNum.setText("");
                            } else {
                                ivDel.setVisibility(View.VISIBLE);
                                tvGoodNum.setVisibility(View.VISIBLE);
                                tvGoodNum.setText("" + mData.get(position).getQuantity());
                            }
                        } else {
                            ToastUtil.showShort(mContext, response.getMsg());
                        }
                    }
                });
            }
        });
        // A removal with a non-"0" code does nothing here, whereas the add shows a toast.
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
                            //只改变商品数量
                            mData.get(position).setQuantity(mData.get(position).getQuantity() - 1);
                            notifyDataSetChanged();
                            activity.getGoodCarNum();
                            // Hides the minus button again once the count drops back to 0.
                            if (mData.get(position).getQuantity() == 0) {
                                ivDel.setVisibility(View.INVISIBLE);
                                tvGoodNum.setText("");
                            } else {
                                ivDel.setVisibility(View.VISIBLE);
                                tvGoodNum.setVisibility(View.VISIBLE);
                                tvGoodNum.setText("" + mData.get(position).getQuantity());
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

        //给控件赋值
        Glide.with(mContext).load(mData.get(position).getFiontu()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.head).into(ivGood);
        tvGoodName.setText(mData.get(position).getGoodsName());


        // The constructor sets focusable to true, but the call below sets it to false. The
        // BitmapDrawable background and the outside-touchable flag let a tap outside the popup
        // dismiss it.
        popupWindowBrand = new PopupWindow(viewtime, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindowBrand.setBackgroundDrawable(new BitmapDrawable());
        popupWindowBrand.setOutsideTouchable(true);
        popupWindowBrand.setFocusable(false);
        // Centred on the activity's decor view, so it appears in the middle of the whole window.
        popupWindowBrand.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // Dims the activity window to 70% while the popup shows. The dismiss listener sets it back
        // to 1, so the dimming resets however the popup closes.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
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

    //接口回调
    public interface CustomerAnim {
        void cutShopNum();

        void setShopCarAnim(View animView, int[] beginLocation, int shopMidleX);
    }
}
