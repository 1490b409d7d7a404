/*
 * Handles the failure of a car operation sent through CarOpTask: the error is logged with the
 * manager's KPPService logger and then sorted by type. A BusyException is only logged, because an
 * earlier operation is still running. A KPPException goes to notifyFailure unchanged, and any
 * other error is reported as KPPException 9002003 "Operate failed". Every path returns null.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.exception.BusyException;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class OperationFailureHandler implements FailureHandler {
    public final CarOpTask operation;
    
    @Override
    public Object onFailure(final Exception e) throws Exception {
        e.printStackTrace();
        // operation.manager.kppService must be non-null, because its logger is read before any
        // check.
        final ServiceLogger logger = operation.manager.kppService.logger;
        if (logger.enabled) {
            logger.delegate.logErrorMessage("CarOpManager", "Send operation fail", e);
        }
        if (e instanceof BusyException) {
            final ServiceLogger busyLogger = operation.manager.kppService.logger;
            if (busyLogger.enabled) {
                busyLogger.delegate.logErrorMessage("CarOpManager", "Waiting last operation");
            }
            return null;
        }
        if (e instanceof KPPException) {
            operation.manager.notifyFailure((KPPException)e);
            return null;
        }
        operation.manager.notifyFailure(new KPPException(9002003, "Operate failed"));
        return null;
    }
    
    public OperationFailureHandler(final CarOpTask operation) {
        super();
        this.operation = operation;
    }
}
