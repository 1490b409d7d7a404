package com.quarero.app.common.network.exception;

/**
 * The one error type that request observers receive: a code (the HTTP status, the backend's error
 * code, or a local code) and a message to show.
 */
public class CommonException extends Exception {

    private final String code;

    /**
     * Without a code, getCode returns an empty string, never null.
     */
    public CommonException(String message) {
        this("", message);
    }

    public CommonException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
