/*
 * Models the points-mall reply: a code and message, then one IntegralGoodsList entry per good.
 * Each entry keeps its points and prices as text and only goodsType as a number.
 */
package com.elneza.app.bean;

import java.util.List;

/**
 * Integral mall goods (integralGoods/integralList); goodsType 0 is paid with points only.
 */
public class IntegralGoodList {
    private String code;
    private String msg;
    /**
     * Null until set, not empty. The getter returns this same list, not a copy.
     */
    private List<IntegralGoodsList> integralGoodsList;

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

    public List<IntegralGoodsList> getIntegralGoodsList() {
        return integralGoodsList;
    }

    public void setIntegralGoodsList(List<IntegralGoodsList> integralGoodsList) {
        this.integralGoodsList = integralGoodsList;
    }

    public static class IntegralGoodsList {
        private String id;
        private String brand;
        private String goodsName;
        /**
         * goodsType is int, so a missing value reads as 0, the same as points-only.
         * RecordExchangeBean keeps the same field as String, so values moved between the two need
         * converting.
         */
        private int goodsType;
        /**
         * integral, addcash and redPrice are text. Sums or comparisons need them parsed first, and
         * a non-numeric value fails only at that parse.
         */
        private String integral;
        private String addcash;
        private String picture;
        private String redPrice;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(int goodsType) {
            this.goodsType = goodsType;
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

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getRedPrice() {
            return redPrice;
        }

        public void setRedPrice(String redPrice) {
            this.redPrice = redPrice;
        }
    }
}
