package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * The app's answer with root CAs or an enrolled DKD certificate.
 */
public abstract class RootCACallback {
    /**
     * Root CAs arrive as a string array; enrolment answers use the other pair.
     */
    public abstract void onGetRootCASuccess(String[] rootCAs);

    public abstract void onGetRootCAFailure(KPPException e);

    public abstract void onEnrollSuccess(String dkdCert);

    public abstract void onEnrollFailure(KPPException e);
}
