/*
 * Drives the shop's goods screens in Robolectric against the server that TestSupport starts: the
 * column page, the one-yuan page, the product page, search with its history, hot words and brand
 * filter, and the rush-buy page. Each test signs in a new user in signIn and opens an activity. It
 * taps rows reached through row, then waits with frames or settle until the asynchronous answer
 * has redrawn the view. Where a test reads the cart, cartQty asks the server directly instead of
 * the screen. HomeFragment.isOrderAgain is shared static state: signIn clears it and goesToCart
 * expects a tap on the badge to set it.
 */
package com.elneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elneza.app.activity.ChangePurchaseActivity;
import com.elneza.app.activity.CommodityDetailsActivity;
import com.elneza.app.activity.HomeOneAcrivity;
import com.elneza.app.activity.RushBuyActivity;
import com.elneza.app.activity.SearchActivity;
import com.elneza.app.adapter.RushBuyTitleAdapter;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.GoodCarListResult;
import com.elneza.app.bean.GoodResult;
import com.elneza.app.bean.HomePageResult;
import com.elneza.app.bean.HomeResult;
import com.elneza.app.fragment.HomeFragment;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.Utils;
import com.mcxtzhang.lib.AnimShopButton;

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
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/** Column page, one-yuan page, product page, search and rush buy against the stand-in shop server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsTest extends TestSupport {

    /**
     * Id returned by TestSupport.login for this test's account; cartQty sends it so the cart it
     * reads is this user's cart.
     */
    private String userId;

    @Before
    public void signIn() {
        TestSupport.startServer();
        // The phone number is "136" plus the last eight digits of nanoTime, zero-padded. For
        // example, a nanoTime ending in 00012345 gives 13600012345, so each run usually signs in a
        // different account with an empty cart.
        userId = TestSupport.login(String.format("136%08d", System.nanoTime() % 100000000L), "abc123");
        BaseApplication.setMerId("1");
        // A static flag outlives the previous test in the same JVM, so it is cleared here before
        // any test asserts that it turned true.
        HomeFragment.isOrderAgain = false;
    }

    private static View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the list first scrolls to it and then waits until a holder exists.
        rv.scrollToPosition(position);
        frames(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void click(View parent, int id) {
        assertTrue(parent.findViewById(id).performClick());
    }

    private static void waitText(View parent, int id, String expected) {
        frames(() -> expected.equals(text(parent, id)));
    }

    /** The cart badge (the goods rows have a tvGoodNum of their own). */
    private static View badge(Activity a) {
        // Goods rows carry their own tvGoodNum, so callers look up tvGoodNum under this container
        // to read the cart count and not a row's count.
        return a.findViewById(R.id.rlAdd);
    }

    private static PopupWindow popup() {
        // Returns whichever popup the application shadow saw last, so each call after a new popup
        // opens refers to that newer window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** This user's cart quantity of one goods, as the cart screen would load it. */
    private int cartQty(String goodsId) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userId", userId);
        map.put("merId", "1");
        // Built as an anonymous subclass so that GoodCarListResult stays in its generic superclass
        // signature.
        TestSupport.Result<GoodCarListResult> cart = new TestSupport.Result<GoodCarListResult>() { };
        NetApi.getGoodCarList(map, cart);
        int qty = 0;
        for (GoodCarListResult.ShoppingCartDOList line : cart.await().getShoppingCartDOList()) {
            // Goods ids are turned into strings before comparing with the argument. Several cart
            // lines for the same goods add up, and a goods with no line gives 0.
            qty += String.valueOf(line.getGoodsId()).equals(goodsId) ? line.getQuantity() : 0;
        }
        return qty;
    }

    private static void goesToCart(Activity a) {
        // Tapping the badge should close this screen and raise the flag that signIn cleared.
        click(a.getWindow().getDecorView(), R.id.rlAdd);
        assertTrue(a.isFinishing());
        assertTrue(HomeFragment.isOrderAgain);
    }

    @Test
    public void columnPageListsAddsRemovesPreviewsLoadsMoreAndGoesToCart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeOneAcrivity.class)
                .putExtra("rowId", "2").putExtra("colId", "1").putExtra("title", "水果生鲜");
        HomeOneAcrivity a = Robolectric.buildActivity(HomeOneAcrivity.class, intent).setup().get();
        View root = a.getWindow().getDecorView();
        RecyclerView rv = a.findViewById(R.id.rvActone);
        frames(() -> rv.getAdapter() != null);
        assertEquals("水果生鲜", text(root, R.id.tvTitle));
        assertEquals(View.GONE, a.findViewById(R.id.llLoading).getVisibility());
        assertEquals(1 + 7 + 1, rv.getAdapter().getItemCount()); // header, the column's 7 goods, footer

        // Position 0 is the header, so position 1 is the first goods.
        View first = row(rv, 1);
        String name = text(first, R.id.tvGoodName);
        click(first, R.id.ivAdd);
        waitText(badge(a), R.id.tvGoodNum, "1");
        // The row is looked up again because the add answer may have rebound the holders.
        click(row(rv, 1), R.id.ivDel);
        waitText(badge(a), R.id.tvGoodNum, "0");

        // Tapping the image opens a preview popup that shows the same goods name as the row.
        click(row(rv, 1), R.id.ivGood);
        assertTrue(popup().isShowing());
        assertEquals(name, text(popup().getContentView(), R.id.tvGoodName));
        popup().dismiss();
        TestSupport.screenshot(a, "goods-column");

        // twopage.do answers cumulatively: the next page holds the same 7 goods, so the list has ended
        rv.scrollBy(0, 100000);
        frames(() -> {
            View footer = rv.getLayoutManager().findViewByPosition(rv.getAdapter().getItemCount() - 1);
            return footer != null && "亲，我也是有底线的".equals(((TextView) footer).getText().toString());
        });
        // One further page was asked for and the page counter stays there once the end is reached.
        assertEquals(1, a.page);
        goesToCart(a);
    }

    @Test
    public void columnPageRefreshKeepsLoadingMoreAndAFailedPageCanBeAskedAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeOneAcrivity.class)
                .putExtra("rowId", "2").putExtra("colId", "1").putExtra("title", "水果生鲜");
        HomeOneAcrivity a = Robolectric.buildActivity(HomeOneAcrivity.class, intent).setup().get();
        LFRecyclerView rv = a.findViewById(R.id.rvActone);
        frames(() -> rv.getAdapter() != null);
        // With a header and 7 goods, adapter position 8 is the footer, which reads as load-more
        // here.
        assertEquals("查看更多", ((TextView) row(rv, 8)).getText().toString());
        // LFRecyclerView keeps its listener in a private field, so reflection reads it to call
        // onRefresh directly.
        java.lang.reflect.Field listener = LFRecyclerView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((LFRecyclerView.LFRecyclerViewListener) listener.get(rv)).onRefresh();   // as the pull gesture does
        settle();   // page 0 again, as many goods as before: the list is not taken to have ended
        assertEquals("查看更多", ((TextView) row(rv, 8)).getText().toString());

        // With the server down, the footer tap shows the loading text. After the failure it
        // returns to the load-more text and can be tapped again.
        TestSupport.goOffline();
        TextView footer = (TextView) row(rv, 8);
        footer.performClick();
        assertEquals("正在加载...", footer.getText().toString());
        frames(() -> "查看更多".equals(((TextView) row(rv, 8)).getText().toString()));
        // Once the server is back, the same footer tap loads the cumulative page and the footer
        // turns to the end text.
        TestSupport.startServer();
        row(rv, 8).performClick();
        frames(() -> "亲，我也是有底线的".equals(((TextView) row(rv, 8)).getText().toString()));
    }

    @Test
    public void columnPageShowsAnOfferOnlyOnGoodsThatHaveOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeOneAcrivity.class)
                .putExtra("rowId", "2").putExtra("colId", "3").putExtra("title", "酒水饮料");
        HomeOneAcrivity a = Robolectric.buildActivity(HomeOneAcrivity.class, intent).setup().get();
        RecyclerView rv = a.findViewById(R.id.rvActone);
        frames(() -> rv.getAdapter() != null);
        click(row(rv, 7), R.id.ivAdd);   // its answer redraws every row on the holders at hand
        waitText(badge(a), R.id.tvGoodNum, "1");
        // Waits until row 7 itself shows the quantity as well as the badge.
        frames(() -> text(row(rv, 7), R.id.tvGoodNum).equals("1"));
        // Only names starting with that brand prefix show tvGive. The name is the assert message,
        // so a failure names the row.
        for (int i = 1; i <= 7; i++) {
            View r = row(rv, i);
            String name = text(r, R.id.tvGoodName);
            assertEquals(name, name.startsWith("青岛啤酒") ? View.VISIBLE : View.GONE, r.findViewById(R.id.tvGive).getVisibility());
        }
    }

    @Test
    public void oneYuanPageListsAddsAndGoesToCart() {
        ChangePurchaseActivity a = Robolectric.buildActivity(ChangePurchaseActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rvFrist);
        frames(() -> rv.getAdapter() != null);
        // Unlike the column page, this list has no header or footer: two goods at positions 0 and
        // 1.
        assertEquals(2, rv.getAdapter().getItemCount());
        // Opening the page stores the one-yuan type id 99 in shared preferences.
        assertEquals(99, Utils.getSpUtils().getInt("onetypeId", 0));
        View first = row(rv, 0);
        assertEquals("一元抢购", text(first, R.id.tvGoodAct));
        // The remaining-stock text must carry a whole number between its fixed words.
        assertTrue(text(first, R.id.residue).matches("剩余\\d+个"));

        click(first, R.id.ivAdd);
        waitText(badge(a), R.id.tvGoodNum, "1");
        // Goods 121 is the one added from the first row.
        assertEquals(1, cartQty("121"));
        TestSupport.screenshot(a, "goods-one-yuan");
        goesToCart(a);
    }

    @Test
    public void productPageCountsTotalOpensDetailsAndGoesToCart() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("merId", "1");
        map.put("userId", userId);
        TestSupport.Result<HomePageResult> home = new TestSupport.Result<HomePageResult>() { };
        NetApi.homePage(map, home);
        HomeResult.GoodListResult good = null;
        // The loop overwrites good on every match, so the last banner of clicktype 03 wins.
        for (HomePageResult.One banner : home.await().getOne()) {
            good = "03".equals(banner.getClicktype()) ? banner.getGoods() : good;
        }
        // the banner of clicktype 03 opens the product page with its goods, as HomeFragment does
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailsActivity.class).putExtra("good", good);
        CommodityDetailsActivity a = Robolectric.buildActivity(CommodityDetailsActivity.class, intent).setup().get();
        View root = a.getWindow().getDecorView();
        assertEquals(good.getGoodsName(), text(root, R.id.tvGoodName));
        // Before anything is added, the no-goods hint shows and the checkout tap leaves the page
        // open.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvNoGood).getVisibility());
        click(root, R.id.tvToMoney);
        assertFalse(a.isFinishing()); // nothing to check out yet

        // The unit price is the discount when the goods has exactly one discount entry, otherwise
        // the retail price. With a discount of "1.5", two taps on the plus child give BigDecimal
        // "3.0", and one tap on the minus child returns to "1.5".
        BigDecimal unit = new BigDecimal(good.getActivityDiscountList().size() == 1
                ? good.getActivityDiscountList().get(0).getDiscount() : good.getRetailPrice());
        AnimShopButton button = a.findViewById(R.id.animShopButton);
        // Child 2 of AnimShopButton acts as plus and child 0 as minus, as the price changes below
        // show.
        button.getChildAt(2).performClick();
        button.getChildAt(2).performClick();
        waitText(root, R.id.tvGoodsPrice, unit.multiply(new BigDecimal(2)).toString());
        button.getChildAt(0).performClick();
        waitText(root, R.id.tvGoodsPrice, unit.toString());
        assertEquals(1, cartQty(good.getGoodsId()));
        TestSupport.goOffline();   // a step the cart did not take is taken back, with a word why
        button.getChildAt(2).performClick();
        settle();
        // Offline, the plus tap is undone on the button, so the count stays at 1, and the toast
        // shows the network-error string.
        assertEquals(1, button.getCount());
        assertEquals(a.getString(R.string.worongnet), ShadowToast.getTextOfLatestToast());
        button.getChildAt(0).performClick();
        settle();
        assertEquals(1, button.getCount());
        TestSupport.startServer();
        // The offline taps never reached the server, so the cart still holds 1.
        assertEquals(1, cartQty(good.getGoodsId()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.llBody).getVisibility());
        TestSupport.screenshot(a, "goods-product");

        // drag the goods page up at its end: the details part opens and the hint turns
        ViewGroup slide = a.findViewById(R.id.slidedetails);
        frames(() -> slide.getHeight() > 0);
        // The inner goods part is scrolled to its end first, so the upward drag is passed on to
        // open the details part.
        slide.getChildAt(0).scrollTo(0, 100000);
        // The drag starts at 80% of the height and ends at 20%. Every event shares the timestamp
        // t, and step[0] holds the action code cast back to int.
        float x = slide.getWidth() / 2f;
        float y = slide.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        for (float[] step : new float[][]{{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y - 100},
                {MotionEvent.ACTION_MOVE, y * 0.2f}, {MotionEvent.ACTION_UP, y * 0.2f}}) {
            slide.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) step[0], x, step[1], 0));
        }
        waitText(root, R.id.tvMore, "向下拖动，查看商品详情");

        // Now that the cart holds the goods, checkout closes the page and raises the cart flag.
        click(root, R.id.tvToMoney);
        assertTrue(a.isFinishing());
        assertTrue(HomeFragment.isOrderAgain);

        Utils.getSpUtils().put("userId", "");   // signed out: the server refuses the add
        // The same intent is reused, so the page opens on the same goods for a user with no id.
        CommodityDetailsActivity out = Robolectric.buildActivity(CommodityDetailsActivity.class, intent).setup().get();
        AnimShopButton outButton = out.findViewById(R.id.animShopButton);
        outButton.getChildAt(2).performClick();
        settle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The refused add is undone, so the button keeps the quantity that came with the goods in
        // the intent.
        assertEquals(good.getQuantity(), outButton.getCount());
    }

    private static SearchActivity openSearch() {
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /** Goods rows shown now: the wrapper's count less its header and footer. */
    private static int shown(RecyclerView rv) {
        // The adapter wraps the goods with one header and one footer. For example, a count of 22
        // means 20 goods.
        return rv.getAdapter().getItemCount() - 2;
    }

    @Test
    public void searchPagesThenSortsByPriceAndSalesFromPageOne() {
        // History is cleared so that earlier tests' searches do not show.
        Utils.getSpUtils().put("historySearchList", "");
        SearchActivity a = openSearch();
        RecyclerView rv = a.findViewById(R.id.rvRight);
        click(a.getWindow().getDecorView(), R.id.tvSearch); // empty keyword: every goods of the store
        frames(() -> rv.getAdapter() != null && rv.isShown());
        // Once results show, the history and hot-word area is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.scrollView).getVisibility());
        assertEquals(20, shown(rv));
        // The first page holds 20 goods. The next page adds 4, for 24, and a further scroll only
        // raises the no-more toast.
        rv.scrollBy(0, 100000);
        frames(() -> shown(rv) == 24);
        rv.scrollBy(0, 100000);
        frames(() -> "暂无更多".equals(ShadowToast.getTextOfLatestToast()));
        click(a.getWindow().getDecorView(), R.id.tvSearch);   // searched again: page 0 replaces the list
        frames(() -> shown(rv) == 20);

        // a new sort starts again at page 0 instead of asking for the page after the last one
        View root = a.getWindow().getDecorView();
        // Price and sales share one order flag. The first tap on price flips it from asc to desc,
        // so a later tap on sales flips it back to asc.
        click(root, R.id.llPrice); // order asc -> desc: dearest first
        frames(() -> rv.getAdapter().getItemCount() == 1 + 20 + 1);
        frames(() -> text(row(rv, 1), R.id.tvGoodName).startsWith("蒙牛特仑苏"));
        click(root, R.id.llSales); // the shared order flips to asc: least sold first
        frames(() -> text(row(rv, 1), R.id.tvGoodName).startsWith("奥利奥迷你装"));
        click(root, R.id.llSales);
        frames(() -> text(row(rv, 1), R.id.tvGoodName).startsWith("农夫山泉"));
        assertEquals(20, shown(rv));
    }

    @Test
    public void searchByKeywordFiltersByBrandAndAddsRemovesPreviewsAndGoesToCart() {
        SearchActivity a = openSearch();
        View root = a.getWindow().getDecorView();
        RecyclerView rv = a.findViewById(R.id.rvRight);
        a.etSearch.setText("奥利奥");
        click(root, R.id.tvSearch);
        frames(() -> rv.getAdapter() != null && rv.isShown() && shown(rv) == 2);
        // Reads the activity's private goods list so that one item's prices can be changed under
        // the adapter.
        List<GoodResult.GoodListResult> found = ReflectionHelpers.getField(a, "goodList");
        // A holder is created outside the list so that one holder can be bound twice in a row.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(1));
        rv.getAdapter().bindViewHolder(h, 1);   // its tag price struck through
        assertEquals("¥11.5", text(h.itemView, R.id.tvOldPrice));
        // goodList index 1 is adapter position 2 because of the header. Setting its advise price
        // equal to its retail price should leave the reused holder's old-price text empty.
        found.get(1).setAdvisePrice(found.get(1).getRetailPrice());   // the same row reused for a good with no higher tag price
        rv.getAdapter().bindViewHolder(h, 2);
        assertEquals("", text(h.itemView, R.id.tvOldPrice));

        String goodsId = "106"; // 奥利奥夹心饼干 comes first
        click(row(rv, 1), R.id.ivAdd);
        waitText(badge(a), R.id.tvGoodNum, "1");
        assertEquals("1", text(row(rv, 1), R.id.tvGoodNum));
        click(row(rv, 1), R.id.ivDel);
        waitText(badge(a), R.id.tvGoodNum, "0");
        assertEquals(0, cartQty(goodsId));

        click(row(rv, 1), R.id.ivGood); // quick view with its own stepper
        // The quick view has its own stepper. Its taps reach the cart and also update the page
        // badge.
        View quick = popup().getContentView();
        click(quick, R.id.ivAdd);
        waitText(quick, R.id.tvGoodNum, "1");
        assertEquals(1, cartQty(goodsId));
        waitText(badge(a), R.id.tvGoodNum, "1");   // the badge follows the quick view's stepper
        click(quick, R.id.ivDel);
        waitText(badge(a), R.id.tvGoodNum, "0");
        popup().dismiss();

        // An empty keyword brings back the whole store before filtering by brand.
        a.etSearch.setText("");
        click(root, R.id.tvSearch);
        frames(() -> shown(rv) == 20);
        click(root, R.id.llBrand);
        RecyclerView brands = popup().getContentView().findViewById(R.id.brand_gv);
        // Waits for all 12 brand rows.
        frames(() -> brands.getAdapter() != null && brands.getAdapter().getItemCount() == 12);
        View brand = null;
        // The loop stops only when a row with that name is found.
        for (int i = 0; brand == null; i++) {
            brand = "三只松鼠".equals(text(row(brands, i), R.id.tvTypeName)) ? row(brands, i) : null;
        }
        click(brand, R.id.tvTypeName);
        // Picking a brand closes the popup, sets the brand label and narrows the list to that
        // brand's 2 goods.
        assertFalse(popup().isShowing());
        assertEquals("三只松鼠", text(root, R.id.tvBrand));
        frames(() -> shown(rv) == 2 && text(row(rv, 1), R.id.tvGoodName).startsWith("三只松鼠"));
        TestSupport.screenshot(a, "goods-search");
        goesToCart(a);
    }

    @Test
    public void searchHistorySearchesAgainDeletesOneAtATimeAndClears() {
        Utils.getSpUtils().put("historySearchList", "");
        SearchActivity a = openSearch();
        RecyclerView rv = a.findViewById(R.id.rvRight);
        for (String word : new String[]{"可乐", "牛奶"}) {
            a.etSearch.setText(word);
            click(a.getWindow().getDecorView(), R.id.tvSearch);
            frames(() -> Utils.getSpUtils().getString("historySearchList").endsWith(word));
        }
        // History is stored as one comma-joined string in search order.
        assertEquals("可乐,牛奶", Utils.getSpUtils().getString("historySearchList"));

        // A new search page is opened so that it reads the stored history.
        a = openSearch();
        RecyclerView history = a.findViewById(R.id.rvHistory);
        assertEquals(View.VISIBLE, a.findViewById(R.id.llHistory).getVisibility());
        TestSupport.screenshot(a, "goods-search-history");
        // Each delete removes the first entry. When the last one goes, the stored string is empty
        // and the history block hides.
        click(row(history, 0), R.id.ivClear); // delete "可乐": "牛奶" must stay
        assertEquals("牛奶", Utils.getSpUtils().getString("historySearchList"));
        click(row(history, 0), R.id.ivClear);
        assertEquals("", Utils.getSpUtils().getString("historySearchList"));
        assertEquals(View.GONE, a.findViewById(R.id.llHistory).getVisibility());
        a.etSearch.setText("雪碧"); // deleted words do not come back with the next search
        click(a.getWindow().getDecorView(), R.id.tvSearch);
        frames(() -> !Utils.getSpUtils().getString("historySearchList").isEmpty());
        assertEquals("雪碧", Utils.getSpUtils().getString("historySearchList"));

        a = openSearch();
        // New locals are needed here because a is reassigned and only effectively final variables
        // can be used inside the lambdas.
        SearchActivity again = a;
        RecyclerView rvAgain = a.findViewById(R.id.rvRight);
        // Tapping a history word puts it in the search box and runs the search, which finds one
        // goods.
        click(row((RecyclerView) a.findViewById(R.id.rvHistory), 0), R.id.tvSearchName);
        frames(() -> rvAgain.getAdapter() != null && shown(rvAgain) == 1);
        assertEquals("雪碧", again.etSearch.getText().toString());
        // Clearing removes every stored word at once.
        click(a.getWindow().getDecorView(), R.id.tvClearHistory);
        assertEquals("", Utils.getSpUtils().getString("historySearchList"));
        assertEquals(View.GONE, a.findViewById(R.id.llHistory).getVisibility());
    }

    @Test
    public void hotWordsAreSearchedWhenTapped() {
        SearchActivity a = openSearch();
        RecyclerView hot = a.findViewById(R.id.rv_hot);
        RecyclerView rv = a.findViewById(R.id.rvRight);
        frames(() -> hot.getAdapter() != null);
        View word = row(hot, 0);
        String text = text(word, R.id.tvTypeName);
        click(word, R.id.tvTypeName);
        // Tapping a hot word fills the search box, and the first result's name contains that word.
        assertEquals(text, a.etSearch.getText().toString());
        frames(() -> rv.getAdapter() != null && shown(rv) > 0);
        assertTrue(text(row(rv, 1), R.id.tvGoodName).contains(text));
    }

    @Test
    public void rushBuyShowsSlotsBuysNowAndSetsAndCancelsReminders() {
        ActivityController<RushBuyActivity> c = Robolectric.buildActivity(RushBuyActivity.class).setup();
        RushBuyActivity a = c.get();
        RecyclerView slots = a.findViewById(R.id.timeRecyclerview);
        RecyclerView goods = a.findViewById(R.id.recyclerView);
        frames(() -> slots.getAdapter() != null && goods.getAdapter() != null);
        // RushBuyTitleAdapter.now is a static index of the slot that is on sale, among 12 slots.
        assertEquals(12, slots.getAdapter().getItemCount());
        int now = RushBuyTitleAdapter.now;
        assertEquals("抢购中", text(row(slots, now), R.id.tvState));
        assertEquals("抢购中 先下单先得哦~", text(a.getWindow().getDecorView(), R.id.tvType));
        assertEquals("去抢购", text(row(goods, 0), R.id.tvGoodBuy));
        // The countdown text appears once the timer has run at least once.
        frames(() -> text(a.getWindow().getDecorView(), R.id.tvMore).startsWith("距结束"));
        TestSupport.screenshot(a, "goods-rush-buy");

        // The modulo wraps the last slot round to the first. For example, now = 11 gives 0.
        int other = (now + 1) % 12; // a slot that is not on sale: reminders instead of buying
        click(row(slots, other), R.id.rl);
        frames(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0
                && "设置提醒".equals(text(row(goods, 0), R.id.tvGoodBuy)));
        // Each tap toggles the reminder, and the button text follows the answer.
        click(row(goods, 0), R.id.tvGoodBuy);
        frames(() -> "取消提醒".equals(text(row(goods, 0), R.id.tvGoodBuy))); // the answer rebinds the item's row
        click(row(goods, 0), R.id.tvGoodBuy);
        frames(() -> "设置提醒".equals(text(row(goods, 0), R.id.tvGoodBuy)));
        assertEquals("已取消提醒", ShadowToast.getTextOfLatestToast());

        click(row(slots, now), R.id.rl);
        frames(() -> "去抢购".equals(text(row(goods, 0), R.id.tvGoodBuy)));
        // Buying in the slot on sale adds to the cart, shows the success toast and closes the page
        // with the cart flag raised.
        click(row(goods, 0), R.id.tvGoodBuy);
        frames(a::isFinishing);
        assertEquals("添加购物车成功", ShadowToast.getTextOfLatestToast());
        assertTrue(HomeFragment.isOrderAgain);
        c.destroy(); // stops the countdown thread
    }

    /** The countdown threads now running. */
    private static Set<Thread> countdowns() {
        // A thread is counted when any frame of its current stack belongs to
        // RushBuyActivity$MyThread. The set counts each thread once, however many such frames it
        // has.
        Set<Thread> found = new HashSet<>();
        Thread.getAllStackTraces().forEach((t, stack) -> {
            for (StackTraceElement f : stack) {
                if (f.getClassName().equals(RushBuyActivity.class.getName() + "$MyThread")) {
                    found.add(t);
                }
            }
        });
        return found;
    }

    @Test
    public void rushBuyRefreshKeepsTheChosenSlotAndOverlappingLoadsKeepOneCountdown() {
        // Countdown threads that were already running are recorded so that only this test's
        // threads are counted.
        Set<Thread> before = countdowns();
        ActivityController<RushBuyActivity> c = Robolectric.buildActivity(RushBuyActivity.class).setup();
        RushBuyActivity a = c.get();
        RecyclerView slots = a.findViewById(R.id.timeRecyclerview);
        frames(() -> slots.getAdapter() != null && ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter() != null);
        int now = RushBuyTitleAdapter.now;
        View root = a.getWindow().getDecorView();
        // If now is 0 this picks slot 1, otherwise slot now. For example, now = 5 gives 5.
        click(row(slots, now == 0 ? 1 : now), R.id.rl);   // a slot other than the first
        String banner = text(root, R.id.tvType);
        settle();
        a.onRefresh();   // as the pull gesture does
        // The refresh must keep the banner of the slot that was chosen.
        assertEquals(banner, text(root, R.id.tvType));
        settle();

        View onSale = row(slots, now);
        click(onSale, R.id.rl);   // two loads of the slot on sale, the second before the first's answer
        click(onSale, R.id.rl);
        settle();
        // After two loads of the same slot, exactly one new countdown thread should be left
        // running.
        idleUntil(() -> {
            Set<Thread> running = countdowns();
            running.removeAll(before);
            return running.size() == 1;
        });
        // Destroying the activity stops its countdown thread, so it does not carry over into later
        // tests.
        c.destroy();
    }
}
