/*
 * Holds the balance log reply: a text status, a message and BalanceLogDOList entries of time,
 * balance and del, all as text.
 */
package com.elneza.app.bean;

import java.util.List;

/**
 * The user's balance log (buyUser/balanceLog.do).
 */
public class TodayAllIncomeBean {
    private String code;
    private String msg;
    /**
     * Null until set, not empty. The getter returns this same list.
     */
    private List<BalanceLogDOList> balanceLogDOList;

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

    public List<BalanceLogDOList> getBalanceLogDOList() {
        return balanceLogDOList;
    }

    public void setBalanceLogDOList(List<BalanceLogDOList> balanceLogDOList) {
        this.balanceLogDOList = balanceLogDOList;
    }

    public static class BalanceLogDOList {
        private String createTime;
        /**
         * balance is text, so summing entries needs parsing. In BigDecimal, "0.1" plus "0.2" gives
         * exactly 0.3, while double gives 0.30000000000000004.
         */
        private String balance;
        /**
         * del is text, so any test on it must compare with equals.
         */
        private String del;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getDel() {
            return del;
        }

        public void setDel(String del) {
            this.del = del;
        }
    }
}
