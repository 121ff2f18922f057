/*
 * Shows a screen of timed flash-sale slots: a horizontal strip of time slots on top and the goods
 * of the chosen slot in a vertical list below. initData fetches the slot list, which selects the
 * adapter's current slot and hands it to loadGoods. loadGoods sets the banner text and requests
 * that slot's goods. If the first returned item is in its buy window, loadGoods starts a
 * one-second background countdown. The countdown thread writes finaltime, and the main-thread
 * handler copies it into tvMore. Pull-to-refresh repeats loadGoods with the stored position and
 * typeId.
 */
package com.elneza.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XActivity;

import com.elneza.app.R;
import com.elneza.app.adapter.RushBuyTitleAdapter;
import com.elneza.app.adapter.SaleAdapter;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.RushBoyResult;
import com.elneza.app.bean.TimeListResult;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.TimeUtils;
import com.elneza.app.utils.Utils;
import com.elneza.app.widget.HorizontalRecyclerView;

import java.util.Calendar;
import java.util.LinkedHashMap;

import okhttp3.Call;

public class RushBuyActivity extends XActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * manager lays out the horizontal slot strip and is queried by MoveToPosition; manager2 lays
     * out the vertical goods list.
     */
    LinearLayoutManager manager, manager2;

    HorizontalRecyclerView timeRecyclerview;
    RecyclerView recyclerView;
    LinearLayout llTime;
    TextView tvMore;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView tvType;

    /**
     * Countdown text built on the worker thread and read by the handler on the main thread.
     */
    String finaltime;
    /**
     * Milliseconds left until the current slot's end time, set on each qualifying reply and
     * reduced by the running MyThread.
     */
    long counttime;
    /**
     * Hour of day (0–23) taken when the screen opens and passed as text to the slot adapter.
     */
    int hour;
    /**
     * Slot type sent as timeType; kept so onRefresh can repeat the last request.
     */
    int typeId;

    @Override

    protected void onDestroy() {
        super.onDestroy();
        // 停止倒计时线程
        if (thread != null) {
            thread.endThread = true;
        }
    }

    /**
     * Runs on the main thread; message 1 is the countdown tick posted by MyThread, and it is the
     * only place tvMore's text changes.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    tvMore.setText("" + finaltime);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The countdown currently running, if any; every path that starts a new one first sets
     * endThread on this one.
     */
    MyThread thread;

    /**
     * The layout manager is attached before getTimeList so that MoveToPosition can query it when
     * the slot list arrives.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        Calendar calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);

        timeRecyclerview = (HorizontalRecyclerView) findViewById(R.id.timeRecyclerview);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        llTime = (LinearLayout) findViewById(R.id.llTime);
        tvMore = (TextView) findViewById(R.id.tvMore);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        tvType = (TextView) findViewById(R.id.tvType);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);
        manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        timeRecyclerview.setLayoutManager(manager);
        getTimeList();
        manager2 = new LinearLayoutManager(getApplicationContext());
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager2);
    }

    /**
     * Sends an empty parameter map. On success it shows the slots and loads goods for index
     * RushBuyTitleAdapter.now, then scrolls that slot into view. A failed request leaves both
     * lists empty.
     */
    public void getTimeList() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        NetApi.rushGoodTimeList(map, new JsonCallback<TimeListResult>() {
            @Override
            public void onResponse(TimeListResult response, int id) {
                RushBuyTitleAdapter adapter = new RushBuyTitleAdapter(RushBuyActivity.this, hour + "", response.getTimeActivityTypeList());
                timeRecyclerview.setAdapter(adapter);
                loadGoods(RushBuyTitleAdapter.now, response.getTimeActivityTypeList().get(RushBuyTitleAdapter.now).getTypeId());
                MoveToPosition(RushBuyTitleAdapter.now);
            }

            @Override
            public void onFail(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Brings slot n into view. If n is visible, the strip is scrolled by its child's left offset
     * so the slot lines up with the left edge. Example: first visible 2, last 5, n 4 means child
     * index 2 is measured. Otherwise scrollToPosition is used.
     */
    public void MoveToPosition(int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            timeRecyclerview.scrollToPosition(n);
        } else if (n <= lastItem) {
            int left = timeRecyclerview.getChildAt(n - firstItem).getLeft();
            timeRecyclerview.scrollBy(left, 0);
        } else {
            timeRecyclerview.scrollToPosition(n);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rush_buy;
    }

    /**
     * The list index of the slot loaded last; refresh loads it again with the same banner text.
     */
    int position;

    /**
     * Marks the list as refreshing and stores position and type for onRefresh. It stops any
     * running countdown, then sets the banner from where position falls relative to the current
     * slot. It then requests the goods for merId, timeType and the stored userId.
     */
    public void loadGoods(int position, int type) {
        swipeRefreshLayout.setRefreshing(true);
        this.position = position;
        typeId = type;
        if (thread != null) {
            thread.endThread = true;
        }
        // The countdown view tvMore is visible only for the current slot; earlier and later slots
        // show an ended or not-started banner and hide it.
        if (position == RushBuyTitleAdapter.now) {
            tvType.setText("抢购中 先下单先得哦~");
            tvMore.setVisibility(View.VISIBLE);
        } else if (position > RushBuyTitleAdapter.now) {
            tvType.setText("当前抢购未开始哦~");
            tvMore.setVisibility(View.GONE);
        } else if (position < RushBuyTitleAdapter.now) {
            tvType.setText("当前抢购已结束了~");
            tvMore.setVisibility(View.GONE);
        }

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("merId", BaseApplication.getMerId());
        map.put("timeType", type + "");
        map.put("userId", Utils.getSpUtils().getString("userId"));
        NetApi.rushGood(map, new JsonCallback<RushBoyResult>() {
            @Override
            public void onResponse(RushBoyResult response, int id) {
                // A countdown starts only when the list is non-empty and its first item reports
                // getSnapUp true; the first item's end time drives it.
                if (response.getTimeActivityList().size() > 0 && response.getTimeActivityList().get(0).getSnapUp()) {
                    String endtime = response.getTimeActivityList().get(0).getEndTime();
                    String end = TimeUtils.getPointTime(endtime);
                    long time = System.currentTimeMillis();
                    // The converted end time is parsed as epoch milliseconds, so a past end time
                    // gives a negative counttime.
                    counttime = Long.parseLong(end) - time;
                    // A countdown started by an earlier reply, when two loads overlap, stops here.
                    if (thread != null) {
                        thread.endThread = true;
                    }
                    thread = new MyThread();
                    new Thread(thread).start();
                }
                // The goods adapter is replaced on every reply, whether or not a countdown
                // started.
                SaleAdapter adapter = new SaleAdapter(RushBuyActivity.this, response.getTimeActivityList());
                Log.e("SaleAdapter", "" + response.getTimeActivityList());
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFail(Call call, Exception e, int id) {

            }
        });

        swipeRefreshLayout.setRefreshing(false);

    }

    /**
     * Reloads the same slot and type last passed to loadGoods.
     */
    @Override
    public void onRefresh() {
        loadGoods(position, typeId);
    }

    /**
     * Loops until endThread is set. Each pass sleeps one second, formats counttime as HH : MM : SS
     * and posts message 1. Any exception is swallowed and the loop continues.
     */
    class MyThread implements Runnable {
        public boolean endThread;

        public void run() {

            while (!endThread) {
                try {

                    // Sleeping first means the first countdown text appears one second after the
                    // thread starts.
                    Thread.sleep(1000);
                    // Example: counttime 3,725,000 gives hour 1, minute (3,725,000 − 3,600,000) /
                    // 60,000 = 2, and second (125,000 − 120,000) / 1000 = 5. The result is "01 :
                    // 02 : 05".
                    long hour = counttime / 3600000;
                    long second;
                    long minute;
                    minute = (counttime - hour * 3600000) / 60000;
                    second = (counttime - hour * 3600000 - minute * 60000) / 1000;
                    finaltime = "";
                    if (hour < 10) {
                        finaltime += "0" + hour + " : ";
                    } else
                        finaltime += hour + " : ";
                    if (minute < 10) {
                        finaltime += "0" + minute + " : ";
                    } else
                        finaltime += minute + " : ";
                    if (second < 10) {
                        finaltime += "0" + second;
                    } else
                        finaltime += second;
                    // A negative counttime puts a minus sign into a field. For example, −5,000
                    // makes the seconds part "0-5". That case, like an all-zero reading, shows the
                    // expired text instead of the prefixed countdown.
                    if (finaltime.equals("00 : 00 : 00") || finaltime.contains("-")) {
                        finaltime = "活动已过期";
                    } else
                        finaltime = "距结束 ：" + finaltime;
                    // counttime is lowered only while it exceeds one second.
                    if (counttime > 1000) {
                        counttime = counttime - 1000;
                    }
                    Message m = new Message();
                    m.what = 1;
                    handler.sendMessage(m);
                } catch (Exception e) {
                }
            }
        }
    }
}
