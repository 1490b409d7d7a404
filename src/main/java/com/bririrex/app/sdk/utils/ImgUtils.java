package com.bririrex.app.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImgUtils {
    private static final String TAG = "ImgUtils";

    public static Bitmap getImageThumbnail(String path, int width, int height) {
        return getImageThumbnail(path, width, height, true);
    }

    /**
     * Decodes the image scaled down to about width x height; isCrop keeps the aspect by cutting
     * the centre, otherwise the whole picture is stretched to the size.
     */
    public static Bitmap getImageThumbnail(String path, int width, int height, boolean isCrop) {
        if (path == null || width <= 0 || height <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This reads only the bounds, not the pixels. If the file cannot be read, outWidth is -1,
        // the loop below does not run and sample stays 1.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Finds the largest power of two that keeps both sides at least the target. For 4000x3000
        // to 500x500 the sample is 4, which decodes 1000x750.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        if (!isCrop) {
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        // The larger of the two ratios makes both sides cover the target. For 1000x750 to 500x500
        // the scale is 0.667, giving 667x500, cut from x=83.
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        // Math.max keeps rounding from going below the target, so the crop below stays inside the
        // bitmap.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(width, Math.round(bitmap.getWidth() * scale)),
                Math.max(height, Math.round(bitmap.getHeight() * scale)), true);
        return Bitmap.createBitmap(scaled, (scaled.getWidth() - width) / 2, (scaled.getHeight() - height) / 2, width, height);
    }

    public static Bitmap getImageFromLocal(String path) {
        return path == null || !new File(path).exists() ? null : BitmapFactory.decodeFile(path);
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            FileUtils.createIfNoExists(FileUtils.getFileUrlNoName(path) + "/");
            out = new FileOutputStream(path);
            boolean png = path.toLowerCase().endsWith(".png");
            // Quality 90 applies to JPEG only, because PNG ignores quality. Any extension other
            // than .png is written as JPEG.
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            VLog.e(TAG, e);
            return false;
        } finally {
            IoUtils.closeSilently(out);
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // This returns the drawable's own bitmap, so recycling it affects the drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1, and it is clamped to 1 so createBitmap
        // does not throw.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
