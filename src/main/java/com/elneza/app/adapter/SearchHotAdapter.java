/*
 * Lists hot search terms as tappable rows in SearchActivity, using the same item layout as the
 * brand list. A tap puts the term in the search box and in goodname, sets index to 0 and runs
 * toSearch. Rows are never restyled by selection.
 */
package com.elneza.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elneza.app.R;
import com.elneza.app.activity.SearchActivity;

import java.util.List;

public class SearchHotAdapter extends RecyclerView.Adapter {
    private List<String> mData;
    private Context mContext;
    /**
     * Holds the last tapped position, readable through getmCurrentItem; it starts at -1 until a
     * tap.
     */
    private int mCurrentItem = -1;
    private SearchActivity activity;

    public SearchHotAdapter(List<String> mData, Context mContext, SearchActivity activity) {
        this.mData = mData;
        this.mContext = mContext;
        this.activity = activity;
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
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MyViewHolder) {

            ((MyViewHolder) holder).tvTypeName.setText(mData.get(position));

            ((MyViewHolder) holder).tvTypeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCurrentItem = position;
                    // The term is copied both to the visible search field and to goodname before
                    // the search starts.
                    activity.etSearch.setText(mData.get(position));
                    activity.goodname=mData.get(position);
                    activity.index = 0;
                    activity.toSearch();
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
