/*
 * Binds one order list row per order: its store, status text, goods list, item count with amount
 * paid, order time, a call button, and two action buttons. stateText and bindActions are static,
 * so OrderDetailsActivity can use the same status labels and actions. Cancel and confirm go
 * through changeState; delete and buy-again call NetApi directly. All of them report through
 * answer, which runs a follow-up only on code "0". For list rows that follow-up clears the list
 * and reloads from the first page. Buy-again instead returns to MainActivity.
 */
package com.elneza.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elneza.app.R;
import com.elneza.app.activity.MainActivity;
import com.elneza.app.activity.OnlinePayActivity;
import com.elneza.app.activity.OrderAcitvity;
import com.elneza.app.activity.OrderDetailsActivity;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.DelAddressResult;
import com.elneza.app.bean.OrderListResult;
import com.elneza.app.fragment.MineFragment;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;

import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Rows of OrderAcitvity: one order each with its goods (OrderGoodAdapter), the amount paid and the
 * actions its status allows. Tapping a row opens OrderDetailsActivity.
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

    /**
     * Typed as OrderAcitvity because rows call its tellPhone, mDatas and getMyOrder.
     */
    private OrderAcitvity activity;
    private List<OrderListResult.OrderList> mDatas;

    public OrderAdapter(OrderAcitvity activity, List<OrderListResult.OrderList> mDatas) {
        this.activity = activity;
        this.mDatas = mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final OrderListResult.OrderList order = mDatas.get(position);
        holder.tvMerName.setText(order.getMerName());
        holder.tvOrderState.setText(stateText(order.getOrderStatus()));
        // Each bind gives the nested ListView a new OrderGoodAdapter for this order's goods.
        holder.lvGoods.setAdapter(new OrderGoodAdapter(order.getGoodsList(), activity));
        // Counts pieces, not lines. Goods with quantities 2 and 3 show "共5件商品".
        int count = 0;
        for (OrderListResult.OrderList.OrderGood good : order.getGoodsList()) {
            count += good.getQuantity();
        }
        holder.tvOrderMoney.setText("共" + count + "件商品  实付：¥" + order.getAmountPaid());
        holder.tvOrderTime.setText(order.getOrderTime());
        holder.tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.tellPhone(order.getPhone());
            }
        });
        bindActions(activity, order, holder.tvLeft, holder.tvRight, new Runnable() {
            @Override
            public void run() {
                // The list starts again from the first page, as on resume.
                activity.mDatas.clear();
                notifyDataSetChanged();
                activity.getMyOrder();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, OrderDetailsActivity.class);
                intent.putExtra("state", order.getOrderStatus());
                intent.putExtra("bean", order);
                // false tells the details screen it was opened from this list, so after an action
                // it only finishes.
                intent.putExtra("isClose", false);
                activity.startActivity(intent);
            }
        });
        holder.lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps on the nested goods list are forwarded to the row, so they also open the
                // details.
                holder.itemView.performClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * orderStatus: 0 unpaid, 1-2 paid, 3 accepted, 4 confirmed, 5 completed, 6 cancelled.
     */
    public static String stateText(String orderStatus) {
        // For example, "2" gives 待接单, and any number not listed, 6 or 7 for instance, gives 已取消.
        switch (Integer.parseInt(orderStatus)) {
            case 0:
                return "待付款";
            case 1:
            case 2:
                return "待接单";
            case 3:
                return "已接单";
            case 4:
                return "待收货";
            case 5:
                return "已完成";
            default:
                return "已取消";
        }
    }

    /**
     * Shows on tvLeft/tvRight what the order's status allows: unpaid, cancel or pay; paid and not
     * yet completed, confirm receipt; completed or cancelled, delete or buy again. onChanged runs
     * once the server accepted a cancel, a confirmation or a delete.
     */
    public static void bindActions(final Activity activity, final OrderListResult.OrderList order,
                                   TextView tvLeft, TextView tvRight, final Runnable onChanged) {
        int state = Integer.parseInt(order.getOrderStatus());
        // Reset on every bind because a recycled row may have been hidden by the confirm-receipt
        // branch.
        tvLeft.setVisibility(View.VISIBLE);
        if (state == 0) {
            tvLeft.setText("取消订单");
            tvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling sets orderStatus "6".
                    changeState(activity, order, "6", onChanged);
                }
            });
            tvRight.setText("去支付");
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, OnlinePayActivity.class);
                    intent.putExtra("orderId", order.getOrderId());
                    // The amount paid is passed as the price to pay.
                    intent.putExtra("price", order.getAmountPaid());
                    activity.startActivity(intent);
                }
            });
        } else if (state < 5) {
            // Statuses below 5 other than 0 offer only one action, so the left button is hidden.
            tvLeft.setVisibility(View.GONE);
            tvRight.setText("确认收货");
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirming receipt sets orderStatus "5".
                    changeState(activity, order, "5", onChanged);
                }
            });
        } else {
            // Reached for status 5, 6 and any higher value.
            tvLeft.setText("删除订单");
            tvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    map.put("orderId", order.getOrderId());
                    map.put("userId", Utils.getSpUtils().getString("userId", ""));
                    // Delete shares answer, so onChanged runs only on code "0".
                    NetApi.delOrder(map, answer(activity, onChanged));
                }
            });
            tvRight.setText("再次购买");
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    map.put("orderId", order.getOrderId());
                    map.put("userId", Utils.getSpUtils().getString("userId", ""));
                    // The reorder goes to the store currently held in BaseApplication.
                    map.put("merId", BaseApplication.getMerId());
                    NetApi.orderAgain(map, answer(activity, new Runnable() {
                        @Override
                        public void run() {
                            // Back on MainActivity, MineFragment's loginState switches to the cart.
                            MineFragment.isOrderAgain = true;
                            // CLEAR_TOP with SINGLE_TOP brings the existing MainActivity to the
                            // front and closes the screens above it, instead of starting a new
                            // instance.
                            activity.startActivity(new Intent(activity, MainActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        }
                    }));
                }
            });
        }
    }

    private static void changeState(Activity activity, OrderListResult.OrderList order, String orderStatus, Runnable onChanged) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("orderId", order.getOrderId());
        map.put("orderStatus", orderStatus);
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        // Both cancel and confirm receipt use this one status-change request.
        NetApi.orderState(map, answer(activity, onChanged));
    }

    /**
     * Toasts the server's message and runs onDone on code "0".
     */
    private static JsonCallback<DelAddressResult> answer(final Activity activity, final Runnable onDone) {
        return new JsonCallback<DelAddressResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                ToastUtil.showShort(activity, R.string.worongnet);
            }

            @Override
            public void onResponse(DelAddressResult response, int id) {
                // The message is shown on success and on failure.
                ToastUtil.showShort(activity, response.getMsg());
                if (response.getCode().equals("0")) {
                    onDone.run();
                }
            }
        };
    }

    /**
     * Looks up the row's views once, when the holder is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvMerName;
        TextView tvOrderState;
        ListView lvGoods;
        TextView tvOrderMoney;
        TextView tvOrderTime;
        TextView tvCall;
        TextView tvLeft;
        TextView tvRight;

        ViewHolder(View v) {
            super(v);
            tvMerName = (TextView) v.findViewById(R.id.tvMerName);
            tvOrderState = (TextView) v.findViewById(R.id.tvOrderState);
            lvGoods = (ListView) v.findViewById(R.id.lvGoods);
            tvOrderMoney = (TextView) v.findViewById(R.id.tvOrderMoney);
            tvOrderTime = (TextView) v.findViewById(R.id.tvOrderTime);
            tvCall = (TextView) v.findViewById(R.id.tvCall);
            tvLeft = (TextView) v.findViewById(R.id.tvLeft);
            tvRight = (TextView) v.findViewById(R.id.tvRight);
        }
    }
}
