/*
 * Binds a list of goods to RecyclerView rows showing name, image, current price, struck-through
 * old price, an activity tag and a quantity with add and remove buttons. Add and remove each send
 * one NetApi.goodAddDel request through a shared parameter map, with type "0" to add and "1" to
 * remove. Only a response code of "0" changes the item's stored quantity and redraws the list. A
 * successful add from a row starts the host's cart animation, and a successful removal calls
 * cutShopNum. Tapping the image opens a centred popup with the same controls that calls the
 * activity's showBuried after each success.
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
import com.elneza.app.R;
import com.elneza.app.activity.ShowBuriedActivity;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.DelAddressResult;
import com.elneza.app.bean.ShowBuriedResult;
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

public class ShowBuriedAdapter extends RecyclerView.Adapter

{
    /**
     * Caller's list, shared rather than copied; quantities are changed in place after each
     * successful add or remove, so the caller sees the new counts.
     */
    private List<ShowBuriedResult.GoodList> mData;
    private Context mContext;
    /**
     * Only read and written through its getter and setter in this class.
     */
    private int mCurrentItem = 0;
    /**
     * Holds the most recently opened popup so its close listeners can dismiss it; each
     * showDatePopup call replaces it.
     */
    private PopupWindow popupWindowBrand;
    /**
     * One request map shared by every add and remove handler. Each handler overwrites goodsId and
     * type before sending, so a later click reuses the same keys, while merId stays as set in the
     * constructor.
     */
    LinkedHashMap<String, String> map;
    ShowBuriedActivity activity;
    /**
     * A fresh small image view is made on each successful row add and handed to the animation
     * callback.
     */
    ImageView ball;
    /**
     * Host callback that runs the fly-to-cart animation and lowers the cart count.
     */
    CustomerAnim customerAnim;

    /**
     * setShopCarAnim receives the view to animate, its start point in window coordinates and half
     * the item image width. cutShopNum runs after each successful removal from a row.
     */
    public interface CustomerAnim {
        void setShopCarAnim(View view, int[] startlocation, int offset);

        void cutShopNum();
    }

    public int getmCurrentItem() {
        return mCurrentItem;
    }

    public void setmCurrentItem(int mCurrentItem) {
        this.mCurrentItem = mCurrentItem;
    }


    /**
     * The context is cast to ShowBuriedActivity, so passing any other context throws
     * ClassCastException. Utils.init runs before getSpUtils is read below.
     */
    public ShowBuriedAdapter(List<ShowBuriedResult.GoodList> mData, Context mContext, CustomerAnim customerAnim) {
        this.mData = mData;
        this.mContext = mContext;
        this.customerAnim = customerAnim;
        activity = (ShowBuriedActivity) mContext;
        Utils.init(mContext);

        map = new LinkedHashMap<>();
        // userId is read here and again by every handler before sending.
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        map.put("merId", BaseApplication.getMerId());
    }


    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with the parent but false applies the RecyclerView's layout params without
        // attaching the view, which the RecyclerView does itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goodlist_search, viewGroup, false);

        MyViewHolder holder = new MyViewHolder(view);

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).tvGoodName.setText(mData.get(position).getGoodsName());
            ((MyViewHolder) holder).tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            Glide.with(mContext).load(mData.get(position).getFiontu()).placeholder(R.mipmap.error_good)
                    .error(R.mipmap.error_good).into(((MyViewHolder) holder).ivGood);
            if (mData.get(position).getAdvisePrice() != null && !mData.get(position).getAdvisePrice().equals("") && !mData.get(position).getAdvisePrice().equals(mData.get(position)
                    .getRetailPrice())) {
                ((MyViewHolder) holder).tvOldPrice.setText("¥" + mData.get(position).getAdvisePrice());
            }

            // With exactly one discount activity, the discount becomes the main price and retail
            // becomes the struck-through price; for example, discount "8" and retail "10" show ¥8
            // over ¥10. With zero or several entries, retail is the price and the old price is
            // blanked. Both branches set tvOldPrice, so this block decides the old-price text that
            // is shown.
            if (mData.get(position).getActivityDiscountList().size() == 1) {
                ((MyViewHolder) holder).tvGoodPrice.setText("¥" + mData.get(position).getActivityDiscountList().get(0)
                        .getDiscount());
                ((MyViewHolder) holder).tvOldPrice.setText("¥" + mData.get(position).getRetailPrice());
            } else {
                ((MyViewHolder) holder).tvGoodPrice.setText("¥" + mData.get(position).getRetailPrice());
                ((MyViewHolder) holder).tvOldPrice.setText("");
            }

            // The tag stays hidden unless there is exactly one give entry or exactly one discount
            // entry; when both hold, the discount rate wins.
            if (mData.get(position).getActivityGiveList().size() != 1 && mData.get(position).getActivityDiscountList().size() != 1) {
                ((MyViewHolder) holder).tvGoodAct.setVisibility(View.GONE);
            } else {
                ((MyViewHolder) holder).tvGoodAct.setVisibility(View.VISIBLE);
                if (mData.get(position).getActivityDiscountList().size() == 1) {
                    // Both prices must parse as numbers, or parseDouble throws; a retail price of
                    // 0 gives no rate, so the tag is hidden.
                    double discountPrice = Double.parseDouble(mData.get(position).getActivityDiscountList().get(0).getDiscount());
                    double retail = Double.parseDouble(mData.get(position).getRetailPrice());
                    // Worked example: discount 7.5 over retail 10 gives 0.75, which is multiplied
                    // by 10 to 7.5 and formatted with one decimal as "7.5折"; a discount of 8 gives
                    // "8.0折".
                    double discount = (discountPrice / retail);
                    DecimalFormat df = new DecimalFormat("0.0");
                    if (retail > 0) {
                        ((MyViewHolder) holder).tvGoodAct.setText(df.format(new BigDecimal(10 * discount)) + "折");
                    } else {
                        ((MyViewHolder) holder).tvGoodAct.setVisibility(View.GONE);
                    }
                } else if (mData.get(position).getActivityGiveList().size() == 1) {
                    ((MyViewHolder) holder).tvGoodAct.setText("买" + mData.get(position).getActivityGiveList()
                            .get(0).getBuyCount() + "送" + mData.get(position).getActivityGiveList().get(0).getGiveCount());
                }
            }


            // A zero quantity hides the minus button with INVISIBLE, which keeps its space in the
            // layout, and blanks the count.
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
                public void onClick(View v) {
                    // The handler uses the position captured when this row was bound.
                    map.put("userId", Utils.getSpUtils().getString("userId", ""));
                    map.put("goodsId", mData.get(position).getGoodsId());
                    map.put("type", "0");
                    NetApi.goodAddDel(map, new JsonCallback<DelAddressResult>() {
                        @Override
                        public void onFail(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(DelAddressResult response, int id) {
                            // Only code "0" counts as success. The point is saved, the quantity is
                            // incremented locally instead of being re-fetched, and the whole list
                            // is redrawn.
                            if (response.getCode().equals("0")) {
                                UpLoadPoint.savePoint(mContext,mData.get(position).getGoodsId());
                                mData.get(position).setQuantity(mData.get(position).getQuantity() + 1);
                                notifyDataSetChanged();
                                // Start point in window coordinates, shifted to the image centre
                                // below.
                                int[] startLocation = new int[2];
                                ((MyViewHolder) holder).ivGood.getLocationInWindow(startLocation);

                                // centre of the item image, where the cart animation starts
                                startLocation[0] = startLocation[0] + ((MyViewHolder) holder).ivGood.getWidth() / 2;
                                startLocation[1] = startLocation[1] + ((MyViewHolder) holder).ivGood.getHeight() / 2;
                                // Built at 5 by 5 pixels and loaded with the goods image, falling
                                // back to the head image, then handed to the host for the flight
                                // animation.
                                ball = new ImageView(mContext);
                                Glide.with(mContext).load(mData.get(position).getFiontu()).error(R.mipmap.head).into(ball);
                                ball.setLayoutParams(new LinearLayout.LayoutParams(5, 5));
                                // Passes half the image width as the offset.
                                customerAnim.setShopCarAnim(ball, startLocation, ((MyViewHolder) holder).ivGood.getWidth() / 2);
                            } else {
                                // On a non-zero code, the server's message is shown to the user.
                                ToastUtil.showShort(mContext, response.getMsg());
                            }
                        }
                    });

                }
            });

            ((MyViewHolder) holder).ivDel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    map.put("userId", Utils.getSpUtils().getString("userId", ""));
                    map.put("goodsId", mData.get(position).getGoodsId());
                    map.put("type", "1");
                    NetApi.goodAddDel(map, new JsonCallback<DelAddressResult>() {
                        @Override
                        public void onFail(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(DelAddressResult response, int id) {
                            // On success the quantity is decremented and the host lowers its cart
                            // count. A non-zero code is dropped without a message.
                            if (response.getCode().equals("0")) {
                                mData.get(position).setQuantity(mData.get(position).getQuantity() - 1);
                                notifyDataSetChanged();
                                customerAnim.cutShopNum();
                                // Updates the captured holder directly, as well as through the
                                // full redraw above.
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
                public void onClick(View v) {
                    // Opens the detail popup for this row's item.
                    showDatePopup(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        if (mData == null) return 0;
        return mData.size();
    }

    /**
     * Looks up each row view once per holder so binding does not search the view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvGoodName, tvOldPrice, tvGoodPrice, tvGoodNum, tvGoodAct;
        ImageView ivAdd, ivGood, ivDel;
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
     * Inflates a detail popup for one item, wires its close, add and remove controls, shows it
     * centred over the activity's decor view, and dims the window to 0.7 alpha until it is
     * dismissed.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showDatePopup(final int position) {
        View viewtime;
        viewtime = LayoutInflater.from(mContext).inflate(R.layout.pupop_good_details, null);
        RelativeLayout mGroupView = (RelativeLayout) viewtime.findViewById(R.id.brand_main);
        ImageView ivClose = (ImageView) viewtime.findViewById(R.id.ivClose);
        ImageView ivGood = (ImageView) viewtime.findViewById(R.id.ivGood);
        TextView tvGoodName = (TextView) viewtime.findViewById(R.id.tvGoodName);
        TextView tvGoodPrice = (TextView) viewtime.findViewById(R.id.tvGoodPrice);
        TextView tvGoodNum = (TextView) viewtime.findViewById(R.id.tvGoodNum);
        ImageView ivDel = (ImageView) viewtime.findViewById(R.id.ivDel);
        ImageView ivAdd = (ImageView) viewtime.findViewById(R.id.ivAdd);
        // A tap on the popup's root container also closes it.
        mGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowBrand.dismiss();
            }
        });

        // Uses the same quantity display rule as the list rows.
        if (mData.get(position).getQuantity() == 0) {
            ivDel.setVisibility(View.INVISIBLE);

            tvGoodNum.setText("");
        } else {
            ivDel.setVisibility(View.VISIBLE);
            tvGoodNum.setVisibility(View.VISIBLE);
            tvGoodNum.setText(mData.get(position).getQuantity() + "");
        }

        // Shows the single discount price if there is exactly one discount entry, otherwise
        // retail; the popup shows no old price.
        if (mData.get(position).getActivityDiscountList().size() == 1) {
            tvGoodPrice.setText("¥" + mData.get(position).getActivityDiscountList().get(0)
                    .getDiscount());
        } else {
            tvGoodPrice.setText("¥" + mData.get(position).getRetailPrice());
        }

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.put("userId", Utils.getSpUtils().getString("userId", ""));
                map.put("goodsId", mData.get(position).getGoodsId());
                map.put("type", "0");
                // Same add request as a row. On success, the popup's own views are updated by hand
                // because they are not part of the RecyclerView redraw.
                NetApi.goodAddDel(map, new JsonCallback<DelAddressResult>() {
                    @Override
                    public void onFail(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(DelAddressResult response, int id) {
                        if (response.getCode().equals("0")) {
                            UpLoadPoint.savePoint(mContext,mData.get(position).getGoodsId());
                            mData.get(position).setQuantity(mData.get(position).getQuantity() + 1);
                            notifyDataSetChanged();
                            // Lets the activity refresh its own state after each successful change
                            // made from the popup.
                            activity.showBuried();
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

        ivDel.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                map.put("userId", Utils.getSpUtils().getString("userId", ""));
                map.put("goodsId", mData.get(position).getGoodsId());
                map.put("type", "1");
                // Same remove request as a row, but success calls activity.showBuried instead of
                // cutShopNum, and a non-zero code is dropped silently.
                NetApi.goodAddDel(map, new JsonCallback<DelAddressResult>() {
                    @Override
                    public void onFail(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(DelAddressResult response, int id) {
                        if (response.getCode().equals("0")) {
                            mData.get(position).setQuantity(mData.get(position).getQuantity() - 1);
                            notifyDataSetChanged();
                            activity.showBuried();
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
            public void onClick(View v) {
                popupWindowBrand.dismiss();
            }
        });

        Glide.with(mContext).load(mData.get(position).getFiontu()).
                error(R.mipmap.head).into(ivGood);
        tvGoodName.setText(mData.get(position).getGoodsName());

        popupWindowBrand = new PopupWindow(viewtime, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The background drawable is set so that outside touches and the back key can dismiss the
        // popup on older platform versions.
        popupWindowBrand.setBackgroundDrawable(new BitmapDrawable());
        popupWindowBrand.setOutsideTouchable(true);
        popupWindowBrand.setFocusable(true);
        popupWindowBrand.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
        // dim the activity while the popup is shown
        WindowManager.LayoutParams lp = activity.getWindow()
                .getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        // Restores full window alpha however the popup is closed, undoing the 0.7 dim.
        popupWindowBrand.setOnDismissListener(new PopupWindow
                .OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow()
                        .getAttributes();
                lp.alpha = 1.f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }

}
