/*
 * Lists cart items that cannot be bought, each with its name, reason, picture and a delete button.
 * Deleting first asks for confirmation in a dialog hosted by the fragment's activity. delGood then
 * sends the item id through NetApi.delGood. On code "0" it tells the fragment to reload, flags the
 * cart as changed on BaseApplication and asks MainActivity to refresh the cart count. Rows are
 * recycled through a ViewHodler stored in the view's tag. The context must be a MainActivity.
 */
package com.elneza.app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elneza.app.R;
import com.elneza.app.activity.MainActivity;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.DelAddressResult;
import com.elneza.app.bean.GoodCarListResult;
import com.elneza.app.fragment.GoodCarFragment;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.Utils;

import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class MayNotAdapter extends BaseAdapter {

    private List<GoodCarListResult.ShoppingCartDOList> mDatas;
    private Context mContext;
    private GoodCarFragment fragment;
    /**
     * map is filled in the constructor with userId and merId. delMap is reused across deletions,
     * and only its ids entry is overwritten each time.
     */
    private LinkedHashMap<String, String> map, delMap;
    private MainActivity activity;
    private int size;

    public MayNotAdapter(List<GoodCarListResult.ShoppingCartDOList> mDatas, Context mContext, GoodCarFragment fragment, int size) {
        this.mDatas = mDatas;
        this.mContext = mContext;
        this.fragment = fragment;
        this.size = size;
        // Throws ClassCastException at construction if the context is not a MainActivity.
        activity = (MainActivity) mContext;
        map = new LinkedHashMap<String, String>();
        delMap = new LinkedHashMap<String, String>();
        // Falls back to an empty string when no userId is stored.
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
        // Only a freshly inflated view gets a new holder. A recycled view already carries one in
        // its tag, which is read back just after.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_goodcar_mayout, null);
            viewHodler = new ViewHodler(view);
            view.setTag(viewHodler);
        }
        viewHodler = (ViewHodler) view.getTag();
        // setFlags replaces the paint's whole flag set instead of adding to it, leaving only the
        // strike-through flag.
        viewHodler.tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHodler.tvGoodName.setText(mDatas.get(i).getGoodsName());
        viewHodler.tvWhy.setText(mDatas.get(i).getReason());
        // No placeholder is set; the head image appears only when loading fails.
        Glide.with(mContext).load(mDatas.get(i).getFiontu()).error(R.mipmap.head).into(viewHodler.ivGood);

        viewHodler.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built on the fragment's activity, so the fragment must still be
                // attached when the button is tapped.
                final AlertDialog.Builder normalDialog =
                        new AlertDialog.Builder(fragment.getActivity());
                normalDialog.setMessage("确认删除该商品?");
                normalDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes the item at the row index captured at bind time.
                                delGood(i);
                            }
                        });
                normalDialog.setNegativeButton("关闭",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                normalDialog.show();
            }
        });
        // The separator is hidden only on the first row, so lines appear between rows but not
        // above the top one.
        if (i == 0) {
            viewHodler.vLine.setVisibility(View.GONE);
        } else {
            viewHodler.vLine.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void delGood(int i) {
        // Sends one id per request and replaces the id left over from any earlier deletion.
        delMap.put("ids", String.valueOf(mDatas.get(i).getId()));
        NetApi.delGood(delMap, new JsonCallback<DelAddressResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(DelAddressResult response, int id) {
                // Only code "0" counts as success. Other codes change nothing and show no message.
                if (response.getCode().equals("0")) {
                    fragment.showAgain();
                    BaseApplication.isGoodCarChange = true;
                    activity.getGoodCarNum();
                }
            }
        });
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    class ViewHodler {
        ImageView ivSelect;
        ImageView ivGood;
        TextView tvGoodName;
        TextView tvGoodPrice;
        TextView tvOldPrice;
        View vLine;
        ImageView ivDel;
        TextView tvWhy;

        public ViewHodler(View v) {
            ivSelect = (ImageView) v.findViewById(R.id.ivSelect);
            ivGood = (ImageView) v.findViewById(R.id.ivGood);
            tvGoodName = (TextView) v.findViewById(R.id.tvGoodName);
            tvGoodPrice = (TextView) v.findViewById(R.id.tvGoodPrice);
            tvOldPrice = (TextView) v.findViewById(R.id.tvOldPrice);
            vLine = v.findViewById(R.id.vLine);
            ivDel = (ImageView) v.findViewById(R.id.ivDel);
            tvWhy = (TextView) v.findViewById(R.id.tvWhy);
        }
    }

}
