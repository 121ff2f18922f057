/*
 * Shows one row per entry of the three list as a single image loaded from its small picture.
 * Tapping the image opens HomeOneAcrivity for that entry. The tap passes the entry's column id and
 * row id as strings, plus an empty title.
 */
package com.elneza.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elneza.app.R;
import com.elneza.app.activity.HomeOneAcrivity;
import com.elneza.app.bean.HomeResult;

import java.util.List;

public class HomeThreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Read on each bind and again inside the click handler when a tap happens.
     */
    private List<HomeResult.Three> three;

    public HomeThreeAdapter(Context context, List<HomeResult.Three> three) {
        this.context = context;
        this.three = three;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_three, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {
            // error_good is shown while the picture loads and if loading fails.
            Glide.with(context).load(three.get(position).getSmallpic()).placeholder(R.mipmap.error_good).error(R.mipmap.error_good).into(((ViewHolder) holder).ivGood);


            ((ViewHolder) holder).ivGood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NEW_TASK allows starting the screen from any Context, not only an activity.
                    // EXCLUDE_FROM_RECENTS keeps the launched task out of the recent-apps list.
                    Intent intent = new Intent(context, HomeOneAcrivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    // The handler uses the position captured at bind time. Concatenating with an
                    // empty string sends the ids as String extras.
                    intent.putExtra("colId", "" + three.get(position).getColid());
                    intent.putExtra("rowId", "" + three.get(position).getRowid());
                    intent.putExtra("title", "");
                    context.startActivity(intent);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return three.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivGood;

        public ViewHolder(View itemView) {
            super(itemView);
            ivGood = (ImageView) itemView.findViewById(R.id.ivGood);

        }
    }
}
