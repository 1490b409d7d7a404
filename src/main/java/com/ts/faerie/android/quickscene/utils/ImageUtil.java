/*
 * Saves bitmaps as JPEG at quality 100, reads a photo's EXIF orientation as degrees, rotates
 * bitmaps, resolves a content or file Uri to a filesystem path and creates directories. The degree
 * returned by readPictureDegree is in the form rotateImageView takes. saveImgToDisk writes into
 * DEFAULT_FILE_PATH, which makeRootDirectory can create first, while saveBitmapFile takes a full
 * path.
 */
package com.ts.faerie.android.quickscene.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 实现图片保存、选择
 * <p>
 */
public class ImageUtil {
    /**
     * 图片保存的默认目录
     */
    public static final String DEFAULT_FILE_PATH = Environment.getExternalStorageDirectory() + "/.QuickScene/img";
    private static final int PICTURE_QUALITY = 100;

    public static final int PICTURE_DEGREE_0 = 0;
    public static final int PICTURE_DEGREE_90 = 90;
    public static final int PICTURE_DEGREE_180 = 180;
    public static final int PICTURE_DEGREE_270 = 270;

    /**
     * 保存图片到磁盘
     *
     * @param imageName 保存的文件的名称
     * @param bmp       保存的图片
     * @return 1 表示保存成功，0 表示失败
     */
    public static int saveImgToDisk(String imageName, Bitmap bmp) {
        int result = 0;
        // The file is created inside DEFAULT_FILE_PATH, so that directory must exist; otherwise
        // opening the stream throws FileNotFoundException, an IOException, and the method returns
        // 0.
        File file = new File(DEFAULT_FILE_PATH, imageName);
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, PICTURE_QUALITY, outStream);
            outStream.flush();
            // result becomes 1 only once the stream has opened and compress and flush have
            // returned without throwing.
            result = 1;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outStream != null)
                    outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 根据图片的路径，获取图片的旋转的角度
     *
     * @param path 图片的路径
     * @return 图片的旋转的角度
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are mapped; normal, unknown and mirrored orientations
            // leave degree at 0, as does an IOException while reading the file.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = PICTURE_DEGREE_90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = PICTURE_DEGREE_180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = PICTURE_DEGREE_270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 按指定角度旋转图片
     *
     * @param degrees 图片的旋转的角度
     * @param bitmap  图片的bitmap
     * @return 修改后图片的bitmap
     */
    public static Bitmap rotateImageView(int degrees, Bitmap bitmap) {
        Bitmap resultBitmap = null;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        // createBitmap with a matrix returns a new bitmap sized to the rotated bounds, so 90 or
        // 270 swaps the sides, turning 400x300 into 300x400; filter true smooths the result.
        resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        return resultBitmap;
    }

    public static File saveBitmapFile(Bitmap bitmap, String filePath) {
        File file = new File(filePath);//将要保存图片的路径
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, PICTURE_QUALITY, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null)
                    bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The File is returned whether or not the write succeeded; a failure shows only as a
        // printed stack trace.
        return file;
    }

    public static String getRealFilePath(Context context, Uri contentUri) {
        if (null == contentUri) {
            return null;
        }
        String filePath;
        String scheme = contentUri.getScheme();
        // A Uri without a scheme is treated like a file Uri, and its path is used directly.
        if (scheme == null) {
            filePath = contentUri.getPath();
        } else if ("file".equals(scheme)) {
            filePath = contentUri.getPath();
        } else if ("content".equals(scheme)) {
            // For content Uris the path comes from the MediaStore DATA column of the first row; a
            // null cursor, no row or a missing column yields null.
            Cursor cursor = context.getContentResolver().query(contentUri,
                    new String[]{MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        filePath = cursor.getString(index);
                    } else {
                        filePath = null;
                    }
                } else {
                    filePath = null;
                }
                cursor.close();
            } else {
                filePath = null;
            }
        } else {
            // Any other scheme, such as http, returns null.
            filePath = null;
        }
        return filePath;
    }

    /**
     * 创建目录
     *
     * @param dirPath 目录路径
     */
    public static void makeRootDirectory(String dirPath) {
        try {
            // new File throws NullPointerException for a null dirPath, and the catch below logs it
            // instead of propagating it.
            File file = new File(dirPath);
            if (!file.exists()) {
                // mkdirs also creates any missing parents, so a nested path works in one call.
                file.mkdirs();
            }
        } catch (NullPointerException e) {
            LogUtils.error(e.toString());
        }
    }
}
