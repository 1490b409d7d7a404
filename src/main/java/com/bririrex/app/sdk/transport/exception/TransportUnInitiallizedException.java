/*
 * Both constructors require a message; the second one also attaches the underlying cause.
 */
package com.bririrex.app.sdk.transport.exception;

/**
 * 传输层没有初始化或初始化失败
 */
public class TransportUnInitiallizedException extends TransportException {

    public TransportUnInitiallizedException(String detailMessage) {
        super(detailMessage);
    }

    public TransportUnInitiallizedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
