/*
 * Wraps the http-request library's request so that registered OnHttpRequestCreateListeners can
 * observe traffic. A static factory builds the underlying request, and the private constructor
 * records its url and method and notifies matching listeners. Setters pass through and return this
 * for chaining, while code() and body() forward to the library and then report the status or the
 * text. Listeners are global and checked with match(url) on each event, so one request calls match
 * up to three times.
 */
package com.bririrex.app.sdk.transport.impl.http;

import com.bririrex.app.sdk.transport.listener.OnHttpRequestCreateListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One HTTP request over the http-request library, which tells the registered
 * OnHttpRequestCreateListeners whose hosts match its url when it is created, when its status
 * code is read and when its body is read.
 */
public class HttpRequest {
    /** netImpFlag handed to the listeners for this implementation */
    public static final int NET_IMP_HTTP_REQUEST = 0;
    /**
     * Static and copy-on-write: every request shares the list, and a notifying loop walks a
     * snapshot, so listeners added or cleared meanwhile do not disturb it.
     */
    private static final List<OnHttpRequestCreateListener> listeners = new CopyOnWriteArrayList<OnHttpRequestCreateListener>();

    private final com.github.kevinsawicki.http.HttpRequest request;
    private final String url;
    private final String method;

    private HttpRequest(com.github.kevinsawicki.http.HttpRequest request, String method) {
        this.request = request;
        // The url string is taken once here and reused for every listener call of this request.
        this.url = request.url().toString();
        this.method = method;
        for (OnHttpRequestCreateListener listener : listeners) {
            if (listener.match(url)) {
                listener.onRequestCreate(NET_IMP_HTTP_REQUEST, url, method);
            }
        }
    }

    public static HttpRequest get(CharSequence url) {
        return new HttpRequest(com.github.kevinsawicki.http.HttpRequest.get(url), "GET");
    }

    public static HttpRequest post(CharSequence url) {
        return new HttpRequest(com.github.kevinsawicki.http.HttpRequest.post(url), "POST");
    }

    public static HttpRequest put(CharSequence url) {
        return new HttpRequest(com.github.kevinsawicki.http.HttpRequest.put(url), "PUT");
    }

    public static HttpRequest delete(CharSequence url) {
        return new HttpRequest(com.github.kevinsawicki.http.HttpRequest.delete(url), "DELETE");
    }

    /** url with the params appended as an encoded query string */
    public static String append(CharSequence url, Map<?, ?> params) {
        return com.github.kevinsawicki.http.HttpRequest.append(url, params);
    }

    public static void addOnHttpRequestCreateListener(OnHttpRequestCreateListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes every listener, so requests created afterwards notify nobody.
     */
    public static void cleanOnHttpRequestCreateListener() {
        listeners.clear();
    }

    public HttpRequest contentType(String contentType) {
        request.contentType(contentType);
        return this;
    }

    public HttpRequest header(String name, String value) {
        request.header(name, value);
        return this;
    }

    public HttpRequest header(String name, Number value) {
        request.header(name, value);
        return this;
    }

    public HttpRequest connectTimeout(int timeout) {
        request.connectTimeout(timeout);
        return this;
    }

    public HttpRequest readTimeout(int timeout) {
        request.readTimeout(timeout);
        return this;
    }

    /**
     * Body setters such as send and form write the request, so they must come before code() or
     * body(), which read the response.
     */
    public HttpRequest send(CharSequence body) {
        request.send(body);
        return this;
    }

    public HttpRequest form(Map<?, ?> values) {
        request.form(values);
        return this;
    }

    /** HTTP status; a connection failure throws the library's HttpRequestException */
    public int code() {
        // Listeners are told only after the status is read, on the calling thread, so a slow
        // listener delays the return.
        int code = request.code();
        for (OnHttpRequestCreateListener listener : listeners) {
            if (listener.match(url)) {
                listener.onResponseCode(NET_IMP_HTTP_REQUEST, url, method, code, request.getConnection());
            }
        }
        return code;
    }

    public String body() {
        // The body is read in full first, and listeners receive the same string the caller gets.
        String body = request.body();
        for (OnHttpRequestCreateListener listener : listeners) {
            if (listener.match(url)) {
                listener.onResponseBody(NET_IMP_HTTP_REQUEST, url, method, body);
            }
        }
        return body;
    }

    public HttpRequest disconnect() {
        request.disconnect();
        return this;
    }
}
