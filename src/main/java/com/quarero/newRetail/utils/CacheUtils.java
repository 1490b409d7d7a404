package com.quarero.newRetail.utils;

import com.quarero.newRetail.application.TimaApplication;

import java.io.File;

/**
 * Folders of the app's cache: compressed and cropped pictures, and downloaded installers. On the
 * external cache when there is one, else on the internal cache; each is made when asked for.
 */
public class CacheUtils {

    public static String getImageCompressCache() {
        return folder("image_compress");
    }

    public static String getDownloadCache() {
        return folder("download");
    }

    private static String folder(String name) {
        TimaApplication app = TimaApplication.getInstance();
        // The external cache dir is null when shared storage is not available.
        File root = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        File dir = new File(root, name);
        // The result of mkdirs is ignored, so the path is returned even if the folder could not be
        // made. A folder that already exists is fine.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
