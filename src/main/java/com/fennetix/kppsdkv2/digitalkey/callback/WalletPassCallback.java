/*
 * Reports the result of a wallet pass operation: a bare success, or failure with a KPPException.
 */
package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public abstract class WalletPassCallback {

    public abstract void onFailure(KPPException e);

    public abstract void onSuccess();

}
