/*
 * Failure step of the CCC wallet support check: logs the error under the service's log tag, marks
 * the service as not auth ready and returns null, so the error goes no further.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.service.KPPService;

public class CheckWalletSupportFailureHandler implements FailureMapper {

    public final KPPService service;

    public CheckWalletSupportFailureHandler(KPPService service) {
        this.service = service;
    }

    @Override
    public Object onFailure(Exception error) throws Exception {
        AppLogger.logErrorWithCause(KPPService.LOG_TAG, "Check CCC wallet support fail", error);
        KPPService.setAuthReady(service, false);
        return null;
    }

}
