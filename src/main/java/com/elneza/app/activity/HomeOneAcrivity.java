/*
 * Shows one category page of goods in a two-column grid with a cart badge, using the row id,
 * column id and title passed in the launching intent. initData reads those extras, builds the
 * toolbar and the list, and then starts the goods request and the cart request. Both requests
 * answer asynchronously through JsonCallback and write straight to the views. The goods response
 * refills the shared list and either creates the adapter once or notifies it. Adding a good from
 * the adapter flies its view to the badge and then requests the cart count again.
 */
package com.elneza.app.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XActivity;

import com.bumptech.glide.Glide;
import com.elneza.app.R;
import com.elneza.app.adapter.HomePageAdapter;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.GoodCarListResult;
import com.elneza.app.bean.HomeTwoResult;
import com.elneza.app.fragment.HomeFragment;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.StatusBarUtil;
import com.elneza.app.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import okhttp3.Call;

public class HomeOneAcrivity extends XActivity {
    ImageView ivTop;
    LFRecyclerView rvActone;
    ImageView ivActone;
    TextView tvGoodNum;
    TextView tvAdd;
    RelativeLayout rlAdd;
    LinearLayout llLoading;

    /**
     * These are read from intent extras in initData: rowId and colId go into every goods request,
     * and title fills the toolbar.
     */
    String rowId;
    String colId;
    String title;
    HomeTwoResult result;
    private List<HomeTwoResult.HomeTwoGood> list;
    /**
     * This is the zero-based page number sent with each goods request.
     */
    public int page = 0;
    public boolean isLoading = false;
    HomePageAdapter adapter;
    private PopupWindow popupWindowPic;
    private ViewGroup anim_mask_layout;
    //需要确认的数据
    private List<GoodCarListResult.ShoppingCartDOList> sureDatas;
    /**
     * This is the number of goods in the last goods response, compared with the next response to
     * detect the end; 0 means no response has been counted yet.
     */
    int goodSize = 0;

    @Override
    public void initData(Bundle savedInstanceState) {
        // getStringExtra returns null for a missing extra, and that value goes into the request
        // map unchanged.
        rowId = getIntent().getStringExtra("rowId");
        colId = getIntent().getStringExtra("colId");
        title = getIntent().getStringExtra("title");
        sureDatas = new ArrayList<>();
        // The views are bound before either request starts, because both callbacks write to them.
        initToolbar();
        initView();
        getHomeTwoPage();
        getGoodCarNum();
    }

    private void initView() {
        list = new ArrayList<>();
        // The grid has two spans, so each row holds two cells.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        ivTop = (ImageView) findViewById(R.id.ivTop);
        rvActone = (LFRecyclerView) findViewById(R.id.rvActone);
        ivActone = (ImageView) findViewById(R.id.ivActone);
        tvGoodNum = (TextView) findViewById(R.id.tvGoodNum);
        tvAdd = (TextView) findViewById(R.id.tvAdd);
        rlAdd = (RelativeLayout) findViewById(R.id.rlAdd);
        llLoading = (LinearLayout) findViewById(R.id.llLoading);
        rvActone.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 类型1占一列，其余占满一行
                int type = rvActone.getAdapter().getItemViewType(position);
                // With a span count of 2, two type 1 items share a row at one span each, while any
                // other type takes both spans.
                return type != 1 ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        rlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This sets the static HomeFragment.isOrderAgain flag before closing, so that
                // fragment can read it once this activity finishes.
                HomeFragment.isOrderAgain = true;
                HomeOneAcrivity.this.finish();

            }
        });
        // This turns on both pull-to-refresh and load-more, which the listener below answers.
        rvActone.setLoadMore(true);
        rvActone.setRefresh(true);
        rvActone.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Refresh starts from page 0, and load-more advances the page before requesting.
                // The size of the last answer is forgotten too, so a refresh that brings as many
                // goods as before is not taken for the end of the list.
                page = 0;
                goodSize = 0;
                getHomeTwoPage();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request, so the first load-more after the initial
                // page 0 asks for page 1.
                page++;
                getHomeTwoPage();
            }
        });
    }

    public void getGoodCarNum() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // userId comes from shared preferences, and an empty string is sent when none is stored.
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        map.put("merId", BaseApplication.getMerId());
        NetApi.getGoodCarList(map, new JsonCallback<GoodCarListResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                Logger.e("aaaaaaa", e.toString());
            }

            @Override
            public void onResponse(GoodCarListResult response, int id) {
                int GoodNum = 0;
                sureDatas.clear();
                // Only a response code of 0 fills sureDatas; any other code leaves it empty after
                // the clear, and the badge shows 0.
                if (response.getCode() == 0) {
                    for (int i = 0; i < response.getShoppingCartDOList().size(); i++) {
                        int toSell = Integer.parseInt(response.getShoppingCartDOList().get(i).getToSell());
                        int status = Integer.parseInt(response.getShoppingCartDOList().get(i).getOnState());
                        // An entry counts toward the badge only when both toSell and onState parse
                        // to 0.
                        if (toSell == 0 && status == 0) {
                            Logger.e("sureDatas", "" + response.getShoppingCartDOList().get(i).getToSell());
                            sureDatas.add(response.getShoppingCartDOList().get(i));
                        }
                    }
                    for (int j = 0; j < sureDatas.size(); j++) {
                        // Quantities are summed, not entries: two entries with quantities 3 and 4
                        // give 7.
                        GoodNum += sureDatas.get(j).getQuantity();
                    }
                }
                // The badge is capped: a total of 120 shows 99 and makes tvAdd visible, while 42
                // shows 42 and hides tvAdd.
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

    private void getHomeTwoPage() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("merId", BaseApplication.getMerId());
        map.put("rowId", rowId);
        map.put("colId", colId);
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        map.put("page", String.valueOf(page));
        NetApi.homeTwo(map, new JsonCallback<HomeTwoResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                Logger.e("onFail", e.toString());

                // On failure the loading view is still hidden, the cart bar shown and the list's
                // refresh and load-more ended, so the screen never stays stuck on loading.
                llLoading.setVisibility(View.GONE);
                rlAdd.setVisibility(View.VISIBLE);
                rvActone.stopRefresh(false);
                rvActone.stopLoadMore();
            }

            @Override
            public void onResponse(HomeTwoResult response, int id) {
                // This is the default footer text, kept unless the end of the data is detected
                // below.
                String message="查看更多";
                // The end of the data is detected by size alone. If a response has as many goods
                // as the previous one, nothing new arrived, so the footer switches to the no-more
                // text. Refresh resets both page and goodSize.
                if (goodSize == response.getActone().size()) {
                    // For example, page 0 returns 10 goods, so goodSize becomes 10; if load-more
                    // then returns 10 again, this branch runs and the footer gets the end text.
                    rvActone.setNoDateShow();
                    message="亲，我也是有底线的";
                } else {
                    goodSize = response.getActone().size();
                }
                Log.e("goodSize","goodSize="+goodSize+"message="+message);
                // The response is kept because setActone reads the second banner picture from it.
                result = response;
                llLoading.setVisibility(View.GONE);
                rlAdd.setVisibility(View.VISIBLE);
                if (response.getPic() != null) {
                    Glide.with(getApplicationContext()).load(response.getPic().getTwopic()).into(ivTop);
                }
                // The list is refilled in place rather than reassigned, because setActone passed
                // this instance to the adapter and later calls only notifyDataSetChanged.
                list.clear();
                list.addAll(response.getActone());
                // An empty response hides the second banner and skips setActone.
                if(response.getActone().size()!=0){
                    setActone();
                }else {
                    ivActone.setVisibility(View.GONE);
                }
                // The argument true reports a successful refresh, unlike the false passed in
                // onFail.
                rvActone.stopRefresh(true);
                rvActone.stopLoadMore();
                rvActone.setFootText(message);
            }
        });
    }

    private void setActone() {
        // Nested scrolling is turned off before the grid is filled.
        rvActone.setNestedScrollingEnabled(false);
        // The second banner loads only when the picture object exists and its URL is not empty,
        // and it falls back to the launcher icon on a load error.
        if (result.getPic() != null && !result.getPic().getTwoactonepic().equals("")) {
            Glide.with(getApplicationContext()).load(result.getPic().getTwoactonepic()).error(R.mipmap.ic_launcher).into(ivActone);
        }

        if (adapter == null) {//如果没有创建适配器就创建
            // The adapter gets the shared list, this activity, an animation callback and the value
            // 2. setShopCarAnim runs the fly-to-cart animation and then re-requests the cart count
            // so the badge follows the add, while cutShopNum does nothing here.
            adapter = new HomePageAdapter(list, HomeOneAcrivity.this, new HomePageAdapter.CustomerAnim() {
                @Override
                public void setShopCarAnim(View v, int[] startLocation, int width) {
                    HomeOneAcrivity.this.setAnim(v, startLocation, width);
                    getGoodCarNum();
                }

                @Override
                public void cutShopNum() {

                }
            }, 2);
            rvActone.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_one;
    }

    private void initToolbar() {
        Utils.init(getApplicationContext());
        StatusBarUtil.titleColor(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView ivBack = (ImageView) toolbar.findViewById(R.id.ivBack);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        // The search icon is reused as a refresh icon but set to GONE, so the reload click handler
        // below gets no clicks while it stays hidden.
        ImageView ivRefash = (ImageView) toolbar.findViewById(R.id.ivSearch);
        ivRefash.setImageResource(R.mipmap.icon_refash);
        ivRefash.setVisibility(View.GONE);
        tvTitle.setText(title);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeOneAcrivity.this.finish();

            }
        });
        ivRefash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHomeTwoPage();
            }
        });
    }



    private void setAnim(final View v, int[] startLocation, int width) {
        anim_mask_layout = null;
        // Each call adds a fresh full-screen transparent layer to the decor view and puts the ball
        // view v into it.
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层
        // addViewToAnimLayout only gives v a 100 by 100 box at startLocation and returns v, so
        // view and v are the same object.
        final View view = addViewToAnimLayout(anim_mask_layout, v, startLocation);
        int[] endLocation = new int[2];
        //获取购物车的位置
        tvGoodNum.getLocationInWindow(endLocation);// 购物车的坐标
        //计算位移
        int endX = 0 - startLocation[0] + endLocation[0] - 30;// 动画位移的X坐标
        int endY = endLocation[1] - startLocation[1];// 动画位移的y坐标
        //动画
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        // Linear motion on X combined with accelerating motion on Y bends the path into a curve
        // instead of a straight line.
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // With false, each child keeps its own interpolator, and the 1000 ms duration set on the
        // set applies to both translations.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(1000);// 动画的执行时间
        view.startAnimation(set);
        //动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                // The ball is shown when the flight begins.
                v.setVisibility(View.VISIBLE);
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the ball at the end makes it vanish at the badge instead of snapping
                // back, since the set does not keep its final position.
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private ViewGroup createAnimLayout() {
        // The layer is attached to the decor view so it spans the whole window, which lets margins
        // line up with coordinates from getLocationInWindow.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);// 透明色
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * @param view 动画的view
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        int x = location[0];
        int y = location[1];
        // The ball is fixed at 100 by 100 pixels, and its top-left corner is placed at the start
        // location through its margins.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(100, 100);
        lp.leftMargin = x;// 设置view的左边距
        lp.topMargin = y;// 设置view的上边距
        view.setLayoutParams(lp);
        return view;
    }
}
