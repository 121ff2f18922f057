/*
 * Runs a step-by-step phone flow on one screen. The user first enters a phone number, then
 * receives and types a six-digit SMS code, and for some flows then sets a password. The intent
 * extra "type" sets the toolbar title and decides what the code step and the password step send
 * through NetApi. The field states holds the current step: switchUI acts on it when the button is
 * pressed, getCodeResult moves it to 2 on success, and every MyGroupedit watcher reads it to
 * enable the button only when that step's input is complete. A successful login or binding stores
 * the user fields in shared preferences and registers a push alias.
 */
package com.elneza.app.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XActivity;

import com.kenny.separatededittext.SeparatedEditText;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.elneza.app.R;
import com.elneza.app.base.BaseApplication;
import com.elneza.app.bean.CodeResult;
import com.elneza.app.bean.EditPhontResult;
import com.elneza.app.bean.ForgetPwdResult;
import com.elneza.app.bean.LoginResults;
import com.elneza.app.bean.LoginUserResult;
import com.elneza.app.bean.RegisterResult;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.PhoneUtils;
import com.elneza.app.utils.StatusBarUtil;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;
import com.elneza.app.widget.ShowTiemTextView;
import com.elneza.gmylibrary.utils.FileLocalCache;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class RegisterActivity extends XActivity implements View.OnClickListener {
    private Toolbar toolbar;
    /**
     * Current step, shared by switchUI, getCodeResult and the text watchers. It is set to 2 only
     * in getCodeResult and to 3 only in switchUI, so the watchers can check the inputs of the
     * active step alone.
     */
    private int states = 1;//1是手机号输入 2是输入验证码 3修改/注册
    private ImageView ivClear;
    private Button btnSignIn;
    private TextView tvCodeTitle;
    private ShowTiemTextView tvCodeTime;
    private EditText etAccount;
    private SeparatedEditText etCode;
    private EditText etNewPassword;
    private EditText etTwoPassword;
    private LinearLayout llPhone;
    private LinearLayout llCode;
    private LinearLayout llPwd;
    private String phone;
    /**
     * Flow selector read from the intent. It is compared with string resources and literal titles.
     * A value that matches none of the code-step branches goes on to the password step, where only
     * forget_password, register and 更换密码 send a request.
     */
    private String type;
    private String code;
    private String twoPwd;
    private String newPwd;
    private PushAgent mPushAgent;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initData(Bundle savedInstanceState) {
        // type must be read before initToolbar and initViews, because both use it: one for the
        // title text, the other for the 更换密码 branch.
        type = getIntent().getStringExtra("type");
        initToolbar();
        initViews();
        // The agent is kept in a field because the login and binding callbacks later register the
        // returned user name as an alias on it.
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initViews() {
        btnSignIn = (Button) findViewById(R.id.btnSignIn);
        ivClear = (ImageView) findViewById(R.id.ivClear);
        llPhone = (LinearLayout) findViewById(R.id.llPhone);
        llCode = (LinearLayout) findViewById(R.id.llCode);
        llPwd = (LinearLayout) findViewById(R.id.llPwd);
        tvCodeTitle = (TextView) findViewById(R.id.tvCodeTitle);
        tvCodeTime = (ShowTiemTextView) findViewById(R.id.tvCodeTime);
        etAccount = (EditText) findViewById(R.id.etAccount);
        etCode = (SeparatedEditText) findViewById(R.id.etCode);
        etNewPassword = (EditText) findViewById(R.id.etNewPassword);
        etTwoPassword = (EditText) findViewById(R.id.etTwoPassword);


        etCode.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        btnSignIn.setOnClickListener(this);
        tvCodeTime.setOnClickListener(this);
        // The same value is set again before each resend in onClick.
        tvCodeTime.setTime(60);

        // In the change-password flow the account comes from the stored userName and cannot be
        // edited. The button only gets the selected background here. The watchers are attached
        // after this setText, so it does not run them and phone is read from the field when the
        // button is pressed.
        if (type.equals("更换密码")) {
            etAccount.setText(Utils.getSpUtils().getString("userName"));
            etAccount.setFocusable(false);
            etAccount.setFocusableInTouchMode(false);
            etAccount.setClickable(false);
            btnSignIn.setBackground(getResources().getDrawable(R.drawable.shape_corner_select));
        }

        // Each field gets its own watcher, but they all behave the same: afterTextChanged ignores
        // which field changed and checks the fields of the current step.
        etAccount.addTextChangedListener(new MyGroupedit());
        etCode.addTextChangedListener(new MyGroupedit());
        etNewPassword.addTextChangedListener(new MyGroupedit());
        etTwoPassword.addTextChangedListener(new MyGroupedit());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    private void initToolbar() {
        StatusBarUtil.titleColor(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView ivBack = (ImageView) toolbar.findViewById(R.id.ivBack);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText(type);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSignIn:
                switchUI();
                break;
            case R.id.ivClear:
                // In step 1, clearing the field also runs the watcher, which disables the button.
                // phone is reset here as well, so it is empty in any step.
                etAccount.setText("");
                phone = "";
                break;
            case R.id.tvCodeTime:
                // A resend is allowed only while the label shows the getCodeAgain text. Taps while
                // it shows any other text are ignored. getCodeResult sets that text and calls
                // beginRun on the label after each successful send.
                if (tvCodeTime.getText().toString().trim().equals(getResources().getString(R.string.getCodeAgain))) {
                    tvCodeTime.setTime(60);
                    getCodeResult();
                }
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void switchUI() {
        // Step 1 checks the number and requests a code. Step 2 either sends the code in a request
        // chosen by type or carries it on to step 3. Step 3 checks that the two passwords match
        // before sending.
        switch (states) {
            case 1:
                phone = etAccount.getText().toString().trim();
                if (phone.equals("")) {
                    ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.noPhone));
                } else {
                    if (PhoneUtils.isMobileNO(phone)) {
                        //请求验证码接口
                        getCodeResult();
                    } else {
                        ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.wrong_phone));
                    }
                }
                break;
            case 2:
                code = etCode.getText().toString().trim();
                // Codes shorter than 6 characters are rejected here too. The watcher also enables
                // the button only at exactly 6.
                if (code.equals("") || code.length() < 6) {
                    ToastUtil.showShort(getApplicationContext(), "请输入正确验证码");
                } else {
                    // The server checks the typed code: it goes with the request below, or with the new password.
                    if (type.equals(getResources().getString(R.string.code))) {
                        //登录
                        login();
                    } else if (type.equals("绑定手机")) {
                        //换绑手机
                        editPhone();
                    } else if (type.equals("绑定手机号")) {
                        //绑定手机
                        bindingPhone();
                    } else {
                        //进入设置密码
                        states = 3;
                        // Step 3 keeps code in its field so forgetPwd or register can send it with
                        // the new password. The button stays disabled until the watcher sees both
                        // password fields filled.
                        llCode.setVisibility(View.GONE);
                        llPwd.setVisibility(View.VISIBLE);
                        btnSignIn.setText(getResources().getString(R.string.ok));
                        btnSignIn.setBackground(getResources().getDrawable(R.drawable.shape_corner));
                        btnSignIn.setEnabled(false);
                    }
                }
                break;
            case 3:
                newPwd = etNewPassword.getText().toString().trim();
                twoPwd = etTwoPassword.getText().toString().trim();
                // Only equality is checked here. Empty fields are kept out because the watcher
                // leaves the button disabled while either one is empty.
                if (!newPwd.equals(twoPwd)) {
                    ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.nosame));
                } else {
                    // The forgot-password and change-password flows both use forgetPwd. register
                    // is the only other request sent from this step.
                    if (type.equals(getResources().getString(R.string.forget_password))) {
                        forgetPwd();
                    } else if (type.equals(getResources().getString(R.string.register))) {
                        register();
                    } else if (type.equals("更换密码")) {
                        forgetPwd();
                    }
                }
                break;
        }
    }

    //换绑手机
    private void editPhone() {
        // Rebinds the account to the number typed in step 1. The old number is taken from the
        // stored userName and sent as updatePhone. On success, the stored userName is replaced by
        // the one the server returns. The screen stays open either way.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userName", phone);//手机号
        map.put("userId", Utils.getSpUtils().getString("userId"));
        map.put("sms", code);//验证码
        map.put("updatePhone", Utils.getSpUtils().getString("userName"));//旧手机号
        NetApi.editPhone(map, new JsonCallback<EditPhontResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), R.string.worongnet);
            }

            @Override
            public void onResponse(EditPhontResult response, int id) {
                // A code of "1" counts as failure and its server message is shown. Any other code
                // counts as success.
                if (response.getCode().equals("1")) {
                    ToastUtil.showShort(getApplicationContext(), response.getMsg());
                } else {
                    ToastUtil.showShort(getApplicationContext(), "换绑成功");
                    Utils.getSpUtils().put("userName", response.getBuyUserList().getUserName());
                }
            }
        });
    }

    //绑定手机号
    private void bindingPhone() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Links an outside account, given by the intent extras bandType and openId, to the number
        // and code typed here. The nickName and headsImg extras are forwarded, and
        // defLoginAdressId is sent empty.
        map.put("bandType", getIntent().getStringExtra("bandType"));
        map.put("openId", getIntent().getStringExtra("openId"));
        map.put("userName", phone);
        map.put("sms", code);
        map.put("nickName", getIntent().getStringExtra("nickName"));
        map.put("headsImg", getIntent().getStringExtra("headsImg"));
        map.put("defLoginAdressId", "");
        NetApi.bandingTel(map, new JsonCallback<LoginUserResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), R.string.worongnet);
            }

            @Override
            public void onResponse(LoginUserResult response, int id) {
                if (response.getCode().equals("1")) {
                    ToastUtil.showShort(getApplicationContext(), response.getMsg());
                } else {
                    Log.e("test", "" + response.getMsg());
                    // On success the returned user name becomes the push alias. The same four
                    // preference keys that login writes are stored.
                    mPushAgent.addAlias(response.getUserInfo().getUserName(), null, new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                            Log.e("youmeng", "addAlias " + message);
                        }
                    });
                    Utils.getSpUtils().put("headImg", response.getUserInfo().getHeadImg());
                    Utils.getSpUtils().put("nickName", response.getUserInfo().getNickName());
                    Utils.getSpUtils().put("userName", response.getUserInfo().getUserName());
                    Utils.getSpUtils().put("userId", response.getUserInfo().getUserId());
                    // Both branches close LoginActivity.instance and this screen. Only on a first
                    // login is MainActivity started before they close.
                    if (BaseApplication.isFirstLogin) {
                        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                        startActivity(intent);
                        LoginActivity.instance.finish();
                        RegisterActivity.this.finish();
                    } else {
                        LoginActivity.instance.finish();
                        RegisterActivity.this.finish();
                    }
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCodeResult() {
        // Requests an SMS code for phone. The ifRegister flag is added only in the register flow.
        // This runs from step 1 and from the resend label, and its success callback is what moves
        // the screen to step 2.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userName", phone);
        if (type.equals(getResources().getString(R.string.register))) {
            map.put("ifRegister", "1");
        }
        NetApi.getCode(map, new JsonCallback<CodeResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), R.string.worongnet);
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(CodeResult response, int id) {
                Logger.e("test", response.getCode() + "/" + response.getMsg());
                if (response.getCode().equals("1")) {
                    ToastUtil.showShort(getApplicationContext(), response.getMsg());
                } else {
                    ToastUtil.showShort(getApplicationContext(), "验证码已发送");
                    // states is set before etCode is cleared, so the watcher run by that setText
                    // already sees step 2 and disables the button until 6 characters are typed.
                    states = 2;
                    llPhone.setVisibility(View.GONE);
                    llCode.setVisibility(View.VISIBLE);
                    btnSignIn.setText(getResources().getString(R.string.ok));
                    etCode.setText("");
                    // Groups the number 3-4-4 with two spaces between groups, so 12345678901 shows
                    // as "123  4567  8901". substring needs phone to have at least 11 characters.
                    String p = phone.substring(0, 3) + "  "
                            + phone.substring(3, 7) + "  "
                            + phone.substring(7, 11);
                    tvCodeTitle.setText(getResources().getString(R.string.sendCode2Phone) + "   " + p);
                    tvCodeTime.setText(getResources().getString(R.string.getCodeAgain));
                    tvCodeTime.beginRun();
                    btnSignIn.setBackground(getResources().getDrawable(R.drawable.shape_corner));
                    // The button stays disabled until the watcher sees a full 6-character code.
                    btnSignIn.setEnabled(false);
                }
            }
        });
    }

    /**
     * 忘记密码
     */
    private void forgetPwd() {
        // Sets a new password for phone, proven by the SMS code. It serves both the
        // forgot-password and change-password flows, and the screen closes on success.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userName", phone);
        map.put("sms", code);
        map.put("password", FileLocalCache.md5(newPwd));
        NetApi.forgetPwd(map, new JsonCallback<ForgetPwdResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), R.string.worongnet);
            }

            @Override
            public void onResponse(ForgetPwdResult response, int id) {
                Logger.e("test", response.getCode() + response.getMsg());
                // Here the response code is compared as an int, with 1 meaning failure.
                if (response.getCode() == 1) {
                    ToastUtil.showShort(getApplicationContext(), response.getMsg());
                } else {
                    ToastUtil.showShort(getApplicationContext(), "密码修改成功");
                    finish();
                }
                // The button is re-enabled after either outcome, so after a failure message the
                // user can press it again without retyping.
                btnSignIn.setBackgroundColor(getResources().getColor(R.color.btn_sginIn_bg_select));
                btnSignIn.setEnabled(true);
            }
        });
    }

    /**
     * 注册
     */
    private void register() {
        // Creates the account from the number, code and password collected over the steps. On
        // success the screen closes; otherwise the server message is shown.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userName", phone);
        map.put("sms", code);
        map.put("password", FileLocalCache.md5(newPwd));
        NetApi.register(map, new JsonCallback<RegisterResult>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), R.string.worongnet);
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(RegisterResult response, int id) {
                Logger.e("test", response.getCode() + response.getMsg());
                if (response.getCode() == 1) {
                    ToastUtil.showShort(getApplicationContext(), response.getMsg());
                } else {
                    ToastUtil.showShort(getApplicationContext(), "注册成功");
                    finish();
                }
                // Runs after success as well as failure. After success it only touches the button
                // of a finishing screen.
                btnSignIn.setBackground(getResources().getDrawable(R.drawable.shape_corner_select));
                btnSignIn.setEnabled(true);
            }
        });
    }

    /**
     * 登录
     */
    private void login() {
        // Logs in with the SMS code in place of a password, sending loginType "1". It is reached
        // from step 2 when type equals the code string resource.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userName", phone);
        map.put("loginType", "1");
        map.put("sms", code);
        NetApi.login(map, new JsonCallback<LoginResults>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), R.string.worongnet);
            }

            @Override
            public void onResponse(LoginResults response, int id) {
                Logger.e("test", response.getCode() + response.getMsg());
                if (response.getCode() == 1) {
                    ToastUtil.showShort(getApplicationContext(), response.getMsg());
                } else {
                    ToastUtil.showShort(getApplicationContext(), "登录成功");
                    Utils.getSpUtils().put("headImg", response.getUserInfo().getHeadImg());
                    Utils.getSpUtils().put("nickName", response.getUserInfo().getNickName());
                    Utils.getSpUtils().put("userName", response.getUserInfo().getUserName());
                    Utils.getSpUtils().put("userId", response.getUserInfo().getUserId());
                    mPushAgent.addAlias(response.getUserInfo().getUserName(), null, new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                            Log.e("youmeng", "addAlias " + message);
                        }
                    });
                    // phoneList collects, comma-separated, each user name that logs in here. Names
                    // are appended without checking for repeats, so "A" followed by a login as B
                    // gives "A,B", and another login as A gives "A,B,A".
                    String list = Utils.getSpUtils().getString("phoneList");
                    if (list == null || list.equals("")) {
                        list = response.getUserInfo().getUserName();
                    } else {
                        list = list + "," + response.getUserInfo().getUserName();
                    }
                    Utils.getSpUtils().put("phoneList", list);
                    // On a first login MainActivity is started and only this screen closes.
                    // Otherwise LoginActivity.instance is closed together with this screen.
                    if (BaseApplication.isFirstLogin) {
                        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        LoginActivity.instance.finish();
                        RegisterActivity.this.finish();
                    }
                }
                btnSignIn.setBackgroundColor(getResources().getColor(R.color.btn_sginIn_bg_select));
                btnSignIn.setEnabled(true);
            }
        });
    }

    /**
     * Keeps the main button's enabled state and background in step with the current step's inputs.
     * Step 1 needs a non-empty number, step 2 exactly 6 code characters, and step 3 both password
     * fields non-empty. Along the way it writes phone, code, newPwd and twoPwd, so these fields
     * follow the text even before the button is pressed.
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
            switch (states) {
                case 1:
                    phone = etAccount.getText().toString().trim();
                    if (!phone.equals("")) {
                        btnSignIn.setBackground(getResources().getDrawable(R.drawable.shape_corner_select));
                        btnSignIn.setEnabled(true);
                    } else {
                        btnSignIn.setBackground(getResources().getDrawable(R.drawable.shape_corner));
                        btnSignIn.setEnabled(false);
                    }
                    break;
                case 2:
                    code = etCode.getText().toString().trim();
                    if (code.length() == 6) {
                        btnSignIn.setBackground(getResources().getDrawable(R.drawable.shape_corner_select));
                        btnSignIn.setEnabled(true);
                    } else {
                        btnSignIn.setBackground(getResources().getDrawable(R.drawable.shape_corner));
                        btnSignIn.setEnabled(false);
                    }
                    break;
                case 3:
                    newPwd = etNewPassword.getText().toString().trim();
                    twoPwd = etTwoPassword.getText().toString().trim();
                    if (!newPwd.equals("") && !twoPwd.equals("")) {
                        btnSignIn.setBackground(getResources().getDrawable(R.drawable.shape_corner_select));
                        btnSignIn.setEnabled(true);
                    } else {
                        btnSignIn.setBackground(getResources().getDrawable(R.drawable.shape_corner));
                        btnSignIn.setEnabled(false);
                    }
                    break;
            }

        }
    }
}
