/*
 * Timer task that fails one BLE authentication: it marks the key FAIL in the manager's state map,
 * tells the listener (which must be an AuthStateListener), and then cancels that auth, so the
 * listener already sees FAIL when it runs.
 */
package com.fennetix;

import com.fennetix.ble_protocol.auth.BLEAuthManager;

import java.util.TimerTask;

public class AuthTimeoutTask extends TimerTask {
    public final BLEAuthManager manager;
    public final String authKey;

    public AuthTimeoutTask(BLEAuthManager manager, String authKey) {
        this.manager = manager;
        this.authKey = authKey;
    }

    @Override
    public void run() {
        manager.authStates.put(authKey, BLEAuthManager.AuthState.FAIL);
        ((AuthStateListener) manager.listener).onAuthFailed(authKey);
        manager.cancelAuth(authKey);
    }
}
