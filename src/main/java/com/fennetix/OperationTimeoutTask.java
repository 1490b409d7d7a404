/*
 * When the timer fires, run reports a KPPException with code 7014001 and message "operate time
 * out" to SecureSessionManager.onOperationFailure.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import java.util.TimerTask;

/**
 * The vehicle operation took too long.
 */
public class OperationTimeoutTask extends TimerTask {
    public final SecureSessionManager manager;

    public OperationTimeoutTask(SecureSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.onOperationFailure(new KPPException(7014001, "operate time out"));
    }
}
