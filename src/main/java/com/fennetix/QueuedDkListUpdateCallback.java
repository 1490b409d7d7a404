/*
 * Receives the remote result of a DK list update and passes it, with the same params, to
 * KPPService.finishDkListUpdate: true on success, false on failure. The exception's detail is not
 * passed on.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.KPPService;

/**
 * Outcome of one queued DK list update: it ends, and the next queued one starts.
 */
public class QueuedDkListUpdateCallback extends UpdateCallback.Stub {
    public final KPPService service;
    public final KPPService.UpdateDkListParams params;

    public QueuedDkListUpdateCallback(KPPService service, KPPService.UpdateDkListParams params) {
        this.service = service;
        this.params = params;
    }

    @Override
    public void onUpdateSuccess() {
        KPPService.finishDkListUpdate(service, params, true);
    }

    @Override
    public void onUpdateFailure(KPPException exception) {
        KPPService.finishDkListUpdate(service, params, false);
    }
}
