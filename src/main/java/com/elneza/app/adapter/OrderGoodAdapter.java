/*
 * Shows the goods of one order as rows with name, picture, quantity, price and a tag. Row views
 * are recycled through a ViewHodler kept in the view's tag. The price is blank when it parses to
 * zero. The tag either shows one of two labels or is hidden, depending on freebie and actid.
 */
package com.elneza.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elneza.app.R;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.OrderListResult;
import com.elneza.app.utils.Utils;

import java.util.LinkedHashMap;
import java.util.List;

public class OrderGoodAdapter extends BaseAdapter {

    private List<OrderListResult.OrderList.OrderGood> mDatas;
    private Context mContext;
    /**
     * Built in the constructor from the stored userId (default empty) and the application merId.
     */
    private LinkedHashMap<String, String> map;
    private int size;

    public OrderGoodAdapter(List<OrderListResult.OrderList.OrderGood> mDatas, Context mContext) {
        this.mDatas = mDatas;
        this.mContext = mContext;
        this.size = size;
        map = new LinkedHashMap<String, String>();
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        map.put("merId", BaseApplication.getMerId());
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHodler viewHodler = null;
        // Only a new view gets a holder. A recycled one already has it in its tag, read back
        // below.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_order_good, null);
            viewHodler = new ViewHodler(view);
            view.setTag(viewHodler);
        }
        viewHodler = (ViewHodler) view.getTag();
        viewHodler.tvGoodName.setText(mDatas.get(i).getGoodsName());
        Glide.with(mContext).load(mDatas.get(i).getFiontu()).error(R.mipmap.error_good).into(viewHodler.ivGood);
        // setFlags replaces the paint's flag set with strike-through alone.
        viewHodler.tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHodler.tvGoodNum.setVisibility(View.VISIBLE);
        // Example: a quantity of 3 shows "x3".
        viewHodler.tvGoodNum.setText("x" + mDatas.get(i).getQuantity());
        // getPrice() must be numeric text. Double.parseDouble throws NumberFormatException for
        // other text and NullPointerException for null. Example: "0.00" clears the price, while
        // "12.5" shows ¥12.5.
        if (Double.parseDouble(mDatas.get(i).getPrice()) == 0) {
            viewHodler.tvGoodPrice.setText("");
        } else {
            viewHodler.tvGoodPrice.setText("¥" + mDatas.get(i).getPrice());
        }

        if (i == 0) {
            viewHodler.vLine.setVisibility(View.GONE);
        } else {
            viewHodler.vLine.setVisibility(View.VISIBLE);
        }

        // A freebie value of "0" takes priority, so the row shows this label even when actid is
        // set. getFreebie() must not return null.
        if (mDatas.get(i).getFreebie().equals("0")) {
            viewHodler.tvGoodAct.setVisibility(View.VISIBLE);
            viewHodler.tvGoodAct.setText("赠品");
        } else {
            // A null or empty actid makes the tag INVISIBLE, which keeps its space so the row
            // layout does not shift.
            if (mDatas.get(i).getActid() == null || mDatas.get(i).getActid().equals("")) {
                viewHodler.tvGoodAct.setVisibility(View.INVISIBLE);
            } else {
                viewHodler.tvGoodAct.setVisibility(View.VISIBLE);
                viewHodler.tvGoodAct.setText("活动商品");
            }
        }

        return view;
    }

    /**
     * Caches the row's child views once per inflated row.
     */
    class ViewHodler {
        ImageView ivGood;
        TextView tvGoodName;
        TextView tvGoodPrice;
        TextView tvOldPrice;
        TextView tvGoodNum;
        View vLine;
        TextView tvGoodAct;
        LinearLayout llBody;

        public ViewHodler(View v) {
            ivGood = (ImageView) v.findViewById(R.id.ivGood);
            tvGoodName = (TextView) v.findViewById(R.id.tvGoodName);
            tvGoodPrice = (TextView) v.findViewById(R.id.tvGoodPrice);
            tvOldPrice = (TextView) v.findViewById(R.id.tvOldPrice);
            tvGoodNum = (TextView) v.findViewById(R.id.tvGoodNum);
            vLine = v.findViewById(R.id.vLine);
            tvGoodAct = (TextView) v.findViewById(R.id.tvGoodAct);
            llBody = (LinearLayout) v.findViewById(R.id.llBody);
        }
    }

}
