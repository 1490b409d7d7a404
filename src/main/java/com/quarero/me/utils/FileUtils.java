package com.quarero.me.utils;

import java.io.File;
import java.util.List;

/**
 * File helpers of the avatar upload.
 */
public class FileUtils {

    /**
     * Deletes the files in dir whose name ends with suffix and is none of the names kept, so that
     * an avatar's folder keeps only the bundles its description names.
     */
    public static void deleteFileNameLikeStr(File dir, List<String> keep, String suffix) {
        File[] files = dir.listFiles();
        // null when dir is missing or is not a folder; then nothing is deleted.
        if (files == null) return;
        for (File f : files) {
            // Folders are skipped, and kept names must match exactly.
            if (f.isFile() && f.getName().endsWith(suffix) && !keep.contains(f.getName())) {
                f.delete();
            }
        }
    }
}
