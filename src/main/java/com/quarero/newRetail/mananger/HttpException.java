package com.quarero.newRetail.mananger;

/**
 * An error code (HTTP status or a key such as "time out") with the text shown for it.
 */
public class HttpException extends Exception {

    private final String errorCode;

    /**
     * A string code, so timeout keys and HTTP statuses share one field.
     */
    public HttpException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
