/*
 * Holds both flash sale lists of one answer, the time-limited goods and the quantity-limited
 * goods, together with the server's nowTime, all as plain fields with getters and setters. Both
 * lists reuse HomeResult.GoodListResult as their element type.
 */
package com.elneza.app.bean;

import java.util.List;

/**
 * Flash sale lists (timeActivity/rushToBuy.do without timeType).
 */
public class FlashSale {
    private String code;
    private String msg;
    /**
     * Kept as a String, just as the server sent it; any countdown must parse it first.
     */
    private String nowTime;
    private List<HomeResult.GoodListResult> timeLimit;
    /**
     * Like timeLimit, null until set.
     */
    private List<HomeResult.GoodListResult> limitedQuantity;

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

    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public List<HomeResult.GoodListResult> getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(List<HomeResult.GoodListResult> timeLimit) {
        this.timeLimit = timeLimit;
    }

    public List<HomeResult.GoodListResult> getLimitedQuantity() {
        return limitedQuantity;
    }

    public void setLimitedQuantity(List<HomeResult.GoodListResult> limitedQuantity) {
        this.limitedQuantity = limitedQuantity;
    }
}
