package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Result of the SDK init; the SDK asks the app for the root CAs on the way.
 */
public abstract class KPPSdkInitCallback {
    public abstract void onKppSdkInitSuccess();

    public abstract void onKppSdkInitFailure(KPPException e);

    /**
     * Comes during init; the app answers with onGetRootCASuccess or onGetRootCAFailure.
     */
    public abstract void onGetRootCA(RootCACallback rootCACallback);
}
