package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.List;

/**
 * The app's callback for a key query by parameters.
 */
public interface ListCallbackHolder {
    /**
     * Both methods declare RemoteException, so callers must catch or propagate it.
     */
    void onSuccess(List list) throws RemoteException;

    void onFailure(KPPException e) throws RemoteException;
}
