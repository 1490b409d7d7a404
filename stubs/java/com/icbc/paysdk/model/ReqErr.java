package com.icbc.paysdk.model;

/**
 * Stand-in for the ICBC pay SDK (not served by any registry): a request the pay side refused.
 */
public class ReqErr {

    private final String errorType;

    public ReqErr(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorType() {
        return errorType;
    }
}
