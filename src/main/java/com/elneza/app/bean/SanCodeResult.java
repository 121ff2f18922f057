/*
 * Holds the scan reply: a text status and message, plus merId and merName of the merchant.
 */
package com.elneza.app.bean;

/**
 * Scanned shop code answer (lineorder/scanCode.do): the merchant to pay.
 */
public class SanCodeResult {
    private String code;
    private String msg;
    /**
     * merId and merName are null until set, so check code before using them.
     */
    private String merId;
    private String merName;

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

    public String getMerId() {
        return merId;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public String getMerName() {
        return merName;
    }

    public void setMerName(String merName) {
        this.merName = merName;
    }
}
