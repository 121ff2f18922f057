/*
 * Binds the exchange orders to RecyclerView rows: onCreateViewHolder inflates item_record_exchange
 * and caches its five views in MyViewHolder, and onBindViewHolder fills them from the order at
 * that position. The list is held by reference, so changes to it show only after the caller
 * notifies the adapter.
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
import com.elneza.app.bean.RecordExchangeBean;

import java.util.List;

/**
 * Rows of the points-exchange records: the good, its points (and cash part), the time and whether
 * the cash part is still unpaid (orderStatus "0").
 */
public class RecordExchangeAdapter extends RecyclerView.Adapter<RecordExchangeAdapter.MyViewHolder> {
    List<RecordExchangeBean.IntegralOrderList> mData;
    Context mContext;

    public RecordExchangeAdapter(List<RecordExchangeBean.IntegralOrderList> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_record_exchange, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        RecordExchangeBean.IntegralOrderList order = mData.get(position);
        holder.tvGoodName.setText(order.getBrand() + " " + order.getGoodsName());
        // goodsType "0" costs points only, like the mall's rows
        holder.tvGoodIntegral.setText("0".equals(order.getGoodsType()) ? order.getIntegral() + "积分"
                : order.getIntegral() + "积分+ ¥" + order.getAddcash());
        holder.tvTime.setText(order.getCreateTime());
        // Only orderStatus "0" shows unpaid; any other value, null too, shows exchanged.
        holder.tvStatus.setText("0".equals(order.getOrderStatus()) ? R.string.mine_unpaid : R.string.mine_exchanged);
        // The same image stands in while the picture loads and when loading fails.
        Glide.with(mContext).load(order.getPicture()).placeholder(R.mipmap.error_good).error(R.mipmap.error_good).into(holder.ivGoodPic);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than crashing, and onBindViewHolder is then never
        // called.
        return mData == null ? 0 : mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivGoodPic;
        TextView tvGoodName, tvGoodIntegral, tvTime, tvStatus;

        MyViewHolder(View view) {
            super(view);
            ivGoodPic = (ImageView) view.findViewById(R.id.ivGoodPic);
            tvGoodName = (TextView) view.findViewById(R.id.tvGoodName);
            tvGoodIntegral = (TextView) view.findViewById(R.id.tvGoodIntegral);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvStatus = (TextView) view.findViewById(R.id.tvStatus);
        }
    }
}
