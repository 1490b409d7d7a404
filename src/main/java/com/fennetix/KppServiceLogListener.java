/*
 * Forwards each log line to the service logger's delegate, but only while that logger is enabled;
 * otherwise the line is dropped.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.service.KPPService;

public class KppServiceLogListener implements ErrorLog.LogListener {
    public final KPPService service;

    public KppServiceLogListener(KPPService service) {
        this.service = service;
    }

    @Override
    public void log(String tag, String message) {
        if (this.service.logger.enabled) {
            this.service.logger.delegate.log(tag, message);
        }

    }
}
