/*
 * Stand-in for the QQ open SDK's com.tencent.connect.auth.QQToken (a sign-in service; not rebuilt):
 * the app id, open id and access token that Tencent was given, handed to UserInfo.
 */
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private final String openId;
    private final String accessToken;

    public QQToken(String appId, String openId, String accessToken) {
        this.appId = appId;
        this.openId = openId;
        this.accessToken = accessToken;
    }
}
