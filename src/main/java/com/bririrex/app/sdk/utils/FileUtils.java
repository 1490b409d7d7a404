/*
 * Static helpers for the app's files. String helpers split paths into folder, name and extension,
 * treating both '/' and '\' as separators, and return null or "" for null input. Disk helpers
 * create, delete, copy, measure and zip files, and format sizes. copyFile and zipFiles log
 * IOExceptions through VLog and return false.
 */
package com.bririrex.app.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 文件与路径工具
 */
public class FileUtils {
    private static final String TAG = "FileUtils";
    /**
     * Lower-case only: isVideo and isAudio lower-case the extension with Locale.US before looking
     * it up, so "C.MP4" matches.
     */
    private static final List<String> VIDEO_EXT = Arrays.asList("mp4", "mov", "avi", "3gp", "mkv", "ts", "flv", "wmv", "m4v", "h264", "h265");
    private static final List<String> AUDIO_EXT = Arrays.asList("mp3", "aac", "wav", "m4a", "amr", "ogg", "flac", "wma");

    /** "/a/b/c.mp4" -> "c.mp4" (also for "\" separators and urls) */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // Whichever separator comes last wins. With none, index is -1 and the whole string is
        // returned, and a trailing separator gives "".
        int index = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(index + 1);
    }

    /** "/a/b/c.mp4" -> "/a/b" */
    public static String getFileUrlNoName(String path) {
        if (path == null) {
            return null;
        }
        int index = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        // A bare name such as "c.mp4" has no folder part and gives "".
        return index < 0 ? "" : path.substring(0, index);
    }

    /** "/a/b/c.mp4" -> "c" */
    public static String getUrlFileName(String path) {
        return getFileNameNoEx(getFileName(path));
    }

    /** "/a/b/c.mp4" -> "/a/b/c" */
    public static String getFileNameNoEx(String path) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        int sep = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        // A dot counts only after the last separator: "/a.b/c" has dot 2 and sep 4, so it is
        // returned unchanged, and with neither both are -1.
        return dot > sep ? path.substring(0, dot) : path;
    }

    /** "/a/b/c.MP4" -> "MP4"; no extension gives "" */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        int sep = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        // Only the last dot counts, so "x.tar.gz" gives "gz", and a name ending in '.' gives "".
        return dot > sep ? path.substring(dot + 1) : "";
    }

    /** The extension of the file's name (for a folder such as "cam.ab12cd" gives "ab12cd") */
    public static String getFileExtension(File file) {
        return getFileExtension(file.getName());
    }

    /** "A:\DCIM\x.mp4" or "A:/DCIM/x.mp4" -> "/DCIM/x.mp4" */
    public static String getFilePathNoDriver(String path) {
        if (path == null) {
            return null;
        }
        int colon = path.indexOf(':');
        return colon >= 0 && colon < 3 ? path.substring(colon + 1) : path;
    }

    /** Drops the characters a file name cannot hold, e.g. the colons of a bssid ("02:00:.." -> "0200..") */
    public static String forceTrimFileName(String name) {
        if (name == null) {
            return "";
        }
        // Removes \ / : * ? " < > | and all whitespace.
        return name.replaceAll("[\\\\/:*?\"<>|\\s]", "");
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Creates the folder and its parents (every caller names a folder, with or without a final '/') */
    public static boolean createIfNoExists(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // An existing path counts as success even when it is a plain file rather than a folder.
        return file.exists() || file.mkdirs();
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // a file that is not there (never downloaded) counts as deleted: the album's delete then
        // goes on to the camera's copy
        return !file.exists() || file.delete();
    }

    /**
     * Deletes the folder's content, keeping files whose name is in keepNames, and the folder
     * itself when nothing is kept. A file path is deleted as a file.
     */
    public static boolean DeleteFolder(String path, String[] keepNames) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        return deleteTree(file, keepNames == null ? null : Arrays.asList(keepNames));
    }

    private static boolean deleteTree(File file, List<String> keep) {
        // A kept name matches at any depth, including the starting path itself, and protects that
        // whole subtree.
        if (keep != null && keep.contains(file.getName())) {
            return true;
        }
        boolean kept = false;
        // listFiles is null for a plain file, so a file goes straight to delete().
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child, keep);
                // A child still present after its own pass, whether kept or not deletable, marks
                // this folder as kept, so it is not removed. For example, keeping "a.txt" in a
                // folder of a.txt and b.txt deletes b.txt and returns true.
                kept |= child.exists();
            }
        }
        return kept || file.delete();
    }

    public static boolean copyFile(String srcPath, String dstPath) {
        if (srcPath == null || dstPath == null) {
            return false;
        }
        return copyFile(new File(srcPath), new File(dstPath));
    }

    public static boolean copyFile(File src, String dstPath) {
        return dstPath != null && copyFile(src, new File(dstPath));
    }

    public static boolean copyFile(File src, File dst) {
        if (src == null || !src.isFile()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            // Missing parent folders of the destination are created first; an existing destination
            // is truncated and overwritten.
            File parent = dst.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            // The copy moves 8 KB at a time until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            VLog.e(TAG, e);
            return false;
        } finally {
            // Both streams are closed whether the copy succeeded or threw.
            IoUtils.closeSilently(in);
            IoUtils.closeSilently(out);
        }
    }

    /** Size of a file, or of all files under a folder */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        // A folder's size is summed recursively over the files beneath it, and a folder whose
        // listing fails adds 0.
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** 1536 -> "1.50KB" */
    public static String showFileSize(long size) {
        // DecimalFormat follows the default locale, so the separator may be a comma. 1048576 gives
        // "1.00MB", because each unit starts at exactly 1024 of the one below.
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / 1024d / 1024) + "MB";
        }
        return df.format(size / 1024d / 1024 / 1024) + "GB";
    }

    /** Storage sizes with one decimal, e.g. 3.5GB */
    public static String showFileSizeForStorage(long size) {
        if (size < 1024L * 1024 * 1024) {
            // Locale.US keeps a dot separator; below 1 GiB the value is shown in MB, so 536870912
            // gives "512.0MB".
            return String.format(Locale.US, "%.1fMB", size / 1024d / 1024);
        }
        return String.format(Locale.US, "%.1fGB", size / 1024d / 1024 / 1024);
    }

    public static boolean isWriteable(String path) {
        return path != null && new File(path).canWrite();
    }

    public static boolean isVideo(String path) {
        return VIDEO_EXT.contains(getFileExtension(path).toLowerCase(Locale.US));
    }

    public static boolean isAudio(String path) {
        return AUDIO_EXT.contains(getFileExtension(path).toLowerCase(Locale.US));
    }

    /** Zips the files into zipFile, each under folderInZip ("" = at the root) */
    public static boolean zipFiles(List<File> files, File zipFile, String folderInZip) {
        ZipOutputStream zos = null;
        try {
            createIfNoExists(zipFile.getParent() + "/");
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            // With folderInZip "logs", a.txt is stored as "logs/a.txt"; null or empty puts it at
            // the root.
            String prefix = folderInZip == null || folderInZip.isEmpty() ? "" : folderInZip + "/";
            byte[] buffer = new byte[8192];
            for (File file : files) {
                // Folders and missing paths are skipped without failing the whole archive.
                if (!file.isFile()) {
                    continue;
                }
                // Entries use only the file name. Two files with the same name from different
                // folders collide, and putNextEntry throws a ZipException, an IOException, so the
                // call returns false.
                zos.putNextEntry(new ZipEntry(prefix + file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        zos.write(buffer, 0, len);
                    }
                } finally {
                    IoUtils.closeSilently(in);
                }
                zos.closeEntry();
            }
            return true;
        } catch (IOException e) {
            VLog.e(TAG, e);
            return false;
        } finally {
            // Closing the stream writes the end of the archive.
            IoUtils.closeSilently(zos);
        }
    }
}
