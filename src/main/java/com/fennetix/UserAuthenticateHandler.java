/*
 * Handles a success step by ignoring the incoming value and running the owning service's auth
 * manager for the current user. Only the service reference is kept. The user id and the auth
 * manager are both taken from the service on each call, so one handler can be reused across
 * changes in those fields. Whatever authenticate returns becomes this step's result.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.service.KPPService;

/**
 * {@link SuccessHandler} implementation that delegates success handling
 * to the outer {@link KPPService}'s auth manager.
 */
public class UserAuthenticateHandler implements SuccessHandler {

    /** Reference to the KPP service that created this handler. */
    public final KPPService service;

    /**
     * Constructs a new UserAuthenticateHandler.
     *
     * @param service The {@link KPPService} that owns this handler.
     */
    public UserAuthenticateHandler(KPPService service) {
        // The service must not be null, because onSuccess reaches through it for both the user id
        // and the auth manager.
        this.service = service;
    }

    /**
     * {@inheritDoc}
     *
     * Passes the service's user id to the service's auth manager.
     *
     * @param result Ignored (always null).
     * @return The result of {@link AuthManager#authenticate(String)}.
     * @throws Exception If the auth manager throws.
     */
    @Override
    public Object onSuccess(Object result) throws Exception {
        // The user id is read when onSuccess runs, not when the handler is built, so a later
        // change is seen.
        String user = KPPService.getUserId(this.service);
        // Its return value becomes the handler's result, and its exceptions pass to the caller.
        return this.service.authManager.authenticate(user);
    }
}
