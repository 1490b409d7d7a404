package com.quarero.newRetail.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns photos upright by the rotation their EXIF data records.
 */
public class PhotoBitmapUtils {

    /**
     * The clockwise rotation in degrees (0, 90, 180 or 270); 0 when the file has no EXIF data.
     */
    public static int readPictureDegree(String path) {
        try {
            // A file without the tag reads as ORIENTATION_NORMAL, which gives 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored orientations also give 0; nothing is flipped.
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Writes an upright copy of the photo into the picture cache and returns its path; returns the
     * given path when the photo is upright or cannot be read.
     */
    public static String amendRotatePhoto(String originPath, Context context) {
        int degree = readPictureDegree(originPath);
        // The full bitmap is decoded even when the photo turns out upright.
        Bitmap bitmap = BitmapFactory.decodeFile(originPath);
        if (degree == 0 || bitmap == null) {
            return originPath;
        }
        Matrix matrix = new Matrix();
        // A positive angle turns clockwise, as the EXIF value means.
        matrix.postRotate(degree);
        // Width and height swap for 90 and 270. filter=true smooths the result.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        File file = new File(CacheUtils.getImageCompressCache(), "rotate_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100, so the file is not made smaller. EXIF is not copied, so the new file
            // carries no orientation and is not turned twice.
            rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return originPath;
        }
    }
}
