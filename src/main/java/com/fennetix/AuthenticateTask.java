package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.uauth.AuthApi;
import com.fennetix.uauth.UAuthApi;

/**
 * SK end of the secure session: the user's authenticator signs the SK begin challenge, and the
 * signed answer goes to the vehicle.
 */
public class AuthenticateTask implements ResultAction<Void> {
    public final SecureSessionManager manager;
    public final AuthApi authenticator;
    public final byte[] skBegin;
    public final UAuthApi.AuthenticatorType type;

    public AuthenticateTask(SecureSessionManager manager, AuthApi authenticator, byte[] skBegin, UAuthApi.AuthenticatorType type) {
        this.manager = manager;
        this.authenticator = authenticator;
        this.skBegin = skBegin;
        this.type = type;
    }

    @Override
    public void execute(ResultCallback<Void> callback) {
        // The SK begin challenge is handed to the authenticator as hex text.
        authenticator.authenticate(HexUtils.toHex(skBegin), 2, type, (code, data, message) -> {
            // Any non-zero code ends the task with 2001003 plus the authenticator's message, and
            // no SK end is sent.
            if (code != 0) {
                callback.onFailure(new KPPException(2001003, "authenticate failed! " + message));
                return;
            }
            // The task's result is the result of sending the SK end pack.
            manager.sendSkEndPack(data).addCallback(callback);
        });
    }
}
