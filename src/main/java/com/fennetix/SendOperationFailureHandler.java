/*
 * Handles a failed send of a vehicle operation. It prints and logs the exception, then passes one
 * KPPException to the manager's onOperationFailure, checking in this order: disconnect (7015001),
 * busy (9001004), the original KPPException, or a generic 9002003. It always returns null.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.exception.BusyException;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class SendOperationFailureHandler implements FailureHandler {
    public final SecureSessionManager carOpManager;

    public SendOperationFailureHandler(SecureSessionManager manager) {
        this.carOpManager = manager;
    }

    @Override
    public Object onFailure(Exception exception) throws Exception {
        exception.printStackTrace();
        // Each log call depends on the service logger's enabled flag, but the failure report goes
        // out either way.
        if (this.carOpManager.service.logger.enabled) {
            this.carOpManager.service.logger.delegate.logErrorMessage("CarOpManager", "Send operation fail", exception);
        }
        // A missing connected device takes precedence, so any exception after a disconnect is
        // reported as a disconnect.
        if (KppConstants.getConnectedDevice() == null) {
            if (this.carOpManager.service.logger.enabled) {
                this.carOpManager.service.logger.delegate.logErrorMessage("CarOpManager", "Active or accidental disconnect,return");
            }
            this.carOpManager.onOperationFailure(new KPPException(7015001, "ble disconnected"));
        } else if (exception instanceof BusyException) {
            if (this.carOpManager.service.logger.enabled) {
                this.carOpManager.service.logger.delegate.logErrorMessage("CarOpManager", "Waiting last operation");
            }
            this.carOpManager.onOperationFailure(new KPPException(9001004, "Waiting last operation"));
        } else if (exception instanceof KPPException) {
            // KPPException is passed through unchanged to keep its original code; all other
            // exceptions collapse into the generic operate-failed code.
            this.carOpManager.onOperationFailure((KPPException) exception);
        } else {
            this.carOpManager.onOperationFailure(new KPPException(9002003, "Operate failed"));
        }
        return null;
    }
}
