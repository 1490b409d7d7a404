/*
 * Login callback for one KppServiceStub. On success it registers that stub's callback for the
 * stub's device in EmulatorHostApduService and hands it to every request queued for that device. A
 * failure leaves the queue untouched.
 */
package com.fennetix;

import android.os.RemoteException;
import android.util.Log;

import com.fennetix.kppsdkv2.service.EmulatorHostApduService;

/**
 * Handles the auto-login result of the KPP service. Success installs the callback and drains any
 * queued requests.
 */
public class ApduServiceAutoLoginCallback extends ILoginSdkCallback.AutoLoginStub {
    /**
     * Supplies both the device id that keys the pending list and the callback that gets installed.
     */
    public final KppServiceStub owner;

    public ApduServiceAutoLoginCallback(KppServiceStub owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(int errorNum, String errorMessage) throws RemoteException {
        // A failure is only logged, so queued requests stay pending.
        Log.e(EmulatorHostApduService.TAG, "Auto login failed: " + errorMessage);
    }

    @Override
    public void onSuccess() throws RemoteException {
        Log.d(EmulatorHostApduService.TAG, "KPP service auto login");
        // Installing the callback and draining happen under the pending-list lock, so a request
        // added at the same time is either queued before the drain or sees the callback.
        synchronized (EmulatorHostApduService.getPending(owner.service.deviceId)) {
            EmulatorHostApduService.setCallback(owner.service.deviceId, owner.callback);
            for (EmulatorHostApduService.PendingRequest pendingAcceptor : EmulatorHostApduService.getPending(owner.service.deviceId)) {
                // Each queued request receives the same callback object that was just installed.
                pendingAcceptor.accept(owner.callback);
            }
            // Cleared after the loop rather than during it, so the iteration never removes from
            // the list it walks.
            EmulatorHostApduService.getPending(owner.service.deviceId).clear();
        }
    }
}
