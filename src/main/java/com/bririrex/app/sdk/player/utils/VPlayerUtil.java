/*
 * Static helpers for the player: screen size in pixels with or without system bars, dip-to-pixel
 * rounding, grabbing a video frame or test thumbnail, and writing a Bitmap to a JPEG or PNG file.
 */
package com.bririrex.app.sdk.player.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.videolan.libvlc.Util;

/**
 * 描述:视频播放器工具类
 * 
 * 
 */
public class VPlayerUtil {
    private static String TAG = VPlayerUtil.class.getSimpleName();

    /**
     * 屏幕实际大小,包含虚拟键
     * 
     * @param context
     * @return
     */
    @SuppressLint("NewApi")
    public static DisplayMetrics getDisplaySize(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (Util.isJelly_Bean_Mr1OrLater()) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point outSize = new Point();
            display.getRealSize(outSize);
            outMetrics.widthPixels = outSize.x;
            outMetrics.heightPixels = outSize.y;
        } else {
            outMetrics = context.getResources().getDisplayMetrics();
        }
        return outMetrics;
    }

    /**
     * 获取屏幕尺寸大小，不包含虚拟键
     * 
     * @param context
     * @return
     */
    @SuppressLint("NewApi")
    public static DisplayMetrics getDisplaySizeNoHasVirtualKey(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (Util.isJelly_Bean_Mr1OrLater()) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);
            outMetrics.widthPixels = outSize.x;
            outMetrics.heightPixels = outSize.y;
        } else {
            outMetrics = context.getResources().getDisplayMetrics();
        }
        return outMetrics;
    }

    /**
     * dip转换为px
     * 
     * @param dipValue
     * @return
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5
        // + 0.5 = 5.0, so 5.
        return (int) (dipValue * scale + 0.5f);
    }

    @SuppressLint("NewApi")
    public static Bitmap getBitmapByTime(String path, long time) {
        Bitmap bmp = null;
        if (Util.isHoneycombOrLater()) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path.replace("file://", ""));
                bmp = retriever.getFrameAtTime(time);
            } finally {
                try {
                    // Released in finally so the native retriever is freed even when setDataSource
                    // throws.
                    retriever.release();
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
            }
        }
        return bmp;
    }

    @SuppressLint("NewApi")
    public static boolean isVideoThumbnailGet(String path) {
        boolean ret = true;
        Bitmap bitmap = null;
        try {
            bitmap = ThumbnailUtils.createVideoThumbnail(path.replace("file://", ""), MediaStore.Video.Thumbnails.MICRO_KIND);
            if (bitmap != null) {
                bitmap.recycle();
            } else {
                ret = false;
            }
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }
    
    /**
     * Writes JPEG at quality 100 and returns false for a null or recycled bitmap. The bitmap is
     * recycled in every case, even on success, so callers must not use it afterwards.
     */
    public static boolean saveBitmapToFile(Bitmap bmp, String path){
        boolean result = false;
        BufferedOutputStream bo = null;
        try {
            if (bmp != null && !bmp.isRecycled()) {
                File f = new File(path);
                bo = new BufferedOutputStream(new FileOutputStream(f));
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, bo);
                bo.flush();
                result = true;
            }
        } catch (Exception e) {
            result = false;
            VLog.e(TAG, e);
        } finally {
            if(bmp != null) {
                bmp.recycle();
            }
            IoUtils.closeSilently(bo);
        }
        return result;
    }
    /**
     * Same as saveBitmapToFile but writes PNG and leaves the bitmap unrecycled, so the caller
     * still owns it.
     */
    public static boolean saveBitmapToFilePng(Bitmap bmp, String path){
        boolean result = false;
        BufferedOutputStream bo = null;
        try {
            if (bmp != null && !bmp.isRecycled()) {
                File f = new File(path);
                bo = new BufferedOutputStream(new FileOutputStream(f));
                bmp.compress(Bitmap.CompressFormat.PNG, 100, bo);
                bo.flush();
                result = true;
            }
        } catch (Exception e) {
            result = false;
            VLog.e(TAG, e);
        } finally {
            IoUtils.closeSilently(bo);
        }
        return result;
    }
}
