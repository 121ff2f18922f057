package com.elneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.view.View;

import com.elneza.app.bean.CodeResult;
import com.elneza.app.bean.LoginResults;
import com.elneza.app.bean.RegisterResult;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.Utils;
import com.elneza.gmylibrary.utils.FileLocalCache;
import com.elneza.stubs.ShopServer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.Call;
import okhttp3.Dispatcher;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Shared helpers of the Robolectric tests (the in-process stand-in shop server, looper idling, sign-in, screenshots),
 * and the base of each test class: every test ends with its requests answered.
 */
public class TestSupport {

    protected TestSupport() {
    }

    /** Lets the requests a test started be answered before the next test starts. */
    @After
    public void answerPendingRequests() {
        settle();
    }

    /** Starts the stand-in shop server once per JVM and points http.proxyHost/http.proxyPort at it. */
    public static ShopServer startServer() {
        // The push SDK binds its channel service at start: give it one, and keep unbinding from calling it back.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.setComponentNameAndServiceForBindService(new ComponentName("com.elneza.app", "com.taobao.accs.ChannelService"),
                new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        app.setUnbindServiceCallsOnServiceDisconnected(false);
        return ShopServer.start();
    }

    /** Makes the next requests fail as with no network (nothing listens on port 1), until startServer() is called. */
    public static void goOffline() {
        System.setProperty("http.proxyPort", "1");
        OkHttpUtils.getInstance().getOkHttpClient().connectionPool().evictAll();
    }

    /** Idles the main looper until the condition holds; fails after about 30 s (room for a slow, busy machine). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 30 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the clock run in frames of 20 ms (layout, animations, responses) until the condition holds. */
    public static void frames(BooleanSupplier condition) {
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /**
     * Idles the main looper until no request is in flight and every answer has been delivered (each test ends with
     * this, so that no late answer reaches the next test's application).
     */
    public static void settle() {
        Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // a call leaves the dispatcher only after its answer is posted: read the dispatcher first, then the looper
        idleUntil(() -> d.runningCallsCount() + d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Result holder for one JsonCallback. */
    public static class Result<T> extends JsonCallback<T> {
        public T value;
        public Exception error;

        @Override
        public void onFail(Call call, Exception e, int id) {
            error = e;
        }

        @Override
        public void onResponse(T response, int id) {
            value = response;
        }

        /** Waits for the answer and returns it; fails on a network or parse error. */
        public T await() {
            idleUntil(() -> value != null || error != null);
            if (error != null) {
                throw new AssertionError("request failed", error);
            }
            return value;
        }
    }

    /**
     * Registers the phone (SMS code + register.do) if it is new, then logs in with buyLogin.do through NetApi and
     * stores userId, userName, nickName and headImg in the app's preferences as LoginActivity does. Returns userId.
     */
    public static String login(String phone, String password) {
        ShopServer server = startServer();
        String md5 = FileLocalCache.md5(password);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userName", phone);
        map.put("ifRegister", "1");
        Result<CodeResult> code = new Result<CodeResult>() { };
        NetApi.getCode(map, code);
        if ("0".equals(code.await().getCode())) {
            map = new LinkedHashMap<>();
            map.put("userName", phone);
            map.put("sms", server.lastSmsCode(phone));
            map.put("password", md5);
            Result<RegisterResult> reg = new Result<RegisterResult>() { };
            NetApi.register(map, reg);
            assertEquals(reg.await().getMsg(), 0, reg.value.getCode());
        }
        map = new LinkedHashMap<>();
        map.put("userName", phone);
        map.put("loginType", "0");
        map.put("password", md5);
        Result<LoginResults> login = new Result<LoginResults>() { };
        NetApi.login(map, login);
        LoginResults r = login.await();
        assertEquals(r.getMsg(), 0, r.getCode());
        Utils.getSpUtils().put("headImg", r.getUserInfo().getHeadImg());
        Utils.getSpUtils().put("nickName", r.getUserInfo().getNickName());
        Utils.getSpUtils().put("userName", r.getUserInfo().getUserName());
        Utils.getSpUtils().put("userId", r.getUserInfo().getUserId());
        return r.getUserInfo().getUserId();
    }

    /** Draws the activity's decor view into target/screens/NAME.png (needs @GraphicsMode(NATIVE) on the test class). */
    public static File screenshot(Activity activity, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        View v = activity.getWindow().getDecorView();
        int w = v.getWidth() > 0 ? v.getWidth() : 1080;
        int h = v.getHeight() > 0 ? v.getHeight() : 1920;
        if (v.getWidth() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return file;
    }
}
