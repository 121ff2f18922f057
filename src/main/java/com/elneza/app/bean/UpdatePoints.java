/*
 * Holds a result code, a message and a merchant id as plain strings, each read and written through
 * its own getter and setter, with no checks or defaults beyond null.
 */
package com.elneza.app.bean;

/**
 * The merchant serving a place or address (homepage/homeCoordinates.do).
 */
public class UpdatePoints {
    private String code;
    private String msg;
    private String merId;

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
}
