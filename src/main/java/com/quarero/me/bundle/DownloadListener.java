/*
 * Callback for one download: a final result with a path or message, and percentage progress.
 */
package com.quarero.me.bundle;

public interface DownloadListener {

    void onResult(boolean success, String filePath);

    void onProgress(int progress);

}
