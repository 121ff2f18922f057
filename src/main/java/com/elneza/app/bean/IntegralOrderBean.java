package com.elneza.app.bean;

/**
 * Integral exchange answer (integralOrder/addOrder.do); code "1" is a refusal, a non-empty orderId has a cash part to pay.
 */
public class IntegralOrderBean {
    /**
     * code is a String here; compare it with "1" via equals.
     */
    private String code;
    private String msg;
    /**
     * orderId is null until set, so check for null as well as for empty.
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
