/*
 * Lets a remote client drive the wake-up scanner by editing the BleWakeUpService's whitelist,
 * bound-device map and scan mode directly. Changes to the whitelist or mode end in updateScan, so
 * the scan follows the new state.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.ble_sdk.ble.data.BleDevice;
import com.fennetix.kppsdkv2.service.BleWakeUpService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The BLE wake service's Binder: KPPService sets the cars to wake for and the scan mode, and
 * registers its logger and the devices it binds.
 */
public class BleWakeServiceBinder extends IBleWakeService.Stub {
    public final BleWakeUpService service;
    public final Map<String, BleNotifyCallback> notifyCallbacks = new HashMap<>();
    public ILogInterface logger;

    public BleWakeServiceBinder(BleWakeUpService service) {
        this.service = service;
    }

    @Override
    public void setWhiteList(String[] macList) throws RemoteException {
        // Clearing first makes this a replacement rather than an addition, so addresses from an
        // earlier call are dropped.
        service.whiteList.clear();
        addWhiteList(macList);
    }

    public void addWhiteList(String[] macList) {
        service.whiteList.addAll(Arrays.asList(macList));
        service.updateScan();
    }

    @Override
    public int getState() throws RemoteException {
        return service.scanMode;
    }

    @Override
    public void stopScan() throws RemoteException {
        service.scanMode = 0;
        // Mode 0 is stored before the scan stops, so a later getState reports 0.
        service.stopScan();
    }

    @Override
    public void bindDevice(String idValue, String kkey) throws RemoteException {
        service.boundDevices.put(idValue, kkey);
    }

    @Override
    public void unbindDevice(String idValue) throws RemoteException {
        service.boundDevices.remove(idValue);
        // The id is also used as a whitelist entry, so after the rescan the device is no longer
        // scanned for.
        service.whiteList.remove(idValue);
        service.updateScan();
    }

    @Override
    public void registerCallback(ILogInterface bleCallback) throws RemoteException {
        logger = bleCallback;
    }

    @Override
    public void disconnectAll() throws RemoteException {
        // Only the bound map is cleared. The whitelist and the scan are left as they are.
        service.boundDevices.clear();
    }

    /** The wake service keeps no GATT connections of its own. */
    public BleDevice[] getConnectedDevices() {
        return new BleDevice[0];
    }

    public void setNotifyCallback(String vin, BleNotifyCallback callback) {
        // There is one callback per VIN, and a second call for the same VIN replaces the first.
        notifyCallbacks.put(vin, callback);
    }

    @Override
    public void setScanMode(int scanType) throws RemoteException {
        service.scanMode = scanType;
        service.updateScan();
    }
}
