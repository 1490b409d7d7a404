/*
 * Carries a parallel-download error code, optionally with its cause.
 */
package com.bririrex.app.sdk.transport.utils.httpparalleldownload;

import com.bririrex.app.sdk.transport.exception.TransportException;

/**
 * 并行下载失败，errCode 为失败原因
 */
public class DownloadException extends TransportException {

    public DownloadException(int errCode) {
        super(errCode);
    }

    public DownloadException(int errCode, Throwable throwable) {
        // TransportException is built from the cause alone, so errCode is assigned afterwards to
        // carry the reason as well.
        super(throwable);
        this.errCode = errCode;
    }
}
