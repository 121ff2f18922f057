/*
 * Shows brand names for ClassFragment's brand popup and applies a tapped brand as the fragment's
 * filter. A tap records the row as current and writes the brand id (empty for the row named "全部")
 * and the name into the fragment's public fields. It then updates the brand label, dismisses the
 * popup and gray view, and sets the fragment's index to 0. Last, it calls getGoodList and rebinds
 * every row so the highlight moves. The row count is the size given to the constructor, not the
 * list's length.
 */
package com.elneza.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elneza.app.R;
import com.elneza.app.bean.BrandListDOResult;
import com.elneza.app.fragment.ClassFragment;

import java.util.List;

public class GoodBrandAdapter extends RecyclerView.Adapter{

    private List<BrandListDOResult.BrandList> mData;
    private Context mContext;
    /**
     * Returned as the item count; rows are read from mData by position, so a size larger than
     * mData.size() makes binding throw.
     */
    private int size;
    private ClassFragment fragment;
    /**
     * Position of the highlighted row; -1 matches no position, so nothing is highlighted until a
     * tap or setmCurrentItem.
     */
    private int mCurrentItem = -1;


    public GoodBrandAdapter(List<BrandListDOResult.BrandList> mData, Context mContext,ClassFragment fragment,int size) {
        this.mData = mData;
        this.mContext = mContext;
        this.fragment = fragment;
        this.size = size;
    }

    public int getmCurrentItem() {
        return mCurrentItem;
    }

    public void setmCurrentItem(int mCurrentItem) {
        this.mCurrentItem = mCurrentItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goodtypetwo, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).tvTypeName.setText(mData.get(position).getBrandName());

            // Both branches set background and text colour, since a recycled holder keeps whatever
            // the last bound row gave it.
            if (mCurrentItem == position){
                ((MyViewHolder) holder).tvTypeName.setBackgroundResource(R.drawable.yellow);
                ((MyViewHolder) holder).tvTypeName.setTextColor(Color.parseColor("#FE6900"));
            }else {
                ((MyViewHolder) holder).tvTypeName.setBackgroundResource(R.drawable.hui);
                ((MyViewHolder) holder).tvTypeName.setTextColor(Color.parseColor("#666666"));
            }

            ((MyViewHolder) holder).tvTypeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCurrentItem = position;
                    // A brand named "全部" sets brandId to an empty string instead of using its own
                    // id.
                    if (mData.get(position).getBrandName().equals("全部")){
                        fragment.brandId = "";
                    }else {
                        fragment.brandId = mData.get(position).getBrandId();
                    }
                    fragment.brandType = mData.get(position).getBrandName();

                    fragment.tvBrand.setText(mData.get(position).getBrandName());
                    fragment.tvBrand.setTextColor(Color.parseColor("#FE6900"));
                    fragment.popupWindowBrand.dismiss();
                    fragment.viewGray.setVisibility(View.GONE);
                    fragment.index = 0;
                    fragment.getGoodList();
                    notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return size;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvTypeName;

        public MyViewHolder(View view) {
            super(view);

            tvTypeName = (TextView) view.findViewById(R.id.tvTypeName);

        }
    }

}
