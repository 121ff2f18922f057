/*
 * Binds the first-level goods types into a RecyclerView column and drives ClassFragment from it. A
 * row is highlighted when its position equals the fragment's typeIndex, so the fragment, not this
 * adapter, holds the selection. A tap writes the new type into the fragment and clears its brand,
 * sort, paging and second-level filters. It then asks the fragment to build the second-level list
 * and reload goods, and rebinds every row so the highlight moves.
 */
package com.elneza.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneza.app.R;
import com.elneza.app.bean.GoodtypeResult;
import com.elneza.app.fragment.ClassFragment;
import com.elneza.app.utils.Logger;

import java.util.List;

public class GoodTypeAdapter extends RecyclerView.Adapter {
    private List<GoodtypeResult.GoodTypeOne> mData;
    private Context mContext;
    /**
     * Last tapped position, readable through the getter; drawing reads fragment.typeIndex instead.
     */
    private int mCurrentItem;
    private ClassFragment fragment;

    public int getmCurrentItem() {
        return mCurrentItem;
    }

    public void setmCurrentItem(int mCurrentItem) {
        this.mCurrentItem = mCurrentItem;
    }

    /**
     * The fragment's fields and views are written on every tap, so it must be non-null and have
     * its views bound before any row is clicked.
     */
    public GoodTypeAdapter(List<GoodtypeResult.GoodTypeOne> mData, Context mContext,ClassFragment fragment) {
        this.mData = mData;
        this.mContext = mContext;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goodtype,parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).tvGoodtype.setText(mData.get(position).getTypeName());

            // The selected row gets the white background, dark text and a visible marker line.
            // Other rows turn grey with the line INVISIBLE, which keeps its space so row height
            // does not change.
            if (fragment.typeIndex ==position){
                ((MyViewHolder) holder).llParent.setBackgroundResource(R.drawable.white_bg);
                ((MyViewHolder) holder).tvGoodtype.setTextColor(Color.parseColor("#191919"));
                ((MyViewHolder) holder).llLine.setVisibility(View.VISIBLE);
            }else {
                ((MyViewHolder) holder).llParent.setBackgroundResource(R.drawable.huise);
                ((MyViewHolder) holder).tvGoodtype.setTextColor(Color.parseColor("#666666"));
                ((MyViewHolder) holder).llLine.setVisibility(View.INVISIBLE);
            }

            ((MyViewHolder) holder).llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position was captured when the row was bound; the notifyDataSetChanged
                    // at the end rebinds all rows, so every listener holds a current position
                    // again.
                    mCurrentItem = position;
                    fragment.typeIndex = position;
                    fragment.oneTypeId = mData.get(position).getTypeId();

                    // Brand, sort label, page index and second-level id are all reset before the
                    // loads below, so the new query filters by the chosen first-level type alone.
                    fragment.brandType = "";

                    fragment.sortType = "综合排序"; //排序类型

                    fragment.tvType.setVisibility(View.GONE);
                    fragment.llTypes.setVisibility(View.VISIBLE);
                    fragment.llBody.setVisibility(View.VISIBLE);
                    fragment.index = 0;
                    Logger.d("llBody",fragment.llBody.getHeight()+"");
                    fragment.brandId = "";
                    fragment.twoTypeId = "";
                    fragment.tvBrand.setText("按品牌");
                    fragment.tvBrand.setTextColor(Color.parseColor("#191919"));
                    // Builds the second-level list from the tapped entry first, then fetches goods
                    // with the filters just reset.
                    fragment.getGoodTypeTwoList(mData,position);
                    fragment.getGoodList();
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvGoodtype;
        RelativeLayout rlHot;
        LinearLayout llLine, llParent;
        public MyViewHolder(View view) {
            super(view);
            llLine = (LinearLayout) view.findViewById(R.id.llLine);
            tvGoodtype = (TextView) view.findViewById(R.id.tvGoodtype);
            rlHot = (RelativeLayout) view.findViewById(R.id.rlHot);
            llParent = (LinearLayout) view.findViewById(R.id.llParent);
        }
    }
}
