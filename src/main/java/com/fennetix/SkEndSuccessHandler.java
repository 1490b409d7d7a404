/*
 * Promise step that runs when the Sk end stage succeeds: it either completes at once or chains
 * authentication and Sk sending on the session.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.callback.SecureSessionCallback;
import com.fennetix.promise.Promise;
import com.fennetix.uauth.UAuthApi;

public class SkEndSuccessHandler implements SuccessHandler {
    public final SecureSessionManager session;
    public final SecureSessionCallback callback;

    public SkEndSuccessHandler(SecureSessionManager secureSessionManager, SecureSessionCallback secureSessionCallback) {
        this.session = secureSessionManager;
        this.callback = secureSessionCallback;
    }

    @Override
    public Object onSuccess(Object modeObject) throws Exception {
        Promise delayed;
        ServiceLogger conf = session.service.logger;
        String message = (new StringBuilder()).append("Sk end:").append(session.deviceId).toString();
        // Logged only when the service logger's debug flag is set, which NativeInitializer turns
        // on.
        if (conf.debugEnabled) {
            conf.delegate.logDebugMessage("CarOpManager", message);
        }
        UAuthApi.AuthenticatorType authType = session.service.getAuthenticatorType();
        // Without the seamless authenticator and with no pending operation, the callback is told
        // Sk begin is built, the session is marked ready for Sk end, and a promise of null is
        // returned; otherwise the result resolves through authenticateAndSendSk and
        // SkEndAuthContinuation.
        if (authType != UAuthApi.AuthenticatorType.SEAMLESS && !session.sessionState.isHasOperation()) {
            callback.buildToSkBeginSuccess();
            session.sessionState.setSkEndReady(true);
            delayed = Promise.fromValue(null);
        }
        else {
            delayed = session
                    .authenticateAndSendSk(session.authenticator, session.skBegin, authType)
                    .thenApply(new SkEndAuthContinuation(this));
        }
        return delayed;
    }
}
