/*
 * Answer with an int code, a msg and a data object holding one url. It has no setters, and data is
 * null when absent.
 */
package com.quarero.newRetail.model;

public class AdvertisingInfo {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
