/*
 * Holds one vehicle's status record as four strings (vin, status, pass id and MAC) and makes it
 * Parcelable so Android can pass it between components. The constructor arguments, writeToParcel
 * and the Parcel constructor all use the same order, vin, status, passId, mac. CREATOR relies on
 * the write and read sides staying in step.
 */
package com.fennetix.kppsdkv2.digitalkey.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VehicleData implements Parcelable {
    /**
     * Android uses this to recreate instances from a parcel; newArray returns a null-filled array
     * of the requested size.
     */
    public static final Creator<VehicleData> CREATOR = new Creator<VehicleData>() {
        @Override
        public VehicleData createFromParcel(Parcel parcel) {
            return new VehicleData(parcel);
        }

        @Override
        public VehicleData[] newArray(int size) {
            return new VehicleData[size];
        }
    };
    public String mac;
    public String passId;
    public String status;
    public String vin;

    public VehicleData(String vin, String status, String passId, String mac) {
        this.vin = vin;
        this.status = status;
        this.passId = passId;
        this.mac = mac;
    }

    /**
     * Reads fields in writeToParcel's order; reordering either side silently swaps values between
     * fields.
     */
    public VehicleData(Parcel parcel) {
        this.vin = parcel.readString();
        this.status = parcel.readString();
        this.passId = parcel.readString();
        this.mac = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMac() {
        return this.mac;
    }

    public String getPassId() {
        return this.passId;
    }

    public String getStatus() {
        return this.status;
    }

    public String getVin() {
        return this.vin;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Null fields print as 'null' inside quotes.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("VehicleData{vin='");
        builder.append(this.vin);
        builder.append('\'');
        builder.append(", status='");
        builder.append(this.status);
        builder.append('\'');
        builder.append(", passId='");
        builder.append(this.passId);
        builder.append('\'');
        builder.append(", mac='");
        builder.append(this.mac);
        builder.append('\'');
        builder.append('}');
        return builder.toString();
    }

    /**
     * flags is ignored; every field is written as a string, null included.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.vin);
        parcel.writeString(this.status);
        parcel.writeString(this.passId);
        parcel.writeString(this.mac);
    }
}
