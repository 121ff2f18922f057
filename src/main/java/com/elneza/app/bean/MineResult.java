/*
 * Holds the profile reply: a text status, a message and one nested BuyUserDO whose identity,
 * points, sex and birthday are all text.
 */
package com.elneza.app.bean;

/**
 * The user's profile (buyUser/userList.do).
 */
public class MineResult {
    private String code;
    private String msg;
    /**
     * Null until set, so check it before reading any profile field.
     */
    private BuyUserDO buyUserDO;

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

    public BuyUserDO getBuyUserDO() {
        return buyUserDO;
    }

    public void setBuyUserDO(BuyUserDO buyUserDO) {
        this.buyUserDO = buyUserDO;
    }

    public static class BuyUserDO {
        private String userId;
        private String userName;
        private String nickName;
        /**
         * This field is headsImg, unlike headImg in the login beans' UserInfo. Its accessor is
         * getHeadsImg, and copies between the two must map this field by hand.
         */
        private String headsImg;
        /**
         * integral is text, so any arithmetic on points needs it parsed first.
         */
        private String integral;
        /**
         * sex and birthday are plain text, and this class fixes no format for them.
         */
        private String sex;
        private String birthday;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadsImg() {
            return headsImg;
        }

        public void setHeadsImg(String headsImg) {
            this.headsImg = headsImg;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }
    }
}
