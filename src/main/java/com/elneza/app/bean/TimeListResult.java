/*
 * Holds the rush-buy slot reply: a text status, a message and TimeActivityTypeList entries that
 * pair an int typeId with a time text.
 */
package com.elneza.app.bean;

import java.util.List;

/**
 * Rush-buy time slots (timeActivity/timeActivityType.do); strTime starts with the hour.
 */
public class TimeListResult {
    private String code;
    private String msg;
    /**
     * Null until set, not empty. The getter returns this same list.
     */
    private List<TimeActivityTypeList> timeActivityTypeList;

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

    public List<TimeActivityTypeList> getTimeActivityTypeList() {
        return timeActivityTypeList;
    }

    public void setTimeActivityTypeList(List<TimeActivityTypeList> timeActivityTypeList) {
        this.timeActivityTypeList = timeActivityTypeList;
    }

    public static class TimeActivityTypeList {
        /**
         * typeId is int, so a missing id reads as 0 and cannot be told apart from a real 0.
         */
        private int typeId;
        /**
         * Taking the hour means parsing the leading digits of this text. The rest of its format is
         * not fixed by this class.
         */
        private String strTime;

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public String getStrTime() {
            return strTime;
        }

        public void setStrTime(String strTime) {
            this.strTime = strTime;
        }
    }
}
