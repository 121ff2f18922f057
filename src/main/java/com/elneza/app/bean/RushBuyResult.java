/*
 * Declares a response shape with an int code, a message and a TimeActivityGoodsMap field, all
 * private, and the class declares no accessors.
 */
package com.elneza.app.bean;

public class RushBuyResult {


    /**
     * timeActivityGoodsMap : {"2016-10-26":[{"id":13,"price":88,"goodsId":1,"saleCount":0,"timeType":"00:00:00","amount":0},{"id":15,"price":9.9,"goodsId":58,"saleCount":0,"timeType":"00:00:00","amount":0},{"id":12,"price":188,"goodsId":1,"saleCount":0,"timeType":"11:00:00","amount":2},{"id":14,"price":2500,"goodsId":84,"saleCount":0,"timeType":"11:00:00","amount":1}],"2016-10-27":[],"2016-10-28":[],"2016-10-29":[],"2016-10-30":[],"2016-10-31":[]}
     * msg : 抢购时间
     * code : 1
     */
    private int code;
    private String msg;
    private TimeActivityGoodsMap timeActivityGoodsMap;

        /**
         * Non-static inner class that declares no members.
         */
        public class TimeActivityGoodsMap {
    }

}
