package com.fennetix;

import android.bluetooth.le.ScanResult;

import com.fennetix.kppsdkv2.service.XiaomiWakeUpService;

/**
 * Runs when KPPService is there for a car the system saw: brings the SDK up (init, auto login, BLE
 * init) and then hands it the scan result.
 */
public class ScanResultHandler implements ResponseMapper {
    public final XiaomiWakeUpService manager;
    public final Holder<ScanResult> scanResult;
    public KppService kppService;

    public ScanResultHandler(XiaomiWakeUpService manager, ScanResult scanResult) {
        this.manager = manager;
        this.scanResult = new Holder<>(scanResult);
    }

    @Override
    public Object onSuccess(Object service) {
        // Ends the wait for KPPService first, the same call the bind timeout makes. The wait ends
        // even when the service turns out null.
        XiaomiWakeUpService.onKppServiceReady(manager);
        kppService = (KppService) service;
        // With a null service the wait is over, but the SDK is not initialised and nothing is
        // logged in.
        if (kppService != null) {
            XiaomiWakeUpService.initSdk(manager, kppService, new XiaomiLoginContext(this, kppService));
        }
        return null;
    }
}
