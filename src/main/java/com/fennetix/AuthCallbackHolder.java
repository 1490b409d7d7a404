package com.fennetix;

import com.fennetix.uauth.model.ISignatureResult;

import java.security.SignatureException;

/**
 * State of one fingerprint-gated signing: the task that waits for the signature, the key store,
 * the session and the data to sign, and the listener that shows the fingerprint state.
 */
public class AuthCallbackHolder {
    /**
     * Fingerprint error codes passed on as the SDK's own: 24 cancelled by the user, 25 locked
     * out after too many attempts.
     */
    public static final int ERR_USER_CANCELLED = 24;
    public static final int ERR_TOO_MANY_ATTEMPTS = 25;

    public final FingerprintCallback fingerprintCallback;
    public final BaseSoterTask task;
    public final AuthKeyProvider keyProvider;
    public final SignatureSession session;
    public final byte[] data;

    public AuthCallbackHolder(FingerprintCallback fingerprintCallback, BaseSoterTask task, AuthKeyProvider keyProvider,
                              SignatureSession session, byte[] data) {
        this.fingerprintCallback = fingerprintCallback;
        this.task = task;
        this.keyProvider = keyProvider;
        this.session = session;
        this.data = data;
    }

    /**
     * Only these four codes are mapped; all others pass through unchanged.
     */
    public static int toErrorCode(int fingerprintError) {
        switch (fingerprintError) {
            case 5: // FINGERPRINT_ERROR_CANCELED
            case 10: // FINGERPRINT_ERROR_USER_CANCELED
                return ERR_USER_CANCELLED;
            case 7: // FINGERPRINT_ERROR_LOCKOUT
            case 9: // FINGERPRINT_ERROR_LOCKOUT_PERMANENT
                return ERR_TOO_MANY_ATTEMPTS;
            default:
                return fingerprintError;
        }
    }

    /**
     * Receives the system's fingerprint events for the session and ends the task with the
     * signature or the error.
     */
    public class AuthCallback {
        /**
         * Lets the posted runnables reach the outer state.
         */
        public final AuthCallbackHolder holder = AuthCallbackHolder.this;

        public String toMessage(CharSequence message) {
            // A null message becomes "", so the task never gets a null message.
            return message == null ? "" : message.toString();
        }

        public void onAuthenticationError(int errorCode, CharSequence message) {
            int code = toErrorCode(errorCode);
            // The display updates go to ThreadHelper's handler. A cancel gets its own notifier;
            // other errors carry the code and message.
            ThreadHelper.getInstance().handler.post(code == ERR_USER_CANCELLED
                    ? new FingerprintCancelNotifier(this) : new FingerprintErrorRunnable(this, code, message));
            // The task is ended with the mapped code, not the system's.
            task.schedule(new SignatureResponse(code, toMessage(message)));
        }

        public void onAuthenticationHelp(int helpCode, CharSequence message) {
            ThreadHelper.getInstance().handler.post(new FingerprintHelpRunnable(this, helpCode, message));
        }

        public void onAuthenticationFailed() {
            ThreadHelper.getInstance().handler.post(new FingerprintFailureNotifier(this));
        }

        public void onAuthenticationSucceeded() {
            // The fingerprint callback must be a BiometricAuthenticator.StateListener, or this
            // cast throws ClassCastException.
            final BiometricAuthenticator.StateListener listener = (BiometricAuthenticator.StateListener) fingerprintCallback;
            ThreadHelper.getInstance().handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.listener.onFingerprintAuthenticationSucceed();
                }
            });
            try {
                // The data enters the session only after a successful fingerprint, and the
                // signature is finished after that.
                session.update(data);
                ISignatureResult result = keyProvider.finalizeSignature(session);
                // A null result is reported as an error, not as a success with nothing.
                task.schedule(result == null ? new SignatureResponse(-65529, "Empty signing result") : new SignatureResponse(0, result));
            } catch (SignatureException e) {
                // A signing failure ends the task with its message instead of throwing out of the
                // fingerprint callback.
                task.schedule(new SignatureResponse(-65536, e.getMessage()));
            }
        }
    }
}
