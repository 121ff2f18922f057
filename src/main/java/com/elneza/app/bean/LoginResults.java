/*
 * Holds a login reply: an int status, a message, and the user's fields in a nested UserInfo.
 */
package com.elneza.app.bean;

/**
 * Login answer (buyLogin.do); code 1 is a refusal.
 */
public class LoginResults {
    /**
     * code is int, so a missing code reads as 0 and is tested with ==, unlike the String code of
     * LoginUserResult.
     */
    private int code;
    private String msg;
    /**
     * Null until set, so check it before reading user fields.
     */
    private UserInfo userInfo;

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

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Has the same four fields as LoginUserResult.UserInfo but is a separate type. Values must be
     * copied field by field between them.
     */
    public static class UserInfo {
        private String userId;
        private String userName;
        private String nickName;
        private String headImg;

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

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }
    }
}
