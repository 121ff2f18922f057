/*
 * Runs the app's main screen: a four-tab bottom bar, a home-screen popup fetched from the server,
 * a cart badge, permission results, status-bar colouring and a signing-certificate fingerprint
 * helper. initData runs first and calls initViews, which builds the tabs; only after that do the
 * icon fields used by buttomBarAnim and the badge TextViews used by getGoodCarNum hold views. A
 * tab change drives setPadding and buttomBarAnim together, so the status-bar colour and the icon
 * bounce always move in step. Network results come back through JsonCallback and update the popup
 * or the badge, with userId from shared preferences and the merId held by BaseApplication.
 */
package com.elneza.app.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.droidlover.xdroid.base.XActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.example.mylibrary.CheckUpdateTask;
import com.elneza.app.R;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.GoodCarListResult;
import com.elneza.app.bean.HomePageResult;
import com.elneza.app.bean.HomePopupBean;
import com.elneza.app.fragment.ClassFragment;
import com.elneza.app.fragment.GoodCarFragment;
import com.elneza.app.fragment.HomeFragment;
import com.elneza.app.fragment.MineFragment;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.MyFragmentTabHost;
import com.elneza.app.utils.StatusBarUtil;
import com.elneza.app.utils.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

public class MainActivity extends XActivity {

    private ClassFragment fragment;
    List<Fragment> fragmentList = new ArrayList<>();
    MyFragmentTabHost mTabHost;


    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * is always more than 2000 ms after it.
     */
    private long mExitTime;
    //再按一次退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled here; auto-repeats from a held key
        // (repeat count above 0) fall through to the default handling.
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public void exit(){
        // Two presses within 2000 ms leave the app. Example: press at t=0 shows the toast and
        // stores 0; a press at t=1500 finishes the activity and ends the process; a press at
        // t=2500 instead shows the toast again and restarts the window.
        if((System.currentTimeMillis()-mExitTime)>2000){
            Toast.makeText(this, "再按一次退出超家伙", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    private View view;

    /**
     * 底部栏图标
     */
    private ImageView homePic, classPic, goodcarPic, minePic;

    public HomePageResult getHomePageResult() {
        return homePageResult;
    }

    public void setHomePageResult(HomePageResult homePageResult) {
        this.homePageResult = homePageResult;
    }

    /**
     * Home-page data passed in through the launching Intent's extra; it stays null when that extra
     * is missing, and fragments can read or replace it through the getter and setter above.
     */
    public HomePageResult homePageResult;
    public ImageLoader imageLoader;
    public RequestQueue requestQueue;

    private boolean isHome = true;//首页状态栏颜色变化

    /**
     * Holds the popup currently shown; both click listeners in showDatePopup dismiss through this
     * field, so each new popup replaces the one they act on.
     */
    private PopupWindow popupWindowPic;

    public boolean isFristLogin = true;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Utils is set up before anything else because later calls here read shared preferences
        // through Utils.getSpUtils().
        Utils.init(this);//工具类初始化
        homePageResult = (HomePageResult) getIntent().getSerializableExtra("HomePageResult");
        fragmentList.clear();
        fragmentList.add(new HomeFragment());
        fragmentList.add(new ClassFragment());
        fragmentList.add(new GoodCarFragment());
        fragmentList.add(new MineFragment());
        initViews();
    }

    /**
     * 恢复。重启
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 请求首页弹窗，需要显示时弹出
     */
    public void showPopup() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // An empty userId is sent when none is stored in shared preferences.
        map.put("userId", Utils.getSpUtils().getString("userId", ""));
        map.put("merId", BaseApplication.getMerId());
        NetApi.homePopup(map, new JsonCallback<HomePopupBean>() {

            @Override
            public void onFail(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(HomePopupBean response, int id) {
                // The popup shows only when the reply code is "0" and isdisplay is "0"; a failed
                // request does nothing at all.
                if (response.getCode().equals("0")) {
                    if (response.getPopup().getIsdisplay().equals("0")) {
                        showDatePopup(response.getPopup().getIsclose(), response.getPopup().getFile());
                    }
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showDatePopup(final String isClose, String img) {
        final View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.popup_home, null);
        ImageView img_popup = (ImageView) view.findViewById(R.id.img_popup);
        TextView img_close = (TextView) view.findViewById(R.id.tvNoMerId);

        Glide.with(this).load(img)
                .placeholder(R.mipmap.loadings)
                .error(R.mipmap.transparent)
                .into(img_popup);

        // The close text and the image do the same thing: with isclose "0" they only dismiss the
        // popup, and with any other value they finish this activity.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isClose.equals("0")){
                    popupWindowPic.dismiss();
                }else {
                    finish();
                }
            }
        });
        img_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isClose.equals("0")){
                    popupWindowPic.dismiss();
                }else {
                    finish();
                }
            }
        });
        // The constructor makes the popup focusable, and the two calls after it turn focus and
        // outside touches off again before it is shown.
        popupWindowPic = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindowPic.setBackgroundDrawable(new BitmapDrawable());
        popupWindowPic.setOutsideTouchable(false);
        popupWindowPic.setFocusable(false);
        popupWindowPic.showAtLocation((View) findViewById(R.id.llParent), Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Dims the whole window to 30% opacity while the popup is up; the dismiss listener below
        // puts it back to 1, so every way of closing the popup must go through dismiss.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        popupWindowPic.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * initViews 初始化底部工具栏
     */
    private void initViews() {
        mTabHost = (MyFragmentTabHost) findViewById(R.id.mTabHost);
        view = findViewById(R.id.view);
        // The tab host has to be set up with the fragment manager and the content container before
        // any addTab call.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // Tab order fixes the indexes that setCurrentTab uses: 0 home, 1 class, 2 cart, 3 mine.
        // The tag of each tab is its string resource text.
        mTabHost.addTab(setIndicator0(mTabHost.newTabSpec(MainActivity.this.getResources().getString(R.string.home)),
                R.drawable.home_select), HomeFragment.class, null);
        mTabHost.addTab(setIndicator1(mTabHost.newTabSpec(MainActivity.this.getResources().getString(R.string.classes)),
                R.drawable.class_select), ClassFragment.class, null);
        mTabHost.addTab(setIndicator2(mTabHost.newTabSpec(MainActivity.this.getResources().getString(R.string.goodcar)),
                R.drawable.goodcar_select), GoodCarFragment.class, null);
        mTabHost.addTab(setIndicator3(mTabHost.newTabSpec(MainActivity.this.getResources().getString(R.string.mine)),
                R.drawable.mine_select), MineFragment.class, null);


        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                // The cases match literal tag text, so a tab's string resource must equal one of
                // these strings for its case to run; any other tag leaves the status bar and icon
                // as they were.
                switch (s) {
                    case "首页":
                        isHome = true;

                        setPadding(R.color.cjh_yellow, getStatusBarHeight());

                        buttomBarAnim(homePic);
                        break;
                    case "分类":
                        isHome = false;

                        setPadding(R.color.white, getStatusBarHeight());
                        buttomBarAnim(classPic);
                        break;
                    case "购物车":
                        isHome = false;

                        setPadding(R.color.white, getStatusBarHeight());

                        buttomBarAnim(goodcarPic);
                        break;
                    case "我的":
                        isHome = false;

                        setPadding(R.color.cjh_yellow, getStatusBarHeight());
                        buttomBarAnim(minePic);
                        break;
                }
            }
        });
    }

    public void changeToClassFragment() {
        // Index 1 is the second tab added in initViews, the one that holds ClassFragment.
        mTabHost.setCurrentTab(1);
    }

    public void changeToGoodCarFragment() {
        // Index 2 is the third tab added in initViews, the cart tab.
        mTabHost.setCurrentTab(2);
    }

    /**
     * titleColor
     *
     * @param color 状态栏颜色
     */
    public void titleColor(int color) {
        StatusBarUtil.setStatusBarColor(this, color);
        StatusBarUtil.StatusBarLightMode(this);//黑色字体
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // MineFragment asks for CALL_PHONE through this activity (request 1): its result is
            // handed on to that fragment.
            case 1:
                // The fragment is looked up by the same "mine" string used as that tab's tag in
                // initViews.
                getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.mine))
                        .onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            case CAMERA_PERMISSIONS_REQUEST_CODE:

                // Both permission states are read again instead of using grantResults, so the scan
                // screen opens only when camera and storage read are both granted at this moment.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    //具有访问摄像头权限，打开扫码界面
                    Intent intent = new Intent(MainActivity.this, SanCodeActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "请允许权限", Toast.LENGTH_SHORT).show();
                }
                break;
            // Requests 888 and 999 both come back from the install-permission flow of the update
            // check: 999 from the update dialog, 888 from the request made below on the way to the
            // settings page.
            case 888:
            case 999:
                // From Android O on, installing the downloaded update needs the unknown-sources
                // permission; if it is not granted, the user is sent to the system settings page
                // to allow it, once: 888 still not granted does not send the user there again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean canInstall = getPackageManager().canRequestPackageInstalls();
                    if (canInstall) {
                        new CheckUpdateTask(MainActivity.this,1, false).execute();
                    } else if (requestCode == 999) {
                        // The permission request goes through the context stored in
                        // CheckUpdateTask.mContext, which must be an Activity for this cast to
                        // hold.
                        ActivityCompat.requestPermissions((Activity) CheckUpdateTask.mContext, new
                                String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 888);
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                        startActivity(intent);
                    }
                } else {
                    new CheckUpdateTask(MainActivity.this,1, false).execute();
                }
                break;
            default:
                break;
        }
    }

    /**
     * True between the start and the end or cancel of the last started icon animation.
     */
    private boolean isAnimationRun;

    private AnimatorSet mAnimatorSet;
    private ValueAnimator mIv_1Anima;

    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;

    private List<GoodCarListResult.ShoppingCartDOList> sureDatas;

    public TextView tvGoodNum, tvAdd;

    /**
     * setIndicator
     *
     * @param spec  相当于一个标签 制定标题、图标、内容
     * @param resid 图标背景
     */
    public TabHost.TabSpec setIndicator0(TabHost.TabSpec spec, int resid) {
        // Each indicator inflates its own item view, shows the spec's tag as the label and keeps
        // the icon view in a field so buttomBarAnim can bounce it later; resid is the tab's icon
        // drawable, set as the icon's background.
        View v = LayoutInflater.from(this).inflate(R.layout.tab_item_view, null);
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.tab_item_ll);
        TextView text = (TextView) v.findViewById(R.id.textview);
        text.setText(spec.getTag());
        homePic = (ImageView) v.findViewById(R.id.imageview);
        homePic.setBackgroundResource(resid);
        return spec.setIndicator(v);
    }

    public TabHost.TabSpec setIndicator1(TabHost.TabSpec spec, int resid) {
        View v = LayoutInflater.from(this).inflate(R.layout.tab_item_view, null);
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.tab_item_ll);
        TextView text = (TextView) v.findViewById(R.id.textview);
        text.setText(spec.getTag());
        classPic = (ImageView) v.findViewById(R.id.imageview);
        classPic.setBackgroundResource(resid);
        return spec.setIndicator(v);
    }

    public TabHost.TabSpec setIndicator3(TabHost.TabSpec spec, int resid) {
        View v = LayoutInflater.from(this).inflate(R.layout.tab_item_view, null);
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.tab_item_ll);
        TextView text = (TextView) v.findViewById(R.id.textview);
        text.setText(spec.getTag());
        minePic = (ImageView) v.findViewById(R.id.imageview);
        minePic.setBackgroundResource(resid);
        return spec.setIndicator(v);
    }

    public TabHost.TabSpec setIndicator2(TabHost.TabSpec spec, int resid) {
        // The cart tab uses a second layout that also holds the badge views; tvGoodNum and tvAdd
        // stay null until this runs, and getGoodCarNum writes to them.
        View v = LayoutInflater.from(this).inflate(R.layout.tab_item_view_two, null);
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.tab_item_ll);
        TextView text = (TextView) v.findViewById(R.id.textview);
        tvGoodNum = (TextView) v.findViewById(R.id.tvGoodNum);
        tvAdd = (TextView) v.findViewById(R.id.tvAdd);
        text.setText(spec.getTag());
        goodcarPic = (ImageView) v.findViewById(R.id.imageview);
        goodcarPic.setBackgroundResource(resid);
        return spec.setIndicator(v);
    }

    public void buttomBarAnim(final ImageView im) {
        // The values make a bounce over 300 ms in three linear 100 ms legs: 1.1 to 1.2, 1.2 to
        // 0.9, 0.9 to 1. At 150 ms the fraction is 0.5, inside the middle leg, so scale is 1.05
        // and alpha is 0.5.
        mIv_1Anima = ValueAnimator.ofFloat(1.1f, 1.2f, 0.9f, 1f);
        mIv_1Anima.setInterpolator(new LinearInterpolator());
        mIv_1Anima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                im.setScaleX((Float) animation.getAnimatedValue());
                im.setScaleY((Float) animation.getAnimatedValue());
                // Alpha follows the elapsed fraction, so the icon fades in from 0 to fully opaque
                // while it bounces.
                im.setAlpha(animation.getAnimatedFraction());
            }
        });
        mIv_1Anima.setDuration(300);
        // A fresh AnimatorSet is built on every call; isAnimationRun still reflects the set
        // started by the previous call.
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.play(mIv_1Anima);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimationRun = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                isAnimationRun = false;

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimationRun = false;

            }
        });
        if (isAnimationRun) {
            mAnimatorSet.cancel();
        }
        mAnimatorSet.start();
    }

    /**
     * 获取购物车中可售商品数量并更新角标
     */
    public void getGoodCarNum() {
        // A new list is made on each call, and the callback clears it again before filling it, so
        // it only ever holds the items from the latest reply.
        sureDatas = new ArrayList<GoodCarListResult.ShoppingCartDOList>();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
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
                // With a non-zero code the count stays 0 and the badge is hidden.
                if (response.getCode() == 0) {
                    for (int i = 0; i < response.getShoppingCartDOList().size(); i++) {
                        // toSell and onState come as strings and are parsed as integers, so both
                        // must be numeric; only items with both equal to 0 are counted.
                        int toSell = Integer.parseInt(response.getShoppingCartDOList().get(i).getToSell());
                        int status = Integer.parseInt(response.getShoppingCartDOList().get(i).getOnState());
                        if (toSell == 0 && status == 0) {
                            Logger.e("sureDatas", "" + response.getShoppingCartDOList().get(i).getToSell());
                            sureDatas.add(response.getShoppingCartDOList().get(i));
                        }
                    }

                    // The badge counts units, not lines: quantities 3 and 5 on two countable
                    // items, plus one item of 10 with toSell 1, give 8.
                    for (int i = 0; i < sureDatas.size(); i++) {
                        GoodNum += sureDatas.get(i).getQuantity();
                    }
                }

                Logger.e("tags", "购物车商品数量" + GoodNum);
                // Above 99 the badge shows "99" and also shows tvAdd; from 1 to 99 it shows the
                // number alone; at 0 both views are hidden.
                if (GoodNum > 99) {
                    tvGoodNum.setText("99");
                    tvGoodNum.setVisibility(View.VISIBLE);
                    tvAdd.setVisibility(View.VISIBLE);
                } else if (GoodNum > 0) {
                    tvGoodNum.setText(GoodNum + "");
                    tvGoodNum.setVisibility(View.VISIBLE);
                    tvAdd.setVisibility(View.GONE);
                } else {
                    tvGoodNum.setText("");
                    tvGoodNum.setVisibility(View.GONE);
                    tvAdd.setVisibility(View.GONE);
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the merId held by BaseApplication to an empty string; showPopup and getGoodCarNum
        // send that value in their requests.
        BaseApplication.setMerId("");
    }

    /**
     * 全屏
     *
     * @param activity
     */
    private void fullScreen(Activity activity) {

        // On Lollipop and later the layout is drawn under a transparent status bar; on KitKat the
        // translucent-status flag is used instead; below KitKat nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                Window window = activity.getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);

            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    private void setPadding(int color, int height) {
        // Pads the top of the content root by the status-bar height so the layout starts below the
        // status bar.
        ViewGroup rootView = (ViewGroup)this.getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.setPadding(0,height,0,0);
        // On Lollipop and later the status bar itself is coloured; on older versions a view of the
        // given colour and height is added to the decor view on each call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            titleColor(color);
        } else {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            View statusBarView = new View(getApplicationContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            statusBarView.setBackgroundColor(getResources().getColor(color));
            decorView.addView(statusBarView, lp);
        }
    }

    /**
     * 获得状态栏的高度
     */
    public int getStatusBarHeight() {

        int result = 0;
        // Reads the platform's status_bar_height dimension; when that resource is not found the id
        // is 0 and the method returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        Log.e("height", result + "");
        return result;
    }

    public View getLocation() {
        return view;
    }

    /**
     * 获得SHA1值
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed, and the SHA-1 digest is always 20 bytes long.
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Each byte is masked to 0..255 and written as uppercase hex, padded to two
                // digits: 0x0A gives "0A" and -1 gives "FF".
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the colon after the last byte, so 20 bytes give 59 characters, such as
            // "AB:01:...:FF".
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Returns null when the package is not found or the SHA1 algorithm is not available.
        return null;
    }
}
