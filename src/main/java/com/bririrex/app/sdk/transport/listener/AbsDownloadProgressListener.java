/*
 * Redeclares three default methods of DownloadProgressListener as abstract, so every subclass must
 * implement them, and objTag lets it carry the downloaded item.
 */
package com.bririrex.app.sdk.transport.listener;

/**
 * 需要实现全部回调的下载进度监听
 */
public abstract class AbsDownloadProgressListener implements DownloadProgressListener {
    /** 下载的对象 */
    public Object objTag;

    @Override
    public abstract void onStopped(String filePath);

    @Override
    public abstract void onDownloadSize(long downloadedSize);

    @Override
    public abstract boolean isInterrupt();
}
