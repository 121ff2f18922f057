/*
 * Holds the answer of the address list request: a code, a message and a list of AddressList
 * entries, each a flat set of string fields with getters and setters and no logic. Only
 * AddressList is Serializable, so a single address can be put in an Intent extra or a Bundle while
 * the outer result cannot.
 */
package com.elneza.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's delivery addresses (buyUserAddress/list.do).
 */
public class AddressResult {
    private String code;
    private String msg;
    /**
     * The getter returns this same list, not a copy, so a caller that edits it edits the bean.
     */
    private List<AddressList> buyUserAddress;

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

    public List<AddressList> getBuyUserAddress() {
        return buyUserAddress;
    }

    public void setBuyUserAddress(List<AddressList> buyUserAddress) {
        this.buyUserAddress = buyUserAddress;
    }

    /**
     * Every field of a Serializable class must itself be serializable; all of them are String
     * here, so adding a non-serializable field would make writing an entry fail at runtime.
     */
    public static class AddressList implements Serializable {
        private String id;
        private String userId;
        private String community;
        private String building;
        private String fulladd;
        private String consignee;
        private String phone;
        private String sex;
        /**
         * Held as text, so callers compare its value as a string, not as a boolean.
         */
        private String defaule;
        /**
         * Separate from BaseApplication's process-wide merId; nothing here links the two.
         */
        private String merId;
        private String delStatus;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getCommunity() {
            return community;
        }

        public void setCommunity(String community) {
            this.community = community;
        }

        public String getBuilding() {
            return building;
        }

        public void setBuilding(String building) {
            this.building = building;
        }

        public String getFulladd() {
            return fulladd;
        }

        public void setFulladd(String fulladd) {
            this.fulladd = fulladd;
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

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getDefaule() {
            return defaule;
        }

        public void setDefaule(String defaule) {
            this.defaule = defaule;
        }

        public String getMerId() {
            return merId;
        }

        public void setMerId(String merId) {
            this.merId = merId;
        }

        public String getDelStatus() {
            return delStatus;
        }

        public void setDelStatus(String delStatus) {
            this.delStatus = delStatus;
        }
    }
}
