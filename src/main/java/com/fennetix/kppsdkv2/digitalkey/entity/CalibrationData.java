/*
 * Carries a vehicle's calibration payload as four strings (vin, vehicle code, data and a hash) and
 * lets Android pass it between components as a Parcelable. writeToParcel and the Parcel
 * constructor walk the fields in the same order, vin, vehicleCode, data, hashCode, and that shared
 * order is what lets CREATOR rebuild the object. Any new field must be added to both at the same
 * position.
 */
package com.fennetix.kppsdkv2.digitalkey.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CalibrationData implements Parcelable {
    public static final Creator<CalibrationData> CREATOR = new Creator<CalibrationData>() {
        @Override
        public CalibrationData createFromParcel(Parcel parcel) {
            return new CalibrationData(parcel);
        }

        @Override
        public CalibrationData[] newArray(int size) {
            return new CalibrationData[size];
        }
    };
    public String data;
    public String hashCode;
    public String vehicleCode;
    public String vin;

    /**
     * Leaves hashCode null, which still travels through a parcel as null.
     */
    public CalibrationData(String vin, String vehicleCode, String data) {
        this.vin = vin;
        this.vehicleCode = vehicleCode;
        this.data = data;
    }

    /**
     * Takes hashCode before data, unlike the parcel order where hashCode comes last; keep call
     * sites in this argument order.
     */
    public CalibrationData(String vin, String vehicleCode, String hashCode, String data) {
        this.vin = vin;
        this.vehicleCode = vehicleCode;
        this.data = data;
        this.hashCode = hashCode;
    }

    /**
     * Must read in exactly writeToParcel's order; a swap would put each later string in the wrong
     * field.
     */
    public CalibrationData(Parcel parcel) {
        this.vin = parcel.readString();
        this.vehicleCode = parcel.readString();
        this.data = parcel.readString();
        this.hashCode = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getData() {
        return this.data;
    }

    public String getHashCode() {
        return this.hashCode;
    }

    public String getVehicleCode() {
        return this.vehicleCode;
    }

    public String getVin() {
        return this.vin;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * A null field prints as the text null inside quotes, for example hashCode='null'.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CalibrationData{vin='");
        builder.append(this.vin);
        builder.append('\'');
        builder.append(", vehicleCode='");
        builder.append(this.vehicleCode);
        builder.append('\'');
        builder.append(", data='");
        builder.append(this.data);
        builder.append('\'');
        builder.append(", hashCode='");
        builder.append(this.hashCode);
        builder.append('\'');
        builder.append('}');
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.vin);
        parcel.writeString(this.vehicleCode);
        parcel.writeString(this.data);
        parcel.writeString(this.hashCode);
    }
}
