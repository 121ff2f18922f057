/*
 * Tests the cart tab, the checkout screen and the online-payment screens under Robolectric,
 * against a running ShopServer. Each test first sets up server state through NetApi calls
 * (address, add, select) and awaits each answer. It then builds activities, taps their views and
 * compares what they show with a fresh cart() read from the server. setUp logs in a new user and
 * resets the static coupon, remark and store fields, because statics outlive a single test.
 * Screens are chained by taking the intent the previous activity started (started, follow) and
 * building the next activity from it.
 */
package com.elneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.elneza.app.activity.AddressActivity;
import com.elneza.app.activity.LastPayActivity;
import com.elneza.app.activity.LaunchActivity;
import com.elneza.app.activity.MainActivity;
import com.elneza.app.activity.OnlinePayActivity;
import com.elneza.app.activity.OrderDetailsActivity;
import com.elneza.app.activity.RedpackageActivity;
import com.elneza.app.activity.RemarksActivity;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.DelAddressResult;
import com.elneza.app.bean.GoodCarListResult;
import com.elneza.app.bean.OrderListResult;
import com.elneza.app.bean.RedPackageResult;
import com.elneza.app.constant.Constant;
import com.elneza.app.fragment.GoodCarFragment;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.Utils;
import com.elneza.app.wxapi.WXPayEntryActivity;
import com.elneza.stubs.ShopServer;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/** Cart tab, checkout and online payment, against the stand-in shop server (store 1: minimum 20, fee 3). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class CartTest extends TestSupport {
    /**
     * The running server, kept so tests can call markPaid on it or change its private users and
     * packets by reflection.
     */
    private ShopServer server;
    private String userId;
    /**
     * Set by startCart, so a test can pause and resume the main screen to make it reload, as
     * deliveryTimeAndAddressPicker does.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        Utils.init(RuntimeEnvironment.getApplication());
        Utils.getSpUtils().put(Constant.CONFIGFILE, "1");
        // Each test gets a fresh account, so carts and coupons never carry over: a nanoTime ending
        // in ...123456789 gives 23456789, padded to 8 digits, so the phone is "13523456789".
        userId = TestSupport.login(String.format("135%08d", System.nanoTime() % 100000000L), "abc123");
        BaseApplication.setMerId("1");
        // LastPayActivity.remarks and the BaseApplication coupon fields are static, so one test's
        // remark or chosen coupon would otherwise reach the next test.
        LastPayActivity.remarks = "";
        BaseApplication.setRedPackageId("");
        BaseApplication.setSatisfyAmpunt("9999999999999999");
        BaseApplication.setAmount("9999999999999999");
    }

    // ---------------------------------------------------------------- helpers

    private static LinkedHashMap<String, String> map(String... kv) {
        // Reads kv as key, value pairs in order: map("a", "1", "b", "2") gives {a=1, b=2}. An odd
        // count throws at kv[i + 1]. A repeated key keeps its last value in its first position.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    private static void ok(TestSupport.Result<DelAddressResult> r) {
        // Arguments are evaluated left to right, so await() runs before r.value is read. A non-"0"
        // code fails the test with the server's message as the failure text.
        assertEquals(r.await().getMsg(), "0", r.value.getCode());
    }

    private void address(String community, String building) {
        // The empty body makes an anonymous subclass, so DelAddressResult stays in its generic
        // superclass, where reflection can read it.
        TestSupport.Result<DelAddressResult> r = new TestSupport.Result<DelAddressResult>() { };
        // The tests read community "11" with building "1101" back as the 幸福里小区1号楼8-301 address,
        // and "12" / "1201" as 翠湖苑A座8-301.
        NetApi.newMyaddress(map("userId", userId, "community", community, "building", building, "fulladd", "8-301",
                "consignee", "张三", "phone", "13912345678", "sex", "0", "defaule", "1"), r);
        ok(r);
    }

    private void add(String... goodsIds) {
        // One request per id, so a repeated id adds the same good again: add("106", "106", "103")
        // leaves two of 106 and one of 103.
        for (String id : goodsIds) {
            TestSupport.Result<DelAddressResult> r = new TestSupport.Result<DelAddressResult>() { };
            NetApi.goodAddDel(map("userId", userId, "merId", "1", "goodsId", id, "type", "0"), r);
            ok(r);
        }
    }

    private void select(int line, String selected) {
        TestSupport.Result<DelAddressResult> r = new TestSupport.Result<DelAddressResult>() { };
        // The line index refers to the server's current list order, so a fresh cart() is read to
        // get that line's id. In these tests "01" is the state after a line is deselected and "00"
        // the state after select all.
        NetApi.selectGood(map("ids", String.valueOf(cart().getShoppingCartDOList().get(line).getId()), "selected", selected), r);
        ok(r);
    }

    private GoodCarListResult cart() {
        TestSupport.Result<GoodCarListResult> r = new TestSupport.Result<GoodCarListResult>() { };
        NetApi.getGoodCarList(map("userId", userId, "merId", "1"), r);
        return r.await();
    }

    /** Starts the app at its launcher and opens the cart tab; waits for the cart to load. */
    private MainActivity startCart() {
        // The run starts at LaunchActivity, and MainActivity is built from the intent the launcher
        // started, so any extras the launcher sets reach it.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TestSupport.idleUntil(() -> shadowOf(launch).peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(launch).getNextStartedActivity()).setup();
        main.get().changeToGoodCarFragment();
        // The fragment is added by tag and its view comes later, so both must exist before
        // rlBottom can be looked up.
        TestSupport.idleUntil(() -> fragment(main.get()) != null && fragment(main.get()).getView() != null);
        View v = fragment(main.get()).getView();
        TestSupport.idleUntil(() -> v.findViewById(R.id.rlBottom).getVisibility() == View.VISIBLE);
        return main.get();
    }

    private static GoodCarFragment fragment(MainActivity a) {
        // Null until MainActivity has added the fragment under the R.string.goodcar tag.
        return (GoodCarFragment) a.getSupportFragmentManager().findFragmentByTag(a.getString(R.string.goodcar));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(View parent, int id) {
        assertTrue(parent.findViewById(id).performClick());
    }

    private static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
    }

    /** Every view under root with this id, or with this text when id is 0. */
    private static List<View> all(View root, int id, String text) {
        List<View> found = new ArrayList<>();
        // A non-zero id matches by id. Only when id is 0 is text compared, so callers may pass
        // null text with an id. The root is checked before its children, so results come in
        // depth-first order.
        if (id != 0 ? root.getId() == id : root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), id, text));
            }
        }
        return found;
    }

    private static View row(ListView list, int i) {
        // ListView only has children for rows that are laid out, so this waits for one. i counts
        // visible children, not adapter positions.
        TestSupport.idleUntil(() -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    /** The row (the ancestor with this id) that shows this text. */
    private static View rowWith(Activity a, String text, int id) {
        // Waiting for exactly one match makes an ambiguous text fail by timeout instead of picking
        // the wrong row. The walk up only ends at an ancestor with this id, so the id must be on
        // one.
        TestSupport.idleUntil(() -> all(a.getWindow().getDecorView(), 0, text).size() == 1);
        View v = all(a.getWindow().getDecorView(), 0, text).get(0);
        while (v.getId() != id) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void confirm() {
        // The latest dialog must already be showing. The positive button is clicked directly, as a
        // tap on it would be.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void pick(String option) {
        // Both the option and the "确定" button must be in the latest popup, or get(0) throws.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        all(popup.getContentView(), 0, option).get(0).performClick();
        all(popup.getContentView(), 0, "确定").get(0).performClick();
    }

    private static String money(double d) {
        // Uses Double.toString, not a fixed number of decimals: 7.5 gives "¥7.5" and 20 gives
        // "¥20.0". The screens are compared in that same form.
        return "¥" + d;
    }

    private LastPayActivity openCheckout() {
        LastPayActivity a = Robolectric.buildActivity(LastPayActivity.class).setup().get();
        // Both labels are filled from server answers. settle then lets any remaining answers
        // arrive before the caller reads prices.
        TestSupport.idleUntil(() -> !text(a, R.id.tvAllmoney).isEmpty() && !text(a, R.id.tvRedPackage).isEmpty());
        settle();
        return a;
    }

    /** The next started intent of this class, skipping others. */
    private static Intent started(Activity from, Class<?> cls) {
        // Each intent taken here is removed from the queue, including the skipped ones. The result
        // is null when none of the queued intents targets cls.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    private <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
        Intent next = started(from, cls);
        assertNotNull(next);
        // The next activity is built from the started intent, so it sees the extras the caller put
        // there.
        return Robolectric.buildActivity(cls, next).setup();
    }

    // ---------------------------------------------------------------- cart tab

    @Test
    public void cartTabShowsLinesGiftsCutAddressAndTotal() {
        address("11", "1101");
        // Two of good 106 show as three adapter rows: the line, its gift row ("赠品" price) and good
        // 103.
        add("106", "106", "103");
        MainActivity a = startCart();
        View v = fragment(a).getView();
        ListView list = fragment(a).listview;
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("买2送1", text(row(list, 0), R.id.tvGoodAct));
        assertEquals("赠品", text(row(list, 1), R.id.tvGoodPrice));
        assertEquals("阳光玫瑰葡萄 500g", text(row(list, 2), R.id.tvGoodName));
        assertTrue(text(v, R.id.llLine).startsWith("满50"));
        assertEquals("幸福里小区1号楼8-301", text(v, R.id.tvUserAddress));
        assertEquals("张三    先生", text(v, R.id.tvUserName));
        GoodCarListResult c = cart();
        // The payable amount is the goods total plus the delivery fee, both read from the server.
        assertEquals(money(c.getAllMoney() + c.getDistributionFee()), text(v, R.id.tvPayPrice));
        TestSupport.screenshot(a, "cart");
    }

    @Test
    public void plusMinusAndConfirmBeforeTheLastOneGoes() {
        address("11", "1101");
        add("103");
        MainActivity a = startCart();
        ListView list = fragment(a).listview;
        // Adding one more raises the quantity to 2. The shown total then has to follow the new
        // server totals.
        click(row(list, 0), R.id.ivAdd);
        TestSupport.idleUntil(() -> "2".equals(text(row(list, 0), R.id.tvGoodNum)));
        GoodCarListResult c = cart();
        TestSupport.idleUntil(() -> money(c.getAllMoney() + c.getDistributionFee()).equals(text(fragment(a).getView(), R.id.tvPayPrice)));
        click(row(list, 0), R.id.ivDel);
        TestSupport.idleUntil(() -> "1".equals(text(row(list, 0), R.id.tvGoodNum)));
        // At quantity 1, minus asks for confirmation. The server still has one of the good until
        // the dialog is confirmed.
        click(row(list, 0), R.id.ivDel);
        assertEquals("确认删除该商品?", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, cart().getShoppingCartDOList().get(0).getQuantity());
        confirm();
        TestSupport.idleUntil(() -> fragment(a).getView().findViewById(R.id.ivNoGoodCar).getVisibility() == View.VISIBLE);
        assertTrue(cart().getShoppingCartDOList().isEmpty());
    }

    @Test
    public void swipeRevealsDeleteWhichRemovesTheLine() {
        address("11", "1101");
        add("102", "103");
        MainActivity a = startCart();
        ListView list = fragment(a).listview;
        View second = row(list, 1);
        // The swipe starts at 90% of the width, in the middle of the second row, then moves left
        // to half and to a third of that x. The 5 px vertical drift keeps it a mostly horizontal
        // move. The events are 50 ms apart.
        float x = list.getWidth() * 0.9f, y = second.getTop() + second.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x / 2, y + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x / 3, y + 5, 0));
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_btn_delete).getVisibility());
        // Only the swiped row reveals its delete button.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_btn_delete).getVisibility());
        click(second, R.id.tv_btn_delete);
        confirm();
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("海南香蕉 500g", cart().getShoppingCartDOList().get(0).getGoodsName());
        // The row view held from before the delete has its button hidden again after the line is
        // removed.
        assertEquals(View.GONE, second.findViewById(R.id.tv_btn_delete).getVisibility());
    }

    @Test
    public void aReusedRowShowsItsOwnPriceAndAGiftCannotBeDeleted() {
        address("11", "1101");
        add("108", "106", "106");
        MainActivity a = startCart();
        ListView list = fragment(a).listview;
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 3);
        // getView is called directly with the previous view as convertView. This checks that a
        // reused row drops the old price, which scrolling might never show.
        BaseAdapter lines = (BaseAdapter) list.getAdapter();
        View row = lines.getView(0, null, list);   // 三只松鼠每日坚果, on offer: its retail price struck through
        assertEquals("¥39.9", text(row, R.id.tvOldPrice));
        assertEquals("", text(lines.getView(1, row, list), R.id.tvOldPrice));   // the same view reused for 奥利奥, not on offer
        assertFalse(lines.getView(2, row, list).findViewById(R.id.tv_btn_delete).performClick());   // and then for its gift
        // The gift's delete button has no effect: performClick returned false, and the server
        // still holds both lines.
        assertEquals(2, cart().getShoppingCartDOList().size());
    }

    @Test
    public void selectOneAndSelectAllFollowTheTotals() {
        address("11", "1101");
        add("102", "103");
        MainActivity a = startCart();
        View v = fragment(a).getView();
        ListView list = fragment(a).listview;
        // Deselecting the second line leaves only the selected line's total counted.
        click(row(list, 1), R.id.ivSelect);
        TestSupport.idleUntil(() -> text(v, R.id.tvNoGood).startsWith("还差"));
        // The shortfall is 20 - (4.5 + 3.0) = 12.5, so the label reads "还差12.5元起送".
        assertEquals("还差" + (20 - (4.5 + 3.0)) + "元起送", text(v, R.id.tvNoGood));
        assertEquals("01", cart().getShoppingCartDOList().get(1).getSelected());
        click(v, R.id.ivAllSelect);
        // llBody turning visible shows that the minimum is met again after select all.
        TestSupport.idleUntil(() -> v.findViewById(R.id.llBody).getVisibility() == View.VISIBLE);
        GoodCarListResult c = cart();
        assertEquals("00", c.getShoppingCartDOList().get(1).getSelected());
        assertEquals(money(c.getAllMoney() + c.getDistributionFee()), text(v, R.id.tvPayPrice));
    }

    @Test
    public void clearingTheCartShowsItsPictureAndGoShoppingOpensCategories() {
        address("11", "1101");
        add("102", "103");
        MainActivity a = startCart();
        // Asks the main screen to refresh its badge, so the count of 2 can be checked before
        // clearing.
        a.getGoodCarNum();
        TestSupport.idleUntil(() -> "2".equals(a.tvGoodNum.getText().toString()));
        click(fragment(a).getView(), R.id.llCollage);
        TestSupport.idleUntil(() -> fragment(a).getView().findViewById(R.id.ivNoGoodCar).getVisibility() == View.VISIBLE);
        // The badge hides once the cart is empty.
        TestSupport.idleUntil(() -> a.tvGoodNum.getVisibility() == View.GONE);
        assertTrue(cart().getShoppingCartDOList().isEmpty());
        click(fragment(a).getView(), R.id.go_to_choose);
        // "Go shopping" switches the main TabHost to tab 1.
        assertEquals(1, ((TabHost) a.findViewById(R.id.mTabHost)).getCurrentTab());
    }

    @Test
    public void deliveryTimeAndAddressPicker() {
        address("11", "1101");
        address("12", "1201");
        add("103");
        MainActivity a = startCart();
        View v = fragment(a).getView();
        click(v, R.id.llTime);
        pick("2个小时送达");
        assertEquals("收货时间:2个小时送达", text(v, R.id.tvTime));

        click(v, R.id.rlAddress);
        // Opening the address row sets BaseApplication.isGetAddress and starts AddressActivity for
        // a result, with WHEREFROM 1.
        assertTrue(BaseApplication.isGetAddress);
        Intent request = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(1, request.getIntExtra("WHEREFROM", 0));
        AddressActivity picker = follow(a, AddressActivity.class).get();
        rowWith(picker, "翠湖苑A座8-301", R.id.llParent).performClick();
        TestSupport.idleUntil(picker::isFinishing);
        // Robolectric does not deliver results by itself, so the picker's result intent is handed
        // back to the main screen against the original request.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertFalse(BaseApplication.isGetAddress);
        // The fragment only shows the new address after the main screen resumes.
        main.pause().resume();
        TestSupport.idleUntil(() -> text(v, R.id.tvUserAddress).equals("翠湖苑A座8-301"));
    }

    @Test
    public void checkoutButtonAnswersItsOwnChecks() {
        add("102");
        MainActivity a = startCart();
        View v = fragment(a).getView();
        click(v, R.id.tvToMoney);
        // With no address, the button only shows a toast.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        address("11", "1101");
        select(0, "01");
        fragment(a).showAgain();
        // showAgain reloads the cart. The static sumAllMoney drops to 0 once the only line is
        // deselected, and the address label fills in.
        TestSupport.idleUntil(() -> GoodCarFragment.sumAllMoney == 0 && !text(v, R.id.tvUserAddress).isEmpty());
        click(v, R.id.tvToMoney);
        assertEquals("您还未选购商品", ShadowToast.getTextOfLatestToast());

        select(0, "00");
        fragment(a).showAgain();
        TestSupport.idleUntil(() -> GoodCarFragment.sumAllMoney > 0);
        // 20 - 7.5 = 12.5 short, so the button starts no checkout.
        assertEquals("还差" + (20 - 7.5) + "元起送", text(v, R.id.tvNoGood));
        click(v, R.id.tvToMoney);
        assertNull(started(a, LastPayActivity.class));

        add("103");
        fragment(a).showAgain();
        // A second good brings the total over 20, shown by llBody. Only now is LastPayActivity
        // started.
        TestSupport.idleUntil(() -> v.findViewById(R.id.llBody).getVisibility() == View.VISIBLE);
        click(v, R.id.tvToMoney);
        assertNotNull(started(a, LastPayActivity.class));
    }

    // ---------------------------------------------------------------- checkout

    @Test
    public void checkoutAmountsMatchTheCartAndACouponIsTakenOnce() {
        address("11", "1101");
        add("103");
        ActivityController<LastPayActivity> ctl = Robolectric.buildActivity(LastPayActivity.class).setup();
        LastPayActivity a = ctl.get();
        // The coupon label is filled last from the server, so once it shows the totals are in.
        TestSupport.idleUntil(() -> "1张优惠券".equals(text(a, R.id.tvRedPackage)));
        GoodCarListResult c = cart();
        // The balance comes back as a string. The amount due is goods plus fee minus balance,
        // before any coupon.
        double due = c.getAllMoney() + c.getDistributionFee() - Double.parseDouble(c.getBalance());
        assertEquals(money(c.getAllMoney()), text(a, R.id.tvAllmoney));
        assertEquals(money(c.getDistributionFee()), text(a, R.id.tvPeisong));
        assertEquals("¥" + c.getBalance(), text(a, R.id.balance_tv));
        assertEquals(money(due), text(a, R.id.tvPayPrice));

        click(a, R.id.tvRedPackage);
        RedpackageActivity coupons = follow(a, RedpackageActivity.class).get();
        // The coupon screen receives the cart's sumAllMoney as its "money" extra, with no
        // tolerance in the comparison.
        assertEquals(c.getSumAllMoney(), coupons.getIntent().getDoubleExtra("money", 0), 0);
        TestSupport.idleUntil(() -> all(coupons.getWindow().getDecorView(), R.id.rlParent, null).size() == 2);
        // Tapping the 满60减10 packet leaves the list open, so it is not taken.
        rowWith(coupons, "满60减10红包", R.id.rlParent).performClick();
        assertFalse(coupons.isFinishing());
        // The private newList field is read by reflection so the test can change the usable
        // packets' delStatus in place.
        List<RedPackageResult.RedPackages> usable = ReflectionHelpers.getField(coupons, "newList");
        usable.forEach(p -> p.setDelStatus("1"));   // a packet drawn as unusable is not taken
        rowWith(coupons, "新人专享红包", R.id.rlParent).performClick();
        assertFalse(coupons.isFinishing());
        usable.forEach(p -> p.setDelStatus("0"));
        rowWith(coupons, "新人专享红包", R.id.rlParent).performClick();
        assertTrue(coupons.isFinishing());
        // Taking the new-user packet closes the list and stores its amount, 5, in BaseApplication.
        assertEquals(5, Double.parseDouble(BaseApplication.getAmount()), 0);

        ctl.pause().resume();
        TestSupport.idleUntil(() -> text(a, R.id.tvRedPackage).startsWith("-¥"));
        // The expected price is rounded to two decimals and read back as a double, so it prints as
        // money() does. For example, 10.5 - 5 formats as "5.50", parses to 5.5 and gives "¥5.5".
        // String.format uses the default locale here.
        String withCoupon = money(Double.parseDouble(String.format("%.2f", due - 5)));
        TestSupport.idleUntil(() -> withCoupon.equals(text(a, R.id.tvPayPrice)));
        click(a, R.id.wxPay);
        // Pressing WeChat pay twice must leave the discounted price unchanged.
        click(a, R.id.wxPay);
        settle();
        assertEquals(withCoupon, text(a, R.id.tvPayPrice));
        TestSupport.screenshot(a, "checkout");

        // Switching to pay on delivery clears the coupon label and the balance. The price goes
        // back to goods plus fee.
        click(a, R.id.olPay);
        TestSupport.idleUntil(() -> "暂无可用优惠券".equals(text(a, R.id.tvRedPackage)));
        settle();
        assertEquals("¥0", text(a, R.id.balance_tv));
        assertEquals(money(c.getAllMoney() + c.getDistributionFee()), text(a, R.id.tvPayPrice));

        click(a, R.id.tvToMoney);   // paid on delivery: the coupon no longer shown is not sent, and stays usable
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        OrderListResult.OrderList order = (OrderListResult.OrderList) started(a, OrderDetailsActivity.class).getSerializableExtra("bean");
        // The order carries no discount and is paid at the shown price. The server still lists
        // both packets, so the coupon was not used up.
        assertEquals(0, Double.parseDouble(order.getDiscount()), 0);
        assertEquals(text(a, R.id.tvPayPrice), money(Double.parseDouble(order.getAmountPaid())));
        TestSupport.Result<RedPackageResult> packets = new TestSupport.Result<RedPackageResult>() { };
        NetApi.getRedPackageList(map("userId", userId), packets);
        assertEquals(2, packets.await().getUserRedenvelopesList().size());
    }

    @Test
    public void checkoutInACommaLocaleAndWithABalanceAboveTheTotal() throws Exception {
        address("11", "1101");
        add("103");
        GoodCarListResult c = cart();
        Locale locale = Locale.getDefault();
        // The default locale is swapped for one with a decimal comma, and restored in finally so
        // later tests keep the old one.
        Locale.setDefault(Locale.GERMANY);   // a decimal comma
        try {
            ActivityController<LastPayActivity> ctl = Robolectric.buildActivity(LastPayActivity.class).setup();
            LastPayActivity a = ctl.get();
            TestSupport.idleUntil(() -> "1张优惠券".equals(text(a, R.id.tvRedPackage)));
            TestSupport.Result<RedPackageResult> packets = new TestSupport.Result<RedPackageResult>() { };
            NetApi.getRedPackageList(map("userId", userId), packets);
            for (RedPackageResult.RedPackages p : packets.await().getUserRedenvelopesList()) {
                // The BaseApplication fields are set to the new-user packet by hand, as if it had
                // been picked, without opening the coupon screen.
                if (p.getCardName().equals("新人专享红包")) {   // picked as the coupon list does
                    BaseApplication.setRedPackageId(p.getId());
                    BaseApplication.setSatisfyAmpunt(p.getSatisfyAmpunt());
                    BaseApplication.setAmount(p.getAmount());
                }
            }
            ctl.pause().resume();
            TestSupport.idleUntil(() -> text(a, R.id.tvRedPackage).startsWith("-¥"));
            settle();
            // Goods plus fee minus the coupon's 5, rounded to cents: for example, 10.5 + 3 - 5 =
            // 8.5 gives 850 / 100.0 = 8.5, so "¥8.5".
            assertEquals(money(Math.round((c.getAllMoney() + c.getDistributionFee() - 5) * 100) / 100.0), text(a, R.id.tvPayPrice));

            // a balance above the total pays all of it: nothing is left to pay, and nothing below 0
            Field users = ShopServer.class.getDeclaredField("users");
            users.setAccessible(true);
            Object user = ((java.util.Map<?, ?>) users.get(server)).get(userId);
            Field balance = user.getClass().getDeclaredField("balance");
            balance.setAccessible(true);
            balance.set(user, 100.0);
            ctl.pause().resume();
            TestSupport.idleUntil(() -> "¥100".equals(text(a, R.id.balance_tv)));
            settle();
            // With a balance of 100 above the total, nothing is left to pay and the price shows as
            // "¥0.0".
            assertEquals("¥0.0", text(a, R.id.tvPayPrice));
            click(a, R.id.tvToMoney);
            TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
            assertEquals("0.0", started(a, OnlinePayActivity.class).getStringExtra("price"));
            // The server's balance drops by goods plus fee, checked to within 0.001.
            assertEquals(100 - c.getAllMoney() - c.getDistributionFee(), Double.parseDouble(cart().getBalance()), 0.001);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void remarksPickersAndPayOnDeliveryPlaceTheOrder() {
        address("11", "1101");
        add("103");
        ActivityController<LastPayActivity> ctl = Robolectric.buildActivity(LastPayActivity.class).setup();
        LastPayActivity a = ctl.get();
        TestSupport.idleUntil(() -> !text(a, R.id.tvAllmoney).isEmpty());
        click(a, R.id.llRemarks);
        RemarksActivity remarks = follow(a, RemarksActivity.class).get();
        StringBuilder longText = new StringBuilder();
        // 13 copies of an 8-character phrase make 104 characters, which goes over the
        // 100-character limit and brings up the toast.
        for (int i = 0; i < 13; i++) {
            longText.append("请放门口谢谢您了");
        }
        ((EditText) remarks.findViewById(R.id.edittext)).setText(longText);
        assertEquals("超过最大长度", ShadowToast.getTextOfLatestToast());
        click(remarks, R.id.btnFinish);
        String remark = LastPayActivity.remarks;
        // Only the first 100 characters are kept in the static LastPayActivity.remarks.
        assertEquals(longText.substring(0, 100), remark);
        ctl.pause().resume();
        // The checkout screen shows the remark only after it resumes.
        assertEquals(remark, text(a, R.id.tv_remarks));

        click(a, R.id.llTime);
        pick("30分钟送达");
        click(a, R.id.llShowMore);
        pick("有缺货直接取消订单");
        assertEquals("收货时间:30分钟送达", text(a, R.id.tvTime));
        click(a, R.id.olPay);
        // Pay on delivery must have cleared the balance and the coupon before the order is sent.
        TestSupport.idleUntil(() -> "¥0".equals(text(a, R.id.balance_tv)) && "暂无可用优惠券".equals(text(a, R.id.tvRedPackage)));
        settle();
        click(a, R.id.tvToMoney);
        TestSupport.idleUntil(() -> "提交订单成功".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        OrderListResult.OrderList order = (OrderListResult.OrderList) details.getSerializableExtra("bean");
        // The order shown is the one whose id LastPayActivity kept in its static orderId. It
        // carries the chosen time, the stock choice, payment "0" and the remark.
        assertEquals(LastPayActivity.orderId, order.getOrderId());
        assertEquals("30分钟送达", order.getServiceDate());
        assertEquals("有缺货直接取消订单", order.getStock());
        assertEquals("0", order.getPayment());
        assertEquals(remark, order.getRemarks());
        // Placing the order empties the server cart.
        assertTrue(cart().getShoppingCartDOList().isEmpty());
    }

    @Test
    public void expiredCouponsSitInTheirTabAndAreRefusedAtSubmit() throws Exception {
        address("11", "1101");
        add("103");
        LastPayActivity a = openCheckout();
        // The packets expire after checkout has loaded, so checkout still thinks one is usable
        // when the coupon list opens.
        expirePackets();
        click(a, R.id.tvRedPackage);
        RedpackageActivity coupons = follow(a, RedpackageActivity.class).get();
        TestSupport.idleUntil(() -> "暂无可用红包".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.ivNo).getVisibility());
        // The second tab still lists the expired packet, and choosing it closes the list as a
        // usable one would.
        click(coupons, R.id.order_already_used);
        rowWith(coupons, "新人专享红包", R.id.rlParent).performClick();
        assertTrue(coupons.isFinishing());
        click(a, R.id.wxPay);
        TestSupport.idleUntil(() -> text(a, R.id.tvRedPackage).startsWith("-¥"));
        click(a, R.id.tvToMoney);
        assertEquals("红包已过期", ShadowToast.getTextOfLatestToast());
        // Submitting with the expired packet shows "红包已过期" and clears the chosen packet id.
        assertEquals("", BaseApplication.getRedPackageId());
        String shown = text(a, R.id.tvPayPrice);
        settle();
        // No order screen is opened on that first press.
        assertNull(shadowOf(a).peekNextStartedActivity());
        click(a, R.id.tvToMoney);   // pressed again, the order goes out at the amount shown
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(shown, "¥" + started(a, OnlinePayActivity.class).getStringExtra("price"));
    }

    /** Lets this user's red packets run out, as time would. */
    private void expirePackets() throws Exception {
        // Sets a past timestamp on each of this user's packets in the server's private packets
        // list. Other users' packets are left as they are.
        Field f = ShopServer.class.getDeclaredField("packets");
        f.setAccessible(true);
        for (Object p : (List<?>) f.get(server)) {
            Field owner = p.getClass().getDeclaredField("userId");
            owner.setAccessible(true);
            if (userId.equals(owner.get(p))) {
                Field until = p.getClass().getDeclaredField("validuntil");
                until.setAccessible(true);
                until.set(p, "2000-01-01 00:00:00");
            }
        }
    }

    // ---------------------------------------------------------------- online payment

    private OnlinePayActivity bookOnline() {
        address("11", "1101");
        add("103");
        LastPayActivity a = openCheckout();
        // The price without its "¥", as it should appear in OnlinePayActivity's "price" extra.
        String price = text(a, R.id.tvPayPrice).substring(1);
        click(a, R.id.tvToMoney);
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        OnlinePayActivity pay = follow(a, OnlinePayActivity.class).get();
        assertEquals(price, pay.getIntent().getStringExtra("price"));
        // The payment screen gets the order id that checkout kept in its static orderId, and shows
        // the price on its button label.
        assertEquals(LastPayActivity.orderId, pay.getIntent().getStringExtra("orderId"));
        assertEquals("确认支付：¥" + price, text(pay, R.id.tvPrice));
        return pay;
    }

    @Test
    public void alipayRunsPayTaskAndReportsTheUnpaidAnswer() {
        OnlinePayActivity pay = bookOnline();
        // The default method is paid with no further choice. The unpaid answer gives "支付失败" and
        // opens nothing.
        click(pay, R.id.rlPay);
        TestSupport.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).peekNextStartedActivity());
    }

    @Test
    public void wechatPayAnswerOpensThePaidOrder() throws Exception {
        OnlinePayActivity pay = bookOnline();
        click(pay, R.id.rlWx);
        click(pay, R.id.rlPay);
        TestSupport.idleUntil(pay::isFinishing);
        // The order must exist on the server and be marked paid before the WeChat answer arrives.
        assertTrue(server.markPaid(OnlinePayActivity.orderId));

        // What WeChat hands back to <package>.wxapi.WXPayEntryActivity after paying.
        PayResp resp = new PayResp();
        // errCode 0 is a successful payment in the WeChat SDK's PayResp.
        resp.errCode = 0;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://pay";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // The extras carry the serialized response and the SDK message fields, with a checksum
        // from the SDK's a.a.a over the same content, SDK version and package.
        Intent wx = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup().get();
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        // The entry screen starts the order details from the application context, so the intent is
        // taken from the application's shadow.
        TestSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(OnlinePayActivity.orderId, ((OrderListResult.OrderList) details.getSerializableExtra("bean")).getOrderId());
        // The details open for the paid order with state "1".
        assertEquals("1", details.getStringExtra("state"));
    }
}
