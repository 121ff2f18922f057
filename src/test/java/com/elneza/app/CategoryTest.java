/*
 * Tests the category tab (ClassFragment and its adapters) and the collage screen under
 * Robolectric, against a ShopServer that is reset before each test. openTab goes from the launcher
 * to the main screen, optionally pauses and resumes it until a store id is set, then opens the
 * category tab and waits for goods. Rows are read by binding adapter positions into fresh holders
 * (row, column), so rows scrolled out of sight count too. Tests use TestSupport.settle, frames and
 * main-looper idling to control when server answers are applied relative to frames. tearDown
 * destroys the main screen and unpauses the choreographer, so neither reaches the next test.
 */
package com.elneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.elneza.app.activity.AddressActivity;
import com.elneza.app.activity.CollageActivty;
import com.elneza.app.activity.LaunchActivity;
import com.elneza.app.activity.MainActivity;
import com.elneza.app.activity.SearchActivity;
import com.elneza.app.adapter.GoodTypeListAdapter;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.GoodResult;
import com.elneza.app.bean.GoodtypeResult;
import com.elneza.app.constant.Constant;
import com.elneza.app.fragment.ClassFragment;
import com.elneza.app.fragment.GoodCarFragment;
import com.elneza.app.fragment.HomeFragment;
import com.elneza.app.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Category tab (ClassFragment and its adapters) and the collage screen, against the stand-in shop server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CategoryTest extends TestSupport {
    /**
     * The main screen of the current test, read by tab() and the badge checks.
     */
    private MainActivity main;
    /**
     * Kept so tearDown can pause, stop and destroy the screen. It stays null when a test never
     * calls openTab.
     */
    private ActivityController<MainActivity> controller;

    /** Lets the requests be answered and closes the main screen, so neither reaches the next test. */
    @After
    public void tearDown() {
        // Answers still pending are settled before the screen is destroyed. The choreographer is
        // unpaused because some tests pause it.
        TestSupport.settle();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ShadowChoreographer.setPaused(false);
    }

    @Before
    public void setUp() {
        // The server is reset, and the store id cleared, so each test starts with no cart and no
        // store until the home tab resolves one.
        TestSupport.startServer().reset();
        BaseApplication.setMerId("");
        Utils.init(RuntimeEnvironment.getApplication());
        Utils.getSpUtils().put(Constant.CONFIGFILE, "1");
    }

    /** From the launcher to the category tab; with a store, the user comes back once so the home tab resolves it. */
    private ClassFragment openTab(boolean store) {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TestSupport.idleUntil(() -> shadowOf(launch).peekNextStartedActivity() != null);
        // c and controller get the same controller: the field for tearDown, the local for the
        // calls below.
        ActivityController<MainActivity> c = controller = Robolectric.buildActivity(MainActivity.class, shadowOf(launch).getNextStartedActivity()).setup();
        main = c.get();
        if (store) {
            // With a store, the pause and resume makes the home tab fill in the store id before
            // the category tab opens.
            c.pause().resume();
            TestSupport.idleUntil(() -> !BaseApplication.getMerId().equals(""));
        }
        main.changeToClassFragment();
        TestSupport.idleUntil(() -> tab() != null && tab().getView() != null);
        if (store) {
            // The first goods page must be bound before settle lets any later answers arrive.
            frames(() -> goods(tab()).getAdapter() != null && goods(tab()).getAdapter().getItemCount() > 0);
            TestSupport.settle();
        }
        return tab();
    }

    private ClassFragment tab() {
        // Looked up by the R.string.classes tag, so it is null until MainActivity has added the
        // fragment.
        return (ClassFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.classes));
    }

    private static RecyclerView goods(ClassFragment f) {
        return f.getView().findViewById(R.id.rvRight);
    }

    /** Row {@code position} as the adapter binds it (also for rows scrolled out of sight). */
    private static View row(RecyclerView rv, int position) {
        // Each call creates a new holder that is not attached to rv, so it works for any position,
        // whatever the scroll state.
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<String> column(RecyclerView rv, int id) {
        // Binds one fresh holder per adapter position, in order, so the result matches the adapter
        // rather than what is on screen.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(text(row(rv, i), id));
        }
        return out;
    }

    /** Waits until the goods list shows exactly these names, in this order. */
    private static void shows(ClassFragment f, String... names) {
        // List equality checks both order and count.
        frames(() -> column(goods(f), R.id.tvGoodName).equals(List.of(names)));
    }

    private static void click(View parent, int id) {
        // performClick returns false when the view has no click listener, so a view that ignores
        // taps fails here.
        assertTrue(parent.findViewById(id).performClick());
    }

    @Test
    public void categoryTreeAndTheGoodsOfAType() {
        ClassFragment f = openTab(true);
        RecyclerView left = f.getView().findViewById(R.id.rvLeft);
        RecyclerView two = f.getView().findViewById(R.id.rvGoodType);
        // Four first-level types on the left, and four second-level chips, the first being 全部.
        assertEquals(4, left.getAdapter().getItemCount());
        assertEquals(List.of("全部", "时令水果", "蔬菜蛋品", "粮油米面"), column(two, R.id.tvTypeName));
        assertEquals(7, goods(f).getAdapter().getItemCount());
        TestSupport.screenshot(main, "category");
        // The private goodList field is read by reflection, so the test can edit a shown good and
        // rebind it.
        List<GoodResult.GoodListResult> shown = ReflectionHelpers.getField(f, "goodList");
        RecyclerView.ViewHolder h = goods(f).getAdapter().createViewHolder(goods(f), 0);
        goods(f).getAdapter().bindViewHolder(h, 0);   // 红富士苹果, on offer: its retail price struck through
        assertEquals("¥6.8", text(h.itemView, R.id.tvOldPrice));
        goods(f).getAdapter().bindViewHolder(h, 1);   // the same row reused for a good not on offer
        assertEquals("", text(h.itemView, R.id.tvOldPrice));
        shown.get(0).setRetailPrice("0");   // an offer on a good whose retail price is 0 has no rate to show
        goods(f).getAdapter().bindViewHolder(h, 0);
        assertEquals(View.GONE, h.itemView.findViewById(R.id.tvGoodAct).getVisibility());
        GoodtypeResult.GoodTypeOne fruit = new GoodtypeResult.GoodTypeOne();
        fruit.setTypeName("生鲜水果");   // the list-view form of the first-level types names its rows
        assertEquals("生鲜水果", text(new GoodTypeListAdapter(List.of(fruit), main).getView(0, null, left), R.id.tvGoodtype));
        goods(f).scrollToPosition(6); // the end of the list asks for the next page
        // The scroll to the last of the 7 goods moves the page index from 0 to 1.
        frames(() -> f.index == 1);
        TestSupport.settle(); // each choice is made once the answers to the last one are in

        click(row(two, 2), R.id.tvTypeName);
        // Chip 2 filters to two goods. Choosing 全部 again brings back all 7.
        shows(f, "西红柿 500g", "鲜鸡蛋 10枚");
        TestSupport.settle(); // the short list's next page, if already asked for, is answered before the next choice
        click(row(two, 0), R.id.tvTypeName);
        frames(() -> goods(f).getAdapter().getItemCount() == 7);

        click(row(left, 3), R.id.llParent);
        frames(() -> goods(f).getAdapter().getItemCount() == 4);
        assertEquals(List.of("全部", "纸品清洁", "个人护理"), column(two, R.id.tvTypeName));
        // Left row 3 shows four goods and three chips, and sets oneTypeId to "4".
        assertEquals("4", f.oneTypeId);
    }

    @Test
    public void aFailedPageIsAskedForAgainAndANextPageLeavesTheListInPlace() {
        ClassFragment f = openTab(true);
        RecyclerView list = goods(f);
        // The failing page shows the worongnet toast and leaves index at 0, so the same page is
        // asked for again.
        TestSupport.goOffline();
        list.scrollToPosition(6); // the end of the list asks for the next page, which fails
        frames(() -> main.getString(R.string.worongnet).equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.settle();
        assertEquals(0, f.index);
        TestSupport.startServer();
        list.scrollBy(0, -50);
        // Scrolling back a little and then to the end again asks for that page once the server is
        // back, moving index to 1.
        list.scrollBy(0, 50); // at the end again: the same page is asked for
        assertEquals(1, f.index);
        TestSupport.settle();
        frames(() -> !list.isLayoutRequested());
        // The first visible position stays above 0 and the count stays 7, so the new page left the
        // list where it was.
        assertTrue(((GridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0); // still at the end
        assertEquals(7, list.getAdapter().getItemCount());
    }

    /** Leaves the screen alone for 3 s, every request it makes answered before the next frame. */
    private static void rest() {
        // 150 rounds of 20 ms make 3 s, with answers settled after each round.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            TestSupport.settle();
        }
    }

    @Test
    public void aShortListStaysAtItsPageAndGoodsAndTheGridComesToRest() {
        ClassFragment f = openTab(true);
        RecyclerView two = f.getView().findViewById(R.id.rvGoodType);
        click(row(f.getView().findViewById(R.id.rvLeft), 2), R.id.llParent);
        // Left row 2 gives the four chips named here. Chip 3 narrows the list to one good.
        frames(() -> column(two, R.id.tvTypeName).equals(List.of("全部", "饮料饮用水", "牛奶乳品", "啤酒")));
        TestSupport.settle(); // 酒水饮料's own goods are answered before the chip is tapped
        click(row(two, 3), R.id.tvTypeName);
        shows(f, "青岛啤酒 500ml");
        rest();
        assertEquals(1, f.index);   // page 1 was empty: no page is asked for after it
        assertEquals(List.of("青岛啤酒 500ml"), column(goods(f), R.id.tvGoodName));
        // Over 50 frames the grid keeps the full height of llBody, so nothing keeps animating.
        assertEquals(Collections.nCopies(50, f.llBody.getHeight()), gridHeights(f, 50));

        click(row(two, 0), R.id.tvTypeName);
        rest();
        click(f.getView(), R.id.llBrand);
        RecyclerView brands = f.popupWindowBrand.getContentView().findViewById(R.id.brand_gv);
        frames(() -> brands.getAdapter() != null);
        // Picking the second brand sets the brand label and keeps the list on page 1 after the
        // rest.
        click(row(brands, 1), R.id.tvTypeName);
        rest();
        assertEquals("蒙牛", text(f.getView(), R.id.tvBrand));
        assertEquals(List.of("蒙牛纯牛奶 250ml", "蒙牛特仑苏 250ml*12"), column(goods(f), R.id.tvGoodName));
        assertEquals(1, f.index);
    }

    /** Runs {@code count} frames, one per vsync as on a phone, and returns the grid's height after each. */
    private static List<Integer> gridHeights(ClassFragment f, int count) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            out.add(f.llBody.getHeight());
        }
        return out;
    }

    @Test
    public void theGridFollowsTheScrollOnceAndANewChoiceReplacesTheList() {
        ClassFragment f = openTab(true);
        ShadowChoreographer.setPaused(true); // frames one per vsync: animations take their time
        rest();
        RecyclerView list = goods(f);
        // The grid height before any scroll, which every later frame is compared with.
        int height = f.llBody.getHeight();
        assertTrue(height > 0);
        list.scrollBy(0, 100);
        List<Integer> heights = gridHeights(f, 10);
        list.scrollBy(0, -100);
        heights.addAll(gridHeights(f, 40));
        assertEquals(Collections.nCopies(50, height), heights); // a small scroll leaves the grid as it is

        synchronized (TestSupport.startServer()) { // the next page, asked for at the end, is answered once back at the top
            list.scrollBy(0, 500);
            gridHeights(f, 40);
            // After a 500 px scroll the grid is folded (llBody gone) and the tvType row shows
            // instead.
            assertEquals(View.GONE, f.llBody.getVisibility());
            assertEquals(View.VISIBLE, f.tvType.getVisibility());
            list.scrollBy(0, -500);
            heights = gridHeights(f, 40);
        }
        TestSupport.settle();
        heights.addAll(gridHeights(f, 40));
        // The two runs of 40 frames give 80 heights. The last, at index 79, must be the full
        // height again.
        assertEquals(height, (int) heights.get(79));
        for (int i = 1; i < heights.size(); i++) {
            assertTrue("frame " + i + ": " + heights, heights.get(i) >= heights.get(i - 1)); // expands once, then stays
        }

        RecyclerView two = f.getView().findViewById(R.id.rvGoodType);
        click(row(f.getView().findViewById(R.id.rvLeft), 2), R.id.llParent);
        rest();
        click(row(two, 1), R.id.tvTypeName);
        TestSupport.settle(); // answered; applied after the next frame, which the new chip asked for
        // Chip 1 of left row 2 gives these four goods in this order.
        List<String> soft = List.of("可口可乐 330ml", "雪碧 330ml", "芬达 330ml", "农夫山泉 550ml");
        TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            return column(list, R.id.tvGoodName).equals(soft); // the short list is laid out a frame later
        });
        click(row(two, 0), R.id.tvTypeName); // 全部, before that frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        rest();
        // Tapping 全部 before the short list's frame must end with the full list of seven. The later
        // choice replaces the earlier list.
        assertEquals(List.of("可口可乐 330ml", "雪碧 330ml", "芬达 330ml", "蒙牛纯牛奶 250ml", "蒙牛特仑苏 250ml*12",
                "青岛啤酒 500ml", "农夫山泉 550ml"), column(list, R.id.tvGoodName));
    }

    @Test
    public void aTypeTappedWhileTheGridIsFoldedOpensItsGrid() {
        ClassFragment f = openTab(true);
        ShadowChoreographer.setPaused(true); // frames one per vsync: animations take their time
        rest();
        int height = f.llBody.getHeight();
        // The list scrolls 500 px, far enough to fold the grid.
        goods(f).scrollBy(0, 500); // the grid folds; the next page, asked for at the end, is answered
        rest();
        assertEquals(View.GONE, f.llBody.getVisibility());
        click(row(f.getView().findViewById(R.id.rvLeft), 2), R.id.llParent);
        rest();
        assertEquals(View.VISIBLE, f.llBody.getVisibility());
        // Tapping a left-hand type while folded shows llBody again at its first height.
        assertEquals(height, f.llBody.getHeight()); // 酒水饮料's four chips take two rows too
    }

    @Test
    public void sortsRestartFromTheFirstPageAndColumnsAreKept() {
        ClassFragment f = openTab(true);
        // With index set as if a later page were loaded, a sort has to restart from the first
        // page.
        f.index = 1; // as after a later page was loaded
        click(f.getView(), R.id.llPrice);
        shows(f, "五常大米 5kg", "阳光玫瑰葡萄 500g", "精品车厘子 250g", "鲜鸡蛋 10枚", "红富士苹果 500g", "海南香蕉 500g", "西红柿 500g");
        click(f.getView(), R.id.llPrice);
        // A second tap on price reverses the order, bringing 西红柿 500g to the top.
        frames(() -> column(goods(f), R.id.tvGoodName).get(0).equals("西红柿 500g"));
        click(f.getView(), R.id.llSales);
        frames(() -> column(goods(f), R.id.tvGoodName).get(0).equals("红富士苹果 500g"));
        // Sorting by sales puts the good with 320 sold first, with its count in the row.
        assertEquals("月销量 : 320", text(row(goods(f), 0), R.id.tvSalesCount));

        f.index = 1; // as after a later page was loaded
        click(f.getView(), R.id.ivQieHuan);
        frames(() -> ((GridLayoutManager) goods(f).getLayoutManager()).getSpanCount() == 2);
        // The two-column choice is stored in shared preferences as adapterType 2, and the grid
        // gets two spans.
        assertEquals(2, Utils.getSpUtils().getInt("adapterType", 1));
        // two goods side by side
        assertEquals(1, ((GridLayoutManager) goods(f).getLayoutManager()).getSpanSizeLookup().getSpanSize(0));
        TestSupport.screenshot(main, "category-two-columns");
    }

    @Test
    public void brandPopupFiltersTheGoods() {
        ClassFragment f = openTab(true);
        click(f.getView(), R.id.llBrand);
        assertTrue(f.popupWindowBrand.isShowing());
        RecyclerView brands = f.popupWindowBrand.getContentView().findViewById(R.id.brand_gv);
        frames(() -> brands.getAdapter() != null);
        // The store has two brands and no "more" button, since tvMore is gone.
        assertEquals(List.of("鲜果园", "五常"), column(brands, R.id.tvTypeName));
        assertEquals(View.GONE, f.popupWindowBrand.getContentView().findViewById(R.id.tvMore).getVisibility());

        click(row(brands, 1), R.id.tvTypeName);
        // Picking a brand closes the popup, names the brand in tvBrand and filters the goods to
        // it.
        assertFalse(f.popupWindowBrand.isShowing());
        assertEquals("五常", text(f.getView(), R.id.tvBrand));
        shows(f, "五常大米 5kg");
    }

    @Test
    public void addRemoveQuickViewAndBadge() {
        TestSupport.login("13800000071", "123456");
        ClassFragment f = openTab(true);
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The number of decor children before the add, so the extra layer from the add can be
        // counted.
        int layers = decor.getChildCount();
        frames(() -> goods(f).findViewHolderForAdapterPosition(0) != null);
        View first = goods(f).findViewHolderForAdapterPosition(0).itemView;
        String name = text(first, R.id.tvGoodName);
        click(first, R.id.ivAdd);
        frames(() -> "1".equals(main.tvGoodNum.getText().toString()));
        assertEquals(layers + 1, decor.getChildCount()); // the ball's layer
        // The row's own count follows the badge once the list is rebound.
        frames(() -> text(goods(f).findViewHolderForAdapterPosition(0).itemView, R.id.tvGoodNum).equals("1"));

        click(goods(f).findViewHolderForAdapterPosition(0).itemView, R.id.ivGood);
        PopupWindow quick = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(quick.isShowing());
        View q = quick.getContentView();
        assertEquals(name, text(q, R.id.tvGoodName));
        // The quick view opens on the same good with the same count. Its plus moves both the badge
        // and its own count.
        assertEquals("1", text(q, R.id.tvGoodNum));
        click(q, R.id.ivAdd);
        frames(() -> "2".equals(main.tvGoodNum.getText().toString()) && text(q, R.id.tvGoodNum).equals("2"));
        click(q, R.id.ivClose);
        assertFalse(quick.isShowing());

        View again = goods(f).findViewHolderForAdapterPosition(0).itemView;
        click(again, R.id.ivDel);
        frames(() -> "1".equals(main.tvGoodNum.getText().toString()));
        // Minus on the list row brings both the badge and the row back to 1.
        frames(() -> text(goods(f).findViewHolderForAdapterPosition(0).itemView, R.id.tvGoodNum).equals("1"));
    }

    @Test
    public void comingBackAfterACartOrStoreChangeReloadsFromTheFirstPage() {
        TestSupport.login("13800000073", "123456");
        ClassFragment f = openTab(true);
        click(row(goods(f), 0), R.id.ivAdd);
        frames(() -> "1".equals(main.tvGoodNum.getText().toString()));
        // The list moves to page 1 here, so the return below has to start again from the first
        // page.
        goods(f).scrollToPosition(6); // the end of the list asks for the next page
        frames(() -> f.index == 1);
        TestSupport.settle();

        main.changeToGoodCarFragment();
        String tag = main.getString(R.string.goodcar);
        frames(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        ListView cart = ((GoodCarFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).listview;
        frames(() -> cart.getChildCount() > 0);
        // One more of the same good, added in the cart tab, makes the badge 2.
        click(cart.getChildAt(0), R.id.ivAdd); // one more in the cart tab
        frames(() -> "2".equals(main.tvGoodNum.getText().toString()));
        TestSupport.settle();
        main.changeToClassFragment();
        // Back on the category tab, the first row shows the new count of 2.
        frames(() -> text(row(goods(f), 0), R.id.tvGoodNum).equals("2"));
        TestSupport.settle();

        click(row(f.getView().findViewById(R.id.rvLeft), 1), R.id.llParent);
        // Left row 1 lists a good only this store sells. The list moves to page 1 again before the
        // store changes.
        frames(() -> column(goods(f), R.id.tvGoodName).contains("全麦面包")); // sold by this store only
        TestSupport.settle();
        goods(f).scrollToPosition(5);
        frames(() -> f.index == 1);
        TestSupport.settle();
        ((TabHost) main.findViewById(R.id.mTabHost)).setCurrentTab(0);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.home));
        home.judge(31.26, 121.52, "阳光花园", ""); // a location fix in the other store's area
        // The store id changes to "2" once the home tab has judged the new location.
        TestSupport.idleUntil(() -> BaseApplication.getMerId().equals("2"));
        TestSupport.settle();
        main.changeToClassFragment();
        // The category tab now shows store 2's five goods from its first page.
        shows(f, "奥利奥夹心饼干", "奥利奥迷你装", "三只松鼠每日坚果", "三只松鼠碧根果", "乐事薯片 75g");
    }

    @Test
    public void withoutAStoreThePanelLeadsToTheAddresses() {
        ClassFragment f = openTab(false);
        // The queue is drained of everything started so far, so the next intent read is the one
        // from the tap.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.llNoMerId).getVisibility());
        // Without a store, the no-store panel shows and the type panel is hidden.
        assertEquals(View.GONE, f.getView().findViewById(R.id.llParentTwo).getVisibility());
        click(f.getView(), R.id.tvNoMerId);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), next.getComponent().getClassName());
        // The panel's button opens AddressActivity with WHEREFROM 1, and search opens
        // SearchActivity.
        assertEquals(1, next.getIntExtra("WHEREFROM", 0));
        click(f.getView(), R.id.ivSearch);
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void collageShowsTheGoodsOfTheChosenBand() {
        TestSupport.login("13800000072", "123456");
        // The store id is set directly, since this screen is built without going through the home
        // tab.
        BaseApplication.setMerId("1");
        CollageActivty a = Robolectric.buildActivity(CollageActivty.class).setup().get();
        RecyclerView bands = a.findViewById(R.id.rvTitle);
        RecyclerView list = a.findViewById(R.id.rvGood);
        frames(() -> bands.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(List.of("0-10元", "10-30元", "30-100元"), column(bands, R.id.tvPrice));
        assertInBand(list, 0, 10);

        click(row(bands, 1), R.id.rl);
        // Choosing the second band stores its lower bound "10" in minPrice. Its goods then fall in
        // [10, 30).
        assertEquals("10", a.minPrice);
        frames(() -> column(list, R.id.tvGoodName).contains("清风卷纸 10卷"));
        assertInBand(list, 10, 30);
        TestSupport.screenshot(a, "collage");

        frames(() -> list.findViewHolderForAdapterPosition(0) != null);
        click(list.findViewHolderForAdapterPosition(0).itemView, R.id.ivAdd);
        TextView badge = a.findViewById(R.id.tvGoodNum);
        // The badge shows 1 after plus on the first row, and hides again after minus.
        frames(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("1"));
        frames(() -> list.findViewHolderForAdapterPosition(0) != null);
        click(list.findViewHolderForAdapterPosition(0).itemView, R.id.ivDel);
        frames(() -> badge.getVisibility() == View.GONE);

        frames(() -> list.findViewHolderForAdapterPosition(0) != null);
        click(list.findViewHolderForAdapterPosition(0).itemView, R.id.ivGood);   // the quick view's stepper moves the badge too
        View quick = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(quick, R.id.ivAdd);
        frames(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("1"));
        click(quick, R.id.ivDel);
        frames(() -> badge.getVisibility() == View.GONE);

        List<GoodResult.GoodListResult> shown = ReflectionHelpers.getField(a, "goodList");
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(h, 0);   // its tag price struck through
        assertTrue(text(h.itemView, R.id.tvOldPrice).startsWith("¥"));
        // The second good's tag price is made equal to its retail price before rebinding, so no
        // old price is shown.
        shown.get(1).setAdvisePrice(shown.get(1).getRetailPrice());   // the same row reused for a good with no higher tag price
        list.getAdapter().bindViewHolder(h, 1);
        assertEquals("", text(h.itemView, R.id.tvOldPrice));
    }

    /**
     * The range is half-open, from min up to but not including max. The price is the row text
     * after its first character: "¥12.5" gives 12.5, which is in [10, 30), while "¥30" is not.
     */
    private static void assertInBand(RecyclerView list, double min, double max) {
        assertNotNull(list.getAdapter());
        assertTrue(list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View r = row(list, i);
            double price = Double.parseDouble(text(r, R.id.tvGoodPrice).substring(1));
            assertTrue(text(r, R.id.tvGoodName) + " " + price, price >= min && price < max);
        }
    }
}
