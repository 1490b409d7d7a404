package com.bririrex.app.sdk.utils.decoder;

/**
 * Stand-in for the native RTSP client and decoder of the live view (part of the SDK's native
 * video library, not in the tree). Without it no stream can be opened: decode ends at once with
 * an error, and there is never a frame to show.
 */
public class RtspDecoderHandle {
    public boolean isInited = false;
    public boolean isNeedDropImage = false;
    public boolean isStartDecoder = false;
    public int refrshBitmapSlowNum = 0;
    public int validCacheBitmapNum = 0;
    private IDecoderListener listener;
    private String rtspUrl;

    public void init() {
        isInited = true;
    }

    public void setDecoderListener(IDecoderListener listener) {
        this.listener = listener;
    }

    public void setRtspUrl(String url) {
        this.rtspUrl = url;
    }

    public void decode() {
        decodeEnd(-1);
    }

    public void decodeEnd(int reason) {
        isStartDecoder = false;
        if (listener != null) {
            listener.decodeEnd(reason);
        }
    }

    public CacheBitmap getShowCacheBitmap() {
        return null;
    }

    public void resetBitmapBuff() {
        validCacheBitmapNum = 0;
    }
}
