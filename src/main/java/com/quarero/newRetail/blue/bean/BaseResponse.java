package com.quarero.newRetail.blue.bean;

/**
 * Envelope of the bluetooth-control answers: status "SUCCEED" on success, else errorMessage.
 */
public class BaseResponse {

    /**
     * Both stay null when the answer lacks them. Only an exact "SUCCEED" status counts as success.
     */
    private String status;
    private String errorMessage;

    public String getStatus() {
        return status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
