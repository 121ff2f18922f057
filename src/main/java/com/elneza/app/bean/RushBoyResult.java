/*
 * Holds a response made of an int code, a message and a list of TimeActivityList entries, each
 * describing one goods item tied to an activity id and a time slot, with its price, counts,
 * subscribe and snap-up flags, and an end time. TimeActivityList is a non-static inner class, so
 * each entry needs an enclosing RushBoyResult instance. All members are plain getters and setters.
 */
package com.elneza.app.bean;

import java.util.List;

public class RushBoyResult {

    /**
     * Null until setTimeActivityList runs; the getter returns that same list, not a copy.
     */
    private List<TimeActivityList> timeActivityList;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private String msg;

    /**
     * Primitive, so it reads 0 when never set.
     */
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<TimeActivityList> getTimeActivityList() {
        return timeActivityList;
    }

    public void setTimeActivityList(List<TimeActivityList> timeActivityList) {
        this.timeActivityList = timeActivityList;
    }

    public class TimeActivityList {
        /**
         * amount : 50
         * subscribe : true
         * goodsId : 84
         * timeType : 11:00:00
         * id : 14
         * endTime : 1477416000000
         * goodsName : 联想 Miix 310 11.6寸办公学习平板 软键盘二合一平板电脑 (Intel凌动Z3735G Z8350 2G 32G WIFI Win10)
         * price : 2500.0
         * activityId : 32
         * residue : 50
         * fiontu : image/goods/201610/BB-FDEA43977D48410B99494041E55DCCD8.jpg
         */

        private int amount;
        private boolean subscribe;
        private int goodsId;
        private String timeType;
        private int id;
        private String goodsName;
        /**
         * price is a double while costPrice below is a String, so comparing the two needs
         * Double.parseDouble(costPrice), which throws on null or non-numeric text.
         */
        private double price;
        private int activityId;
        /**
         * amount and residue are separate ints, both 0 when unset; the sample above shows 50 and
         * 50, and nothing here keeps residue at or below amount.
         */
        private int residue;
        private String fiontu;
        private String costPrice;
         private String brand_name;
        private String size;
        private String taste;
        /**
         * snapUp has two readers, getSnapUp and isSnapUp, both returning this same field, so
         * either name gives the same value.
         */
        private boolean snapUp;
        /**
         * endTime is a String, so the digit value in the sample above is kept as text; comparing
         * it with a clock reading needs Long.parseLong first, which throws NumberFormatException
         * on null or blank input.
         */
        private String endTime;
 /**
  * SubscribeCount starts with a capital letter and its setter takes a lower-case parameter, so the
  * assignment needs no this prefix; it is text, separate from the boolean subscribe.
  */
 private String SubscribeCount;
        public String getSubscribeCount() {return SubscribeCount;}

        public void setSubscribeCount(String subscribeCount) {
           SubscribeCount = subscribeCount;}
        public boolean isSubscribe() {
            return subscribe;
        }

        public void setSubscribe(boolean subscribe) {
            this.subscribe = subscribe;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getResidue() {
            return residue;
        }

        public void setResidue(int residue) {
            this.residue = residue;
        }

        public String getCostPrice() {
            return costPrice;
        }

        public void setCostPrice(String costPrice) {
            this.costPrice = costPrice;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public int getActivityId() {
            return activityId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setTimeType(String timeType) {
            this.timeType = timeType;
        }

        public String getTimeType() {
            return timeType;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getPrice() {
            return price;
        }


        public void setFiontu(String fiontu) {
            this.fiontu = fiontu;
        }

        public String getFiontu() {
            return fiontu;
        }

          public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getSize() {
            return size;
        }

        public void setTaste(String taste) {
            this.taste = taste;
        }

        public String getTaste() {
            return taste;
        }

        public void setSnapUp(boolean snapUp) {
            this.snapUp = snapUp;
        }
        public boolean getSnapUp() {
            return snapUp;
        }
        public boolean isSnapUp() {
            return snapUp;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
