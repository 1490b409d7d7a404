/*
 * File helpers: an existence check, recursive folder deletion and copying a stream into a file.
 * deleteDir(String) hands over to deleteDir(File), which walks the tree depth first, removing
 * files and subfolders before the folder itself.
 */
package com.quarero.app.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static boolean isFileExists(String filePath) {
        return filePath != null && new File(filePath).exists();
    }

    public static boolean deleteDir(String dirPath) {
        // A null path counts as nothing to delete, so it returns true.
        return dirPath == null || deleteDir(new File(dirPath));
    }

    /** Deletes the folder with all it holds; true when it is gone. */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            // A missing folder is already gone, so this reports success.
            return true;
        }
        // listFiles gives null for a plain file or on an I/O error; then only the delete below is
        // tried.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() ? !deleteDir(file) : !file.delete()) {
                    // Stops at the first entry that cannot be removed, so the remaining entries
                    // and the folder stay in place.
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /** Writes the stream into the file (making its folders), and closes the stream. */
    public static boolean writeFileFromIS(String filePath, InputStream is, boolean append) {
        if (filePath == null || is == null) {
            return false;
        }
        File file = new File(filePath);
        if (file.getParentFile() != null) {
            // If the folders can't be made, the FileOutputStream below throws and the method
            // returns false.
            file.getParentFile().mkdirs();
        }
        // Both the given stream and the output are closed here, also on failure; append true adds
        // to an existing file, false replaces it.
        try (InputStream in = is; OutputStream os = new FileOutputStream(file, append)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
