/*
 * Handles the result of a WeChat sign-in. onCreate and onNewIntent hand the intent to the WeChat
 * SDK, which calls onResp. When errCode is ERR_OK, the auth code goes through three chained
 * network calls: access_token exchanges it for a token and openid, userinfo fetches the profile,
 * and login signs into the app backend with the unionid. Each call starts the next one from its
 * success callback, and the String fields carry values from one step to the next. For any other
 * errCode the activity simply finishes.
 */
package com.elneza.app.wxapi;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.elneza.app.R;
import com.elneza.app.activity.LoginActivity;
import com.elneza.app.activity.MainActivity;
import com.elneza.app.activity.RegisterActivity;
import com.elneza.app.bean.LoginResults;
import com.elneza.app.constant.Constant;
import com.elneza.app.bean.WxBean;
import com.elneza.app.bean.WxInfoBean;
import com.elneza.app.net.JsonCallback;
import com.elneza.app.net.NetApi;
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.ToastUtil;
import com.elneza.app.utils.Utils;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private  IWXAPI api;


    /**
     * Filled by the token and profile callbacks and read by the next request. They start empty, so
     * a request sent before its callback ran would carry empty strings.
     */
    String openid="";
    String access_token="";
    String nickname="";
    String headimgurl="";
    String unionid="";
    /**
     * Created in onCreate and used later in login to add the push alias, so login depends on
     * onCreate having run.
     */
    private PushAgent mPushAgent;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("none", "---------------------dfadfasd");
        // handleIntent parses the launch intent and calls back onReq or onResp on this activity.
        api= WXAPIFactory.createWXAPI(this, Constant.WX_ID, true);
        api.handleIntent(getIntent(),this);

        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent. The api built in onCreate is reused
        // here.
        setIntent(intent);
        api.handleIntent(intent, this);

    }
    @Override
    protected void onResume() {
        super.onResume();


    }
    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("none","fasdfasdfasdfasdfasdfasdfasdfas");

        // The code is read before errCode is checked, but it is only used in the ERR_OK branch.
        String code = ((SendAuth.Resp) resp).code;

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.e("none","fasdfasdfasdfasdfasdfasdfasdfas");
                access_token(code);
                break;
            default:
                // cancelled or denied: back to the login screen
                finish();
                break;
        }

    }

    /**
     * Builds the form in insertion order: appid, secret, code, and grant_type set to
     * authorization_code. On success it stores the token and openid, then continues the chain with
     * userinfo.
     */
    public void access_token(String code) {
        LinkedHashMap<String, String> from = new LinkedHashMap<>();

        from.put("appid",Constant.WX_ID);
        from.put("secret", "YOUR_WX_APP_SECRET");
        from.put("code",code);
        from.put("grant_type", "authorization_code");
        NetApi.wx(from, new JsonCallback<WxBean>() {
            @Override
            public void onResponse(WxBean response, int id) {

                // Both fields must be set before userinfo runs, because userinfo reads them to
                // build its own request.
                access_token=response.getAccess_token();
                openid=response.getOpenid();
                userinfo();

            }

            @Override
            public void onFail(Call call, Exception e, int id) {

            }
        });

    }

    /**
     * Sends the stored token and openid. On success it keeps nickname, headimgurl and unionid,
     * then calls login.
     */
    public void userinfo(){
        LinkedHashMap<String, String> from = new LinkedHashMap<>();
        from.put("access_token",access_token);
        from.put("openid", openid);

        NetApi.wxInfo(from, new JsonCallback<WxInfoBean>() {
            @Override
            public void onResponse(WxInfoBean response, int id) {
                nickname=response.getNickname();
                headimgurl=response.getHeadimgurl();
                unionid=response.getUnionid();
                Log.e("xxxxxxxxx","nickname"+nickname+"headimgurl"+headimgurl+"unionid"+unionid);
                // The unionid, not the openid, becomes the backend userName.
                login(unionid);
            }

            @Override
            public void onFail(Call call, Exception e, int id) {

            }
        });

    }

    /**
     * 免密登录
     *
     * @param unionid
     */
    private void login(final String unionid) {

        // Signs in without a password: userName is the unionid, loginType is "2", and password is
        // empty.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userName", unionid);
        params.put("loginType", "2");
        params.put("password", "");

        NetApi.login(params, new JsonCallback<LoginResults>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onResponse(LoginResults response, int id) {
                Logger.e("test", response.getCode() + response.getMsg() );
                // Code 1 sends the user to RegisterActivity to bind a phone. The extras are
                // bandType "0", openId holding the unionid, and the WeChat nickname and head
                // image.
                if (response.getCode() == 1) {
                    startActivity(new Intent(WXEntryActivity.this, RegisterActivity.class)
                            .putExtra("type","绑定手机号")
                            .putExtra("bandType","0")
                            .putExtra("openId", unionid)
                            .putExtra("nickName", nickname)
                            .putExtra("headsImg", headimgurl));
                    finish();
                } else {
                    // Any other code is treated as success. The user info is saved to shared
                    // preferences; WXPayEntryActivity later reads "userId" from there.
                    Utils.getSpUtils().put("headImg", response.getUserInfo().getHeadImg());
                    Utils.getSpUtils().put("nickName", response.getUserInfo().getNickName());
                    Utils.getSpUtils().put("userName", response.getUserInfo().getUserName());
                    Utils.getSpUtils().put("userId", response.getUserInfo().getUserId());
                    //设置友盟Alias
                    mPushAgent.addAlias(response.getUserInfo().getUserName(),null, new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean b, String s) {
                            Log.e("youmeng","addAlias " + s);

                        }
                    });
                    startActivity(new Intent(WXEntryActivity.this, MainActivity.class));
                    // Closes the login screen through its static instance, so that instance must
                    // be set while this flow runs.
                    LoginActivity.instance.finish();
                    finish();
                }
            }

            @Override
            public void onFail(Call call,Exception e, int id) {
                // Only a failed login request shows the network-error toast.
                ToastUtil.showShort(getApplicationContext(), R.string.worongnet);
            }
        });
    }

}
