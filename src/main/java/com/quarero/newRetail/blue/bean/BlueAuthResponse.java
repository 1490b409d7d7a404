/*
 * Answer body whose data is a list of DataBean records. Each record holds ten strings and the two
 * long values startTime and endTime, all read through getters. DataBean is Parcelable, so a record
 * can travel in an Intent or Bundle and be rebuilt on the other side through CREATOR.
 */
package com.quarero.newRetail.blue.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BlueAuthResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Parcelable {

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
            /**
             * Builds an empty record; in this class only the Parcel constructor fills the fields.
             */
            public DataBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel wrote them; a field added to one must be
         * added to the other at the same place.
         */
        protected DataBean(Parcel in) {
            uuid = in.readString();
            vin = in.readString();
            userCode = in.readString();
            userName = in.readString();
            secondUserName = in.readString();
            secondPhone = in.readString();
            vehicleModel = in.readString();
            vehiclePlate = in.readString();
            status = in.readString();
            shareStatus = in.readString();
            startTime = in.readLong();
            endTime = in.readLong();
        }

        /**
         * Android looks up this static field, by this name, to rebuild records from a Parcel.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                // Returns an array of nulls, for the platform to fill.
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 because the record holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uuid);
            dest.writeString(vin);
            dest.writeString(userCode);
            dest.writeString(userName);
            dest.writeString(secondUserName);
            dest.writeString(secondPhone);
            dest.writeString(vehicleModel);
            dest.writeString(vehiclePlate);
            dest.writeString(status);
            dest.writeString(shareStatus);
            // The longs come after the ten strings, matching the reading order.
            dest.writeLong(startTime);
            dest.writeLong(endTime);
        }
    }
}
