/*
 * Models the exchange history reply: a text status, a message and one IntegralOrderList entry per
 * exchange. Every entry field, including goodsType and orderStatus, is text.
 */
package com.elneza.app.bean;

import java.util.List;

/**
 * The user's integral exchanges (integralOrder/listOrder.do).
 */
public class RecordExchangeBean {
    private String code;
    private String msg;
    /**
     * Null until set, not empty. The getter returns this same list.
     */
    private List<IntegralOrderList> integralOrderList;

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

    public List<IntegralOrderList> getIntegralOrderList() {
        return integralOrderList;
    }

    public void setIntegralOrderList(List<IntegralOrderList> integralOrderList) {
        this.integralOrderList = integralOrderList;
    }

    /**
     * Shares goodsName, brand, picture, integral, addcash and redPrice with
     * IntegralGoodList.IntegralGoodsList. It adds orderId, orderStatus and createTime, and types
     * goodsType differently.
     */
    public static class IntegralOrderList {
        private String orderId;
        private String goodsName;
        private String brand;
        private String picture;
        private String integral;
        private String addcash;
        private String redPrice;
        /**
         * goodsType is String here but int in IntegralGoodList. The points-only test becomes
         * "0".equals(goodsType), and a missing value is null rather than 0.
         */
        private String goodsType;
        /**
         * orderStatus is text, and this class fixes none of its values; compare it with equals,
         * not ==.
         */
        private String orderStatus;
        /**
         * createTime is text and is not parsed here, so sorting by time needs parsing first.
         */
        private String createTime;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getAddcash() {
            return addcash;
        }

        public void setAddcash(String addcash) {
            this.addcash = addcash;
        }

        public String getRedPrice() {
            return redPrice;
        }

        public void setRedPrice(String redPrice) {
            this.redPrice = redPrice;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(String goodsType) {
            this.goodsType = goodsType;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
