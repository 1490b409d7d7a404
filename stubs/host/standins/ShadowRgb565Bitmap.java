package standins;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLegacyBitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the platform's pixel copy into a Bitmap (taken in by a test's @Config): Robolectric's
 * bitmaps only copy 4-byte pixels from a buffer, and its native graphics do not run on every
 * host, while the live view's software decoder hands its frames over as RGB565. This copies
 * such a frame (2 bytes a pixel, little endian) into the bitmap's pixels; other configs are
 * Robolectric's own.
 */
@Implements(Bitmap.class)
public class ShadowRgb565Bitmap extends ShadowLegacyBitmap {
    @RealObject
    private Bitmap bitmap;

    @Override
    @Implementation
    protected void copyPixelsFromBuffer(Buffer dst) {
        if (bitmap.getConfig() != Bitmap.Config.RGB_565 || !(dst instanceof ByteBuffer)) {
            super.copyPixelsFromBuffer(dst);
            return;
        }
        // The duplicate leaves the caller's buffer position where it was. Android advances it past
        // the copied pixels.
        ByteBuffer in = ((ByteBuffer) dst).duplicate().order(ByteOrder.LITTLE_ENDIAN);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] colors = new int[w * h];
        for (int i = 0; i < colors.length; i++) {
            int px = in.getShort() & 0xffff;
            colors[i] = Color.rgb((px >> 11) * 255 / 31, (px >> 5 & 0x3f) * 255 / 63, (px & 0x1f) * 255 / 31);
        }
        bitmap.setPixels(colors, 0, w, 0, 0, w, h);
    }
}
