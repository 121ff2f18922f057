/*
 * Fetches the stored user's order list and opens the details screen for the order whose id equals
 * orderId. getMyOrder builds the request parameters and hands them to NetApi with a JsonCallback.
 * All later work runs in that callback: a failure shows a network-error toast, and a response is
 * scanned for matching orders.
 */
package com.elneza.app.net;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.elneza.app.R;
import com.elneza.app.activity.OrderDetailsActivity;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.OrderListResult;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class OrderNet {
    public static void getMyOrder(Context context, String userId, String orderId) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The userId argument is not read; the request carries the id kept in shared preferences
        // under "userId", or an empty string when none is stored.
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        map.put("merId", BaseApplication.getMerId());
        map.put("orderStatus", "");
        map.put("page", String.valueOf(0));

        NetApi.getMyOrder(map, new JsonCallback<OrderListResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                ToastUtil.showShort(context, R.string.worongnet);
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(OrderListResult response, int id) {
                // Starts one activity for each list entry whose id equals orderId, so no match
                // opens nothing; the matching entry itself travels in the Intent as "bean".
                for (int i = 0; i < response.getOrderList().size(); i++) {
                    if (response.getOrderList().get(i).getOrderId().equals(orderId)) {
                        Intent intent = new Intent(context, OrderDetailsActivity.class);
                        intent.putExtra("state", response.getOrderList().get(i).getOrderStatus());
                        intent.putExtra("bean", response.getOrderList().get(i));
                        intent.putExtra("isClose", true);
                        // NEW_TASK is set because the given context may not be an activity, and
                        // startActivity from such a Context requires this flag.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

}
