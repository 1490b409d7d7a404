/*
 * Recolours a picture on the GPU through GPUImage: the fragment shader turns each pixel into hue,
 * saturation and lightness, blends the amounts of the eight ranges by how near the pixel's hue
 * lies to each range's centre, applies them and turns the result back to RGB. The Java side keeps
 * 24 amounts in three arrays of eight, one slot per range. A setter changes one slot and uploads
 * that whole array, and onInitialized uploads all three, so amounts set before the program is
 * ready are not lost.
 */
package com.bririrex.app.ui.util.filter.single;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * HSL 调整: hue, saturation and luminance of eight colour ranges (red, orange, yellow, green,
 * aqua, blue, purple, magenta), each amount -100 to 100, 0 leaving the range as it is. A pixel
 * takes the amounts of the ranges its hue lies near, weighted by the distance; 100 turns the hue
 * by 30 degrees, doubles the saturation or lifts the luminance by half.
 */
public class VHslFilter extends GPUImageFilter {
    /**
     * Range centres in degrees follow slots 0 to 7. Each centre within 45 degrees of the pixel's
     * hue, measured the short way round the circle, weighs 1 minus distance over 45, and the
     * amounts are averaged by these weights. At hue 30 the orange centre weighs 1 and red and
     * yellow weigh 1/3 each, so orange hue 100 alone averages to 100 / (5/3) = 60 and turns the
     * hue 18 degrees. The hue wraps with fract, while saturation and lightness are clamped to
     * 0..1. The lightness step is scaled by the saturation, so grey pixels (hue 0, saturation 0)
     * come out unchanged.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float hueAdj[8];\n" +
            "uniform float satAdj[8];\n" +
            "uniform float lumAdj[8];\n" +
            "float center(int i) {\n" +
            "    if (i == 0) return 0.0;\n" +
            "    if (i == 1) return 30.0;\n" +
            "    if (i == 2) return 60.0;\n" +
            "    if (i == 3) return 120.0;\n" +
            "    if (i == 4) return 180.0;\n" +
            "    if (i == 5) return 240.0;\n" +
            "    if (i == 6) return 270.0;\n" +
            "    return 300.0;\n" +
            "}\n" +
            "vec3 rgb2hsl(vec3 c) {\n" +
            "    float mx = max(c.r, max(c.g, c.b));\n" +
            "    float mn = min(c.r, min(c.g, c.b));\n" +
            "    float l = (mx + mn) / 2.0;\n" +
            "    float d = mx - mn;\n" +
            "    if (d <= 0.0) return vec3(0.0, 0.0, l);\n" +
            "    float s = l > 0.5 ? d / (2.0 - mx - mn) : d / (mx + mn);\n" +
            "    float h;\n" +
            "    if (mx == c.r) h = (c.g - c.b) / d + (c.g < c.b ? 6.0 : 0.0);\n" +
            "    else if (mx == c.g) h = (c.b - c.r) / d + 2.0;\n" +
            "    else h = (c.r - c.g) / d + 4.0;\n" +
            "    return vec3(h / 6.0, s, l);\n" +
            "}\n" +
            "float hue2rgb(float p, float q, float t) {\n" +
            "    t = fract(t);\n" +
            "    if (t < 1.0 / 6.0) return p + (q - p) * 6.0 * t;\n" +
            "    if (t < 0.5) return q;\n" +
            "    if (t < 2.0 / 3.0) return p + (q - p) * (2.0 / 3.0 - t) * 6.0;\n" +
            "    return p;\n" +
            "}\n" +
            "vec3 hsl2rgb(vec3 hsl) {\n" +
            "    if (hsl.y <= 0.0) return vec3(hsl.z);\n" +
            "    float q = hsl.z < 0.5 ? hsl.z * (1.0 + hsl.y) : hsl.z + hsl.y - hsl.z * hsl.y;\n" +
            "    float p = 2.0 * hsl.z - q;\n" +
            "    return vec3(hue2rgb(p, q, hsl.x + 1.0 / 3.0), hue2rgb(p, q, hsl.x), hue2rgb(p, q, hsl.x - 1.0 / 3.0));\n" +
            "}\n" +
            "void main() {\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 hsl = rgb2hsl(color.rgb);\n" +
            "    float h = hsl.x * 360.0;\n" +
            "    float dh = 0.0; float ds = 0.0; float dl = 0.0; float wsum = 0.0;\n" +
            "    for (int i = 0; i < 8; i++) {\n" +
            "        float d = abs(h - center(i));\n" +
            "        d = min(d, 360.0 - d);\n" +
            "        float w = max(0.0, 1.0 - d / 45.0);\n" +
            "        dh += w * hueAdj[i]; ds += w * satAdj[i]; dl += w * lumAdj[i]; wsum += w;\n" +
            "    }\n" +
            "    if (wsum > 0.0) { dh /= wsum; ds /= wsum; dl /= wsum; }\n" +
            "    hsl.x = fract((h + dh * 0.3) / 360.0);\n" +
            "    hsl.y = clamp(hsl.y * (1.0 + ds / 100.0), 0.0, 1.0);\n" +
            "    hsl.z = clamp(hsl.z + dl / 200.0 * hsl.y, 0.0, 1.0);\n" +
            "    gl_FragColor = vec4(hsl2rgb(hsl), color.a);\n" +
            "}\n";

    /**
     * Amounts per range, indexed as in the shader's center(), from 0 for red to 7 for magenta;
     * kept here because each upload sends the whole array.
     */
    private final float[] hue = new float[8];
    private final float[] sat = new float[8];
    private final float[] lum = new float[8];
    /**
     * Uniform locations of the three arrays, set in onInit once the program exists and 0 before
     * that.
     */
    private int hueLoc, satLoc, lumLoc;

    public VHslFilter() {
        // Uses GPUImage's pass-through vertex shader; all the colour work is in the fragment
        // shader.
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Each name is a uniform array, so the location is that of its first element and
        // setFloatArray fills all eight slots from it.
        hueLoc = GLES20.glGetUniformLocation(getProgram(), "hueAdj");
        satLoc = GLES20.glGetUniformLocation(getProgram(), "satAdj");
        lumLoc = GLES20.glGetUniformLocation(getProgram(), "lumAdj");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Re-sends the kept amounts now that the locations are known; copies are handed over so
        // the uploaded values don't follow later edits of the arrays.
        setFloatArray(hueLoc, hue.clone());
        setFloatArray(satLoc, sat.clone());
        setFloatArray(lumLoc, lum.clone());
    }

    /**
     * Stores one amount and uploads the whole array of that kind. range must be 0 to 7, or the
     * store throws ArrayIndexOutOfBoundsException. The amount is not clamped here; the shader
     * clamps only the resulting saturation and lightness.
     */
    private void set(float[] amounts, int location, int range, float amount) {
        amounts[range] = amount;
        setFloatArray(location, amounts.clone());
    }

    /**
     * Red is slot 0, centred at hue 0; the setters below follow the slot order up to magenta, slot
     * 7, centred at 300.
     */
    public void setAmountRedHue(float amount) {
        set(hue, hueLoc, 0, amount);
    }

    public void setAmountRedSature(float amount) {
        set(sat, satLoc, 0, amount);
    }

    public void setAmountRedLum(float amount) {
        set(lum, lumLoc, 0, amount);
    }

    public void setAmountOrangeHue(float amount) {
        set(hue, hueLoc, 1, amount);
    }

    public void setAmountOrangeSature(float amount) {
        set(sat, satLoc, 1, amount);
    }

    public void setAmountOrangeLum(float amount) {
        set(lum, lumLoc, 1, amount);
    }

    public void setAmountYellowHue(float amount) {
        set(hue, hueLoc, 2, amount);
    }

    public void setAmountYellowSature(float amount) {
        set(sat, satLoc, 2, amount);
    }

    public void setAmountYellowLum(float amount) {
        set(lum, lumLoc, 2, amount);
    }

    public void setAmountGreenHue(float amount) {
        set(hue, hueLoc, 3, amount);
    }

    public void setAmountGreenSature(float amount) {
        set(sat, satLoc, 3, amount);
    }

    public void setAmountGreenLum(float amount) {
        set(lum, lumLoc, 3, amount);
    }

    public void setAmountAquaHue(float amount) {
        set(hue, hueLoc, 4, amount);
    }

    public void setAmountAquaSature(float amount) {
        set(sat, satLoc, 4, amount);
    }

    public void setAmountAquaLum(float amount) {
        set(lum, lumLoc, 4, amount);
    }

    public void setAmountBlueHue(float amount) {
        set(hue, hueLoc, 5, amount);
    }

    public void setAmountBlueSature(float amount) {
        set(sat, satLoc, 5, amount);
    }

    public void setAmountBlueLum(float amount) {
        set(lum, lumLoc, 5, amount);
    }

    public void setAmountPurpleHue(float amount) {
        set(hue, hueLoc, 6, amount);
    }

    public void setAmountPurpleSature(float amount) {
        set(sat, satLoc, 6, amount);
    }

    public void setAmountPurpleLum(float amount) {
        set(lum, lumLoc, 6, amount);
    }

    public void setAmountMagentaHue(float amount) {
        set(hue, hueLoc, 7, amount);
    }

    public void setAmountMagentaSature(float amount) {
        set(sat, satLoc, 7, amount);
    }

    public void setAmountMagentaLum(float amount) {
        set(lum, lumLoc, 7, amount);
    }
}
