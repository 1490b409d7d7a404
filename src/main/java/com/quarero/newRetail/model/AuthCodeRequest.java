/*
 * Holds a username and an integer SMS send type inside a nested aaadto object, giving this request
 * a two-level shape; each setter stores its argument unchanged and each getter returns it.
 */
package com.quarero.newRetail.model;

public class AuthCodeRequest {

    private AaadtoBean aaadto;

    public AaadtoBean getAaadto() {
        return aaadto;
    }

    public void setAaadto(AaadtoBean aaadto) {
        this.aaadto = aaadto;
    }

    public static class AaadtoBean {
        private String username;
        /**
         * A primitive int, so it reads 0 when never set and there is no separate unset state.
         */
        private int sendSmsType;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getSendSmsType() {
            return sendSmsType;
        }

        public void setSendSmsType(int sendSmsType) {
            this.sendSmsType = sendSmsType;
        }
    }
}
