/*
 * Unpacks and packs folders with the JDK zip streams. Both directions share copy, and zip walks
 * the tree through the recursive add.
 */
package com.quarero.me.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zips an avatar folder for upload and unpacks a downloaded avatar zip.
 */
public class ZipUtils {

    /** Unpacks the zip into outDir (entries keep their folders); an entry leading outside is refused. */
    public static void UnZipFolder(String zipPath, String outDir) throws Exception {
        File out = new File(outDir);
        // The separator is appended so a sibling folder is refused too: for out "/d/a", the entry
        // "../ab/x" resolves to "/d/ab/x", which does not start with "/d/a/".
        String base = out.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File f = new File(out, entry.getName());
                if (!f.getCanonicalPath().startsWith(base)) {
                    throw new IOException("zip entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                // Entries may come without their folder entries, so the parents are made here.
                f.getParentFile().mkdirs();
                try (OutputStream o = new FileOutputStream(f)) {
                    // The ZipInputStream reads to the end of the current entry only, so copy stops
                    // there.
                    copy(in, o);
                }
            }
        }
    }

    /** Zips the files below srcDir, named relative to it, into zipPath. */
    public static void zip(String srcDir, String zipPath) throws Exception {
        File src = new File(srcDir);
        if (!src.isDirectory()) throw new IOException("no folder " + srcDir);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            add(out, src, "");
        }
    }

    private static void add(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                // Names use "/" as the zip format requires. Folders get no entries of their own,
                // so an empty folder leaves nothing in the zip.
                add(out, f, prefix + f.getName() + "/");
            } else {
                out.putNextEntry(new ZipEntry(prefix + f.getName()));
                try (InputStream in = new FileInputStream(f)) {
                    copy(in, out);
                }
                out.closeEntry();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
    }
}
