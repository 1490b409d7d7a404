/*
 * Completes a pending APDU exchange by hex-formatting the raw response bytes for the owner's
 * service logger, which writes them only when debug logging is on, and then passing the unchanged
 * bytes to the promise.
 */
package com.fennetix;

import com.fennetix.promise.Promise;

public class ApduResponseHandler implements SuccessHandler {
    public final SecureSessionManager owner;
    public final Promise promise;

    public ApduResponseHandler(SecureSessionManager owner, Promise promise) {
        this.owner = owner;
        this.promise = promise;
    }

    @Override
    public Object onSuccess(Object response) throws Exception {
        byte[] bytes = (byte[]) response;
        ServiceLogger logger = this.owner.service.logger;
        // The hex string is built even when debug logging is off.
        String message = "" + HexUtils.toHex(bytes);
        if (logger.debugEnabled) {
            logger.logger.logDebugMessage("", message);
        }
        this.promise.resolve(bytes);
        return null;
    }
}
