/*
 * Stores the phone change answer: a code, a message and one nested BuyUserList whose only field is
 * userName.
 */
package com.elneza.app.bean;

/**
 * Phone change answer (updatePhone.do); buyUserList is one object holding the new phone.
 */
public class EditPhontResult {
    private String code;
    private String msg;
    /**
     * A single object, not a list, so getBuyUserList().getUserName() reads it; while the field is
     * unset the getter returns null and that chained call would throw.
     */
    private BuyUserList buyUserList;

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

    public BuyUserList getBuyUserList() {
        return buyUserList;
    }

    public void setBuyUserList(BuyUserList buyUserList) {
        this.buyUserList = buyUserList;
    }

    public static class BuyUserList {
        private String userName;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
