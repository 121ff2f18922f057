/*
 * Lists redeemable goods in the points mall and places an exchange order when the buy button of a
 * row is tapped. Binding writes the brand, goods name, picture and cost text. For goodsType 0 the
 * cost is the integral amount alone; for other types the addcash amount is appended. A tap builds
 * an ordered parameter map and hands it to addOrder. addOrder sends the map through
 * NetApi.integralOrder and, on success, either asks the IntegralMallActivity to start payment for
 * the returned order id or shows a fixed message, then refreshes the points. The context must be
 * an IntegralMallActivity.
 */
package com.elneza.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elneza.app.R;
import com.elneza.app.activity.IntegralMallActivity;
import com.elneza.app.bean.IntegralGoodList;
import com.elneza.app.bean.IntegralOrderBean;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;

import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class IntegralGoodListAdapter extends RecyclerView.Adapter {
    Context mContext;
    List<IntegralGoodList.IntegralGoodsList> mData;

    public IntegralGoodListAdapter(Context context, List<IntegralGoodList.IntegralGoodsList> data) {
        mContext = context;
        mData = data;
        // Throws ClassCastException at construction if the context is not an IntegralMallActivity.
        activity=(IntegralMallActivity)context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_integral_good_list, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /**
     * Set in the constructor and used only from the response callback in addOrder.
     */
    IntegralMallActivity activity;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {


            ((MyViewHolder) holder).tvGoodName.setText(mData.get(position).getBrand());

            ((MyViewHolder) holder).tvPrice.setText(mData.get(position).getGoodsName());

            // Example: integral 100 and addcash 5 show 100 with the suffix for type 0. For any
            // other type they show 100, the suffix, a plus sign and ¥5.
            if (mData.get(position).getGoodsType() == 0) {
                ((MyViewHolder) holder).tvGoodIntegral.setText(mData.get(position).getIntegral() + "积分");
            } else {
                ((MyViewHolder) holder).tvGoodIntegral.setText(mData.get(position).getIntegral() + "积分+ ¥" + mData.get(position).getAddcash());
            }

            Glide.with(mContext).load(mData.get(position).getPicture()).placeholder(R.mipmap.error_good).error(R.mipmap.error_good).into(((MyViewHolder) holder).ivGoodPic);

            ((MyViewHolder) holder).tvGoodBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // LinkedHashMap keeps insertion order, so the parameters reach NetApi in this
                    // order. The price entry is addcash, which addOrder reads back for payment.
                    LinkedHashMap map = new LinkedHashMap();
                    map.put("userId", "" + Utils.getSpUtils().getString("userId"));
                    map.put("goodsId", "" + mData.get(position).getId());
                    map.put("price", "" + mData.get(position).getAddcash());
                    map.put("integral", "" + mData.get(position).getIntegral());
                    map.put("goodsType", "" + mData.get(position).getGoodsType());
                    map.put("redPrice", "" + mData.get(position).getRedPrice());
                    addOrder(map);
                }
            });
        }

    }


    /**
     * The map must contain "price". String.valueOf turns a missing value into the text "null"
     * rather than throwing.
     */
    public void addOrder(final LinkedHashMap map) {
        NetApi.integralOrder(map, new JsonCallback<IntegralOrderBean>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                // A network failure only shows a toast. No order is placed and the points are not
                // refreshed.
                ToastUtil.showShort(mContext, R.string.worongnet);
            }

            @Override
            public void onResponse(IntegralOrderBean response, int id) {
                // Code "1" is treated as a refusal, and its message is shown. Any other code
                // counts as success. A null code throws here.
                if (response.getCode().equals("1")) {
                    ToastUtil.showShort(mContext, response.getMsg());
                } else {
                    // An order id means cash has to be paid; without one the exchange is already done
                    if (response.getOrderId() != null && !response.getOrderId().equals("")) {
                        // payType receives the new order id and the cash part of the price as
                        // text.
                        activity.payType(response.getOrderId(), String.valueOf(map.get("price")));
                    } else {
                        ToastUtil.showShort(mContext, "兑换红包成功");
                    }
                    // Runs after both success paths, paid or unpaid, so the points are refreshed
                    // once per accepted order.
                    activity.upDateIntegral();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivGoodPic;
        TextView tvGoodName;
        TextView tvGoodIntegral;
        TextView tvGoodBuy;
        TextView tvPrice;

        public MyViewHolder(View view) {
            super(view);
            ivGoodPic = (ImageView) view.findViewById(R.id.ivGoodPic);
            tvGoodName = (TextView) view.findViewById(R.id.tvGoodName);
            tvGoodIntegral = (TextView) view.findViewById(R.id.tvGoodIntegral);
            tvGoodBuy = (TextView) view.findViewById(R.id.tvGoodBuy);
            tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        }
    }
}
