/*
 * Callback run once KppService is bound: it forwards the stored scan result to the service. A
 * failed bind and a failed remote call both end in the same error log, and nothing is thrown.
 */
package com.fennetix;

import android.bluetooth.le.ScanResult;
import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;

/**
 * Hands a scan result that the app received to the service once it is bound.
 */
public class ScannedDeviceCallback implements ResultCallback<KppService> {
    public final KPPManager manager;
    public final ScanResult result;

    public ScannedDeviceCallback(KPPManager manager, ScanResult result) {
        this.manager = manager;
        this.result = result;
    }

    @Override
    public void onFailure(Exception e) {
        manager.logImpl.logErrorMessage(KPPManager.TAG, "Report scanned device failed", e);
    }

    @Override
    public void onSuccess(KppService service) {
        try {
            service.reportScanResult(result);
        } catch (RemoteException e) {
            // A RemoteException from the remote call is routed through onFailure, so it is logged
            // like a failed bind instead of being thrown.
            onFailure(e);
        }
    }
}
