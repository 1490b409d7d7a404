/*
 * Continuation that receives a KppService during BLE wake-up. A null result is ignored, and a
 * service whose SDK version is null is logged as an error. Any other result starts
 * BleWakeUpService.connectVehicle with a VehicleConnectCallback bound to this object and the
 * result. The return value is always null.
 */
package com.fennetix;

import android.bluetooth.le.ScanResult;

import com.fennetix.kppsdkv2.service.BleWakeUpService;

public class WakeUpConnectCallback implements ResponseMapper {
    public final BleWakeUpService service;
    public final ScanResult scanResult;

    public WakeUpConnectCallback(BleWakeUpService owner, ScanResult selectedScanResult) {
        this.service = owner;
        this.scanResult = selectedScanResult;
    }

    @Override
    public Object onSuccess(Object o) throws Exception {
        KppService result = (KppService) o;
        if (result != null) {
            if (result.getSdkVersion() == null) {
                AppLogger.logError("BleWakeUpService", "LastConnectVin is null");
            } else {
                BleWakeUpService.connectVehicle(this.service, result, new VehicleConnectCallback(this, result));
            }
        }
        
        return null;
    }
}
