/*
 * Callbacks a download reports to: a start with the size, progress, and an end by finish, stop or
 * error.
 */
package com.bririrex.app.sdk.transport.listener;

import com.bririrex.app.sdk.transport.exception.TransportException;

/**
 * 文件下载进度回调
 */
public interface DownloadProgressListener {

    void onStart(long fileSize);

    void onFinish(String filePath);

    void onDownError(TransportException e);

    default void onStopped(String filePath) {
    }

    /** 已下载的字节数 */
    default void onDownloadSize(long downloadedSize) {
    }

    /** 返回true时停止下载 */
    default boolean isInterrupt() {
        // HttpDownloader returns this after each progress report, so false lets the download run
        // on.
        return false;
    }
}
