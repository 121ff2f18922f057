/*
 * Wraps a reply of a status code, a message and a flat list of search words.
 */
package com.elneza.app.bean;

import java.util.List;

/**
 * Hot search words of a merchant (goods/hostSelect).
 */
public class HotSearchBean {
    private int code;
    private String msg;
    /**
     * Null until set, not empty. The getter hands back this same list, so changes made through it
     * change the bean.
     */
    private List<String> goodName;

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

    public List<String> getGoodName() {
        return goodName;
    }

    public void setGoodName(List<String> goodName) {
        this.goodName = goodName;
    }
}
