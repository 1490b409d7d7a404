/*
 * Starts a secure-session probe for the manager's device. It logs the start, builds a probe from
 * the device id and the service's key bytes, and sends it. The response goes to a
 * DataResponseCallback, whose outcome is forwarded to the caller's callback. A KppException thrown
 * inside the try becomes a KPPException failure instead.
 */
package com.fennetix;

import com.fennetix.dkfjava.utils.KppException;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class CalibrateDataOwner implements ResultAction<Void> {
    public final SecureSessionManager manager;

    public CalibrateDataOwner(SecureSessionManager secureSessionManager) {
        this.manager = secureSessionManager;
    }

    @Override
    public void execute(ResultCallback<Void> callback) throws Exception {
        try {
            ServiceLogger logger = this.manager.service.logger;
            String message = "sk begin probe:" + this.manager.deviceId;
            // The message is built before the check but reaches the delegate only when debug
            // logging is on; the error branch uses the same flag.
            if (logger.debugEnabled) {
                logger.delegate.logDebugMessage("CarOpManager", message);
            }
            byte[] probe = this.manager.skManager.buildProbe(this.manager.deviceId, this.manager.service.getKeyBytes());
            this.manager.sendRequest(probe).then(new DataResponseCallback(this)).forward(callback);
        } catch (KppException e) {
            ServiceLogger logger = this.manager.service.logger;
            String message = e.getMessage();
            if (logger.debugEnabled) {
                logger.delegate.logErrorMessage("CarOpManager", message);
            }
            // The code passes through ByteUtils.convertCode with argument 4 before wrapping, and
            // the original KppException is kept as the cause.
            callback.onFailure(new KPPException(ByteUtils.convertCode(e.getCode(), 4), e.getMessage(), e));
        }
    }
}
