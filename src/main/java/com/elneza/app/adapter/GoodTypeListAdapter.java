/*
 * A ListView adapter over the same first-level type entries, with the selection held locally in
 * mCurrentItem rather than in a fragment. getView reuses the row's tagged holder, writes the type
 * name and applies selected or unselected colours from resources. Callers move the highlight
 * through setmCurrentItem and must refresh the list themselves, since nothing here notifies the
 * view.
 */
package com.elneza.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneza.app.R;
import com.elneza.app.bean.GoodtypeResult;

import java.util.List;

/**
 * ListView version of the first-level type list. A row is inflated only when there is no
 * convertView to reuse, and every row is then bound with its type name and highlight.
 */
public class GoodTypeListAdapter extends BaseAdapter {
    private List<GoodtypeResult.GoodTypeOne> mData;
    private Context mContext;
    /**
     * Starts at 0, so the first row is highlighted until a caller changes it.
     */
    private int mCurrentItem =0;

    public GoodTypeListAdapter(List<GoodtypeResult.GoodTypeOne> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    public int getmCurrentItem() {
        return mCurrentItem;
    }

    public void setmCurrentItem(int mCurrentItem) {
        this.mCurrentItem = mCurrentItem;
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is the row count.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHodler;
        // A fresh row is inflated without a parent and its holder is stored as the view tag. The
        // tag is then read back for both new and recycled rows, so each path binds the same way.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goodtype,null);
            viewHodler = new MyViewHolder(convertView);
            convertView.setTag(viewHodler);
        }
        viewHodler = (MyViewHolder) convertView.getTag();
        viewHodler.tvGoodtype.setText(mData.get(position).getTypeName());

        // Unselected rows hide the marker line with GONE, so it takes no space in those rows.
        if (mCurrentItem ==position){

            viewHodler.llParent.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            viewHodler.tvGoodtype.setTextColor(mContext.getResources().getColor(R.color.user_name));
            viewHodler.llLine.setVisibility(View.VISIBLE);
        }else {
            viewHodler.llParent.setBackgroundColor(mContext.getResources().getColor(R.color.item));
            viewHodler.tvGoodtype.setTextColor(mContext.getResources().getColor(R.color.text_color_6));
            viewHodler.llLine.setVisibility(View.GONE);
        }

        viewHodler.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return convertView;
    }

    /**
     * The RecyclerView holder type is used here only to cache view lookups; it lives in the row's
     * view tag, not in a RecyclerView.
     */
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
