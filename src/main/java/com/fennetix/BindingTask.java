/*
 * Runs one fingerprint-guarded signing. It checks its inputs, opens a signature session for the
 * scene's auth key and posts a start notice to the shared handler. It then starts system
 * fingerprint authentication, and the callback of that authentication (an AuthCallbackHolder)
 * signs the UTF-8 bytes of the subject. Failures before authentication are handed to schedule as a
 * SignatureResponse, and cancel stops the fingerprint request through the shared signal.
 */
package com.fennetix;

import android.content.Context;
import android.os.CancellationSignal;

import java.nio.charset.StandardCharsets;

/**
 * Signs a subject with the scene's auth key once the user's fingerprint is accepted; the result is
 * a SignatureResponse.
 */
public class BindingTask extends BaseSoterTask {
    public Context context;
    public Integer subjectType;
    public String subjectJson;
    public AuthKeyProvider keyConfig;
    public BiometricAuthenticator.StateListener stateListener;
    public final CancellationSignal cancellationSignal;

    public BindingTask(CancellationSignal cancellationSignal) {
        // A caller may pass null, in which case a fresh signal is created so cancel always has one
        // to trigger.
        this.cancellationSignal = cancellationSignal == null ? new CancellationSignal() : cancellationSignal;
    }

    @Override
    public boolean isReady() {
        return context != null && subjectType != null && subjectJson != null && keyConfig != null && stateListener != null;
    }

    @Override
    public void execute() {
        if (!isReady()) {
            schedule(new SignatureResponse(-65530, "bad parameters"));
            return;
        }
        SignatureSession session = keyConfig.getSignatureSession(stateListener.authKeyName(subjectType));
        if (session == null) {
            schedule(new SignatureResponse(102, "auth key not available"));
            return;
        }
        AuthCallbackHolder holder = new AuthCallbackHolder(stateListener, this, keyConfig, session,
                subjectJson.getBytes(StandardCharsets.UTF_8));
        ThreadHelper.getInstance().handler.post(new FingerprintStartTask(holder));
        session.authenticate(new AuthenticationHandler(context), cancellationSignal, holder.new AuthCallback());
    }

    @Override
    public void cancel() {
        cancellationSignal.cancel();
    }

    @Override
    public boolean isDone() {
        return removed;
    }
}
