/*
 * Drives the sign-in screen: a phone-number and password login through NetApi, plus third-party
 * sign-in through the WeChat and QQ SDKs. Results are stored in shared preferences before the
 * screen moves on. initData(Bundle) sets up the SDK clients, the QQ listeners, the views and the
 * toolbar in that order, so the clients and listeners the click handlers use already exist when
 * initViews registers those handlers. A comma-separated "phoneList" preference decides the
 * starting layout: when it is present, the screen switches to a remembered-account view and
 * preselects a stored name; otherwise the full form is shown. The fields account, password and
 * isHistory are shared between the text watcher, the history popup and the sign-in button, and the
 * QQ path chains loginListener into userInfoListener and then into a second NetApi.login call.
 */
package com.elneza.app.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.droidlover.xdroid.base.XActivity;

import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.elneza.app.R;
import com.elneza.app.adapter.PhoneAdapter;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.constant.Constant;
import com.elneza.app.bean.LoginResults;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.MPermissionUtils;
import com.elneza.app.utils.PhoneUtils;
import com.elneza.app.utils.StatusBarUtil;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;
import com.elneza.app.widget.ProgressGenerator;
import com.elneza.app.widget.RoundImageView;
import com.elneza.app.widget.dialog.DialogLoading;
import com.elneza.gmylibrary.utils.FileLocalCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONObject;

public class LoginActivity extends XActivity implements ProgressGenerator.OnCompleteListener, View.OnClickListener, IWXAPIEventHandler {

    private EditText etAccount, etPassword;
    private Button btnSignIn;
    /**
     * Both start as empty strings so the equals checks in afterTextChanged never see null; account
     * is the name sent to the server, taken from etAccount or, in remembered-account mode, from
     * the stored list.
     */
    private String account = "", password = "";
    private ImageView ivQQ, ivWx, ivShowPwd, ivMore;
    private TextView tvCodeSign, tvForgetPwd, tvForgetPwd2, tvCodeSign2, tvAgreement, tvPwd;
    private Boolean isPwdShow = false;
    /**
     * Static reference to the most recently created LoginActivity, assigned in initViews.
     */
    public static LoginActivity instance;
    private RelativeLayout llOtherLogin;
    private LinearLayout llAccount;
    private LinearLayout ll;
    private Toolbar toolbar;
    private IWXAPI api;
    private IUiListener userInfoListener;
    private IUiListener loginListener;
    private String accessToken;
    private String openID;
    private Tencent mTencent;
    private String scope;
    private RoundImageView ivUserImage;
    private TextView tvUserName, tvMore;
    private LinearLayout ll_two_text, ll_two_text2;
    private List<String> phones;
    private String phoneList;
    private PopupWindow popupWindow;
    /**
     * True while the remembered-account layout is active; then afterTextChanged stops copying
     * etAccount into account, so the preselected or popup-chosen name stays. The first choice of
     * the "more" dialog resets it to false.
     */
    private boolean isHistory = false;
    DialogLoading loading;
    private PushAgent mPushAgent;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The WeChat client is created and registered before the views are wired, so wxLogin can
        // send requests as soon as the icons are clickable.
        api = WXAPIFactory.createWXAPI(this, Constant.WX_ID, false);
        api.registerApp(Constant.WX_ID);
        // Must run before initViews because it creates mTencent and loginListener, which qqLogin
        // reads when the QQ icon or dialog entry is tapped.
        initData();
        initViews();
        initToolbar();
        // The push agent is used by both server-login success paths to attach the user name as an
        // alias.
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
    }

    /**
     * Sets the title, makes the back arrow close this screen and makes the right-hand text open
     * RegisterActivity with the register string as its type extra.
     */
    private void initToolbar() {
        StatusBarUtil.titleColor(this);
        toolbar = findViewById(R.id.toolbar);
        ImageView ivBack = toolbar.findViewById(R.id.ivBack);
        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        TextView tvRight = toolbar.findViewById(R.id.tvRight);

        tvTitle.setText(getResources().getString(R.string.welcome_cjh));
        tvRight.setText(getResources().getString(R.string.register));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class).putExtra("type", getResources().getString(R.string.register)));
            }
        });

    }

    /**
     * Binds the views, builds the coloured hint texts, installs the watchers and click handlers,
     * restores the remembered account list and asks for the location permission.
     */
    private void initViews() {
        instance = this;
        Utils.init(getApplicationContext());
        loading = new DialogLoading(this);
        btnSignIn = findViewById(R.id.btnSignIn);
        etAccount = findViewById(R.id.etAccount);
        etPassword = findViewById(R.id.etPassword);
        tvCodeSign = findViewById(R.id.tvCodeSign);
        tvCodeSign2 = findViewById(R.id.tvCodeSign2);
        tvForgetPwd = findViewById(R.id.tvForgetPwd);
        tvForgetPwd2 = findViewById(R.id.tvForgetPwd2);
        tvAgreement = findViewById(R.id.tvAgreement);

        ivQQ = (ImageView) findViewById(R.id.ivQQ);
        ivWx = (ImageView) findViewById(R.id.ivWX);
        tvPwd = (TextView) findViewById(R.id.tvPwd);
        ivWx.setOnClickListener(this);
        ivQQ.setOnClickListener(this);
        // The hint texts are built as HTML so that the middle part renders in the accent colour
        // through Html.fromHtml; the same text goes to both code-login links.
        String textColorOne = getResources().getString(R.string.can);
        String textColorTwo = "<font color=\"#FED018\">手机验证码</font>";
        String textColorThree = getResources().getString(R.string.signIn);
        final String text = textColorOne + textColorTwo + textColorThree;

        String agreementOne = getResources().getString(R.string.agreement);
        String agreementTwo = "<font color=\"#FED018\">《超家伙用户协议》</font>";
        final String agreement = agreementOne + agreementTwo;

        tvCodeSign.setText(Html.fromHtml(text));
        tvCodeSign2.setText(Html.fromHtml(text));
        tvAgreement.setText(Html.fromHtml(agreement));

        llAccount = (LinearLayout) findViewById(R.id.llAccount);
        ll = (LinearLayout) findViewById(R.id.ll);
        ivUserImage = (RoundImageView) findViewById(R.id.ivUserImage);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        ll_two_text = (LinearLayout) findViewById(R.id.ll_two_text);
        ll_two_text2 = (LinearLayout) findViewById(R.id.ll_two_text2);
        llOtherLogin = (RelativeLayout) findViewById(R.id.llOtherLogin);
        tvMore = (TextView) findViewById(R.id.tvMore);

        ivShowPwd = (ImageView) findViewById(R.id.ivShowPwd);
        ivShowPwd.setOnClickListener(this);

        ivMore = (ImageView) findViewById(R.id.ivMore);
        ivMore.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        tvForgetPwd2.setOnClickListener(this);
        tvCodeSign.setOnClickListener(this);
        tvCodeSign2.setOnClickListener(this);
        tvMore.setOnClickListener(this);

        // Each field gets its own watcher instance; both recompute account, password and the
        // button state after every edit.
        etAccount.addTextChangedListener(new MyGroupedit());
        etPassword.addTextChangedListener(new MyGroupedit());
        // Starts disabled because both inputs are empty; afterTextChanged enables it once both
        // have text.
        btnSignIn.setEnabled(false);

        phones = new ArrayList<>();
        // phoneList is the comma-joined history written by login(); null, an empty value or the
        // literal text null all count as no history and leave the full form showing.
        phoneList = Utils.getSpUtils().getString("phoneList");
        if (phoneList != null && !phoneList.equals("") && !phoneList.equals("null")) {
            youPhone();
            Log.e("test", "initViews: " + phoneList);
            // Example: the stored text A,B,A splits into three entries, deduplication leaves [A,
            // B], and account becomes A. Because login() appends new names at the end, the first
            // entry is the oldest one kept.
            String[] str = phoneList.split(",");
            phones = Arrays.asList(str);

            // Arrays.asList gives a fixed-size view, so it is replaced by the new ArrayList that
            // removeDuplicateWithOrder returns.
            phones = removeDuplicateWithOrder(phones);
            account = phones.get(0);
            isHistory = true;
            tvUserName.setText(account);
        }

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check uses the field account rather than the text box, so in
                // remembered-account mode the stored name is the one validated.
                if (PhoneUtils.isMobileNO(account)) {
                    login();
                } else {
                    ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.wrong_phone));
                }
            }
        });

        // needPermissions is a field initializer, so it is already set here even though it is
        // declared further down; the request is skipped when its first entry is already granted.
        if (ContextCompat.checkSelfPermission(LoginActivity.this, needPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            Log.e("高德地图定位", "申请WRITE_EXTERNAL_STORAGE权限");
            // The outcome arrives through onRequestPermissionsResult, which forwards it to
            // MPermissionUtils so that this listener runs; on denial a tips dialog is shown.
            MPermissionUtils.requestPermissionsResult(this, 1, needPermissions, new MPermissionUtils.OnPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    Log.e("高德地图定位", "权限允许 todo");
                }

                @Override
                public void onPermissionDenied() {
                    Log.e("高德地图定位", "权限被拒绝，todo");
                    MPermissionUtils.showTipsDialog(LoginActivity.this);
                }
            });
        }
    }

    /**
     * Switches to the full form: account and password rows, the third-party block and the
     * agreement become visible, while the avatar and stored name are hidden. Each visibility set
     * here is the inverse of the one set in youPhone.
     */
    public void noPhone() {
        ll.setVisibility(View.VISIBLE);
        llAccount.setVisibility(View.VISIBLE);
        ivUserImage.setVisibility(View.GONE);
        tvUserName.setVisibility(View.GONE);
        ll_two_text.setVisibility(View.VISIBLE);
        ll_two_text2.setVisibility(View.GONE);
        llOtherLogin.setVisibility(View.VISIBLE);
        tvAgreement.setVisibility(View.VISIBLE);
        tvMore.setVisibility(View.GONE);
        tvPwd.setVisibility(View.VISIBLE);
    }

    /**
     * Remembered-account layout: shows the avatar, the stored user name and the "more" link, and
     * hides the account rows, the tvPwd label, the third-party block and the agreement.
     */
    public void youPhone() {
        tvPwd.setVisibility(View.GONE);
        ll.setVisibility(View.GONE);
        llAccount.setVisibility(View.GONE);
        ivUserImage.setVisibility(View.VISIBLE);
        tvUserName.setVisibility(View.VISIBLE);
        ll_two_text.setVisibility(View.GONE);
        ll_two_text2.setVisibility(View.VISIBLE);
        llOtherLogin.setVisibility(View.GONE);
        tvAgreement.setVisibility(View.GONE);
        tvMore.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the phone login with loginType 0 and the password passed through FileLocalCache.md5,
     * keeping the loading dialog up until a response or a failure arrives.
     */
    private void login() {

        loading.show();
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
        linkedHashMap.put("userName", account);
        linkedHashMap.put("loginType", "0");
        linkedHashMap.put("password", FileLocalCache.md5(password));
        NetApi.login(linkedHashMap, new JsonCallback<LoginResults>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                // On a network failure only the toast and the dialog change; the button keeps its
                // current state.
                ToastUtil.showShort(getApplicationContext(), R.string.worongnet);
                loading.hide();
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(LoginResults response, int id) {
                Log.e("test", response.getCode()+response.getMsg());
                // A code of 1 is treated as rejection and shows the server message; any other code
                // is handled as success.
                if (response.getCode() == 1) {
                    ToastUtil.showShort(getApplicationContext(), response.getMsg());
                } else {
                    ToastUtil.showShort(getApplicationContext(), "登录成功");
                    // The profile fields are kept in shared preferences for later screens.
                    Utils.getSpUtils().put("headImg", response.getUserInfo().getHeadImg());
                    Utils.getSpUtils().put("nickName", response.getUserInfo().getNickName());
                    Utils.getSpUtils().put("userName", response.getUserInfo().getUserName());
                    Utils.getSpUtils().put("userId", response.getUserInfo().getUserId());
                    /** 友盟推送 **/
                    mPushAgent.addAlias(response.getUserInfo().getUserName(), null, new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                            Log.e("youmeng", "addAlias " + message);
                        }
                    });

                    // 登录成功手机放到集合里面
                    if (phoneList != null && !phoneList.equals("")) {
                        // The name is appended even if it is already listed, so repeats can build
                        // up; initViews removes them when it reads the list. Example: A becomes
                        // A,B after B signs in.
                        phoneList = phoneList + "," + response.getUserInfo().getUserName();
                    } else {
                        phoneList = response.getUserInfo().getUserName();
                    }
                    Utils.getSpUtils().put("phoneList", phoneList);

                    // BaseApplication.isFirstLogin decides whether MainActivity is opened before
                    // this screen closes; otherwise the screen just closes.
                    if (BaseApplication.isFirstLogin) {
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    } else {
                        finish();
                    }
                }

                // Runs after both outcomes, including after finish(), so the dialog is hidden and
                // the button re-enabled either way.
                loading.hide();
                btnSignIn.setBackground(getResources().getDrawable(R.drawable.shape_corner_select));
                btnSignIn.setEnabled(true);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Callback from ProgressGenerator.OnCompleteListener; it only disables the sign-in button.
     */
    @Override
    public void onComplete() {
        btnSignIn.setEnabled(false);
    }

    /**
     * Shared click handler for the icons and links registered in initViews, dispatched on the view
     * id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivShowPwd:
                // isPwdShow tracks the current mode: when it is true the password is visible and a
                // tap masks it again, and the eye icon is swapped each time.
                if (isPwdShow) {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.mipmap.show_pwd);
                    isPwdShow = false;
                }else {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.mipmap.pwd);
                    isPwdShow = true;
                }

                break;
            case R.id.tvCodeSign:
                // The code-login and forgot-password links all open RegisterActivity, differing
                // only in the string resource passed as the type extra.
                startActivity(new Intent(this, RegisterActivity.class).putExtra("type", getResources().getString(R.string.code)));
                break;
            case R.id.tvCodeSign2:
                startActivity(new Intent(this, RegisterActivity.class).putExtra("type", getResources().getString(R.string.code)));
                break;
            case R.id.ivWX:
                wxLogin();
                break;
            case R.id.ivQQ:
                qqLogin();
                break;
            case R.id.tvForgetPwd:
                startActivity(new Intent(this, RegisterActivity.class).putExtra("type", getResources().getString(R.string.forget_password)));
                break;
            case R.id.tvForgetPwd2:
                startActivity(new Intent(this, RegisterActivity.class).putExtra("type", getResources().getString(R.string.forget_password)));
                break;
            case R.id.tvMore:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Dialog index order matters: 0 returns to the full form, 1 starts WeChat, and
                // every other index starts QQ.
                builder.setItems(new String[]{getResources().getString(R.string.otherPhoneLogin), getResources().getString(R.string.wxLogin), getResources().getString(R.string.qqLogin)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == 0) {
                            noPhone();
                            // Clearing isHistory lets afterTextChanged copy the typed account into
                            // account again.
                            isHistory = false;
                        } else if (i == 1) {
                            wxLogin();
                        } else {
                            qqLogin();
                        }
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
                break;
            case R.id.ivMore:
                showPhone();
                break;
        }
    }

    /**
     * Re-registers the app, then sends a SendAuth request for the snsapi_userinfo scope with the
     * state value none.
     */
    public void wxLogin() {
        api.registerApp(Constant.WX_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }

    /**
     * Starts the QQ login only when mTencent has no valid session; with a valid session the tap
     * does nothing. The login result arrives through onActivityResult and loginListener.
     */
    public void qqLogin() {
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, scope, loginListener);
        }
    }

    /**
     * Required by IWXAPIEventHandler; the switch has no cases, so requests are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
        }
    }

    /**
     * Shows the response type, then maps errCode to a short label and shows it; any code not
     * listed falls to the default label.
     */
    @Override
    public void onResp(BaseResp baseresp) {
        String result = "";
        Toast.makeText(this, "baseresp.getType = " + baseresp.getType(), Toast.LENGTH_SHORT).show();
        switch (baseresp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "发生成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "取消";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "拒绝";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = "错误";
                break;
            default:
                result = "返回";
                break;
        }
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
    }

    /**
     * Creates the QQ client with scope all and the two chained listeners: loginListener stores the
     * token and asks for the profile, and userInfoListener logs the QQ account into the server.
     */
    private void initData() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        scope = "all";
        loginListener = new IUiListener() {
            @Override
            public void onError(UiError uiError) {
                Log.e("---", "LoginActivity.java(onComplete:208)-->>" + "shibai");
            }

            @Override
            public void onComplete(Object o) {
                System.out.println("有数据返回..");
                // The result is read as a JSONObject; a missing msg, openid, access_token or
                // expires_in key throws, is only logged, and the profile request is skipped.
                if (o != null) {
                    try {
                        JSONObject jo = (JSONObject) o;
                        String msg = jo.getString("msg");
                        System.out.println("msg=" + msg);
                        Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                        openID = jo.getString("openid");
                        accessToken = jo.getString("access_token");
                        String expires = jo.getString("expires_in");
                        // The id and token are set on mTencent before UserInfo is built, because
                        // UserInfo is given mTencent.getQQToken().
                        mTencent.setOpenId(openID);
                        mTencent.setAccessToken(accessToken, expires);
                        UserInfo info = new UserInfo(LoginActivity.this, mTencent.getQQToken());
                        info.getUserInfo(userInfoListener);
                        Log.e("---", "LoginActivity.java(onComplete:208)-->>" + "登录成功");
                    } catch (Exception e) {
                        Log.e("---", "LoginActivity.java(onComplete:208)-->>" + "shibai");
                    }

                }
            }

            @Override
            public void onCancel() {
                Log.e("---", "LoginActivity.java(onComplete:208)-->>" + "shibai");
            }
        };

        userInfoListener = new IUiListener() {

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onComplete(Object o) {
                if (o != null) {
                    try {
                        JSONObject jo = (JSONObject) o;
                        int ret = jo.getInt("ret");
                        System.out.println("json=" + jo);
                        Log.e("---", "LoginActivity.java(onComplete:238)-->>" + "获得用户信息");
                        // When ret is 100030, reauthorisation with scope all is started on the UI
                        // thread with a listener that ignores every outcome, so no server login
                        // follows on this path.
                        if (ret == 100030) {
                            Runnable r = new Runnable() {
                                public void run() {
                                    mTencent.reAuth(LoginActivity.this, "all", new IUiListener() {

                                        @Override
                                        public void onError(UiError uiError) {

                                        }

                                        @Override
                                        public void onComplete(Object o) {

                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                            };
                            runOnUiThread(r);

                        } else {
                            // nickname and figureurl_qq_2 must both exist, or the JSONException is
                            // swallowed by the empty catch below and nothing further happens.
                            String nickname = jo.getString("nickname"); //昵称
                            final String headimg = jo.getString("figureurl_qq_2");//用户头像
                            Log.e("test", "nickname" + nickname + "headimg" + headimg + "openID" + openID);
                            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
                            // QQ accounts log in with the openID as userName, loginType 3 and an
                            // empty password; unlike login(), no loading dialog is shown and
                            // phoneList is not updated.
                            linkedHashMap.put("userName", openID);
                            linkedHashMap.put("loginType", "3");
                            linkedHashMap.put("password", "");
                            // Copied to a final local so the anonymous callback can read it.
                            final String finalNickname = nickname;
                            NetApi.login(linkedHashMap, new JsonCallback<LoginResults>() {
                                @Override
                                public void onFail(Call call, Exception e, int id) {
                                    ToastUtil.showShort(getApplicationContext(), R.string.worongnet);
                                }

                                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                @Override
                                public void onResponse(LoginResults response, int id) {
                                    Log.e("test", response.getCode()+response.getMsg());
                                    // On code 1 the QQ openId, nickname and avatar go to
                                    // RegisterActivity with bandType 1, and this screen closes.
                                    if (response.getCode() == 1) {

                                            startActivity(new Intent(LoginActivity.this, RegisterActivity.class).putExtra("type", "绑定手机号")
                                            .putExtra("bandType", "1")
                                                    .putExtra("openId", openID)
                                            .putExtra("nickName", finalNickname)
                                            .putExtra("headsImg", headimg));
                                    finish();
                                    } else {
                                        // Any other code counts as success: the profile is stored
                                        // as in login(), and MainActivity is opened whatever
                                        // isFirstLogin holds.
                                        Utils.getSpUtils().put("headImg", response.getUserInfo().getHeadImg());
                                        Utils.getSpUtils().put("nickName", response.getUserInfo().getNickName());
                                        Utils.getSpUtils().put("userName", response.getUserInfo().getUserName());
                                        Utils.getSpUtils().put("userId", response.getUserInfo().getUserId());
                                        /** 友盟推送 **/
                                        mPushAgent.addAlias(response.getUserInfo().getUserName(), null, new UTrack.ICallBack() {
                                            @Override
                                            public void onMessage(boolean isSuccess, String message) {
                                                Log.e("youmeng", "addAlias " + message);
                                            }
                                        });
                                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                        finish();
                                    }
                                }
                            });

                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onCancel() {

            }
        };
    }

    /**
     * Forwarding lets MPermissionUtils match request code 1 and call the listener given in
     * initViews.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Passes every activity result to the QQ SDK together with loginListener, which is how the
        // QQ login result reaches that listener.
        Tencent.onActivityResultData(requestCode, resultCode, intent, loginListener);
    }

    public void changeUI() {
    }

    /**
     * Watcher used on both input fields; only afterTextChanged does any work.
     */
    class MyGroupedit implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void afterTextChanged(Editable s) {
            // In remembered-account mode the account row is hidden, so the stored or chosen name
            // is kept instead of being replaced by the text box contents.
            if (!isHistory){
                account = etAccount.getText().toString().trim();
            }

            password = etPassword.getText().toString().trim();
            // Example: account A with an empty password leaves the button disabled; typing one
            // character into the password enables it. Values are trimmed first, so a password of
            // only spaces counts as empty.
            if (!account.equals("") && !password.equals("")) {
                btnSignIn.setBackground(getResources().getDrawable(R.drawable.shape_corner_select));
                btnSignIn.setEnabled(true);
            } else {
                btnSignIn.setBackground(getResources().getDrawable(R.drawable.shape_corner));
                btnSignIn.setEnabled(false);
            }
        }
    }

    /**
     * Only the first entry is checked in initViews before the whole array is requested.
     */
    String[] needPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Builds a drop-down of stored names under etAccount, as wide as etPassword; tapping the
     * background area or an entry dismisses it.
     */
    private void showPhone() {
        View viewtime = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popupwindow_phone, null);
        RelativeLayout relativeLayout = (RelativeLayout) viewtime.findViewById(R.id.brand_main);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        ListView listView = viewtime.findViewById(R.id.lvPhone);
        // With an empty list no adapter is set, so the list shows nothing.
        if (phones.size() != 0) {
            PhoneAdapter adapter = new PhoneAdapter(phones, getApplicationContext());
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // setText fires afterTextChanged; account is then set directly, so the choice
                // holds even while isHistory is true.
                etAccount.setText(phones.get(i));
                account = phones.get(i);
                popupWindow.dismiss();
            }
        });
        // popupWindow is assigned after the listeners are built but before they can run, since
        // they only fire once the window is shown; the true argument makes it focusable.
        popupWindow = new PopupWindow(viewtime, etPassword.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that touches outside the window can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(etAccount);
    }

    /**
     * Returns a new ArrayList that keeps the first occurrence of each element in its original
     * order; Set.add returns false for a repeat, which is then skipped. Example: [A, B, A, C]
     * gives [A, B, C], and an empty list gives an empty list. Equality follows equals and
     * hashCode.
     */
    public static List removeDuplicateWithOrder(List list){
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            Object element = iter.next();
            if (set.add(element)){
                newList.add(element);
            }
        }
        return newList;
    }
}
