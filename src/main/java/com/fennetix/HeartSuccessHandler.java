/*
 * Promise success step that hands the vehicle's heart-beat bytes to the session manager and ends
 * with null. Anything onHeartResponse throws fails the chain.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * The vehicle answered the heart beat.
 */
public class HeartSuccessHandler implements SuccessHandler<byte[], Void> {
    public final SecureSessionManager manager;

    public HeartSuccessHandler(SecureSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public Void onSuccess(byte[] response) throws Exception {
        manager.onHeartResponse(response);
        return null;
    }
}
