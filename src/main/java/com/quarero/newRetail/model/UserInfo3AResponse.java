/*
 * User-service answer whose data holds aaaid as a long, tspId as an int, and a token. Both numbers
 * read 0 when absent.
 */
package com.quarero.newRetail.model;

public class UserInfo3AResponse extends UserBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private long aaaid;
        private int tspId;
        private String token;

        public long getAaaid() {
            return aaaid;
        }

        public int getTspId() {
            return tspId;
        }

        public String getToken() {
            return token;
        }
    }
}
