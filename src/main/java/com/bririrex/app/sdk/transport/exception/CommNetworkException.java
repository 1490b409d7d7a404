/*
 * Four constructors mirror TransportException's, so a network failure can carry a message, a
 * cause, both or neither.
 */
package com.bririrex.app.sdk.transport.exception;

/**
 * 网络通信失败
 */
public class CommNetworkException extends TransportException {

    public CommNetworkException() {
        super();
    }

    public CommNetworkException(String detailMessage) {
        super(detailMessage);
    }

    public CommNetworkException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public CommNetworkException(Throwable throwable) {
        super(throwable);
    }
}
