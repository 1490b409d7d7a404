/*
 * Handles a successful byte result by logging an empty info message and the data's hex form, each
 * only when the service logger is enabled. It then passes the bytes to the session manager's
 * onOperationSuccess and returns null.
 */
package com.fennetix;

/**
 * Logs the received bytes and passes them to the session manager.
 */
public class ByteResultHandler implements SuccessHandler {
    public final SecureSessionManager sessionManager;

    public ByteResultHandler(SecureSessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public Object onSuccess(Object o) throws Exception {
        // The result must be a byte array; any other type throws ClassCastException before
        // anything is logged.
        byte[] data = (byte[]) o;
        ServiceLogger logger = sessionManager.service.logger;
        if (logger.enabled) {
            logger.logger.logInfoMessage("", "");
        }
        ServiceLogger debugLogger = sessionManager.service.logger;
        String message = "" + HexUtils.toHex(data);
        if (debugLogger.enabled) {
            debugLogger.logger.logDebugMessage("", message);
        }
        sessionManager.onOperationSuccess(data);
        return null;
    }
}
