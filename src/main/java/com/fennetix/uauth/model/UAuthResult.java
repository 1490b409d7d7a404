/*
 * Error code paired with a readable message. Implementing UAuthErrCode lets the code constants be
 * used unqualified. The constructor picks default text for a few codes, and the two-argument
 * constructor lets a caller's message replace it.
 */
package com.fennetix.uauth.model;

import com.fennetix.ByteUtils;
import com.fennetix.StringHelper;

public class UAuthResult implements UAuthErrCode{

    public int errCode;
    public String errMsg;

    public UAuthResult(int errCode) {
        this.errCode = errCode;
        // Only ERR_OK, ERR_UNKNOWN, ERR_BAD_PARAMETERS and ERR_BUSY have fixed text. Any other
        // code, for example 105, gives "errmsg not specified: 105".
        switch(errCode) {
            case ERR_OK:
                this.errMsg = "ok";
                break;
            case ERR_UNKNOWN:
                this.errMsg = "Unknown error";
                break;
            case ERR_BAD_PARAMETERS:
                this.errMsg = "bad parameters";
                break;
            case ERR_BUSY:
                this.errMsg = "authenticator is busy";
                break;
            default:
                this.errMsg = "errmsg not specified: " + errCode;
                break;
        }
    }

    public UAuthResult(int errCode, String errMsg) {
        this(errCode);
        // Runs after this(errCode), so an empty errMsg keeps the default text instead of blanking
        // it.
        if (!ByteUtils.isEmpty(errMsg)) {
            this.errMsg = errMsg;
        }
    }

    public int getErrCode() {
        return this.errCode;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public boolean isSuccess() {
        return this.errCode == ERR_OK;
    }


    @Override
    public String toString(){
        return StringHelper.newStringBuilder("UAuthResult{errCode=")
                .append(this.errCode)
                .append(", errMsg=\"")
                .append(this.errMsg)
                .append("\"}")
                .toString();
    }
}
