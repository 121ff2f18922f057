/*
 * Holds one click record with a point id, point type, quantity and a time string, all as text,
 * plus a toString that prints them on one line.
 */
package com.elneza.app.bean;

/**
 * Fields have no access modifier, so other classes in com.elneza.app.bean can read and write them
 * directly, bypassing the setters.
 */
public class PointBean{
        /**
         * 0 marks a non-goods point and the carousel-theme mall entry,
         * so 0 is not a real goods id.
         */
        String pointId;  //点击的item的点位id 如果是非商品的点 id都为0  如果  进入轮播主题商城页面  那么这个item的id也为0
        String pointType;  //点位类型
        String quantity;    //商品id  1
        String buriedtime;

        public String getBuriedtime() {
                return buriedtime;
        }

        public void setBuriedtime(String buriedtime) {
                this.buriedtime = buriedtime;
        }

        public String getPointId() {
                return pointId;
        }

        public void setPointId(String pointId) {
                this.pointId = pointId;
        }

        public String getQuantity() {
                return quantity;
        }

        public void setQuantity(String quantity) {
                this.quantity = quantity;
        }

        public String getPointType() {
                return pointType;
        }

        public void setPointType(String pointType) {
                this.pointType = pointType;
        }

        @Override
        public String toString() {
                // Example: pointId "0", quantity "1", pointType "2" and buriedtime null give
                // PointBean{pointId='0', quantity=1, pointType='2', buriedtime='null'}; quantity
                // is the one value printed without quotes, and the order differs from the
                // declaration order.
                return "PointBean{" +
                        "pointId='" + pointId + '\'' +
                        ", quantity=" + quantity +
                        ", pointType='" + pointType + '\'' +
                        ", buriedtime='" + buriedtime + '\'' +
                        '}';
        }
}
