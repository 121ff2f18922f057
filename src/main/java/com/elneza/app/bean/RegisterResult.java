/*
 * Holds the register reply, an int status and a message. A missing code reads as 0, so it cannot
 * be told apart from a real 0.
 */
package com.elneza.app.bean;

/**
 * Register answer (register.do); code 1 is a refusal.
 */
public class RegisterResult {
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
