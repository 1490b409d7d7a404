package com.fennetix.kppsdkv2.digitalkey.network;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Constants and callbacks of the SDK's requests to the key server. The server answers JSON with
 * "code", "data" and "message".
 */
public class NetworkRequest {
    public static final String LOG_TAG = "KPP-Network";
    /**
     * The "code" of a successful answer, kept as a string like the field itself.
     */
    public static final String SUCCESS_CODE = "0";
    /**
     * The "code" the server gives when the token is no longer valid.
     */
    public static final String TOKEN_INVALID_CODE = "401";

    /** The "data" of a successful answer, or why the request failed. */
    public interface RequestCallback {
        void onSuccess(String data);

        void onFailure(KPPException e);
    }

    /** A parser of one kind of answer. */
    public interface ResponseCallback {
        void onSuccess(String response);

        void onFailure(KPPException e);
    }
}
