package com.bririrex.app.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * Drawables of the screens, and the video thumbnails Glide draws when the SDK's own decoders
 * cannot.
 */
public class DrawableUtils {
    private static final String TAG = "DrawableUtils";

    /** Writes a frame of the local video to thumbPath (PNG or JPEG by its name); runs on the main thread */
    public static void getVideoThumbByGlide(Context context, final VVideo video, final String thumbPath) {
        // Glide loads in the background, so this returns before the file is written. The caller
        // cannot expect the file right away.
        Glide.with(context).asBitmap().load(new File(video.localUrl)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // The outcome of the save is only logged. A failed save leaves no file and gives
                // the caller no error.
                VLog.v(TAG, "thumb of " + video.localUrl + " saved: " + ImgUtils.saveBitmapToFile(bitmap, thumbPath));
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                VLog.v(TAG, "no thumb of " + video.localUrl);
            }

            // The bitmap is only saved, never kept, so there is nothing to release.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /** Puts the drawable resId on the left of the text view's text, its other drawables removed */
    public static void updateLeftDrawable(Context context, TextView view, int resId) {
        // The drawable is drawn at its own size.
        view.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(resId), null, null, null);
    }

    /** Takes every drawable off the text view, so only its text shows */
    public static void updateNonDrawable(Context context, TextView view) {
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }
}
