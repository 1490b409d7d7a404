/*
 * Adapts the binder wallet pass callback stub to a WalletPassCallback, passing success and failure
 * through unchanged and dropping both when the wrapped callback is null.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.WalletPassCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class WalletPassCallbackAdapter extends IWalletPassCallback.WalletPassCallbackStub {

    public final WalletPassCallback callback;

    public WalletPassCallbackAdapter(KPPManager manager, WalletPassCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(KPPException error) throws RemoteException {
        if (callback != null) {
            callback.onFailure(error);
        }
    }

    @Override
    public void onSuccess() throws RemoteException {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
