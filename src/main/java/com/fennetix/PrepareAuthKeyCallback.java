/*
 * Receives the outcome of preparing the auth key and reports it to the AuthKeyManager.
 */
package com.fennetix;

public class PrepareAuthKeyCallback implements SoterResultListener {
    public final AuthKeyManager own;

    public PrepareAuthKeyCallback(AuthKeyManager owner) {
        this.own = owner;
    }

    @Override
    public void onResult(BaseResult result) {
        FingerprintResult r = (FingerprintResult) result;
        Logger.logInfo("Soter.TaskPrepareAuthKey", "soter: prepare ask end: %s", new Object[]{r.toString()});
        // Error code 0 means success; any other code passes the whole result to onAuthKeyFailed.
        if (r.errorCode == 0) {
            this.own.onAuthKeyReady();
        } else {
            this.own.onAuthKeyFailed(r);
        }
    }
}
