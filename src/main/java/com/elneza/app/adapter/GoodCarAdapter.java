/*
 * Binds shopping-cart rows for GoodCarFragment's list and sends each row action to the server
 * through NetApi. A row with a non-null promoter is a read-only gift row. Other rows get select,
 * add, remove and delete controls, whose handlers call selectGood, del or delGood, or goodAddDel
 * directly for add. When a reply carries code "0", every path calls fragment.showAgain and
 * activity.getGoodCarNum, and all but select also set BaseApplication.isGoodCarChange. Remove,
 * delete and select call showAgain on other codes too. The adapter never modifies mDatas, so what
 * a row shows changes only when mDatas is changed elsewhere and the list is rebound.
 */
package com.elneza.app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class GoodCarAdapter extends BaseAdapter{

    private Context mContext;
    private List<GoodCarListResult.ShoppingCartDOList> mDatas;
    private GoodCarFragment fragment;
    private int size;
    private MainActivity activity;
    /**
     * Request parameters shared by the add handler and del: userId, merId, goodsId and type ("0"
     * from the add button, "1" from del). Each call puts all four keys, so values from the
     * previous request are overwritten rather than carried over.
     */
    private LinkedHashMap<String,String> map;
    /**
     * Reused for selectGood: "ids" holds the row's id and "selected" holds the flag to set.
     */
    private LinkedHashMap<String,String> selectMap;
    /**
     * Reused for delGood; only "ids" is ever put into it, holding the cart row's id rather than
     * its goodsId.
     */
    private LinkedHashMap<String,String> delMap;

    public GoodCarAdapter(List<GoodCarListResult.ShoppingCartDOList> mDatas, Context mContext,GoodCarFragment fragment,int size) {
        this.mDatas = mDatas;
        this.mContext = mContext;
        this.fragment = fragment;
        this.size = size;

        // The cast throws ClassCastException unless the adapter is built with a MainActivity,
        // whose getGoodCarNum the handlers call after a successful request.
        activity = (MainActivity) mContext;
        map = new LinkedHashMap<>();
        selectMap = new LinkedHashMap<>();
        delMap = new LinkedHashMap<>();

        // Initialises Utils with this context before getView and the handlers read
        // Utils.getSpUtils.
        Utils.init(mContext);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, and getItemId returns 0; row data is read from mDatas
        // directly by index.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHodler viewHodler;

        // Views are recycled with the holder kept in the tag, so anything below that a row type
        // can change must be set again on every bind, or a reused view keeps the previous row's
        // visibility, text and listeners.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_goodcar, null);
            viewHodler = new ViewHodler(view);
            view.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) view.getTag();
        }

        viewHodler.tvGoodName.setText(mDatas.get(i).getGoodsName());
        // Logs the image address at error level on every bind.
        Log.e("goodCarAdapter",""+mDatas.get(i).getFiontu());
        Glide.with(mContext)
                .load(mDatas.get(i).getFiontu())
                .placeholder(R.mipmap.error_good)
                .error(R.mipmap.error_good)
                .into(viewHodler.ivGood);

        // A non-null promoter marks a free gift row. It shows "赠品" and the quantity, and its
        // select, add, remove and strike-through price controls are hidden. No click handlers are
        // attached to it, and a delete handler left from a recycled row is dropped.
        if (mDatas.get(i).getPromoter() != null){
            viewHodler.tv_btn_delete.setOnClickListener(null);
            viewHodler.ivSelect.setVisibility(View.INVISIBLE);
            viewHodler.tvGoodAct.setVisibility(View.INVISIBLE);
            viewHodler.ivAdd.setVisibility(View.INVISIBLE);
            viewHodler.ivDel.setVisibility(View.INVISIBLE);
            viewHodler.tvOldPrice.setVisibility(View.INVISIBLE);
            viewHodler.tvGoodPrice.setText("赠品");
            viewHodler.tvGoodNum.setVisibility(View.VISIBLE);
            viewHodler.tvGoodNum.setText(""+mDatas.get(i).getQuantity());
        }else {
            // Restores the controls a gift row hides, in case this view was last used for one;
            // tvGoodAct's visibility is set in every path below.
            viewHodler.ivSelect.setVisibility(View.VISIBLE);
            viewHodler.ivAdd.setVisibility(View.VISIBLE);
            viewHodler.ivDel.setVisibility(View.VISIBLE);
            viewHodler.tvOldPrice.setVisibility(View.VISIBLE);
            // setFlags replaces the paint's flags with strike-through only, so any other flag on
            // that paint is cleared on each bind.
            viewHodler.tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // At 1 or more the minus button and count are shown, so a quantity of 3 shows "3"; at
            // 0 or below both are hidden and the count text is cleared.
            if (mDatas.get(i).getQuantity() >= 1){
                viewHodler.ivDel.setVisibility(View.VISIBLE);
                viewHodler.tvGoodNum.setVisibility(View.VISIBLE);
                viewHodler.tvGoodNum.setText("" + mDatas.get(i).getQuantity());
            }else {
                viewHodler.ivDel.setVisibility(View.INVISIBLE);
                viewHodler.tvGoodNum.setVisibility(View.INVISIBLE);
                viewHodler.tvGoodNum.setText("");
            }

            // The discount price is shown only when there is exactly one discount activity. With
            // none, or more than one, the retail price is shown and the old-price text is cleared.
            if (mDatas.get(i).getActivityDiscountList().size() == 1){
                viewHodler.tvGoodPrice.setText("¥"+mDatas.get(i).getActivityDiscountList().get(0).getDiscount());
                viewHodler.tvOldPrice.setText("¥"+mDatas.get(i).getRetailPrice());
            }else {
                viewHodler.tvGoodPrice.setText("¥"+mDatas.get(i).getRetailPrice());
                viewHodler.tvOldPrice.setText("");
            }


            if (mDatas.get(i).getActivityGiveList().size() == 1){

            }

            // The label appears when there is exactly one give activity or exactly one discount
            // activity, and a give activity wins when both exist: buyCount 2 and giveCount 1 shows
            // "买2送1".
            if (mDatas.get(i).getActivityGiveList().size() == 1 || mDatas.get(i).getActivityDiscountList().size() ==1){
                viewHodler.tvGoodAct.setVisibility(View.VISIBLE);
                if (mDatas.get(i).getActivityGiveList().size() == 1){
                    viewHodler.tvGoodAct.setText("买"+mDatas.get(i).getActivityGiveList().get(0).getBuyCount()+"送"+mDatas.get(i).getActivityGiveList().get(0).getGiveCount());
                }else if (mDatas.get(i).getActivityDiscountList().size() == 1){
                    // The rate is shown in tenths. For example, a discount of 8 on a retail price
                    // of 10 gives 0.8, which is shown as "8.0折". A discount string that is not a
                    // number throws; a retail price of 0 gives no rate, so the label is hidden.
                    double inx = Double.parseDouble(mDatas.get(i).getActivityDiscountList().get(0).getDiscount()) / mDatas.get(i).getRetailPrice();
                    DecimalFormat dF = new DecimalFormat("0.0");
                    if (mDatas.get(i).getRetailPrice() > 0){
                        viewHodler.tvGoodAct.setText(dF.format(new BigDecimal(10.0*inx)) + "折");
                    }else {
                        viewHodler.tvGoodAct.setVisibility(View.GONE);
                    }
                }

            }else {
                viewHodler.tvGoodAct.setVisibility(View.GONE);
            }

            // A stored onetypeId other than 0 overrides the label chosen above, through two checks
            // in sequence. With a stored value of 5, a row whose onetypeId is 5 is first shown as
            // "一元抢购", then, not being 1111, relabelled "限时拼团". A row of 1111 is hidden and then
            // shown as "一元抢购". A row of 7 is hidden, and its text is changed but not shown.
            if (Utils.getSpUtils().getInt("onetypeId",0) != 0){
                if (mDatas.get(i).getOnetypeId() == Utils.getSpUtils().getInt("onetypeId",0)){
                    viewHodler.tvGoodAct.setVisibility(View.VISIBLE);
                    viewHodler.tvGoodAct.setText("一元抢购");
                }else {
                    viewHodler.tvGoodAct.setVisibility(View.GONE);
                }
                if (mDatas.get(i).getOnetypeId() == 1111){
                    viewHodler.tvGoodAct.setVisibility(View.VISIBLE);
                    viewHodler.tvGoodAct.setText("一元抢购");
                }else {
                    viewHodler.tvGoodAct.setText("限时拼团");
                }
            }


            // "00" shows the check icon and any other value the unchecked one; a null flag throws
            // here.
            if (mDatas.get(i).getSelected().equals("00")){
                viewHodler.ivSelect.setImageResource(R.mipmap.check);
            }else {
                viewHodler.ivSelect.setImageResource(R.mipmap.no_select);
            }

            // Handlers capture the bind-time position i and read mDatas at click time, so they act
            // on whatever row sits at that index when tapped.
            viewHodler.ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    map.put("userId", Utils.getSpUtils().getString("userId",""));
                    map.put("merId", BaseApplication.getMerId());
                    map.put("goodsId",""+mDatas.get(i).getGoodsId());
                    map.put("type","0");
                    // On code "0" the fragment is refreshed and getGoodCarNum is called; other
                    // codes leave the screen as it is.
                    NetApi.goodAddDel(map, new JsonCallback<DelAddressResult>() {
                        @Override
                        public void onFail(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(DelAddressResult response, int id) {
                            if (response.getCode().equals("0")){
                                fragment.showAgain();
                                BaseApplication.isGoodCarChange = true;
                                activity.getGoodCarNum();
                            }

                        }
                    });
                }
            });

            viewHodler.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // At a quantity of exactly 1 the tap is confirmed in a dialog before del runs,
                    // and Cancel does nothing; at 2 or more, del runs at once.
                    if (mDatas.get(i).getQuantity() == 1){
                        final AlertDialog.Builder normalDialog =
                                new AlertDialog.Builder(fragment.getActivity());
                        normalDialog.setMessage("确认删除该商品?");
                        normalDialog.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        del(i);
                                    }
                                });
                        normalDialog.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                        // 显示
                        normalDialog.show();
                    }else {
                        del(i);
                    }

                }
            });

            // Always asks for confirmation, then deletes the row by its id through delGood instead
            // of decrementing by goodsId.
            viewHodler.tv_btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final AlertDialog.Builder normalDialog =
                            new AlertDialog.Builder(fragment.getActivity());
                    normalDialog.setMessage("确认删除该商品?");
                    normalDialog.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Gift rows cannot be removed. Their delete button has no
                                    // handler, since gift rows never reach this point.
                                    if (mDatas.get(i).getPromoter() != null){
                                        ToastUtil.showShort(mContext,"赠品不可删除！");
                                    }else{
                                        delGood(i);
                                    }

                                }
                            });
                    normalDialog.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    // 显示
                    normalDialog.show();
                }
            });

            viewHodler.ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectGood(i);
                }
            });
        }

        // The separator is hidden on the first row only.
        if (i == 0){
            viewHodler.vLine.setVisibility(View.GONE);
        }else {
            viewHodler.vLine.setVisibility(View.VISIBLE);
        }



        return view;
    }


    /**
     * Caches the row's child views so findViewById runs only when a view is first inflated.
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

    /**
     * Sends the opposite of the row's current flag: a row at "00" sends "01", and any other value
     * sends "00". The icon is not changed here; getView shows the new state only once mDatas
     * reflects it. showAgain runs on any response code, while getGoodCarNum runs only on "0".
     */
    private void selectGood(int i){
        selectMap.put("ids",String.valueOf(mDatas.get(i).getId()));
        if (mDatas.get(i).getSelected().equals("00")){
            selectMap.put("selected", "01");
        }else {
            selectMap.put("selected", "00");
        }

        NetApi.selectGood(selectMap, new JsonCallback<DelAddressResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(DelAddressResult response, int id) {
                // Logs the server message at error level with an empty tag before the code is
                // checked.
                Logger.e("", response.getMsg());

                if (response.getCode().equals("0")) {
                    fragment.showAgain();
                    activity.getGoodCarNum();
                }else {
                    fragment.showAgain();
                }
            }
        });
    }

    /**
     * Sends goodAddDel with type "1" for the row's goodsId; unlike add, a code other than "0"
     * still calls showAgain.
     */
    public void del(int i){
        map.put("userId", Utils.getSpUtils().getString("userId",""));
        map.put("merId", BaseApplication.getMerId());
        map.put("goodsId",""+mDatas.get(i).getGoodsId());
        map.put("type","1");
        NetApi.goodAddDel(map, new JsonCallback<DelAddressResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(DelAddressResult response, int id) {

                if (response.getCode().equals("0")){
                    fragment.showAgain();
                    BaseApplication.isGoodCarChange = true;
                    activity.getGoodCarNum();
                }else {
                    fragment.showAgain();
                }
            }
        });
    }

    /**
     * Deletes by cart row id. On code "0" it refreshes, flags the cart as changed, updates the
     * count and then calls fragment.listview.resetItemView.
     */
    private void delGood(int i){
        delMap.put("ids",String.valueOf(mDatas.get(i).getId()));

        NetApi.delGood(delMap, new JsonCallback<DelAddressResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(DelAddressResult response, int id) {
                if (response.getCode().equals("0")){
                    fragment.showAgain();
                    BaseApplication.isGoodCarChange = true;
                    activity.getGoodCarNum();
                    fragment.listview.resetItemView();
                }else {
                    fragment.showAgain();
                }
            }
        });
    }
}
