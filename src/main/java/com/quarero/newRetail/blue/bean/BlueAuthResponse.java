package com.quarero.newRetail.blue.bean;

import java.util.List;

public class BlueAuthResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements java.io.Serializable {

        private String uuid;
        private String vin;
        private String userCode;
        private String userName;
        private String secondUserName;
        private String secondPhone;
        private String vehicleModel;
        private String vehiclePlate;
        private String status;
        private String shareStatus;
        private long startTime;
        private long endTime;

        public String getUuid() {
            return uuid;
        }

        public String getVin() {
            return vin;
        }

        public String getUserCode() {
            return userCode;
        }

        public String getUserName() {
            return userName;
        }

        public String getSecondUserName() {
            return secondUserName;
        }

        public String getSecondPhone() {
            return secondPhone;
        }

        public String getVehicleModel() {
            return vehicleModel;
        }

        public String getVehiclePlate() {
            return vehiclePlate;
        }

        public String getStatus() {
            return status;
        }

        public String getShareStatus() {
            return shareStatus;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
