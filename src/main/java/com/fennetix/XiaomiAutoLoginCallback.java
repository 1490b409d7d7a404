/*
 * Handles the auto-login result for the wake-up flow. On success it ensures BLE is initialised for
 * the owner's device, with a callback that reports scan results.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.service.XiaomiWakeUpService;

public class XiaomiAutoLoginCallback implements ResultCallback {
    public final XiaomiLoginContext owner;

    public XiaomiAutoLoginCallback(XiaomiLoginContext owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Exception e) {
        AppLogger.logError("XiaomiWakeUpService", "Auto login failed: " + e);
    }

    @Override
    public void onSuccess(Object o) {
        XiaomiWakeUpService.ensureBleInitialized(owner.session.manager, owner.device, new ScanResultReportingInitCallback(owner));
    }
}
