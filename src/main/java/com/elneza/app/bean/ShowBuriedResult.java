/*
 * Models the footprint reply: a text status, a message and GoodList entries. Each entry is a good
 * with prices as text, an int quantity and two activity lists typed by GoodCarListResult's nested
 * classes.
 */
package com.elneza.app.bean;

import java.util.List;

/**
 * Goods of the user's footprints, most recent first (buriedpoint/showburied.do).
 */
public class ShowBuriedResult {
    private String code;
    private String msg;
    /**
     * Null until set, not empty. The getter returns this same list.
     */
    private List<GoodList> goodsList;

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

    public List<GoodList> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodList> goodsList) {
        this.goodsList = goodsList;
    }

    public static class GoodList {
        private String goodsId;
        private String goodsName;
        private String fiontu;
        /**
         * advisePrice and retailPrice are text, so comparing them needs parsing. As strings, "9.9"
         * sorts after "10.0".
         */
        private String advisePrice;
        private String retailPrice;
        /**
         * quantity is int, so a missing value reads as 0.
         */
        private int quantity;
        /**
         * The element types are nested in GoodCarListResult.ShoppingCartDOList, so a change there
         * changes this bean too. Both lists are null until set and need a check before iteration.
         */
        private List<GoodCarListResult.ShoppingCartDOList.ActivityDiscountList> activityDiscountList;
        private List<GoodCarListResult.ShoppingCartDOList.ActivityGiveList> activityGiveList;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getFiontu() {
            return fiontu;
        }

        public void setFiontu(String fiontu) {
            this.fiontu = fiontu;
        }

        public String getAdvisePrice() {
            return advisePrice;
        }

        public void setAdvisePrice(String advisePrice) {
            this.advisePrice = advisePrice;
        }

        public String getRetailPrice() {
            return retailPrice;
        }

        public void setRetailPrice(String retailPrice) {
            this.retailPrice = retailPrice;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public List<GoodCarListResult.ShoppingCartDOList.ActivityDiscountList> getActivityDiscountList() {
            return activityDiscountList;
        }

        public void setActivityDiscountList(List<GoodCarListResult.ShoppingCartDOList.ActivityDiscountList> activityDiscountList) {
            this.activityDiscountList = activityDiscountList;
        }

        public List<GoodCarListResult.ShoppingCartDOList.ActivityGiveList> getActivityGiveList() {
            return activityGiveList;
        }

        public void setActivityGiveList(List<GoodCarListResult.ShoppingCartDOList.ActivityGiveList> activityGiveList) {
            this.activityGiveList = activityGiveList;
        }
    }
}
