/*
 * Holds the red-packet reply: a text status, a message and RedPackages entries. Each entry keeps
 * amount, threshold, name, type, state and expiry as text.
 */
package com.elneza.app.bean;

import java.util.List;

/**
 * The user's red packets (userRedenvelopes/list.do); delStatus "0" is unused.
 */
public class RedPackageResult {
    private String code;
    private String msg;
    /**
     * The field, getter and setter all use the name userRedenvelopesList. It is null until set.
     */
    private List<RedPackages> userRedenvelopesList;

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

    public List<RedPackages> getUserRedenvelopesList() {
        return userRedenvelopesList;
    }

    public void setUserRedenvelopesList(List<RedPackages> userRedenvelopesList) {
        this.userRedenvelopesList = userRedenvelopesList;
    }

    public static class RedPackages {
        private String id;
        /**
         * amount and satisfyAmpunt are text, so comparisons need parsing. As strings,
         * "100".compareTo("99.5") is negative because '1' sorts before '9', the reverse of the
         * numbers.
         */
        private String amount;
        /**
         * The same spelling, satisfyAmpunt, is used in the field, getter and setter. A bean-style
         * mapper needs them to match, so a rename must change all three together.
         */
        private String satisfyAmpunt;
        private String cardName;
        private String type;
        /**
         * delStatus is text, so the unused test is "0".equals(delStatus), which reads a null value
         * as not unused.
         */
        private String delStatus;
        /**
         * validuntil is text and is not parsed here, so an expiry check must parse it first.
         */
        private String validuntil;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getSatisfyAmpunt() {
            return satisfyAmpunt;
        }

        public void setSatisfyAmpunt(String satisfyAmpunt) {
            this.satisfyAmpunt = satisfyAmpunt;
        }

        public String getCardName() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDelStatus() {
            return delStatus;
        }

        public void setDelStatus(String delStatus) {
            this.delStatus = delStatus;
        }

        public String getValiduntil() {
            return validuntil;
        }

        public void setValiduntil(String validuntil) {
            this.validuntil = validuntil;
        }
    }
}
