package com.elneza.app.bean;

/**
 * Image upload answer (img/upload.do): url is where the uploaded image is served.
 */
public class FileResult {
    private String code;
    private String msg;
    /**
     * url is plain text, null until set. Nothing here checks its form.
     */
    private String url;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
