/*
 * Runnable that performs one HTTP GET on whatever thread runs it. It builds the URL from the
 * params, opens the connection with the headers through KppConstants, reads the body as a string
 * and passes it to the callback, or passes any exception to the callback's error path. The
 * connection is disconnected whenever it was opened.
 */
package com.fennetix;

import java.net.HttpURLConnection;
import java.util.Map;

public class HttpGetTask implements Runnable {
    public final String url;
    public final Map params;
    public final Map headers;
    public final HttpGetCallback listener;


    public HttpGetTask(String url, Map params, Map headers, HttpGetCallback listener) {
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = KppConstants.openConnection(KppConstants.buildUrl(url, params), "GET", headers);
            String res = KppConstants.readStream(connection.getInputStream());
            listener.handleResponse(res);
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions thrown by handleResponse are caught here too, so the callback can receive
            // handleResponse and then handleError for the same request.
            listener.handleError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
