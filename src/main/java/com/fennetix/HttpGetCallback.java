/*
 * Receives either the response body or the error of one HTTP request.
 */
package com.fennetix;

/**
 * The body an HTTP request answered, or why it failed.
 */
public interface HttpGetCallback {
    void handleResponse(String response);

    void handleError(Exception e);
}
