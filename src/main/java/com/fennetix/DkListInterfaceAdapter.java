/*
 * Serves the service's key-list requests from the app. Each binder request is handed to the app's
 * DKListInterface together with a Reply that wraps the binder callback. Whatever the app reports
 * later, success or failure, goes back through that callback.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.DKListCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.DKListInterface;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the app's key-list source for the key ids or keys that the service needs, and sends its
 * answer back over the binder.
 */
public class DkListInterfaceAdapter extends IDKListInterface.Stub {
    public final KPPManager manager;
    public final DKListInterface dkListImpl;

    public DkListInterfaceAdapter(KPPManager manager, DKListInterface dkListImpl) {
        this.manager = manager;
        this.dkListImpl = dkListImpl;
    }

    @Override
    public void sendCommand(String certNum, DkListCallback callback) throws RemoteException {
        // Each request gets its own Reply, so answers to overlapping requests reach their own
        // binder callbacks.
        dkListImpl.downLoadDKIdList(certNum, new Reply(callback));
    }

    @Override
    public void sendCommandList(String certNum, List<String> dkIds, DkListCallback callback) throws RemoteException {
        // The cert number and the id list are passed through unchanged.
        dkListImpl.downLoadDKList(certNum, dkIds, new Reply(callback));
    }

    /** The app's answer; a dead service only loses it. */
    public static class Reply extends DKListCallback {
        /**
         * Each of the four app results maps to exactly one method of this binder-side callback.
         */
        public final DkListCallback callback;

        public Reply(DkListCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onGetDkIdListSuccess(ArrayList<String> dkIds) {
            try {
                callback.onDkIdsUpdated(dkIds);
            } catch (RemoteException ignored) {
            }
        }

        @Override
        public void onGetDkIdListFailure(KPPException e) {
            try {
                // Failures are forwarded as the KPPException object itself, not split into code
                // and text.
                callback.onDkIdsError(e);
            } catch (RemoteException ignored) {
            }
        }

        @Override
        public void onGetDkListSuccess(ArrayList<String> dkList) {
            try {
                callback.onDkListUpdated(dkList);
            } catch (RemoteException ignored) {
            }
        }

        @Override
        public void onGetDkListFailure(KPPException e) {
            try {
                callback.onDkListError(e);
            } catch (RemoteException ignored) {
            }
        }
    }
}
