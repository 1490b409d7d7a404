/*
 * Measures the space used by the image and video folders and the free space. It then turns the
 * free space left after a reserve into estimated counts of images, videos and video-plus-image
 * warnings that still fit. Call updateResSize before the getters, because they read the stored
 * sizes. The folders are created if missing so the size lookup always has a directory to read.
 */
package com.bririrex.app.sdk.bz.phone.model;

import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.utils.FileUtils;

import java.io.File;

public class DetailAppSdCardInfo extends VSDCardInfo {
    /**大视频的图片标记*/
    private static final String G_FLAG = "G_";
    public long imgSize                = 0;
    public long videoSize              = 0;
    public long allResSize             = 0 ;
    private long freeSize              = 0;
    /** 预留空间大小 */
    public long remainSize             = 0;

    /**
     * 更新记录大小，包括图片、录像的已用空间及剩余空间。
     */
    public void updateResSize() {
        this.imgSize = getImgSize();
        this.videoSize = getVideoSize();
        this.freeSize = getFreeSize();
    }

    private long getImgSize() {
        File file = new File(StorageMgr.TRUNK_PATH_IMAGE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return FileUtils.getFileSize(file);
    }

    private long getVideoSize() {
        File file = new File(StorageMgr.TRUNK_PATH_VIDEO);
        if (!file.exists()) {
            file.mkdirs();
        }
        return FileUtils.getFileSize(file);
    }

    /**
     * g警告录像的大小：总资源大小减去已记录的图片和录像大小
     */
    private long getWarnSize() {
        this.allResSize = FileUtils.getFileSize(new File(StorageMgr.TRUNK_PATH_IMAGE)) + FileUtils
            .getFileSize(new File(StorageMgr.TRUNK_PATH_VIDEO));
        long warnSize = this.allResSize - this.imgSize - this.videoSize;
        return warnSize;
    }

    /**
     * 剩余空间参考值：剩余空间减去预留空间，不小于0。
     */
    public long getRealAvalibeSize() {
        // Example: a freeSize of 10 MB with a remainSize of 12 MB gives -2 MB, which is clamped to
        // 0, so every count below is also 0.
        long realAval = freeSize - remainSize;
        return realAval <= 0 ? 0 : realAval;
    }

    public long getPhysicLeftSize() {
        return freeSize;
    }

    /**
     * 图片按约900K的大小计算。
     */
    public long getFreeImgNum() {
        return getRealAvalibeSize() / (900 * 1024 * 1);
    }

    /**
     * 录像按约8000K的大小计算。
     */
    public long getFreeVideoNum() {
        return getRealAvalibeSize() / (1000 * 8 * 1024);
    }

    /**
     * 按一个录像加一张图片的大小计算。
     */
    public long getFreeGWarnNum() {
        // The divisor is 8,192,000 + 921,600 = 9,113,600, so an available size of 91,136,000
        // yields 10.
        return getRealAvalibeSize() / (1000 * 8 * 1024 + 900 * 1024 * 1);
    }
}
