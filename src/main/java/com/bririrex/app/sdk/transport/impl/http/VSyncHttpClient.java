/*
 * Synchronous HTTP client that runs a POST or GET through the inherited SyncHttpClient calls, then
 * passes the stored result and response code to a parser the caller supplies. Both methods are
 * synchronized, so one request's result and code cannot be replaced by another request before they
 * are parsed.
 */
package com.bririrex.app.sdk.transport.impl.http;

import com.loopj.android.http.SyncHttpClient;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.phraser.IRawRspPhraser;

import org.apache.http.HttpEntity;

public class VSyncHttpClient extends SyncHttpClient{
    
    @Override
    public String onRequestFailed(Throwable error, String response) {
        return null;
    }

    public synchronized RspMsg post(String uri, String token, HttpEntity entity, IRawRspPhraser rawPhraser) {
        post(null, uri, entity, null, responseHandler);
        return rawPhraser.phrase(result, getResponseCode());
    }
    
    public synchronized RspMsg get(String uri,String token, IRawRspPhraser rawPhraser) {
        get(null, uri, responseHandler);
        return rawPhraser.phrase(result, getResponseCode());

    }
}
