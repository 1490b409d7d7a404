package com.faceunity.pta_helper.pic;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Stand-in for FaceUnity's GL picture reader (reads a rendered texture back into a bitmap, a
 * renderer's part): the renderer stand-in draws nothing, so the picture is the frame's size in
 * one plain colour.
 */
public class PictureEncoder {

    public interface OnEncoderPictureListener {
        void onEncoderPictureListener(Bitmap bm);
    }

    public static void encoderPicture(int texId, float[] texMatrix, float[] mvpMatrix, int width, int height, OnEncoderPictureListener listener) {
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.rgb(0xCC, 0xD8, 0xE8));
        if (listener != null) listener.onEncoderPictureListener(bm);
    }
}
