/*
 * Lists brand names in SearchActivity's brand popup and highlights the row at mCurrentItem. A tap
 * stores that brand's id in the activity and shows its name in the brand label. It then closes the
 * popup and gray overlay, sets index to 0 and runs toSearch. Last, it rebinds every row so the
 * highlight moves to the tapped brand.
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
import com.elneza.app.activity.SearchActivity;
import com.elneza.app.bean.BrandListResult;

import java.util.List;

public class SearchGoodBrandAdapter extends RecyclerView.Adapter {
    private List<BrandListResult.BrandList> mData;
    private Context mContext;
    /**
     * -1 matches no position, so no row is highlighted at first.
     */
    private int mCurrentItem = -1;
    private SearchActivity activity;

    public SearchGoodBrandAdapter(List<BrandListResult.BrandList> mData, Context mContext, SearchActivity activity) {
        this.mData = mData;
        this.mContext = mContext;
        this.activity = activity;
    }

    public int getmCurrentItem() {
        return mCurrentItem;
    }

    /**
     * The setter does not refresh the list; the caller must call a notify method to repaint the
     * highlight.
     */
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
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        if (holder instanceof MyViewHolder) {

            ((MyViewHolder) holder).tvTypeName.setText(mData.get(position).getBrandName());
            // Both branches set the background and text colour, so a recycled row never keeps
            // another row's highlight.
            if (mCurrentItem == position) {
                ((MyViewHolder) holder).tvTypeName.setBackgroundResource(R.drawable.yellow);
                ((MyViewHolder) holder).tvTypeName.setTextColor(Color.parseColor("#FE6900"));
            } else {
                ((MyViewHolder) holder).tvTypeName.setBackgroundResource(R.drawable.hui);
                ((MyViewHolder) holder).tvTypeName.setTextColor(Color.parseColor("#666666"));
            }
            ((MyViewHolder) holder).tvTypeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCurrentItem = position;
                    activity.brandId=mData.get(position).getBrandId();
                    activity.tvBrand.setText(mData.get(position).getBrandName());
                    activity.tvBrand.setTextColor(Color.parseColor("#FE6900"));
                    activity.popupWindowBrand.dismiss();
                    activity.viewGray.setVisibility(View.GONE);
                    // Index is reset to 0 before toSearch runs.
                    activity.index = 0;
                    activity.toSearch();
                    // A full refresh is needed so the previously highlighted row is also redrawn
                    // unhighlighted.
                    notifyDataSetChanged();
                }
            });
        }

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTypeName;

        public MyViewHolder(View view) {
            super(view);
            tvTypeName = (TextView) view.findViewById(R.id.tvTypeName);
        }

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }
}
