package com.arialyy.aria.core.download;

/** Stand-in for the Aria library's running download (not served in the API version the app calls). */
public class DownloadTask {
    private final DownloadEntity entity;

    DownloadTask(DownloadEntity entity) {
        this.entity = entity;
    }

    public DownloadEntity getDownloadEntity() {
        return entity;
    }

    public String getDownloadPath() {
        return entity.filePath;
    }

    public long getFileSize() {
        return entity.fileSize;
    }

    public long getCurrentProgress() {
        return entity.currentProgress;
    }

    public int getPercent() {
        return entity.fileSize > 0 ? (int) (entity.currentProgress * 100 / entity.fileSize) : 0;
    }
}
