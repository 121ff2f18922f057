/*
 * Models the order list reply: an int status, a message and OrderList entries, each with its own
 * list of OrderGood lines. Only the two nested types are Serializable. A single order with its
 * goods can therefore travel as one serialized object, while the outer reply cannot. Status, times
 * and amounts are all text.
 */
package com.elneza.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's orders, newest first (order/list.do). orderStatus: 0 unpaid, 1-2 paid, 3 accepted, 4 confirmed, 5 completed, 6 cancelled.
 */
public class OrderListResult {
    /**
     * code is int, so a missing code reads as 0.
     */
    private int code;
    private String msg;
    /**
     * Null until set, not empty. The getter returns this same list.
     */
    private List<OrderList> orderList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<OrderList> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderList> orderList) {
        this.orderList = orderList;
    }

    /**
     * Serializable with no serialVersionUID, so the JVM derives one from the class shape. Adding,
     * removing or renaming a field makes earlier serialized copies fail to read. Every field must
     * stay serializable; the Strings do, and the goods list does as long as its implementation is.
     */
    public static class OrderList implements Serializable {
        private String orderId;
        /**
         * orderStatus holds a digit as text. Compare it as a String, as in
         * "6".equals(orderStatus), or parse it first; == against a literal compares references.
         */
        private String orderStatus;
        /**
         * orderTime, payTime, recorderTime, shipTime and finishTime are separate text fields, and
         * this class neither orders nor parses them.
         */
        private String orderTime;
        private String payTime;
        private String recorderTime;
        private String shipTime;
        private String finishTime;
        /**
         * orderAmount, amountPaid and discount are text, and this class keeps no relation between
         * them. Any check that they add up is left to the caller.
         */
        private String orderAmount;
        private String amountPaid;
        private String discount;
        private String payment;
        private String serviceDate;
        private String remarks;
        private String stock;
        private String merName;
        private String consignee;
        private String phone;
        private String address;
        /**
         * Null until set. Its elements must stay Serializable, or serializing an order that holds
         * goods throws NotSerializableException.
         */
        private List<OrderGood> goodsList;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getRecorderTime() {
            return recorderTime;
        }

        public void setRecorderTime(String recorderTime) {
            this.recorderTime = recorderTime;
        }

        public String getShipTime() {
            return shipTime;
        }

        public void setShipTime(String shipTime) {
            this.shipTime = shipTime;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(String finishTime) {
            this.finishTime = finishTime;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public String getAmountPaid() {
            return amountPaid;
        }

        public void setAmountPaid(String amountPaid) {
            this.amountPaid = amountPaid;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public String getServiceDate() {
            return serviceDate;
        }

        public void setServiceDate(String serviceDate) {
            this.serviceDate = serviceDate;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getMerName() {
            return merName;
        }

        public void setMerName(String merName) {
            this.merName = merName;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public List<OrderGood> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<OrderGood> goodsList) {
            this.goodsList = goodsList;
        }

        /**
         * Serializable so it can be serialized inside OrderList. Like OrderList it declares no
         * serialVersionUID, so field changes break earlier serialized copies.
         */
        public static class OrderGood implements Serializable {
            private String goodsName;
            private String fiontu;
            /**
             * quantity is int but price is text, so a line total needs price parsed first. For
             * example, "12.50" with quantity 3 gives 37.50 in BigDecimal, while double may add
             * rounding error.
             */
            private int quantity;
            private String price;
            private String freebie;
            private String actid;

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

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getFreebie() {
                return freebie;
            }

            public void setFreebie(String freebie) {
                this.freebie = freebie;
            }

            public String getActid() {
                return actid;
            }

            public void setActid(String actid) {
                this.actid = actid;
            }
        }
    }
}
