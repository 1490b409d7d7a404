package com.bririrex.app.sdk.player.proxy;

/**
 * Errors of the caching proxy of a network video
 */
public interface IStreamProxyListener {

    /**
     * Only failures are reported. There is no callback for success.
     */
    void onError(int errorCode);
}
