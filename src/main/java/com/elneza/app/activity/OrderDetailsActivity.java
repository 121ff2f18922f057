package com.elneza.app.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XActivity;

import com.elneza.app.R;
import com.elneza.app.adapter.OrderAdapter;
import com.elneza.app.adapter.OrderGoodAdapter;
import com.elneza.app.bean.OrderListResult;
import com.elneza.app.fragment.OrderStatusFragment;
import com.elneza.app.net.OrderNet;
import com.elneza.app.utils.StatusBarUtil;
import com.elneza.app.utils.Utils;

/**
 * One order: its steps (OrderStatusFragment), goods, amounts, delivery data and the actions its
 * status allows. Extras: "state" (orderStatus), "bean" (the OrderList) and "isClose", true when it
 * was opened on its own after booking or paying rather than from the order list.
 */
public class OrderDetailsActivity extends XActivity {

    /**
     * Read by OrderStatusFragment, so they are set before it is added.
     */
    public static String orderState;
    /**
     * These are static, so each detail screen overwrites the values set by the one before.
     */
    public static OrderListResult.OrderList bean;
    private boolean isClose;

    @Override
    public void initData(Bundle savedInstanceState) {
        orderState = getIntent().getStringExtra("state");
        // Every field below is read from bean, so the "bean" extra must be present.
        bean = (OrderListResult.OrderList) getIntent().getSerializableExtra("bean");
        // Defaults to false, which treats the screen as opened from the order list.
        isClose = getIntent().getBooleanExtra("isClose", false);
        StatusBarUtil.titleColor(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.tvTitle)).setText("订单详情");
        toolbar.findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Added after orderState and bean are set, because the fragment reads them.
        getSupportFragmentManager().beginTransaction().add(R.id.flOrderStatus, new OrderStatusFragment()).commit();

        ((TextView) findViewById(R.id.tvMerName)).setText(bean.getMerName());
        ((TextView) findViewById(R.id.tvOrderState)).setText(OrderAdapter.stateText(orderState));
        ((ListView) findViewById(R.id.lvGoods)).setAdapter(new OrderGoodAdapter(bean.getGoodsList(), this));
        ((TextView) findViewById(R.id.tvOrderAmount)).setText("商品金额：¥" + bean.getOrderAmount());
        ((TextView) findViewById(R.id.tvDiscount)).setText("优惠：-¥" + bean.getDiscount());
        ((TextView) findViewById(R.id.tvAmountPaid)).setText("实付：¥" + bean.getAmountPaid());
        ((TextView) findViewById(R.id.tvConsignee)).setText("收货人：" + bean.getConsignee());
        ((TextView) findViewById(R.id.tvAddress)).setText("收货地址：" + bean.getAddress());
        ((TextView) findViewById(R.id.tvServiceDate)).setText("送达时间：" + bean.getServiceDate());
        ((TextView) findViewById(R.id.tvRemarks)).setText("备注：" + bean.getRemarks());
        ((TextView) findViewById(R.id.tvOrderNum)).setText("订单编号：" + bean.getOrderId());
        ((TextView) findViewById(R.id.tvOrderTime)).setText("下单时间：" + bean.getOrderTime());
        // bindActions fills tvLeft and tvRight for the order's status and is given the step that
        // ends this screen.
        OrderAdapter.bindActions(this, bean, (TextView) findViewById(R.id.tvLeft), (TextView) findViewById(R.id.tvRight), new Runnable() {
            @Override
            public void run() {
                // With no order list behind, the order is opened again as it now stands (a deleted
                // one is no longer found); otherwise the list reloads on return.
                if (isClose) {
                    OrderNet.getMyOrder(getApplicationContext(), Utils.getSpUtils().getString("userId", ""), bean.getOrderId());
                }
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_details;
    }
}
