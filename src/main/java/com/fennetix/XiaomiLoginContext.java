package com.fennetix;

import com.fennetix.kppsdkv2.service.XiaomiWakeUpService;

/**
 * The wake-up step after the SDK init: logs in again with what KPPService stored; on success
 * XiaomiAutoLoginCallback initialises BLE.
 */
public class XiaomiLoginContext implements ResultCallback<Void> {
    public final ScanResultHandler session;
    public final KppService device;

    public XiaomiLoginContext(ScanResultHandler session, KppService device) {
        this.session = session;
        this.device = device;
    }

    @Override
    public void onSuccess(Void payload) {
        // Login runs only after the SDK init succeeded; BLE setup follows in the login callback.
        XiaomiWakeUpService.login(session.manager, device, new XiaomiAutoLoginCallback(this));
    }

    @Override
    public void onFailure(Exception e) {
        // On init failure there is no login and no BLE setup.
        AppLogger.logError("XiaomiWakeUpService", "Auto init sdk failed: " + e);
    }
}
