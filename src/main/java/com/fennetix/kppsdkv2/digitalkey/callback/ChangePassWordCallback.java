package com.fennetix.kppsdkv2.digitalkey.callback;

/**
 * Result of a password change.
 */
public abstract class ChangePassWordCallback {
    public abstract void onChangePassWordSuccess();

    /**
     * A failure gives a message string, not a KPPException as the other callbacks do.
     */
    public abstract void onChangePassWordFailure(String message);
}
