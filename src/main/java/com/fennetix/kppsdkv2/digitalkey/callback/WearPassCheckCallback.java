/*
 * Reports a wear pass check: success carries a boolean isSatisfied, failure a KPPException.
 */
package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public abstract class WearPassCheckCallback {

    public abstract void onFailure(KPPException e);

    public abstract void onSuccess(boolean isSatisfied);
}
