/*
 * Service connection that, once bound, wraps the binder through SoterServiceStub.asInterface,
 * stores it as the static Soter service in SoterCoreApi28Impl, marks Soter as supported and
 * reports true to the authenticator callback; on disconnect it clears the static service and
 * connection fields.
 */
package com.fennetix;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fennetix.uauth.authenticator.IAuthenticatorCallback;

public final class AuthenticatorServiceConnection implements ServiceConnection {

    public final IAuthenticatorCallback authenticatorCallback;

    public AuthenticatorServiceConnection(IAuthenticatorCallback authenticatorCallback) {
        this.authenticatorCallback = authenticatorCallback;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        SoterCoreApi28Impl.soterService = SoterService.SoterServiceStub.asInterface(binder);
        SoterCoreApi28Impl.setSoterSupported(true);
        // The callback runs last, so by then the service is already stored and the supported flag
        // is already set.
        authenticatorCallback.onResult(true);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        SoterCoreApi28Impl.soterService = null;
        SoterCoreApi28Impl.serviceConnection = null;
    }

}
