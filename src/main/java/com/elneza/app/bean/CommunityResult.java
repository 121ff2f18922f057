/*
 * Holds the delivery area list as a code, a message and a list of area id and name pairs; each
 * class only stores and returns values. The area id is a String and is matched as text.
 */
package com.elneza.app.bean;

import java.util.List;

/**
 * The delivery areas (buyUserAddress/areaList.do).
 */
public class CommunityResult {
    private String code;
    private String msg;
    /**
     * The getter returns the stored list, not a copy, and it is null until a list is set, so
     * callers check for null before iterating.
     */
    private List<BuyAreaInfoDOList> buyAreaInfoDOList;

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

    public List<BuyAreaInfoDOList> getBuyAreaInfoDOList() {
        return buyAreaInfoDOList;
    }

    public void setBuyAreaInfoDOList(List<BuyAreaInfoDOList> buyAreaInfoDOList) {
        this.buyAreaInfoDOList = buyAreaInfoDOList;
    }

    public static class BuyAreaInfoDOList {
        private String areaId;
        private String areaname;

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }
    }
}
