/*
 * Wraps one BLE scan result: the platform BluetoothDevice, its RSSI, the raw scan record bytes and
 * a timestamp, plus an optional label, display-name override and vin set afterwards. Name and
 * address lookups read through device and cope with it being null. For Parcelable, writeToParcel
 * and the Parcel constructor move only device, data, rssi and timestamp, in one fixed order, so
 * label, deviceName and vin come back null after a round trip; CREATOR is supplied by
 * BleDeviceCreator.
 */
package com.fennetix.ble_sdk.ble.data;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.fennetix.BleDeviceCreator;

public class BleDevice implements Parcelable {

    public BluetoothDevice device;
    public int rssi;
    public byte[] data;
    public long timestamp;
    public String label;
    public String deviceName = null;

    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.device = device;
        this.data = scanRecord;
        this.rssi = rssi;
        this.timestamp = timestamp;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String vin;

    public BluetoothDevice getBluetoothDevice() {
        return device;
    }

    public String getMac() {
        return getAddress();
    }

    public String getName() {
        return getDeviceName();
    }

    public void setName(String name) {
        setDeviceName(name);
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public byte[] getScanRecord() {
        return data;
    }

    public String getAddress() {
        // Returns an empty string when no device is set, whereas findAddress returns null in the
        // same case, so callers can choose which value to test for.
        return device != null ? device.getAddress() : "";
    }

    public String findAddress() {
        return device != null ? device.getAddress() : null;
    }

    /**
     * An explicit name from setDeviceName or setName takes precedence; otherwise the platform name
     * is cached in deviceName. If the platform returns null, nothing is cached and the next call
     * asks the device again.
     */
    public String getDeviceName(){
        if (deviceName != null){
            return deviceName;
        }

        if (device != null) {
            deviceName = device.getName();
            return device.getName();
        }

        return null;
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getData() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly; reordering either side would
        // read bytes into the wrong fields.
        dest.writeParcelable(this.device, flags);
        dest.writeByteArray(this.data);
        dest.writeInt(this.rssi);
        dest.writeLong(this.timestamp);
    }

    public static final Creator<BleDevice> CREATOR = new BleDeviceCreator();

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public BleDevice(Parcel in) {
        this.device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        this.data = in.createByteArray();
        this.rssi = in.readInt();
        this.timestamp = in.readLong();
    }

}
