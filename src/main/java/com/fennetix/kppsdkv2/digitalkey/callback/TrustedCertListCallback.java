/*
 * Reports the result of a trusted certificate list operation: a bare success, or failure with a
 * KPPException.
 */
package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public abstract class TrustedCertListCallback {

    public abstract void onFailure(KPPException e);

    public abstract void onSuccess();

}
