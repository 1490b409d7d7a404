/*
 * Callback interface that receives one AuthCallback through accept.
 */
package com.fennetix;

public interface ResultAcceptor {
    void accept(AuthCallback callback);
}
