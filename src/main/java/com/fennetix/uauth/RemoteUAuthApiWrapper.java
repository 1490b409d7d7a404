/*
 * Implements AuthApi by routing each call either to a remote service or to a local implementation.
 * Requests for the SEAMLESS authenticator type go to the local one; other types need the remote
 * one and otherwise fail with -1 or false. Only initialize and changeUserReference fall back to
 * the local implementation when no remote one exists. A RemoteException is never passed to the
 * caller: it becomes false or a -1 error code.
 */
package com.fennetix.uauth;

import android.os.RemoteException;

import com.fennetix.AppLogger;
import com.fennetix.StringHelper;
import com.fennetix.common.Core;

/**
 * A wrapper class that dispatches UAuth calls to the remote implementation,
 * or to the local implementation where the remote one is not used.
 */
public class RemoteUAuthApiWrapper implements AuthApi {

    private static final String TAG = "RemoteUAuthApiWrapper";

    /**
     * May be null; each method checks it before any remote call, and null selects the local path
     * or an immediate failure.
     */
    public final RemoteUAuthApi remoteImpl;

    /**
     * Handles every SEAMLESS request, and initialize and changeUserReference when remoteImpl is
     * null.
     */
    public final AuthApi localImpl;

    public RemoteUAuthApiWrapper(RemoteUAuthApi remoteImpl, AuthApi localImpl) {
        this.remoteImpl = remoteImpl;
        this.localImpl = localImpl;
    }

    @Override
    public void initialize(String authKey, int[] authTypes, BooleanCallback initCallback) {
        // Runs before the remote-or-local choice, so this setup happens on both paths.
        Core.setUp("YOUR_APP_KEY");
        if (remoteImpl != null) {
            try {
                AppLogger.logInfo(TAG, "call init remoteImpl");
                // A RemoteException here is answered with false.
                remoteImpl.initAuthenticators(authKey, authTypes, new RemoteInitHandler(this, authKey, authTypes, initCallback));
            } catch (RemoteException e) {
                initCallback.onBooleanResult(false);
            }
        } else {
            AppLogger.logInfo(TAG, "init no remoteImpl");
            AppLogger.logInfo(TAG, "call init localImpl");
            // The caller's callback is not passed directly; it is wrapped together with this
            // instance in a LocalInitCallbackForwarder.
            localImpl.initialize(authKey, authTypes, new LocalInitCallbackForwarder(this, initCallback));
        }
    }

    @Override
    public void changeUserReference(String authKey, int[] authTypes, BooleanCallback changeCallback) {
        if (remoteImpl != null) {
            try {
                AppLogger.logInfo(TAG, "call change remoteImpl");
                // As in initialize, a RemoteException is answered with false.
                remoteImpl.changeAuthenticators(authKey, authTypes, new RemoteChangeHandler(this, authKey, authTypes, changeCallback));
            } catch (RemoteException e) {
                changeCallback.onBooleanResult(false);
            }
        } else {
            AppLogger.logInfo(TAG, "change no remoteImpl");
            AppLogger.logInfo(TAG, "call change localImpl");
            localImpl.changeUserReference(authKey, authTypes, new LocalChangeCallbackForwarder(this, changeCallback));
        }
    }

    @Override
    public boolean isUserCredentialBinded(UAuthApi.AuthenticatorType authenticatorType, int subId) {
        // SEAMLESS is always answered locally, even when a remote service is present.
        if (authenticatorType == UAuthApi.AuthenticatorType.SEAMLESS) {
            return localImpl.isUserCredentialBinded(authenticatorType, subId);
        }
        if (remoteImpl != null) {
            try {
                // The enum's ordinal is what crosses the process boundary, so reordering the
                // AuthenticatorType constants changes the value the remote side sees; a type with
                // ordinal 2 is sent as RemoteAuthenticatorType(2).
                return remoteImpl.isAvailable(new RemoteAuthenticatorType(authenticatorType.ordinal()), subId);
            } catch (RemoteException e) {
                return false;
            }
        }
        // With no remote service, non-SEAMLESS types are reported as not bound.
        return false;
    }

    @Override
    public void bindUserCredential(String alias, String gid, int subId, UAuthApi.AuthenticatorType authenticatorType, ResultCallback resultCallback) {
        if (authenticatorType == UAuthApi.AuthenticatorType.SEAMLESS) {
            localImpl.bindUserCredential(alias, gid, subId, authenticatorType, resultCallback);
        } else if (remoteImpl != null) {
            try {
                // Remote results come back through a ResultCallbackBinder wrapping the caller's
                // callback.
                remoteImpl.startAuthentication(alias, gid, subId, new RemoteAuthenticatorType(authenticatorType.ordinal()), new ResultCallbackBinder(resultCallback));
            } catch (RemoteException e) {
                // Failure is code -1 with a null pacId; the message joins the fixed prefix and the
                // exception message, so a RemoteException with message "dead" yields "Remote UAuth
                // API invoke failed: dead".
                resultCallback.onResult(-1, null, StringHelper.newStringBuilder("Remote UAuth API invoke failed: ").append(e.getMessage()).toString());
            }
        } else {
            // No local fallback for non-SEAMLESS binding: the caller gets -1 at once, on the
            // calling thread.
            resultCallback.onResult(-1, null, "No remote UAuth available");
        }
    }

    @Override
    public void authenticate(String transId, int sessionId, UAuthApi.AuthenticatorType authType, ResultCallback resultCallback) {
        if (authType == UAuthApi.AuthenticatorType.SEAMLESS) {
            localImpl.authenticate(transId, sessionId, authType, resultCallback);
        } else {
            if (remoteImpl != null) {
                try {
                    remoteImpl.startEnrollment(transId, sessionId, new RemoteAuthenticatorType(authType.ordinal()), new ResultCallbackBinder(resultCallback));
                } catch (RemoteException e) {
                    resultCallback.onResult(-1, null, StringHelper.newStringBuilder("Remote UAuth API invoke failed: ").append(e.getMessage()).toString());
                }
            } else {
                resultCallback.onResult(-1, null, "No remote UAuth available");
            }
        }
    }

    @Override
    public void changePassword(int sessionId, ResultCallback resultCallback) {
        // There is no SEAMLESS branch or local fallback here; the session id goes only to the
        // remote service, with a RemoteResultCallbackStub for the reply.
        if (remoteImpl != null) {
            try {
                remoteImpl.cancelRequest(sessionId, new RemoteResultCallbackStub(this, resultCallback));
            } catch (RemoteException e) {
                resultCallback.onResult(-1, null, StringHelper.newStringBuilder("Remote UAuth API invoke failed: ").append(e.getMessage()).toString());
            }
        } else {
            resultCallback.onResult(-1, null, "No remote UAuth available");
        }
    }

    @Override
    public boolean removeUserCredentialBinding(UAuthApi.AuthenticatorType authenticatorType, int subId) {
        if (authenticatorType == UAuthApi.AuthenticatorType.SEAMLESS) {
            return localImpl.removeUserCredentialBinding(authenticatorType, subId);
        }
        if (remoteImpl != null) {
            try {
                // The remote boolean is returned as is; a RemoteException or a missing remote
                // service also gives false, indistinguishable from a reported false.
                return remoteImpl.isSupported(new RemoteAuthenticatorType(authenticatorType.ordinal()), subId);
            } catch (RemoteException e) {
                return false;
            }
        }
        return false;
    }
}
