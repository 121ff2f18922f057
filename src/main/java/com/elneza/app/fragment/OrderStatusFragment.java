/*
 * Displays an order's progress as five step icons plus the time of each step. It reads the order
 * state string and the order bean from static fields of OrderDetailsActivity, so both must be set
 * before this fragment initialises. initData binds the views through initViews first, because
 * changeIcon and the text setters use those fields. It then maps the numeric state to a step index
 * for changeIcon, fills each time label that has a timestamp, and finally writes the order-id
 * text.
 */
package com.elneza.app.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XFragment;

import com.elneza.app.R;
import com.elneza.app.activity.OrderDetailsActivity;

public class OrderStatusFragment extends XFragment {

    /**
     * Step icons from first to last; changeIcon swaps each one between a plain image and its _y
     * variant.
     */
    ImageView ivSubmit;
    ImageView ivPay;
    ImageView ivOrders;
    ImageView ivConfirm;
    ImageView ivComplete;
    /**
     * One time label per step, in the same order as the icons.
     */
    TextView tvOrdertime;
    TextView tvZhifuTime;
    TextView tvWaitTime;
    TextView tvQuerenTime;
    TextView tvOverTime;
    TextView tvOrderId;
    /**
     * Only changeIcon(0) writes this label.
     */
    TextView tvOrderNoMoney;
    @Override
    public void initData(Bundle savedInstanceState) {
        initViews();
        // parseInt throws NumberFormatException for a non-numeric state. States 1 and 2 both map
        // to step 1, and each later state maps one lower (3 to 2, 4 to 3, 5 to 4). Any other value
        // skips changeIcon and leaves the layout's own icons.
        switch (Integer.parseInt(OrderDetailsActivity.orderState)){
            case 0:
                changeIcon(0);
                break;
            case 1:
                changeIcon(1);
                break;
            case 2:
                changeIcon(1);
                break;
            case 3:
                changeIcon(2);
                break;
            case 4:
                changeIcon(3);
                break;
            case 5:
                changeIcon(4);
                break;
        }
        // substring(11,16) takes hour and minute from a timestamp shaped like yyyy-MM-dd HH:mm:ss,
        // giving HH:mm. A non-null string shorter than 16 characters throws
        // StringIndexOutOfBoundsException, and a null timestamp leaves its label as the layout set
        // it.
        if(OrderDetailsActivity.bean.getOrderTime()!=null){
            tvOrdertime.setText(OrderDetailsActivity.bean.getOrderTime().substring(11,16));
        }
        if(OrderDetailsActivity.bean.getPayTime()!=null){
            tvZhifuTime.setText(OrderDetailsActivity.bean.getPayTime().substring(11,16));
        }
        if(OrderDetailsActivity.bean.getRecorderTime()!=null){
            tvWaitTime.setText(OrderDetailsActivity.bean.getRecorderTime().substring(11,16));
        }
        if(OrderDetailsActivity.bean.getShipTime()!=null){
            tvQuerenTime.setText(OrderDetailsActivity.bean.getShipTime().substring(11,16));
        }
        if(OrderDetailsActivity.bean.getFinishTime()!=null){
            tvOverTime.setText(OrderDetailsActivity.bean.getFinishTime().substring(11,16));
        }
        // getOrderId() is concatenated straight into the message, so a null id prints as the text
        // null.
        tvOrderId.setText("订单号："+OrderDetailsActivity.bean.getOrderId()+",请耐心等待商家确认");
    }
    /**
     * Each field is looked up in rootView. An id missing from fragment_order_status leaves its
     * field null, and later calls on it throw NullPointerException.
     */
    private void initViews() {
        ivSubmit = (ImageView) rootView.findViewById(R.id.ivSubmit);
        ivPay = (ImageView) rootView.findViewById(R.id.ivPay);
        ivOrders = (ImageView) rootView.findViewById(R.id.ivOrders);
        ivConfirm = (ImageView) rootView.findViewById(R.id.ivConfirm);
        ivComplete = (ImageView) rootView.findViewById(R.id.ivComplete);
        tvOrdertime = (TextView) rootView.findViewById(R.id.tvOrdertime);
        tvZhifuTime = (TextView) rootView.findViewById(R.id.tvZhifuTime);
        tvWaitTime = (TextView) rootView.findViewById(R.id.tvWaitTime);
        tvQuerenTime = (TextView) rootView.findViewById(R.id.tvQuerenTime);
        tvOverTime = (TextView) rootView.findViewById(R.id.tvOverTime);
        tvOrderId = (TextView) rootView.findViewById(R.id.tvOrderId);
        tvOrderNoMoney = (TextView) rootView.findViewById(R.id.tvOrderNoMoney);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_status;
    }

    /**
     * Every case sets all five icons, so the result does not depend on earlier calls. Index 0
     * lights none, and an index n from 1 to 4 lights the first n+1 icons; for example, 2 lights
     * the first three. Only case 0 touches the two labels, and the default case changes nothing.
     */
    public void changeIcon(int orderStatus){
        switch (orderStatus){
            //未支付
            case 0:
                ivSubmit.setImageResource(R.mipmap.tijiao);
                ivPay.setImageResource(R.mipmap.zhifu);
                ivOrders.setImageResource(R.mipmap.jiedan);
                ivConfirm.setImageResource(R.mipmap.queren);
                ivComplete.setImageResource(R.mipmap.wancheng);
                tvOrderNoMoney.setText("未支付");
                tvOrderId.setText("");
                break;
            case 1:
                ivSubmit.setImageResource(R.mipmap.tijiao_y);
                ivPay.setImageResource(R.mipmap.zhifu_y);
                ivOrders.setImageResource(R.mipmap.jiedan);
                ivConfirm.setImageResource(R.mipmap.queren);
                ivComplete.setImageResource(R.mipmap.wancheng);
                break;
            case 2:
                ivSubmit.setImageResource(R.mipmap.tijiao_y);
                ivPay.setImageResource(R.mipmap.zhifu_y);
                ivOrders.setImageResource(R.mipmap.jiedan_y);
                ivConfirm.setImageResource(R.mipmap.queren);
                ivComplete.setImageResource(R.mipmap.wancheng);
                break;
            case 3:
                ivSubmit.setImageResource(R.mipmap.tijiao_y);
                ivPay.setImageResource(R.mipmap.zhifu_y);
                ivOrders.setImageResource(R.mipmap.jiedan_y);
                ivConfirm.setImageResource(R.mipmap.queren_y);
                ivComplete.setImageResource(R.mipmap.wancheng);
                break;
            case 4:
                ivSubmit.setImageResource(R.mipmap.tijiao_y);
                ivPay.setImageResource(R.mipmap.zhifu_y);
                ivOrders.setImageResource(R.mipmap.jiedan_y);
                ivConfirm.setImageResource(R.mipmap.queren_y);
                ivComplete.setImageResource(R.mipmap.wancheng_y);
                break;
            default:
                break;
        }
    }
}
