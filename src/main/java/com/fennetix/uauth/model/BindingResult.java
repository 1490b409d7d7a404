/*
 * Outcome of a key binding, shaped like AuthenticateResult: it always holds a UAuthResult, and
 * holds BindingParameters only when built by the success constructor.
 */
package com.fennetix.uauth.model;

import com.fennetix.ByteUtils;
import com.fennetix.common.utils.JsonUtils;

public class BindingResult {

    public UAuthResult result;
    public BindingParameters parameters;


    public BindingResult(int errCode) {
        this.result = new UAuthResult(errCode);
    }

    /**
     * An empty errMsg keeps UAuthResult's default text for errCode.
     */
    public BindingResult(int errCode, String errMsg) {
        UAuthResult result = new UAuthResult(errCode);
        if (!ByteUtils.isEmpty(errMsg)) {
            result.errMsg = errMsg;
        }
        this.result = result;
    }

    public BindingResult(BindingParameters parameters) {
        this.result = new UAuthResult(UAuthErrCode.ERR_OK);
        this.parameters = parameters;
    }

    public int getErrorCode() {
        return result.getErrCode();
    }

    public String getErrorMsg() {
        return result.getErrMsg();
    }

    public BindingParameters getParameters() {
        return parameters;
    }

    /**
     * Throws NullPointerException when parameters is null, as after either error constructor;
     * otherwise Gson writes the fields of the runtime class.
     */
    public String getSerializedParameters() {
        Class clazz = parameters.getClass();
        return JsonUtils.gson.toJson(parameters, clazz);
    }
}
