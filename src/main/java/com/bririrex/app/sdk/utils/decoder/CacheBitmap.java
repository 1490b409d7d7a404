package com.bririrex.app.sdk.utils.decoder;

import android.graphics.Bitmap;

/**
 * One decoded frame in the decoder's ring of bitmaps: isFree when it may be decoded into, dts
 * orders the frames for showing.
 */
public class CacheBitmap {
    public Bitmap bitmap;
    public long dts;
    public boolean isFree = true;
}
