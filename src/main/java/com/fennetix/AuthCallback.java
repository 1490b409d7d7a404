package com.fennetix;

/**
 * Completion listener without a value.
 */
public interface AuthCallback {
    void onSuccess();

    /**
     * Carries the cause in place of a result.
     */
    void onFailure(Exception exception);
}
