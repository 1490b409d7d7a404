/*
 * Caches scaled-down local images in memory and stores JSON snapshots of objects as files.
 * getBitmap looks up an LruCache keyed by the MD5 of the path. On a miss, getThumb decodes a
 * roughly 198-pixel thumbnail, corrects EXIF rotation, and caches the result behind a
 * SoftReference. The static loadData, getData and clearData methods write, read and delete named
 * files in one cache directory chosen at class load. All three operate on that shared directory,
 * so the same file name refers to the same file across them.
 */
package com.quarero.newRetail.mananger;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.quarero.newRetail.application.TimaApplication;
import com.quarero.newRetail.utils.FileUtil;
import com.quarero.newRetail.utils.GsonUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.SoftReference;

/**
 * Description:缓存数据管理类
 */
public class CacheMananger {


    /**
     * Eagerly created singleton; the constructor is private, so getInstance is the only way in.
     */
    private static final CacheMananger ourInstance = new CacheMananger();

    //内存图片缓存，最多 1024 * 1024 * 4 条
    private LruCache<String, SoftReference<Bitmap>> mImageCache = new LruCache<>(1024 * 1024 * 4);

    /**
     * Chosen once, when the class loads: the app's internal files directory if external storage
     * isn't writable, otherwise the external cache directory. Later changes in storage state are
     * not picked up.
     */
    private static File cacheDir =!FileUtil.isExternalStorageWritable()?TimaApplication.getInstance().getFilesDir()
            : TimaApplication.getInstance().getExternalCacheDir();

    public static CacheMananger getInstance() {

        return ourInstance;
    }

    private CacheMananger() {
    }

    /**
     * 通过url网址把图片编码，保存为图片 SoftReference 对象
     *
     * @param url
     * @return bitmap --- 压缩图片
     */
    public Bitmap getBitmap(String url) {
        // The argument is used as a file path (getThumb passes it to BitmapFactory.decodeFile),
        // and its MD5 is the cache key.
        SoftReference<Bitmap> value = mImageCache.get(FileUtil.MD5(url));
        Bitmap result = null;
        if (value != null) {

            result = value.get();

            // 由于图片内存被释放，需要从SD卡获缓存的取图片数据
            if (result == null) {
                // When the soft reference has been cleared, the image is decoded again. The fresh
                // bitmap is not stored back, so the emptied entry stays in the cache.
                result = getThumb(url);
            }
            Log.d("RequestCreator:", "内存中有图片显示");
        } else {

            result = getThumb(url);
            // Only successful decodes are cached; a null result is returned without leaving an
            // entry.
            if (result != null) {
                mImageCache.put(FileUtil.MD5(url), new SoftReference<>(result));
            }
        }

        return result;
    }

    /**
     * 获取指定url的bitmap数据 --- 把压缩图片资源返回
     *
     * @param url
     * @return
     */
    private Bitmap getThumb(String url) {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only decode: it fills outWidth and outHeight without allocating pixels. The sizes
        // stay 0 when the file can't be decoded.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, opts);

        // 获取到这个图片的原始宽度和高度
        int picWidth = opts.outWidth;
        int picHeight = opts.outHeight;

        //原图宽高为0 代表加载失败
        if (picWidth == 0 || picHeight == 0) {
            return null;
        }

        // 指定压缩的宽度,计算图片缩放比例
        int destWidth = 198;
        int destHeight = 198;

        //压缩率 压缩率一样 或都大于设置的 压缩大小
        int scale = 1;
        //按长边等比缩放目标尺寸
        if (picWidth > picHeight) {
            // The target box keeps the source aspect ratio on the short side. For example, a
            // 4000x3000 image gives destHeight = 198*3000/4000 = 148 with integer division.
            destHeight = destWidth * picHeight / picWidth;
        } else {
            destWidth = destHeight * picWidth / picHeight;
        }
        if (picHeight > destHeight || picWidth > destWidth) {
            //一边超出范围
            int heightRatio = picHeight / 2;
            int widthRatio = picWidth / 2;
            // Scale doubles while both half-dimensions divided by scale still exceed the target,
            // so it is always a power of two. For 4000x3000 (halves 2000 and 1500) the loop runs
            // 1, 2, 4, 8, 16 and stops when 1500/16 = 93 is no longer above 148. The decoded image
            // is then about 250x187.
            while ((heightRatio / scale) > destHeight && (widthRatio / scale) > destWidth) {
                scale *= 2;
            }
        }
        Matrix matrix;
        try {
            opts.inSampleSize = scale;
            opts.inJustDecodeBounds = false;
            // The matrix carries only rotation; all size reduction comes from inSampleSize in the
            // decode below.
            matrix = new Matrix();

            Bitmap resourse = BitmapFactory.decodeFile(url, opts);
            // 设置旋转角度
            ExifInterface exif = new ExifInterface(url);
            // Only 90, 180 and 270 degree orientations are rotated; mirrored tags keep the
            // identity matrix.
            int tag = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (tag) {
                case ExifInterface.ORIENTATION_ROTATE_90:// 顺时针旋转90度
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:// 顺时针旋转180度
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:// 顺时针旋转270度
                    matrix.postRotate(270);
                    break;
                default:
                    break;
            }

            // 创建新的bitmap，其内容是对原始bitmap的缩放后的图
            return Bitmap.createBitmap(resourse, 0, 0, resourse.getWidth(), resourse.getHeight(), matrix, true);

        } catch (IOException e) {
            // Reached when ExifInterface can't read the file; no bitmap is returned even if the
            // decode itself worked.
            return null;
        }

    }

    /**
     * 将数据转为 JSON 保存到缓存文件
     */
    public static void loadData(Object data,String fileName) {
        File cacheFile = new File(cacheDir,fileName);
        // The object is serialized with Gson. An empty result returns early and leaves any earlier
        // file untouched.
        String saveData = GsonUtil.toJson(data);
        if (TextUtils.isEmpty(saveData)) {
            return;
        }
        BufferedWriter bw = null;
        try {
            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }
            // Append is false, so each save replaces the whole file rather than adding to it.
            bw = new BufferedWriter(new FileWriter(cacheFile, false));
            bw.write(saveData);
        } catch (Exception e) {
        } finally {
            // Flushing and closing happen in finally so the writer is released even after a failed
            // write.
            if (bw != null) {
                try {
                    bw.flush();
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 清除用户数据
     */
    public static void clearData(String fileName) {
        File cacheFile = new File(cacheDir,fileName);
        // The result of delete is ignored; a missing file is not an error.
        cacheFile.delete();
    }



    /**
     * 获取配置文件数据
     */
    public static String getData(String fileName) {
        File cacheFile = new File(cacheDir,fileName);
        StringBuilder info = new StringBuilder();
        if (cacheFile.exists()) {
            try {
                BufferedReader br = new BufferedReader(new FileReader(cacheFile));
                String line = null;
                // readLine drops line terminators, so multi-line content comes back joined into
                // one line. A missing file yields an empty string.
                while ((line = br.readLine()) != null) {
                    info.append(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info.toString();
    }
}
