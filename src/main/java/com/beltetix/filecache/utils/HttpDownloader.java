/*
 * Downloads a URL to a local file over HttpURLConnection and reports through a
 * DownloadProgressListener. downloadFile opens the connection and rejects any response without a
 * positive Content-Length. copyStream then moves the bytes, may sleep to throttle, and polls the
 * listener, which can cancel. The code that copyStream returns decides whether the listener gets
 * onStopped, onFinish, or onDownError followed by an IOException. unthrottled, progressScale and
 * the public bandwidthMode field set the behaviour.
 */
package com.beltetix.filecache.utils;

import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {
	protected static final String 	ALLOWED_URI_CHARS 	= "@#&=*+-_.,:!?()/~'%";
	protected static final int 		BUFFER_SIZE 		= 8 * 1024;
	protected static final int 		MAX_REDIRECT_COUNT 	= 5;
	protected final int 			connectTimeout 		= DEFAULT_HTTP_CONNECT_TIMEOUT;
	protected final int 			readTimeout 		= DEFAULT_HTTP_READ_TIMEOUT;
	public static final int 		DEFAULT_HTTP_READ_TIMEOUT 		= 30 * 1000;
	public static final long 		DEFAULT_HTTP_READ_SHLEEP_TIME 	= 10L;
	public static final int 		DEFAULT_HTTP_CONNECT_TIMEOUT 	= 30 * 1000;

	public static final int 		HIGHT_MODE = 1;	
	public static final int 		NORMAL_MODE = 2;	
	
	public int 	bandwidthMode = NORMAL_MODE;	
	/**
	 * Milliseconds between listener polls, and the gap after which copyStream sleeps before a
	 * read.
	 */
	private int sleepThreshold = 100;
	private boolean unthrottled;
	/**
	 * Progress runs from 0 to progressScale, and the listener is called only when that integer
	 * changes, so a larger scale gives more frequent updates.
	 */
	private int progressScale;
	public 	String downedFile;
	
	public HttpDownloader(boolean unthrottled, int progressScale) {
		this.unthrottled = unthrottled;
		// Clamped to the range 10 to 500: 1000 becomes 500 and 0 becomes 10.
		if (progressScale > 500) {
			progressScale = 500;
		}
		if (progressScale < 10) {
			progressScale = 10;
		}
		this.progressScale = progressScale;
	}
	
	public HttpDownloader() {
		this(false, 100);
	}
	
	
	protected HttpURLConnection createConnection(String url) throws IOException {
		// Percent-encodes everything except letters, digits and ALLOWED_URI_CHARS, so separators
		// such as "/" and "?" survive while spaces are escaped.
		String encodedUrl = Uri.encode(url, ALLOWED_URI_CHARS);
		HttpURLConnection conn = (HttpURLConnection) new URL(encodedUrl).openConnection();
		conn.setConnectTimeout(this.connectTimeout);
		conn.setReadTimeout(this.readTimeout);
		// An empty Accept-Encoding asks for the body as sent, so the bytes read can be compared
		// with Content-Length.
		conn.setRequestProperty("Accept-Encoding", "");
		return conn;
	}

	/**
	 * Both steps are wrapped, so cleanup never throws.
	 */
	private static void disconnectQuietly(HttpURLConnection conn) {
		try {
	        conn.getResponseCode();
	    } catch (Exception e) {}
		try {
			conn.disconnect();
		} catch (Exception e) {}
	}
	
	// download full file
	public void downloadFile(String url, File file, DownloadProgressListener listener,
			boolean isBackground) throws IOException {
		BufferedInputStream is = null;
		BufferedOutputStream os = null;
		// HIGHT_MODE uses 819200-byte buffers and any other mode 8192; background downloads double
		// this, giving 16384 in normal mode.
		int bufferlen = bandwidthMode == HIGHT_MODE ? 819200 : 8192;
		int downBubffLen = isBackground ? bufferlen * 2 : bufferlen;
		int errorCode = -1;
		boolean success = true;
		
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		
		HttpURLConnection conn = createConnection(url);
		// -1 when the server sends no length, so such responses are rejected below before any file
		// is opened.
		int contentLength = conn.getContentLength();
		Log.v("HttpDownloader", url + "::content Length--:" + contentLength);
		if (contentLength <= 0) {
			disconnectQuietly(conn);
			String error = "";
			if (listener != null)
				listener.onDownError(new Exception(error + "the content Length is null. contentLength:" + contentLength));
			throw new IOException(error+"the content Length is null" + contentLength);
		}
		
		try {
			is = new BufferedInputStream(conn.getInputStream(), downBubffLen);
			if (listener != null)
				listener.onStart(contentLength);
			os = new BufferedOutputStream(new FileOutputStream(file), downBubffLen);
			errorCode = copyStream(is, os, contentLength, downBubffLen, listener);
			success = (errorCode == 0);
			// Streams are closed before the callbacks so onFinish sees the whole file; the finally
			// block closes them again, which closeSilently tolerates.
			Utils.closeSilently(os);
			Utils.closeSilently(is);
			// 4100: stopped by the listener
			if (errorCode == 4100){
				listener.onStopped(url);
				return;
			}
			if (success) {
				if (listener != null)
					listener.onFinish(file.getCanonicalPath());	
			} else {
				if (listener != null)
					listener.onDownError(new Exception("the download size is not equal contentLength:"+contentLength+" errorCode:" + errorCode));
				throw new IOException("the download size is not equal contentLength:"+contentLength);
			}
		} finally {
			Utils.closeSilently(os);
			Utils.closeSilently(is);
			disconnectQuietly(conn);
		}
	}

	// returns 0 on success, 4100 when stopped by the listener, 4097 when the download is incomplete
	private int copyStream(InputStream is, OutputStream os, int contentLength, int bufferlen, DownloadProgressListener listener)
			throws IOException {
		byte[] buffer = new byte[bufferlen];
		int count = 0, allCount = 0;
		long time = System.currentTimeMillis();
		int lastProgress = -1;
		while (true) {
			// When throttled, sleeps 10 ms before a read once sleepThreshold ms have passed since
			// the last feedback.
			if (!unthrottled && System.currentTimeMillis() - time >= sleepThreshold) {
				try {
					Thread.sleep( DEFAULT_HTTP_READ_SHLEEP_TIME );
				} catch (Exception e) {
				}
			}
			
			count = is.read(buffer, 0, bufferlen);
			if (count == -1)
				break;
			os.write(buffer, 0, count);
			boolean needFeedback = (System.currentTimeMillis() - time) >= sleepThreshold;
			allCount += count;
			if (needFeedback) {
				time = System.currentTimeMillis();
				if (listener != null) {
					// For contentLength 2000, allCount 500 and scale 100, progress is 25.
					int progress = contentLength <= 0 ? 0 : allCount * progressScale / contentLength;
					if (progress != lastProgress) {
						boolean needStop = listener.onDownloadSize(allCount);
						if (needStop) {
							return 4100;
						}
						lastProgress = progress;
					}
				}
				Log.v("HttpDownloader", "contentLength:" + contentLength + "allCount:" + allCount + " count:" + count);
			}
		}
		// Receiving more bytes than announced still counts as success; fewer gives 4097.
		if (allCount >= contentLength) {
			return 0;
		}
		Log.v("HttpDownloader", "contentLength:" + contentLength + "allCount:" + allCount);
		return 4097;
	}
}
