/*
 * Shared string constants: placeholder WeChat and QQ app IDs, one key used for two names, and
 * Chinese result labels.
 */
package com.elneza.app.constant;

public interface Constant {

    //微信
    String WX_ID="YOUR_WX_APP_ID";

    //QQ
    String QQ_APP_ID="YOUR_QQ_APP_ID";

    //用户id保存
    String userid="isFrist";
    String CONFIGFILE="isFrist";

    String SUCCESS="成功";
    String ERROR="错误";
    String CANCEL="用户取消";

}
