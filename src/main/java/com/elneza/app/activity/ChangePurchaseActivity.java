/*
 * Shows the one-yuan flash-sale page (titled 一元抢购) inside a ScrollView wrapped by a
 * pull-to-refresh layout, with a cart badge. The first load and every pull refresh run the same
 * pair of requests: loadPurchase fills the banner, the three images and the first item list, and
 * getGoodCarNum recounts the cart. The merId for the sale request is fixed in the map when the
 * screen is created, while the cart request reads it anew each time. The adapter's add callback
 * triggers setAnim, which flies a view along a curve from its start point toward the cart badge.
 */
package com.elneza.app.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elneza.app.R;
import com.elneza.app.adapter.ChangePruchaseAdapter;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.ChangePurchaseBean;
import com.elneza.app.bean.GoodCarListResult;
import com.elneza.app.fragment.HomeFragment;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.StatusBarUtil;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;
import com.elneza.app.widget.FullyGridLayoutManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class ChangePurchaseActivity extends XActivity implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout swipeRefreshLayout;
    ImageView ivTitle, ivFrist, ivSecond, ivThird;
    RecyclerView rvFrist, rvSecond, rvThird;
    ScrollView scrollView;
    TextView tvGoodNum, tvAdd;
    RelativeLayout rlAdd;

    FullyGridLayoutManager lmFrist, lmSecond, lmThird;
    /**
     * Holds the cart entries counted for the badge; it is cleared and refilled on each cart reply.
     */
    List<GoodCarListResult.ShoppingCartDOList> sureDatas;

    /**
     * Overlay created for the latest fly-to-cart animation.
     */
    ViewGroup anim_mask_layout;

    /**
     * Request body for the sale call, built once in initData with the merId of that moment.
     */
    LinkedHashMap map;


    @Override
    public void initData(Bundle savedInstanceState) {
        Utils.init(getApplicationContext());
        initToolbar();
        initViews();
        map = new LinkedHashMap();
        map.put("merId", BaseApplication.getMerId());
        sureDatas = new ArrayList<>();
        // Posting defers the first load until the layout is on screen, so setRefreshing(true)
        // actually shows the spinner.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                loadPurchase();
                getGoodCarNum();
            }
        });
    }

    private void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        ivTitle = (ImageView) findViewById(R.id.ivTitle);
        ivFrist = (ImageView) findViewById(R.id.ivFrist);
        ivSecond = (ImageView) findViewById(R.id.ivSecond);
        ivThird = (ImageView) findViewById(R.id.ivThird);

        rvFrist = (RecyclerView) findViewById(R.id.rvFrist);
        rvSecond = (RecyclerView) findViewById(R.id.rvSecond);
        rvThird = (RecyclerView) findViewById(R.id.rvThird);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        tvGoodNum = (TextView) findViewById(R.id.tvGoodNum);
        tvAdd = (TextView) findViewById(R.id.tvAdd);

        rlAdd = (RelativeLayout) findViewById(R.id.rlAdd);
        rlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the static HomeFragment.isOrderAgain flag before closing, so any code that
                // reads it afterwards sees true.
                HomeFragment.isOrderAgain = true;
                finish();
            }
        });

        // Vertical scrolling is off in all three managers, so drags go to the outer ScrollView
        // rather than to a list.
        lmFrist = new FullyGridLayoutManager(getApplicationContext(), 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };


        lmSecond = new FullyGridLayoutManager(getApplicationContext(), 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        lmThird = new FullyGridLayoutManager(getApplicationContext(), 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };


        rvFrist.setLayoutManager(lmFrist);
        rvSecond.setLayoutManager(lmSecond);
        rvThird.setLayoutManager(lmThird);

        if (scrollView != null) {
            // Pull refresh is enabled only while the ScrollView is at the very top; otherwise a
            // downward drag inside scrolled content would start a refresh instead of scrolling
            // back up.
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setEnabled(scrollView.getScrollY() == 0);
                    }

                }
            });
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_purchase;
    }

    /**
     * 设置标题栏
     */
    private void initToolbar() {
        StatusBarUtil.titleColor(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView ivBack = (ImageView) toolbar.findViewById(R.id.ivBack);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText("一元抢购");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public void onRefresh() {
        // A pull refresh reruns both requests; loadPurchase stops the spinner when its reply or
        // failure arrives.
        loadPurchase();
        getGoodCarNum();
    }

    /**
     * 请求一元抢购的接口
     */
    public void loadPurchase() {
        NetApi.changePurchase(map, new JsonCallback<ChangePurchaseBean>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(ChangePurchaseBean response, int id) {

                try {
                    // The first item's onetypeId is stored in preferences; an empty or missing
                    // list throws here, which skips everything below and shows the no-items toast.
                    Utils.getSpUtils().put("onetypeId", response.getOne().get(0).getOnetypeId());
                    // Each image shows error_good while loading and on failure, and Glide caches
                    // both the source and the resized image on disk.
                    Glide.with(getApplicationContext()).load(response.getOneFiontu()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.error_good).error(R.mipmap.error_good).into(ivFrist);
                    Glide.with(getApplicationContext()).load(response.getTwoFiontu()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.error_good).error(R.mipmap.error_good).into(ivSecond);
                    Glide.with(getApplicationContext()).load(response.getThreeFiontu()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.error_good).error(R.mipmap.error_good).into(ivThird);
                    Glide.with(getApplicationContext()).load(response.getBanner()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.error_good).error(R.mipmap.error_good).into(ivTitle);

                    // The adapter's callback passes each start point and width to setAnim for the
                    // fly-to-cart effect.
                    ChangePruchaseAdapter adapter = new ChangePruchaseAdapter(response.getOne(), ChangePurchaseActivity.this, 1, new ChangePruchaseAdapter.CustomerAnim() {
                        @Override
                        public void setShopCarAnim(View v, int[] startLocation, int width) {
                            setAnim(v, startLocation, width);
                        }
                    });
                    rvFrist.setAdapter(adapter);
                } catch (Exception e) {
                    ToastUtil.showShort(getApplicationContext(), "暂无一元抢购商品");
                }
                // The spinner stops after success or after any caught failure.
                swipeRefreshLayout.setRefreshing(false);
            }
        });


    }

    /**
     * 请求购物车
     */
    public void getGoodCarNum() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        map.put("merId", BaseApplication.getMerId());

        NetApi.getGoodCarList(map, new JsonCallback<GoodCarListResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                Logger.e("aaaaaaa", e.toString());
                ToastUtil.showShort(getApplicationContext(), R.string.worongnet);
            }

            @Override
            public void onResponse(GoodCarListResult response, int id) {
                int GoodNum = 0;
                // Clearing first keeps entries from an earlier reply from adding to this count.
                sureDatas.clear();
                if (response.getCode() == 0) {
                    // Only entries with toSell 0 and onState 0 are counted; both fields are parsed
                    // as ints, so a non-numeric value throws NumberFormatException.
                    for (int i = 0; i < response.getShoppingCartDOList().size(); i++) {
                        /**
                         * 是否免费决定显示
                         */
                        int toSell = Integer.parseInt(response.getShoppingCartDOList().get(i).getToSell());
                        /**
                         * 正常商品决定显示
                         */
                        int status = Integer.parseInt(response.getShoppingCartDOList().get(i).getOnState());
                        if (toSell == 0 && status == 0) {
                            Logger.e("sureDatas", response.getShoppingCartDOList().get(i).getToSell() + "");
                            sureDatas.add(response.getShoppingCartDOList().get(i));
                        }
                    }

                    // The badge shows the summed quantity, not the number of entries: two entries
                    // of 3 and 4 give 7.
                    for (int j = 0; j < sureDatas.size(); j++) {
                        GoodNum += sureDatas.get(j).getQuantity();
                    }
                }
                // Above 99 the badge is capped at "99" and tvAdd becomes visible; for example, 60
                // + 50 = 110 shows "99". A non-zero code leaves the count at 0.
                if (GoodNum > 99) {
                    tvGoodNum.setText("99");
                    tvAdd.setVisibility(View.VISIBLE);
                } else {
                    tvGoodNum.setText(GoodNum + "");
                    tvAdd.setVisibility(View.GONE);
                }

            }
        });


    }

    private void setAnim(final View v, int[] startLocation, int width) {
        anim_mask_layout = null;
        // Each call creates a fresh overlay on the decor view and adds the flying view to it.
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层
        View view = addViewToAnimLayout(anim_mask_layout, v, startLocation);
        int[] endLocation = new int[2];// 存储动画结束位置的X、Y坐标
        tvGoodNum.getLocationInWindow(endLocation);// 获取购物车
        // The X offset runs from the start to the cart, 30 px further left: a start x of 500 and a
        // badge x of 120 give endX = -410.
        int endX = 0 - startLocation[0] + endLocation[0] - 30;// 动画位移的X坐标
        int endY = endLocation[1] - startLocation[1];// 动画位移的y坐标

        // X moves at a constant speed while Y accelerates, so together the view traces a falling
        // curve toward the badge.
        Animation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);//设置重复次数
        translateAnimationX.setFillAfter(true);

        Animation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);//设置重复次数
        translateAnimationX.setFillAfter(true);
        // false keeps each child's own interpolator instead of sharing one; both children run
        // together for 1000 ms.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(1000);// 动画的执行时间
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            // 动画的开始
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            // 动画的结束
            public void onAnimationEnd(Animation animation) {
                // Hiding at the end leaves the view in the overlay, but invisible.
                v.setVisibility(View.GONE);
            }
        });

    }

    /**
     * @Description: 创建动画层
     */
    private ViewGroup createAnimLayout() {
        // The layer is a transparent, full-size LinearLayout added to the window's decor view, so
        // anything in it draws above the whole activity content.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * @Description: 将需要进行动画的view 添加到动画层
     */
    private View addViewToAnimLayout(final ViewGroup parent, final View view, int[] location) {
        int x = location[0];
        int y = location[1];
        // The view gets a fixed 100 by 100 px size and is offset by the given x and y through
        // margins inside the overlay; the same view is returned.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(100, 100);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

}
