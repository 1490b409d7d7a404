/*
 * Outcome of an authentication: a UAuthResult error code and message, plus AuthenticateParameters
 * that only the success constructor sets. Both error constructors leave parameters null.
 */
package com.fennetix.uauth.model;

import com.fennetix.ByteUtils;
import com.fennetix.common.utils.JsonUtils;

public class AuthenticateResult {

    public UAuthResult result;
    public AuthenticateParameters parameters;


    public AuthenticateResult(int errCode) {
        this.result = new UAuthResult(errCode);
    }

    /**
     * A non-empty errMsg replaces the default text UAuthResult picked for the code; otherwise that
     * default stays.
     */
    public AuthenticateResult(int errCode, String errMsg) {
        UAuthResult result = new UAuthResult(errCode);
        if (!ByteUtils.isEmpty(errMsg)) {
            result.errMsg = errMsg;
        }
        this.result = result;
    }

    public AuthenticateResult(AuthenticateParameters parameters) {
        this.result = new UAuthResult(UAuthErrCode.ERR_OK);
        this.parameters = parameters;
    }

    /**
     * Reads through parameters, so call this only on a result built from AuthenticateParameters.
     * Error results throw NullPointerException here.
     */
    public AttestablePubKeyModel getAttestablePubKeyModel() {
        return this.parameters.getAttestablePubKeyModel();
    }

    public int getErrorCode() {
        return result.getErrCode();
    }

    public String getErrorMsg() {
        return result.getErrMsg();
    }
    public AuthenticateParameters getParameters() {
        return parameters;
    }

    /**
     * Serializes by the runtime class, so the fields of a subclass of AuthenticateParameters are
     * written too.
     */
    public String getSerializedParameters() {
        Class clazz = parameters.getClass();
        return JsonUtils.gson.toJson(parameters, clazz);
    }
}
