/*
 * Runs once per process start, before any activity: hands the application to Utils, installs one
 * shared OkHttp client, registers with WeChat and starts Umeng from manifest meta-data. Its static
 * fields are process-wide state that screens read and write through the getters and setters, and
 * they last only until the process ends.
 */
package com.elneza.app.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.elneza.app.constant.Constant;
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.Utils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Application：全局状态（当前商家、分类、选中的红包）与各 SDK 初始化
 */
public class BaseApplication extends Application {

    /** 未选红包时的满减门槛与金额 */
    private static final String NONE = "9999999999999999";

    private static String merId = "";
    private static String onetypeId = "";
    private static String redPackageId = "";
    /**
     * These two and redPackageId are set by separate calls; nothing here keeps the three in step.
     */
    private static String satisfyAmpunt = NONE;
    private static String amount = NONE;

    public static boolean isFirstLogin = true;
    public static boolean isGetAddress = false;
    public static boolean isGoodCarChange = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        // Both the connect and the read timeout are 10 seconds for every request made through
        // OkHttpUtils.
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build());
        WXAPIFactory.createWXAPI(this, Constant.WX_ID, true).registerApp(Constant.WX_ID);
        initPush();
    }

    private void initPush() {
        try {
            // Appkey, channel and message secret come from manifest meta-data, so changing them
            // means changing the manifest, not this class.
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            UMConfigure.init(this, info.metaData.getString("UMENG_APPKEY"), info.metaData.getString("UMENG_CHANNEL"),
                    UMConfigure.DEVICE_TYPE_PHONE, info.metaData.getString("UMENG_MESSAGE_SECRET"));
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged, which leaves Umeng uninitialised.
            Logger.e("BaseApplication", e.toString());
        }
    }

    public static String getMerId() {
        return merId;
    }

    public static void setMerId(String merId) {
        // Null becomes "", so getMerId and getOnetypeId never return null; setRedPackageId and the
        // two amount setters store null as given.
        BaseApplication.merId = merId == null ? "" : merId;
    }

    public static String getOnetypeId() {
        return onetypeId;
    }

    public static void setOnetypeId(String onetypeId) {
        BaseApplication.onetypeId = onetypeId == null ? "" : onetypeId;
    }

    public static String getRedPackageId() {
        return redPackageId;
    }

    public static void setRedPackageId(String redPackageId) {
        BaseApplication.redPackageId = redPackageId;
    }

    public static String getSatisfyAmpunt() {
        return satisfyAmpunt;
    }

    public static void setSatisfyAmpunt(String satisfyAmpunt) {
        BaseApplication.satisfyAmpunt = satisfyAmpunt;
    }

    public static String getAmount() {
        return amount;
    }

    public static void setAmount(String amount) {
        BaseApplication.amount = amount;
    }
}
