package com.arialyy.aria.core.download;

/** Stand-in for the Aria library's download record (not served in the API version the app calls). */
public class DownloadEntity {
    final String url;
    volatile String filePath;
    volatile long fileSize;
    volatile long currentProgress;
    volatile int state = DownloadTarget.STATE_OTHER;

    DownloadEntity(String url) {
        this.url = url;
    }

    public String getFileName() {
        return filePath == null ? null : new java.io.File(filePath).getName();
    }
}
