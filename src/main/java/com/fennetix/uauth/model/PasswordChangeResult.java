/*
 * Outcome of a password change. It carries only a UAuthResult code and message; unlike the binding
 * and authentication results, it holds no parameters.
 */
package com.fennetix.uauth.model;

import com.fennetix.ByteUtils;

public class PasswordChangeResult {

    public UAuthResult result;

    public PasswordChangeResult(int errCode) {
        this.result = new UAuthResult(errCode);
    }

    /**
     * true maps to ERR_OK and false to ERR_UNKNOWN; a null Boolean throws NullPointerException on
     * unboxing.
     */
    public PasswordChangeResult(Boolean success) {
        this.result = success ? new UAuthResult(UAuthErrCode.ERR_OK) :
                new UAuthResult(UAuthErrCode.ERR_UNKNOWN);
    }

    public PasswordChangeResult(int errCode, String errMsg) {
        UAuthResult result = new UAuthResult(errCode);
        if (!ByteUtils.isEmpty(errMsg)) {
            result.errMsg = errMsg;
        }
        this.result = result;
    }

    public int getErrorCode() {
        return result.getErrCode();
    }

    public String getErrorMsg() {
        return result.getErrMsg();
    }

}
