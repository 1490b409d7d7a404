/*
 * Turns one HTTP request's outcome into a single callback call: transport errors and every
 * non-success JSON reply become KPPExceptions, while a success code passes the data string
 * through.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.digitalkey.network.NetworkRequest;

import org.json.JSONObject;

// Parses a server response and forwards data or an error to the request callback.
public class HttpResponseHandler implements HttpGetCallback {
    public final String requestTag;
    public final NetworkRequest.RequestCallback callback;

    public void handleError(Exception e) {
        AppLogger.logError(NetworkRequest.LOG_TAG, new StringBuilder().append("Request: ").append(this.requestTag).append(", fail: ").append(e.getMessage()).toString());
        // Transport errors use 1001005 and keep the original exception as the cause.
        this.callback.onFailure(new KPPException(1001005, new StringBuilder().append("network fail ").append(e.getMessage()).toString(), e));
    }

    public void handleResponse(String result) {
        AppLogger.logError(NetworkRequest.LOG_TAG, new StringBuilder().append("Request: ").append(this.requestTag).append(", success: ").append(result).toString());
        try {
            JSONObject json = new JSONObject(result);
            String responseCode = json.getString("code");
            // code is compared as a string against NetworkRequest's success and token-invalid
            // values; any other value is treated as a server error.
            if (responseCode.equals(NetworkRequest.SUCCESS_CODE)) {
                this.callback.onSuccess(json.getString("data"));
            } else if (responseCode.equals(NetworkRequest.TOKEN_INVALID_CODE)) {
                this.callback.onFailure(new KPPException(1001003, "token invalid"));
            } else {
                // The code is parsed as an int here; a non-numeric code such as "E12" throws
                // NumberFormatException, which the catch turns into a plain 1001005 failure.
                this.callback.onFailure(new KPPException(1001005, "network fail", Integer.parseInt(responseCode), json.getString("message")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logError(NetworkRequest.LOG_TAG, new StringBuilder().append("Parse: ").append(result).append(", fail: ").append(e.getMessage()).toString());
            // Malformed JSON or a missing code, data or message key also lands here.
            this.callback.onFailure(new KPPException(1001005, new StringBuilder().append("network fail ").append(e.getMessage()).toString()));
        }
    }

    public HttpResponseHandler(String requestTag, NetworkRequest.RequestCallback callback) {
        this.requestTag = requestTag;
        this.callback = callback;
    }
}
