/*
 * Drives the app end to end under Robolectric by logging a user in, starting LaunchActivity and
 * following the intent it starts into MainActivity, then checking the home tab through taps,
 * started intents, toasts, shared preferences and BaseApplication's store id. setUp fills the
 * shared fields server and userId. start() fills main, which comeBack() and any test calling
 * main.get() rely on, so start() must run first. awaitPage treats an adapter on the floors list as
 * the sign that a page has been drawn. Many tests first seed server data through NetApi calls and
 * block on each answer with TestSupport.Result.await before any screen opens.
 */
package com.elneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.elneza.app.activity.AddressActivity;
import com.elneza.app.activity.CommodityDetailsActivity;
import com.elneza.app.activity.HomeOneAcrivity;
import com.elneza.app.activity.LaunchActivity;
import com.elneza.app.activity.MainActivity;
import com.elneza.app.activity.RushBuyActivity;
import com.elneza.app.activity.WebActivity;
import com.elneza.app.adapter.SaleGoodAdapter;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.AddressResult;
import com.elneza.app.bean.DelAddressResult;
import com.elneza.app.bean.GotoPayResult;
import com.elneza.app.bean.HomeResult;
import com.elneza.app.constant.Constant;
import com.elneza.app.fragment.HomeFragment;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.Utils;
import com.elneza.stubs.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/** Main screen and home tab, from LaunchActivity on, against the stand-in shop server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class HomeTest extends TestSupport {
    /**
     * Handle from TestSupport.startServer, reset at the start of every test before the login.
     */
    private ShopServer server;
    /**
     * Controller of the MainActivity built by start(). It stays null until start() runs.
     */
    private ActivityController<MainActivity> main;
    /**
     * Id returned by the login in setUp. It goes into every NetApi map and into the web URLs the
     * tests expect.
     */
    private String userId;

    @Before
    public void setUp() {
        // The server is started and reset before the login so that login reaches it.
        server = TestSupport.startServer();
        server.reset();
        // Clearing the store id makes the home tab begin with no store chosen, so only a location
        // fix or a saved address can set it.
        BaseApplication.setMerId("");
        // Utils must be initialised before getSpUtils is used in this method and in the tests.
        Utils.init(RuntimeEnvironment.getApplication());
        // Stored before any activity starts, so LaunchActivity reads it on its first launch.
        // start() expects the launcher to go straight to MainActivity.
        Utils.getSpUtils().put(Constant.CONFIGFILE, "1");
        userId = TestSupport.login("13800000001", "123456");
    }

    /** Starts the app at its launcher (welcome pages already seen) and returns the main screen LaunchActivity opens. */
    private MainActivity start() {
        // setup() runs create, start and resume before the launcher is idled.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The launcher may start MainActivity only after posted work runs, so the looper is idled
        // until an intent is queued. peek leaves that intent in the queue for the next line to
        // take.
        TestSupport.idleUntil(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The launcher's own intent is reused, so MainActivity receives whatever extras
        // LaunchActivity put on it.
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        return main.get();
    }

    /**
     * Tab fragments are tagged with their tab label string. The result is null if that tab has not
     * been added yet.
     */
    private static HomeFragment home(MainActivity a) {
        return (HomeFragment) a.getSupportFragmentManager().findFragmentByTag(a.getString(R.string.home));
    }

    /**
     * The return type is inferred at the call site, so a wrong target type fails there with a
     * ClassCastException. getView is null before the fragment's view exists.
     */
    private static <T extends View> T view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /** Waits until the home page has been drawn from a homepageOne answer. */
    private static void awaitPage(HomeFragment f) {
        RecyclerView floors = view(f, R.id.recyclerView_6);
        // An adapter on the floors list is the sign that a homepageOne answer has been bound.
        TestSupport.idleUntil(() -> floors.getAdapter() != null);
        // Another 100 ms lets work posted during binding, such as layout, run before assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The user leaves and comes back: HomeFragment.onResume resolves the store from the saved address and loads the page. */
    private HomeFragment comeBack() {
        // Pausing and resuming the same activity makes HomeFragment.onResume run again without
        // recreating anything, so the returned fragment is the instance the test already holds.
        main.pause().resume();
        HomeFragment f = home(main.get());
        awaitPage(f);
        return f;
    }

    /** Closes the advert popup the way the user does, by tapping its image. */
    private static void closePopup() {
        // The application shadow keeps the most recently shown popup. If no advert popup was shown
        // this call fails, so a test that calls it also asserts that the popup appeared.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.img_popup).performClick();
        assertFalse(popup.isShowing());
    }

    private static AMapLocation fix(double lat, double lon, String aoi) {
        AMapLocation fix = new AMapLocation("lbs");
        // Error code 0 marks the fix as successful. The aoi name is what the home tab then shows
        // as its address.
        fix.setErrorCode(0);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAoiName(aoi);
        return fix;
    }

    /** Taps a bottom tab: the tab host switches it when the fragment transaction runs. */
    private static void tab(MainActivity a, int index) {
        ((TabHost) a.findViewById(R.id.mTabHost)).setCurrentTab(index);
        // Setting the tab only queues the fragment transaction, and idling the looper runs it
        // along with the status bar colour change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(MainActivity a) {
        // Taking the intent removes it, so each tap must check its own intent in turn. The assert
        // fails when the tap started nothing.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** Saves an address of 王女士's for the user through NetApi, as the address screen does. */
    private void saveAddress(String community, String building, String fulladd) {
        // Insertion order is kept, so the request fields go out in the order written here.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userId", userId);
        map.put("community", community);
        map.put("building", building);
        map.put("phone", "13800000001");
        map.put("consignee", "王女士");
        map.put("fulladd", fulladd);
        map.put("sex", "1");
        map.put("defaule", "0");
        // The empty body creates an anonymous subclass whose superclass records DelAddressResult
        // as its type argument, where reflection can read it.
        TestSupport.Result<DelAddressResult> saved = new TestSupport.Result<DelAddressResult>() { };
        NetApi.newMyaddress(map, saved);
        // Code "0" is the server's success answer, and await blocks until the callback arrives.
        assertEquals("0", saved.await().getCode());
    }

    @Test
    public void tabsSwitchWithTheirStatusBarColoursAndBackTwiceLeaves() {
        MainActivity a = start();
        HomeFragment f = home(a);
        assertTrue(f.isVisible());
        tab(a, 1);
        Fragment category = a.getSupportFragmentManager().findFragmentByTag(a.getString(R.string.classes));
        assertTrue(category.isVisible());
        assertTrue(f.isHidden());
        // The category tab gives a white status bar, while the home and mine tabs give the yellow
        // 0xFFFFD900.
        assertEquals(0xFFFFFFFF, a.getWindow().getStatusBarColor());
        tab(a, 2);
        assertTrue(a.getSupportFragmentManager().findFragmentByTag(a.getString(R.string.goodcar)).isVisible());
        assertTrue(category.isHidden());
        tab(a, 3);
        assertTrue(a.getSupportFragmentManager().findFragmentByTag(a.getString(R.string.mine)).isVisible());
        assertEquals(0xFFFFD900, a.getWindow().getStatusBarColor());
        // Switching to the cart from code must set the same white colour as tapping its tab.
        a.changeToGoodCarFragment();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFFFFFFFF, a.getWindow().getStatusBarColor());
        tab(a, 0);
        assertFalse(f.isHidden());
        assertEquals(0xFFFFD900, a.getWindow().getStatusBarColor());

        // Three seconds pass before the first Back, so it is taken as the first of two presses and
        // only shows the exit toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出超家伙", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // Every permission check is allowed, so restoring the old manager still works. Only
        // checkExit throws, which turns the System.exit from the second Back into an exception
        // instead of ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            throw new AssertionError("the second Back did not leave");
        } catch (SecurityException left) {
            // The status must be 0. The finally block restores the manager whatever happens.
            assertEquals("exit 0", left.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The activity was finished before exit was called.
        assertTrue(a.isFinishing());
    }

    @Test
    public void updateWithoutTheInstallPermissionOpensItsSettingsOnce() {
        MainActivity a = start();
        String[] install = {Manifest.permission.REQUEST_INSTALL_PACKAGES};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // Intents queued during start() are drained so that next(a) below sees only the settings
        // intent.
        while (shadowOf(a).getNextStartedActivity() != null) { }
        a.onRequestPermissionsResult(999, install, denied);   // the update dialog asked: installs are not allowed yet
        // A denied install permission under request code 999 opens the unknown-sources settings
        // screen.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, next(a).getAction());
        a.onRequestPermissionsResult(888, install, denied);   // the answer to the request made on the way there
        // A denial under code 888 must not open the settings screen a second time.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void popupShowsAndClosesAndTheBadgeCountsTheCart() {
        // Good 101 is added twice and 106 once, so the cart holds 2 + 1 = 3 units, and the badge
        // counts units rather than distinct goods.
        for (String goodsId : new String[]{"101", "101", "106"}) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("userId", userId);
            map.put("merId", "1");
            map.put("goodsId", goodsId);
            map.put("type", "0");
            TestSupport.Result<DelAddressResult> added = new TestSupport.Result<DelAddressResult>() { };
            NetApi.goodAddDel(map, added);
            assertEquals("0", added.await().getCode());
        }
        MainActivity a = start();
        comeBack();
        // The badge is filled asynchronously after the page loads, so the test waits for its text.
        TestSupport.idleUntil(() -> "3".equals(a.tvGoodNum.getText().toString()));
        assertEquals(View.VISIBLE, a.tvGoodNum.getVisibility());
        assertEquals(View.GONE, a.tvAdd.getVisibility());
        closePopup();
    }

    @Test
    public void storeLookupFromTheFixOrTheSavedAddress() {
        MainActivity a = start();
        HomeFragment f = home(a);
        // A fix at 0,0 finds no store, so the no-store panel replaces the scroll view and the
        // address line shows the fix's aoi name.
        f.mLocationListener.onLocationChanged(fix(0, 0, "远方小区"));
        TestSupport.idleUntil(() -> view(f, R.id.llNoMerId).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(f, R.id.scrollView).getVisibility());
        assertEquals("远方小区", ((TextView) view(f, R.id.tvAddress)).getText().toString());
        view(f, R.id.tvNoMerId).performClick();
        assertEquals(AddressActivity.class.getName(), next(a).getComponent().getClassName());

        // These coordinates resolve to store 1, which is stored both in BaseApplication and in the
        // "merId" preference.
        f.mLocationListener.onLocationChanged(fix(31.2305, 121.4736, "幸福里小区"));
        awaitPage(f);
        assertEquals("1", BaseApplication.getMerId());
        assertEquals("1", Utils.getSpUtils().getString("merId"));
        assertEquals(View.GONE, view(f, R.id.llNoMerId).getVisibility());
        closePopup();

        // An address in community 21 is saved, and its id and label are then written to the same
        // preferences the address screen uses.
        saveAddress("21", "2101", "3单元502");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userId", userId);
        TestSupport.Result<AddressResult> list = new TestSupport.Result<AddressResult>() { };
        NetApi.getMyaddress(map, list);
        Utils.getSpUtils().put("addressId", list.await().getBuyUserAddress().get(0).getId());
        Utils.getSpUtils().put("address", "阳光花园2101");
        ((RecyclerView) view(f, R.id.recyclerView_6)).setAdapter(null);
        comeBack();
        // onResume resolved the store from the saved address, so the store is now 2 and the saved
        // label is shown.
        assertEquals("2", BaseApplication.getMerId());
        assertEquals("阳光花园2101", ((TextView) view(f, R.id.tvAddress)).getText().toString());
    }

    @Test
    public void homePageShowsItsPartsRefreshesAndRetriesAfterANetworkFailure() {
        MainActivity a = start();
        HomeFragment f = comeBack();
        closePopup();
        assertEquals("1", BaseApplication.getMerId());
        // the page is kept for the next lookup, not an empty result
        assertEquals(3, a.getHomePageResult().getOne().size());
        ViewGroup banner = view(f, R.id.banner);
        // The banner's first child is its ViewPager, which has one page per banner entry, here 3.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals(View.VISIBLE, view(f, R.id.ivNine).getVisibility());
        // the floors, without the sections of fewer than three goods
        RecyclerView floors = view(f, R.id.recyclerView_6);
        assertEquals(4, floors.getAdapter().getItemCount());
        // the images have come in (no longer the placeholder); their fade-in starts at the first draw
        ImageView tile = view(f, R.id.ivTwo);
        ImageView slide = (ImageView) ((ViewPager) banner.getChildAt(0)).getChildAt(0);
        // Loading is done once neither view still holds a BitmapDrawable placeholder.
        TestSupport.idleUntil(() -> !(tile.getDrawable() instanceof BitmapDrawable) && !(slide.getDrawable() instanceof BitmapDrawable));
        // Each view is captured twice, once when the images arrive and once after a second of
        // fade-in.
        TestSupport.screenshot(a, "home");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.screenshot(a, "home");
        // Scrolling to the floors list's top brings the floors on screen for the next captures.
        view(f, R.id.scrollView).scrollTo(0, floors.getTop());
        TestSupport.screenshot(a, "home_floors");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.screenshot(a, "home_floors");

        // While offline, a pull-to-refresh must show the error panel, toast the network message
        // and stop the spinner.
        TestSupport.goOffline();
        f.onRefresh();
        TestSupport.idleUntil(() -> view(f, R.id.ll_NetError).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(f, R.id.scrollView).getVisibility());
        assertEquals(a.getString(R.string.worongnet), ShadowToast.getTextOfLatestToast());
        assertFalse(((android.support.v4.widget.SwipeRefreshLayout) view(f, R.id.swipeRefreshLayout)).isRefreshing());

        // With the server running again, tapping the error image retries, and the panel hides once
        // the page returns.
        TestSupport.startServer();
        view(f, R.id.ivNoNet).performClick();
        TestSupport.idleUntil(() -> view(f, R.id.ll_NetError).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, view(f, R.id.scrollView).getVisibility());
    }

    @Test
    public void bannerAndTilesOpenTheWebColumnOrProductPage() {
        MainActivity a = start();
        HomeFragment f = comeBack();
        ViewPager pager = (ViewPager) ((ViewGroup) view(f, R.id.banner)).getChildAt(0);
        // The first banner page opens the column screen for column 1, row 1.
        pager.getChildAt(0).performClick();
        Intent column = next(a);
        assertEquals(HomeOneAcrivity.class.getName(), column.getComponent().getClassName());
        assertEquals("1", column.getStringExtra("colId"));
        assertEquals("1", column.getStringExtra("rowId"));
        f.OnBannerClick(2);
        // The web URL carries the logged-in userId as a query parameter.
        assertEquals("http://www.shop-api.example/CJH/page/newuser.html?userId=" + userId, next(a).getStringExtra("url"));
        f.OnBannerClick(3);
        Intent product = next(a);
        assertEquals(CommodityDetailsActivity.class.getName(), product.getComponent().getClassName());
        // The product screen receives the whole good as a Serializable extra, here good 114.
        assertEquals("114", ((HomeResult.GoodListResult) product.getSerializableExtra("good")).getGoodsId());

        view(f, R.id.ivTwo).performClick();
        column = next(a);
        assertEquals(HomeOneAcrivity.class.getName(), column.getComponent().getClassName());
        assertEquals("2", column.getStringExtra("rowId"));
        assertEquals("水果生鲜", column.getStringExtra("title"));
        view(f, R.id.ivSix).performClick();
        Intent web = next(a);
        // This tile adds phondType=0 after the userId.
        String url = "http://www.shop-api.example/CJH/page/redpacket.html?userId=" + userId + "&phondType=0";
        assertEquals(url, web.getStringExtra("url"));

        // The web intent is opened for real, to check its title, the URL the WebView loaded, and
        // that Back finishes it.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("领红包", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        page.findViewById(R.id.ivBack).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void addingFromAFloorFliesToTheCartAndKeepsTheFootprint() {
        MainActivity a = start();
        HomeFragment f = comeBack();
        closePopup();
        RecyclerView floors = view(f, R.id.recyclerView_6);
        // The first floor is a sideways list (hrvGood), and its first good is 101.
        RecyclerView goods = floors.getChildAt(0).findViewById(R.id.hrvGood);
        goods.getChildAt(0).findViewById(R.id.ivAdd).performClick();
        TestSupport.idleUntil(() -> "1".equals(a.tvGoodNum.getText().toString()));
        // The footprint preference holds the good id as a quoted string, so a plain "101"
        // elsewhere in the text would not match.
        assertTrue(Utils.getSpUtils().getString("points", "").contains("\"101\""));
        // The view flown to the cart is looked up in the window's decor view by the id
        // Integer.MAX_VALUE.
        assertNotNull(a.getWindow().getDecorView().findViewById(Integer.MAX_VALUE));
        goods.getChildAt(0).findViewById(R.id.ivGood).performClick();
        Intent product = next(a);
        assertEquals(CommodityDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("101", ((HomeResult.GoodListResult) product.getSerializableExtra("good")).getGoodsId());
    }

    @Test
    public void aReboundFloorRowShowsItsOwnListAndOldPrice() {
        start();
        HomeFragment f = comeBack();
        RecyclerView floors = view(f, R.id.recyclerView_6);
        RecyclerView.Adapter sections = floors.getAdapter();
        int last = sections.getItemCount() - 1;
        // the last floor's row (a grid) is rebound to the first floor (a sideways list)
        RecyclerView.ViewHolder row = sections.onCreateViewHolder(floors, 0);
        sections.onBindViewHolder(row, last);
        sections.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.hrvGood).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.rvGood).getVisibility());
        // in both kinds of floor, a goods row with a struck price is rebound to goods sold at the advised price
        for (int floor : new int[]{0, last}) {
            // Floor indexes here match both the page data's getFour list and the list's children.
            HomeResult.GoodListResult third = main.get().getHomePageResult().getFour().get(floor).getGoods().get(2);
            // With the advised price equal to the retail price, no struck-out price applies, so
            // rebinding the holder from good 1 to good 2 must clear the old price.
            third.setAdvisePrice(third.getRetailPrice());
            RecyclerView list = floors.getChildAt(floor).findViewById(floor == last ? R.id.rvGood : R.id.hrvGood);
            RecyclerView.ViewHolder h = list.getAdapter().onCreateViewHolder(list, 0);
            list.getAdapter().onBindViewHolder(h, 1);
            list.getAdapter().onBindViewHolder(h, 2);
            assertEquals("", ((TextView) h.itemView.findViewById(R.id.tvOldPrice)).getText().toString());
            // a discounted good priced 0 shows no rate instead of crashing the row
            third.setActivityGiveList(new ArrayList<>());
            // The discount list is taken from the first good anywhere that has exactly one
            // discount. findFirst().get() throws if none exists.
            third.setActivityDiscountList(main.get().getHomePageResult().getFour().stream().flatMap(s -> s.getGoods().stream())
                    .filter(g -> g.getActivityDiscountList().size() == 1).findFirst().get().getActivityDiscountList());
            // A retail price of 0 is bound, and the row must hide the activity label rather than
            // throw.
            third.setRetailPrice("0");
            list.getAdapter().onBindViewHolder(h, 2);
            assertEquals(View.GONE, h.itemView.findViewById(R.id.tvGoodAct).getVisibility());
        }
    }

    @Test
    public void flashSaleStripIsFilledAndTheLightningOpensRushBuy() {
        MainActivity a = start();
        HomeFragment f = comeBack();
        RecyclerView strip = view(f, R.id.hrvXIANSHI);
        TestSupport.idleUntil(() -> strip.getAdapter() != null);
        // The flash-sale strip is filled by its own adapter, which may arrive after the page.
        assertTrue(strip.getAdapter() instanceof SaleGoodAdapter);
        assertTrue(strip.getAdapter().getItemCount() > 0);
        view(f, R.id.ivShanDian).performClick();
        assertEquals(RushBuyActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void flashSaleRowsKeepTheirOwnStockLineAndASoldOutItemIsNotAdded() {
        // the 30 cans of the stock-limited cola are bought up
        saveAddress("11", "1101", "1-101");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userId", userId);
        map.put("merId", "1");
        map.put("goodsId", "110");
        map.put("type", "0");
        // Good 110 is added under sale type 2 thirty times, and paying with payment 0 then sells
        // out its stock of 30. On failure the assert message shows the server's msg.
        map.put("timeActivityType", "2");
        for (int i = 0; i < 30; i++) {
            TestSupport.Result<DelAddressResult> added = new TestSupport.Result<DelAddressResult>() { };
            NetApi.goodAddDel(map, added);
            assertEquals("0", added.await().getCode());
        }
        map = new LinkedHashMap<>();
        map.put("userId", userId);
        map.put("merId", "1");
        map.put("payment", "0");
        TestSupport.Result<GotoPayResult> paid = new TestSupport.Result<GotoPayResult>() { };
        NetApi.gotoPay(map, paid);
        assertEquals(paid.await().getMsg(), "0", paid.value.getCode());

        start();
        HomeFragment f = comeBack();
        RecyclerView strip = view(f, R.id.hrvXIANSHI);
        TestSupport.idleUntil(() -> strip.getAdapter() != null);
        SaleGoodAdapter sale = (SaleGoodAdapter) strip.getAdapter();
        // a row that counted down a timed sale is rebound to the cola, which comes after the timed goods
        RecyclerView.ViewHolder row = sale.onCreateViewHolder(strip, 0);
        TextView time = row.itemView.findViewById(R.id.tvLeftoverTime);
        sale.onBindViewHolder(row, 0);
        // The countdown text appears only after its timer ticks, so the test waits for a non-empty
        // value.
        TestSupport.idleUntil(() -> time.length() > 0);
        // The last item of the strip is the stock-limited good. notifyData must not put a
        // countdown into its rebound row, and the row shows a stock of 0.
        sale.onBindViewHolder(row, sale.getItemCount() - 1);
        sale.notifyData();
        assertEquals("", time.getText().toString());
        assertEquals("还剩0件", ((TextView) row.itemView.findViewById(R.id.tvLeftoverNumber)).getText().toString());
        row.itemView.findViewById(R.id.ivAdd).performClick();
        // settle runs all pending work, so any add request would have been answered before the
        // toast is read.
        TestSupport.settle();
        // no add request: the stand-in would have answered 已抢光
        assertEquals("该商品无货！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLocationPermissionResultReachesHomeFragmentsListener() {
        MainActivity a = start();
        // MainActivity asks for coarse location on start. The request is replayed with its own
        // request code, so the result reaches HomeFragment's listener.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked.requestedPermissions[0]);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        android.app.Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        // The dialog text is checked with contains for its missing-permission phrase, not compared
        // in full.
        assertTrue(((TextView) tips.findViewById(android.R.id.message)).getText().toString().contains("缺少必要权限"));
    }
}
