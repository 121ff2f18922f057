/*
 * Holds the popup reply: a text status, a message and one nested Popup whose text flags decide
 * whether and how the popup shows.
 */
package com.elneza.app.bean;

/**
 * Home page popup (homepage/homePopup.do); isdisplay "0" shows it.
 */
public class HomePopupBean {
    private String code;
    private String msg;
    /**
     * Stays null until set, so check it before reading isdisplay.
     */
    private Popup popup;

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

    public Popup getPopup() {
        return popup;
    }

    public void setPopup(Popup popup) {
        this.popup = popup;
    }

    public static class Popup {
        /**
         * isdisplay is text, so the show test is "0".equals(isdisplay), which also reads a null
         * value as not shown. An == test against a literal would compare references.
         */
        private String isdisplay;
        private String isclose;
        private String file;

        public String getIsdisplay() {
            return isdisplay;
        }

        public void setIsdisplay(String isdisplay) {
            this.isdisplay = isdisplay;
        }

        public String getIsclose() {
            return isclose;
        }

        public void setIsclose(String isclose) {
            this.isclose = isclose;
        }

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }
    }
}
