package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * A step of the secure session build failed: the build ends with its error.
 */
public class BuildFailureHandler implements FailureHandler {
    public final SecureSessionManager manager;

    public BuildFailureHandler(SecureSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public Object onFailure(Exception exception) {
        // A KPPException keeps its own code; any other error is wrapped with 7012001 and its
        // message.
        manager.onBuildFailure(exception instanceof KPPException ? (KPPException) exception
                : new KPPException(7012001, "build secure session failed: " + exception.getMessage()));
        return null;
    }
}
