package com.faceunity.pta_art.constant;

import android.content.Context;

/**
 * Stand-in (FaceUnity's PTA avatar app): the colour tables (r, g, b[, intensity]) the editor picks
 * colours from; init() fills them once.
 */
public class ColorConstant {
    public static double[][] skin_color;
    public static double[][] lip_color;
    public static double[][] iris_color;
    public static double[][] hair_color;
    public static double[][] beard_color;
    public static double[][] glass_color;
    public static double[][] glass_frame_color;
    public static double[][] hat_color;
    public static double[][] makeup_color;

    static {
        init(null);
    }

    public static void init(Context context) {
        skin_color = new double[][]{{255, 224, 196}, {241, 194, 160}, {224, 172, 130}, {198, 140, 100}, {141, 85, 54}};
        lip_color = new double[][]{{200, 80, 90, 60}, {220, 40, 60, 70}, {170, 60, 90, 60}, {230, 120, 120, 50}};
        iris_color = new double[][]{{60, 40, 30}, {40, 70, 120}, {50, 110, 60}, {20, 20, 20}};
        hair_color = new double[][]{{20, 20, 20}, {90, 60, 40}, {160, 120, 70}, {200, 60, 40}, {230, 210, 160}};
        beard_color = new double[][]{{20, 20, 20}, {90, 60, 40}, {160, 120, 70}};
        glass_color = new double[][]{{0, 0, 0}, {80, 50, 30}, {40, 60, 120}};
        glass_frame_color = new double[][]{{0, 0, 0}, {200, 170, 60}, {180, 180, 190}};
        hat_color = new double[][]{{30, 30, 30}, {200, 40, 40}, {40, 80, 200}, {240, 240, 240}};
        makeup_color = new double[][]{{30, 20, 20, 80}, {110, 60, 40, 60}, {150, 60, 120, 60}, {60, 90, 160, 60}};
    }
}
