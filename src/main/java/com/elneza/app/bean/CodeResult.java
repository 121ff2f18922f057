package com.elneza.app.bean;

/**
 * SMS code answer (sms.do); code "1" is a refusal, sms is the code sent.
 */
public class CodeResult {
    /**
     * code is a String here. Test "1" with equals, since == compares identity.
     */
    private String code;
    private String msg;
    private String sms;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }
}
