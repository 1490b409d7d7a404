package com.quarero.app.common.network.exception;

/**
 * A response that arrived but that the backend marked as failed, with its own code and message.
 */
public class ApiException extends CommonException {

    /**
     * code is the backend's own code, not an HTTP status; ExceptionFunc passes it on unchanged.
     */
    public ApiException(String code, String message) {
        super(code, message);
    }
}
