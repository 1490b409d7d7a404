/*
 * Timer task that reports a failed service binding: when it fires it logs the timeout and, if the
 * service's connection and that connection's callback both exist, fails the callback with a
 * KPPException of code 7014001.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.BleWakeUpService;

import java.util.TimerTask;

public class BindingTimeoutTask extends TimerTask {
    public final BleWakeUpService service;

    public BindingTimeoutTask(BleWakeUpService service) {
        this.service = service;
    }

    @Override
    public void run() {
        AppLogger.logError("BleWakeUpService", "kpp service binding time out");
        if (BleWakeUpService.getKppConnection(this.service) != null && BleWakeUpService.KppConnection.getCallback(BleWakeUpService.getKppConnection(this.service)) != null) {
            BleWakeUpService.KppConnection.getCallback(BleWakeUpService.getKppConnection(this.service)).onFailure(new KPPException(7014001, "kpp service binding time out"));
        }
    }
}
