package com.faceunity.pta_art.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in (FaceUnity's PTA avatar app, not served by any registry): the file helpers the avatar
 * and voice screens call.
 */
public class FileUtil {

    /** The part of s after the last separator ("a/b/c.zip", "/" gives "c.zip"); "" for null. */
    public static String getEndString(String s, String separator) {
        if (s == null) return "";
        int i = s.lastIndexOf(separator);
        return i < 0 ? s : s.substring(i + separator.length());
    }

    public static boolean renameFile(String from, String to) {
        if (from == null || to == null) return false;
        File dst = new File(to);
        if (dst.exists()) dst.delete();
        return new File(from).renameTo(dst);
    }

    /** Makes the folder (a path ending with the separator) or the parent folder of a file. */
    public static void createFile(String path) {
        File f = new File(path);
        if (path.endsWith(File.separator)) {
            f.mkdirs();
        } else if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
    }

    public static boolean isExistFile(String path) {
        return path != null && new File(path).isFile();
    }

    /** A folder that holds at least one file or folder. */
    public static boolean isExistFileAndHaveFile(String path) {
        if (path == null) return false;
        String[] list = new File(path).list();
        return list != null && list.length > 0;
    }

    public static void deleteFile(String path) {
        if (path != null) new File(path).delete();
    }

    public static void deleteDirAndFile(String path) {
        if (path != null) deleteAll(new File(path));
    }

    private static void deleteAll(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) deleteAll(c);
        }
        f.delete();
    }

    public static boolean copyFileTo(File from, File to) throws IOException {
        if (!from.isFile()) return false;
        if (to.getParentFile() != null) to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
        return true;
    }

    public static void byteToFile(byte[] data, String path) {
        createFile(path);
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readTextFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            byte[] buf = new byte[(int) new File(path).length()];
            int off = 0, n;
            while (off < buf.length && (n = in.read(buf, off, buf.length - off)) > 0) off += n;
            return new String(buf, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static boolean saveBitmapToFile(String path, Bitmap bitmap) {
        createFile(path);
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The file behind a picked file's uri: a file uri's path, or the media store's data column. */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                return c.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
