/*
 * Shows a goods catalogue in two panes: a left list of first-level types, a collapsible grid of
 * second-level types, and a paged goods list on the right that can be sorted, filtered by brand
 * and shown in one or two columns. onResume and onHiddenChanged call getGoodTypeList, whose
 * response picks a type, fills the grid through getGoodTypeTwoList and asks getGoodList for page
 * 0. Refresh, sort, layout and end-of-list handlers change the shared filter fields and the page
 * index before calling getGoodList again. The type adapters receive this fragment, whose filter
 * fields are public. initData must run before any of this, because it creates the loading dialog
 * and finds the views. Without a stored merchant id, the catalogue is hidden behind a prompt that
 * opens AddressActivity.
 */
package com.elneza.app.fragment;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import cn.droidlover.xdroid.base.XFragment;

import com.elneza.app.R;
import com.elneza.app.activity.AddressActivity;
import com.elneza.app.activity.MainActivity;
import com.elneza.app.activity.SearchActivity;
import com.elneza.app.adapter.GoodBrandAdapter;
import com.elneza.app.adapter.GoodListAdapter;
import com.elneza.app.adapter.GoodTypeAdapter;
import com.elneza.app.adapter.GoodTypeTwoAdapter;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.BrandListDOResult;
import com.elneza.app.bean.GoodResult;
import com.elneza.app.bean.GoodtypeResult;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;
import com.elneza.app.widget.dialog.DialogLoading;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import okhttp3.Call;

/**
 * Handles the filter-bar, toolbar and popup clicks itself through onClick. It also receives
 * LFRecyclerView scroll callbacks, which only add to totalDy while a second-level grid is shown.
 */
public class ClassFragment extends XFragment implements View.OnClickListener, LFRecyclerView.LFRecyclerViewScrollChange {
    private View footerView;
    private RecyclerView rvLeft;
    private LFRecyclerView rvBrand;
    private RecyclerView rvRight;
    private LFRecyclerView rvGoodType;
    public PopupWindow popupWindowBrand;
    /**
     * Zero-based page counter sent as pageIndex. Page 0 clears goodList and builds a new layout
     * manager. The end-of-list scroll raises it by one, and a failed request lowers it again when
     * it is above 0.
     */
    public int index = 0;
    private GoodTypeAdapter goodTypeAdapter;
    private GoodTypeTwoAdapter goodTypeTwoAdapter;
    /**
     * These filter ids are sent with every goods request exactly as they stand, so an empty string
     * goes out when no filter is set. oneTypeId is assigned from the chosen first-level type in
     * the type response.
     */
    public String oneTypeId = "";
    public String twoTypeId = "";
    public String goodsTypeId = "";
    public String brandId = "";
    /**
     * Index into the first-level list that is scrolled into view and whose second-level types fill
     * the grid. It survives reloads of the type list and is only reset when it falls outside the
     * new list.
     */
    public int typeIndex = 0;
    private GridLayoutManager layoutManager;
    private GoodBrandAdapter goodBrandAdapter;
    public LinearLayout llTypes;
    private GoodListAdapter goodListAdapter;//右边商品列表适配器
    /**
     * One list object shared by every GoodListAdapter this fragment creates. Pages are appended to
     * it and page 0 clears it, so adapters are notified of changes instead of being handed a new
     * list.
     */
    private List<GoodResult.GoodListResult> goodList;
    private TextView tvAddress;
    private TextView tvNoMerId;
    public LinearLayout llBody;
    private LinearLayout llChild;
    private DialogLoading loading;
    /**
     * Used directly as the GridLayoutManager span count for the goods list. It is read from
     * preferences in initData and written back on every toggle.
     */
    private int adapterType = 1;//全局记录一下右侧列表展示模式是二列还是一列
    private ImageView ivQieHuan;
    private LinearLayout llBrand;
    private LinearLayout llPrice;
    private LinearLayout llSales;
    public TextView tvPrice;
    public TextView tvSales;
    public TextView tvBrand;
    public TextView tvType;
    /**
     * Set by the layout toggle and cleared after the next goods response. Its branch rebuilds the
     * adapter the same way a first page does.
     */
    private boolean isSwitch = false;//页面切换列表状态

    private ImageView ivTopOrButtom;
    private LinearLayout llParentTwo;
    private LinearLayout llNoMerId;

    //商品类型
    private int goodTypeHeight = 0;
    /**
     * True while the second-level grid is shown. Only then does onRecyclerViewScrollChange add to
     * totalDy.
     */
    private boolean isHasTwoType = false;
    private Toolbar toolbar;

    private ViewGroup anim_mask_layout;//动画层
    private MainActivity activity;

    private SwipeRefreshLayout swipeRefreshLayout;
    private ValueAnimator.AnimatorUpdateListener animationListener;

    /**
     * Running sum of vertical scroll reported by LFRecyclerView while a second-level grid exists.
     */
    private int totalDy = 0;

    /**
     * sort and order go straight into the goods request, where an empty sort is sent as is.
     * sortType and brandType only build the collapsed summary text in tvType.
     */
    public String sort = "";
    public String order = "asc";
    public String sortType = "综合排序";
    public String brandType = "";
    public View viewGray;
    /**
     * Static, so it holds for every instance in the process. It starts true and is set to false by
     * the first successful type response, after which onResume stops reloading the type list.
     */
    public static boolean isClassShow = true;
    private boolean isShow = true;

    @Override
    public void initData(Bundle savedInstanceState) {
        Utils.init(getActivity());
        // initToolbar creates the loading dialog that every request shows and hides, so it must
        // run before anything can start a request.
        initToolbar();
        initViews();
        // goodList must exist before the first goods response, which clears it on page 0 and
        // appends to it.
        goodList = new ArrayList<>();
        // Defaults to one column when nothing is stored. The next page-0 response uses this value
        // as the span count.
        adapterType = Utils.getSpUtils().getInt("adapterType", 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The type list is fetched on resume only while isClassShow is still true and a merchant
        // id is stored. Afterwards it is fetched on resume only in the cases handled by
        // onHiddenChanged.
        if (isClassShow && !BaseApplication.getMerId().equals(""))
            getGoodTypeList();

        if (BaseApplication.getMerId().equals("")) {
            llParentTwo.setVisibility(View.GONE);
            llNoMerId.setVisibility(View.VISIBLE);
            // This listener replaces the one set to this fragment in initViews, which matters
            // because onClick's switch has no case for tvNoMerId.
            tvNoMerId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent1 = new Intent(getActivity(), AddressActivity.class);
                    intent1.putExtra("WHEREFROM", 1);
                    startActivity(intent1);
                }
            });
        } else {
            llNoMerId.setVisibility(View.GONE);
            llParentTwo.setVisibility(View.VISIBLE);
            // Shows the stored address, or an empty string when none is saved.
            tvAddress.setText(Utils.getSpUtils().getString("address", ""));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment becomes visible again, for example when switching tabs in the
        // host activity. With no merchant id, nothing here happens at all.
        if (!hidden) {
            if (!BaseApplication.getMerId().equals("")) {
                if (isClassShow) {
                    getGoodTypeList();
                }

                if (BaseApplication.getMerId().equals("")) {
                    llParentTwo.setVisibility(View.GONE);
                    llNoMerId.setVisibility(View.VISIBLE);
                    tvNoMerId.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent1 = new Intent(getActivity(), AddressActivity.class);
                            intent1.putExtra("WHEREFROM", 1);
                            startActivity(intent1);
                        }
                    });
                } else {
                    llNoMerId.setVisibility(View.GONE);
                    llParentTwo.setVisibility(View.VISIBLE);
                    tvAddress.setText(Utils.getSpUtils().getString("address", ""));
                }
                // A non-empty first-level id stored in BaseApplication forces a reload, so the
                // type response can select that type. Each goods response resets the stored id to
                // empty, so it applies only once.
                if (!BaseApplication.getOnetypeId().equals("")) {
                    getGoodTypeList();
                }

                // The cart changed while the fragment was hidden, so the goods list is reloaded
                // from the first page to refresh item state.
                if (BaseApplication.isGoodCarChange) {
                    index = 0;
                    getGoodList();
                }
            }
        }
    }

    private void initViews() {
        // The host must be a MainActivity, because setAnim asks it for the cart view's position as
        // the animation target.
        activity = (MainActivity) getActivity();
        llPrice = (LinearLayout) rootView.findViewById(R.id.llPrice);
        llSales = (LinearLayout) rootView.findViewById(R.id.llSales);
        tvPrice = (TextView) rootView.findViewById(R.id.tvPrice);
        tvSales = (TextView) rootView.findViewById(R.id.tvSales);
        rvLeft = (RecyclerView) rootView.findViewById(R.id.rvLeft);
        rvRight = (RecyclerView) rootView.findViewById(R.id.rvRight);
        rvGoodType = (LFRecyclerView) rootView.findViewById(R.id.rvGoodType);
        llBody = (LinearLayout) rootView.findViewById(R.id.llBody);
        ivQieHuan = (ImageView) rootView.findViewById(R.id.ivQieHuan);
        llBrand = (LinearLayout) rootView.findViewById(R.id.llBrand);
        llChild = (LinearLayout) rootView.findViewById(R.id.llChild);
        tvBrand = (TextView) rootView.findViewById(R.id.tvBrand);
        viewGray = rootView.findViewById(R.id.viewGray);

        ivTopOrButtom = (ImageView) rootView.findViewById(R.id.ivTopOrButtom);

        //type
        llTypes = (LinearLayout) rootView.findViewById(R.id.llTypes);

        tvType = (TextView) rootView.findViewById(R.id.tvType);
        llParentTwo = (LinearLayout) rootView.findViewById(R.id.llParentTwo);
        llNoMerId = (LinearLayout) rootView.findViewById(R.id.llNoMerId);
        tvNoMerId = (TextView) rootView.findViewById(R.id.tvNoMerId);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        ivQieHuan.setOnClickListener(this);
        llBrand.setOnClickListener(this);


        viewGray.setOnClickListener(this);
        // The second-level grid is a plain grid with no paging: load-more and pull-to-refresh are
        // switched off on it.
        rvGoodType.setLoadMore(false);
        rvGoodType.setRefresh(false);

        llSales.setOnClickListener(this);
        llPrice.setOnClickListener(this);
        // Replaced in onResume by a listener that opens AddressActivity.
        tvNoMerId.setOnClickListener(this);
        //下拉刷新设置
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 0 with the current type, brand and sort
                // filters.
                index = 0;
                getGoodList();
            }
        });

        // Shared by every animator that btnTranslate starts. Each frame writes the animated value
        // into llBody's height, so the grid folds and unfolds by resizing rather than by moving.
        animationListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = llBody.getLayoutParams();
                params.height = value;
                llBody.setLayoutParams(params);
            }
        };
        // Inflated here, but nothing adds it to any list.
        footerView =getLayoutInflater().inflate(R.layout.loading_layout,null);

        // One listener drives both the collapsing header and the paging of the goods list.
        rvRight.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll-state changes are only printed to standard output.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        System.out.println("recyclerview已经停止滚动");
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        System.out.println("recyclerview正在被拖拽");
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        System.out.println("recyclerview正在依靠惯性滚动");
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolled back to the top: expand the second-level grid, if it was collapsed, and
                // show the filter bar again.
                if (getScollYDistance() <= 0) {
                    if (llBody.getVisibility() != View.VISIBLE) {
                        btnTranslate(0, goodTypeHeight);
                    }
                    llBody.setVisibility(View.VISIBLE);
                    tvType.setVisibility(View.GONE);
                    llTypes.setVisibility(View.VISIBLE);
                } else if (getScollYDistance() > 0 && getScollYDistance() <= 400) {
                    if (getScollYDistance() <= 200) {

                    }
                    float scale = getScollYDistance() / 400f;
                    float alpha = (0xFF * scale);
                } else {
                    // Past 400 px the grid collapses and the filter bar is replaced by one summary
                    // line, such as "按价格 · brand". The animation starts once, when the grid is
                    // still expanded.
                    if (llBody.getVisibility() == View.VISIBLE) {
                        btnTranslate(goodTypeHeight, 0);
                    }
                    llBody.setVisibility(View.GONE);
                    llTypes.setVisibility(View.GONE);
                    tvType.setVisibility(View.VISIBLE);
                    if (brandId.equals("")) {
                        tvType.setText(sortType);
                    } else {
                        tvType.setText(sortType + " · " + brandType);
                    }
                }

                // When the last item is visible, the next page is loaded once. isLoading, which every
                // goods request sets, blocks page requests while one is in flight and until a
                // response with goods, or a failure, clears it. This dereferences
                // layoutManager and goodListAdapter, so scrolling before the first goods response
                // would throw.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if(lastVisibleItemPosition+1==goodListAdapter.getItemCount()){
                    Log.d("test","loading executed");
                    boolean isRefreshing = swipeRefreshLayout.isRefreshing();
                    if(isRefreshing){
                        // The refresh's first page replaces the list: nothing is asked for or
                        // removed, the rows are only bound again.
                        goodListAdapter.notifyDataSetChanged();
                    }else if (!isLoading){
                        // The counter moves before the request is sent. onFail moves it back, so
                        // the same page is requested again at the next end of the list.
                        index++;
                        getGoodList();

                    }
                }
            }
        });

    }

    /**
     * Estimates scroll offset by assuming every row has the height of the first visible row. For
     * example, position 3 with 120 px rows and top -40 gives 3*120+40 = 400. With no child
     * visible, such as on an empty list, it is 0.
     */
    public int getScollYDistance() {
        // Reads the layoutManager field, which each page-0 response replaces, so the estimate
        // always uses the grid currently attached to rvRight.
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    int dsy = 0;

    @Override
    public void onRecyclerViewScrollChange(View view, int dx, int dy) {
        // LFRecyclerView calls this with each scroll step, and dy is added only while a
        // second-level grid is present.
        if (isHasTwoType) {
            totalDy += dy;
            Logger.e("---", "btnTranslate:" + dy);
        }
    }

    /**
     * Animates llBody's height from fromY to toY over 500 ms through animationListener. For
     * example, (0, 300) opens a 300 px grid and (300, 0) folds it. If goodTypeHeight is 0, both
     * directions leave the grid at 0.
     */
    public void btnTranslate(int fromY, int toY) {
        ValueAnimator animator = ValueAnimator.ofInt(fromY, toY);
        animator.setDuration(500);
        animator.addUpdateListener(animationListener);
        animator.start();
    }


    //加载商品分类列表
    public void getGoodTypeList() {
        // The request carries an empty parameter map. The dialog is hidden in both callbacks, but
        // on a failure no type, grid or goods are loaded.
        loading.show();
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        NetApi.getLeftList(map, new JsonCallback<GoodtypeResult>() {

            @Override
            public void onFail(Call call, Exception e, int id) {
                ToastUtil.showShort(getActivity(), R.string.worongnet);
                loading.hide();
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(GoodtypeResult response, int id) {
                Logger.e("test", response.getMsg());
                if (response.getCode().equals("0")) {
                    // Only a response code of "0" clears the flag, so a failed or rejected load is
                    // tried again on the next resume.
                    isClassShow = false;
                    // Picks the last entry whose id matches the preset first-level id. If none
                    // matches, typeIndex keeps its previous value, which is 0 at first, unless the
                    // list has become too short for it.
                    for (int i = 0; i < response.getGoodsTypeList().size(); i++) {
                        if (response.getGoodsTypeList().get(i).getTypeId().equals(BaseApplication.getOnetypeId())) {
                            typeIndex = i;
                            Logger.e("test", "typeIndex" + typeIndex);
                        }
                    }
                    if (typeIndex >= response.getGoodsTypeList().size()) {
                        typeIndex = 0;
                    }

                    // Each successful response builds a new layout manager and adapter for the
                    // left list. The adapter is handed this fragment as well as the type list.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    rvLeft.setLayoutManager(linearLayoutManager);
                    goodTypeAdapter = new GoodTypeAdapter(response.getGoodsTypeList(), getActivity(), ClassFragment.this);
                    rvLeft.setAdapter(goodTypeAdapter);
                    // Puts the selected type at the top of the left list.
                    linearLayoutManager.scrollToPositionWithOffset(typeIndex, 0);
                    linearLayoutManager.setStackFromEnd(true);
                    // An empty type list has no type to show or goods to ask for. The goods request
                    // that follows always uses the selected first-level id, from the first page.
                    if (response.getGoodsTypeList().size() > 0) {
                        getGoodTypeTwoList(response.getGoodsTypeList(), typeIndex);
                        // The goods request uses this id together with whatever twoTypeId,
                        // brandId, sort and order currently hold.
                        oneTypeId = response.getGoodsTypeList().get(typeIndex).getTypeId();
                        index = 0;
                        getGoodList();
                    }
                } else {
                    ToastUtil.showShort(getActivity(), response.getMsg());
                }
                loading.hide();
            }
        });

    }

    //商品分类二级分类
    public void getGoodTypeTwoList(List<GoodtypeResult.GoodTypeOne> goodsTypeList, int position) {
        // Expects a valid index into the first-level list. A type without second-level entries
        // hides the grid and stops totalDy from counting.
        if (goodsTypeList.get(position).getGoodsTypeListTwo().size() == 0) {
            llBody.setVisibility(View.GONE);
            isHasTwoType = false;
        } else {
            // A synthetic "全部" entry is put at the head of the second-level list, changing that
            // list in place. The check below adds it only once: [A, B] becomes [全部, A, B], and a
            // later call on the same list sees 全部 first and leaves it as it is.
            GoodtypeResult.GoodTypeOne.GoodTypeTwo goodTypeTwo = new GoodtypeResult.GoodTypeOne.GoodTypeTwo();
            goodTypeTwo.setTypeName("全部");
            // This local manager hides the field of the same name. Rows of view type 1 take one of
            // three columns, and any other type spans the whole row.
            final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The adapter is looked up at layout time, by which point it has been set on
                    // rvGoodType below.
                    int type = rvGoodType.getAdapter().getItemViewType(position);
                    if (type == 1) {
                        return 1;
                    } else {
                        return layoutManager.getSpanCount();
                    }
                }
            });
            if (!goodsTypeList.get(position).getGoodsTypeListTwo().get(0).getTypeName().equals("全部")) {
                goodsTypeList.get(position).getGoodsTypeListTwo().add(0, goodTypeTwo);
            }
            rvGoodType.setLayoutManager(layoutManager);
            // The adapter also receives the first-level type id that this grid belongs to.
            goodTypeTwoAdapter = new GoodTypeTwoAdapter(goodsTypeList.get(position).getGoodsTypeListTwo(), getActivity(), this, goodsTypeList.get(position).getTypeId());
            rvGoodType.setAdapter(goodTypeTwoAdapter);
            // A grid folded by scrolling down is left at height 0: shown again for a new type, it
            // opens at the height recorded for it.
            if (llBody.getLayoutParams().height == 0) {
                ViewGroup.LayoutParams params = llBody.getLayoutParams();
                params.height = goodTypeHeight;
                llBody.setLayoutParams(params);
            }
            llBody.setVisibility(View.VISIBLE);
            isHasTwoType = true;
        }
    }

//根据一级分类获取右侧商品列表
    boolean isLoading = false;
    /**
     * Fetches one page of 20 goods using the current filters and page index. A refresh, a filter,
     * a sort or a layout change resets the index to the first page first.
     */
    public void getGoodList() {
        // Set before the request is sent. The end-of-list scroll check reads this flag to avoid
        // asking for another page while one is pending.
        isLoading = true;
        loading.show();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The user id comes from preferences and is empty when none is saved. goodsName, taste and
        // the price and sale-status filters always go out empty from here.
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        map.put("merId", BaseApplication.getMerId());
        map.put("goodsName", "");
        map.put("oneTypeId", oneTypeId);
        map.put("twoTypeId", twoTypeId);
        map.put("brandId", brandId);
        map.put("taste", "");
        // The page size is fixed at 20. pageIndex is the zero-based counter held in index.
        map.put("pageSize", "20");
        map.put("pageIndex", String.valueOf(index));
        map.put("saleStatus", "");
        map.put("retailPrice", "");
        map.put("salePrice", "");
        map.put("onState", "00");
        map.put("sort", sort);
        map.put("order", order);
        NetApi.getGoodList(map, new JsonCallback<GoodResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                // The loading dialog, the refresh spinner and the loading flag are all reset, so
                // the screen is usable again after a network error.
                ToastUtil.showShort(getActivity(), R.string.worongnet);
                loading.hide();
                // The failed page is asked for again at the next end of the list.
                if (index > 0) {
                    index--;
                }
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(GoodResult response, int id) {
                // A first page builds a new layout manager; a later page keeps the list's own. The
                // scroll listener reads this field, so it always refers to the latest one.
                if (index == 0) {
                    // The span count is adapterType, so the same page-0 path yields either one or
                    // two columns.
                    layoutManager = new GridLayoutManager(getActivity(), adapterType);
                }
                // Records llBody's laid-out height now, as the target when the grid is expanded
                // again; a folded grid is gone and keeps the height it was last laid out at.
                goodTypeHeight = llBody.getHeight();
                // Any goods response, whatever its code, consumes the preset first-level id and
                // the cart-changed flag.
                BaseApplication.setOnetypeId("");
                BaseApplication.isGoodCarChange = false;
                //第一页时清空goodList
                if (index == 0) {
                    goodList.clear();
                }
                //没有内容时初始化或刷新适配器
                if (response.getGoodsList().size() == 0) {
                    if (goodListAdapter == null) {
                        rvRight.setLayoutManager(layoutManager);
                        goodListAdapter = new GoodListAdapter(goodList, getActivity(), adapterType, new GoodListAdapter.CustomerAnim() {
                            @Override
                            public void setShopCarAnim(View v, int[] startLocation, int width) {
                                setAnim(v, startLocation, width);
                            }

                            @Override
                            public void cutShopNum() {

                            }
                        });
                        rvRight.setAdapter(goodListAdapter);
                    } else {
                        goodListAdapter.notifyDataSetChanged();
                    }
                }

                // Goods are appended whatever the response code is. Only code "0" then rebuilds or
                // notifies the adapter below.
                goodList.addAll(response.getGoodsList());
                if (response.getCode().equals("0")) {
                    // In two-column mode, goods rows (view type 0) take one column and any other
                    // type spans both, so non-goods rows fill a full line.
                    if (adapterType == 2) {
                        // In one-column mode the span count is 1, so no lookup is needed. This
                        // lookup is set on the current manager, whether it was just built or kept
                        // from an earlier page.
                        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                int type = rvRight.getAdapter().getItemViewType(position);
                                if (type == 0) {
                                    return 1;
                                } else {
                                    return layoutManager.getSpanCount();
                                }
                            }
                        });
                    }
                    // On success a first page rebuilds the adapter and layout manager; a later page
                    // is added to the list in place, so it stays where it was.
                    if (isSwitch) {
                        rvRight.setLayoutManager(layoutManager);
                        goodListAdapter = new GoodListAdapter(goodList, getActivity(), adapterType, new GoodListAdapter.CustomerAnim() {
                            @Override
                            public void setShopCarAnim(View v, int[] startLocation, int width) {
                                setAnim(v, startLocation, width);
                            }

                            @Override
                            public void cutShopNum() {

                            }
                        });
                        rvRight.setAdapter(goodListAdapter);
                    } else if (index > 0) {
                        goodListAdapter.notifyDataSetChanged();
                    } else {
                        rvRight.setLayoutManager(layoutManager);
                        goodListAdapter = new GoodListAdapter(goodList, getActivity(), adapterType, new GoodListAdapter.CustomerAnim() {
                            @Override
                            public void setShopCarAnim(View v, int[] startLocation, int width) {
                                setAnim(v, startLocation, width);
                            }

                            @Override
                            public void cutShopNum() {

                            }
                        });
                        rvRight.setAdapter(goodListAdapter);
                    }
                }
                // Cleared after every response, successful or not, so the next page after a toggle
                // is added to the list in place.
                isSwitch = false;
                // Ends a pull-to-refresh spinner if one was showing.
                swipeRefreshLayout.setRefreshing(false);

                loading.hide();
                // Reset by a page with goods (and by onFail); an empty page ends the list, and paging
                // stops until a new type, brand, sort or refresh loads page 0 with goods.
                isLoading = response.getGoodsList().size() == 0;
            }
        });
    }

    //加载品牌列表数据
    private void getBrandData(final TextView textView) {
        // Expects rvBrand to have been found by showDatePopup first. It loads the brands of the
        // current first-level type. With more than 12 brands, only 12 are shown and textView acts
        // as a "more" button. For example, with 30 brands, 12 are shown, and a tap rebuilds the
        // adapter with all 30 and hides the button.
        loading.show();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("goodsTypeId", oneTypeId);

        NetApi.getBrandDOList(map, new JsonCallback<BrandListDOResult>() {

            @Override
            public void onFail(Call call, Exception e, int id) {
                ToastUtil.showShort(getActivity(), R.string.worongnet);
                loading.hide();
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(final BrandListDOResult response, int id) {
                Logger.e("test", response.getMsg());
                // With no brands, only a toast is shown, and the popup stays open with an empty
                // grid.
                if (response.getBrandList().size() == 0) {
                    ToastUtil.showShort(getActivity(), "暂无品牌");
                } else {
                    int size;
                    // The last adapter argument is how many brands to show, not the list size
                    // itself.
                    if (response.getBrandList().size() > 12) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                rvBrand.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                                goodBrandAdapter = new GoodBrandAdapter(response.getBrandList(), getActivity(), ClassFragment.this, response.getBrandList().size());
                                rvBrand.setAdapter(goodBrandAdapter);
                                textView.setVisibility(View.GONE);
                            }
                        });
                        size = 12;
                    } else {
                        textView.setVisibility(View.GONE);
                        size = response.getBrandList().size();
                    }
                    rvBrand.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                    goodBrandAdapter = new GoodBrandAdapter(response.getBrandList(), getActivity(), ClassFragment.this, size);
                    rvBrand.setAdapter(goodBrandAdapter);
                }
                loading.hide();
            }
        });
    }

    //创建品牌列表弹窗
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showDatePopup() {
        // Builds a brand popup as wide as llChild and drops it below llChild. It dims the window
        // while open, and the brand request fills the grid once it returns.
        View viewtime = LayoutInflater.from(getActivity()).inflate(R.layout.brand_popu, null);
        RelativeLayout relativeLayout = (RelativeLayout) viewtime.findViewById(R.id.brand_main);
        TextView textView = (TextView) viewtime.findViewById(R.id.tvMore);
        // Tapping the popup's background area closes it and hides viewGray.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowBrand.dismiss();
                viewGray.setVisibility(View.GONE);
            }
        });
        rvBrand = (LFRecyclerView) viewtime.findViewById(R.id.brand_gv);
        rvBrand.setLoadMore(false);
        rvBrand.setRefresh(false);
        // The request is sent before the popup is shown, so the grid starts empty until the
        // response arrives.
        getBrandData(textView);
        popupWindowBrand = new PopupWindow(viewtime, llChild.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable together with outside-touchable lets PopupWindow close when the
        // user touches outside it.
        popupWindowBrand.setBackgroundDrawable(new BitmapDrawable());
        popupWindowBrand.setOutsideTouchable(true);
        popupWindowBrand.setFocusable(false);
        popupWindowBrand.showAsDropDown(rootView.findViewById(R.id.llChild));

        // Dims the whole activity window to 70% opacity. The dismiss listener below restores it to
        // 1 whichever way the popup closes.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        popupWindowBrand.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_type;
    }

    private void initToolbar() {
        // The loading dialog is created here, and every request method shows and hides it.
        loading = new DialogLoading(getActivity());
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        Utils.init(getActivity());
        ImageView ivBack = (ImageView) toolbar.findViewById(R.id.ivBack);
        LinearLayout llAddress = (LinearLayout) toolbar.findViewById(R.id.llAddress);
        tvAddress = (TextView) toolbar.findViewById(R.id.tvAddress);
        ImageView ivSearch = (ImageView) toolbar.findViewById(R.id.ivSearch);
        llAddress.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.GONE);
        ivSearch.setVisibility(View.VISIBLE);

        llAddress.setOnClickListener(this);
        ivSearch.setOnClickListener(this);

        // Taps on tvAddress are handled by this listener. onClick has no case for llAddress.
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the shared BaseApplication flag just before opening AddressActivity.
                BaseApplication.isGetAddress = true;
                Intent intent1 = new Intent(getActivity(), AddressActivity.class);
                startActivity(intent1);

            }
        });
    }

    /**
     * 控件点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Sort, layout and brand actions all restart from page 0, so the new filters apply to a
        // fresh list.
        switch (view.getId()) {
            case R.id.ivQieHuan://列表展示模式切换
                // Toggles between one and two columns, saves the choice, and reloads from the
                // first page in the new layout.
                if (adapterType == 1) {
                    adapterType = 2;
                } else if (adapterType == 2) {
                    adapterType = 1;
                }
                Utils.getSpUtils().put("adapterType", adapterType);
                isSwitch = true;
                index = 0;
                getGoodList();
                break;
            case R.id.ivSearch://搜索
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.llBrand://品牌
                showDatePopup();
                break;
            case R.id.llPrice://按照价格
                // Highlights the active sort label and resets the brand label to the normal
                // colour.
                tvSales.setTextColor(getResources().getColor(R.color.user_name));
                tvPrice.setTextColor(getResources().getColor(R.color.wai_yellow));
                tvBrand.setTextColor(getResources().getColor(R.color.user_name));
                sort = "retailPrice";
                // Price and sales share one order field. After price is set to descending, a tap
                // on sales flips it to ascending. The arrow icon is only updated by price taps.
                if (order.equals("desc")) {
                    order = "asc";
                    ivTopOrButtom.setImageResource(R.mipmap.bottom);
                } else {
                    order = "desc";
                    ivTopOrButtom.setImageResource(R.mipmap.top);
                }
                sortType = "按价格";
                index = 0;
                getGoodList();
                break;
            case R.id.llSales://销量排序
                tvSales.setTextColor(getResources().getColor(R.color.wai_yellow));
                tvPrice.setTextColor(getResources().getColor(R.color.user_name));
                tvBrand.setTextColor(getResources().getColor(R.color.user_name));
                sort = "salesCount";
                if (order.equals("asc")) {
                    order = "desc";
                } else {
                    order = "asc";
                }
                sortType = "按销量";
                index = 0;
                getGoodList();
                break;
            case R.id.viewGray:
                // popupWindowBrand is only created by showDatePopup, so this case depends on the
                // popup having been opened first.
                popupWindowBrand.dismiss();
                viewGray.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * ---------------------------购物车动画---------------------------------------
     */

    private void setAnim(final View v, int[] startLocation, int width) {
        // Each add-to-cart animation attaches a new full-screen transparent layer to the decor
        // view, and nothing removes these layers.
        anim_mask_layout = null;
        // The item's view is moved onto a new transparent layer over the whole window, then placed
        // at startLocation.
        anim_mask_layout = createAnimLayout();//创建一个动画层
        anim_mask_layout.addView(v);//把动画小球添加到动画层
        final View view = addViewToAnimLayout(anim_mask_layout, v, startLocation);//获取执行动画的小球
        int[] endLocation = new int[2];
        activity.getLocation().getLocationInWindow(endLocation);//购物车控件的位置

        // startLocation and endLocation are window coordinates. For example, a start of (100,
        // 800), a cart at (540, 1800) and a width of 60 give endX = -100 + 540 + 30 = 470 and endY
        // = 1000.
        int endX = 0 - startLocation[0] + endLocation[0] + width / 2;// 动画位移的X坐标
        int endY = endLocation[1] - startLocation[1];// 动画位移的y坐标
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // X moves at a steady speed while Y accelerates, so the two combine into a falling curve
        // over 1000 ms.
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        AnimationSet set = new AnimationSet(false);

        // With fillAfter false on the set, the view returns to its start when the animation ends.
        // The end callback hides it.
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
                // v is the same view that addViewToAnimLayout returned, so showing and hiding it
                // controls the animated item.
                v.setVisibility(View.VISIBLE);
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * @Description: 创建动画层
     */
    private ViewGroup createAnimLayout() {
        // The layer is added straight to the activity's decor view and fills it, so it covers the
        // whole window, including the toolbar.
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * @Description: 将View添加到动画层
     */
    private View addViewToAnimLayout(final ViewGroup parent, final View view,
                                     int[] location) {
        // Because the layer fills the decor view, the margins place the 100 × 100 px view at the
        // given window coordinates. The same view is returned.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(100, 100);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }
}
