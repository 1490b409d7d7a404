/*
 * Names a file to download by id and URL; it can be built empty or with both values.
 */
package com.quarero.me.model.request.avatar;

public class DownloadFileReq {

    public int fileId;
    public String fileUrl;

    /**
     * The empty constructor leaves fileId at 0 and fileUrl null until they are set.
     */
    public DownloadFileReq() {
    }

    public DownloadFileReq(int fileId, String fileUrl) {
        this.fileId = fileId;
        this.fileUrl = fileUrl;
    }
}
