/*
 * Home screen of a shopping app, shown inside MainActivity. On start it asks the AMap client for a
 * single location fix and posts the coordinates to NetApi.updatePoints, which answers with a
 * merchant id. A non-empty id is saved in shared preferences and BaseApplication, and drives
 * home() and flashSale(), which fill the banner, six image tiles, goods sections and a countdown
 * sale list. An empty id shows a panel with the saved address instead. MainActivity caches the
 * last good HomePageResult so later judge calls can redraw from it. A background Runnable ticks
 * the sale countdowns each second and posts to a Handler that refreshes the sale adapter, while
 * setAnim and addCart fly goods views toward MainActivity's cart icon.
 */
package com.elneza.app.fragment;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XFragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.example.mylibrary.CheckUpdateTask;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.elneza.app.R;
import com.elneza.app.activity.AddressActivity;
import com.elneza.app.activity.ChangePurchaseActivity;
import com.elneza.app.activity.CommodityDetailsActivity;
import com.elneza.app.activity.HomeOneAcrivity;
import com.elneza.app.activity.MainActivity;
import com.elneza.app.activity.RushBuyActivity;
import com.elneza.app.activity.SanCodeActivity;
import com.elneza.app.activity.SearchActivity;
import com.elneza.app.activity.WebActivity;
import com.elneza.app.adapter.HomeGoodAdapter;
import com.elneza.app.adapter.HomeGoodVerticalAdapter;
import com.elneza.app.adapter.HomeSixAdapter;
import com.elneza.app.adapter.HomeThreeAdapter;
import com.elneza.app.adapter.SaleGoodAdapter;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.FlashSale;
import com.elneza.app.bean.HomePageResult;
import com.elneza.app.bean.HomeResult;
import com.elneza.app.bean.UpdatePoints;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.GlideImageLoader;
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.MPermissionUtils;
import com.elneza.app.utils.SystemUtil;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;
import com.elneza.app.widget.HorizontalRecyclerView;
import com.elneza.app.widget.ObservableScrollView;
import com.elneza.app.widget.RecycleViewDivider;
import com.elneza.app.widget.addListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class HomeFragment extends XFragment implements View.OnClickListener, OnBannerClickListener, ObservableScrollView.OnObservableScrollViewListener, addListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Checked at the end of every judge response: when true, the host switches to the cart
     * fragment and the flag is cleared.
     */
    public static boolean isOrderAgain = false;
    /**
     * Banner entries from the last setOne call, so OnBannerClick can map a banner position back to
     * its click type and target.
     */
    private List<HomePageResult.One> one;
    /**
     * Carousel image URLs rebuilt by setOne, in the same order as the entries in one.
     */
    private ArrayList<String> list = new ArrayList<>();
    private ScrollView scrollView;
    private LinearLayout ll_header_content, llLine;
    private HorizontalRecyclerView hlvThree, hrvGood_1, hrvGood_2, hrvXIANSHI;
    private ImageView ivZxing, ivSearch;
    private ImageView ivNine;
    private RecyclerView recyclerView_6;
    private RelativeLayout rlParent;       //购物车与控件的父控件
    private TextView tvNoMerId, tvAddress;
    private LinearLayout llNoMerId;
    private View viewLine;
    private LinearLayout llSeven, llEight, ll_NetError;
    private Banner banner;
    /**
     * Scroll distance over which the header background fades in. With mHeight at 0, any positive t
     * skips the fading branch and the header goes fully opaque.
     */
    private int mHeight;
    private String merId;
    private PopupWindow popupWindowPic;
    /**
     * Request parameters for homePage, kept across calls. home() overwrites merId and userId
     * before each request, so their latest values are always the ones sent.
     */
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();
    HomeThreeAdapter adapter;
    SaleGoodAdapter saleAdapter;
    /**
     * Stays true until the first setUi with code 0. While it is true, showing the fragment again
     * triggers a fresh home() load.
     */
    private boolean isHomeShow = true;
    /**
     * Transparent full-window overlay that the flying cart ball is drawn in. createAnimLayout
     * builds a new one on each setAnim call.
     */
    private ViewGroup anim_mask_layout;//动画层
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Host activity, cast in initViews. It supplies the cart count, the popup, the cached
     * HomePageResult and the cart icon view used as the animation target.
     */
    private MainActivity activity;
    private ImageView ivHot, ivNew, ivNoNet;
    private ImageView ivShanDian, ivHotting;
    /**
     * Countdown runnable for the sale list most recently loaded. Each flashSale response builds
     * and starts a new one over that response's list.
     */
    private MyThread timeThread;
    String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Public request code. The location request below passes 1 to MPermissionUtils rather than
     * this value.
     */
    public int WRITE_COARSE_LOCATION_REQUEST_CODE = 1024;
    /**
     * Created in initData with one-shot, high-accuracy options.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Only a non-null location with error code 0 reaches judge. Any other code is only
            // logged with its error info.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    amapLocation.getLocationType();
                    double lat = amapLocation.getLatitude();
                    double lon = amapLocation.getLongitude();//获取经度
                    amapLocation.getAccuracy();//获取精度信息
                    amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                    amapLocation.getCountry();//国家信息
                    amapLocation.getProvince();//省信息
                    amapLocation.getCity();//城市信息
                    amapLocation.getDistrict();//城区信息
                    amapLocation.getStreet();//街道信息
                    amapLocation.getStreetNum();//街道门牌号信息
                    amapLocation.getCityCode();//城市编码
                    amapLocation.getAdCode();//地区编码
                    amapLocation.getAoiName();//获取当前定位点的AOI信息
                    Log.e("高德地图定位", "lat" + lat + "lon" + lon + "--" +
                            amapLocation.getCountry() + amapLocation.getProvince() +
                            amapLocation.getCity() + amapLocation.getDistrict() +
                            amapLocation.getStreet() + amapLocation.getStreetNum());
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位时间
                    Date date = new Date(amapLocation.getTime());
                    df.format(date);
                    // The AOI name of the fix is used as the display address, and the address id
                    // is empty because the point is not a saved address.
                    judge(lat, lon, amapLocation.getAoiName(), "");
                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                    Log.e("地图错误", "定位失败, 错误码:" + amapLocation.getErrorCode()
                            + ", 错误信息:" + amapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * Sends x and y plus an address id to the server, which replies whether the point lies in a
     * merchant's delivery area. A failed request is ignored, so the screen keeps whatever it
     * showed before. On success the merchant id is stored or cleared, and then the home content,
     * popup, address label and no-merchant panel are all brought in line with
     * BaseApplication.getMerId().
     */
    public void judge(final double lat, final double lon, final String address, final String addressId) {
        LinkedHashMap map = new LinkedHashMap();
        map.put("x", lat + "");
        map.put("y", lon + "");
        map.put("addressId", addressId);
        Log.e("judge", "x=" + lat + "y=" + lon);
        NetApi.updatePoints(map, new JsonCallback<UpdatePoints>() {

            @Override
            public void onFail(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(UpdatePoints response, int id) {
                Log.e("上传用户坐标 判断当前是否在超市配送范围内", "" + response.getMerId());
                // Code "0" means a merchant covers the point: the address and merchant id go into
                // preferences and BaseApplication, and the home data and cart count are loaded.
                // Any other code clears the stored merchant id in both places.
                if (response.getCode().equals("0")) {

                    Utils.getSpUtils().getString("merId", "");
                    Utils.getSpUtils().put("address", address);
                    Utils.getSpUtils().put("merId", response.getMerId());
                    BaseApplication.setMerId(response.getMerId());
                    home();
                    activity.getGoodCarNum();
                } else {
                    Utils.getSpUtils().put("merId", "");
                    BaseApplication.setMerId("");

                }

                // When a merchant is set, the home content comes from the activity's cache if it
                // holds a result with banner entries. Otherwise it is fetched again. The refresh
                // spinner stays on until a homePage callback or setUi turns it off.
                ivNoNet.setVisibility(View.GONE);
                if (!"".equals(BaseApplication.getMerId())) {
                    swipeRefreshLayout.setRefreshing(true);
                    if (activity.getHomePageResult() == null) {
                        home();
                        activity.getGoodCarNum();
                    } else {
                        if (activity.getHomePageResult().getOne() == null) {
                            home();
                            activity.getGoodCarNum();
                        } else {
                            setUi(activity.getHomePageResult());
                        }
                    }
                    // With a merchant known, the host shows its popup and refreshes the cart
                    // count, and ClassFragment is flagged so it shows too.
                    if (BaseApplication.getMerId() != null && !BaseApplication.getMerId().equals("")) {
                        activity.showPopup();
                        activity.getGoodCarNum();
                        ClassFragment.isClassShow = true;
                    }
                }
                // No merchant: the scroll content is hidden in favour of the panel that shows the
                // address and lets the user choose another one.
                if (BaseApplication.getMerId().equals("")) {
                    scrollView.setVisibility(View.GONE);
                    llNoMerId.setVisibility(View.VISIBLE);
                    BaseApplication.isGetAddress = true;
                    tvAddress.setText(address);
                    tvNoMerId.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), AddressActivity.class);
                            // This path passes WHEREFROM as 1, while the onHiddenChanged and
                            // tvAddress paths start AddressActivity without it.
                            intent.putExtra("WHEREFROM", 1);
                            startActivity(intent);
                        }
                    });
                } else {
                    llNoMerId.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    tvAddress.setText(address);
                }
                // Runs after the merchant state has been applied, so the cart page opens with the
                // id already in place.
                if (isOrderAgain) {
                    //再次购买后切换到购物车页
                    MainActivity mainAc = (MainActivity) getActivity();
                    mainAc.changeToGoodCarFragment();
                    isOrderAgain = false;
                }
            }
        });

    }

    /**
     * Marks the first onResume, which is skipped because initData has already started a real
     * location fix.
     */
    private boolean isFrist = true;

    @Override
    public void onResume() {
        super.onResume();
        // Each later resume re-checks delivery using the fixed coordinates 99.99, 99.99 together
        // with the saved address and addressId, rather than a new location fix.
        if ((!isFrist)
                ) {
            judge(99.99, 99.99, Utils.getSpUtils().getString("address", ""), Utils.getSpUtils().getString("addressId"));
        }
        isFrist = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is shown again after being hidden, for example when switching
        // tabs. It redoes the home load only if no successful setUi has happened yet, then redraws
        // the merchant and no-merchant panels from BaseApplication and preferences.
        if (!hidden) {
            ivNoNet.setVisibility(View.GONE);
            if (isHomeShow) {
                home();
                activity.getGoodCarNum();
                if (BaseApplication.getMerId() != null && !BaseApplication.getMerId().equals("")) {
                    activity.showPopup();
                    activity.getGoodCarNum();
                }
            }
            // Unlike judge, this listener sets isGetAddress only when tapped and starts
            // AddressActivity with no WHEREFROM extra.
            if (BaseApplication.getMerId().equals("")) {
                scrollView.setVisibility(View.GONE);
                llNoMerId.setVisibility(View.VISIBLE);
                tvAddress.setText(Utils.getSpUtils().getString("address", ""));
                tvNoMerId.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaseApplication.isGetAddress = true;
                        Intent intent = new Intent(getActivity(), AddressActivity.class);
                        startActivity(intent);
                    }
                });
            } else {
                llNoMerId.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                tvAddress.setText(Utils.getSpUtils().getString("address", ""));
            }

        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initViews();
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e("高德地图定位", "申请WRITE_EXTERNAL_STORAGE权限");
            MPermissionUtils.requestPermissionsResult(this, 1, needPermissions, new MPermissionUtils.OnPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    Log.e("高德地图定位", "权限允许 todo");
                    mLocationClient.startLocation();
                }

                @Override
                public void onPermissionDenied() {
                    Log.e("高德地图定位", "权限被拒绝，todo");
                    MPermissionUtils.showTipsDialog(getActivity());
                }
            });
        }

        // The client is set up for a single high-accuracy fix. startLocation is called here
        // whether or not the permission request above has been answered yet.
        mLocationClient = new AMapLocationClient(getActivity());
        //初始化AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //获取一次定位结果：
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);

        new CheckUpdateTask(getActivity(), 1, false).execute();
    }

    /**
     * Binds every view from rootView, which XFragment provides, and keeps the host activity. It
     * then wires the refresh, retry, address and navigation listeners.
     */
    private void initViews() {
        Utils.init(getActivity());
        activity = (MainActivity) getActivity();
        banner = (Banner) rootView.findViewById(R.id.banner);
        banner.setOnBannerClickListener(this);

        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        ll_header_content = (LinearLayout) rootView.findViewById(R.id.ll_header_content);
        llLine = (LinearLayout) rootView.findViewById(R.id.llLine);
        hlvThree = (HorizontalRecyclerView) rootView.findViewById(R.id.hlvThree);
        ivZxing = (ImageView) rootView.findViewById(R.id.ivZxing);
        ivSearch = (ImageView) rootView.findViewById(R.id.ivSearch);
        recyclerView_6 = (RecyclerView) rootView.findViewById(R.id.recyclerView_6);
        hlvThree = (HorizontalRecyclerView) rootView.findViewById(R.id.hlvThree);
        ivHot = (ImageView) rootView.findViewById(R.id.ivHot);
        ivNew = (ImageView) rootView.findViewById(R.id.ivNew);
        llSeven = (LinearLayout) rootView.findViewById(R.id.llSeven);
        llEight = (LinearLayout) rootView.findViewById(R.id.llEight);
        llNoMerId = (LinearLayout) rootView.findViewById(R.id.llNoMerId);
        tvNoMerId = (TextView) rootView.findViewById(R.id.tvNoMerId);
        tvAddress = (TextView) rootView.findViewById(R.id.tvAddress);
        hrvGood_1 = (HorizontalRecyclerView) rootView.findViewById(R.id.hrvGood_1);
        hrvGood_2 = (HorizontalRecyclerView) rootView.findViewById(R.id.hrvGood_2);
        rlParent = (RelativeLayout) rootView.findViewById(R.id.rlParent);
        ll_NetError = (LinearLayout) rootView.findViewById(R.id.ll_NetError);
        ivNoNet = (ImageView) rootView.findViewById(R.id.ivNoNet);
        hrvXIANSHI = (HorizontalRecyclerView) rootView.findViewById(R.id.hrvXIANSHI);
        ivNine = (ImageView) rootView.findViewById(R.id.ivNine);
        ivHotting = (ImageView) rootView.findViewById(R.id.ivHotting);
        ivShanDian = (ImageView) rootView.findViewById(R.id.ivShanDian);
        viewLine = rootView.findViewById(R.id.viewLine);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        ivOne = (ImageView) rootView.findViewById(R.id.ivOne);
        ivTwo = (ImageView) rootView.findViewById(R.id.ivTwo);
        ivThree = (ImageView) rootView.findViewById(R.id.ivThree);
        ivFour = (ImageView) rootView.findViewById(R.id.ivFour);
        ivFive = (ImageView) rootView.findViewById(R.id.ivFive);
        ivSix = (ImageView) rootView.findViewById(R.id.ivSix);

        swipeRefreshLayout.setOnRefreshListener(this);
        // The no-network image acts as a retry button that reloads the home data.
        ivNoNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                home();
            }
        });
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseApplication.isGetAddress = true;
                Intent intent = new Intent(getActivity(), AddressActivity.class);
                startActivity(intent);
            }
        });

        // Pull-to-refresh is enabled only while the ScrollView is at the top, so a downward drag
        // inside scrolled content scrolls back instead of refreshing.
        if (scrollView != null) {
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {

                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setEnabled(scrollView.getScrollY() == 0);
                }
            });
        }

        ivZxing.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        // Both judge and onHiddenChanged later replace this with their own listeners that open
        // AddressActivity.
        tvNoMerId.setOnClickListener(this);
        ivNine.setOnClickListener(this);
        ivShanDian.setOnClickListener(this);

        // These taps reach onClick, which has no case for the six tiles. setThree then replaces
        // each listener with one bound to its tile's entry.
        ivOne.setOnClickListener(this);
        ivTwo.setOnClickListener(this);
        ivThree.setOnClickListener(this);
        ivFour.setOnClickListener(this);
        ivFive.setOnClickListener(this);
        ivSix.setOnClickListener(this);

    }

    /**
     * Loads the sale list for the current merchant and shows it horizontally in hrvXIANSHI.
     * Time-limited goods come before quantity-limited ones. A failed request is ignored.
     */
    public void flashSale() {
        LinkedHashMap<String, String> flashSaleMap = new LinkedHashMap<>();
        flashSaleMap.put("merId", BaseApplication.getMerId());
        NetApi.flashSale(flashSaleMap, new JsonCallback<FlashSale>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(FlashSale response, int id) {
                Logger.e("flashSale", response.getMsg() + "");

                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                hrvXIANSHI.setLayoutManager(manager);
                List<HomeResult.GoodListResult> saleList = new ArrayList<>();
                saleList.addAll(response.getTimeLimit());
                saleList.addAll(response.getLimitedQuantity());

                // Only activityType "1" items get a countdown: the server's nowTime is stored on
                // the item, and SystemUtil.timeDifference to endTime gives the remaining
                // milliseconds that MyThread counts down.
                for (int i = 0; i < saleList.size(); i++) {
                    if (saleList.get(i).getActivityType().equals("1")) {
                        saleList.get(i).setNowTime(response.getNowTime());
                        //计算倒计时
                        long counttime = SystemUtil.timeDifference(saleList.get(i).getNowTime(), saleList.get(i).getEndTime());
                        saleList.get(i).setCountTime(counttime);
                    }
                }

                // The runnable and the adapter are both handed the same saleList, so the countdown
                // text the thread writes is what the adapter shows when notified.
                timeThread = new MyThread(saleList);
                saleAdapter = new SaleGoodAdapter(getActivity(), new SaleGoodAdapter.CustomerAnim() {

                    @Override
                    public void setShopCarAnim(View v, int[] startLocation, int width) {
                        setAnim(v, startLocation, width);
                    }

                    @Override
                    public void cutShopNum() {
                    }
                }, saleList);
                hrvXIANSHI.setAdapter(saleAdapter);

                // Started only after the adapter is attached, so the first handler message already
                // finds saleAdapter set.
                new Thread(timeThread).start();
            }
        });
    }

    /**
     * Loads all home content. flashSale is fired first and runs independently of the homePage
     * request. On failure a toast and the no-network view replace the scroll content. On success
     * with code 0 setUi draws the page. Both paths stop the refresh spinner.
     */
    public void home() {
        Logger.e("跳转商品详情页", "首页接口");
        map.put("merId", BaseApplication.getMerId());
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        flashSale();

        NetApi.homePage(map, new JsonCallback<HomePageResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                ToastUtil.showShort(getActivity(), R.string.worongnet);
                Logger.e("test", e.toString());
                ll_NetError.setVisibility(View.VISIBLE);
                ivNoNet.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(HomePageResult response, int id) {
                if (response.getCode() == 0) {
                    setUi(response);
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Draws a HomePageResult, either one fresh from home() or the copy cached on the activity. The
     * image from getTwo is shown only when that string is non-empty. Only code 0 fills the
     * sections, marks the home screen as loaded and caches the result.
     */
    private void setUi(final HomePageResult response) {

        llNoMerId.setVisibility(View.GONE);
        ll_NetError.setVisibility(View.GONE);
        ivNoNet.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        if (response.getTwo() != null && !response.getTwo().equals("")) {
            ivNine.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(response.getTwo()).into(ivNine);
        } else {
            ivNine.setVisibility(View.GONE);
        }

        if (response.getCode() == 0) {
            isHomeShow = false;

            // An empty banner list leaves the banner, and the one field used by OnBannerClick, as
            // they were.
            if (response.getOne().size() != 0) {
                setOne(response.getOne());
            }
            setThree(response.getThree());

            if (response.getFour().size() != 0) {
                setSix(response.getFour());
            }

            // Cached, so later judge calls show it through setUi instead of loading it again.
            activity.setHomePageResult(response);
            viewLine.setBackgroundColor(Color.parseColor("#EBE9E9"));
            swipeRefreshLayout.setRefreshing(false);
        }


    }

    /**
     * Binds the first six entries to the tiles in a rotated order: entry 0 to ivTwo through entry
     * 4 to ivSix, and entry 5 to ivOne. A list shorter than six throws IndexOutOfBoundsException
     * at the first missing index. Each listener captures the list and sends that entry's fields to
     * imgOnClick.
     */
    private void setThree(final List<HomePageResult.Three> three) {

        Glide.with(getActivity()).load(three.get(0).getSmallpic()).placeholder(R.mipmap.error_good).error(R.mipmap.error_good).into(ivTwo);
        Glide.with(getActivity()).load(three.get(1).getSmallpic()).placeholder(R.mipmap.error_good).error(R.mipmap.error_good).into(ivThree);
        Glide.with(getActivity()).load(three.get(2).getSmallpic()).placeholder(R.mipmap.error_good).error(R.mipmap.error_good).into(ivFour);
        Glide.with(getActivity()).load(three.get(3).getSmallpic()).placeholder(R.mipmap.error_good).error(R.mipmap.error_good).into(ivFive);
        Glide.with(getActivity()).load(three.get(4).getSmallpic()).placeholder(R.mipmap.error_good).error(R.mipmap.error_good).into(ivSix);
        Glide.with(getActivity()).load(three.get(5).getSmallpic()).placeholder(R.mipmap.error_good).error(R.mipmap.error_good).into(ivOne);

        ivTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgOnClick(three.get(0).getClicktype(), three.get(0).getColid(), three.get(0).getRowid(), three.get(0).getTwourl(), three.get(0).getTitle());
            }
        });
        ivThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgOnClick(three.get(1).getClicktype(), three.get(1).getColid(), three.get(1).getRowid(), three.get(1).getTwourl(), three.get(1).getTitle());
            }
        });
        ivFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgOnClick(three.get(2).getClicktype(), three.get(2).getColid(), three.get(2).getRowid(), three.get(2).getTwourl(), three.get(2).getTitle());
            }
        });
        ivFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgOnClick(three.get(3).getClicktype(), three.get(3).getColid(), three.get(3).getRowid(), three.get(3).getTwourl(), three.get(3).getTitle());
            }
        });
        ivSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgOnClick(three.get(4).getClicktype(), three.get(4).getColid(), three.get(4).getRowid(), three.get(4).getTwourl(), three.get(4).getTitle());
            }
        });
        ivOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgOnClick(three.get(5).getClicktype(), three.get(5).getColid(), three.get(5).getRowid(), three.get(5).getTwourl(), three.get(5).getTitle());
            }
        });
    }

    /**
     * Dispatches on the click type: "00" does nothing, "01" opens the URL in WebActivity, and "02"
     * opens HomeOneAcrivity with the column and row ids. Any other type is ignored.
     */
    public void imgOnClick(String clickType, int colid, int rowid, String url, String title) {
        if (clickType.equals("00")) {
        } else if (clickType.equals("01")) {
            // The query is added with "?", so for a url of "u" and userId "7" the page loads
            // "u?userId=7&phondType=0".
            startActivity(new Intent(getActivity(), WebActivity.class)
                    .putExtra("title", title)
                    .putExtra("url", url + "?userId=" + Utils.getSpUtils().getString("userId", "") + "&phondType=0")
            );
        } else if (clickType.equals("02")) {
            startHomeActivty(colid, rowid, title);
        }
    }

    /**
     * The ids and title are passed as strings by appending an empty string, so an id of 12 arrives
     * as "12" and a null title as "null".
     */
    private void startHomeActivty(int colId, int rowId, String title) {
        Intent intent = new Intent(getActivity(), HomeOneAcrivity.class);
        intent.putExtra("colId", colId + "");
        intent.putExtra("rowId", rowId + "");
        intent.putExtra("title", title + "");
        startActivity(intent);
    }

    /**
     * Keeps the entries for banner clicks, rebuilds the URL list in the same order, and restarts
     * the banner with Glide loading its images.
     */
    private void setOne(List<HomePageResult.One> one) {
        this.one = one;
        list.clear();
        for (int i = 0; i < one.size(); i++) {
            list.add(one.get(i).getCarouselpic());
            Logger.e("test", "getCarouselpic" + one.get(i).getCarouselpic());
        }
        // 加载图片
        banner.setImages(list)
                .setImageLoader(new GlideImageLoader())
                .start();
    }

    /**
     * Shows the goods sections in recyclerView_6. Its layout manager refuses vertical scrolling so
     * the outer ScrollView does all the scrolling. Sections holding fewer than 3 goods are removed
     * from the passed list itself, which is the list in the response that setUi then caches.
     */
    private void setSix(List<HomeResult.Six> six) {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_6.setLayoutManager(manager);
        // The i-- keeps the index on the item that shifts into the removed slot. For goods counts
        // [5,2,1,4], index 1 is removed twice, leaving [5,4].
        for (int i = 0; i < six.size(); i++) {
            if (six.get(i).getGoods().size() < 3) {
                six.remove(i);
                i--;
            }
        }

        // Both the horizontal and the vertical goods adapters inside a section route add-to-cart
        // taps to setAnim. Their cutShopNum callbacks do nothing here.
        HomeSixAdapter myAdapter = new HomeSixAdapter(getActivity(), six, new HomeGoodAdapter.CustomerAnim() {
            @Override
            public void setShopCarAnim(View v, int[] startLocation, int width) {


                setAnim(v, startLocation, width);
            }

            @Override
            public void cutShopNum() {
            }
        }, new HomeGoodVerticalAdapter.CustomerAnim() {
            @Override
            public void setShopCarAnim(View v, int[] startLocation, int width) {
                setAnim(v, startLocation, width);

            }

            @Override
            public void cutShopNum() {

            }
        });
        recyclerView_6.setAdapter(myAdapter);
    }

    //热门推荐 左列表
    private void setSeven(List<HomeResult.GoodListResult> seven) {
        // Fills hrvGood_1 as a horizontal list whose add-to-cart taps run setAnim. A
        // RecycleViewDivider in the line colour is added on every call.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hrvGood_1.setLayoutManager(manager);
        HomeGoodAdapter myAdapter = new HomeGoodAdapter(getActivity(), new HomeGoodAdapter.CustomerAnim() {
            @Override
            public void setShopCarAnim(View v, int[] startLocation, int width) {
                setAnim(v, startLocation, width);

            }

            @Override
            public void cutShopNum() {
            }
        }, seven);
        hrvGood_1.setAdapter(myAdapter);
        hrvGood_1.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.line)));
    }

    //热门推荐 右列表
    private void setEight(List<HomeResult.GoodListResult> eight) {
        // Same setup as setSeven, for hrvGood_2.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hrvGood_2.setLayoutManager(manager);
        HomeGoodAdapter myAdapter = new HomeGoodAdapter(getActivity(), new HomeGoodAdapter.CustomerAnim() {
            @Override
            public void setShopCarAnim(View v, int[] startLocation, int width) {
                setAnim(v, startLocation, width);
            }

            @Override
            public void cutShopNum() {
            }
        }, eight);
        hrvGood_2.setAdapter(myAdapter);
        hrvGood_2.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.line)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivNine:
                startActivity(new Intent(getActivity(), ChangePurchaseActivity.class));
                break;
            case R.id.ivSearch:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.ivShanDian:
                startActivity(new Intent(getActivity(), RushBuyActivity.class));
                break;
            case R.id.ivZxing:
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat
                        .checkSelfPermission(getActivity(),
                                Manifest.permission.READ_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED
                        ) {

                    startActivity(new Intent(getActivity(), SanCodeActivity.class));
                } else {

                    // Both branches make the same request. Because it goes through ActivityCompat
                    // on the activity, the result arrives at the activity's callback rather than
                    // this fragment's onRequestPermissionsResult.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.CAMERA)) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                                CAMERA_PERMISSIONS_REQUEST_CODE);

                    } else {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                                CAMERA_PERMISSIONS_REQUEST_CODE);
                    }
                }
                break;

        }
    }

    @Override
    public void OnBannerClick(int position) {

        if ((position - 1 < one.size()) && (!one.get(position - 1).getClicktype().equals("00"))) {

            if (one.get(position - 1).getClicktype().equals("01")) {
                startActivity(new Intent(getActivity(), WebActivity.class)
                        .putExtra("title", "")
                        .putExtra("url", one.get(position - 1).getTwourl() + Utils.getSpUtils().getString("userId", ""))
                );
            } else if (one.get(position - 1).getClicktype().equals("02")) {
                startHomeActivty(one.get(position - 1).getColid(), one.get(position - 1).getRowid(), "");
            } else if (one.get(position - 1).getClicktype().equals("03")) {
                // context is not declared in this class and is used as the Intent's Context.
                Intent intent = new Intent(context, CommodityDetailsActivity.class);
                intent.putExtra("good", one.get(position - 1).getGoods());
                startActivity(intent);
            }
        }

    }

    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {

        if (t <= 0) {
            ll_header_content.setBackgroundColor(Color.argb(0, 255, 217, 0));
        } else if (t > 0 && t < mHeight) {
            float scale = (float) t / mHeight;
            float alpha = (255 * scale);

            ll_header_content.setBackgroundColor(Color.argb((int) alpha, 255, 217, 0));
        } else {
            ll_header_content.setBackgroundColor(Color.argb(255, 255, 217, 0));
        }
    }

    /**
     * Request code for the scanner permissions. The value is placed here, but Java lets onClick
     * use it above.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;

    /**
     * Flies v from startLocation toward the cart icon in a new full-window overlay. The X movement
     * is linear and the Y movement accelerates, which together trace a falling arc over 1000 ms.
     * The view is shown when the animation starts and hidden when it ends.
     */
    private void setAnim(final View v, int[] startLocation, int width) {
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层
        // A zero start location returns before any movement, after v has already been added to the
        // overlay.
        if (startLocation[0] == 0 && startLocation[1] == 0) {
            return;
        }
        final View view = addViewToAnimLayout(anim_mask_layout, v, startLocation);
        int[] endLocation = new int[2];//存储动画结束位置的X、Y坐标
        activity.getLocation().getLocationInWindow(endLocation);
        // Offsets are relative to the start point, and half the goods width is added to X. For
        // start (300,800), cart (500,1700) and width 80, endX is 240 and endY is 900.
        int endX = 0 - startLocation[0] + endLocation[0] + width / 2;//动画位移的X坐标
        int endY = endLocation[1] - startLocation[1];//动画位移的y坐标
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        // false makes each child keep its own interpolator, which is what gives the linear X and
        // accelerating Y.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(1000);//动画的执行时间
        view.startAnimation(set);
        //动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //开始掉落动画时显示小球
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画结束后隐藏小球
                v.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The layer is added to the window's decor view, so the ball can move over all fragment
     * content and its margins line up with window coordinates.
     */
    private ViewGroup createAnimLayout() {
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * Only gives the view a 100x100 size with margins equal to its window position. The caller has
     * already added the view to the overlay.
     */
    private View addViewToAnimLayout(ViewGroup parent, View view, int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(100, 100);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Reused on every animation frame of addCart to receive the point returned by getPosTan.
     */
    private float[] mCurrentPosition = new float[2];//记录运动轨迹坐标
    private ImageView ivOne;
    private ImageView ivTwo;
    private ImageView ivThree;
    private ImageView ivFour;
    private ImageView ivFive;
    private ImageView ivSix;
    private ImageView ivFive_1;
    private ImageView ivFive_2;
    private ImageView ivFive_3;
    private ImageView ivFive_4;
    private ImageView ivImgTwo_1;
    private ImageView ivImgTwo_2;
    private ImageView ivImgTwo_3;
    private ImageView ivImgTwo_4;
    private TextView tvTwo_1;
    private TextView tvTwo_2;
    private TextView tvTwo_3;
    private TextView tvTwo_4;
    private TextView tvFive_1;
    private TextView tvFive_2;
    private TextView tvFive_3;
    private TextView tvFive_4;

    private PathMeasure mPathMeasure;

    @Override
    public void addCart(int position, final ImageView goods) {

        //添加动画
        int[] parent = new int[2];
        rlParent.getLocationInWindow(parent);
        Log.e("tag", parent[0] + "@" + parent[1]);

        //起始点 商品
        int[] startLoc = new int[2];
        goods.getLocationInWindow(startLoc);
        //终点 购物车
        int[] endLoc = new int[2];
        activity.getLocation().getLocationInWindow(endLoc);
        //2.准备动画  把商品图片以100x100大小添加到父控件中

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        rlParent.addView(goods, params);

        //3.计算动画的轨迹变化

        //3.1起始点
        float startX = startLoc[0];
        // The Y value is made relative to rlParent's top so it can serve as a translation inside
        // it. With the goods at y 900 and the parent at y 200, the start Y is 700.
        float startY = startLoc[1] - parent[1];

        //3.2终点
        float toX = endLoc[0] + activity.getLocation().getWidth() / 3;
        float toY = endLoc[1];

        Path path = new Path();
        path.moveTo(startX, startY);//起始点
        path.quadTo((startX + toX) / 2, startY, toX, toY);//二阶贝塞尔曲线，控制点位于起点与终点的水平中点、起点高度
        mPathMeasure = new PathMeasure(path, false);

        //4.属性动画实现（从0到轨迹长度变化）
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                //获取当前点坐标
                mPathMeasure.getPosTan(value, mCurrentPosition, null);

                //设置商品移动的坐标
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        valueAnimator.start();
    }

    @Override
    public void onRefresh() {
        home();
    }

    /**
     * Hands the location permission result on to the listener given to MPermissionUtils.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Every second it turns each item's remaining milliseconds into "HH : MM : SS", stores that
     * text on the item, and subtracts 1000 while more than 1000 remain. It then posts message 1 so
     * the adapter redraws. Any exception in a tick, an interrupted sleep included, is caught, and
     * the loop carries on.
     */
    class MyThread implements Runnable {
        List<HomeResult.GoodListResult> mRecommendActivitiesList;
        /**
         * The loop keeps running while this stays false.
         */
        boolean endThread;//结束线程

        public MyThread(List<HomeResult.GoodListResult> mRecommendActivitiesList) {
            this.mRecommendActivitiesList = mRecommendActivitiesList;
        }

        @Override
        public void run() {
            while (!endThread) {
                try {
                    Thread.sleep(1000);
                    for (int i = 0; i < mRecommendActivitiesList.size(); i++) {
                        long counttime = mRecommendActivitiesList.get(i).getCountTime();
                        // Example: 3725000 ms gives hours 1, minutes (3725000-3600000)/60000 = 2
                        // and seconds 5, so the text is "01 : 02 : 05".
                        long hours = counttime / 1000 / 60 / 60;
                        long minutes = (counttime - hours * 60 * 60 * 1000) / 1000 / 60;
                        long second = (counttime - hours * 60 * 60 * 1000 - minutes * 60 * 1000) / 1000;
                        String finaltime = "";

                        if (hours < 10)
                            finaltime += "0" + hours + " : ";
                        else
                            finaltime += hours + " : ";

                        if (minutes < 10)
                            finaltime += "0" + minutes + " : ";
                        else
                            finaltime += minutes + " : ";

                        if (second < 10)
                            finaltime += "0" + second;
                        else
                            finaltime += second;

                        // A count under 1000 formats as "00 : 00 : 00" and a negative count puts a
                        // "-" in the text. Both cases show the expired label instead.
                        if (!finaltime.equals("00 : 00 : 00") && !(finaltime.contains("-"))) {
                            mRecommendActivitiesList.get(i).setTime(finaltime);

                        } else {
                            mRecommendActivitiesList.get(i).setTime("活动已过期");
                        }

                        if (counttime > 1000)
                            mRecommendActivitiesList.get(i).setCountTime(counttime - 1000);

                    }

                    // The handler runs on the looper of the thread that created the fragment, so
                    // the adapter refresh happens there and not on this worker thread.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {

                }

            }
        }
    }

    /**
     * Built with the no-argument constructor, so it is bound to the creating thread's looper.
     * Message 1 asks saleAdapter to redraw the countdowns, and other values are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    saleAdapter.notifyData();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
