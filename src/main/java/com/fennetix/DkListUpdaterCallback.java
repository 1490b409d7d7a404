package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Answers of the app to the DK list update: the DK ids of a certificate, then the DK list to install.
 */
public class DkListUpdaterCallback extends DkListCallback.Stub {
    public final DkListUpdater updater;

    public DkListUpdaterCallback(DkListUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onDkIdsUpdated(java.util.List<String> list) {
        DkListUpdater.onDkIdsReceived(updater, list);
    }

    @Override
    public void onDkIdsError(KPPException exception) {
        // Both error paths end the update the same way, and the exception itself is not passed on.
        DkListUpdater.onDkFailed(updater);
    }

    @Override
    public void onDkListUpdated(java.util.List<String> list) {
        DkListUpdater.onDkListReceived(updater, list);
    }

    @Override
    public void onDkListError(KPPException exception) {
        DkListUpdater.onDkFailed(updater);
    }
}
