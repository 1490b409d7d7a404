package com.bririrex.app.sdk.utils.video.mc;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * Stand-in for the OpenGL output surface of the MediaCodec transcoder (a SurfaceTexture the
 * decoder renders into, drawn again onto the encoder's EGL surface): a renderer, which the host
 * here has no GL for. It hands the decoder a Surface to write to; awaiting and drawing a frame
 * do nothing.
 */
public class OutputSurface {
    private final SurfaceTexture texture = new SurfaceTexture(0);
    private final Surface surface = new Surface(texture);

    public Surface getSurface() {
        return surface;
    }

    public void awaitNewImage() {
    }

    public void drawImage() {
    }

    public void release() {
        surface.release();
        texture.release();
    }
}
