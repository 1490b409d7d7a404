package com.quarero.newRetail.model;

import java.util.List;

/**
 * Envelope of the account services' answers: a status ("SUCCEED" on success) and, on failure,
 * the errors with their messages.
 */
public class BaseResponse {

    private String status;
    private List<ErrorsBean> errors;

    public String getStatus() {
        return status;
    }

    public List<ErrorsBean> getErrors() {
        return errors;
    }

    /**
     * Compare status with Status.SUCCESS.getStatus(), not with the enum name, because the value
     * sent is "SUCCEED".
     */
    public enum Status {
        SUCCESS("SUCCEED");

        private final String status;

        Status(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }

    public static class ErrorsBean {

        private String errmsg;

        public String getErrmsg() {
            return errmsg;
        }
    }
}
