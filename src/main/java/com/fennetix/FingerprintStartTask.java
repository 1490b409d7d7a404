package com.fennetix;

public class FingerprintStartTask implements Runnable {
    public final AuthCallbackHolder ach;

    public FingerprintStartTask(AuthCallbackHolder holder) {
        this.ach = holder;
    }

    @Override
    public void run() {
        if (this.ach.authCallback != null) {
            ((FingerprintCallbacks.FingerprintAuthCallback) this.ach.authCallback).listener.onStartFingerprintAuthentication();
        }
    }
}
