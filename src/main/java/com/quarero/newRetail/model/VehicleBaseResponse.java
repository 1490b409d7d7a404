/*
 * Base of the vehicle answers. Subclasses add only a data field and share these fields and
 * getters. Values come from parsing. Only returnErrMsg and status have setters, so code can
 * overwrite them after the answer is read.
 */
package com.quarero.newRetail.model;

import java.io.Serializable;

/**
 * Envelope of the vehicle services' answers: returnSuccess with returnErrCode/returnErrMsg, the
 * remote-command status and ids, and the gateway's code/msg.
 */
public class VehicleBaseResponse implements Serializable {

    /**
     * Primitives, so an absent code reads as 0 and an absent returnSuccess as false, the same as a
     * reported failure.
     */
    private int code;
    private String msg;
    private boolean returnSuccess;
    private String returnErrCode;
    private String returnErrMsg;
    private String status;
    private String operationId;
    private String requestId;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isReturnSuccess() {
        return returnSuccess;
    }

    public String getReturnErrCode() {
        return returnErrCode;
    }

    public String getReturnErrMsg() {
        return returnErrMsg;
    }

    public void setReturnErrMsg(String returnErrMsg) {
        this.returnErrMsg = returnErrMsg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOperationId() {
        return operationId;
    }

    public String getRequestId() {
        return requestId;
    }
}
