/*
 * Sends edited profile fields, with the head image value passed as file, to the server through
 * NetApi.upDate. Failures are only logged, and every response shows its message as a toast.
 */
package com.elneza.app.net;

import android.content.Context;

import com.elneza.app.activity.UserInfoActivity;
import com.elneza.app.bean.UserResult;
import com.elneza.app.utils.Logger;
import com.elneza.app.utils.ToastUtil;

import java.util.LinkedHashMap;

import okhttp3.Call;

public class UpDateUserInfo {
    public static void upUserInfo(final Context context, String file, String userId, String nickName, String sex, String userName, String birthday) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The userId argument is not read; the id comes from the static field
        // UserInfoActivity.userId, which must be set before this call.
        map.put("userId", UserInfoActivity.userId);
        map.put("nickName", nickName);
        map.put("sex", sex);
        map.put("userName", userName);
        map.put("birthday", birthday);
        map.put("headsImg",file);
        NetApi.upDate(null,map, new JsonCallback<UserResult>() {

            @Override
            public void onFail(Call call, Exception e, int id) {
                Logger.e("test",e.toString()+"个人信息修改");
            }

            @Override
            public void onResponse(UserResult response, int id) {
                 ToastUtil.showShort(context, response.getMsg());
                if (response.getCode().equals("0")) {

                }
            }
        });
    }

}
