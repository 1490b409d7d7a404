package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Reports an automatic SDK init to the recovery step waiting for it. No app is there to give the
 * root CAs, so that request is answered with a failure.
 */
public class InitSdkCallbackAdapter extends InitCallback.Stub {
    public final KPPManager manager;
    public final ResultCallback callback;

    public InitSdkCallbackAdapter(KPPManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onInitSuccess() throws RemoteException {
        AppLogger.logDebug(KPPManager.TAG, "Auto init sdk success");
        // The waiting step hears success before recover runs.
        callback.onSuccess(null);
        // the new service gets the app's implementations and settings again, as an initialised one does
        KPPManager.recover(manager);
    }

    @Override
    public void onInitFailure(KPPException e) throws RemoteException {
        AppLogger.logErrorWithCause(KPPManager.TAG, "Auto init sdk failed", e);
        // On failure recover is not run.
        callback.onFailure(e);
    }

    @Override
    public void onRootCA(DkdCallback dkdCallback) throws RemoteException {
        // Answered at once with -1; the app is never asked.
        dkdCallback.onGetRootCAFailure(-1, "Init from background, can't get root CA");
    }
}
