/*
 * Login answer that adds user data to BaseResponse's status and errors: token, mobile, userType
 * and bindStatus.
 */
package com.quarero.newRetail.model;

public class LoginResponse extends BaseResponse {

    private UserDataBean data;

    public UserDataBean getData() {
        return data;
    }

    public static class UserDataBean {

        private String token;
        private String mobile;
        private String userType;
        /**
         * A primitive, so a missing bindStatus reads as false.
         */
        private boolean bindStatus;

        public String getToken() {
            return token;
        }

        public String getMobile() {
            return mobile;
        }

        public String getUserType() {
            return userType;
        }

        public boolean isBindStatus() {
            return bindStatus;
        }
    }
}
