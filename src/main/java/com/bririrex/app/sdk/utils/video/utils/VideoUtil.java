/*
 * Blends a cached bitmap overlay, in place, into a YUV 4:2:0 frame made of a luma plane followed
 * by interleaved U/V pairs. overlayFrame loads the bitmap's pixels into static fields only when
 * forceInit is set or the cache is not ready, then hands them to encodeYUV420SP, which
 * alpha-blends each pixel that isn't the transparent color. Every call shares these fields.
 * readUint32 is a separate big-endian reader.
 */
package com.bririrex.app.sdk.utils.video.utils;

import android.graphics.Bitmap;
import android.util.Log;

import com.bririrex.app.sdk.utils.VLog;

public class VideoUtil {
	private static int overlayWidth = 0;
	private static int overlayHeight = 0;
	private static int[] overlayArgb = null;
	/**
	 * Pixel value that is skipped when blending: opaque black for RGB_565 bitmaps, which have no
	 * alpha, otherwise 0. As an int, 0xff000000 is negative, so isOverlayReady fails for RGB_565
	 * and those pixels are reloaded on every call.
	 */
	private static int transparentColor;

	/* 是否pcm分离 */
	public static final boolean isPcmTrackRemove = true;

	/**
	 * @return Big Endian
	 */
	public static long readUint32(byte[] str, int offset) {
		long value = (long) (0);
		// The long mask keeps only bits 24 to 31 of the sign-extended shift, so the result stays
		// unsigned: bytes FF 00 00 01 give 4278190081. offset + 3 must be inside the array.
		value |= ((str[offset + 0] << 24) & 0xff000000L);
		value |= (long) ((str[offset + 1] << 16) & 0x00ff0000);
		value |= (long) ((str[offset + 2] << 8) & 0x0000ff00);
		value |= (long) ((str[offset + 3]) & 0x000000ff);
		return value;
	}

	public static void overlayFrame(byte[] yuv420sp, Bitmap overlay, boolean forceInit) {
		try {
			long s = System.currentTimeMillis();
			{
				if (forceInit || !isOverlayReady()) {
					transparentColor = overlay.getConfig() == Bitmap.Config.RGB_565 ? 0xff000000 : 0;
					overlayWidth = overlay.getWidth();
					overlayHeight = overlay.getHeight();
					try {
						if (overlayArgb == null || overlayArgb.length != overlayWidth * overlayHeight) {
							overlayArgb = new int[overlayWidth * overlayHeight];
						}
						overlay.getPixels(overlayArgb, 0, overlayWidth, 0, 0, overlayWidth, overlayHeight);
					} catch (OutOfMemoryError e) {
						System.gc();
						VLog.e("VideoUtil", "OutOfMemoryError");
						// Retries once after a gc. A second OutOfMemoryError is an Error, not an
						// Exception, so it also escapes the outer catch.
						if (overlayArgb == null || overlayArgb.length != overlayWidth * overlayHeight) {
							overlayArgb = new int[overlayWidth * overlayHeight];
						}
						overlay.getPixels(overlayArgb, 0, overlayWidth, 0, 0, overlayWidth, overlayHeight);
					} catch (Exception e) {
						VLog.e("VideoUtil", e);
					}
					Log.v("VideoUtil", "overlay.getConfig() = " + overlay.getConfig() + ", overlayWidth = " + overlayWidth
							+ ", overlayHeight = " + overlayHeight + ", overlayArgb.length = " + overlayArgb.length);
				}
			}
			long e = System.currentTimeMillis();
			Log.v("showFrame__1", " " + (e - s));
			// Blends the cached pixels, so a new overlay bitmap has no effect unless forceInit is
			// true.
			encodeYUV420SP(yuv420sp, overlayArgb, transparentColor, overlayWidth, overlayHeight);
			Log.v("showFrame__2", " " + (System.currentTimeMillis() - s));
		} catch (Exception ex) {
			VLog.e("VideoUtil", ex.toString());
		}
	}

	private static boolean isOverlayReady() {
		boolean res = transparentColor >= 0 && overlayWidth > 0 && overlayHeight > 0 && overlayArgb != null
				&& overlayArgb.length > 0;
		return res;
	}

	/**
	 * @param yuv420sp
	 *            output yuv420sp
	 * @param argb
	 *            input :all pixels
	 * @param transparent
	 *            the pixel value that is left out of the frame
	 */
	public static void encodeYUV420SP(byte[] yuv420sp, int[] argb, int transparent, int width, int height) {
		// The overlay's width and height drive the indexing, so they must equal the frame's, and
		// the array needs frameSize * 3 / 2 bytes.
		final int frameSize = width * height;
		int yIndex = 0;
		int uvIndex = frameSize;
		int index = 0;
		int count = 0;
		int drawCount = 0;
		int pixel;
		int A, R, G, B, Y, U, V;
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++, index++) {
				// Transparent pixels still advance both indexes, so later pixels stay in their
				// positions.
				if (argb[index] == transparent) {
					yIndex++;
					if (j % 2 == 0 && index % 2 == 0) {
						uvIndex++;
						uvIndex++;
					}
					drawCount++;
					continue;
				}

				pixel = argb[index];
				A = (pixel & 0xff000000) >>> 24;
				R = (pixel & 0x00FF0000) >> 16;
				G = (pixel & 0x0000FF00) >> 8;
				B = (pixel & 0x000000FF) >> 0;

				// well known RGB to YUV algorithm
				Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;

				// blend with the existing luma, weighted by the overlay's alpha
				Y = (((Y - 16) * A + ((yuv420sp[yIndex] & 0xff) - 16) * (255 - A)) >> 8) + 16;

				// For white at alpha 128 over luma 16, Y is 235 and blends to ((219 * 128) >> 8) +
				// 16 = 125.
				if (Y < 0) {
					Y = 0;
				} else if (Y > 255) {
					Y = 255;
				}

				yuv420sp[yIndex++] = (byte) Y;

				// Chroma is written once per 2x2 block, on even rows at even indexes. When the
				// width is even, that is the block's top-left pixel.
				if (j % 2 == 0 && index % 2 == 0) {
					U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
					V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

					// blend with the existing chroma, weighted by the overlay's alpha
					U = (((U - 128) * A + ((yuv420sp[uvIndex] & 0xff) - 128) * (255 - A)) >> 8) + 128;
					V = (((V - 128) * A + ((yuv420sp[uvIndex + 1] & 0xff) - 128) * (255 - A)) >> 8) + 128;

					if (U < 0) {
						U = 0;
					} else if (U > 255) {
						U = 255;
					}
					if (V < 0) {
						V = 0;
					} else if (V > 255) {
						V = 255;
					}

					yuv420sp[uvIndex++] = (byte) U;
					yuv420sp[uvIndex++] = (byte) V;
				}
				count++;
			}
		}

		Log.v("VideoUtil", "encodeYUV420SP frameSize = " + frameSize + ", yuv420sp.size = " + yuv420sp.length + ", encodeNum = "
				+ count + ", uncodeNum = " + drawCount);
	}
}
