/*
 * Holds the three fields of a booking reply. Its only behaviour beyond getters and setters is
 * toString, which renders all three for logging.
 */
package com.elneza.app.bean;

/**
 * Order booking answer (order/bookOrder.do).
 */
public class GotoPayResult {
    private String code;
    private String msg;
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

    @Override
    public String toString() {
        // Each field is wrapped in single quotes even when null, so code "0", msg "ok" and no
        // orderId print as GotoPayResult{code='0', msg='ok', orderId='null'}. A new field must be
        // added here by hand.
        return "GotoPayResult{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
