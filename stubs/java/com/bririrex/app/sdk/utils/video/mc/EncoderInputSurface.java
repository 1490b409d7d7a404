package com.bririrex.app.sdk.utils.video.mc;

import android.view.Surface;

/**
 * Stand-in for the EGL window surface on the encoder's input Surface of the MediaCodec
 * transcoder: a renderer, which the host here has no EGL for. Making it current and swapping
 * buffers do nothing.
 */
public class EncoderInputSurface {
    private final Surface surface;
    private long presentationTimeNs;

    public EncoderInputSurface(Surface surface) {
        this.surface = surface;
    }

    public void makeCurrent() {
    }

    public void setPresentationTime(long nsecs) {
        presentationTimeNs = nsecs;
    }

    public boolean swapBuffers() {
        return true;
    }

    public void release() {
        surface.release();
    }
}
