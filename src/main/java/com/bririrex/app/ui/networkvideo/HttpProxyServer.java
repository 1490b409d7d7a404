/*
 * Wraps HttpServer so callers can ask whether it was shut down: both stop() and stopAndSave() set
 * a flag before delegating to the base class.
 */
package com.bririrex.app.ui.networkvideo;

import com.bririrex.app.sdk.player.proxy.HttpServer;

public class HttpProxyServer extends HttpServer {
    private boolean isStopped = false;

    public HttpProxyServer(String url, HttpServerCallBack mCallBack) {
        super(url, mCallBack);
    }

    @Override
    public void stop() {
        isStopped = true;
        super.stop();
    }

    @Override
    public void stopAndSave(long saveDuriation) {
        isStopped = true;
        super.stopAndSave(saveDuriation);
    }
    public boolean isStopped() {
        return isStopped;
    }
}
