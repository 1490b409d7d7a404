/*
 * Unchecked exception that carries a UAuthResult, so a failure can unwind the stack and still
 * deliver its code and message.
 */
package com.fennetix.uauth.model;

import com.fennetix.ByteUtils;

public class UAuthException extends RuntimeException {

    public UAuthException(int errCode){
        this.result = new UAuthResult(errCode);
    }

    public UAuthException(int errCode, String errMsg){
        UAuthResult e = new UAuthResult(errCode);
        if (!ByteUtils.isEmpty(errMsg)) {
            e.errMsg = errMsg;
        }
        this.result = e;
    }

    public UAuthException(UAuthResult result){
        this.result = result;
    }

    public UAuthResult result;

    @Override
    public String getMessage() {
        return result.toString();
    }

    public UAuthResult getResult() {
        return result;
    }
}
