package com.fennetix;

/**
 * The body an HTTP request answered, or why it failed.
 */
public interface HttpCallback2 {
    void handleResponse(String response);

    /**
     * Gets the cause instead of a body when the request fails.
     */
    void handleError(Exception e);
}
