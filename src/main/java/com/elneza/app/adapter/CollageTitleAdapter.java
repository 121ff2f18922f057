/*
 * Shows one label per cart collage price section. Tapping a label copies that section's min and
 * max into the host CollageActivty, stores the tapped position in the static index, asks the
 * activity to search, and redraws the list. The context must be a CollageActivty, since the
 * constructor casts it.
 */
package com.elneza.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneza.app.R;
import com.elneza.app.activity.CollageActivty;
import com.elneza.app.bean.CollagePriceResult;

import java.util.List;

public class CollageTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Static, so the selected position is shared by every instance and outlives any one adapter.
     * Each tap writes index; now is never written here.
     */
    public static int index, now;
    String time;
    List<CollagePriceResult.ShoppingcartCollageList> shoppingcartCollageList;
    CollageActivty activity;

    public CollageTitleAdapter(Context context, List<CollagePriceResult.ShoppingcartCollageList> shoppingcartCollageList) {
        this.context = context;
        this.time = time;
        this.shoppingcartCollageList = shoppingcartCollageList;
        activity = (CollageActivty) context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null root drops the item root's layout params, so the layout manager
        // supplies default ones.
        View view = View.inflate(parent.getContext(), R.layout.item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).tvPrice.setText("" + shoppingcartCollageList.get(position).getSection());

            ((ViewHolder) holder).rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both bounds of the tapped section are set on the activity before toSearch is
                    // called.
                    activity.minPrice =  shoppingcartCollageList.get(position).getCollageMin();
                    activity.maxPrice =  shoppingcartCollageList.get(position).getCollageMax();
                    index = position;
                    activity.toSearch();
                    notifyDataSetChanged();
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        // Requires a non-null list from the constructor, because this count is read directly.
        return shoppingcartCollageList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvPrice;
        RelativeLayout rl;

        public ViewHolder(View itemView) {
            super(itemView);
            rl = (RelativeLayout) itemView.findViewById(R.id.rl);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
        }
    }


}
