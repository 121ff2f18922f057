/*
 * Holds the draw answer's code, message and the balance won; unlike most answers here, code is an
 * int and balance a double.
 */
package com.elneza.app.bean;

/**
 * Scratch-card draw (order/draw.do): the balance won.
 */
public class DrawBean {
    private int code;
    private String msg;
    /**
     * When unset, balance reads 0.0 rather than null.
     */
    private double balance;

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

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
