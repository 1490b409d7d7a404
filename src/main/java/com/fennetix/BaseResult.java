package com.fennetix;

/**
 * Result of one authentication task: an error code (0 on success), its message and the value the
 * task produced.
 */
public class BaseResult<T> {
    public int errorCode;
    public String errorMessage;
    /**
     * Holds whatever value the task produced; BindingRequest leaves it null.
     */
    public T signatureResult;

    public BaseResult() {
    }

    public BaseResult(int errorCode, String errorMessage, T signatureResult) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.signatureResult = signatureResult;
    }

    @Override
    public String toString() {
        // The value is left out, only code and message are printed.
        return "errorCode=" + errorCode + ", errorMessage=" + errorMessage;
    }
}
