/*
 * Holds a result code and a message as plain strings, with a getter and setter for each and no
 * checks.
 */
package com.elneza.app.bean;

/**
 * Profile update answer (buyUser/update.do).
 */
public class UserResult {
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
