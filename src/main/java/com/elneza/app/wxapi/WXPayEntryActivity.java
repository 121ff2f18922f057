/*
 * Receives the result of a WeChat payment. onCreate creates the SDK handle, registers the app id
 * and passes the intent to it, and the SDK then calls onResp. onResp logs the result, shows a
 * toast for success, error or cancel, and on success refreshes the order. It then finishes.
 */
package com.elneza.app.wxapi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elneza.app.activity.OnlinePayActivity;
import com.elneza.app.constant.Constant;
import com.elneza.app.net.OrderNet;
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.Utils;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, Constant.WX_ID, true);

        api.registerApp(Constant.WX_ID);

        api.handleIntent(getIntent(), this);
    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.e("微信支付","errStr:" + baseResp.errStr + "errCode:" + baseResp.errCode + "BaseResp" + baseResp.toString());
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Toast.makeText(this, "成功", Toast.LENGTH_LONG).show();
                // Uses the stored userId (empty string if none was saved) and the static orderId
                // on OnlinePayActivity, which must hold the paid order before this runs.
                OrderNet.getMyOrder(getApplicationContext(), Utils.getSpUtils().getString("userId", ""), OnlinePayActivity.orderId);
                break;
            case BaseResp.ErrCode.ERR_COMM:
                Log.e("微信支付","微信支付错误信息"+baseResp.errStr+"---"+baseResp.transaction+"---"+baseResp.getType());
                Toast.makeText(this, "错误", Toast.LENGTH_LONG).show();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "用户取消", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
        // Runs for every errCode, including unlisted ones, so this screen always closes after one
        // result.
        finish();
    }
}
