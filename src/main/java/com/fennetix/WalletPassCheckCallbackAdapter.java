/*
 * Forwards the service's wallet-pass check to the app's WalletPassCheckCallback. onCheckResult
 * passes the boolean to onSuccess, and onFailure passes the exception on unchanged. The callback,
 * fixed at construction, is the only state.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.WalletPassCheckCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Hands the wallet-pass check, or its failure, to the app's callback.
 */
public class WalletPassCheckCallbackAdapter extends IWalletPassCheckCallback.WalletPassCheckCallbackStub {
    public final WalletPassCheckCallback callback;

    public WalletPassCheckCallbackAdapter(KPPManager manager, WalletPassCheckCallback callback) {
        this.callback = callback;
    }

    public void onCheckResult(boolean satisfied) {
        callback.onSuccess(satisfied);
    }

    @Override
    public void onFailure(KPPException e) throws RemoteException {
        callback.onFailure(e);
    }
}
