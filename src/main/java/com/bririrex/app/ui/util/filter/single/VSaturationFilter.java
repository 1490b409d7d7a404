/*
 * A GPUImage filter that blends each pixel between its grey luminance and its own colour by the
 * factor 1 + saturation/100, keeping alpha. Factors above 1 extrapolate past the original colour.
 * Example: saturation 50, a channel of 0.6 and a luminance of 0.5 give 0.5 + 1.5 × (0.6 - 0.5) =
 * 0.65.
 */
package com.bririrex.app.ui.util.filter.single;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * 饱和度: -100 (grey) to 100 (twice the colour), 0 leaves the picture as it is.
 */
public class VSaturationFilter extends GPUImageFilter {
    private int saturationLoc;
    /**
     * Stored so onInitialized can re-send it once the uniform location is known.
     */
    private float saturationValue;

    public VSaturationFilter() {
        super(NO_FILTER_VERTEX_SHADER,
                " varying highp vec2 textureCoordinate;\n" +
                        " uniform sampler2D inputImageTexture;\n" +
                        " uniform mediump float saturation;\n" +
                        " const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
                        " void main()\n" +
                        " {\n" +
                        "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "    lowp float luminance = dot(textureColor.rgb, luminanceWeighting);\n" +
                        "    lowp vec3 greyScaleColor = vec3(luminance);\n" +
                        "    gl_FragColor = vec4(mix(greyScaleColor, textureColor.rgb, 1.0 + saturation / 100.0), textureColor.w);\n" +
                        " }");
    }

    @Override
    public void onInit() {
        super.onInit();
        saturationLoc = GLES20.glGetUniformLocation(getProgram(), "saturation");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setSaturation(saturationValue);
    }

    public void setSaturation(float saturation) {
        saturationValue = saturation;
        setFloat(saturationLoc, saturationValue);
    }
}
