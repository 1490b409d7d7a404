/*
 * Logs the result of a DK list update that the vehicle asked for, through the service's logger
 * under its log tag. Neither result goes further.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.KPPService;

/**
 * Outcome of a DK list update the vehicle asked for.
 */
public class DkListAutoUpdate extends UpdateCallback.Stub {
    public final KPPService service;

    public DkListAutoUpdate(KPPService service) {
        this.service = service;
    }

    @Override
    public void onUpdateSuccess() {
        service.logger.logInfoMessage(KPPService.LOG_TAG, "Auto update dk list success");
    }

    @Override
    public void onUpdateFailure(KPPException exception) {
        // Only the exception's description is logged, not its code or stack trace.
        service.logger.logErrorMessage(KPPService.LOG_TAG, "Auto update dk list fail: " + exception.getDescription());
    }
}
