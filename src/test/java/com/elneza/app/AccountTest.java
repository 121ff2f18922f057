/*
 * Drives the account screens end to end under Robolectric. Each test builds activities, types into
 * their fields, taps buttons, then checks toasts, stored preferences and the next started
 * activity, while the app's requests go through NetApi to the ShopServer from TestSupport. The
 * server is reset before every test, and lastSmsCode reads back the codes it sent, so code-based
 * flows can be finished. The private login helper posts directly to check server-side effects
 * apart from the UI: code 0 when the credentials are accepted, 1 when they are not.
 */
package com.elneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elneza.app.activity.LoginActivity;
import com.elneza.app.activity.MainActivity;
import com.elneza.app.activity.ModifyNameAcivity;
import com.elneza.app.activity.RegisterActivity;
import com.elneza.app.activity.SettingActivity;
import com.elneza.app.activity.UserInfoActivity;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.LoginResults;
import com.elneza.app.bean.MineResult;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.Utils;
import com.elneza.app.wxapi.WXEntryActivity;
import com.elneza.gmylibrary.utils.FileLocalCache;
import com.elneza.stubs.ShopServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


/** Account jobs (register, log in, bind, forgotten password, settings, profile) against the stand-in shop server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends TestSupport {
    /**
     * One valid-looking phone number shared by the tests; the register test checks that a variant
     * starting with 12 is rejected.
     */
    private static final String PHONE = "13755500001";
    private ShopServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        // Resetting gives every test the same server state, so accounts made in one test never
        // exist in another.
        server.reset();
        // The settings test flips this static flag, so it is set back here before each test.
        BaseApplication.isFirstLogin = true;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Reads the intent last started by the from activity, and fails if it targets another
        // class.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Building the activity from that same intent carries its extras over, as a real launch
        // would.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        // Asserting that the control is enabled first means a test cannot pass by clicking
        // something a user could not.
        assertTrue(a.findViewById(id).isEnabled());
        a.findViewById(id).performClick();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Asks for the SMS code (the phone already typed) and types the code the stand-in sent. */
    private void askAndTypeCode(RegisterActivity a, String phone) {
        // The first tap asks for a code and reveals llCode; the same button then submits the typed
        // code.
        tap(a, R.id.btnSignIn);
        TestSupport.idleUntil(() -> a.findViewById(R.id.llCode).getVisibility() == View.VISIBLE);
        type(a, R.id.etCode, server.lastSmsCode(phone));
        tap(a, R.id.btnSignIn);
    }

    private void setPasswords(RegisterActivity a, String one, String two) {
        type(a, R.id.etNewPassword, one);
        type(a, R.id.etTwoPassword, two);
        tap(a, R.id.btnSignIn);
    }

    /** buyLogin.do through NetApi, as LoginActivity (loginType 0) or WXEntryActivity (loginType 2) send it. */
    private static LoginResults login(String name, String loginType, String password) {
        // LinkedHashMap keeps the parameters in insertion order.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userName", name);
        map.put("loginType", loginType);
        // The password is hashed with the same md5 helper before sending. An empty password stays
        // empty, as the openId logins in the bind test use.
        map.put("password", password.isEmpty() ? "" : FileLocalCache.md5(password));
        // The empty braces make an anonymous subclass whose generic superclass records
        // LoginResults, which reflection can read at runtime.
        TestSupport.Result<LoginResults> r = new TestSupport.Result<LoginResults>() { };
        NetApi.login(map, r);
        // Blocks until the request answers, so callers can assert on the result right away.
        return r.await();
    }

    private static LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void registerAnswersItsChecksThenCreatesTheUser() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tvRight).performClick();
        RegisterActivity a = follow(login, RegisterActivity.class);
        assertEquals(login.getString(R.string.register), text(a, R.id.tvTitle));
        // With no phone typed, the app answers locally with noPhone and sends no request.
        tap(a, R.id.btnSignIn);
        assertEquals(a.getString(R.string.noPhone), toast());
        type(a, R.id.etAccount, "12755500001");
        tap(a, R.id.btnSignIn);
        // A number starting with 12 fails the app's own check and gets wrong_phone.
        assertEquals(a.getString(R.string.wrong_phone), toast());

        type(a, R.id.etAccount, PHONE);
        tap(a, R.id.btnSignIn);
        TestSupport.idleUntil(() -> a.findViewById(R.id.llCode).getVisibility() == View.VISIBLE);
        TestSupport.screenshot(a, "register_code");
        String code = server.lastSmsCode(PHONE);
        // Types a code that surely differs from the one sent: if the server sent 111111 the test
        // types 222222, and otherwise it types 111111.
        type(a, R.id.etCode, code.equals("111111") ? "222222" : "111111");
        tap(a, R.id.btnSignIn);
        // The password fields appear even though the code is wrong, so the code is not checked on
        // the device.
        assertEquals(View.VISIBLE, a.findViewById(R.id.llPwd).getVisibility());
        setPasswords(a, "abc123", "abc124");
        // Mismatched passwords are caught on the device before any request.
        assertEquals(a.getString(R.string.nosame), toast());
        setPasswords(a, "abc123", "abc123");   // the server checks the code: a wrong one registers nobody
        TestSupport.idleUntil(() -> "验证码错误或已过期".equals(toast()));
        // After the server rejects the code, the screen stays open and the account does not exist,
        // as the failed login that follows shows.
        assertFalse(a.isFinishing());
        assertEquals(1, login(PHONE, "0", "abc123").getCode());

        login.findViewById(R.id.tvRight).performClick();
        // A fresh RegisterActivity with the right code completes registration, which the
        // successful login confirms.
        RegisterActivity again = follow(login, RegisterActivity.class);
        type(again, R.id.etAccount, PHONE);
        askAndTypeCode(again, PHONE);
        setPasswords(again, "abc123", "abc123");
        TestSupport.idleUntil(again::isFinishing);
        assertEquals("注册成功", toast());
        assertEquals(0, login(PHONE, "0", "abc123").getCode());
    }

    @Test
    public void passwordLoginStoresTheUserAndOpensTheMainScreen() {
        String userId = TestSupport.login(PHONE, "abc123");
        // Blanking the stored userId means the value checked at the end can only come from this
        // screen's login.
        Utils.getSpUtils().put("userId", "");
        LoginActivity a = openLogin();
        // The sign-in button stays disabled while the fields are empty.
        assertFalse(a.findViewById(R.id.btnSignIn).isEnabled());
        TestSupport.screenshot(a, "login");
        // A ten-digit number is rejected locally with wrong_phone.
        type(a, R.id.etAccount, "1375550000");
        type(a, R.id.etPassword, "abc123");
        tap(a, R.id.btnSignIn);
        assertEquals(a.getString(R.string.wrong_phone), toast());
        type(a, R.id.etAccount, PHONE);
        type(a, R.id.etPassword, "wrong1");
        tap(a, R.id.btnSignIn);
        // A wrong password brings the server's error toast, and the screen stays open.
        TestSupport.idleUntil(() -> "密码错误".equals(toast()));
        assertFalse(a.isFinishing());

        type(a, R.id.etPassword, "abc123");
        tap(a, R.id.btnSignIn);
        TestSupport.idleUntil(a::isFinishing);
        assertEquals("登录成功", toast());
        assertEquals(userId, Utils.getSpUtils().getString("userId"));
        assertEquals(PHONE, Utils.getSpUtils().getString("userName"));
        // A successful login records the phone in phoneList, which the remembered-phones test
        // reads back.
        assertEquals(PHONE, Utils.getSpUtils().getString("phoneList"));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void smsCodeLoginLogsTheUserIn() {
        String userId = TestSupport.login(PHONE, "abc123");
        Utils.getSpUtils().put("userId", "");
        LoginActivity login = openLogin();
        login.findViewById(R.id.tvCodeSign).performClick();
        RegisterActivity a = follow(login, RegisterActivity.class);
        assertEquals(login.getString(R.string.code), text(a, R.id.tvTitle));
        type(a, R.id.etAccount, PHONE);
        tap(a, R.id.btnSignIn);
        TestSupport.idleUntil(() -> a.findViewById(R.id.llCode).getVisibility() == View.VISIBLE);
        // Advancing the clock by a minute lets the countdown end, and the label then offers a new
        // code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));   // no SMS came: the countdown ends
        assertEquals(a.getString(R.string.getCodeAgain), text(a, R.id.tvCodeTime));
        // Counting toasts shows that the new request produces exactly one toast.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.tvCodeTime).performClick();   // asks the server for a new code
        TestSupport.settle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("验证码已发送", toast());
        type(a, R.id.etCode, server.lastSmsCode(PHONE));
        tap(a, R.id.btnSignIn);
        TestSupport.idleUntil(a::isFinishing);
        assertEquals(userId, Utils.getSpUtils().getString("userId"));
        assertEquals(PHONE, Utils.getSpUtils().getString("phoneList"));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordReplacesTheOldOne() {
        TestSupport.login(PHONE, "old111");
        LoginActivity login = openLogin();
        login.findViewById(R.id.tvForgetPwd).performClick();
        RegisterActivity a = follow(login, RegisterActivity.class);
        type(a, R.id.etAccount, PHONE);
        askAndTypeCode(a, PHONE);
        setPasswords(a, "new222", "new222");
        TestSupport.idleUntil(a::isFinishing);
        assertEquals("密码修改成功", toast());
        // After the reset, the old password fails and only the new one logs in.
        assertEquals(1, login(PHONE, "0", "old111").getCode());
        assertEquals(0, login(PHONE, "0", "new222").getCode());
    }

    @Test
    public void rememberedPhonesOfferQuickLoginThePickerAndMore() {
        // The stored list repeats the first number, and the picker below shows only two entries.
        Utils.getSpUtils().put("phoneList", "13755500001,13755500002,13755500001");
        LoginActivity a = openLogin();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivUserImage).getVisibility());
        // Quick login shows the first remembered number and hides the account fields.
        assertEquals("13755500001", text(a, R.id.tvUserName));
        assertEquals(View.GONE, a.findViewById(R.id.llAccount).getVisibility());
        TestSupport.screenshot(a, "login_remembered");

        a.findViewById(R.id.tvMore).performClick();
        AlertDialog more = ShadowAlertDialog.getLatestAlertDialog();
        // The third item of the more dialog is QQ login. Item 0 switches back to typing an
        // account.
        assertEquals(a.getString(R.string.qqLogin), shadowOf(more).getItems()[2].toString());
        shadowOf(more).clickOnItem(0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.llAccount).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ivUserImage).getVisibility());

        a.findViewById(R.id.ivMore).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView phones = popup.getContentView().findViewById(R.id.lvPhone);
        assertEquals(2, phones.getAdapter().getCount());
        // Picking position 1 fills in the second number and closes the popup.
        phones.performItemClick(null, 1, 1);
        assertEquals("13755500002", text(a, R.id.etAccount));
        assertFalse(popup.isShowing());

        EditText pwd = a.findViewById(R.id.etPassword);
        // Each tap toggles the password between shown and masked.
        a.findViewById(R.id.ivShowPwd).performClick();
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        a.findViewById(R.id.ivShowPwd).performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void weChatAnswerGoesOnToTheWeChatApi() throws Exception {
        // The WeChat API is a sign-in service not rebuilt here: a loopback proxy only notes where the app goes.
        List<String> asked = new CopyOnWriteArrayList<>();
        // Port 0 asks for any free port, bound to loopback only.
        try (ServerSocket proxy = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = proxy.accept()) {
                    // Through an HTTPS proxy, the first request line is a CONNECT naming the
                    // target host and port, and only that line is read.
                    asked.add(new BufferedReader(new InputStreamReader(s.getInputStream())).readLine());
                } catch (IOException ignored) {
                }
            }).start();
            // The JVM's default proxy selection reads these properties, so the app's HTTPS call
            // reaches the socket above.
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
            LoginActivity login = openLogin();
            login.findViewById(R.id.ivWX).performClick();
            WXEntryActivity denied = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            SendAuth.Resp no = new SendAuth.Resp();
            no.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
            // A denied authorization simply finishes the activity.
            denied.onResp(no);
            assertTrue(denied.isFinishing());
            WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = 0;
            resp.code = "wx-code";
            // A successful response carrying a code makes the app call the sign-in API host, which
            // the assertion checks.
            wx.onResp(resp);
            TestSupport.idleUntil(() -> !asked.isEmpty());
        } finally {
            // Clearing the properties in finally keeps later tests from routing through the closed
            // socket.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        assertTrue(asked.get(0), asked.get(0).startsWith("CONNECT api.weixin.qq.com:443"));
    }

    @Test
    public void qqLoginIsUnavailableAndTheScreenStays() {
        // Location is granted first, so the staying screen is not caused by a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LoginActivity a = openLogin();
        a.findViewById(R.id.ivQQ).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void bindingAPhoneAfterWeChatLetsTheOpenIdLogIn() {
        // Before binding, the openId alone is refused with code 1.
        assertEquals(1, login("wx-union-8", "2", "").getCode());
        LoginActivity login = openLogin();
        // These extras put RegisterActivity in bind mode for that openId.
        Intent bind = new Intent(login, RegisterActivity.class).putExtra("type", "绑定手机号").putExtra("bandType", "0")
                .putExtra("openId", "wx-union-8").putExtra("nickName", "微信用户").putExtra("headsImg", "");
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, bind).setup().get();
        type(a, R.id.etAccount, PHONE);
        askAndTypeCode(a, PHONE);
        TestSupport.idleUntil(a::isFinishing);
        // Binding also finishes the login screen that sat below it.
        assertTrue(login.isFinishing());
        assertEquals(PHONE, Utils.getSpUtils().getString("userName"));
        assertEquals("微信用户", Utils.getSpUtils().getString("nickName"));
        LoginResults later = login("wx-union-8", "2", "");
        assertEquals(0, later.getCode());
        // The openId now logs in as the bound phone.
        assertEquals(PHONE, later.getUserInfo().getUserName());
    }

    @Test
    public void settingsClearTheCacheAndLogOut() throws Exception {
        TestSupport.login(PHONE, "abc123");
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // A 3 KB file makes the cache size show in KB.
            out.write(new byte[3 * 1024]);
        }
        // With the flag false the exit row is visible; after logout it is true again and the row
        // becomes INVISIBLE.
        BaseApplication.isFirstLogin = false;
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(text(a, R.id.tvCleanMsg).endsWith("KB"));
        TestSupport.screenshot(a, "setting");
        a.findViewById(R.id.llMsg).performClick();
        assertFalse(cached.exists());
        // Clearing deletes the file, and the label then reads 0K.
        assertEquals("0K", text(a, R.id.tvCleanMsg));
        assertEquals(a.getString(R.string.cleanmsg), toast());

        assertEquals(View.VISIBLE, a.findViewById(R.id.llExit).getVisibility());
        a.findViewById(R.id.llExit).performClick();
        // Logout blanks the stored userId and userName.
        assertEquals("", Utils.getSpUtils().getString("userId"));
        assertEquals("", Utils.getSpUtils().getString("userName"));
        assertTrue(BaseApplication.isFirstLogin);
        assertTrue(a.isFinishing());
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.INVISIBLE, again.findViewById(R.id.llExit).getVisibility());
    }

    @Test
    public void profileShowsTheUserAndModifyNameChecksThenSavesTheNickname() {
        String userId = TestSupport.login(PHONE, "abc123");
        ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity u = c.get();
        // The activity copies the logged-in id into a static field.
        assertEquals(userId, UserInfoActivity.userId);
        // The nickname shown first is the one the server holds for the new account.
        TestSupport.idleUntil(() -> text(u, R.id.tvNickName).equals("用户0001"));
        assertEquals(PHONE, text(u, R.id.tvPhone));
        TestSupport.screenshot(u, "userinfo");

        u.findViewById(R.id.rlNickName).performClick();
        ModifyNameAcivity m = follow(u, ModifyNameAcivity.class);
        m.findViewById(R.id.tvRight).performClick();
        assertEquals(m.getString(R.string.input_nickname), toast());
        // A nickname with a space is refused with the format toast and is not sent.
        type(m, R.id.etNickName, "a b");
        m.findViewById(R.id.tvRight).performClick();
        assertEquals("昵称不符合规范，2-16个中英文字符、数字", toast());
        // Chinese characters, an underscore and digits pass the check.
        type(m, R.id.etNickName, "小明_01");
        m.findViewById(R.id.tvRight).performClick();
        TestSupport.idleUntil(m::isFinishing);
        assertEquals("修改成功", toast());
        // Pausing and resuming reloads the profile, which picks up the saved nickname.
        c.pause().resume();
        TestSupport.idleUntil(() -> text(u, R.id.tvNickName).equals("小明_01"));
    }

    @Test
    public void profileChangesThePasswordAndRebindsThePhone() {
        TestSupport.login(PHONE, "old111");
        UserInfoActivity u = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        u.findViewById(R.id.rlPwd).performClick();
        RegisterActivity pwd = follow(u, RegisterActivity.class);
        // For a password change, the phone field is prefilled and made unfocusable.
        assertEquals(PHONE, text(pwd, R.id.etAccount));
        assertFalse(pwd.findViewById(R.id.etAccount).isFocusable());
        askAndTypeCode(pwd, PHONE);
        setPasswords(pwd, "new222", "new222");
        TestSupport.idleUntil(pwd::isFinishing);
        assertEquals(0, login(PHONE, "0", "new222").getCode());

        u.findViewById(R.id.rlPhone).performClick();
        RegisterActivity phone = follow(u, RegisterActivity.class);
        // Rebinding moves the account to the new number.
        type(phone, R.id.etAccount, "13755500009");
        askAndTypeCode(phone, "13755500009");
        TestSupport.idleUntil(() -> "换绑成功".equals(toast()));
        assertEquals("13755500009", Utils.getSpUtils().getString("userName"));
        assertEquals(0, login("13755500009", "0", "new222").getCode());
        // After the rebind the old number is refused, while the new number logs in with the
        // changed password.
        assertEquals(1, login(PHONE, "0", "new222").getCode());
    }

    @Test
    public void aPickedHeadImageIsUploadedAndBecomesTheUsersHead() {
        String userId = TestSupport.login(PHONE, "abc123");
        UserInfoActivity u = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        u.findViewById(R.id.rlHead).performClick();
        Intent pick = shadowOf(u).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        // Registering bytes for the URI lets the activity read the picked image without a real
        // media store.
        shadowOf(u.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // Hands the pick result back as the gallery would.
        shadowOf(u).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        TestSupport.idleUntil(() -> "修改成功".equals(toast()));
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userId", userId);
        TestSupport.Result<MineResult> r = new TestSupport.Result<MineResult>() { };
        NetApi.getUserInfo(map, r);
        // The server then reports a head image path ending in the uploaded file's name.
        assertTrue(r.await().getBuyUserDO().getHeadsImg().endsWith("/img/up1.jpg"));
    }

    @Test
    public void deniedLocationPermissionReachesLoginsListener() {
        LoginActivity a = openLogin();
        // Request code 1 with a denial has to reach LoginActivity's handler, which shows a dialog
        // explaining the permission.
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(tips).getMessage().toString().contains("权限"));
    }
}
