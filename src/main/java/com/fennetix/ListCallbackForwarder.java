/*
 * Forwards list results from the SDK's ListCallback to a ListCallbackHolder on the binder side. A
 * RemoteException thrown by the holder, for example when the remote process has gone, is logged
 * through the owning binder's service logger and does not propagate.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.KPPService;

import java.util.List;

public class ListCallbackForwarder implements ListCallback {
    public final KppRemoteBinder owner;
    public final ListCallbackHolder callback;

    public ListCallbackForwarder(KppRemoteBinder binder, ListCallbackHolder holder) {
        this.owner = binder;
        this.callback = holder;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            // Only RemoteException is caught; the unchecked cast to List throws ClassCastException
            // for any other result type.
            this.callback.onSuccess((List) result);
        } catch (RemoteException e) {
            this.owner.service.logger.logErrorMessage(KPPService.LOG_TAG, "Callback fail", e);
        }
    }

    @Override
    public void onFailure(KPPException e) {
        try {
            this.callback.onFailure(e);
        } catch (RemoteException e2) {
            this.owner.service.logger.logErrorMessage(KPPService.LOG_TAG, "Callback fail", e2);
        }
    }
}
