/*
 * Extends UserBaseResponse with a data field holding a DataBean of three strings: deviceName,
 * versionNumber and orUpdate. data stays null until set, and any comparison of the strings is left
 * to callers.
 */
package com.quarero.newRetail.model;

public class VersionInfoResponse extends UserBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String deviceName;
        private String versionNumber;
        /**
         * orUpdate is a String, not a boolean, so any text can be held and its reading as yes or
         * no is left to callers.
         */
        private String orUpdate;

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getVersionNumber() {
            return versionNumber;
        }

        public void setVersionNumber(String versionNumber) {
            this.versionNumber = versionNumber;
        }

        public String getOrUpdate() {
            return orUpdate;
        }

        public void setOrUpdate(String orUpdate) {
            this.orUpdate = orUpdate;
        }
    }
}
