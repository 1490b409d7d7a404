/*
 * Sharpens on the GPU: the 3x3 sampling parent supplies the coordinates of the four direct
 * neighbours, and the shader subtracts their mean from the pixel and adds that difference back,
 * scaled by the uniform times four. The Java side keeps the 0 to 100 amount and uploads it divided
 * by 100.
 */
package com.bririrex.app.ui.util.filter.single;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3TextureSamplingFilter;

/**
 * 锐化: 0 to 100; each pixel is pushed away from the mean of its four neighbours, by up to four
 * times the difference at 100.
 */
public class VSharpenFilter extends GPUImage3x3TextureSamplingFilter {
    private int sharpnessLoc;
    private float sharpness;

    public VSharpenFilter() {
        // At 50 the uniform is 0.5, so a channel of 0.6 among neighbours averaging 0.5 becomes 0.6
        // + 0.1 × 2 = 0.8. At 0 the pixel is unchanged, and results are clamped to 0..1.
        super(" precision highp float;\n" +
                " varying vec2 textureCoordinate;\n" +
                " varying vec2 leftTextureCoordinate;\n" +
                " varying vec2 rightTextureCoordinate;\n" +
                " varying vec2 topTextureCoordinate;\n" +
                " varying vec2 bottomTextureCoordinate;\n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform float sharpness;\n" +
                " void main() {\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    vec3 around = (texture2D(inputImageTexture, leftTextureCoordinate).rgb\n" +
                "            + texture2D(inputImageTexture, rightTextureCoordinate).rgb\n" +
                "            + texture2D(inputImageTexture, topTextureCoordinate).rgb\n" +
                "            + texture2D(inputImageTexture, bottomTextureCoordinate).rgb) / 4.0;\n" +
                "    gl_FragColor = vec4(clamp(color.rgb + (color.rgb - around) * sharpness * 4.0, 0.0, 1.0), color.a);\n" +
                " }");
    }

    @Override
    public void onInit() {
        super.onInit();
        sharpnessLoc = GLES20.glGetUniformLocation(getProgram(), "sharpness");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Re-sends the kept amount once the location is known, so a value set before
        // initialisation still applies.
        setSharpness(sharpness);
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
        setFloat(sharpnessLoc, sharpness / 100f);
    }
}
