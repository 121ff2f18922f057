/*
 * Robolectric tests that drive MainActivity's Mine tab and the screens its rows start, logging in
 * new users against the server that TestSupport starts before each test. mineTab builds
 * MainActivity, switches to the Mine tab and waits for the balance to load. click empties the
 * queue of started intents, clicks a view and returns the intent that click started. row lays out
 * a RecyclerView so its view holders exist. address and order create server data through NetApi
 * directly, so the screens opened afterwards read that data. setUp clears the stored user and
 * footprint preferences, so each test starts logged out unless it calls login.
 */
package com.elneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.elneza.app.activity.AboutUsActivity;
import com.elneza.app.activity.AddressActivity;
import com.elneza.app.activity.BalanceActivity;
import com.elneza.app.activity.IntegralMallActivity;
import com.elneza.app.activity.LoginActivity;
import com.elneza.app.activity.MainActivity;
import com.elneza.app.activity.OrderAcitvity;
import com.elneza.app.activity.RecordExchangeActivity;
import com.elneza.app.activity.RedpackageActivity;
import com.elneza.app.activity.SettingActivity;
import com.elneza.app.activity.ShowBuriedActivity;
import com.elneza.app.activity.UserInfoActivity;
import com.elneza.app.activity.WebActivity;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.DelAddressResult;
import com.elneza.app.bean.DrawBean;
import com.elneza.app.bean.GotoPayResult;
import com.elneza.app.bean.IntegralOrderBean;
import com.elneza.app.bean.RedPackageResult;
import com.elneza.app.bean.ShowBuriedResult;
import com.elneza.app.net.NetApi;
import com.elneza.app.net.UpLoadPoint;
import com.elneza.app.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.List;

/** The Mine tab and the screens it opens, against the stand-in shop server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest extends TestSupport {

    /**
     * A static counter, so it outlives the per-test instances JUnit creates and no two logins in
     * one run reuse a phone number.
     */
    private static int phones;
    private Application app;

    @Before
    public void setUp() {
        // Starts the server before any request in the test is made.
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Utils must be initialised before getSpUtils is used below.
        Utils.init(app);
        // An empty userId leaves the app logged out until login() stores a user.
        Utils.getSpUtils().put("userId", "");
        // Clears saved footprints so the footprint batch count starts from zero.
        Utils.getSpUtils().put("points", "");
        // Store "1" is the store whose goods, coupons and orders the assertions expect.
        BaseApplication.setMerId("1");
    }

    private static String login() {
        // The counter is incremented before use and padded to six digits, giving 11 digits; the
        // third login, for example, uses 13766000003. Returns the user id that TestSupport.login
        // reports.
        return TestSupport.login(String.format("13766%06d", ++phones), "abc123");
    }

    /** MainActivity switched to its Mine tab, with the fragment's requests answered. */
    private MainActivity mineTab() {
        // setup() runs the activity through create, start, resume and visible, so the tab host
        // exists before switching tabs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(R.id.mTabHost)).setCurrentTabByTag(main.getString(R.string.mine));
        // The null check comes first because the fragment's view may not exist yet. The regex
        // needs a yuan sign followed by a digit, so a loaded "¥0" passes and an unset label does
        // not.
        TestSupport.idleUntil(() -> main.findViewById(R.id.balance) != null && text(main, R.id.balance).matches("¥\\d.*"));
        return main;
    }

    private Intent next() {
        // Each call removes the oldest recorded started intent and returns it, or returns null
        // once the queue is empty.
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent click(Activity a, int id) {
        // Empties the queue so the intent returned below is the one this click started, or null if
        // it started none.
        while (next() != null) { }
        a.findViewById(id).performClick();
        return next();
    }

    private static View row(RecyclerView rv, int position) {
        // A list not yet laid out has width 0, so 1080 px is used instead.
        int w = rv.getWidth() > 0 ? rv.getWidth() : 1080;
        // Without a measure and layout pass no view holders are bound, and
        // findViewHolderForAdapterPosition returns null. The tall 6000 px height lets every row in
        // these small lists be laid out at once.
        rv.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, w, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity a, int id) {
        // Searching from the decor view covers the whole window, including the fragment's views.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        // Checks the target class first, so a wrong target fails here with both class names
        // instead of building the wrong screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void withoutUserMineOpensLoginAndStillLoadsPlatformInfo() {
        // With no stored user, the Mine tab finishes MainActivity and starts LoginActivity.
        MainActivity main = mineTab();
        assertTrue(main.isFinishing());
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The balance still reads "¥0" even without a user.
        assertEquals("¥0", text(main, R.id.balance));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvLoginRegiter).getVisibility());
        // rows that need a user open the login screen
        for (int id : new int[]{R.id.ivHead, R.id.rlAddress, R.id.llAllorder, R.id.llDFK, R.id.llYQX, R.id.rlShowBuried, R.id.rlRedPackage}) {
            // Because click empties the queue first, each assertion sees only the intent started
            // by that row.
            assertEquals(LoginActivity.class.getName(), click(main, id).getComponent().getClassName());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void loggedInShowsProfilePointsBalanceAndValidCoupons() {
        String userId = login();
        MainActivity main = mineTab();
        assertFalse(main.isFinishing());
        // A new user has 200 points and two coupons, so waiting for both values means the user's
        // data has loaded.
        TestSupport.idleUntil(() -> text(main, R.id.tvIntegral).equals("200") && text(main, R.id.tvRedPackageNums).equals("2"));
        String phone = Utils.getSpUtils().getString("userName");
        // The name shown is "用户" plus the phone number from index 7 on. For 13766000002 that is
        // "0002".
        assertEquals("用户" + phone.substring(7), text(main, R.id.tvUserName));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlUserInfo).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tvLoginRegiter).getVisibility());
        assertEquals("¥0", text(main, R.id.balance));
        assertNotNull(userId);
        // Waits for the head image to load so the screenshot includes it.
        TestSupport.idleUntil(() -> ((android.widget.ImageView) main.findViewById(R.id.ivHead)).getDrawable() != null);
        TestSupport.screenshot(main, "mine");
    }

    @Test
    public void rowsOpenTheirScreens() {
        login();
        MainActivity main = mineTab();
        TestSupport.idleUntil(() -> text(main, R.id.tvIntegral).equals("200"));
        // Each pair is a view id and the activity class its click must start. The cast back to
        // Class and Integer is needed because the table is Object[][].
        Object[][] rows = {{R.id.ivHead, UserInfoActivity.class}, {R.id.rlUserInfo, UserInfoActivity.class},
                {R.id.ivSetting, SettingActivity.class}, {R.id.rlAddress, AddressActivity.class},
                {R.id.rlShowBuried, ShowBuriedActivity.class}, {R.id.rlRedPackage, RedpackageActivity.class},
                {R.id.llAboutUs, AboutUsActivity.class}, {R.id.balance, BalanceActivity.class}};
        for (Object[] r : rows) {
            assertEquals(((Class<?>) r[1]).getName(), click(main, (Integer) r[0]).getComponent().getClassName());
        }
        int[] orders = {R.id.llAllorder, R.id.llDFK, R.id.llDSH, R.id.llYWC, R.id.llYQX};
        // Each order shortcut passes its position as "index": 0 for all orders through 4 for the
        // last tab.
        for (int i = 0; i < orders.length; i++) {
            Intent order = click(main, orders[i]);
            assertEquals(OrderAcitvity.class.getName(), order.getComponent().getClassName());
            assertEquals(i, order.getIntExtra("index", -1));
        }
        for (int id : new int[]{R.id.rlIntegral, R.id.rlIntegrals}) {
            // Both points rows pass the loaded point count as a string extra.
            assertEquals("200", click(main, id).getStringExtra("integral"));
        }
        Intent invite = click(main, R.id.llInvitation);
        assertEquals(WebActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("宣传邀请", invite.getStringExtra("title"));
        // Only the start of the invite URL is fixed, so startsWith is used.
        assertTrue(invite.getStringExtra("url").startsWith("http://www.shop-api.example/CJH/page/invite.html"));
        Intent coop = click(main, R.id.llCooperation);
        assertEquals("我的合作", coop.getStringExtra("title"));
        assertEquals("http://www.shop-api.example/CJH/page/cooperate.html", coop.getStringExtra("url"));
        // The banner image switches the TabHost to tab 1 instead of starting an activity.
        main.findViewById(R.id.ivGuangGao).performClick();
        assertEquals(1, ((TabHost) main.findViewById(R.id.mTabHost)).getCurrentTab());
    }

    @Test
    public void customerServiceCallsAfterPermissionOrSaysWhyNot() {
        login();
        MainActivity main = mineTab();
        main.findViewById(R.id.llCustomerService).performClick();
        // The customer-service row first shows a confirmation dialog whose message carries the
        // phone number.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("拨打客服电话400-800-1234", shadowOf(dialog).getMessage().toString());
        // Empties the queue so the null check below shows that confirming alone starts no call.
        while (next() != null) { }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work posted by the button click runs before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming requests CALL_PHONE with request code 1 instead of calling at once.
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(null, next());

        String[] perms = {Manifest.permission.CALL_PHONE};
        // Denial is simulated by calling the permission callback directly. It shows the phonepress
        // toast and starts nothing.
        main.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.phonepress), ShadowToast.getTextOfLatestToast());
        assertEquals(null, next());

        // A grant starts an ACTION_CALL intent whose tel: URI uses the number shown in the dialog.
        main.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());
    }

    @Test
    public void couponsFromMineMarkedNewOnceListedUntilUsed() {
        String userId = login();
        MainActivity main = mineTab();
        TestSupport.idleUntil(() -> text(main, R.id.tvRedPackageNums).equals("2"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivNewRedPacket).getVisibility());   // got at sign-up
        RedpackageActivity coupons = open(click(main, R.id.rlRedPackage), RedpackageActivity.class);
        RecyclerView list = coupons.findViewById(R.id.recyclerView);
        // The adapter is checked for null first, since it is set only after the list request
        // returns.
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        row(list, 0).findViewById(R.id.rlParent).performClick();
        assertFalse(coupons.isFinishing());   // not picking: a tap chooses nothing
        // A new user has nothing for this tab to list, so it shows a toast instead.
        coupons.findViewById(R.id.order_already_used).performClick();
        assertEquals("暂无过期红包", ShadowToast.getTextOfLatestToast());

        // A second Mine load after the coupon list was viewed no longer shows the "new" marker;
        // NetApiTest shows that listing coupons turns the new-packet flag from "0" to "1".
        MainActivity seen = mineTab();
        TestSupport.idleUntil(() -> text(seen, R.id.tvRedPackageNums).equals("2"));
        assertEquals(View.GONE, seen.findViewById(R.id.ivNewRedPacket).getVisibility());

        // The empty braces make an anonymous subclass, so RedPackageResult is kept as the generic
        // superclass's type argument at runtime.
        TestSupport.Result<RedPackageResult> packets = new TestSupport.Result<RedPackageResult>() { };
        NetApi.getRedPackageList(map("userId", userId), packets);
        address(userId);
        // Index 1 is the coupon with a 20 minimum spend (see NetApiTest). The 29.9 order meets it,
        // and payment "1" replaces the default "0".
        order(userId, "payment", "1", "redEnvelopesId", packets.await().getUserRedenvelopesList().get(1).getId());   // 新人专享红包
        MainActivity used = mineTab();
        // Spending one coupon drops the count from 2 to 1, and the marker stays hidden.
        TestSupport.idleUntil(() -> text(used, R.id.tvRedPackageNums).equals("1"));
        assertEquals(View.GONE, used.findViewById(R.id.ivNewRedPacket).getVisibility());
        RecyclerView left = open(click(used, R.id.rlRedPackage), RedpackageActivity.class).findViewById(R.id.recyclerView);
        TestSupport.idleUntil(() -> left.getAdapter() != null && left.getAdapter().getItemCount() == 1);
        // The coupon left is the one at index 0, the one that was not spent.
        assertEquals("满60减10红包", text(row(left, 0), R.id.tvType));
    }

    @Test
    public void balanceLogShowsIncomeAndSpendingWithSigns() {
        String userId = login();
        // gotoPay refuses to book without an address, so one is created before ordering.
        address(userId);
        order(userId);
        TestSupport.Result<DrawBean> draw = new TestSupport.Result<DrawBean>() { };
        // The draw credits a positive prize to the balance. NetApiTest shows a second draw gives
        // 0.
        NetApi.draw(map("userId", userId, "payMent", "0"), draw);
        double prize = draw.await().getBalance();
        assertTrue(prize > 0);
        order(userId, "msAmount", "100");   // pays with the whole balance

        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        ListView lv = balance.findViewById(R.id.today_money_lv);
        TestSupport.idleUntil(() -> lv.getAdapter() != null);
        // The log holds two entries: the prize credit and the payment that spent it.
        assertEquals(2, lv.getAdapter().getCount());
        // Building the BigDecimal from the double's string avoids its binary expansion.
        // stripTrailingZeros turns 5.50 into 5.5, and toPlainString keeps 50 from printing as
        // 5E+1.
        String amount = new java.math.BigDecimal(String.valueOf(prize)).stripTrailingZeros().toPlainString();
        // Newest first: the spending at 0 with a minus sign, the credit at 1 with a plus sign.
        assertEquals("-¥" + amount, text(lv.getAdapter().getView(0, null, lv), R.id.money_real));
        assertEquals("+¥" + amount, text(lv.getAdapter().getView(1, null, lv), R.id.money_real));
        TestSupport.screenshot(balance, "mine_balance");
    }

    /**
     * Reads arguments as key, value, key, value; an odd count throws
     * ArrayIndexOutOfBoundsException. Insertion order is kept, and a repeated key keeps its last
     * value.
     */
    private static LinkedHashMap<String, String> map(String... kv) {
        LinkedHashMap<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private static void address(String userId) {
        // Community 11 resolves to store 1 (see NetApiTest), matching the merId used for ordering.
        LinkedHashMap<String, String> m = map("userId", userId, "community", "11", "building", "1101", "fulladd", "1-101",
                "consignee", "张三", "phone", "13800000000", "sex", "0", "defaule", "0");
        TestSupport.Result<DelAddressResult> address = new TestSupport.Result<DelAddressResult>() { };
        NetApi.newMyaddress(m, address);
        // The server's msg is the failure message, so a refused address shows why.
        assertEquals(address.await().getMsg(), "0", address.value.getCode());
    }

    /** Puts a 29.9 good in the cart and orders it: cash on delivery, offering none of the balance, unless kv says otherwise. */
    private static void order(String userId, String... kv) {
        TestSupport.Result<DelAddressResult> add = new TestSupport.Result<DelAddressResult>() { };
        // Type "0" adds one unit of good 103 to the cart.
        NetApi.goodAddDel(map("userId", userId, "merId", "1", "goodsId", "103", "type", "0"), add);
        assertEquals("0", add.await().getCode());
        LinkedHashMap<String, String> m = map("userId", userId, "merId", "1", "payment", "0", "msAmount", "0", "amountPaid", "0");
        // Later keys overwrite the defaults. For example, "msAmount","100" replaces "0" so the
        // balance is offered.
        m.putAll(map(kv));
        TestSupport.Result<GotoPayResult> pay = new TestSupport.Result<GotoPayResult>() { };
        NetApi.gotoPay(m, pay);
        assertEquals(pay.await().getMsg(), "0", pay.value.getCode());
    }

    @Test
    public void footprintsUploadInBatchesOfTenAndShowWithAddRemoveAndQuickView() {
        login();
        // Nine saves stay local: below the batch size nothing is uploaded, and "points" holds a
        // JSON array of nine ids.
        for (int g = 101; g <= 109; g++) {
            UpLoadPoint.savePoint(app, String.valueOf(g));
        }
        assertEquals(9, com.google.gson.JsonParser.parseString(Utils.getSpUtils().getString("points")).getAsJsonArray().size());
        // The tenth save uploads the batch. The test waits until the stored list is emptied, which
        // marks the upload as done.
        UpLoadPoint.savePoint(app, "110");
        TestSupport.idleUntil(() -> Utils.getSpUtils().getString("points").isEmpty());

        ShowBuriedActivity foot = Robolectric.buildActivity(ShowBuriedActivity.class).setup().get();
        RecyclerView list = foot.findViewById(R.id.recyclerView);
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        // All ten saved goods, 101 to 110, are distinct, so the list shows ten rows.
        assertEquals(10, list.getAdapter().getItemCount());
        TestSupport.screenshot(foot, "mine_footprints");
        // Reads the adapter's private data list by reflection, so a row's price can be changed in
        // place below.
        List<ShowBuriedResult.GoodList> seen = ReflectionHelpers.getField(ReflectionHelpers.getField(foot, "adapter"), "mData");
        assertTrue(text(row(list, 2), R.id.tvGoodAct).endsWith("折"));   // 三只松鼠每日坚果, on offer
        seen.get(2).setRetailPrice("0");   // an offer on a good whose retail price is 0 has no rate to show
        // notifyDataSetChanged plus the next row() layout rebinds the edited row.
        list.getAdapter().notifyDataSetChanged();
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.tvGoodAct).getVisibility());
        View first = row(list, 0);
        String name = text(first, R.id.tvGoodName);
        // Adding puts one unit in the cart. The row's count then shows "1" and its minus button
        // appears.
        first.findViewById(R.id.ivAdd).performClick();
        TestSupport.idleUntil(() -> text(row(list, 0), R.id.tvGoodNum).equals("1"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ivDel).getVisibility());

        // Tapping the image opens a quick-view popup that shows the same good and count as the
        // row.
        row(list, 0).findViewById(R.id.ivGood).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View quick = popup.getContentView();
        assertEquals(name, text(quick, R.id.tvGoodName));
        assertEquals("1", text(quick, R.id.tvGoodNum));
        quick.findViewById(R.id.ivDel).performClick();
        // Removing the unit in the popup clears both the popup's count and the list row's count.
        TestSupport.idleUntil(() -> text(quick, R.id.tvGoodNum).isEmpty());
        TestSupport.idleUntil(() -> text(row(list, 0), R.id.tvGoodNum).isEmpty());
    }

    @Test
    public void pointsMallRedeemsRefusesAndPaysTheCashPart() {
        login();
        IntegralMallActivity mall = Robolectric.buildActivity(IntegralMallActivity.class,
                new Intent(app, IntegralMallActivity.class).putExtra("integral", "200")).setup().get();
        RecyclerView list = mall.findViewById(R.id.recyclerView);
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        assertEquals("200", text(mall, R.id.tvIntegral));
        // Row 2 costs 150 points plus a 19.9 cash part.
        assertEquals("150积分+ ¥19.9", text(row(list, 2), R.id.tvGoodIntegral));
        TestSupport.screenshot(mall, "mine_points_mall");

        row(list, 1).findViewById(R.id.tvGoodBuy).performClick();   // 300 points
        TestSupport.idleUntil(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        row(list, 0).findViewById(R.id.tvGoodBuy).performClick();   // coupon for 100 points
        // 200 − 100 leaves 100 points, shown at once in the header.
        TestSupport.idleUntil(() -> text(mall, R.id.tvIntegral).equals("100"));
        assertEquals("兑换红包成功", ShadowToast.getTextOfLatestToast());

        login();   // a second user with 200 points takes the good with a cash part
        row(list, 2).findViewById(R.id.tvGoodBuy).performClick();
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Points drop as soon as the cash order is created, before any payment: 200 − 150 = 50.
        TestSupport.idleUntil(() -> text(mall, R.id.tvIntegral).equals("50"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);   // Alipay
        // Payment cannot complete under the test runner, so a failure toast is shown and the order
        // stays unpaid.
        TestSupport.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        Intent records = click(mall, R.id.tvRight);
        RecordExchangeActivity rec = open(records, RecordExchangeActivity.class);
        RecyclerView rl = rec.findViewById(R.id.recyclerView);
        TestSupport.idleUntil(() -> rl.getAdapter() != null);
        // The second user's only record is that cash order, still unpaid.
        assertEquals(1, rl.getAdapter().getItemCount());
        assertEquals(rec.getString(R.string.mine_unpaid), text(row(rl, 0), R.id.tvStatus));
    }

    @Test
    public void exchangeRecordsReloadOnPull() {
        String userId = login();
        RecordExchangeActivity rec = Robolectric.buildActivity(RecordExchangeActivity.class).setup().get();
        RecyclerView rl = rec.findViewById(R.id.recyclerView);
        SwipeRefreshLayout swipe = rec.findViewById(R.id.swipeRefreshLayout);
        // Waits for the spinner to stop as well, so the first load is finished before the count is
        // read.
        TestSupport.idleUntil(() -> rl.getAdapter() != null && !swipe.isRefreshing());
        assertEquals(0, rl.getAdapter().getItemCount());

        TestSupport.Result<IntegralOrderBean> order = new TestSupport.Result<IntegralOrderBean>() { };
        // The order is placed through NetApi, not the screen, so the list changes only when it is
        // pulled again.
        NetApi.integralOrder(map("userId", userId, "goodsId", "1", "price", "0", "integral", "100", "goodsType", "0", "redPrice", "5"), order);
        assertEquals("0", order.await().getCode());
        // onRefresh is called directly, so the spinner is set first, as a pull gesture would set
        // it.
        swipe.setRefreshing(true);
        rec.onRefresh();
        TestSupport.idleUntil(() -> rl.getAdapter().getItemCount() == 1 && !swipe.isRefreshing());
        View r = row(rl, 0);
        assertEquals("平台红包 5元无门槛红包", text(r, R.id.tvGoodName));
        assertEquals("100积分", text(r, R.id.tvGoodIntegral));
        assertEquals(rec.getString(R.string.mine_exchanged), text(r, R.id.tvStatus));
        TestSupport.screenshot(rec, "mine_records");

        TestSupport.goOffline();   // a failed pull ends the spinner and says why
        swipe.setRefreshing(true);
        rec.onRefresh();
        TestSupport.idleUntil(() -> !swipe.isRefreshing());
        assertEquals(rec.getString(R.string.worongnet), ShadowToast.getTextOfLatestToast());
        // Restarts the server so the test does not leave it offline.
        TestSupport.startServer();
    }

    @Test
    public void aboutUsShowsVersionAndOffersTheNewerOne() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The version label shows the app's version name.
        assertEquals("1.0", text(about, R.id.versionNum));
        // ProgressDialog is a subclass of AlertDialog, so the loading dialog is ruled out to wait
        // for the update prompt.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("发现新版本 1.1", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        TestSupport.screenshot(about, "mine_about");
    }
}
