/*
 * Adapts the file cache library's downloader to the transport's DownloadProgressListener. Each
 * download copies bandwidthMode into the wrapped downloader and passes an anonymous bridge that
 * forwards every callback, widening int sizes to long. The bridge returns listener.isInterrupt()
 * from each progress report, which is how a caller stops a running download.
 */
package com.bririrex.app.sdk.transport.utils;

import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;

import java.io.File;
import java.io.IOException;

/**
 * The file cache's HTTP downloader with the transport's progress listener: isInterrupt() of the
 * listener stops the download.
 */
public class HttpDownloader {
	public static final int HIGHT_MODE = com.beltetix.filecache.utils.HttpDownloader.HIGHT_MODE;
	public static final int NORMAL_MODE = com.beltetix.filecache.utils.HttpDownloader.NORMAL_MODE;

	private final com.beltetix.filecache.utils.HttpDownloader downloader;
	public int bandwidthMode = NORMAL_MODE;

	public HttpDownloader() {
		downloader = new com.beltetix.filecache.utils.HttpDownloader();
	}

	public HttpDownloader(boolean unthrottled, int progressScale) {
		downloader = new com.beltetix.filecache.utils.HttpDownloader(unthrottled, progressScale);
	}

	public void downloadFile(String url, File file, final DownloadProgressListener listener, boolean isBackground)
			throws IOException {
		// Copied on each call, so a change to bandwidthMode applies from the next download on.
		downloader.bandwidthMode = bandwidthMode;
		downloader.downloadFile(url, file, listener == null ? null : new com.beltetix.filecache.utils.DownloadProgressListener() {
			@Override
			public void onStart(int contentLength) {
				listener.onStart(contentLength);
			}

			@Override
			public boolean onDownloadSize(int downloadedSize) {
				listener.onDownloadSize(downloadedSize);
				return listener.isInterrupt();
			}

			@Override
			public void onFinish(String filePath) {
				listener.onFinish(filePath);
			}

			@Override
			public void onStopped(String url) {
				listener.onStopped(url);
			}

			@Override
			public void onDownError(Exception e) {
				// Errors that are not already a TransportException are wrapped as its cause, so
				// listeners see one exception type.
				listener.onDownError(e instanceof TransportException ? (TransportException) e : new TransportException(e));
			}
		}, isBackground);
	}
}
