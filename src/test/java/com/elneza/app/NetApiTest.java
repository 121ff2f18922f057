/*
 * Tests each group of NetApi endpoints against the ShopServer that TestSupport starts, as a newly
 * registered user logged in by setUp. call builds an ordered parameter map from key/value pairs,
 * passes it to a NetApi method reference with a Result callback, and blocks on Result.await. Calls
 * within a test build on the server state that earlier calls left, such as cart lines, addresses,
 * orders, points and coupons. The server handle is used directly for steps with no client call,
 * such as reading an SMS code or marking an order paid.
 */
package com.elneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elneza.app.TestSupport.Result;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.AddressResult;
import com.elneza.app.bean.BrandListDOResult;
import com.elneza.app.bean.BuildingReault;
import com.elneza.app.bean.ChangePurchaseBean;
import com.elneza.app.bean.CodeResult;
import com.elneza.app.bean.CommunityResult;
import com.elneza.app.bean.DelAddressResult;
import com.elneza.app.bean.DrawBean;
import com.elneza.app.bean.ForgetPwdResult;
import com.elneza.app.bean.GoodCarListResult;
import com.elneza.app.bean.GoodResult;
import com.elneza.app.bean.GoodtypeResult;
import com.elneza.app.bean.GotoPayResult;
import com.elneza.app.bean.HomePageResult;
import com.elneza.app.bean.HomePopupBean;
import com.elneza.app.bean.HomeTwoResult;
import com.elneza.app.bean.HotSearchBean;
import com.elneza.app.bean.IntegralGoodList;
import com.elneza.app.bean.IntegralOrderBean;
import com.elneza.app.bean.LoginResults;
import com.elneza.app.bean.MineResult;
import com.elneza.app.bean.OrderListResult;
import com.elneza.app.bean.PayResult;
import com.elneza.app.bean.RecordExchangeBean;
import com.elneza.app.bean.RedPackageResult;
import com.elneza.app.bean.RegisterResult;
import com.elneza.app.bean.RushBoyResult;
import com.elneza.app.bean.ShowBuriedResult;
import com.elneza.app.bean.TimeListResult;
import com.elneza.app.bean.TixingResult;
import com.elneza.app.bean.TodayAllIncomeBean;
import com.elneza.app.bean.UpdatePoints;
import com.elneza.app.bean.UserInfoResult;
import com.elneza.app.bean.UserResult;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.net.UpLoadPoint;
import com.elneza.app.utils.Utils;
import com.elneza.gmylibrary.utils.FileLocalCache;
import com.elneza.stubs.ShopServer;

import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.function.BiConsumer;

/** Each endpoint group of NetApi against the stand-in shop server, with state carried from call to call. */
@RunWith(RobolectricTestRunner.class)
public class NetApiTest extends TestSupport {
    /**
     * Kept so tests can read the last SMS code sent and mark orders paid on the server side.
     */
    private ShopServer server;
    private String userId;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        userId = TestSupport.login(newPhone(), "pass123");
        BaseApplication.setMerId("1");
    }

    private static String newPhone() {
        // "139" plus eight random digits, zero-padded, gives 11 digits; 42 becomes 13900000042.
        return "139" + String.format("%08d", new Random().nextInt(100_000_000));
    }

    /**
     * Fits any NetApi method that takes a parameter map and a callback; the Result serves as that
     * callback and await returns the parsed body. kv must hold an even number of strings.
     */
    private static <T> T call(BiConsumer<LinkedHashMap<String, String>, JsonCallback<T>> api, Result<T> r, String... kv) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        api.accept(map, r);
        return r.await();
    }

    private DelAddressResult add(String goodsId, String... extra) {
        // Type "0" adds one unit to the cart.
        String[] kv = {"userId", userId, "merId", "1", "goodsId", goodsId, "type", "0"};
        String[] all = new String[kv.length + extra.length];
        System.arraycopy(kv, 0, all, 0, kv.length);
        // The extras are appended after the defaults, so a repeated key such as "type" overrides
        // the default when the map is built.
        System.arraycopy(extra, 0, all, kv.length, extra.length);
        return call(NetApi::goodAddDel, new Result<DelAddressResult>() { }, all);
    }

    private GoodCarListResult cart() {
        return call(NetApi::getGoodCarList, new Result<GoodCarListResult>() { }, "userId", userId, "merId", "1");
    }

    private void newAddress() {
        assertEquals("0", call(NetApi::newMyaddress, new Result<DelAddressResult>() { }, "userId", userId, "community", "11",
                "building", "1101", "phone", "13912345678", "consignee", "王芳", "fulladd", "502", "sex", "1", "defaule", "0").getCode());
    }

    private GotoPayResult book(String payment, String redId, double balance) {
        GoodCarListResult c = cart();
        // amountPaid = goods total + delivery fee − the balance offered, and msAmount adds the
        // balance back. With total 30, fee 3 and balance 5, amountPaid is 28 and msAmount is 33.
        double paid = c.getAllMoney() + c.getDistributionFee() - balance;
        return call(NetApi::gotoPay, new Result<GotoPayResult>() { }, "userId", userId, "merId", "1",
                "orderAmount", String.valueOf(c.getAllMoney()), "amountPaid", String.valueOf(paid), "msAmount", String.valueOf(paid + balance),
                "discount", "0", "payment", payment, "trading", "0", "serviceDate", "立即送达", "remarks", "少放冰", "stock", "缺货时电话联系我",
                "redEnvelopesId", redId);
    }

    private List<OrderListResult.OrderList> orders(String status) {
        // An empty status lists every order; "dfk", "dsh" and "yqx" select the tabs used below.
        return call(NetApi::getMyOrder, new Result<OrderListResult>() { }, "userId", userId, "orderStatus", status, "page", "0").getOrderList();
    }

    /** A Result whose request fails if it carried parameters in its URL: credentials go in the form body. */
    private static class InBody<T> extends Result<T> {
        @Override
        public T parseNetworkResponse(Response response, int id) throws Exception {
            // query() is null when the URL has no query part, so any parameter sent in the URL
            // makes parsing throw instead of returning a result.
            if (response.request().url().query() != null) {
                throw new IOException("parameters in the URL: " + response.request().url());
            }
            return super.parseNetworkResponse(response, id);
        }
    }

    @Test
    public void accountRegistersLogsInChangesPasswordAndProfile() {
        String phone = newPhone();
        // ifRegister "1" asks for a sign-up code, which a number not yet registered gets with code
        // "0".
        assertEquals("0", call(NetApi::getCode, new Result<CodeResult>() { }, "userName", phone, "ifRegister", "1").getCode());
        // A wrong SMS code makes register answer code 1.
        assertEquals(1, call(NetApi::register, new Result<RegisterResult>() { },
                "userName", phone, "sms", "000000x", "password", FileLocalCache.md5("a1")).getCode());
        // The real code is read from the server, and InBody checks that the credentials were sent
        // in the form body.
        assertEquals(0, call(NetApi::register, new InBody<RegisterResult>() { },
                "userName", phone, "sms", server.lastSmsCode(phone), "password", FileLocalCache.md5("a1")).getCode());
        CodeResult again = call(NetApi::getCode, new Result<CodeResult>() { }, "userName", phone, "ifRegister", "1");
        // Once the number is registered, a sign-up code request answers "1".
        assertEquals("1", again.getCode());

        // Without ifRegister, the code is sent for a password reset.
        call(NetApi::getCode, new Result<CodeResult>() { }, "userName", phone);
        assertEquals(0, call(NetApi::forgetPwd, new InBody<ForgetPwdResult>() { }, "userName", phone,
                "sms", server.lastSmsCode(phone), "password", FileLocalCache.md5("b2")).getCode());
        // After the reset, the old password is refused with code 1.
        LoginResults old = call(NetApi::login, new Result<LoginResults>() { }, "userName", phone, "loginType", "0", "password", FileLocalCache.md5("a1"));
        assertEquals(1, old.getCode());
        LoginResults ok = call(NetApi::login, new InBody<LoginResults>() { }, "userName", phone, "loginType", "0", "password", FileLocalCache.md5("b2"));
        assertEquals(0, ok.getCode());
        assertEquals(phone, ok.getUserInfo().getUserName());

        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ok.getUserInfo().getUserId());
        map.put("nickName", "小明_02");
        map.put("sex", "");
        map.put("headsImg", "null");
        Result<UserResult> upd = new Result<UserResult>() { };
        // upDate takes a HashMap and a null first argument. An empty sex and headsImg "null" leave
        // the head image unchanged, as the assertion on the next call shows.
        NetApi.upDate(null, map, upd);
        assertEquals("0", upd.await().getCode());
        MineResult mine = call(NetApi::getUserInfo, new Result<MineResult>() { }, "userId", ok.getUserInfo().getUserId());
        assertEquals("小明_02", mine.getBuyUserDO().getNickName());
        assertEquals(ok.getUserInfo().getHeadImg(), mine.getBuyUserDO().getHeadsImg());
        // A new account starts with 200 points.
        assertEquals("200", mine.getBuyUserDO().getIntegral());
    }

    @Test
    public void addressesResolveTheStoreAndKeepOneDefault() {
        CommunityResult areas = call(NetApi::getCommunity, new Result<CommunityResult>() { });
        assertEquals("幸福里小区", areas.getBuyAreaInfoDOList().get(0).getAreaname());
        BuildingReault builds = call(NetApi::getBuilding, new Result<BuildingReault>() { }, "areaId", "21");
        assertEquals("5号楼", builds.getBuyBuildInfoDOList().get(0).getBuildName());
        newAddress();
        // This second address is added with defaule "1", while the first has "0".
        assertEquals("0", call(NetApi::newMyaddress, new Result<DelAddressResult>() { }, "userId", userId, "community", "21",
                "building", "2101", "phone", "13912345679", "consignee", "李雷", "fulladd", "101", "sex", "0", "defaule", "1").getCode());

        List<AddressResult.AddressList> list = call(NetApi::getMyaddress, new Result<AddressResult>() { }, "userId", userId).getBuyUserAddress();
        assertEquals(2, list.size());
        // "0" marks the default address, which is listed first.
        assertEquals("0", list.get(0).getDefaule());
        assertEquals("幸福里小区", list.get(0).getCommunity());
        assertEquals("1", list.get(0).getMerId());
        AddressResult.AddressList second = list.get(1);
        assertEquals("阳光花园", second.getCommunity());

        assertEquals("0", call(NetApi::setAdressDefaule, new Result<DelAddressResult>() { }, "id", second.getId(), "defaule", "0", "userId", userId).getCode());
        list = call(NetApi::getMyaddress, new Result<AddressResult>() { }, "userId", userId).getBuyUserAddress();
        // After setAdressDefaule with "0", the second address moves to the front and the first
        // turns to "1".
        assertEquals(second.getId(), list.get(0).getId());
        assertEquals("1", list.get(1).getDefaule());
        // Coordinates plus the address id resolve the store: this address, in community 21,
        // belongs to store 2.
        UpdatePoints store = call(NetApi::updatePoints, new Result<UpdatePoints>() { }, "x", "99.99", "y", "99.99", "addressId", second.getId());
        assertEquals("2", store.getMerId());
        // Without an address id these coordinates resolve no store, and the answer is code "1".
        assertEquals("1", call(NetApi::updatePoints, new Result<UpdatePoints>() { }, "x", "39.9", "y", "116.4", "addressId", "").getCode());

        assertEquals("0", call(NetApi::delMyaddress, new Result<DelAddressResult>() { }, "id", second.getId()).getCode());
        list = call(NetApi::getMyaddress, new Result<AddressResult>() { }, "userId", userId).getBuyUserAddress();
        assertEquals(1, list.size());
        // Deleting the default address leaves the remaining address as the default.
        assertEquals("0", list.get(0).getDefaule());
    }

    @Test
    public void goodsAreFilteredSortedPagedAndSearchesBecomeHotWords() {
        GoodtypeResult types = call(NetApi::getLeftList, new Result<GoodtypeResult>() { });
        assertEquals("酒水饮料", types.getGoodsTypeList().get(2).getTypeName());
        // Type 3 is the third top-level type (index 2). Sorting by retailPrice descending, 4 per
        // page, gives the dearest first.
        GoodResult drinks = call(NetApi::getGoodList, new Result<GoodResult>() { }, "userId", userId, "merId", "1", "goodsName", "",
                "oneTypeId", "3", "twoTypeId", "", "brandId", "", "pageSize", "4", "pageIndex", "0", "sort", "retailPrice", "order", "desc");
        assertEquals("7", drinks.getTotal());
        assertEquals(4, drinks.getGoodsList().size());
        assertEquals("59.9", drinks.getGoodsList().get(0).getRetailPrice());
        GoodResult page2 = call(NetApi::getGoodList, new Result<GoodResult>() { }, "userId", userId, "merId", "1", "goodsName", "",
                "oneTypeId", "3", "pageSize", "4", "pageIndex", "1", "sort", "retailPrice", "order", "desc");
        // The total of 7 splits into 4 on page 0 and 3 on page 1, ending with the cheapest at 2.
        assertEquals(3, page2.getGoodsList().size());
        assertEquals("2", page2.getGoodsList().get(2).getRetailPrice());

        GoodResult found = call(NetApi::getGoodList, new Result<GoodResult>() { }, "userId", userId, "merId", "1", "goodsName", "碧根果", "pageIndex", "0");
        assertEquals("109", found.getGoodsList().get(0).getGoodsId());
        // Searching a name in store 1 adds it to that store's hot words.
        assertTrue(call(NetApi::hotSearch, new Result<HotSearchBean>() { }, "merId", "1").getGoodName().contains("碧根果"));
        // Store 2 has no matching good.
        assertEquals(0, call(NetApi::getGoodList, new Result<GoodResult>() { }, "merId", "2", "goodsName", "面包").getGoodsList().size());

        BrandListDOResult brands = call(NetApi::getBrandDOList, new Result<BrandListDOResult>() { }, "goodsTypeId", "2");
        assertEquals(3, brands.getBrandList().size());
        assertEquals("三只松鼠", brands.getBrandList().get(0).getBrandName());
    }

    @Test
    public void cartLinesCarryQuantitiesGiftsSelectionAndTotals() {
        assertEquals("0", add("106").getCode());
        // Adding the same good again raises its quantity, so the two adds make one line with
        // quantity 2.
        assertEquals("0", add("106").getCode());
        assertEquals("0", add("101").getCode());
        // Good 112 is refused as out of stock and adds no line.
        assertEquals("库存不足", add("112").getMsg());
        GoodCarListResult c = cart();
        assertEquals(2, c.getShoppingCartDOList().size());
        GoodCarListResult.ShoppingCartDOList biscuits = c.getShoppingCartDOList().get(0);
        assertEquals(2, biscuits.getQuantity());
        // The biscuit line comes with a gift.
        assertEquals("1", biscuits.getActivityGiveList().get(0).getGiveCount());
        // 2 × 9.9 + 5.5 = 25.3 for the goods; getSumAllMoney is 3 more.
        assertEquals(2 * 9.9 + 5.5, c.getAllMoney(), 0.001);
        assertEquals(2 * 9.9 + 5.5 + 3, c.getSumAllMoney(), 0.001);

        String apple = String.valueOf(c.getShoppingCartDOList().get(1).getId());
        // The apple line is deselected, so only the biscuits count: 19.8.
        assertEquals("0", call(NetApi::selectGood, new Result<DelAddressResult>() { }, "ids", "," + apple + ",0", "selected", "01").getCode());
        assertEquals(2 * 9.9, cart().getAllMoney(), 0.001);
        // Type "1" takes one unit away. The line drops to 1, and its gift is no longer listed.
        assertEquals("0", add("106", "type", "1").getCode());
        c = cart();
        assertEquals(1, c.getShoppingCartDOList().get(0).getQuantity());
        assertEquals(0, c.getShoppingCartDOList().get(0).getActivityGiveList().size());
        assertEquals("0", call(NetApi::delGood, new Result<DelAddressResult>() { }, "ids", apple).getCode());
        assertEquals(1, cart().getShoppingCartDOList().size());
    }

    @Test
    public void bookedOrdersLeaveTheCartAndStayUnpaidUntilPaid() {
        add("114");
        // Booking without an address is refused with a message.
        assertEquals("请选择收货地址", book("1", "", 0).getMsg());
        newAddress();
        String first = book("1", "", 0).getOrderId();
        // A booked order takes the selected lines out of the cart, so a second booking has nothing
        // to order.
        assertTrue(cart().getShoppingCartDOList().isEmpty());
        assertEquals("您还未选购商品", book("1", "", 0).getMsg());
        add("117");
        add("117");
        String second = book("0", "", 0).getOrderId();

        List<OrderListResult.OrderList> all = orders("");
        // Orders are listed newest first.
        assertEquals(second, all.get(0).getOrderId());
        assertEquals(first, all.get(1).getOrderId());
        assertEquals("蒙牛特仑苏 250ml*12", all.get(1).getGoodsList().get(0).getGoodsName());
        assertEquals("52.9", all.get(1).getAmountPaid());
        // The cash order, with payment "0", is booked with status "1".
        assertEquals("1", all.get(0).getOrderStatus());

        // Online payment (orderType "2") answers code "1" with a pay URL containing the order id.
        // The order stays unpaid until the server marks it paid.
        PayResult pay = call(NetApi::payMoney, new Result<PayResult>() { }, "orderType", "2", "orderId", first, "price", "52.9", "openId", "");
        assertEquals("1", pay.getCode());
        assertTrue(pay.getResult().getPayUrl().contains(first));
        assertEquals(first, orders("dfk").get(0).getOrderId());
        assertTrue(server.markPaid(first));
        assertTrue(orders("dfk").isEmpty());
        // Once paid, both orders are listed under "dsh".
        assertEquals(2, orders("dsh").size());
        // A pay request for an order already paid answers code "0".
        assertEquals("0", call(NetApi::payMoney, new Result<PayResult>() { }, "orderType", "1", "orderId", first, "price", "52.9", "openId", "").getCode());

        // Status 6 moves the order to the "yqx" tab.
        assertEquals("0", call(NetApi::orderState, new Result<DelAddressResult>() { }, "orderId", second, "orderStatus", "6", "userId", userId).getCode());
        assertEquals(second, orders("yqx").get(0).getOrderId());
        assertEquals("0", call(NetApi::orderAgain, new Result<DelAddressResult>() { }, "orderId", second, "userId", userId, "merId", "1").getCode());
        // Reordering puts the order's two units back in the cart as one line.
        assertEquals(2, cart().getShoppingCartDOList().get(0).getQuantity());
        assertEquals("0", call(NetApi::delOrder, new Result<DelAddressResult>() { }, "orderId", second).getCode());
        assertEquals(1, orders("").size());
    }

    @Test
    public void homePagesFollowTheStoreLayoutAndCart() {
        // With good 110 in the cart, the home column reports quantity 1 for it.
        add("110");
        HomePageResult home = call(NetApi::homePage, new Result<HomePageResult>() { }, "merId", "1", "userId", userId);
        assertEquals(6, home.getThree().size());
        assertEquals("114", home.getOne().get(2).getGoods().getGoodsId());
        assertFalse(home.getTwo().isEmpty());
        HomeTwoResult col = call(NetApi::homeTwo, new Result<HomeTwoResult>() { }, "merId", "1", "rowId", "2", "colId", "3", "userId", userId, "page", "0");
        // Both page 0 and page 1 of this column hold 7 goods.
        assertEquals(7, col.getActone().size());
        assertEquals(110, col.getActone().get(0).getGoodsId());
        assertEquals(1, col.getActone().get(0).getQuantity());
        assertEquals(7, call(NetApi::homeTwo, new Result<HomeTwoResult>() { }, "merId", "1", "rowId", "2", "colId", "3",
                "userId", userId, "page", "1").getActone().size());

        ChangePurchaseBean one = call(NetApi::changePurchase, new Result<ChangePurchaseBean>() { }, "merId", "1");
        assertEquals(1.0, one.getOne().get(0).getRetailPrice(), 0);
        assertEquals(99, one.getOne().get(0).getOnetypeId());
        // Store 1 has a change-purchase good priced 1.0 in type 99; store 2 has none.
        assertTrue(call(NetApi::changePurchase, new Result<ChangePurchaseBean>() { }, "merId", "2").getOne().isEmpty());

        assertEquals("0", call(NetApi::homePopup, new Result<HomePopupBean>() { }, "userId", userId, "merId", "1").getPopup().getIsdisplay());
        // The home popup answers "0" the first time and "1" after that.
        assertEquals("1", call(NetApi::homePopup, new Result<HomePopupBean>() { }, "userId", userId, "merId", "1").getPopup().getIsdisplay());
    }

    @Test
    public void rushBuyShowsTheRunningSlotRemindersAndLimits() {
        List<TimeListResult.TimeActivityTypeList> slots = call(NetApi::rushGoodTimeList, new Result<TimeListResult>() { }).getTimeActivityTypeList();
        // Twelve two-hour slots.
        assertEquals(12, slots.size());
        // hour / 2 picks the running slot, and later is the slot after it, wrapping 12 to 1. At
        // 13:00, for example, index 6 is picked; if its type id is 7, later is 8.
        int now = slots.get(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 2).getTypeId(), later = now % 12 + 1;
        RushBoyResult rush = call(NetApi::rushGood, new Result<RushBoyResult>() { }, "merId", "1", "timeType", "" + now, "userId", userId);
        assertTrue(rush.getTimeActivityList().get(0).getSnapUp());
        RushBoyResult next = call(NetApi::rushGood, new Result<RushBoyResult>() { }, "merId", "1", "timeType", "" + later, "userId", userId);
        assertFalse(next.getTimeActivityList().get(0).getSnapUp());

        String milk = "113";
        assertEquals("0", call(NetApi::shezhi, new Result<TixingResult>() { }, "userId", userId, "goodsId", milk, "timeType", "" + later).getCode());
        // A second reminder for the same good and slot answers "1".
        assertEquals("1", call(NetApi::shezhi, new Result<TixingResult>() { }, "userId", userId, "goodsId", milk, "timeType", "" + later).getCode());
        next = call(NetApi::rushGood, new Result<RushBoyResult>() { }, "merId", "1", "timeType", "" + later, "userId", userId);
        RushBoyResult.TimeActivityList item = next.getTimeActivityList().get(1);
        assertEquals(113, item.getGoodsId());
        // The reminder is shown as a subscription on that good in the next slot.
        assertTrue(item.isSubscribe());
        assertEquals("0", call(NetApi::quxiao, new Result<TixingResult>() { }, "userId", userId, "goodsId", milk, "timeType", "" + later).getCode());

        for (int i = 0; i < 3; i++) {
            assertEquals("0", add(milk, "timeActivityType", "1").getCode());
        }
        // Flash-sale buying allows 3 per person, so the fourth add is refused.
        assertEquals("每人限购3件", add(milk, "timeActivityType", "1").getMsg());
        GoodCarListResult.ShoppingCartDOList line = cart().getShoppingCartDOList().get(0);
        assertEquals("1", line.getTimeActivityType());
        // The cart line keeps the flash-sale type and price.
        assertEquals(1.9, line.getRetailPrice(), 0);
    }

    @Test
    public void redPacketsAndBalanceAreSpentByOrders() {
        UserInfoResult info = call(NetApi::getUserinfo, new Result<UserInfoResult>() { }, "userId", userId);
        assertEquals("0", info.getCjhUrlList().getIsNewRedPacket());
        List<RedPackageResult.RedPackages> packets = call(NetApi::getRedPackageList, new Result<RedPackageResult>() { }, "userId", userId)
                .getUserRedenvelopesList();
        assertEquals(2, packets.size());
        // The new-packet flag is "0" before the coupon list is read and "1" after, so reading the
        // list marks the coupons as seen.
        assertEquals("1", call(NetApi::getUserinfo, new Result<UserInfoResult>() { }, "userId", userId).getCjhUrlList().getIsNewRedPacket());
        String newcomer = packets.get(1).getId();
        // Index 1 is the newcomer coupon, with a 20 minimum spend.
        assertEquals("20", packets.get(1).getSatisfyAmpunt());

        newAddress();
        add("108");
        assertEquals("0", book("0", newcomer, 0).getCode());
        List<RedPackageResult.RedPackages> left = call(NetApi::getRedPackageList, new Result<RedPackageResult>() { }, "userId", userId)
                .getUserRedenvelopesList();   // a used coupon is no longer listed
        assertEquals(1, left.size());
        assertEquals(packets.get(0).getId(), left.get(0).getId());
        // Good 108, booked with the newcomer coupon, is charged 33.9.
        assertEquals("33.9", orders("").get(0).getAmountPaid());

        DrawBean prize = call(NetApi::draw, new Result<DrawBean>() { }, "userId", userId, "payMent", "0");
        assertTrue(prize.getBalance() > 0);
        // A second draw pays nothing.
        assertEquals(0.0, call(NetApi::draw, new Result<DrawBean>() { }, "userId", userId, "payMent", "0").getBalance(), 0);
        // The user's balance equals the prize.
        assertEquals(prize.getBalance(), Double.parseDouble(call(NetApi::getUserinfo, new Result<UserInfoResult>() { }, "userId", userId).getBalance()), 0);

        add("108");
        // The cart reports the usable balance, and book subtracts all of it from the amount paid.
        double balance = Double.parseDouble(cart().getBalance());
        assertEquals("0", book("1", "", balance).getCode());
        assertEquals("0", call(NetApi::getUserinfo, new Result<UserInfoResult>() { }, "userId", userId).getBalance());
        List<TodayAllIncomeBean.BalanceLogDOList> log = call(NetApi::balanceLog, new Result<TodayAllIncomeBean>() { }, "userId", userId).getBalanceLogDOList();
        assertEquals(2, log.size());
        assertEquals("1", log.get(0).getDel());
        // Two log entries for the same amount: the spending, marked del "1", and the prize credit.
        assertEquals(log.get(0).getBalance(), log.get(1).getBalance());
    }

    @Test
    public void integralMallSpendsPointsForPacketsAndCashOrders() {
        Result<IntegralGoodList> goods = new Result<IntegralGoodList>() { };
        NetApi.integralList(goods);
        List<IntegralGoodList.IntegralGoodsList> items = goods.await().getIntegralGoodsList();
        assertEquals(3, items.size());

        // Item 2 carries a cash part and is ordered as goodsType "1".
        IntegralOrderBean cash = call(NetApi::integralOrder, new Result<IntegralOrderBean>() { }, "userId", userId, "goodsId", items.get(2).getId(),
                "price", items.get(2).getAddcash(), "integral", items.get(2).getIntegral(), "goodsType", "1", "redPrice", "0");
        assertNotEquals("", cash.getOrderId());
        // The points are taken when the order is created: 200 − 150 = 50.
        assertEquals("50", call(NetApi::getUserInfo, new Result<MineResult>() { }, "userId", userId).getBuyUserDO().getIntegral());
        PayResult pay = call(NetApi::integralPay, new Result<PayResult>() { }, "orderType", "2", "orderId", cash.getOrderId(), "price", "19.9", "openId", "");
        // Pay answers "1" with payment details, and the order stays unpaid.
        assertEquals("1", pay.getCode());
        // Only 50 points are left, so the 100-point coupon is refused.
        assertEquals("积分不足", call(NetApi::integralOrder, new Result<IntegralOrderBean>() { }, "userId", userId, "goodsId", items.get(0).getId(),
                "price", "0", "integral", "100", "goodsType", "0", "redPrice", "5").getMsg());

        RecordExchangeBean records = call(NetApi::recordExchange, new Result<RecordExchangeBean>() { }, "userId", userId);
        // The exchange record reads "0" until the server marks the order paid, then "1".
        assertEquals("0", records.getIntegralOrderList().get(0).getOrderStatus());
        assertTrue(server.markPaid(cash.getOrderId()));
        assertEquals("1", call(NetApi::recordExchange, new Result<RecordExchangeBean>() { }, "userId", userId).getIntegralOrderList().get(0).getOrderStatus());
    }

    @Test
    public void footprintsAreUploadedEveryTenthPointAndListedNewestFirst() {
        Context ctx = RuntimeEnvironment.getApplication();
        Utils.getSpUtils().put("points", "");
        // Ten views with repeats: 101 three times, 110 and 113 twice each, and 117, 122 and 106
        // once, six goods in all.
        String[] ids = {"101", "110", "101", "113", "117", "110", "122", "101", "113", "106"};
        for (int i = 0; i < 9; i++) {
            UpLoadPoint.savePoint(ctx, ids[i]);
        }
        // After nine saves nothing has been uploaded yet.
        assertTrue(call(NetApi::showBuried, new Result<ShowBuriedResult>() { }, "userId", userId, "merId", "1").getGoodsList().isEmpty());
        UpLoadPoint.savePoint(ctx, ids[9]);
        // The default "x" means waiting ends only when the key is set to empty, not when it is
        // absent.
        TestSupport.idleUntil(() -> Utils.getSpUtils().getString("points", "x").isEmpty());
        List<ShowBuriedResult.GoodList> seen = call(NetApi::showBuried, new Result<ShowBuriedResult>() { }, "userId", userId, "merId", "1").getGoodsList();
        // Each good is listed once, at the place of its latest view: 106 (the tenth), then 113
        // (the ninth), then 101 (the eighth).
        assertEquals(6, seen.size());
        assertEquals("106", seen.get(0).getGoodsId());
        assertEquals("113", seen.get(1).getGoodsId());
        assertEquals("101", seen.get(2).getGoodsId());
    }

    @Test
    public void lineOrdersAreCreatedUnpaidAndPaidOnline() {
        TixingResult none = call(NetApi::underLinePay, new Result<TixingResult>() { }, "merId", "1", "userId", userId, "price", "0.0",
                "redEnvelopesPrice", "0", "payment", "3");
        // A price of 0.0 is refused with a prompt to enter an amount.
        assertEquals("请输入付款金额", none.getMsg());
        TixingResult line = call(NetApi::underLinePay, new Result<TixingResult>() { }, "merId", "1", "userId", userId, "price", "25.0",
                "redEnvelopesPrice", "5.0", "payment", "3");
        OrderListResult.OrderList order = orders("dfk").get(0);
        assertEquals(line.getOrderId(), order.getOrderId());
        assertEquals("25", order.getAmountPaid());
        // The coupon is added back into the order amount: paid 25 plus 5 gives 30.
        assertEquals("30", order.getOrderAmount());
        PayResult pay = call(NetApi::payMoney, new Result<PayResult>() { }, "orderType", "1", "orderId", line.getOrderId(), "price", "25.0", "openId", "");
        assertEquals("1", pay.getCode());
        // orderType "1" answers with a non-empty prepayid.
        assertFalse(pay.getResult().getPrepayid().isEmpty());
        assertTrue(server.markPaid(line.getOrderId()));
        // Once marked paid, the order moves from "dfk" to "dsh".
        assertEquals(line.getOrderId(), orders("dsh").get(0).getOrderId());
    }
}
