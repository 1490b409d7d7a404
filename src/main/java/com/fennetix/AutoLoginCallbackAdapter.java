/*
 * Logs the result of the SDK's automatic login, then completes the given ResultCallback. Success
 * completes it with a null value, and failure with a KPPException built from the binder's code and
 * message.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Reports an automatic login of the SDK to the recovery step waiting for it.
 */
public class AutoLoginCallbackAdapter extends ILoginSdkCallback.AutoLoginStub {
    public final KPPManager manager;
    public final ResultCallback callback;

    public AutoLoginCallbackAdapter(KPPManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess() throws RemoteException {
        AppLogger.logDebug(KPPManager.TAG, "Auto login success");
        // Success carries no result, so the receiving ResultCallback gets null and must accept it.
        callback.onSuccess(null);
    }

    @Override
    public void onFailure(int code, String message) throws RemoteException {
        AppLogger.logError(KPPManager.TAG, "Auto login failed: " + message);
        callback.onFailure(new KPPException(code, message));
    }
}
