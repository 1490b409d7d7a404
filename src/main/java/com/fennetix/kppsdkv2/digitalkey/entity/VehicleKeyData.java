/*
 * Describes one vehicle key entry, with three int fields (keyType, permissions, times) and
 * thirteen string fields. It can be built from a Parcel or from a map keyed by field name.
 * writeToParcel and the Parcel constructor share one fixed order that mixes ints and strings, so
 * the two must change together. The map constructor does no defaulting, and its int fields fail
 * when their entries are missing or hold another boxed type. All fields are public and mutable,
 * and the setters do no checking.
 */
package com.fennetix.kppsdkv2.digitalkey.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class VehicleKeyData implements Parcelable {
    /**
     * Android uses this to recreate entries from a parcel; newArray gives a null-filled array of
     * the requested size.
     */
    public static final Creator<VehicleKeyData> CREATOR = new Creator<VehicleKeyData>() {
        @Override
        public VehicleKeyData createFromParcel(Parcel parcel) {
            return new VehicleKeyData(parcel);
        }

        @Override
        public VehicleKeyData[] newArray(int size) {
            return new VehicleKeyData[size];
        }
    };
    public String cancelTime;
    public String cardId;
    public String dkId;
    public String endTime;
    /**
     * keyType, permissions and times are primitives, so unlike the string fields they can never
     * hold null.
     */
    public int keyType;
    public String mobile;
    public int permissions;
    public String remarks;
    public String revokeStatus;
    public String sharedMobile;
    public String sharedRecordId;
    public String sharedTime;
    public String startTime;
    public int times;
    /**
     * A plain string, not a VehicleData object; nothing here parses it.
     */
    public String vehicleData;
    public String vin;

    /**
     * Reads in writeToParcel's exact order: keyType first, then nine strings, then permissions and
     * times, then four strings. Moving an int read out of place would make Parcel interpret string
     * data as an int and shift every later field.
     */
    public VehicleKeyData(Parcel parcel) {
        this.keyType = parcel.readInt();
        this.vin = parcel.readString();
        this.mobile = parcel.readString();
        this.sharedMobile = parcel.readString();
        this.sharedRecordId = parcel.readString();
        this.revokeStatus = parcel.readString();
        this.startTime = parcel.readString();
        this.endTime = parcel.readString();
        this.sharedTime = parcel.readString();
        this.cancelTime = parcel.readString();
        this.permissions = parcel.readInt();
        this.times = parcel.readInt();
        this.cardId = parcel.readString();
        this.vehicleData = parcel.readString();
        this.dkId = parcel.readString();
        this.remarks = parcel.readString();
    }

    /**
     * Copies each value by key with a cast, and a null map throws on the first get. Absent string
     * keys become null, but keyType, permissions and times are unboxed from Integer. A missing
     * entry there throws NullPointerException, and a value of another type such as Long or Double
     * throws ClassCastException, so no object is returned. For example, {keyType=1, permissions=3,
     * times=0} alone yields those ints and null for every string.
     */
    public VehicleKeyData(Map<String, Object> map) throws Exception {
        this.keyType = (Integer) map.get("keyType");
        this.vin = (String) map.get("vin");
        this.mobile = (String) map.get("mobile");
        this.sharedMobile = (String) map.get("sharedMobile");
        this.sharedRecordId = (String) map.get("sharedRecordId");
        this.revokeStatus = (String) map.get("revokeStatus");
        this.startTime = (String) map.get("startTime");
        this.endTime = (String) map.get("endTime");
        this.sharedTime = (String) map.get("sharedTime");
        this.cancelTime = (String) map.get("cancelTime");
        // Same unboxing rule as keyType: both keys must be present and hold an Integer.
        this.permissions = (Integer) map.get("permissions");
        this.times = (Integer) map.get("times");
        this.cardId = (String) map.get("cardId");
        this.vehicleData = (String) map.get("vehicleData");
        this.dkId = (String) map.get("dkId");
        this.remarks = (String) map.get("remarks");
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getCancelTime() {
        return this.cancelTime;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getDkId() {
        return this.dkId;
    }

    public String getEndTime() {
        return this.endTime;
    }

    /**
     * Returned exactly as stored; this class gives the value no range or meaning.
     */
    public int getKeyType() {
        return this.keyType;
    }

    public String getMobile() {
        return this.mobile;
    }

    public int getPermissions() {
        return this.permissions;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public String getRevokeStatus() {
        return this.revokeStatus;
    }

    public String getSharedMobile() {
        return this.sharedMobile;
    }

    public String getSharedRecordId() {
        return this.sharedRecordId;
    }

    public String getSharedTime() {
        return this.sharedTime;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public int getTimes() {
        return this.times;
    }

    public String getVehicleData() {
        return this.vehicleData;
    }

    public String getVin() {
        return this.vin;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setDkId(String dkId) {
        this.dkId = dkId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Accepts any int, including negatives; nothing here checks the value.
     */
    public void setPermissions(int permissions) {
        this.permissions = permissions;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRevokeStatus(String revokeStatus) {
        this.revokeStatus = revokeStatus;
    }

    public void setSharedMobile(String sharedMobile) {
        this.sharedMobile = sharedMobile;
    }

    public void setSharedRecordId(String sharedRecordId) {
        this.sharedRecordId = sharedRecordId;
    }

    public void setSharedTime(String sharedTime) {
        this.sharedTime = sharedTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Accepts any int; nothing here checks the value.
     */
    public void setTimes(int times) {
        this.times = times;
    }

    public void setVehicleData(String vehicleData) {
        this.vehicleData = vehicleData;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Prints the three ints bare and each string in quotes, so a null string shows as 'null', for
     * example keyType=1, vin='null'. Fields appear in the same order as the parcel layout.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("VehicleKeyData{keyType=");
        builder.append(this.keyType);
        builder.append(", vin='");
        builder.append(this.vin);
        builder.append('\'');
        builder.append(", mobile='");
        builder.append(this.mobile);
        builder.append('\'');
        builder.append(", sharedMobile='");
        builder.append(this.sharedMobile);
        builder.append('\'');
        builder.append(", sharedRecordId='");
        builder.append(this.sharedRecordId);
        builder.append('\'');
        builder.append(", revokeStatus='");
        builder.append(this.revokeStatus);
        builder.append('\'');
        builder.append(", startTime='");
        builder.append(this.startTime);
        builder.append('\'');
        builder.append(", endTime='");
        builder.append(this.endTime);
        builder.append('\'');
        builder.append(", sharedTime='");
        builder.append(this.sharedTime);
        builder.append('\'');
        builder.append(", cancelTime='");
        builder.append(this.cancelTime);
        builder.append('\'');
        builder.append(", permissions=");
        builder.append(this.permissions);
        builder.append(", times=");
        builder.append(this.times);
        builder.append(", cardId='");
        builder.append(this.cardId);
        builder.append('\'');
        builder.append(", vehicleData='");
        builder.append(this.vehicleData);
        builder.append('\'');
        builder.append(", dkId='");
        builder.append(this.dkId);
        builder.append('\'');
        builder.append(", remarks='");
        builder.append(this.remarks);
        builder.append('\'');
        builder.append('}');
        return builder.toString();
    }

    /**
     * flags is ignored. This write order is what the Parcel constructor reads back: keyType, nine
     * strings, permissions, times, then four strings.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.keyType);
        parcel.writeString(this.vin);
        parcel.writeString(this.mobile);
        parcel.writeString(this.sharedMobile);
        parcel.writeString(this.sharedRecordId);
        parcel.writeString(this.revokeStatus);
        parcel.writeString(this.startTime);
        parcel.writeString(this.endTime);
        parcel.writeString(this.sharedTime);
        parcel.writeString(this.cancelTime);
        parcel.writeInt(this.permissions);
        parcel.writeInt(this.times);
        parcel.writeString(this.cardId);
        parcel.writeString(this.vehicleData);
        parcel.writeString(this.dkId);
        parcel.writeString(this.remarks);
    }
}
