package com.elneza.app.bean;

/**
 * Plain answer of the endpoints that only report success ("0") or failure.
 */
public class DelAddressResult {
    /**
     * code is text; compare it with "0" via equals.
     */
    private String code;
    private String msg;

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
}
