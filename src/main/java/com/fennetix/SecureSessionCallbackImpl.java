/*
 * Turns the outcome of a secure-session build into updates on the owner's session state, BLE state
 * notifications and settlement of a Promise. Each handler updates the state flags before notifying
 * or settling, so listeners see the new state. Full session success also sets heartSent and
 * generates tokens before resolving with null. Both failure handlers clear hasSecureSession and
 * reject with the exception. The SK-begin success path marks skEndReady and notifies, but leaves
 * the promise unsettled.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;
import com.fennetix.kppsdkv2.digitalkey.callback.SecureSessionCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.promise.Promise;

public class SecureSessionCallbackImpl extends SecureSessionCallback {
    public final Promise promise;
    public final SecureSessionManager owner;

    public SecureSessionCallbackImpl(
            SecureSessionManager owner,
            Promise promise
    ) {
        this.owner = owner;
        this.promise = promise;
    }

    @Override
    public void buildSecureSessionSuccess() {
        this.owner.heartSent = true;
        this.owner.sessionState.setBuildingSecureSession(false);
        this.owner.sessionState.setHasSecureSession(true);
        // Tokens are generated before the success notification, so listeners of
        // BUILD_SECURE_SESSION_SUCCESS run after generateTokens returns.
        this.owner.service.generateTokens();
        this.owner.service.notifyBleState(this.owner.deviceId, BleEventInterface.State.BUILD_SECURE_SESSION_SUCCESS, null);
        this.promise.resolve(null);
    }

    @Override
    public void buildSecureSessionFailure(KPPException exception) {
        this.owner.sessionState.setBuildingSecureSession(false);
        this.owner.sessionState.setHasSecureSession(false);
        this.owner.service.notifyBleState(this.owner.deviceId, BleEventInterface.State.BUILD_SECURE_SESSION_FAILURE, exception);
        this.promise.reject(exception);
    }

    @Override
    public void buildToSkBeginSuccess() {
        this.owner.sessionState.setBuildingSecureSession(false);
        this.owner.sessionState.setSkEndReady(true);
        // Sends the same success state as a full session build, but the promise is not resolved
        // here.
        this.owner.service.notifyBleState(this.owner.deviceId, BleEventInterface.State.BUILD_SECURE_SESSION_SUCCESS, null);
    }

    /**
     * Clears every session flag, including skEndReady and hasSecureSession, then notifies and
     * rejects with the given exception.
     */
    @Override
    public void buildToSkBeginFailure(KPPException kppException) {
        this.owner.sessionState.setBuildingSecureSession(false);
        this.owner.sessionState.setSkEndReady(false);
        this.owner.sessionState.setBuildingSecureSession(false);
        this.owner.sessionState.setHasSecureSession(false);
        this.owner.service.notifyBleState(this.owner.deviceId, BleEventInterface.State.BUILD_SECURE_SESSION_FAILURE, kppException);
        this.promise.reject(kppException);
    }
}
