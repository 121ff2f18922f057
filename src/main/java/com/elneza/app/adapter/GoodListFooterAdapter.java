/*
 * Shows a goods list in a RecyclerView, followed by one loading footer row. Each goods row shows
 * the name, image, price, promotion badge and quantity, with add and remove buttons. A click sends
 * NetApi.goodAddDel with the shared map, using "type" 0 to add and 1 to remove. When the reply
 * code is "0", the local quantity changes, every row is redrawn and the hosting MainActivity
 * refreshes its cart count. Adding from a row also hands a small image view to CustomerAnim for a
 * cart animation. Tapping a goods image opens a centred popup with the same controls and dims the
 * activity window until the popup is dismissed.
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
import com.elneza.app.activity.MainActivity;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.DelAddressResult;
import com.elneza.app.bean.GoodResult;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.net.UpLoadPoint;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;

import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class GoodListFooterAdapter extends RecyclerView.Adapter {

    /**
     * View type for a goods row; getItemViewType returns it for every position except the last.
     */
    private static final int TYPE_ITEM = 0;  //普通Item View
    /**
     * View type for the last position, which holds the loading_layout footer.
     */
    private static final int TYPE_FOOTER = 1;  //底部FootView
    private List<GoodResult.GoodListResult> mData;
    private Context mContext;
    /**
     * Picks the row layout: 1 uses item_goodlist, and any other value uses item_goodlist_two; the
     * footer layout is the same for both.
     */
    private int type;
    private int mCurrentItem = 0;
    /**
     * Receives the image view, start point and half width built after a successful add from a row.
     */
    CustomerAnim customerAnim;
    /**
     * Holds the popup most recently created by showDatePopup; the close handlers read this field
     * when clicked, so they dismiss the last popup shown.
     */
    private PopupWindow popupWindowBrand;
    /**
     * The constructor's context cast to MainActivity, used for cart count refreshes and for the
     * popup's window dimming.
     */
    private MainActivity activity;
    public interface CustomerAnim {
        /**
         * start_location holds window x and y of the goods image centre; width is half that
         * image's width.
         */
        void setShopCarAnim(View animView,int[] start_location,int width);

        void cutShopNum();
    }

    /**
     * The context must be a MainActivity, or the cast below throws ClassCastException.
     */
    public GoodListFooterAdapter(List<GoodResult.GoodListResult> data, Context context, int type, CustomerAnim customerAnim) {
        this.mData = data;
        mContext = context;
        this.type = type;
        this.customerAnim = customerAnim;
        activity = ((MainActivity) context);
        // Runs before any click handler reads userId through Utils.getSpUtils().
        Utils.init(context);
        // One map is reused by every request: merId is set once here, and each click overwrites
        // userId, goodsId and type before sending.
        map = new LinkedHashMap<>();
        map.put("merId", BaseApplication.getMerId());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (type == 1) {
            if (viewType == TYPE_ITEM) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_goodlist, parent, false);
                return new MyViewHolder(view);
            } else if (viewType == TYPE_FOOTER) {
                view = LayoutInflater.from(mContext).inflate(R.layout.loading_layout, parent, false);
                return new FootViewHolder(view);
            }
        } else {

            if (viewType == TYPE_ITEM) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_goodlist_two, parent, false);
                return new MyViewHolder(view);
            } else if (viewType == TYPE_FOOTER) {
                view = LayoutInflater.from(mContext).inflate(R.layout.loading_layout, parent, false);
                return new FootViewHolder(view);
            }
        }
        return null;
    }

    /**
     * Request parameters shared by all add and remove handlers in rows and popups, so each send
     * carries the values from the latest click.
     */
    LinkedHashMap<String, String> map;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).tvGoodName.setText(mData.get(position).getGoodsName());
            ((MyViewHolder) holder).tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Falls back to R.mipmap.head when the image fails to load.
            Glide.with(mContext).load(mData.get(position).getFiontu()).error(R.mipmap.head).into(((MyViewHolder) holder).ivGood);
            // The discounted price is shown only when there is exactly one discount entry, and the
            // retail price is then struck through; with zero or two or more entries the retail
            // price is shown and the old price is cleared.
            if (mData.get(position).getActivityDiscountList().size() == 1) {
                ((MyViewHolder) holder).tvGoodPrice.setText("¥" + mData.get(position).getActivityDiscountList().get(0).getDiscount());
                ((MyViewHolder) holder).tvOldPrice.setText("¥" + mData.get(position).getRetailPrice());
            } else {
                ((MyViewHolder) holder).tvGoodPrice.setText("¥" + mData.get(position).getRetailPrice());
                ((MyViewHolder) holder).tvOldPrice.setText("");
            }
            // The badge shows for exactly one give or one discount entry, and discount wins; for
            // example, a give entry with buyCount 2 and promoter 1 gives "买2送1".
            if (mData.get(position).getActivityGiveList().size() == 1 || mData.get(position).getActivityDiscountList().size() == 1) {
                ((MyViewHolder) holder).tvGoodAct.setVisibility(View.VISIBLE);
                if (mData.get(position).getActivityDiscountList().size() == 1) {
                    ((MyViewHolder) holder).tvGoodAct.setText("打  折");
                } else {
                    if (mData.get(position).getActivityGiveList().size() == 1) {
                        ((MyViewHolder) holder).tvGoodAct.setText("买" + mData.get(position).getActivityGiveList().get(0).getBuyCount()
                                + "送" + mData.get(position).getActivityGiveList().get(0).getPromoter());
                    }
                }
            } else {
                ((MyViewHolder) holder).tvGoodAct.setVisibility(View.GONE);
            }
            // INVISIBLE keeps the minus button's space in the layout while hiding it at zero, so
            // an invisible minus cannot be tapped and take the count below zero.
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
                public void onClick(View v) {
                    // The handler captures the position from this bind, so a later request uses
                    // whichever goods sits at that index in mData.
                    map.put("userId", Utils.getSpUtils().getString("userId", ""));
                    map.put("goodsId", mData.get(position).getGoodsId());
                    map.put("type", "0");
                    NetApi.goodAddDel(map, new JsonCallback<DelAddressResult>() {
                        @Override
                        public void onFail(Call call, Exception e, int id) {
                            ToastUtil.showShort(mContext, R.string.worongnet);
                        }

                        @Override
                        public void onResponse(DelAddressResult response, int id) {
                            // Local state changes only on code "0"; otherwise the server message
                            // is shown as a toast.
                            if (response.getCode().equals("0")) {
                                UpLoadPoint.savePoint(mContext, mData.get(position).getGoodsId()); //上传点击
                                // Updates the model in place rather than refetching;
                                // notifyDataSetChanged rebinds every row, including this one's
                                // count and minus button.
                                mData.get(position).setQuantity(mData.get(position).getQuantity() + 1);
                                notifyDataSetChanged();
                                activity.getGoodCarNum();
                                // getLocationInWindow fills the array with the image's top-left
                                // corner, and half the width and height are added to reach the
                                // centre.
                                int[] start_location = new int[2];//一个整型数组，用来存储商品图片在窗口中的X、Y坐标
                                ((MyViewHolder) holder).ivGood.getLocationInWindow(start_location);//获取商品图片在窗口中的X、Y坐标，取其中心作为动画开始的坐标
                                // For example, an image at (40, 300) that is 120 by 120 gives a
                                // start point of (100, 360).
                                start_location[0] += ((MyViewHolder) holder).ivGood.getWidth() / 2;
                                start_location[1] += ((MyViewHolder) holder).ivGood.getHeight() / 2;
                                // A new view is built on each add, sized 5 by 5 in LinearLayout
                                // params and loaded with the same goods image, for the animator to
                                // place and move.
                                ball = new ImageView(mContext);
                                Glide.with(mContext).load(mData.get(position).getFiontu()).error(R.mipmap.head).into(ball);
                                ball.setLayoutParams(new LinearLayout.LayoutParams(5, 5));
                                // Passes half the image width along with the centre point.
                                customerAnim.setShopCarAnim(ball, start_location, ((MyViewHolder) holder).ivGood.getWidth() / 2);
                            } else {
                                ToastUtil.showShort(mContext, response.getMsg());
                            }
                        }
                    });
                }
            });

            ((MyViewHolder) holder).ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type "1" asks the server to remove one unit; onFail is empty, so on a
                    // network error nothing changes and no toast appears.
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
                                // Decrements only after the server accepts the change; the next
                                // bind hides the minus button once the count reaches zero.
                                mData.get(position).setQuantity(mData.get(position).getQuantity() - 1);
                                notifyDataSetChanged();
                                activity.getGoodCarNum();
                            }
                        }
                    });

                }
            });

            ((MyViewHolder) holder).ivGood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the details popup for the goods at the bound position.
                    showDatePopup(position);
                }
            });
        }
    }

    /**
     * The view built on the most recent row add, replaced on each add.
     */
    ImageView ball;

    @Override
    public int getItemCount() {
        // Null data yields no rows at all, not even the footer.
        if (mData == null) {
            return 0;
        }
        // One extra row for the footer; for example, 10 goods give 11 rows, and position 10 is the
        // footer.
        return mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position, where position + 1 equals the count, is the footer.
        if ((position + 1) == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }


    /**
     * Both item layouts are inflated into this holder, so each is expected to provide these ids.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvGoodName;
        RelativeLayout rlParent;
        TextView tvOldPrice;
        ImageView ivDel;
        ImageView ivAdd;
        TextView tvGoodNum;
        ImageView ivGood;
        TextView tvGoodPrice;
        TextView tvGoodAct;


        public MyViewHolder(View view) {
            super(view);
            tvGoodName = ((TextView) view.findViewById(R.id.tvGoodName));
            tvOldPrice = ((TextView) view.findViewById(R.id.tvOldPrice));
            rlParent = (RelativeLayout) view.findViewById(R.id.rlParent);
            ivDel = (ImageView) view.findViewById(R.id.ivDel);
            ivAdd = (ImageView) view.findViewById(R.id.ivAdd);
            tvGoodNum = (TextView) view.findViewById(R.id.tvGoodNum);
            ivGood = (ImageView) view.findViewById(R.id.ivGood);
            tvGoodPrice = (TextView) view.findViewById(R.id.tvGoodPrice);
            tvGoodAct = (TextView) view.findViewById(R.id.tvGoodAct);
        }
    }

    /**
     * The footer holds no views that need binding; loading_layout is shown as inflated.
     */
    static class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View view) {
            super(view);

        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showDatePopup(final int position) {
        View viewtime = LayoutInflater.from(mContext).inflate(R.layout.pupop_good_details, null);

        RelativeLayout relativeLayout = (RelativeLayout) viewtime.findViewById(R.id.brand_main);
        ImageView ivClose = (ImageView) viewtime.findViewById(R.id.ivClose);
        ImageView ivGood = (ImageView) viewtime.findViewById(R.id.ivGood);
        TextView tvGoodName = (TextView) viewtime.findViewById(R.id.tvGoodName);
        TextView tvGoodPrice = (TextView) viewtime.findViewById(R.id.tvGoodPrice);
        final TextView tvGoodNum = (TextView) viewtime.findViewById(R.id.tvGoodNum);
        final ImageView ivDel = (ImageView) viewtime.findViewById(R.id.ivDel);
        ImageView ivAdd = (ImageView) viewtime.findViewById(R.id.ivAdd);

        // A tap on the popup's root layout closes it.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowBrand.dismiss();
            }
        });
        // Same zero-quantity rule as the list rows: the minus button is hidden and the count is
        // cleared.
        if (mData.get(position).getQuantity() == 0) {
            ivDel.setVisibility(View.INVISIBLE);
            tvGoodNum.setText("");
        } else {
            ivDel.setVisibility(View.VISIBLE);
            tvGoodNum.setVisibility(View.VISIBLE);
            tvGoodNum.setText("" + mData.get(position).getQuantity());
        }

        if (mData.get(position).getActivityDiscountList().size() == 1) {
            tvGoodPrice.setText("¥" + mData.get(position).getActivityDiscountList().get(0).getDiscount());
        } else {
            tvGoodPrice.setText("¥" + mData.get(position).getRetailPrice());
        }

        // After updating the model and the list, this also refreshes the popup's own count and
        // minus button, which notifyDataSetChanged does not reach; no cart animation or click
        // upload happens here.
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                            mData.get(position).setQuantity(mData.get(position).getQuantity() + 1);
                            notifyDataSetChanged();
                            activity.getGoodCarNum();
                            // The visibility rule is re-applied to the popup views with the new
                            // quantity.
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

        // Removes one unit; the popup's count and minus button update only on code "0", and
        // failures are silent.
        ivDel.setOnClickListener(new View.OnClickListener() {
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
                        if (response.getCode().equals("0")) {
                            mData.get(position).setQuantity(mData.get(position).getQuantity() - 1);
                            notifyDataSetChanged();
                            activity.getGoodCarNum();
                            // When the count reaches zero, the popup's minus button is hidden so
                            // it cannot go lower.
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
            public void onClick(View v) {
                popupWindowBrand.dismiss();
            }
        });

        // Loaded with the same error fallback as the list rows.
        Glide.with(mContext).load(mData.get(position).getFiontu()).error(R.mipmap.head).into(ivGood);
        tvGoodName.setText(mData.get(position).getGoodsName());

        // The constructor's focusable true is overridden by setFocusable(false) below.
        popupWindowBrand = new PopupWindow(viewtime, ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The background drawable, together with outside touchable, lets taps outside the popup
        // dismiss it.
        popupWindowBrand.setBackgroundDrawable(new BitmapDrawable());
        popupWindowBrand.setOutsideTouchable(true);
        popupWindowBrand.setFocusable(false);
        // Shown centred over the activity's decor view.
        popupWindowBrand.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Dims the activity window to 0.7 alpha while the popup is open.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        // Restores full window alpha on every dismissal path: outside tap, root tap or close
        // button.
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
