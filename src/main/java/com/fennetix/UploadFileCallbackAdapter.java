/*
 * Passes upload results from the binder stub to a client UploadFileCallback. onSuccess has no
 * Override because IUploadFileCallback does not declare it; the stub reaches it by casting itself
 * to this class.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.UploadFileCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class UploadFileCallbackAdapter extends IUploadFileCallback.UploadFileCallbackStub {

    public final UploadFileCallback callback;

    public UploadFileCallbackAdapter(KPPManager kppManager, UploadFileCallback callback) {
        this.callback = callback;
    }

    public void onSuccess() throws RemoteException {
        callback.onSuccess();
    }

    @Override
    public void onFailure(KPPException e) throws RemoteException {
        callback.onFailure(e);
    }

}
