package com.fennetix;

/**
 * Result of preparing fingerprint authentication (the app key in place).
 */
public class FingerprintResult extends BaseResult<Void> {
    public FingerprintResult(int errorCode, String errorMessage) {
        // No payload: errorCode and errorMessage alone tell the outcome.
        super(errorCode, errorMessage, null);
    }
}
