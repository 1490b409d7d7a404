/*
 * Each public call starts its own thread, compresses one bitmap or a list of files, and posts
 * success or fail through the MAIN handler. compress encodes at quality 100 and then drops by 10
 * while the result is over MAX_SIZE and the quality is above 10. It then writes the last encoding
 * to the target file.
 */
package com.quarero.newRetail.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * JPEG compression of pictures for upload, off the main thread: the quality steps down until the
 * picture fits MAX_SIZE. Results come back on the main thread.
 */
public class BitmapCompressUtil {
    /**
     * 200 × 1024 = 204800 bytes. A picture that is still larger at quality 10 is written anyway.
     */
    private static final int MAX_SIZE = 200 * 1024;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * success(String) answers compressBmpToFile. success() answers compressMultiBmpToFile, which
     * fills the caller's list instead of returning a path.
     */
    public interface CallBack {
        void success(String filePath);

        void success();

        void fail(String error);
    }

    public static void compressBmpToFile(Bitmap bitmap, File file, CallBack callBack) {
        new Thread(() -> {
            try {
                compress(bitmap, file);
                MAIN.post(() -> callBack.success(file.getAbsolutePath()));
            } catch (Exception e) {
                MAIN.post(() -> callBack.fail(String.valueOf(e.getMessage())));
            }
        }).start();
    }

    /**
     * Compresses each picture into the picture cache and adds the new paths to result, in order.
     */
    public static void compressMultiBmpToFile(List<String> paths, List<String> result, CallBack callBack) {
        new Thread(() -> {
            try {
                // The first failing picture stops the loop and reports fail; paths already
                // compressed stay in result.
                for (String path : paths) {
                    // The file name comes from System.nanoTime, read after the previous picture
                    // has been written.
                    File file = new File(CacheUtils.getImageCompressCache(), System.nanoTime() + ".jpg");
                    // decodeFile returns null for a path it cannot read, and compress turns that
                    // into an IOException.
                    compress(BitmapFactory.decodeFile(path), file);
                    result.add(file.getAbsolutePath());
                }
                MAIN.post(callBack::success);
            } catch (Exception e) {
                MAIN.post(() -> callBack.fail(String.valueOf(e.getMessage())));
            }
        }).start();
    }

    private static void compress(Bitmap bitmap, File file) throws IOException {
        if (bitmap == null) {
            throw new IOException("not a picture");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // E.g. 500 KB at 100, then 300 KB at 90, then 180 KB at 80: the loop stops and quality 80
        // is written.
        while (out.size() > MAX_SIZE && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Only the bytes of the last encoding reach the file, since out is reset before each
            // new attempt.
            out.writeTo(fos);
        }
    }
}
