package com.quarero.newRetail.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.widget.ImageView;

import com.quarero.app.common.BaseApp;
import com.quarero.app.common.utils.EncryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.Locale;

public class FileUtil {

    public static boolean isExternalStorageWritable() {
        // Only MEDIA_MOUNTED counts; a read-only mount is not writable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Lower-case hex MD5 of the text, used as a cache key. */
    public static String MD5(String text) {
        // Locale.ROOT keeps the key the same whatever the device locale.
        return EncryptUtils.encryptMD5ToString(text).toLowerCase(Locale.ROOT);
    }

    /** The file of that name in the app's cache folder (the one CacheMananger writes). */
    public static String getCacheFilePath(String fileName) {
        // The fallback is the files folder, unlike CacheUtils. A file written while storage is
        // mounted is not found here once it is not.
        File dir = isExternalStorageWritable() ? BaseApp.getInstance().getExternalCacheDir() : BaseApp.getInstance().getFilesDir();
        return new File(dir, fileName).getAbsolutePath();
    }

    /** The file's bytes as Base64 (no line breaks); null when it cannot be read. */
    public static String encodeBase64File(String path) {
        try {
            // The whole file is read into memory. Base64 adds a third: a 3 MB file gives a 4 MB
            // string.
            return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static String file2Base64(String path) {
        return encodeBase64File(path);
    }

    /** The picture as a JPEG of at most maxBytes (quality lowered step by step), in Base64. */
    public static String encodeBase64Image(String path, long maxBytes) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        // Tries 100, 90, …, 10: at most ten encodings. It stops after 10 even if still above
        // maxBytes.
        do {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > maxBytes && quality > 0);
        // maxBytes bounds the JPEG. The Base64 text is about 4/3 of it.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Shows a small copy of the picture (about 200 px) in the view. */
    public static void showThum(ImageView view, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Sampling by the shorter side: 4000×3000 gives 15. The decoder uses a power of two, so 8,
        // and the short side is 375 px. An unreadable file gives 1, and the view is cleared by the
        // null bitmap.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 200);
        options.inJustDecodeBounds = false;
        view.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    /** True when every field of the object (static ones aside) is null. */
    public static boolean isAllFieldNull(Object object) {
        // Only the class's own fields count, not inherited ones. A primitive field is boxed, never
        // null, so any primitive field makes the answer false.
        for (Field field : object.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // Needed to read private fields.
            field.setAccessible(true);
            try {
                if (field.get(object) != null) {
                    return false;
                }
            } catch (IllegalAccessException e) {
                return false;
            }
        }
        return true;
    }
}
