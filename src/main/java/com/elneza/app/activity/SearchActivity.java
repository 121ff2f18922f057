/*
 * Runs the goods search screen for the current merchant: saved search history and hot terms come
 * first, then a paged two-column grid of results once a search succeeds. initViews binds the
 * views, sets up paging and loads history from shared preferences and hot terms from the network.
 * toSearch builds each query from the shared fields goodname, brandId, sort, order and index. Its
 * callback either replaces or appends the rows in goodList, which the lazily created
 * SearchListAdapter reads. Add-to-cart taps play a fly-in animation toward the cart button and
 * refresh the cart badge through getGoodCarNum.
 */
package com.elneza.app.activity;

import android.annotation.TargetApi;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XActivity;

import com.elneza.app.R;
import com.elneza.app.adapter.HistorySearchAdapter;
import com.elneza.app.adapter.SearchGoodBrandAdapter;
import com.elneza.app.adapter.SearchHotAdapter;
import com.elneza.app.adapter.SearchListAdapter;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.BrandListResult;
import com.elneza.app.bean.GoodCarListResult;
import com.elneza.app.bean.GoodResult;
import com.elneza.app.bean.HotSearchBean;
import com.elneza.app.fragment.HomeFragment;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.JsonUtil;
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.StatusBarUtil;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;
import com.elneza.app.widget.FullyGridLayoutManager;
import com.elneza.app.widget.dialog.DialogLoading;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import okhttp3.Call;

public class SearchActivity extends XActivity implements View.OnClickListener {
    private SearchListAdapter goodListAdapter;
    private LFRecyclerView rvRight;
    public PopupWindow popupWindowBrand;
    /**
     * Backing list of the result grid; the adapter holds this same reference, so it is cleared and
     * filled in place and never reassigned.
     */
    private List<GoodResult.GoodListResult> goodList;
    /**
     * Zero-based page number sent as pageIndex; while it is 0 a response replaces goodList instead
     * of appending to it.
     */
    public int index = 0;
    private ImageView ivBack, ivClear, ivTopOrButtom;
    public EditText etSearch;
    private TextView tvSearch, tvClearHistory, tvGoodNum;
    private HistorySearchAdapter historySearchAdapter;
    private List<String> historySearchList;
    private RecyclerView rv_hot;
    private GridLayoutManager layoutManager;
    /**
     * Stays true until the first search whose response code is "0"; that response swaps the
     * history panel for the result layout once.
     */
    private boolean isFirst = true;
    private ScrollView scrollView;
    private LinearLayout llTitle, llTitle_two, llChild, llBody, llBrand, llHistory;
    private LFRecyclerView rvBrand, rvHistory;
    private ViewGroup anim_mask_layout;
    private RelativeLayout rlAdd;
    private int goodTypeHeight;
    private SearchGoodBrandAdapter goodBrandAdapter;
    private DialogLoading loading;
    public TextView tvBrand;
    private TextView tvAdd;
    public View viewGray;
    private String historySearchString;
    /**
     * Current query; goodname, brandId and sort are sent empty when unset, and order flips between
     * "asc" and "desc" on the price and sales headers.
     */
    public String goodname = "", brandId = "", sort = "", order = "asc";
    private LinearLayout llPrice, llSales;
    public TextView tvPrice, tvSales;
    /**
     * Cart lines counted toward the badge; rebuilt from scratch on each getGoodCarNum response.
     */
    private List<GoodCarListResult.ShoppingCartDOList> sureDatas;


    @Override
    public void initData(Bundle savedInstanceState) {
        initViews();
    }

    /**
     * Must run before any search, because it creates goodList and loading and binds every view the
     * callbacks touch; Utils.init comes first so the preference reads below work.
     */
    private void initViews() {
        Utils.init(getApplicationContext());
        goodList = new ArrayList<>();
        loading = new DialogLoading(this);
        StatusBarUtil.titleColor(this);
        sureDatas = new ArrayList<>();
        llPrice = findViewById(R.id.llPrice);
        llSales = findViewById(R.id.llSales);
        tvPrice = findViewById(R.id.tvPrice);
        tvSales = findViewById(R.id.tvSales);
        ivBack = findViewById(R.id.ivBack);
        etSearch = findViewById(R.id.etSearch);
        ivClear = findViewById(R.id.ivClear);
        tvSearch = findViewById(R.id.tvSearch);
        rvRight = findViewById(R.id.rvRight);
        // llBody refers to the same view as llTitle_two; its height is read into goodTypeHeight
        // after each search response.
        llBody = findViewById(R.id.llTitle_two);
        scrollView = findViewById(R.id.scrollView);
        llTitle = findViewById(R.id.llTitle);
        llTitle_two = findViewById(R.id.llTitle_two);
        rlAdd = findViewById(R.id.rlAdd);
        llChild = findViewById(R.id.llChild);
        llBrand = findViewById(R.id.llBrand);
        tvBrand = findViewById(R.id.tvBrand);
        viewGray = findViewById(R.id.viewGray);
        tvClearHistory = findViewById(R.id.tvClearHistory);
        rvHistory = findViewById(R.id.rvHistory);
        llHistory = findViewById(R.id.llHistory);
        ivTopOrButtom = findViewById(R.id.ivTopOrButtom);
        tvGoodNum = findViewById(R.id.tvGoodNum);
        tvAdd = findViewById(R.id.tvAdd);
        rv_hot = findViewById(R.id.rv_hot);
        llBrand.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        viewGray.setOnClickListener(this);
        tvClearHistory.setOnClickListener(this);
        llSales.setOnClickListener(this);
        llPrice.setOnClickListener(this);
        rlAdd.setOnClickListener(this);
        // Refresh and load-more both go through toSearch and share index, so only the page number
        // differs between them.
        rvRight.setLoadMore(true);
        rvRight.setRefresh(true);
        rvRight.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 0 makes the callback clear goodList before adding, so a
                // refresh replaces the grid.
                index = 0;
                toSearch();
            }

            @Override
            public void onLoadMore() {
                // Each load-more asks for the next page and appends its results to goodList. index
                // is never lowered here: a failed request takes it back by one, and a refresh or a
                // new search sets it back to 0.
                index++;
                toSearch();
            }
        });
        loadHistorySearch();
        loadHotSearch();
    }

    /**
     * Fetches hot search terms for the merchant into a four-column grid; on failure nothing
     * happens and rv_hot keeps no adapter.
     */
    private void loadHotSearch() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("merId", BaseApplication.getMerId());
        NetApi.hotSearch(map, new JsonCallback<HotSearchBean>() {
            @Override
            public void onFail(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(HotSearchBean response, int id) {
                // Hot-search responses compare an int code, unlike the goods list, which compares
                // the string "0".
                if (response.getCode() == 0) {
                    FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getApplicationContext(), 4);
                    rv_hot.setLayoutManager(layoutManager);
                    SearchHotAdapter searchHotAdapter = new SearchHotAdapter(response.getGoodName(), getApplicationContext(), SearchActivity.this);
                    rv_hot.setAdapter(searchHotAdapter);
                }
            }
        });
    }

    /**
     * History is one comma-separated string under the key "historySearchList"; an empty string or
     * the literal "null" counts as no history and hides the whole section.
     */
    private void loadHistorySearch() {
        historySearchString = Utils.getSpUtils().getString("historySearchList");
        if (historySearchString == null || historySearchString.equals("") || historySearchString.equals("null")) {
            tvClearHistory.setVisibility(View.GONE);
            rvHistory.setVisibility(View.GONE);
            llHistory.setVisibility(View.GONE);
        } else {
            tvClearHistory.setVisibility(View.VISIBLE);
            rvHistory.setVisibility(View.VISIBLE);
            llHistory.setVisibility(View.VISIBLE);
            // For example "milk,tea,milk" splits into [milk, tea, milk] and deduplicates to [milk,
            // tea], keeping first-seen order.
            String[] str = historySearchString.split(",");
            historySearchList = Arrays.asList(str);
            // Arrays.asList gives a fixed-size list; replacing it with the new ArrayList from
            // removeDuplicateWithOrder lets removeHistory delete entries.
            historySearchList = removeDuplicateWithOrder(historySearchList);
            FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getApplicationContext(), 1);
            rvHistory.setLayoutManager(layoutManager);
            historySearchAdapter = new HistorySearchAdapter(historySearchList, getApplicationContext(), 0, this);
            rvHistory.setAdapter(historySearchAdapter);
            // The history list neither refreshes nor pages.
            rvHistory.setLoadMore(false);
            rvHistory.setRefresh(false);
        }
    }

    //移除单个历史记录的
    public void removeHistory(int position) {
        // Removes from the list the history adapter also holds; position must be in range or
        // remove throws IndexOutOfBoundsException.
        historySearchList.remove(position);
        // Removing the last entry hides the section and stores an empty string, which
        // loadHistorySearch later reads as no history.
        if (historySearchList.size() == 0) {
            tvClearHistory.setVisibility(View.GONE);
            rvHistory.setVisibility(View.GONE);
            llHistory.setVisibility(View.GONE);
            Utils.getSpUtils().put("historySearchList", "");
            historySearchString = "";
        } else {
            historySearchString = JsonUtil.listToString(historySearchList);
            Utils.getSpUtils().put("historySearchList", historySearchString);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivClear:
                etSearch.setText("");
                break;
            case R.id.tvSearch:
                // A search from the trimmed text; empty text is allowed and sends an empty
                // goodsName. Index goes to 0 so the results replace the grid.
                goodname = etSearch.getText().toString().trim();
                index = 0;
                toSearch();
                break;
            case R.id.llPrice:
                tvSales.setTextColor(getResources().getColor(R.color.user_name));
                tvPrice.setTextColor(getResources().getColor(R.color.wai_yellow));
                tvBrand.setTextColor(getResources().getColor(R.color.user_name));
                sort = "retailPrice";
                // From the initial "asc" the first tap gives "desc" with the top icon, and the
                // next gives "asc" with the bottom icon.
                if (order.equals("desc")) {
                    order = "asc";
                    ivTopOrButtom.setImageResource(R.mipmap.bottom);
                } else {
                    order = "desc";
                    ivTopOrButtom.setImageResource(R.mipmap.top);
                }
                index = 0;
                toSearch();
                break;
            case R.id.llSales:
                tvSales.setTextColor(getResources().getColor(R.color.wai_yellow));
                tvPrice.setTextColor(getResources().getColor(R.color.user_name));
                tvBrand.setTextColor(getResources().getColor(R.color.user_name));
                sort = "salesCount";
                // order is shared with the price header, so after a price tap left it at "desc",
                // the first sales tap gives "asc".
                if (order.equals("asc")) {
                    order = "desc";
                } else {
                    order = "asc";
                }
                index = 0;
                toSearch();
                break;
            case R.id.llBrand:
                showDatePopup();
                break;
            case R.id.rlAdd:
                // Sets a static flag on HomeFragment before closing this screen.
                HomeFragment.isOrderAgain = true;
                finish();
                break;
            case R.id.tvClearHistory:
                // Writing an empty string and reloading hides the history section through the
                // empty-string branch of loadHistorySearch.
                Utils.getSpUtils().put("historySearchList", "");
                loadHistorySearch();
                break;
            case R.id.viewGray:
                // The gray overlay acts as the backdrop of the brand popup; tapping it closes
                // both.
                popupWindowBrand.dismiss();
                viewGray.setVisibility(View.GONE);
                break;
        }
    }

    //获取商品列表
    public void toSearch() {
        // Re-enabled on each request because an empty page turns load-more off.
        rvRight.setLoadMore(true);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The user id defaults to an empty string when none is stored.
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        map.put("merId", BaseApplication.getMerId());
        map.put("goodsName", goodname);
        map.put("oneTypeId", "");
        map.put("twoTypeId", "");
        map.put("brandId", brandId);
        map.put("taste", "");
        map.put("pageSize", "20");
        // index is sent as is, so the first request sends "0" and each load-more adds one, with a
        // page size of 20.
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
                ToastUtil.showShort(getApplicationContext(), R.string.worongnet);
                // The failed page is asked for again by the next load-more.
                if (index > 0) index--;
                rvRight.stopRefresh(false);
                rvRight.stopLoadMore();
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(GoodResult response, int id) {
                if (response.getCode().equals("0")) {
                    // First success only: show the result layout and load the cart badge.
                    if (isFirst) {
                        loadGoodList();
                        isFirst = false;
                        getGoodCarNum();
                    }
                    // A successful named search is appended to the stored string without checking
                    // duplicates; loadHistorySearch removes them when it reads the string back.
                    if (!goodname.equals("")) {
                        if (historySearchString == null || historySearchString.equals("")) {
                            historySearchString = goodname;
                        } else {
                            historySearchString = historySearchString + "," + goodname;
                        }
                        Utils.getSpUtils().put("historySearchList", historySearchString);
                    }
                }
                // A new two-column manager is built on each response, but it only reaches rvRight
                // when the adapter is first created.
                layoutManager = new GridLayoutManager(getApplicationContext(), 2);
                goodTypeHeight = llBody.getHeight();
                // Clearing before the add below makes page 0 a replacement, whether it comes from
                // a refresh, a new search, a sort change or a brand change.
                if (index == 0) goodList.clear();
                // An empty page turns load-more off and shows a "no more" toast on later pages or
                // a "no results" toast on the first page.
                if (response.getGoodsList().size() == 0) {
                    rvRight.setLoadMore(false);//取消加载更多
                    if (index != 0) {
                        ToastUtil.showShort(getApplicationContext(), "暂无更多");
                    } else {
                        ToastUtil.showShort(getApplicationContext(), "暂无相关商品");
                    }
                    // The adapter is created on the first response, empty or not; its callback
                    // runs the fly-in animation and then refreshes the cart badge.
                    if (goodListAdapter == null) {
                        rvRight.setLayoutManager(layoutManager);
                        goodListAdapter = new SearchListAdapter(goodList, SearchActivity.this, new SearchListAdapter.CustomerAnim() {

                            @Override
                            public void setShopCarAnim(View v, int[] startLocation, int width) {
                                setAnim(v, startLocation, width);
                                getGoodCarNum();
                            }

                            @Override
                            public void cutShopNum() {


                            }
                        });
                        rvRight.setAdapter(goodListAdapter);
                    } else {
                        goodListAdapter.notifyDataSetChanged();
                        // An empty result with an existing adapter shows the list's no-data state
                        // after the refresh.
                        rvRight.setNoDateShow();
                    }
                }
                // On page 0 the list was cleared above, so this add replaces the rows; on later
                // pages it appends them.
                goodList.addAll(response.getGoodsList());
                if (response.getCode().equals("0")) {
                    //设置每项所占列数
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            int type = rvRight.getAdapter().getItemViewType(position);
                            return type != 1 ? layoutManager.getSpanCount() : 1;
                        }
                    });
                    if (goodListAdapter == null) {
                        rvRight.setLayoutManager(layoutManager);
                        goodListAdapter = new SearchListAdapter(goodList, SearchActivity.this, new SearchListAdapter.CustomerAnim() {

                            @Override
                            public void setShopCarAnim(View v, int[] startLocation, int width) {
                                setAnim(v, startLocation, width);
                                getGoodCarNum();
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
                // Both indicators are stopped on every response, empty or not, so neither spinner
                // stays on screen. onFail stops them too.
                rvRight.stopRefresh(true);
                rvRight.stopLoadMore();
            }
        });

    }

    /**
     * Needs rvBrand already set by showDatePopup, since the callback fills it; the loading dialog
     * stays up until either callback hides it.
     */
    private void getBrandData() {
        loading.show();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        NetApi.getBrandList(map, new JsonCallback<BrandListResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), R.string.worongnet);
                loading.hide();
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(BrandListResult response, int id) {
                Logger.e("test", response.getMsg());
                // Brands show in a four-column grid, and the adapter gets the activity so it can
                // act on it.
                rvBrand.setLayoutManager(new GridLayoutManager(
                        getApplicationContext(),                      //上下文
                        4                             //展示列数
                ));
                //设置适配器
                goodBrandAdapter = new SearchGoodBrandAdapter(response.getBrandList(), getApplicationContext(), SearchActivity.this);
                rvBrand.setAdapter(goodBrandAdapter);
                loading.hide();
            }
        });
    }

    //显示品牌弹窗
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showDatePopup() {
        // Each tap inflates a fresh popup and fetches brands again; tapping the popup's root
        // closes it and the gray overlay.
        View viewtime = LayoutInflater.from(getApplicationContext()).inflate(R.layout.brand_popu, null);
        RelativeLayout relativeLayout = viewtime.findViewById(R.id.brand_main);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowBrand.dismiss();
                viewGray.setVisibility(View.GONE);
            }
        });
        // rvBrand must be assigned before getBrandData, whose callback sets its layout manager and
        // adapter.
        rvBrand = viewtime.findViewById(R.id.brand_gv);
        rvBrand.setLoadMore(false);
        rvBrand.setRefresh(false);
        getBrandData();
        // The popup is as wide as llChild and drops down beneath it.
        popupWindowBrand = new PopupWindow(viewtime, llChild.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindowBrand.setBackgroundDrawable(new BitmapDrawable());
        // These calls turn off the focus the constructor asked for and ignore outside touches, so
        // taps outside are left to the gray overlay.
        popupWindowBrand.setOutsideTouchable(false);
        popupWindowBrand.setFocusable(false);
        popupWindowBrand.showAsDropDown(findViewById(R.id.llChild));
        // The overlay shown here is hidden again by either close path.
        viewGray.setVisibility(View.VISIBLE);


    }

    /**
     * Hides the history and hot-search scroll area and shows the result grid, both title bars and
     * the cart button.
     */
    private void loadGoodList() {
        scrollView.setVisibility(View.GONE);
        rvRight.setVisibility(View.VISIBLE);
        llTitle.setVisibility(View.VISIBLE);
        llTitle_two.setVisibility(View.VISIBLE);
        rlAdd.setVisibility(View.VISIBLE);
    }

    //去除list中的重复字符串
    public static List removeDuplicateWithOrder(List list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            // Set.add returns false for an element already seen, so duplicates by equals are
            // skipped; "Tea" and "tea" both stay.
            if (set.add(element))
                newList.add(element);
        }
        return newList;
    }

    //获取购物车数量
    public void getGoodCarNum() {
        // Sums the quantities of cart lines whose toSell and onState both parse to 0; for example,
        // quantities 60 and 50 give 110, shown as "99" with tvAdd visible.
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
                // Cleared first so repeated calls don't pile up lines; a non-zero code leaves the
                // count at 0 and the badge shows "0".
                sureDatas.clear();
                if (response.getCode() == 0) {
                    for (int i = 0; i < response.getShoppingCartDOList().size(); i++) {
                        // Integer.parseInt throws NumberFormatException if either field is not a
                        // number; "00" parses to 0.
                        int toSell = Integer.parseInt(response.getShoppingCartDOList().get(i).getToSell());
                        int status = Integer.parseInt(response.getShoppingCartDOList().get(i).getOnState());
                        if (toSell == 0 && status == 0) {
                            Logger.e("sureDatas", "" + response.getShoppingCartDOList().get(i).getToSell());
                            sureDatas.add(response.getShoppingCartDOList().get(i));
                        }
                    }
                    for (int j = 0; j < sureDatas.size(); j++) {
                        GoodNum = GoodNum + sureDatas.get(j).getQuantity();
                    }
                }
                // The badge tops out at "99", and tvAdd appears only when the sum is above 99.
                if (GoodNum > 99) {
                    tvGoodNum.setText("99");
                    tvAdd.setVisibility(View.VISIBLE);
                } else {
                    tvGoodNum.setText("" + GoodNum);
                    tvAdd.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * 加入购物车的飞入动画
     */
    private void setAnim(final View v, int[] startLocation, int width) {
        // Each call puts a new full-window overlay on the decor view and moves v across it from
        // its start point to the cart button.
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层
        final View view = addViewToAnimLayout(anim_mask_layout, v, startLocation);
        int[] endLocation = new int[2];// 存储动画结束位置的X、Y坐标
        rlAdd.getLocationInWindow(endLocation);// shopCart是那个购物车
        // 计算位移
        int endX = endLocation[0] - startLocation[0] + (width / 2);// 动画位移的X坐标
        int endY = endLocation[1] - startLocation[1];// 动画位移的y坐标
        // X moves at a steady rate while Y speeds up, so the ball follows a falling curve.
        Animation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        Animation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // Passing false keeps each child's own interpolator; the 1000 ms duration applies to both.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(1000);// 动画的执行时间
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // The ball is hidden when the flight ends.
                v.setVisibility(View.GONE);
            }
        });

    }

    /**
     * @Description: 创建动画层
     */
    private ViewGroup createAnimLayout() {
        // The overlay fills the decor view, so window coordinates from getLocationInWindow can be
        // used as its margins.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        // Gives the overlay a fixed id and a transparent background, so only the ball shows.
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * @Description: 将View添加到动画层
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        int x = location[0];
        int y = location[1];
        // The ball is sized 100 by 100 pixels and placed at the start point through its left and
        // top margins; the same view is returned.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(100, 100);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }
}
