package com.elneza.app.bean;

/**
 * Password reset answer (forgetPassword.do); code 1 is a refusal.
 */
public class ForgetPwdResult {
    /**
     * code is an int; compare it with 1 numerically. Unset, it is 0.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
