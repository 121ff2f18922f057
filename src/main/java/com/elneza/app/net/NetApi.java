/*
 * Wraps the shop's HTTP endpoints as static methods, each of which builds one request and hands it
 * to OkHttpUtils with a caller-supplied callback, so results arrive through that callback rather
 * than as a return value. Most methods fold the caller's parameter map into the URL query with
 * HttpUtils.attachHttpGetParams and then pass a null map to invokeGet, which swaps it for an empty
 * one. A few send the map as a POST form body through invokePost, and the image upload adds a
 * multipart file part. The class holds no state, so the calls are independent and need no
 * particular order.
 */
package com.elneza.app.net;

import android.util.Log;

import com.elneza.app.bean.AddressResult;
import com.elneza.app.bean.BrandListDOResult;
import com.elneza.app.bean.BrandListResult;
import com.elneza.app.bean.BuildingReault;
import com.elneza.app.bean.ChangePurchaseBean;
import com.elneza.app.bean.CodeResult;
import com.elneza.app.bean.CollagePriceResult;
import com.elneza.app.bean.CommunityResult;
import com.elneza.app.bean.DelAddressResult;
import com.elneza.app.bean.DrawBean;
import com.elneza.app.bean.EditPhontResult;
import com.elneza.app.bean.FileResult;
import com.elneza.app.bean.FlashSale;
import com.elneza.app.bean.ForgetPwdResult;
import com.elneza.app.bean.GoodCarListResult;
import com.elneza.app.bean.GoodResult;
import com.elneza.app.bean.GoodtypeResult;
import com.elneza.app.bean.GotoPayResult;
import com.elneza.app.bean.HomePageResult;
import com.elneza.app.bean.HomePopupBean;
import com.elneza.app.bean.HomeResult;
import com.elneza.app.bean.HomeTwoResult;
import com.elneza.app.bean.HotSearchBean;
import com.elneza.app.bean.IntegralGoodList;
import com.elneza.app.bean.IntegralOrderBean;
import com.elneza.app.bean.LoginResults;
import com.elneza.app.bean.LoginUserResult;
import com.elneza.app.bean.MineResult;
import com.elneza.app.bean.OrderListResult;
import com.elneza.app.bean.PayResult;
import com.elneza.app.bean.RecordExchangeBean;
import com.elneza.app.bean.RedPackageResult;
import com.elneza.app.bean.RegisterResult;
import com.elneza.app.bean.RushBoyResult;
import com.elneza.app.bean.SanCodeResult;
import com.elneza.app.bean.ShowBuriedResult;
import com.elneza.app.bean.TimeListResult;
import com.elneza.app.bean.TixingResult;
import com.elneza.app.bean.TodayAllIncomeBean;
import com.elneza.app.bean.UpdatePoints;
import com.elneza.app.bean.UserInfoResult;
import com.elneza.app.bean.UserResult;
import com.elneza.app.bean.WxBean;
import com.elneza.app.bean.WxInfoBean;
import com.elneza.app.utils.HttpUtils;
import com.elneza.app.utils.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Holds only static helpers and is used without an instance; each endpoint method pairs one
 * literal URL with a typed JsonCallback that decides how the reply is parsed.
 */
public class NetApi {
    /**
     * Sends a GET to url with map as query parameters and passes the outcome to back through
     * execute. Callers in this class that have already put their parameters into url pass null
     * here, and the empty replacement map then adds no further query pairs.
     */
    public static void invokeGet(String url, HashMap map, Callback back) {
        // Replacing null keeps params() from receiving a null map; the swap is local and does not
        // affect the caller's variable.
        if (map == null) {
            map = new HashMap();
        }

        OkHttpUtils.get().url(url).params(map).build().execute(back);
    }

    /**
     * POST counterpart of invokeGet: map entries are sent as form parameters in the request body
     * instead of the URL, and a null map likewise becomes an empty one before it reaches the
     * builder.
     */
    public static void invokePost(String url, HashMap map, Callback back) {
        if (map == null) {
            map = new HashMap();
        }
        OkHttpUtils.post().url(url).params(map).build().execute(back);
    }

    //================登陆及注册
    public static void login(LinkedHashMap<String, String> linkedHashMap, JsonCallback<LoginResults> loginUserResultCallback) {
        // The map goes to invokePost as the form body, so url stays the bare endpoint with nothing
        // appended, and the log call below prints only that bare string.
        String url = "http://www.shop-api.example/CJH/api/system/buyUser/buyLogin.do";
        // 只记录接口地址，参数中含有登录凭据
        Log.e("test", "login: "+url );
        invokePost(url, linkedHashMap, loginUserResultCallback);
    }


    /**
     * Posts the registration fields as the request body and parses the reply into RegisterResult;
     * unlike the GET helpers further down, the map is never folded into the URL.
     */
    public static void register(LinkedHashMap<String, String> linkedHashMap, JsonCallback<RegisterResult> loginUserResultCallback) {
        String url = "http://www.shop-api.example/CJH/api/system/buyUser/register.do";
        invokePost(url, linkedHashMap, loginUserResultCallback);
    }

    /**
     * Same POST pattern as register, with the reply parsed into ForgetPwdResult.
     */
    public static void forgetPwd(LinkedHashMap<String, String> linkedHashMap, JsonCallback<ForgetPwdResult> loginUserResultCallback) {
        String url = "http://www.shop-api.example/CJH/api/system/buyUser/forgetPassword.do";
        invokePost(url, linkedHashMap, loginUserResultCallback);
    }

    /**
     * Builds a GET whose parameters live entirely in the query string, so invokeGet receives null
     * and adds nothing of its own.
     */
    public static void getCode(LinkedHashMap<String, String> linkedHashMap, JsonCallback<CodeResult> loginUserResultCallback) {
        String url = "http://www.shop-api.example/CJH/api/system/buyUser/sms.do";
        // The result must be assigned back to url: the map is not passed on afterwards, so the
        // returned string is the only carrier of the caller's parameters.
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        invokeGet(url, null, loginUserResultCallback);
    }


    /**
     * Same query-string GET pattern as getCode, reusing the caller's map for the query and parsing
     * the reply as LoginUserResult.
     */
    public static void bandingTel(LinkedHashMap<String, String> linkedHashMap, JsonCallback<LoginUserResult> loginUserResultCallback) {
        String url = "http://www.shop-api.example/CJH/api/system/buyUser/bandingTel.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        invokeGet(url, null, loginUserResultCallback);
    }

    /**
     * Parses into UserInfoResult; getUserInfo further down has a name differing only in letter
     * case but calls a different endpoint and parses into MineResult, so the two are easy to swap
     * by mistake.
     */
    public static void getUserinfo(LinkedHashMap<String, String> linkedHashMap, JsonCallback<UserInfoResult> loginUserResultCallback) {
        String url = "http://www.shop-api.example/CJH/api/business/cjhUrl/platformInfo.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        // Logged after attachment, so the line includes every query parameter the caller supplied.
        Log.e("tesst",""+url);
        invokeGet(url, null, loginUserResultCallback);
    }

    //==============红包列表

    public static void getRedPackageList(LinkedHashMap<String, String> linkedHashMap, JsonCallback<RedPackageResult> loginUserResultCallback) {
        // Red-envelope list fetch; this method adds no keys of its own, so any paging or filter
        // values come only from the caller's map.
        String url = "http://www.shop-api.example/CJH/api/business/userRedenvelopes/list.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test",url);
        invokeGet(url, null, loginUserResultCallback);
    }



    //=================我的地址管理
    public static void getMyaddress(LinkedHashMap<String, String> linkedHashMap, JsonCallback<AddressResult> loginUserResultCallback) {
        // Logging after invokeGet does not change the request: url is an immutable String already
        // handed over, so the logged text equals what was sent.
        String url = "http://www.shop-api.example/CJH/api/system/buyUserAddress/list.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        invokeGet(url, null, loginUserResultCallback);
        Logger.e("test",url);
    }

    //删除我的地址
    public static void delMyaddress(LinkedHashMap<String, String> linkedHashMap, JsonCallback<DelAddressResult> loginUserResultCallback) {
        // Removes an address. DelAddressResult is also the reply type of adding, updating and
        // defaulting addresses and of the cart, order, tracking and line-order actions here, so a
        // handler cannot tell from the type alone which call it is serving.
        String url = "http://www.shop-api.example/CJH/api/system/buyUserAddress/buyUserAddressRemove.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        invokeGet(url, null, loginUserResultCallback);
    }

    //添加我的地址
    public static void newMyaddress(LinkedHashMap<String, String> linkedHashMap, JsonCallback<DelAddressResult> loginUserResultCallback) {
        // Saves a new address through a GET with every field in the query string rather than in a
        // POST body.
        String url = "http://www.shop-api.example/CJH/api/system/buyUserAddress/buyUserAddressSave.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        invokeGet(url, null, loginUserResultCallback);
    }
    //修改我的地址
    public static void editMyaddress(LinkedHashMap<String, String> linkedHashMap, JsonCallback<DelAddressResult> loginUserResultCallback) {
        // Update counterpart of newMyaddress, with the same query-string GET shape and reply type.
        String url = "http://www.shop-api.example/CJH/api/system/buyUserAddress/buyUserAddressUpdate.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        // Logs under a fixed descriptive tag instead of the shared test tag, so filtering by that
        // tag will not show this line.
        Log.e("修改我的地址",""+url);
        invokeGet(url, null, loginUserResultCallback);
    }

    //获取社区列表
    public static void getCommunity(LinkedHashMap<String, String> linkedHashMap, JsonCallback<CommunityResult> loginUserResultCallback) {
        // Community list lookup; whatever keys the caller puts in the map become the query, since
        // nothing is added here.
        String url = "http://www.shop-api.example/CJH/api/system/buyUserAddress/areaList.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        invokeGet(url, null, loginUserResultCallback);
    }

    //获取楼栋列表
    public static void getBuilding(LinkedHashMap<String, String> linkedHashMap, JsonCallback<BuildingReault> loginUserResultCallback) {
        // Building list lookup parsed into BuildingReault; the caller's map supplies the query as
        // with the address calls.
        String url = "http://www.shop-api.example/CJH/api/system/buyUserAddress/buildInfoList.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        invokeGet(url, null, loginUserResultCallback);
    }
    //设置默认地址
    public static void setAdressDefaule(LinkedHashMap<String, String> linkedHashMap, JsonCallback<DelAddressResult> loginUserResultCallback) {
        // This path carries no .do suffix, unlike most endpoints here; the string is sent exactly
        // as written.
        String url = "http://www.shop-api.example/CJH/api/system/buyUserAddress/buyUserAddressUpdateDefaule";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        invokeGet(url, null, loginUserResultCallback);
    }
    //获取左侧列表
    public static void getLeftList(LinkedHashMap<String, String> linkedHashMap, JsonCallback<GoodtypeResult> loginUserResultCallback) {
        // Category list parsed into GoodtypeResult, another path without the .do suffix.
        String url = "http://www.shop-api.example/CJH/api/system/goods/goodsTypeList";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        invokeGet(url, null, loginUserResultCallback);
    }

    //根据左侧id获取商品列表
    public static void getGoodList(LinkedHashMap<String, String> linkedHashMap, JsonCallback<GoodResult> loginUserResultCallback) {
        // Goods for one category; the category key is whatever the caller placed in the map, since
        // this method adds none of its own.
        String url = "http://www.shop-api.example/CJH/api/system/goods/goodsList.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test",url);
        invokeGet(url, null, loginUserResultCallback);
    }
     //更新用户信息（file 未被使用）
  public static void upDate(File file,HashMap map, JsonCallback<UserResult> configCallback) {
        if (map == null) {
            map = new HashMap();
        }
        OkHttpUtils.get().url("http://www.shop-api.example/CJH/api/system/buyUser/update.do").params(map).build().execute(configCallback);
    }


    //更换电话
    public static void editPhone(LinkedHashMap<String, String> linkedHashMap, JsonCallback<EditPhontResult> loginUserResultCallback) {
        // Phone change sent as a query-string GET and parsed into EditPhontResult.
        String url = "http://www.shop-api.example/CJH/api/system/buyUser/updatePhone.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test", url);
        invokeGet(url, null, loginUserResultCallback);
    }

    //获取用户信息
    public static void getUserInfo(LinkedHashMap<String, String> linkedHashMap, JsonCallback<MineResult> loginUserResultCallback) {
        // Profile fetch parsed into MineResult; see getUserinfo above for the call with the
        // case-variant name.
        String url = "http://www.shop-api.example/CJH/api/system/buyUser/userList.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test", url);
        invokeGet(url, null, loginUserResultCallback);
    }



    //上传头像
    public static void upDateImg(File file  ,HashMap map, JsonCallback<FileResult> configCallback) {
        // A null map is replaced before params() is called, as in invokeGet.
        if (map == null) {
            map = new HashMap();
        }
        // Sends a multipart POST: map entries become form parts and file is attached under the
        // field name file with a fixed filename, so every upload reaches the server under that
        // same name whatever the local file is called.
        OkHttpUtils.post().url("http://www.shop-api.example/CJH/api/system/img/upload.do").params(map).addFile("file","headsImg.jpg",file).build().execute(configCallback);
    }




    //我的订单
    public static void getMyOrder(LinkedHashMap<String, String> linkedHashMap, JsonCallback<OrderListResult> loginUserResultCallback) {
        // Order list; any paging or status filter comes only from the caller's map.
        String url = "http://www.shop-api.example/CJH/api/system/order/list.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test", url);
        invokeGet(url, null, loginUserResultCallback);
    }

     //获取品牌
    public static void getBrandList(LinkedHashMap<String, String> linkedHashMap, JsonCallback<BrandListResult> loginUserResultCallback) {
        // Brand list; this path has no .do suffix.
        String url = "http://www.shop-api.example/CJH/api/system/brand/brandList";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test", url);
        invokeGet(url, null, loginUserResultCallback);
    }

    //根据品牌获取列表
    public static void getBrandDOList(LinkedHashMap<String, String> linkedHashMap, JsonCallback<BrandListDOResult> loginUserResultCallback) {
        // Brands filtered by goods type, parsed into BrandListDOResult; the type key comes from
        // the caller's map.
        String url = "http://www.shop-api.example/CJH/api/system/brand/findByGoodsType.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test", url);
        invokeGet(url, null, loginUserResultCallback);
    }


    //加入购物车
    public static void goodAddDel(LinkedHashMap<String, String> linkedHashMap, JsonCallback<DelAddressResult> loginUserResultCallback) {
        // One cart update endpoint; the method supplies no parameters itself, so what changes in
        // the cart depends entirely on the caller's map.
        String url = "http://www.shop-api.example/CJH/api/system/shoppingCart/updateShoppingCart.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test", url);
        invokeGet(url, null, loginUserResultCallback);
    }


    //购物车列表
    public static void getGoodCarList(LinkedHashMap<String, String> linkedHashMap, JsonCallback<GoodCarListResult> loginUserResultCallback) {
        // The cart list feeds GoodCarListResult; the query is built from the caller's map like its
        // neighbours.
        String url = "http://www.shop-api.example/CJH/api/system/shoppingCart/shoppingCartList.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        // Uses android.util.Log directly instead of Logger, unlike the cart calls around it.
        Log.e("test", url);
        invokeGet(url, null, loginUserResultCallback);
    }


    //选择商品
    public static void selectGood(LinkedHashMap<String, String> linkedHashMap, JsonCallback<DelAddressResult> loginUserResultCallback) {
        // Cart selection change, answered with the shared DelAddressResult.
        String url = "http://www.shop-api.example/CJH/api/system/shoppingCart/shoppingCartSelected.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test", url);
        invokeGet ( url, null, loginUserResultCallback );
    }

    //删除商品
    public static void delGood(LinkedHashMap<String, String> linkedHashMap, JsonCallback<DelAddressResult> loginUserResultCallback) {
        // Cart item removal, also answered with DelAddressResult; the items to remove are
        // identified only by the caller's map.
        String url = "http://www.shop-api.example/CJH/api/system/shoppingCart/shoppingCartRemove.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test", url);
        invokeGet ( url, null, loginUserResultCallback );
    }

    //去支付
    public static void gotoPay(LinkedHashMap<String, String> linkedHashMap, JsonCallback<GotoPayResult> loginUserResultCallback) {
        // Places the order by POST, so the map goes in the body and the logged url has no query;
        // this is one of the few POST calls in the class.
        String url = "http://www.shop-api.example/CJH/api/system/order/bookOrder.do";
        Logger.e("test", url);
        invokePost (url, linkedHashMap, loginUserResultCallback);
    }

    //home
    public static void home(LinkedHashMap<String, String> linkedHashMap, JsonCallback<HomeResult> loginUserResultCallback)
    {
        // Home data parsed into HomeResult; homePage and homeTwo below hit sibling endpoints with
        // their own result types.
        String url = "http://www.shop-api.example/CJH/api/system/homepage/homepage.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test", url);
        invokeGet ( url, null, loginUserResultCallback );
    }

    //首页接口
    public static void homePage(LinkedHashMap<String, String> linkedHashMap, JsonCallback<HomePageResult> roJsonCallback)
    {
        // Separate homepage endpoint parsed into HomePageResult, not interchangeable with home.
        String url = "http://www.shop-api.example/CJH/api/system/homepage/homepageOne.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test", url);
        invokeGet ( url, null, roJsonCallback );
    }

    //去付款
    public static void payMoney(LinkedHashMap<String, String> linkedHashMap, JsonCallback<PayResult> loginUserResultCallback) {
        // Payment request sent as a GET; the reply type PayResult is also used by integralPay,
        // which calls a different endpoint.
        String url = "http://www.shop-api.example/CJH/api/system/order/payMoney.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test", url);
        invokeGet(url, null, loginUserResultCallback);
    }

    public static void homeTwo(LinkedHashMap<String, String> linkedHashMap, JsonCallback<HomeTwoResult> loginUserResultCallback) {
        // Third homepage endpoint, parsed into HomeTwoResult and logged under its own tag.
        String url = "http://www.shop-api.example/CJH/api/system/homepage/twopage.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("testasdasd", url);
        invokeGet(url, null, loginUserResultCallback);
    }

    //修改订单状态
    public static void orderState(LinkedHashMap<String, String> linkedHashMap, JsonCallback<DelAddressResult> loginUserResultCallback) {
        // Order status change; the target status and order come from the caller's map.
        String url = "http://www.shop-api.example/CJH/api/system/order/updateOrderStatus.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test", url);
        invokeGet(url, null, loginUserResultCallback);
    }
    //再次下单
    public static void orderAgain(LinkedHashMap<String, String> linkedHashMap, JsonCallback<DelAddressResult> loginUserResultCallback) {
        // Repeat-order request answered with the shared DelAddressResult.
        String url = "http://www.shop-api.example/CJH/api/system/order/orderAgain.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test", url);
        invokeGet(url, null, loginUserResultCallback);
    }

    //删除订单
    public static void delOrder(LinkedHashMap<String, String> linkedHashMap, JsonCallback<DelAddressResult> loginUserResultCallback) {
        // Order removal request, again answered with DelAddressResult.
        String url = "http://www.shop-api.example/CJH/api/system/order/delOrderStatus.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test", url);
        invokeGet(url, null, loginUserResultCallback);
    }

    //上传埋点
    public static void upLoadPoint(LinkedHashMap<String, String> linkedHashMap, JsonCallback<DelAddressResult> loginUserResultCallback) {
        // Tracking upload; the reply is DelAddressResult like the other action calls.
        String url = "http://www.shop-api.example/CJH/api/system/buriedpoint/uploadpoint.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test", url);
        invokeGet(url, null, loginUserResultCallback);
    }

    public static void hotSearch(LinkedHashMap<String, String> linkedHashMap, JsonCallback<HotSearchBean> loginUserResultCallback) {
        // Hot-search terms parsed into HotSearchBean; this path has no .do suffix.
        String url = "http://www.shop-api.example/CJH/api/system/goods/hostSelect";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test", url);
        invokeGet(url, null, loginUserResultCallback);
    }

    public static void showBuried(LinkedHashMap<String, String> linkedHashMap, JsonCallback<ShowBuriedResult> loginUserResultCallback) {
        // Reads tracking data back into ShowBuriedResult from the same path group as upLoadPoint.
        String url = "http://www.shop-api.example/CJH/api/system/buriedpoint/showburied.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test", url);
        invokeGet(url, null, loginUserResultCallback);
    }

    public static void saoCode(LinkedHashMap<String, String> linkedHashMap, JsonCallback<SanCodeResult> loginUserResultCallback) {
        // Line-order scan request parsed into SanCodeResult.
        String url = "http://www.shop-api.example/CJH/api/system/lineorder/scanCode.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test", url);
        invokeGet(url, null, loginUserResultCallback);
    }

    public static void doLineOrder(LinkedHashMap<String, String> linkedHashMap, JsonCallback<DelAddressResult> loginUserResultCallback) {
        // Line-order submission answered with DelAddressResult.
        String url = "http://www.shop-api.example/CJH/api/system/lineorder/doLineOrder.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test", url);
        invokeGet(url, null, loginUserResultCallback);
    }

    //获取首页弹框活动
    public static void homePopup(LinkedHashMap<String, String> linkedHashMap, JsonCallback<HomePopupBean> loginUserResultCallback) {
        // Home popup activity fetched into HomePopupBean.
        String url = "http://www.shop-api.example/CJH/api/system/homepage/homePopup.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test", url);
        invokeGet(url, null, loginUserResultCallback);
    }
    //获取微信数据
    public static void wx(LinkedHashMap<String, String> linkedHashMap, JsonCallback<WxBean> loginUserResultCallback) {
        // Calls the public WeChat OAuth token endpoint instead of the shop server. The log line
        // sits before attachment, so moving it below would put the attached parameters into the
        // log.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token";
        // 参数中含有应用密钥，不记录
        Logger.e("test", url);
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        invokeGet(url, null, loginUserResultCallback);
    }

    public static void wxInfo(LinkedHashMap<String, String> linkedHashMap, JsonCallback<WxInfoBean> loginUserResultCallback) {
        // Same order as wx: log the bare URL, then attach the parameters, then request the user
        // profile into WxInfoBean.
        String url = "https://api.weixin.qq.com/sns/userinfo";
        // 参数中含有 access_token，不记录
        Logger.e("test", url);
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        invokeGet(url, null, loginUserResultCallback);
    }

    //秒杀
    public static void flashSale(LinkedHashMap<String, String> linkedHashMap, JsonCallback<FlashSale> loginUserResultCallback) {
        // Shares its endpoint with rushGood but parses into FlashSale, so the two differ only in
        // the result type the callback receives.
        String url = "http://www.shop-api.example/CJH/api/activity/timeActivity/rushToBuy.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test", url);
        invokeGet(url, null, loginUserResultCallback);
    }

    //换订货
    public static void changePurchase(LinkedHashMap<String, String> linkedHashMap, JsonCallback<ChangePurchaseBean> loginUserResultCallback) {
        // Homepage-group endpoint parsed into ChangePurchaseBean.
        String url = "http://www.shop-api.example/CJH/api/system/homepage/unitaryRushToBuy.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test", url);
        invokeGet(url, null, loginUserResultCallback);
    }

    //兑换商品列表
    public static void integralList(JsonCallback<IntegralGoodList> loginUserResultCallback) {
        // Takes no parameters: url is sent unchanged and invokeGet substitutes an empty map for
        // the null.
        String url = "http://www.shop-api.example/CJH/api/integral/integralGoods/integralList";
        Logger.e("test", url);
        invokeGet(url, null, loginUserResultCallback);
    }

    public static void integralOrder(LinkedHashMap<String, String> linkedHashMap, JsonCallback<IntegralOrderBean> loginUserResultCallback) {
        // Creates a points order; the reply is IntegralOrderBean.
        String url = "http://www.shop-api.example/CJH/api/integral/integralOrder/addOrder.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test", url);
        invokeGet(url, null, loginUserResultCallback);
    }

    public static void integralPay(LinkedHashMap<String, String> linkedHashMap, JsonCallback<PayResult> loginUserResultCallback) {
        // Points-order payment, with the same PayResult reply type as payMoney but a separate
        // endpoint.
        String url = "http://www.shop-api.example/CJH/api/integral/integralOrder/payMoney.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test", url);
        invokeGet(url, null, loginUserResultCallback);
    }

    //兑换记录
    public static void recordExchange(LinkedHashMap<String, String> linkedHashMap, JsonCallback<RecordExchangeBean> loginUserResultCallback) {
        // Exchange record list parsed into RecordExchangeBean.
        String url = "http://www.shop-api.example/CJH/api/integral/integralOrder/listOrder.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test", url);
        invokeGet(url, null, loginUserResultCallback);
    }
    //抢购商品
    public static void rushGood(LinkedHashMap<String, String> linkedHashMap, JsonCallback<RushBoyResult> loginUserResultCallback) {
        // See flashSale: same endpoint, parsed into RushBoyResult instead.
        String url = "http://www.shop-api.example/CJH/api/activity/timeActivity/rushToBuy.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("test", url);
        invokeGet(url, null, loginUserResultCallback);
    }

    //更新首页坐标
    public static void updatePoints(LinkedHashMap<String, String> linkedHashMap, JsonCallback<UpdatePoints> userInfoResultCallback) {
        // Sends homepage coordinates and logs under the judge tag rather than test.
        String url = "http://www.shop-api.example/CJH/api/system/homepage/homeCoordinates.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("judge", url);
        invokeGet(url, null, userInfoResultCallback);
    }

    //获取合拼价格
    public static void getCollagePrice(LinkedHashMap<String, String> linkedHashMap, JsonCallback<CollagePriceResult> userInfoResultCallback) {
        // Cart collage price fetch parsed into CollagePriceResult; this path has no .do suffix.
        String url = "http://www.shop-api.example/CJH/api/system/shoppingCart/shoppingcartCollageList";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("judge", url);
        invokeGet(url, null, userInfoResultCallback);
    }

    //获取抢购时间段
    public static void rushGoodTimeList(LinkedHashMap<String, String> linkedHashMap, JsonCallback<TimeListResult> timeListResultJsonCallback) {
        // Time slots for timed activities, parsed into TimeListResult.
        String url = "http://www.shop-api.example/CJH/api/activity/timeActivity/timeActivityType.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("rushGoodTimeList", url);
        invokeGet(url, null, timeListResultJsonCallback);
    }

    //设置抢购提醒
    public static void shezhi(LinkedHashMap<String, String> linkedHashMap, JsonCallback<TixingResult> timeListResultJsonCallback) {
        // Subscribe request; TixingResult is also the reply type of quxiao and underLinePay.
        String url = "http://www.shop-api.example/CJH/api/activity/timeActivity/timeActivitySubscribeCount.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("rushGoodTimeList", url);
        invokeGet(url, null, timeListResultJsonCallback);
    }
    //取消提醒
    public static void quxiao(LinkedHashMap<String, String> linkedHashMap, JsonCallback<TixingResult> timeListResultJsonCallback) {
        // Cancels the subscription made through shezhi, with the same reply type and log tag.
        String url = "http://www.shop-api.example/CJH/api/activity/timeActivity/timeActivityCancelSubscribe.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("rushGoodTimeList", url);
        invokeGet(url, null, timeListResultJsonCallback);
    }

    //线下支付
    public static void underLinePay(LinkedHashMap<String, String> linkedHashMap, JsonCallback<TixingResult> timeListResultJsonCallback) {
        // Path without a .do suffix, logged under the rushGoodTimeList tag even though it belongs
        // to the order group.
        String url = "http://www.shop-api.example/CJH/api/system/order/scavengingOrder";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("rushGoodTimeList", url);
        invokeGet(url, null, timeListResultJsonCallback);
    }

    public static void draw(LinkedHashMap<String, String> linkedHashMap, JsonCallback<DrawBean> userInfoResultCallback) {
        // Order-group endpoint parsed into DrawBean.
        String url = "http://www.shop-api.example/CJH/api/system/order/draw.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("rushGoodTimeList", url);
        invokeGet(url, null, userInfoResultCallback);
    }

    public static void balanceLog(LinkedHashMap<String, String> linkedHashMap, JsonCallback<TodayAllIncomeBean> userInfoResultCallback) {
        // Balance log parsed into TodayAllIncomeBean, logged under the same tag as the time-list
        // calls.
        String url = "http://www.shop-api.example/CJH/api/system/buyUser/balanceLog.do";
        url=HttpUtils.attachHttpGetParams(url, linkedHashMap);
        Logger.e("rushGoodTimeList", url);
        invokeGet(url, null, userInfoResultCallback);
    }
}
