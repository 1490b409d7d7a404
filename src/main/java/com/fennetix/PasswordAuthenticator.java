/*
 * Contract that each authenticator fulfils. authenticate, bind and prepareChangePassword report
 * their result through an IAuthenticatorCallback typed by that result and also receive an
 * IAuthenticatorStateCallback, while unbind and isBound answer at once with a boolean per scene
 * id.
 */
package com.fennetix;

import com.fennetix.uauth.UAuthApi.IAuthenticatorStateCallback;
import com.fennetix.uauth.authenticator.IAuthenticatorCallback;
import com.fennetix.uauth.model.AuthenticateResult;
import com.fennetix.uauth.model.BindingResult;
import com.fennetix.uauth.model.PasswordChangeResult;

/**
 * One kind of user authentication (password, fingerprint or seamless), bound per scene.
 */
public interface PasswordAuthenticator {
    /**
     * Takes the account tag and the scenes to bind; the Boolean result arrives through the
     * callback, not as a return value.
     */
    void initialize(String accountTag, int[] bindingScenes, IAuthenticatorCallback<Boolean> resultCallback);

    void changeUserReference(String accountTag, int[] bindingScenes, IAuthenticatorCallback<Boolean> resultCallback);

    /**
     * Stops a running flow.
     */
    void reset();

    void authenticate(String userId, Integer sceneId, IAuthenticatorCallback<AuthenticateResult> resultCallback, IAuthenticatorStateCallback stateCallback);

    void bind(String userId, String port, Integer sceneId, IAuthenticatorCallback<BindingResult> resultCallback, IAuthenticatorStateCallback stateCallback);

    void prepareChangePassword(Integer sceneId, IAuthenticatorCallback<PasswordChangeResult> resultCallback, IAuthenticatorStateCallback stateCallback);

    boolean unbind(Integer sceneId);

    boolean isBound(Integer sceneId);
}
