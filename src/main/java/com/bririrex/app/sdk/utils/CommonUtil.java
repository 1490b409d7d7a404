/*
 * Small helpers for dotted version comparison, SHA-256 hex digests, and unpacking tar, tar.gz and
 * zip archives into a folder. The three unpack methods only build the right commons-compress
 * stream. They share one extraction loop, which also decides whether to delete the source.
 * Failures are logged and returned as false or an empty string rather than thrown.
 */
package com.bririrex.app.sdk.utils;

import android.os.Environment;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.devmgr.model.Device;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * 通用工具：版本比较、解压、SHA256
 */
public class CommonUtil {
    private static final String TAG = "CommonUtil";

    /**
     * Compares dotted versions part by part as numbers ("1.10" > "1.9"); a part that is not a
     * number is compared as text. Returns <0, 0 or >0.
     */
    public static int versionCompare(String ver1, String ver2) {
        String[] a = ver1.split("\\.");
        String[] b = ver2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A missing part counts as "0", so "1.2" and "1.2.0" compare equal.
            String x = i < a.length ? a[i] : "0";
            String y = i < b.length ? b[i] : "0";
            int r;
            try {
                // Both parts must parse as numbers: "1.10" vs "1.9" compares 10 with 9 and gives a
                // positive result. If either part fails to parse, the untrimmed strings are
                // compared as text, so "1.a" vs "1.b" is negative.
                r = Long.compare(Long.parseLong(x.trim()), Long.parseLong(y.trim()));
            } catch (NumberFormatException e) {
                r = x.compareTo(y);
            }
            if (r != 0) {
                return r;
            }
        }
        return 0;
    }

    public static boolean sdCardIsAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 公版应用 */
    public static boolean isVYouApp() {
        return GlobalConfig.appMode == GlobalConfig.APP_MODE.BelteTix;
    }

    public static boolean IsToday(long millis) {
        // A half-open range: the first bound counts as inside, the second does not.
        return millis >= TimeUtils.getBeginDay(0) && millis < TimeUtils.getBeginDay(1);
    }

    public static String getSHA256Str(String str) {
        try {
            // A null str throws inside the try and, like an unsupported algorithm, yields an empty
            // string.
            return MD5Utils.toHex(MessageDigest.getInstance("SHA-256").digest(str.getBytes("UTF-8")));
        } catch (Exception e) {
            VLog.e(TAG, e);
            return "";
        }
    }

    public static boolean zipFiles(List<File> files, File zipFile, String folderInZip) {
        return FileUtils.zipFiles(files, zipFile, folderInZip);
    }

    /** Unpacks a tar into outFolder; deleteSrc removes the tar after success */
    public static boolean unTar(String tarPath, String outFolder, boolean deleteSrc) {
        try {
            return extract(new TarArchiveInputStream(open(tarPath)), tarPath, outFolder, deleteSrc);
        } catch (IOException e) {
            VLog.e(TAG, e);
            return false;
        }
    }

    /** Unpacks a tar.gz from the device into outFolder; deleteSrc removes it after success */
    public static boolean doUnTarGz(Device dev, String tarGzPath, String outFolder, boolean deleteSrc) {
        try {
            // The gzip stream reads its header when it is constructed, so a file that is not gzip
            // fails here and returns false before extraction starts.
            return extract(new TarArchiveInputStream(new GZIPInputStream(open(tarGzPath))), tarGzPath, outFolder, deleteSrc);
        } catch (IOException e) {
            VLog.e(TAG, (dev == null ? "" : dev.model) + " " + tarGzPath + " " + e);
            return false;
        }
    }

    public static boolean unZip(String zipPath, String outFolder, boolean deleteSrc) {
        try {
            return extract(new ZipArchiveInputStream(open(zipPath)), zipPath, outFolder, deleteSrc);
        } catch (IOException e) {
            VLog.e(TAG, e);
            return false;
        }
    }

    private static InputStream open(String path) throws IOException {
        return new BufferedInputStream(new FileInputStream(path));
    }

    private static boolean extract(ArchiveInputStream in, String srcPath, String outFolder, boolean deleteSrc) {
        boolean any = false;
        try {
            File root = new File(outFolder).getCanonicalFile();
            ArchiveEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(root, entry.getName()).getCanonicalFile();
                // Entries that resolve outside outFolder are skipped without a log. The separator
                // suffix matters: with root /data/out, an entry resolving to /data/outx/a starts
                // with "/data/out" but not with "/data/out/", so it is skipped.
                if (!out.equals(root) && !out.getPath().startsWith(root.getPath() + File.separator)) {
                    continue;
                }
                any = true;
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created for every file, because an archive need not list a
                // directory entry before the files in it.
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int len;
                    // The archive stream returns -1 at the end of the current entry, so this loop
                    // copies only that entry's bytes.
                    while ((len = in.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    IoUtils.closeSilently(os);
                }
            }
        } catch (IOException e) {
            // An error mid-archive returns false and keeps both the files already written and the
            // source archive.
            VLog.e(TAG, srcPath + " " + e);
            return false;
        } finally {
            IoUtils.closeSilently(in);
        }
        // The source is deleted only when at least one entry was extracted. An archive with no
        // usable entries returns false and is kept. The result of delete is not checked.
        if (any && deleteSrc) {
            new File(srcPath).delete();
        }
        return any;
    }
}
