package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Signed share request, or why it could not be made.
 */
public abstract class DkShareReqCallback {
    /**
     * On success the signed share request arrives as a String.
     */
    public abstract void onSignSuccess(String data);

    public abstract void onSignFailure(KPPException e);
}
