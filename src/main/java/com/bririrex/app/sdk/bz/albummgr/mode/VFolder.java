/*
 * Summarises a group of files in one album: how many files it holds, the file used as its cover,
 * and its first and last capture times.
 */
package com.bririrex.app.sdk.bz.albummgr.mode;

/**
 * albumId is read from VAlbum's registry when the object is built, so it is the other album's id,
 * or NUKNOWN_ID, unless reassigned.
 */
public class VFolder {
    /**所属相册id*/
    public int albumId=VAlbum.getOtherId();
    /**文件数量*/
    public int fileNum;
    /**小文件夹封面*/
    public VBaseFile coverFile;
    /** 开始拍摄时间 */
    public long startTime;
    /** 最后拍摄时间 */
    public long lastTime;

    @Override
    public String toString() {
        return "VFolder [albumId=" + albumId + ", fileNum=" + fileNum + ", coverFile=" + coverFile + "]";
    }

    /**
     * Equality and hash use only albumId and fileNum, so two folders with the same album and count
     * are equal whatever their cover or times.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + albumId;
        result = prime * result + fileNum;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        VFolder other = (VFolder) obj;
        if (albumId != other.albumId) {
            return false;
        }
        if (fileNum != other.fileNum) {
            return false;
        }
        return true;
    }


}
