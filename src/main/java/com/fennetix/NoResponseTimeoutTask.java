package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Runnable that, when run, reports a KPPException with code 7014001 to the error handler of the
 * given cipher suite.
 */
public class NoResponseTimeoutTask implements Runnable {

    public final CipherSuite handler;

    public NoResponseTimeoutTask(KppSession kppService, CipherSuite handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        KPPException e = new KPPException(7014001, "No response form T-box");
        // handler.errorHandler is read at run time, not at construction.
        handler.errorHandler.onError(e);
    }

}
