package com.fennetix;

/**
 * The secure session stands: an operation that waited for it is sent now.
 */
public class BuildSuccessHandler implements SuccessHandler {
    public final SecureSessionManager manager;

    public BuildSuccessHandler(SecureSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public Object onSuccess(Object value) {
        byte[] operation = manager.sessionState.getOperationData();
        // An operation is sent only when its data is saved and the flag is set; otherwise the
        // build ends quietly.
        if (operation != null && manager.sessionState.isHasOperation()) {
            manager.startOperate(operation);
        }
        return null;
    }
}
