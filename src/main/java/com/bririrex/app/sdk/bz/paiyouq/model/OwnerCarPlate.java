/*
 * Car-plate record that can be cloned and passed in a Parcel but carries no fields of its own, so
 * a copy made either way is just another empty instance.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车主的车牌（由服务器JSON读出）
 */
public class OwnerCarPlate implements Parcelable, Cloneable {

    public OwnerCarPlate() {
    }

    @Override
    public OwnerCarPlate clone() {
        try {
            // Shallow field copy through Object.clone; the catch cannot fire because the class
            // implements Cloneable.
            return (OwnerCarPlate) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OwnerCarPlate> CREATOR = new Creator<OwnerCarPlate>() {
        @Override
        public OwnerCarPlate createFromParcel(Parcel in) {
            return new OwnerCarPlate();
        }

        @Override
        public OwnerCarPlate[] newArray(int size) {
            return new OwnerCarPlate[size];
        }
    };
}
