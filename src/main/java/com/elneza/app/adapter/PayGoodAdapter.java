/*
 * Shows each shopping-cart entry of an order as a row holding the product image and its quantity.
 * The constructor keeps the list, context, activity and size it is given. onCreateViewHolder
 * inflates the row layout, and the holder looks up its two views once. onBindViewHolder then fills
 * them from the list entry at the row's position, so the row count is simply the list's size.
 */
package com.elneza.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elneza.app.R;
import com.elneza.app.activity.LastPayActivity;
import com.elneza.app.bean.GoodCarListResult;
import com.elneza.app.utils.Utils;

import java.util.LinkedHashMap;
import java.util.List;

public class PayGoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GoodCarListResult.ShoppingCartDOList> mDatas;
    private Context mContext;
    private LastPayActivity activity;
    private int size;
    /**
     * These three maps are created but never read or written.
     */
    private LinkedHashMap<String, String> map;
    private LinkedHashMap<String, String> selectMap;
    private LinkedHashMap<String, String> delMap;

    public PayGoodAdapter(List<GoodCarListResult.ShoppingCartDOList> list, Context context, LastPayActivity activity, int size) {
        this.mDatas = list;
        this.mContext = context;
        this.activity = activity;
        this.size = size;
        map = new LinkedHashMap<>();
        selectMap = new LinkedHashMap<>();
        delMap = new LinkedHashMap<>();
        Utils.init(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the RecyclerView does not apply the layout_
        // attributes of the row's root.
        View view = View.inflate(parent.getContext(), R.layout.pay_good_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            // The error_good image shows while the picture loads and also when loading fails; the
            // value of getFiontu is passed to load as returned.
            Glide.with(mContext)
                    .load(mDatas.get(position).getFiontu())
                    .placeholder(R.mipmap.error_good)        // 图片加载出来前，显示的图片
                    .error(R.mipmap.error_good)            // 图片加载失败后，显示的图片
                    .into(((ViewHolder) holder).ivGood);

            ((ViewHolder) holder).tvGoodNum.setText("X " + mDatas.get(position).getQuantity());

        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since size() is called on it directly.
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivGood;
        TextView tvGoodNum;

        public ViewHolder(View itemView) {
            super(itemView);
            ivGood = itemView.findViewById(R.id.ivGood);
            tvGoodNum = itemView.findViewById(R.id.tvGoodNum);

        }
    }
}
