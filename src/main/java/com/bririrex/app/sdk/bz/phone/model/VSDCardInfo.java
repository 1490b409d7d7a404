package com.bririrex.app.sdk.bz.phone.model;

import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;

import java.io.File;

/**
 * 应用存储位置的空间信息
 */
public class VSDCardInfo {

    /** Free bytes of the storage that holds the app's files */
    public long getFreeSize() {
        File root = new File(StorageMgr.TRUNK_PATH_ROOT);
        // Walks up to the nearest existing ancestor, because getUsableSpace returns 0 for a path
        // that names no partition.
        while (root != null && !root.exists()) {
            root = root.getParentFile();
        }
        // With no existing ancestor the size is 0, so isArriveDoorsill is true for any positive
        // threshold.
        return root == null ? 0 : root.getUsableSpace();
    }

    /** true when the free space has fallen below the threshold */
    public boolean isArriveDoorsill(long threshold) {
        return getFreeSize() < threshold;
    }
}
