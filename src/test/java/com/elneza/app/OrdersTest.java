/*
 * Drives the order list, order details, address, scan-to-pay and scratch-card screens end to end
 * under Robolectric, each test logged in under a new phone number. Helpers create server state
 * directly through NetApi, blocking on TestSupport.Result, so each screen opens onto known data.
 * Navigation is checked by draining the application's queue of started activities, clicking, then
 * reading the one intent that click started and building that activity from it. Lists are read by
 * forcing an exact-size layout on the RecyclerView and taking a row's view holder. Tests share
 * static flags on BaseApplication and MineFragment and a static phone counter, so setUp and the
 * tests reset the flags they depend on.
 */
package com.elneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.elneza.app.activity.AddressActivity;
import com.elneza.app.activity.EditAddressActivity;
import com.elneza.app.activity.MainActivity;
import com.elneza.app.activity.OnlinePayActivity;
import com.elneza.app.activity.OrderAcitvity;
import com.elneza.app.activity.OrderDetailsActivity;
import com.elneza.app.activity.RedpackageActivity;
import com.elneza.app.activity.SanCodeActivity;
import com.elneza.app.activity.ScratchActivity;
import com.elneza.app.activity.UnderlinePayActivity;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.DelAddressResult;
import com.elneza.app.bean.GotoPayResult;
import com.elneza.app.bean.TodayAllIncomeBean;
import com.elneza.app.fragment.MineFragment;
import com.elneza.app.net.NetApi;
import com.elneza.app.net.OrderNet;
import com.elneza.app.utils.Utils;
import com.google.zxing.client.android.Intents;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;

/** My orders, order details, addresses, in-store payment by scan and the scratch card, against the stand-in shop server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersTest extends TestSupport {

    /**
     * Counts logins across every test in the JVM, so each test gets its own user: the first login
     * uses 13588000001, the second 13588000002.
     */
    private static int phones;
    private Application app;
    private String userId;

    @Before
    public void setUp() {
        // Must run before the login at the end of this method, and again in each test because the
        // offline test takes the server down.
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Later checks read shared preferences through Utils.getSpUtils, which needs this init
        // with the current application.
        Utils.init(app);
        // Matches the merId "1" that order() sends, and the delete test waits for preferences to
        // hold merId "1".
        BaseApplication.setMerId("1");
        // Cleared so AddressActivity opens as an address manager; the picker test sets it true and
        // then expects the screen to clear it.
        BaseApplication.isGetAddress = false;
        // Every NetApi call below sends this id, so each test sees only its own orders and
        // addresses.
        userId = TestSupport.login(String.format("13588%06d", ++phones), "abc123");
    }

    /**
     * Pairs alternate arguments as key then value, keeping insertion order; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its first position
     * with the later value.
     */
    private static LinkedHashMap<String, String> map(String... kv) {
        LinkedHashMap<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Saves an address for the logged-in user and fails unless the reply code is "0"; defaule is
     * sent unchanged, and the pick-and-delete test adds one address with "0" and one with "1".
     */
    private void address(String name, String defaule) {
        TestSupport.Result<DelAddressResult> r = new TestSupport.Result<DelAddressResult>() { };
        NetApi.newMyaddress(map("userId", userId, "community", "11", "building", "1101", "fulladd", "1-101",
                "consignee", name, "phone", "13800000000", "sex", "1", "defaule", defaule), r);
        // Java evaluates arguments left to right, so await() has filled r.value before
        // r.value.getCode() is read; the server's message becomes the failure text.
        assertEquals(r.await().getMsg(), "0", r.value.getCode());
    }

    /** Books a 19.9 good: payment "0" is placed at once (status 1), "1" waits to be paid (status 0). Returns the order id. */
    private String order(String payment) {
        TestSupport.Result<DelAddressResult> add = new TestSupport.Result<DelAddressResult>() { };
        // Puts goods 109 into the cart for merchant 1; gotoPay below checks out that cart.
        NetApi.goodAddDel(map("userId", userId, "merId", "1", "goodsId", "109", "type", "0"), add);
        assertEquals("0", add.await().getCode());
        TestSupport.Result<GotoPayResult> pay = new TestSupport.Result<GotoPayResult>() { };
        NetApi.gotoPay(map("userId", userId, "merId", "1", "payment", payment, "msAmount", "0", "amountPaid", "0"), pay);
        // The reply's message is the failure text, so a refused checkout shows the server's
        // reason.
        assertEquals(pay.await().getMsg(), "0", pay.value.getCode());
        return pay.value.getOrderId();
    }

    /**
     * Each call consumes one intent from the application's queue of started activities, oldest
     * first, and returns null once the queue is empty.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent click(View v) {
        // Draining first guarantees that the intent returned below was started by this click and
        // not by an earlier screen; null means the click started nothing.
        while (next() != null) { }
        v.performClick();
        return next();
    }

    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        // Checked before building, so a click that opens the wrong screen fails with both class
        // names instead of a cast error later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Lays the list out at an exact width and a 6000-pixel height so enough rows get view holders;
     * a position that is not laid out makes findViewHolderForAdapterPosition return null and this
     * throws NullPointerException. Positions are adapter positions: in the order list, position 0
     * is the pull header, so with two orders the rows are 1 and 2 and the footer is 3.
     */
    private static View row(RecyclerView rv, int position) {
        // Falls back to 1080 while the root has not been measured yet and reports width 0.
        int w = rv.getRootView().getWidth() > 0 ? rv.getRootView().getWidth() : 1080;   // the screen's width, so a screenshot shows it
        rv.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, w, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if no view has that id.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searching from the decor view covers every view in the activity's window.
        return text(a.getWindow().getDecorView(), id);
    }

    private MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(R.id.mTabHost)).setCurrentTabByTag(main.getString(R.string.mine));
        // The null check comes first so text() is never called before the balance view exists; the
        // ¥ prefix marks the point where the tab has shown its loaded balance.
        TestSupport.idleUntil(() -> main.findViewById(R.id.balance) != null && text(main, R.id.balance).startsWith("¥"));
        return main;
    }

    @Test
    public void myOrdersFromMineShowTabsEmptyStateLoadMoreEndAndRefresh() throws Exception {
        MainActivity main = mineTab();
        // A new user has no orders, so the llDFK entry opens a list that shows ivNoOrder.
        OrderAcitvity none = open(click(main.findViewById(R.id.llDFK)), OrderAcitvity.class);
        TestSupport.idleUntil(() -> none.findViewById(R.id.ivNoOrder).getVisibility() == View.VISIBLE);

        // Every test here that books an order adds an address first.
        address("王五", "0");
        // One placed order (state 1), then one awaiting payment (state 0), so newest first the
        // unpaid one is row 1.
        order("0");
        order("1");
        OrderAcitvity list = open(click(main.findViewById(R.id.llAllorder)), OrderAcitvity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // The list loads asynchronously; mDatas holding both orders marks the end of the first
        // load.
        TestSupport.idleUntil(() -> list.mDatas.size() == 2);
        assertEquals(View.GONE, list.findViewById(R.id.ivNoOrder).getVisibility());
        assertEquals("待付款", text(row(rv, 1), R.id.tvOrderState));   // newest first; row 0 is the pull header
        assertEquals("待接单", text(row(rv, 2), R.id.tvOrderState));
        // The amount comes from the order bean, so the check holds however the server formats
        // amountPaid; mDatas index 1 is adapter row 2.
        assertEquals("共1件商品  实付：¥" + list.mDatas.get(1).getAmountPaid(), text(row(rv, 2), R.id.tvOrderMoney));
        // One good was ordered, so the nested goods ListView has one entry.
        assertEquals(1, ((ListView) row(rv, 1).findViewById(R.id.lvGoods)).getAdapter().getCount());
        TextView footer = (TextView) row(rv, 3);
        assertEquals("上拉加载更多", footer.getText().toString());
        // Waits for the good's image so the screenshot below is not taken before the picture
        // arrives.
        TestSupport.idleUntil(() -> ((ImageView) row(rv, 1).findViewById(R.id.ivGood)).getDrawable() != null);
        TestSupport.screenshot(list, "order_list");

        footer.performClick();   // page 1 is empty: the end of the list turns load-more off and says so
        TestSupport.idleUntil(() -> "亲，我也是有底线的".equals(((TextView) row(rv, 3)).getText().toString()));
        TextView end = (TextView) row(rv, 3);
        end.performClick();   // and loads nothing more
        assertEquals("亲，我也是有底线的", end.getText().toString());
        // The click on the end footer must not add or duplicate orders.
        assertEquals(2, list.mDatas.size());
        // pull to refresh starts again from page 0 (the stand-in's pull gesture can't start here: its empty header
        // leaves the list "scrolled", so the refresh it would report is handed over directly)
        java.lang.reflect.Field listener = LFRecyclerView.class.getDeclaredField("listener");
        // The field is private; a rename makes getDeclaredField throw NoSuchFieldException, which
        // this test declares.
        listener.setAccessible(true);
        ((LFRecyclerView.LFRecyclerViewListener) listener.get(rv)).onRefresh();
        // Four adapter items are the header, two orders and the footer; the footer's load-more
        // text shows that refreshing turned paging back on.
        TestSupport.idleUntil(() -> rv.getAdapter().getItemCount() == 4 && ((TextView) row(rv, 3)).getText().toString().equals("上拉加载更多"));
        assertEquals(2, list.mDatas.size());

        // The order_radio_dfk tab keeps only the one unpaid order.
        list.findViewById(R.id.order_radio_dfk).performClick();
        TestSupport.idleUntil(() -> list.mDatas.size() == 1);
        // No order in this test matches the order_radio_yqx tab, so the empty view returns.
        list.findViewById(R.id.order_radio_yqx).performClick();
        TestSupport.idleUntil(() -> list.findViewById(R.id.ivNoOrder).getVisibility() == View.VISIBLE);
    }

    @Test
    public void ordersRecoverFromAFailedLoadAndPageOnWithoutJumpsRepeatsOrStaleTabs() throws Exception {
        address("王五", "0");
        // The list is built while offline so its first load fails and shows the empty view.
        TestSupport.goOffline();
        OrderAcitvity list = Robolectric.buildActivity(OrderAcitvity.class).setup().get();
        LFRecyclerView rv = list.findViewById(R.id.recyclerView);
        TestSupport.idleUntil(() -> list.findViewById(R.id.ivNoOrder).getVisibility() == View.VISIBLE);
        // Orders are booked only after the failed load, so the list can show them only through the
        // refresh below.
        TestSupport.startServer();
        for (int i = 0; i < 11; i++) {
            order(i == 0 ? "1" : "0");   // one unpaid, ten placed: two pages of "all"
        }
        java.lang.reflect.Field listener = LFRecyclerView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((LFRecyclerView.LFRecyclerViewListener) listener.get(rv)).onRefresh();   // pulled after the failed load
        // Eleven orders span two pages, so the first page brings ten; the child check waits for
        // rows to be laid out before scrolling.
        TestSupport.idleUntil(() -> list.mDatas.size() == 10 && rv.getChildCount() > 0);

        rv.scrollBy(0, 100_000);   // down to the footer: the next page loads
        TestSupport.idleUntil(() -> list.mDatas.size() == 11);
        // Runs pending main-thread work so the appended rows are laid out before the scroll
        // position is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A first visible position above 1 means appending the page did not jump the list back to
        // the top.
        assertTrue(((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition() > 1);   // still down there
        // Re-selecting the shown tab and reaching the footer again must not reload or repeat rows:
        // 11 stays 11, not 10 or 21.
        list.findViewById(R.id.order_radio_all).performClick();   // the tab already shown
        rv.scrollBy(0, 100_000);
        TestSupport.settle();
        assertEquals(11, list.mDatas.size());

        list.findViewById(R.id.order_radio_dfk).performClick();
        // Switching tabs before the first tab's reply arrives: 10 is the placed orders, while 1
        // would be the unpaid tab's late answer overwriting the current tab.
        list.findViewById(R.id.order_radio_dsh).performClick();   // before the unpaid tab's answer
        TestSupport.settle();
        assertEquals(10, list.mDatas.size());
    }

    @Test
    public void rowActionsPayCancelConfirmBuyAgainDeleteAndCall() {
        address("王五", "0");
        order("0");
        // Booked last, so it is row 1 and mDatas index 0.
        String unpaid = order("1");
        OrderAcitvity list = Robolectric.buildActivity(OrderAcitvity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        TestSupport.idleUntil(() -> list.mDatas.size() == 2);

        // tvRight on the unpaid row opens online payment for that order and its amount.
        Intent pay = click(row(rv, 1).findViewById(R.id.tvRight));
        assertEquals(OnlinePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid, pay.getStringExtra("orderId"));
        assertEquals(list.mDatas.get(0).getAmountPaid(), pay.getStringExtra("price"));

        // tvLeft cancels the unpaid order; the list reloads with the same two orders, the first
        // now in its cancelled state.
        row(rv, 1).findViewById(R.id.tvLeft).performClick();
        TestSupport.idleUntil(() -> list.mDatas.size() == 2 && text(row(rv, 1), R.id.tvOrderState).equals("已取消"));
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // On the placed row tvRight carries this label; clicking it moves that order to its
        // finished state.
        assertEquals("确认收货", text(row(rv, 2), R.id.tvRight));
        row(rv, 2).findViewById(R.id.tvRight).performClick();
        TestSupport.idleUntil(() -> list.mDatas.size() == 2 && text(row(rv, 2), R.id.tvOrderState).equals("已完成"));

        // Clearing the flag and the intent queue lets the checks below see only what the next
        // click does.
        MineFragment.isOrderAgain = false;
        while (next() != null) { }
        row(rv, 2).findViewById(R.id.tvRight).performClick();   // 再次购买
        // The flag turning true marks the re-buy as done, after which MainActivity is started; it
        // is reset afterwards because the static field outlives this test.
        TestSupport.idleUntil(() -> MineFragment.isOrderAgain);
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        MineFragment.isOrderAgain = false;

        // The cancelled row now offers deletion in tvLeft, which leaves one order.
        assertEquals("删除订单", text(row(rv, 1), R.id.tvLeft));
        row(rv, 1).findViewById(R.id.tvLeft).performClick();
        TestSupport.idleUntil(() -> list.mDatas.size() == 1);

        while (next() != null) { }
        row(rv, 1).findViewById(R.id.tvCall).performClick();
        // The call button asks for CALL_PHONE with request code 1; Robolectric does not answer, so
        // the grant is fed to the activity directly.
        assertEquals(1, shadowOf(list).getLastRequestedPermission().requestCode);
        list.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number is the phone of the one order left.
        assertEquals("tel:" + list.mDatas.get(0).getPhone(), call.getDataString());
    }

    @Test
    public void detailsFromRowAndAfterPayingShowStepsGoodsAndAmounts() {
        address("王五", "0");
        String placed = order("0");
        OrderAcitvity list = Robolectric.buildActivity(OrderAcitvity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        TestSupport.idleUntil(() -> list.mDatas.size() == 1);
        // Clicking the row itself passes the order's state "1" and isClose false, unlike the
        // self-opened case below.
        Intent intent = click(row(rv, 1));
        assertEquals("1", intent.getStringExtra("state"));
        assertEquals(false, intent.getBooleanExtra("isClose", true));
        OrderDetailsActivity details = open(intent, OrderDetailsActivity.class);
        // OrderDetailsActivity keeps the shown order in a static bean; characters 11 to 15 of a
        // time laid out as yyyy-MM-dd HH:mm:ss are its HH:mm.
        assertEquals(OrderDetailsActivity.bean.getOrderTime().substring(11, 16), text(details, R.id.tvOrdertime));
        assertEquals("订单号：" + placed + ",请耐心等待商家确认", text(details, R.id.tvOrderId));
        assertEquals(1, ((ListView) details.findViewById(R.id.lvGoods)).getAdapter().getCount());
        assertEquals("实付：¥" + OrderDetailsActivity.bean.getAmountPaid(), text(details, R.id.tvAmountPaid));
        assertEquals("收货人：王五", text(details, R.id.tvConsignee));
        assertEquals("确认收货", text(details, R.id.tvRight));
        TestSupport.idleUntil(() -> ((ImageView) ((ListView) details.findViewById(R.id.lvGoods)).getChildAt(0).findViewById(R.id.ivGood)).getDrawable() != null);
        TestSupport.screenshot(details, "order_details");

        // booked or paid elsewhere: OrderNet opens the order on its own (isClose), and a cancel opens it again as it now stands
        String unpaid = order("1");
        while (next() != null) { }
        // getMyOrder starts the details screen itself; peekNextStartedActivity waits without
        // consuming, so next() below still gets the intent.
        OrderNet.getMyOrder(app, userId, unpaid);
        TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent alone = next();
        assertEquals(true, alone.getBooleanExtra("isClose", false));
        OrderDetailsActivity fresh = open(alone, OrderDetailsActivity.class);
        // An order awaiting payment shows its unpaid marker in tvOrderNoMoney.
        assertEquals("未支付", text(fresh, R.id.tvOrderNoMoney));
        fresh.findViewById(R.id.tvLeft).performClick();
        TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // After the cancel the details reopen with state "6", and this instance finishes.
        assertEquals("6", next().getStringExtra("state"));
        assertTrue(fresh.isFinishing());
    }

    @Test
    public void newAddressFromMineAnswersItsChecksInOrderThenSaves() throws Exception {
        // A new user has no addresses, so the list shows ivNo.
        AddressActivity addresses = open(click(mineTab().findViewById(R.id.rlAddress)), AddressActivity.class);
        TestSupport.idleUntil(() -> addresses.findViewById(R.id.ivNo).getVisibility() == View.VISIBLE);
        Intent intent = click(addresses.findViewById(R.id.llNewAddress));
        assertEquals("new", intent.getStringExtra("type"));
        EditAddressActivity edit = open(intent, EditAddressActivity.class);
        assertEquals("新增地址", text(edit, R.id.tvTitle));
        View save = edit.findViewById(R.id.tvRight);
        // Each row is the view id to fill (0 means none), its text and the toast expected. A save
        // reports only the first failing check, so fields are filled one at a time in the order
        // the checks run; "12345" has five digits and fails the phone-format check.
        Object[][] steps = {{0, "", "请输入收货人姓名"}, {R.id.etName, "赵六", "请输入收货人手机号"},
                {R.id.etPhone, "12345", edit.getString(R.string.wrong_phone)}, {R.id.etPhone, "13912345678", "请输入收货人所在地区"}};
        for (Object[] step : steps) {
            if ((Integer) step[0] != 0) {
                ((EditText) edit.findViewById((Integer) step[0])).setText((String) step[1]);
            }
            save.performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        // The private community field is filled once the areas arrive; the picker cannot offer an
        // area before that.
        java.lang.reflect.Field community = EditAddressActivity.class.getDeclaredField("community");
        community.setAccessible(true);
        TestSupport.idleUntil(() -> get(community, edit) != null);
        edit.findViewById(R.id.tvCommunity).performClick();
        // The popup's first child group holds the area picker's buttons; child 2 confirms the
        // first area.
        ViewGroup picker = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();   // 确定 on the first area
        assertEquals("幸福里小区", text(edit, R.id.tvCommunity));
        save.performClick();                                                // its buildings are still on their way
        assertEquals("请输入收货人楼号", ShadowToast.getTextOfLatestToast());
        // Once the buildings arrive the first one is selected, and the save moves on to the next
        // check.
        TestSupport.idleUntil(() -> text(edit, R.id.tvBuilding).equals("1号楼"));
        save.performClick();
        assertEquals("请输入收货人门牌号", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.etFulladd)).setText("2-202");
        save.performClick();
        // Finishing is the sign the save went through.
        TestSupport.idleUntil(edit::isFinishing);

        AddressActivity again = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView rv = again.findViewById(R.id.rvAddress);
        TestSupport.idleUntil(() -> rv.getAdapter() != null);
        assertEquals("赵六", text(row(rv, 0), R.id.tvUserName));
        // The shown address joins the community, building and door number in that order.
        assertEquals("幸福里小区1号楼2-202", text(row(rv, 0), R.id.tvAddress));
        assertEquals("男士", text(row(rv, 0), R.id.tvGerden));
    }

    /**
     * Turns the checked IllegalAccessException into an AssertionError, so callers need no try
     * block and an access failure fails the test.
     */
    private static Object get(java.lang.reflect.Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void addressesEditPickForCheckoutAndDeleteTheDefault() {
        address("孙七", "0");
        address("周八", "1");
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView rv = addresses.findViewById(R.id.rvAddress);
        TestSupport.idleUntil(() -> rv.getAdapter() != null);
        // AddressActivity publishes its list size in a static field.
        assertEquals(2, AddressActivity.addressListSize);

        // llEdit on row 1 opens the editor in "edit" mode with that address's name filled in.
        Intent intent = click(row(rv, 1).findViewById(R.id.llEdit));
        assertEquals("edit", intent.getStringExtra("type"));
        EditAddressActivity edit = open(intent, EditAddressActivity.class);
        assertEquals("编辑地址", text(edit, R.id.tvTitle));
        assertEquals("周八", text(edit, R.id.etName));
        ((EditText) edit.findViewById(R.id.etName)).setText("吴九");
        edit.findViewById(R.id.tvRight).performClick();
        TestSupport.idleUntil(edit::isFinishing);

        BaseApplication.isGetAddress = true;   // opened as a picker (cart, checkout, home)
        ActivityController<AddressActivity> picker = Robolectric.buildActivity(AddressActivity.class).setup();
        RecyclerView prv = picker.get().findViewById(R.id.rvAddress);
        TestSupport.idleUntil(() -> prv.getAdapter() != null);
        assertEquals("吴九", text(row(prv, 1), R.id.tvUserName));
        row(prv, 1).performClick();
        TestSupport.idleUntil(() -> picker.get().isFinishing());
        // Picking a row returns RESULT_OK with the name and addressId, stores that addressId in
        // preferences and clears the picker flag.
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        Intent result = shadowOf(picker.get()).getResultIntent();
        assertEquals("吴九", result.getStringExtra("name"));
        assertEquals(result.getStringExtra("addressId"), Utils.getSpUtils().getString("addressId"));
        assertEquals(false, BaseApplication.isGetAddress);

        // Opened again with the flag cleared, so a row tap no longer picks; deleting row 0 leaves
        // one address.
        AddressActivity manage = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView mrv = manage.findViewById(R.id.rvAddress);
        // Also waits for merId "1" to be in preferences before deleting.
        TestSupport.idleUntil(() -> mrv.getAdapter() != null && Utils.getSpUtils().getString("merId").equals("1"));
        row(mrv, 0).findViewById(R.id.llDel).performClick();   // the default one
        TestSupport.idleUntil(() -> AddressActivity.addressListSize == 1);
        assertEquals("孙七", text(row(mrv, 0), R.id.tvUserName));
    }

    @Test
    public void scanFromHomeOpensInStorePaymentWithCouponThenOnlinePay() {
        // Granted up front so the scanner is not stopped by a permission check.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        for (String code : new String[]{"no-store", "1"}) {
            while (next() != null) { }
            // Feeds request code 3 as if the user allowed both permissions; MainActivity then
            // starts SanCodeActivity. The first pass scans "no-store", which is refused with a
            // toast and starts nothing; the second scans "1".
            main.onRequestPermissionsResult(3, perms, granted);
            SanCodeActivity scan = open(next(), SanCodeActivity.class);
            // The scan screen starts the barcode capture for a result; next() drops that same
            // intent from the application's queue so the later next() reads the pay screen.
            Intent capture = shadowOf(scan).getNextStartedActivityForResult().intent;
            next();
            assertEquals("com.journeyapps.barcodescanner.CaptureActivity", capture.getComponent().getClassName());
            // The scanned text is handed back under the scan library's result extra.
            shadowOf(scan).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
            TestSupport.idleUntil(scan::isFinishing);
            if (code.equals("no-store")) {
                assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());
                assertEquals(null, next());
            }
        }
        // The intent started after the valid scan of "1".
        ActivityController<UnderlinePayActivity> payCtl = Robolectric.buildActivity(UnderlinePayActivity.class, next()).setup();
        UnderlinePayActivity pay = payCtl.get();
        pay.findViewById(R.id.tvPay).performClick();
        // Paying with no amount only shows a toast.
        assertEquals("请输入付款金额", ShadowToast.getTextOfLatestToast());

        EditText price = pay.findViewById(R.id.etPrice);
        // Typed one character at a time so the filter judges each: "60.5" is accepted, the second
        // point is dropped, "0" makes "60.50", and the last "5" would be a third decimal and is
        // dropped.
        for (char c : "60.5.05".toCharArray()) {   // CashierInputFilter: one point, two decimals
            price.getText().append(c);
        }
        assertEquals("60.50", price.getText().toString());
        // Coupons are looked up once an amount is entered.
        TestSupport.idleUntil(() -> text(pay, R.id.tvRedPackage).equals("2张优惠券"));

        RedpackageActivity coupons = open(click(pay.findViewById(R.id.tvRedPackage)), RedpackageActivity.class);
        RecyclerView list = coupons.findViewById(R.id.recyclerView);
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        row(list, 0).findViewById(R.id.rlParent).performClick();
        assertTrue(coupons.isFinishing());
        // The expected price is the amount minus the chosen coupon, formatted by String.valueOf,
        // so it must match the screen's own formatting; an amount of 5 would give "55.5".
        String real = String.valueOf(60.5 - Double.parseDouble(BaseApplication.getAmount()));
        for (int i = 0; i < 2; i++) {   // each return reloads the coupons: the discount applies once
            ((TextView) pay.findViewById(R.id.tvRealPrice)).setText("");
            payCtl.pause().resume();
            TestSupport.idleUntil(() -> text(pay, R.id.tvRealPrice).equals(real));
        }
        while (next() != null) { }
        pay.findViewById(R.id.tvPay).performClick();
        TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent online = next();
        assertEquals(OnlinePayActivity.class.getName(), online.getComponent().getClassName());
        // Payment moves on to online payment with the discounted price.
        assertEquals(real, online.getStringExtra("price"));
    }

    @Test
    public void scratchCardDrawAddsToTheBalanceLog() {
        address("王五", "0");
        // The draw is made after a placed order, with payMent 1 passed to the scratch screen.
        order("0");
        ScratchActivity scratch = Robolectric.buildActivity(ScratchActivity.class,
                new Intent(app, ScratchActivity.class).putExtra("payMent", 1)).setup().get();
        TestSupport.idleUntil(() -> text(scratch, R.id.draw_balance).startsWith("恭喜你获得获得¥"));
        // Keeps only digits and points, leaving the prize amount.
        String prize = text(scratch, R.id.draw_balance).replaceAll("[^0-9.]", "");
        TestSupport.Result<TodayAllIncomeBean> log = new TestSupport.Result<TodayAllIncomeBean>() { };
        NetApi.balanceLog(map("userId", userId), log);
        // A new user's balance log holds only this draw; amounts are compared as numbers within
        // 0.001, so "5" and "5.00" match.
        assertEquals(1, log.await().getBalanceLogDOList().size());
        assertEquals(Double.parseDouble(prize), Double.parseDouble(log.value.getBalanceLogDOList().get(0).getBalance()), 0.001);
        // The back button closes the scratch screen.
        scratch.findViewById(R.id.draw_back).performClick();
        assertTrue(scratch.isFinishing());
    }
}
