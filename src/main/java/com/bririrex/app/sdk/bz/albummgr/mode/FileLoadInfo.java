/*
 * Tracks one file transfer between a remote path and a local path. Callers update fileSize and
 * loadSize, and the getters derive a percentage, an "x.xxMB/y.yyMB" text, the remaining bytes and
 * whether the transfer is complete. Lock and video status are read from the local file name.
 */
package com.bririrex.app.sdk.bz.albummgr.mode;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;

public class FileLoadInfo {
    public String localPath = "";
    public String remotePath = "";
    public long fileSize = 0L;
    public long loadSize = 0L;
    public boolean isLoading = false;
    public int type;
    /** 被下载文件所在设备 */
    public Device dev;

    public FileLoadInfo() {
    }

    public FileLoadInfo(String localPath, String remotePath) {
        this.localPath = localPath;
        this.remotePath = remotePath;
    }

    /**
     * Gives an integer percent, rounded down: 512 of 2048 bytes gives 25. A zero fileSize returns
     * 0 instead of dividing by zero.
     */
    public int getProgress() {
        if (fileSize == 0)
            return 0;
        return (int) (loadSize * 100 / fileSize);
    }

    public String getProgressForDou() {
        if (fileSize == 0)
            return String.valueOf(0);
        return getLoadSize2Mb() + "/" + getFileSize2Mb();
    }

    public long getUnLoadSize() {
        return fileSize - loadSize;
    }

    /**
     * Bytes become megabytes, and "000" is padded on so two decimals exist. The text is then cut
     * to the integer digits plus three characters: 1572864 bytes is 1.5, "1.5000", cut to
     * "1.50MB".
     */
    public String getLoadSize2Mb() {
        float bytefloat = loadSize / 1024f;
        float mbfloat = bytefloat / 1024f;
        String value = String.valueOf(mbfloat) + "000";
        value = value.substring(0, String.valueOf((int) mbfloat).length() + 3);
        return value + "MB";
    }

    public String getFileSize2Mb() {
        float bytefloat = fileSize / 1024f;
        float mbfloat = bytefloat / 1024f;
        String value = String.valueOf(mbfloat) + "000";
        value = value.substring(0, String.valueOf((int) mbfloat).length() + 3);
        return value + "MB";
    }

    /**
     * Nothing loaded never counts as finished, even when fileSize is also 0.
     */
    public boolean isLoadFinish() {
        if (loadSize <= 0)
            return false;
        return fileSize == loadSize;
    }

    public boolean isLockFile() {
        if (StringUtils.isEmpty(localPath))
            return false;
        return FileUtils.getFileName(localPath).startsWith("L_");
    }

    /**
     * Any name not ending in ".JPG", ignoring case, counts as video.
     */
    public boolean isVideoFile() {
        if (StringUtils.isEmpty(localPath))
            return false;
        return !FileUtils.getFileName(localPath).toUpperCase().endsWith(VImage.SUFFIX_1);
    }
}
