/*
 * Holds a response with code, msg and balance as text plus one UserInfoList object grouping
 * several url and contact strings. Fields are package-private, so classes in the same package can
 * reach them without the accessors.
 */
package com.elneza.app.bean;

public class UserInfoResult {
    /**
     * Holds a single UserInfoList instance, not a collection, and is null until set.
     */
    UserInfoList cjhUrlList;
    /**
     * code is a String here, unlike the int code in the other result classes of this package, so a
     * check against 1 compares text, e.g. "1".equals(getCode()).
     */
    String code;
    String msg;
    String balance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public UserInfoList getCjhUrlList() {
        return cjhUrlList;
    }

    public void setCjhUrlList(UserInfoList cjhUrlList) {
        this.cjhUrlList = cjhUrlList;
    }

    public class UserInfoList {

        String inviteUrl;
        String telephone;
        String abouOur;
        /**
         * isNewRedPacket is text rather than a boolean, so a flag check compares strings, and it
         * is null when never set.
         */
        String isNewRedPacket;

        public String getInviteUrl() {
            return inviteUrl;
        }

        public void setInviteUrl(String inviteUrl) {
            this.inviteUrl = inviteUrl;
        }

        public String getCooperateUrl() {
            return cooperateUrl;
        }

        public void setCooperateUrl(String cooperateUrl) {
            this.cooperateUrl = cooperateUrl;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getAbouOur() {
            return abouOur;
        }

        public void setAbouOur(String abouOur) {
            this.abouOur = abouOur;
        }

        public String getIsNewRedPacket() {
            return isNewRedPacket;
        }

        public void setIsNewRedPacket(String isNewRedPacket) {
            this.isNewRedPacket = isNewRedPacket;
        }

        /**
         * cooperateUrl is declared after its accessors; Java allows that, so its position has no
         * effect.
         */
        String cooperateUrl;

    }

}
