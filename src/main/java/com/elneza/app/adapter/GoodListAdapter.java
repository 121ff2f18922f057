/*
 * Binds a product list to RecyclerView rows that show each item's name, image, price, promotion
 * badge, monthly sales and the quantity already in the cart, and opens a centered detail popup
 * when a row or its image is tapped. Plus and minus buttons, in a row or in the popup, send the
 * same request through NetApi.goodAddDel, with type "0" to add and "1" to remove, using one shared
 * parameter map. On a success code of "0" the item's quantity is changed inside mData itself, the
 * list is redrawn with notifyDataSetChanged and MainActivity.getGoodCarNum is called. A successful
 * add from a row also starts the fly-to-cart animation through CustomerAnim, and the popup dims
 * the activity window until it is dismissed.
 */
package com.elneza.app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.elneza.app.activity.MainActivity;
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

/**
 * mData is read and changed in place: the click handlers write quantity changes back into the same
 * list items the caller passed in.
 */
public class GoodListAdapter extends RecyclerView.Adapter {
    private MainActivity activity;
    private List<GoodResult.GoodListResult> mData;
    private Context mContext;
    /**
     * Holds the most recently shown detail popup; each showDatePopup call replaces it, and the
     * close handlers dismiss whatever it holds when they are clicked.
     */
    private PopupWindow popupWindowBrand;
    /**
     * Request parameters shared by every add and remove handler; each click overwrites the same
     * four keys before sending, and no key is ever removed.
     */
    LinkedHashMap<String, String> map;
    private int type;//1: item_goodlist   其他: item_goodlist_two
    private int mCurrentItem = 0;
    /**
     * Host callback that runs the fly-to-cart animation after a successful add from a row.
     */
    CustomerAnim customerAnim;
    /**
     * The small image view made for the most recent row animation; every successful row add
     * replaces it.
     */
    ImageView ball;

    public GoodListAdapter(List<GoodResult.GoodListResult> mData, Context mContext, int type,CustomerAnim customerAnim) {
        this.mData = mData;
        this.mContext = mContext;
        this.type = type;
        this.customerAnim = customerAnim;
        // The context must be a MainActivity, or this cast throws ClassCastException; the activity
        // is used to refresh the cart count and to show and dim the popup window.
        activity= (MainActivity) mContext;
        // Runs in the constructor, ahead of any click handler that reads Utils.getSpUtils() for
        // the user id.
        Utils.init(mContext);
        map = new LinkedHashMap<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Only type 1 picks item_goodlist; any other value, including 0, uses item_goodlist_two,
        // and both layouts are bound through MyViewHolder.
        if (type == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_goodlist, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_goodlist_two, parent, false);
        }

        final MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).tvGoodName.setText(mData.get(position).getGoodsName());
            ((MyViewHolder) holder).tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
            // Row images are cached on disk by Glide and show error_good both while loading and
            // when loading fails.
            Glide.with(mContext).load(mData.get(position).getFiontu()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.error_good).error(R.mipmap.error_good).into(((MyViewHolder) holder).ivGood);

            Log.e("testGoodList", mData.get(position).getGoodsName() + "原价" + mData.get(position).getRetailPrice() + "建议促销价" + mData.get(position).getAdvisePrice());
            if (mData.get(position).getAdvisePrice() != null && !mData.get(position).getAdvisePrice().equals("")) {
                if (!mData.get(position).getAdvisePrice().equals(mData.get(position).getRetailPrice())) {
                }
            }

            // A discount applies only when the list has exactly one entry: the discount becomes
            // the price and the retail price is shown struck through. With zero entries, or with
            // two or more such as two discounts, the retail price is shown and the old-price text
            // is cleared.
            if (mData.get(position).getActivityDiscountList().size() == 1) {
                Log.e("testGoodListcuxiao", "促销价" + mData.get(position).getActivityDiscountList().get(0).getDiscount() + "原价" + mData.get(position).getRetailPrice());
                ((MyViewHolder) holder).tvGoodPrice.setText("¥" + mData.get(position).getActivityDiscountList().get(0).getDiscount());
                ((MyViewHolder) holder).tvOldPrice.setText("¥" + mData.get(position).getRetailPrice());
            } else {
                ((MyViewHolder) holder).tvGoodPrice.setText("¥" + mData.get(position).getRetailPrice());
                ((MyViewHolder) holder).tvOldPrice.setText("");
            }

            // The badge shows when either list has exactly one entry. If both do, the buy-and-give
            // label wins, e.g. buy count 2 and give count 1 gives 买2送1, and no discount rate is
            // shown.
            if (mData.get(position).getActivityGiveList().size() == 1 || mData.get(position).getActivityDiscountList().size() == 1) {
                ((MyViewHolder) holder).tvGoodAct.setVisibility(View.VISIBLE);

                if (mData.get(position).getActivityGiveList().size() == 1) {
                    ((MyViewHolder) holder).tvGoodAct.setText("买" + mData.get(position).getActivityGiveList().get(0).getBuyCount() + "送" + mData.get(position).getActivityGiveList().get(0).getGiveCount());
                }else if (mData.get(position).getActivityDiscountList().size() == 1) {
                    // The discount ratio is turned into a one-decimal "tenths" label. For example,
                    // 8.5 / 10.0 = 0.85, times 10 gives 8.5 and the label "8.5折". Both strings
                    // must parse as doubles, or parseDouble throws. A retail price of 0 gives no
                    // rate, so the badge is hidden.
                    double hou=Double.parseDouble(mData.get(position).getActivityDiscountList().get(0).getDiscount());
                    double qian=Double.parseDouble(mData.get(position).getRetailPrice());
                    double zhe=hou/qian;
                    DecimalFormat df = new DecimalFormat("0.0");
                    if (qian > 0) {
                        ((MyViewHolder) holder).tvGoodAct.setText(df.format(new BigDecimal(zhe*10)) +"折");
                    } else {
                        ((MyViewHolder) holder).tvGoodAct.setVisibility(View.GONE);
                    }
                }
            } else {
                ((MyViewHolder) holder).tvGoodAct.setVisibility(View.GONE);
            }

            ((MyViewHolder) holder).tvSalesCount.setText("月销量 : " + mData.get(position).getSalesCount());
            // A zero quantity hides the minus button with INVISIBLE, which keeps its space in the
            // layout, and empties the count text; any other value shows both, e.g. a quantity of 3
            // shows "3".
            if (mData.get(position).getQuantity() == 0) {
                ((MyViewHolder) holder).ivDel.setVisibility(View.INVISIBLE);
                ((MyViewHolder) holder).tvGoodNum.setText("");
            } else {
                ((MyViewHolder) holder).ivDel.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).tvGoodNum.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).tvGoodNum.setText(mData.get(position).getQuantity()+"");
            }

            ((MyViewHolder) holder).rlParent.setOnClickListener(new View.OnClickListener() {
                // Tapping anywhere on the row opens the detail popup for this position, the same
                // as tapping the image.
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View view) {
                    //显示商品详情弹窗
                    showDatePopup(position);
                }
            });

            ((MyViewHolder) holder).ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //添加商品
                    map.put("merId", BaseApplication.getMerId());
                    // Add request, type "0"; userId falls back to an empty string when none is
                    // stored.
                    map.put("userId", Utils.getSpUtils().getString("userId", ""));
                    map.put("goodsId", mData.get(position).getGoodsId());
                    map.put("type", "0");

                    // onFail does nothing, so a failed request leaves the quantity, the shown
                    // count and the cart total unchanged.
                    NetApi.goodAddDel(map, new JsonCallback<DelAddressResult>() {
                        @Override
                        public void onFail(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(DelAddressResult response, int id) {
                            // Only code "0" counts as success; any other code shows the server
                            // message as a toast and changes nothing locally.
                            if (response.getCode().equals("0")) {
                                UpLoadPoint.savePoint(mContext,mData.get(position).getGoodsId());//上传点击统计
                                // The new quantity is the local value plus one, not a value read
                                // from the response; MainActivity then refreshes the cart total.
                                mData.get(position).setQuantity(mData.get(position).getQuantity() + 1);
                                activity.getGoodCarNum();
                                int[] startLocation = new int[2];// 存储商品图片中心在窗口中的X、Y坐标
                                ((MyViewHolder) holder).ivGood.getLocationInWindow(startLocation);
                                // The start point is the image center in window coordinates: an
                                // image whose top-left is at (100, 200) and that is 80 by 60 gives
                                // (140, 230).
                                startLocation[0] = startLocation[0] + ((MyViewHolder) holder).ivGood.getWidth() / 2;
                                startLocation[1] = startLocation[1] + ((MyViewHolder) holder).ivGood.getHeight() / 2;
                                ball = new ImageView(mContext);
                                Glide.with(mContext).load(mData.get(position).getFiontu()).error(R.mipmap.head).into(ball);
                                // The ball starts as a 5 by 5 view; the callback receives it with
                                // the start point and half the image width, e.g. 40 for an 80-wide
                                // image.
                                ball.setLayoutParams(new LinearLayout.LayoutParams(5, 5));
                                customerAnim.setShopCarAnim(ball, startLocation,((MyViewHolder) holder).ivGood.getWidth()/2);
                                // Redraws every row, so this row's new count appears and its minus
                                // button becomes visible.
                                notifyDataSetChanged();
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
                    //减少商品
                    map.put("merId", BaseApplication.getMerId());
                    // Remove request, type "1", built in the same shared map as the add handler.
                    map.put("userId", Utils.getSpUtils().getString("userId", ""));
                    map.put("goodsId", mData.get(position).getGoodsId());
                    map.put("type", "1");
                    NetApi.goodAddDel(map, new JsonCallback<DelAddressResult>() {
                        @Override
                        public void onFail(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(DelAddressResult response, int id) {
                            // Unlike the add handler, a non-zero code gives no toast here.
                            if (response.getCode().equals("0")) {
                                // The zero check keeps the local quantity from going below 0 if a
                                // success arrives while the count is already 0.
                                if (mData.get(position).getQuantity() != 0) {
                                    mData.get(position).setQuantity(mData.get(position).getQuantity() - 1);
                                    // Redrawing the rows means a count that drops to 0 hides this
                                    // row's minus button again.
                                    notifyDataSetChanged();
                                    activity.getGoodCarNum();
                                }
                            }
                        }
                    });
                }
            });

            ((MyViewHolder) holder).ivGood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDatePopup(position);
                }
            });
        }

    }

    /**
     * Implemented by the host that owns the cart icon; setShopCarAnim gets the ball view, its
     * start point in window coordinates as x then y, and half the width of the row image.
     */
    public interface CustomerAnim {
        void setShopCarAnim(View goods, int[] ints,int bwidth);

        void cutShopNum();
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holds the row views found once per inflated view, so binding does not look them up again; a
     * layout lacking one of these ids leaves that field null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlParent;

        TextView tvGoodName,tvOldPrice;
        ImageView ivDel;
        ImageView ivAdd;
        TextView tvGoodNum;
        ImageView ivGood;
        TextView tvGoodPrice;
        TextView tvGoodAct;
        TextView tvSalesCount;

        public MyViewHolder(View view) {
            super(view);
            tvGoodName = (TextView) view.findViewById(R.id.tvGoodName);
            tvOldPrice = (TextView) view.findViewById(R.id.tvOldPrice);
            rlParent = (RelativeLayout) view.findViewById(R.id.rlParent);
            ivDel = (ImageView) view.findViewById(R.id.ivDel);
            ivAdd = (ImageView) view.findViewById(R.id.ivAdd);
            tvGoodNum = (TextView) view.findViewById(R.id.tvGoodNum);
            ivGood = (ImageView) view.findViewById(R.id.ivGood);
            tvGoodPrice = (TextView) view.findViewById(R.id.tvGoodPrice);
            tvGoodAct = (TextView) view.findViewById(R.id.tvGoodAct);
            tvSalesCount = (TextView) view.findViewById(R.id.tvSalesCount);
        }
    }

    /**
     * Builds a new detail popup for one item on every call, shows it centered over the activity
     * window and dims the window until it closes. Its plus and minus buttons send the same
     * requests as the row buttons and, on success, update both the list and the popup's own views.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showDatePopup(final int position) {
        View viewtime = LayoutInflater.from(mContext).inflate(R.layout.pupop_good_details, null);
        RelativeLayout relativeLayout = (RelativeLayout) viewtime.findViewById(R.id.brand_main);
        ImageView ivClose = (ImageView) viewtime.findViewById(R.id.ivClose);
        ImageView ivGood = (ImageView) viewtime.findViewById(R.id.ivGood);
        TextView tvGoodName = (TextView) viewtime.findViewById(R.id.tvGoodName);
        TextView tvGoodPrice = (TextView) viewtime.findViewById(R.id.tvGoodPrice);
        TextView tvGoodNum = (TextView) viewtime.findViewById(R.id.tvGoodNum);
        ImageView ivDel = (ImageView) viewtime.findViewById(R.id.ivDel);
        ImageView ivAdd = (ImageView) viewtime.findViewById(R.id.ivAdd);

        // Tapping the popup's root layout closes it as well as the close icon.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowBrand.dismiss();
            }
        });

        // Same quantity rule as the rows: 0 hides the minus button and clears the count.
        if (mData.get(position).getQuantity() == 0) {
            ivDel.setVisibility(View.INVISIBLE);
            tvGoodNum.setText("");
        } else {
            ivDel.setVisibility(View.VISIBLE);
            tvGoodNum.setVisibility(View.VISIBLE);
            tvGoodNum.setText(mData.get(position).getQuantity()+"");
        }

        // Same price rule as the rows, but the popup shows no struck-through old price.
        if (mData.get(position).getActivityDiscountList().size() == 1) {
            tvGoodPrice.setText("¥" + mData.get(position).getActivityDiscountList().get(0).getDiscount());
        } else {
            tvGoodPrice.setText("¥" + mData.get(position).getRetailPrice());
        }

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加商品
                map.put("merId", BaseApplication.getMerId());
                map.put("userId", Utils.getSpUtils().getString("userId", ""));
                map.put("goodsId", mData.get(position).getGoodsId());
                map.put("type", "0");

                // onFail is empty here too, so a failed request leaves the popup and the list as
                // they were.
                NetApi.goodAddDel(map, new JsonCallback<DelAddressResult>() {
                    @Override
                    public void onFail(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(DelAddressResult response, int id) {
                        if (response.getCode().equals("0")) {
                            mData.get(position).setQuantity(mData.get(position).getQuantity() + 1);
                            // notifyDataSetChanged redraws only the RecyclerView rows; the popup's
                            // views are not part of the adapter, so the lines below update them
                            // directly.
                            notifyDataSetChanged();
                            activity.getGoodCarNum();
                            if (mData.get(position).getQuantity() == 0) {
                                ivDel.setVisibility(View.INVISIBLE);
                                tvGoodNum.setText("");
                            } else {
                                ivDel.setVisibility(View.VISIBLE);
                                tvGoodNum.setVisibility(View.VISIBLE);
                                tvGoodNum.setText(mData.get(position).getQuantity()+"");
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
            public void onClick(View view) {
                //减少商品
                map.put("merId", BaseApplication.getMerId());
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
                            // The minus button is INVISIBLE whenever the quantity is 0, so this
                            // handler runs only while the popup showed a positive count.
                            mData.get(position).setQuantity(mData.get(position).getQuantity() - 1);
                            notifyDataSetChanged();
                            activity.getGoodCarNum();
                            if (mData.get(position).getQuantity() == 0) {
                                ivDel.setVisibility(View.INVISIBLE);
                                tvGoodNum.setText("");
                            } else {
                                ivDel.setVisibility(View.VISIBLE);
                                tvGoodNum.setVisibility(View.VISIBLE);
                                tvGoodNum.setText(mData.get(position).getQuantity()+"");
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

        // The popup image has no placeholder and falls back to head rather than error_good.
        Glide.with(mContext).load(mData.get(position).getFiontu()).error(R.mipmap.head).into(ivGood);
        tvGoodName.setText(mData.get(position).getGoodsName());

        // The last argument makes the popup focusable; with a non-null background and outside
        // touches enabled, a touch outside it or the back key closes it and fires the dismiss
        // listener.
        popupWindowBrand = new PopupWindow(viewtime, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindowBrand.setBackgroundDrawable(new BitmapDrawable());
        popupWindowBrand.setOutsideTouchable(true);
        popupWindowBrand.setFocusable(true);
        // Anchored to the decor view so the popup centers on the whole activity window with no
        // offset.
        popupWindowBrand.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();//获取Window的当前参数
        // Dims the whole activity window to 70% opacity behind the popup; the dismiss listener
        // below sets it back to 1.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        //添加pop窗口关闭事件，关闭时恢复背景的透明度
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
