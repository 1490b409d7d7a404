/*
 * Delivers one fingerprint help event on whatever thread runs it. The holder's fingerprintCallback
 * is read at run time and skipped when null; otherwise it is cast to
 * BiometricAuthenticator.StateListener, whose listener receives the id and the message text
 * produced by owner.toMessage.
 */
package com.fennetix;

public class FingerprintHelpRunnable implements Runnable {
    public final AuthCallbackHolder.AuthCallback owner;
    public final int errMsgId;
    public final CharSequence helpMsg;

    public FingerprintHelpRunnable(AuthCallbackHolder.AuthCallback owner, int errMsgId, CharSequence helpMsg) {
        this.owner = owner;
        this.errMsgId = errMsgId;
        this.helpMsg = helpMsg;
    }

    @Override
    public void run() {
        FingerprintCallback fingerprintCallback = owner.holder.fingerprintCallback;
        if (fingerprintCallback != null) {
            String message = this.owner.toMessage(this.helpMsg);
            ((BiometricAuthenticator.StateListener) fingerprintCallback).listener.onFingerprintAuthenticationHelp(errMsgId, message);
        }
    }
}
