/*
 * Lists past search terms for SearchActivity, one row per string. Tapping a term copies it into
 * the activity's query field and search box, resets its page index and runs the search. Tapping
 * the clear icon asks the activity to drop that entry and then rebinds the list. Removal itself
 * belongs to the activity; the adapter only refreshes afterward.
 */
package com.elneza.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneza.app.R;
import com.elneza.app.activity.SearchActivity;
import com.elneza.app.utils.Logger;

import java.util.List;

public class HistorySearchAdapter extends RecyclerView.Adapter {
    private List<String> mData;
    private Context mContext;
    private int mCurrentItem;
    /**
     * Each tap writes the activity's fields and calls its methods directly, so it must be the live
     * SearchActivity.
     */
    private SearchActivity activity;

    public HistorySearchAdapter(List<String> mData, Context mContext, int mCurrentItem, SearchActivity activity) {
        this.mData = mData;
        this.mContext = mContext;
        this.mCurrentItem = mCurrentItem;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_history_search,parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).tvSearchName.setText(mData.get(position));
            ((MyViewHolder) holder).tvSearchName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The query, the visible text and the page index are all set before toSearch,
                    // so the search runs with the tapped term from index 0.
                    activity.goodname = mData.get(position);
                    activity.etSearch.setText(mData.get(position));
                    activity.index = 0;
                    activity.toSearch();
                }
            });
            ((MyViewHolder) holder).ivClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.e("test", "remove" + position);
                    // The activity does the removal; notifyDataSetChanged then rebinds every row,
                    // so each listener captures its position against the list as it now stands.
                    activity.removeHistory(position);
                    notifyDataSetChanged();
                }
            });
            // The first row hides its llLine; every later row shows it.
            if (position ==0){
                ((MyViewHolder) holder).llLine.setVisibility(View.GONE);
            }else {
                ((MyViewHolder) holder).llLine.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mData == null ? 0 : mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvSearchName;
        ImageView ivClear;
        LinearLayout llLine;

        public MyViewHolder(View view) {
            super(view);
            tvSearchName = (TextView) view.findViewById(R.id.tvSearchName);
            ivClear = (ImageView) view.findViewById(R.id.ivClear);
            llLine = (LinearLayout) view.findViewById(R.id.llLine);
        }
    }
}
