package com.elneza.app.bean;

/**
 * Answer of the rush-buy reminder endpoints and of the scan-to-pay order (orderId).
 */
public class TixingResult {
    private String code;
    private String msg;
    /**
     * Matters only for the scan-to-pay order; the reminder answers have no use for it.
     */
    private String orderId;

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

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
