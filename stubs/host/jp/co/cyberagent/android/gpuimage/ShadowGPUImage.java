package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for GPUImage's off-screen renderer (EGL/OpenGL ES 2 and its native library, which the
 * host has not): drawing a picture through a filter gives an unchanged copy of the picture, and
 * the filter it was drawn with is kept for the run to see. Registered in robolectric.properties.
 */
@Implements(value = GPUImage.class, isInAndroidSdk = false)
public class ShadowGPUImage {
    private static GPUImageFilter lastFilter;
    private GPUImageFilter filter;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return getBitmapWithFilterApplied(bitmap, false);
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle) {
        lastFilter = filter;
        // Returns the picture unchanged, unlike GPUImage, which draws it through the filter.
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        if (recycle) {
            bitmap.recycle();
        }
        return out;
    }

    /** The filter of the last picture drawn. */
    public static GPUImageFilter getLastFilter() {
        return lastFilter;
    }
}
