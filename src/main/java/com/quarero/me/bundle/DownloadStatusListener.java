/*
 * Callback reporting a boolean status with a message, plus integer progress updates.
 */
package com.quarero.me.bundle;

public interface DownloadStatusListener {
    void onResult(boolean status, String msg);

    void onProgress(int progress);
}
