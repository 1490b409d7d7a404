package com.bririrex.app.sdk.utils.video.mc;

import android.graphics.Bitmap;

/**
 * Stand-in for the OpenGL output surface of the transcoder that also draws an overlay picture
 * (watermark) over each frame: a renderer, see OutputSurface. The overlay is only kept.
 */
public class OutputSurfaceOverlay extends OutputSurface {
    private static Bitmap overlay;

    public static void setOverlayBitamp(Bitmap bitmap) {
        overlay = bitmap;
    }
}
