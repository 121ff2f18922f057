/*
 * Feeds cart items to a list view through BaseAdapter, inflating item_goodcar rows and reusing
 * them through a view holder kept in each row's tag. Binding sets only each row's product image,
 * loaded by Glide from getFiontu, with error_good shown while loading and on failure.
 */
package com.elneza.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elneza.app.R;
import com.elneza.app.activity.LastPayActivity;
import com.elneza.app.bean.GoodCarListResult;
import com.elneza.app.utils.Utils;

import java.util.LinkedHashMap;
import java.util.List;

public class GoodPayAdapter extends BaseAdapter {
    private List<GoodCarListResult.ShoppingCartDOList> mDatas;
    private Context mContext;
    private LastPayActivity activity;
    private int size;
    private LinkedHashMap<String, String> map,selectMap,delMap;

    public GoodPayAdapter(List<GoodCarListResult.ShoppingCartDOList> mDatas, Context mContext, LastPayActivity activity, int size) {
        this.mDatas = mDatas;
        this.mContext = mContext;
        this.activity = activity;
        this.size = size;
        map = new LinkedHashMap<>();
        selectMap = new LinkedHashMap<>();
        delMap = new LinkedHashMap<>();
        Utils.init(mContext);
    }

    @Override
    public int getCount() {
        // mDatas must not be null, or this throws; an empty list gives no rows.
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId below returns 0 for every position, so
        // callers get no item or id back from this adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A row is inflated and given a holder only when no recycled view is passed in; a recycled
        // view already carries its holder in the tag, so the lookup below works in both cases.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_goodcar, null);
            ViewHodler viewHodler = new ViewHodler(view);
            view.setTag(viewHodler);
        }
        ViewHodler viewHodler = (ViewHodler) view.getTag();

        Glide.with(mContext).load(mDatas.get(position).getFiontu()).placeholder(R.mipmap.error_good).error(R.mipmap.error_good).into(viewHodler.ivGood);

        return view;
    }

    /**
     * Caches the row's child views, found once per inflated row; getView uses only ivGood.
     */
    class ViewHodler {
        ImageView ivSelect;
        ImageView ivGood;
        TextView tvGoodName;
        TextView tvGoodPrice;
        TextView tvOldPrice;
        ImageView ivDel;
        TextView tvGoodNum;
        ImageView ivAdd;
        View vLine;
        TextView tv_btn_delete;
        TextView tvGoodAct;
        LinearLayout llBody;

        public ViewHodler(View v) {
            ivSelect = (ImageView) v.findViewById(R.id.ivSelect);
            ivGood = (ImageView) v.findViewById(R.id.ivGood);
            tvGoodName = (TextView) v.findViewById(R.id.tvGoodName);
            tvGoodPrice = (TextView) v.findViewById(R.id.tvGoodPrice);
            tvOldPrice = (TextView) v.findViewById(R.id.tvOldPrice);
            ivDel = (ImageView) v.findViewById(R.id.ivDel);
            tvGoodNum = (TextView) v.findViewById(R.id.tvGoodNum);
            ivAdd = (ImageView) v.findViewById(R.id.ivAdd);
            vLine = v.findViewById(R.id.vLine);
            tv_btn_delete = (TextView) v.findViewById(R.id.tv_btn_delete);
            tvGoodAct = (TextView) v.findViewById(R.id.tvGoodAct);
            llBody = (LinearLayout) v.findViewById(R.id.llBody);
        }
    }
}
