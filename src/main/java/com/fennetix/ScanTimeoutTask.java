package com.fennetix;

import com.fennetix.kppsdkv2.service.XiaomiWakeUpService;

import java.util.TimerTask;

/**
 * KPPService was not bound in time: the wake-up service stops waiting, so the next scan result
 * binds again.
 */
public class ScanTimeoutTask extends TimerTask {
    public final XiaomiWakeUpService service;

    public ScanTimeoutTask(XiaomiWakeUpService service) {
        this.service = service;
    }

    @Override
    public void run() {
        AppLogger.logError("XiaomiWakeUpService", "kpp service binding time out");
        // Same call as on a successful bind, so the waiting state is cleared either way.
        XiaomiWakeUpService.onKppServiceReady(service);
    }
}
