/*
 * Logs the outcome of an automatic connect: connection, disconnection or failure. Nothing is
 * forwarded, and the owner and service fields are stored but never read in these methods.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * The result of the wake service's connect to the last connected car; the SDK reports the
 * connection to the app itself, so this only logs.
 */
public class VehicleConnectCallback extends IConnectCallback.Stub {
    public final WakeUpConnectCallback owner;
    public final KppService service;

    public VehicleConnectCallback(WakeUpConnectCallback owner, KppService service) {
        this.owner = owner;
        this.service = service;
    }

    @Override
    public void onConnected() {
        AppLogger.logDebug("BleWakeUpService", "Auto connect success");
    }

    @Override
    public void onDisconnected() {
        AppLogger.logDebug("BleWakeUpService", "Auto connected car disconnected");
    }

    @Override
    public void onFailure(KPPException e) {
        // A null exception is logged as the text "null" rather than failing. Otherwise the
        // description of the KPPException is appended to the message.
        AppLogger.logError("BleWakeUpService", "Auto connect failed: " + (e == null ? null : e.getDescription()));
    }
}
