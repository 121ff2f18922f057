/*
 * Renders each home-page section as one row with a banner image, a title and a nested list of
 * goods. There is one row per entry of the six list. Binding picks the nested list by position.
 * The final row fills rvGood with a two-column grid driven by HomeGoodVerticalAdapter and
 * customerAnim2. Every earlier row fills hrvGood with a horizontal list driven by HomeGoodAdapter
 * and customerAnim, and the list that is not used is hidden. The context passed in must be a
 * MainActivity, because the constructor casts it.
 */
package com.elneza.app.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elneza.app.R;
import com.elneza.app.activity.MainActivity;
import com.elneza.app.bean.HomeResult;
import com.elneza.app.widget.HorizontalRecyclerView;
import com.elneza.app.widget.RecycleViewDivider;

import java.util.List;

public class HomeSixAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Read on every bind. The row count follows its size, so changing its contents needs a notify
     * call on this adapter.
     */
    private List<HomeResult.Six> six;
    /**
     * Passed unchanged to each horizontal HomeGoodAdapter built for rows before the last.
     */
    private HomeGoodAdapter.CustomerAnim customerAnim;
    /**
     * Passed only to the grid adapter built for the last row.
     */
    private HomeGoodVerticalAdapter.CustomerAnim customerAnim2;
    private MainActivity activity;

    public HomeSixAdapter(Context context, List<HomeResult.Six> six, HomeGoodAdapter.CustomerAnim customerAnim, HomeGoodVerticalAdapter.CustomerAnim customerAnim2) {
        this.context = context;
        this.six = six;
        this.customerAnim = customerAnim;
        this.customerAnim2 = customerAnim2;
        // Throws ClassCastException at construction if the context is not a MainActivity.
        activity = (MainActivity) context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the root layout params of item_homes are not resolved
        // against the RecyclerView parent.
        View view = View.inflate(parent.getContext(), R.layout.item_homes, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {
            // A section with no goods hides its banner. Otherwise carouselPic is loaded, with
            // error_good shown while loading and on failure. getGoods() must return a list here,
            // since size() is called on it.
            if (six.get(position).getGoods().size() == 0) {
                ((ViewHolder) holder).ivTitle.setVisibility(View.GONE);
            } else {
                Glide.with(context).load(six.get(position).getCarouselPic()).placeholder(R.mipmap.error_good).error(R.mipmap.error_good).into(((ViewHolder) holder).ivTitle);
            }

            // The last section is shown as a two-column grid, the others as horizontal lists
            if (position == six.size() - 1) {
                // Example: with three sections, only position 2 takes this branch, and its goods
                // are laid out two per row.
                GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                ((ViewHolder) holder).rvGood.setLayoutManager(layoutManager);
                // The layout manager and the adapter are both recreated on every bind. They
                // replace whatever a recycled holder showed before.
                HomeGoodVerticalAdapter myAdapter = new HomeGoodVerticalAdapter(context, customerAnim2, six.get(position).getGoods());

                ((ViewHolder) holder).rvGood.setAdapter(myAdapter);
                // One divider per list: a rebound holder keeps the one it already has.
                if (((ViewHolder) holder).rvGood.getItemDecorationCount() == 0) {
                    ((ViewHolder) holder).rvGood.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL,
                            1, context.getResources().getColor(R.color.line)));
                }
                ((ViewHolder) holder).hrvGood.setVisibility(View.GONE);
                ((ViewHolder) holder).rvGood.setVisibility(View.VISIBLE);
            } else {
                // Every row except the last scrolls its goods sideways in hrvGood.
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                ((ViewHolder) holder).hrvGood.setLayoutManager(manager);
                HomeGoodAdapter myAdapter = new HomeGoodAdapter(context, customerAnim, six.get(position).getGoods());
                ((ViewHolder) holder).hrvGood.setAdapter(myAdapter);
                // The same one-decoration guard as in the grid branch, applied to hrvGood.
                if (((ViewHolder) holder).hrvGood.getItemDecorationCount() == 0) {
                    ((ViewHolder) holder).hrvGood.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL,
                            1, context.getResources().getColor(R.color.line)));
                }
                ((ViewHolder) holder).hrvGood.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).rvGood.setVisibility(View.GONE);
            }

            ((ViewHolder) holder).ivTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            ((ViewHolder) holder).tvTitle.setText(six.get(position).getTitle());

        }

    }

    @Override
    public int getItemCount() {
        // One row per section, with no header or footer rows.
        return six.size();
    }

    /**
     * Looks up the children of item_homes once per inflated row, so binding does not repeat
     * findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        HorizontalRecyclerView hrvGood;
        ImageView ivTitle;
        LinearLayout llParent;
        TextView tvTitle;
        RecyclerView rvGood;

        public ViewHolder(View itemView) {
            super(itemView);
            hrvGood = (HorizontalRecyclerView) itemView.findViewById(R.id.hrvGood);
            ivTitle = (ImageView) itemView.findViewById(R.id.ivTitle);
            llParent = (LinearLayout) itemView.findViewById(R.id.llParent);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            rvGood = (RecyclerView) itemView.findViewById(R.id.rvGood);

        }
    }
}
