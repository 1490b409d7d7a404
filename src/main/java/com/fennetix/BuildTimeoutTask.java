/*
 * A timer task that ends a secure session build with code 7014001 through onBuildFailure, the same
 * entry BuildFailureHandler uses.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import java.util.TimerTask;

/**
 * The secure session took too long to build.
 */
public class BuildTimeoutTask extends TimerTask {
    public final SecureSessionManager manager;

    public BuildTimeoutTask(SecureSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.onBuildFailure(new KPPException(7014001, "build secure session time out"));
    }
}
