/*
 * Holds every server endpoint the app calls as string constants, each built by appending a path to
 * BASE_URL. BASE_URL has no trailing slash and every path starts with one, so each join yields
 * exactly one separator. Because the parts are constants, each result is a compile-time constant
 * that callers read as Api.NAME. Most paths end in .do, but several do not, so a new entry should
 * copy the exact path. BRAND_LIST and BRANDLIST hold the same URL, as do RUSH_BUY and FALSE_SALE.
 * ZHUAN_PAN ends in a query parameter with no value, so a caller must append the user id.
 */
package com.elneza.app.net;

/**
 * Fields in an interface are implicitly public static final, so adding an endpoint means adding
 * one more constant concatenated onto BASE_URL.
 */
public interface Api {

    //基地址
    String BASE_URL = "https://www.shop.example/CJH";
    /**
     * Login and register share the buyUser prefix with the password, profile, phone and SMS
     * endpoints below.
     */
    String LOGIN = BASE_URL + "/api/system/buyUser/buyLogin.do";
    /**
     * Registration sits beside login under the same buyUser path.
     */
    String REGISTER = BASE_URL + "/api/system/buyUser/register.do";
    //忘记密码
    String FORGETPWD = BASE_URL + "/api/system/buyUser/forgetPassword.do";
    //修改用户信息
    String UPDATE = BASE_URL + "/api/system/buyUser/update.do";
    //修改用户头像
    String UPDATE_IMG = BASE_URL + "/api/system/img/upload.do";
    //修改手机号码
    String EDIT_PHONE = BASE_URL + "/api/system/buyUser/updatePhone.do";
    //获取用户信息
    String GET_USERINFO = BASE_URL + "/api/system/buyUser/userList.do";
    //发送验证码
    String GET_CODE = BASE_URL + "/api/system/buyUser/sms.do";
    //绑定手机号码
    String BING_PHONE = BASE_URL + "/api/system/buyUser/bandingTel.do";
    //获取品牌分类
    String BRAND_LIST = BASE_URL + "/api/system/brand/brandList";
    //获取分类详情
    String GOODTYPE_LIST = BASE_URL + "/api/system/goods/goodsTypeList";
    //查询商品详情
    String GOOD_LIST = BASE_URL + "/api/system/goods/goodsList.do";
    //获取购物车
    String GET_GOOD_CAR = BASE_URL + "/api/system/shoppingCart/shoppingCartList.do";
    //加入购物车
    String GOOD_ADD_DEL = BASE_URL + "/api/system/shoppingCart/updateShoppingCart.do";
    //删除商品
    String DEL_GOOD = BASE_URL + "/api/system/shoppingCart/shoppingCartRemove.do";
    //获取收货地址
    String GET_MY_ADDRESS = BASE_URL + "/api/system/buyUserAddress/list.do";
    //获取楼栋数据
    String ADDRESS_HOUSE = BASE_URL + "/api/system/buyUserAddress/buildInfoList.do";
    //获取省市县数据
    String ADDRESS_LIST = BASE_URL + "/api/system/buyUserAddress/areaList.do";
    //删除地址
    String DEL_ADDRESS = BASE_URL + "/api/system/buyUserAddress/buyUserAddressRemove.do";
    //设置默认地址
    String Deafult_ADDRESS = BASE_URL + "/api/system/buyUserAddress/buyUserAddressUpdateDefaule";
    //修改地址
    String EDIT_ADDRESS = BASE_URL + "/api/system/buyUserAddress/buyUserAddressUpdate.do";
    //新增收货地址
    String NEW_ADDRESS = BASE_URL + "/api/system/buyUserAddress/buyUserAddressSave.do";
    /**
     * Part of the shopping-cart group with GET_GOOD_CAR, GOOD_ADD_DEL and DEL_GOOD, all under the
     * shoppingCart path.
     */
    String SELECT_GOOD = BASE_URL + "/api/system/shoppingCart/shoppingCartSelected.do";//选中商品
    //购物车去结算
    String GOTO_PAY = BASE_URL + "/api/system/order/bookOrder.do";
    //获取热搜关键字
    String HOT_SEARCH = BASE_URL + "/api/system/goods/hostSelect";
    //分类里查找品牌
    String SEARCH_BRANDLIST = BASE_URL + "/api/system/brand/findByGoodsType.do";
    //获取拼团商品
    String GET_COLLAGE_PRICE= BASE_URL + "/api/system/shoppingCart/shoppingcartCollageList";
    //我的订单查询
    String MY_ORDER=BASE_URL+"/api/system/order/list.do";
    //支付
    String PAY_MONEY=BASE_URL+"/api/system/order/payMoney.do";
    /**
     * MINE_INFO sits under /api/business, a different prefix from the /api/system user and order
     * endpoints.
     */
    String MINE_INFO=BASE_URL+"/api/business/cjhUrl/platformInfo.do";
    //红包更新完的消息列表
    String RED_PACKAGE_LIST=BASE_URL+"/api/business/userRedenvelopes/list.do";
    //余额记录列表
    String BALANCELOG=BASE_URL+"/api/system/buyUser/balanceLog.do";
    //订单提醒
    String DRAW=BASE_URL+"/api/system/order/draw.do";
    //获取品牌列表
    String BRANDLIST =BASE_URL+"/api/system/brand/brandList";
    //获取首页数据
    String Home =BASE_URL+"/api/system/homepage/homepage.do";
    /**
     * A separate endpoint from Home even though both live under the homepage path; only the file
     * name differs.
     */
    String HOME_PAGE =BASE_URL+"/api/system/homepage/homepageOne.do";
    //我的积分
    String INTEGRAL_LIST =BASE_URL+"/api/integral/integralGoods/integralList";
    //积分兑换
    String INTEGRAL_ORDER =BASE_URL+"/api/integral/integralOrder/addOrder.do";
    /**
     * Payment for integral orders, distinct from PAY_MONEY, which uses the system order path.
     */
    String INTEGRAL_PAY =BASE_URL+"/api/integral/integralOrder/payMoney.do";
    //兑换记录
    String RECORD_EXCHANGE =BASE_URL+"/api/integral/integralOrder/listOrder.do";
    //订单状态改变
    String ORDER_STATE_CHANGE =BASE_URL+"/api/system/order/updateOrderStatus.do";
    //订单再来一单
    String ORDER_AGAIN =BASE_URL+"/api/system/order/orderAgain.do";
    //商品限时购接口(首页分页使用)
    String RUSH_BUY =BASE_URL+"/api/activity/timeActivity/rushToBuy.do";

    //商品限时购接口(首页分页使用)
    String FALSE_SALE =BASE_URL+"/api/activity/timeActivity/rushToBuy.do";
    //转盘
    String ZHUAN_PAN =BASE_URL+"/api/system/turntable.do?userId=";
    //删除订单
    String DEL_ORDER =BASE_URL+"/api/system/order/delOrderStatus.do";
    //设置提醒时间次数
    String  SHEZHI_TIXING=BASE_URL+"/api/activity/timeActivity/timeActivitySubscribeCount.do";
    //取消提醒时间
    String QUXIAO_TIXING=BASE_URL+"/api/activity/timeActivity/timeActivityCancelSubscribe.do";
    //限时购列表
    String RUSH_BUY_TIME_LIST=BASE_URL+"/api/activity/timeActivity/timeActivityType.do";

/*-----------------------线下订单接口-------------------------*/
    String DO_LINE_ORDER=BASE_URL+"/api/system/lineorder/doLineOrder.do";
    /**
     * SAOCODE belongs to the offline-order group with DO_LINE_ORDER under the lineorder path.
     */
    String SAOCODE=BASE_URL+"/api/system/lineorder/scanCode.do";
    /**
     * UNDERLINE_PAY sits under the order path rather than lineorder and has no .do suffix.
     */
    String UNDERLINE_PAY=BASE_URL+"/api/system/order/scavengingOrder";
    //上传列表坐标
    String UP_DATA_POINTS=BASE_URL+"/api/system/homepage/homeCoordinates.do";
    //判断是否有新手机弹签
    String HOME_POPUP=BASE_URL+"/api/system/homepage/homePopup.do";
    //主页下边广告请求
    String HOME_TWO=BASE_URL+"/api/system/homepage/twopage.do";
    //上传数据点
    String SHOW_BURIED=BASE_URL+"/api/system/buriedpoint/showburied.do";
    /**
     * UP_LOAD_POINT pairs with SHOW_BURIED under the same buriedpoint path.
     */
    String UP_LOAD_POINT=BASE_URL+"/api/system/buriedpoint/uploadpoint.do";
    //新手拼团
    String CHANGE_PURCHASE=BASE_URL+"/api/system/homepage/unitaryRushToBuy.do";
}
