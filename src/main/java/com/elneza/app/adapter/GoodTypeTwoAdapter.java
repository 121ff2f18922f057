/*
 * Shows the second-level types of the chosen first-level type as chips and narrows ClassFragment's
 * goods query. The adapter keeps its own selected position. A tap writes the chosen id into the
 * fragment's twoTypeId and resets paging. It then asks the fragment to reload goods and rebinds
 * all chips so the highlight moves.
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
import com.elneza.app.bean.GoodtypeResult;
import com.elneza.app.fragment.ClassFragment;

import java.util.List;

public class GoodTypeTwoAdapter extends RecyclerView.Adapter {
    private List<GoodtypeResult.GoodTypeOne.GoodTypeTwo> mData;
    private Context mContext;
    private String typeId;
    private ClassFragment fragment;
    /**
     * Defaults to 0, so the first chip is highlighted when the adapter is created.
     */
    private int mCurrentItem = 0;

    public int getmCurrentItem() {
        return mCurrentItem;
    }

    public void setmCurrentItem(int mCurrentItem) {
        this.mCurrentItem = mCurrentItem;
    }

    public GoodTypeTwoAdapter(List<GoodtypeResult.GoodTypeOne.GoodTypeTwo> mData, Context mContext, ClassFragment fragment, String typeId) {
        this.mData = mData;
        this.mContext = mContext;
        this.typeId = typeId;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goodtypetwo, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).tvTypeName.setText(mData.get(position).getTypeName());
            // The selected chip gets the yellow drawable and its own text colour; every other chip
            // gets the grey drawable.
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
                    // A chip labelled "全部" ("all") clears the second-level filter with an empty
                    // id; any other chip sends its own type id. The check reads the chip's text,
                    // which the bind above set from this same position.
                    if (((MyViewHolder) holder).tvTypeName.getText().toString().equals("全部")) {
                        fragment.twoTypeId = "";
                    } else {
                        fragment.twoTypeId = mData.get(position).getTypeId();
                    }
                    // The page index resets to 0 before reloading, so results for the new filter
                    // start over.
                    fragment.index = 0;
                    mCurrentItem = position;
                    fragment.getGoodList();
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no chips.
        return mData == null ? 0 : mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTypeName;

        public MyViewHolder(View view) {
            super(view);
            tvTypeName = (TextView) view.findViewById(R.id.tvTypeName);
        }
    }
}
