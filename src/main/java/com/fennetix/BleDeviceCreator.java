/*
 * Parcelable creator for BleDevice: reading is delegated to the BleDevice Parcel constructor, and
 * newArray gives an array of nulls of the asked size.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.data.BleDevice;

/**
 * Rebuilds a BleDevice from a Parcel.
 */
public class BleDeviceCreator implements android.os.Parcelable.Creator<BleDevice> {

    public BleDeviceCreator() {
    }

    @Override
    public BleDevice createFromParcel(android.os.Parcel in) {
        return new BleDevice(in);
    }

    @Override
    public BleDevice[] newArray(int size) {
        return new BleDevice[size];
    }
}
