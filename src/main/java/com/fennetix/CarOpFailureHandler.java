/*
 * Failure handler for automatic secure session setup: it logs the error when the service logger is
 * enabled, then reports a KPPException to the session manager and returns null.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class CarOpFailureHandler implements FailureHandler {

    public final SecureSessionManager operator;

    public CarOpFailureHandler(SecureSessionManager operator) {
        this.operator = operator;
    }

    @Override
    public Object onFailure(Exception e) throws Exception {
        if (this.operator.service.logger.enabled) {
            this.operator.service.logger.logger.logErrorMessage("CarOpManager", "auto build secure session fail", e);
        }
        KPPException kppException;
        // A KPPException is passed on unchanged; any other exception is replaced by code 9002003,
        // so the manager always receives a KPPException.
        if (e instanceof KPPException) {
            kppException = (KPPException) e;
            operator.onOperationFailure(kppException);
        } else {
            operator.onOperationFailure(new KPPException(9002003, "Operate failed"));
        }
        return null;
    }
}
