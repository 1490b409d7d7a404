/*
 * Result callback for BLE initialisation in the wake-up flow: on success it reports the login
 * context's stored scan result to the KPP service and logs it, and on failure it only logs the
 * exception.
 */
package com.fennetix;

import android.os.RemoteException;

public class ScanResultReportingInitCallback implements ResultCallback {
    public final XiaomiLoginContext owner;

    public ScanResultReportingInitCallback(XiaomiLoginContext owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object object) {
        // The payload is cast to Void and not used; only the fact of success matters.
        Void result = (Void) object;
        try {
            // After BLE init succeeds, the stored scan result is handed to the KPP service. A
            // RemoteException is logged and swallowed, and the callback gets no further signal.
            owner.session.kppService.reportScanResult(owner.session.scanResult.value);
            AppLogger.logError("BleWakeUpService", "KPP service onScannedResult result: " + owner.session.scanResult.value);
        } catch (RemoteException e) {
            e.printStackTrace();
            AppLogger.logErrorWithCause("BleWakeUpService", "KPP service onScannedResult failed", e);
        }
    }

    @Override
    public void onFailure(Exception e) {
        AppLogger.logError("BleWakeUpService", "Auto init ble failed: " + e);
    }
}
