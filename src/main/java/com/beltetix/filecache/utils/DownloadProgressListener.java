/*
 * Progress callbacks of one download: its length at start, running byte counts, and its end by
 * finishing, stopping or failing.
 */
package com.beltetix.filecache.utils;

/**
 * HttpDownloader 的进度回调
 */
public interface DownloadProgressListener {

    void onStart(int contentLength);

    /** 已下载的字节数；返回true时停止下载 */
    boolean onDownloadSize(int downloadedSize);

    void onFinish(String filePath);

    void onStopped(String url);

    void onDownError(Exception e);
}
