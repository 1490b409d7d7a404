/*
 * Compresses a bitmap into memory and hands the bytes back as a stream; a null bitmap gives null.
 */
package com.quarero.app.common.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ImageUtils {

    public static InputStream bitmap2InputStream(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 is the highest; lossless formats such as PNG ignore it.
        bitmap.compress(format, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }
}
