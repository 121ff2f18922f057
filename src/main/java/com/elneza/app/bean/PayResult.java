/*
 * Carries the reply of both pay endpoints: a text status, a message and one nested PayTypeResult
 * with the parameters for either payment route.
 */
package com.elneza.app.bean;

/**
 * Pay parameters (order/payMoney.do, integralOrder/payMoney.do); here code "1" is success. payUrl is Alipay's order string, the rest WeChat's PayReq.
 */
public class PayResult {
    private String code;
    private String msg;
    /**
     * Null until set, so check both code and this before starting a payment.
     */
    private PayTypeResult result;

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

    public PayTypeResult getResult() {
        return result;
    }

    public void setResult(PayTypeResult result) {
        this.result = result;
    }

    /**
     * One class holds the fields for both routes. A caller using payUrl reads only that field, and
     * one building PayReq reads the six others; the other route's fields are simply not read.
     */
    public static class PayTypeResult {
        private String payUrl;
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * sign covers the values it was made over, so those values must be passed on unchanged.
         * Trimming or reformatting any of them breaks the signature check.
         */
        private String sign;

        public String getPayUrl() {
            return payUrl;
        }

        public void setPayUrl(String payUrl) {
            this.payUrl = payUrl;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
