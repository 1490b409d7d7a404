/*
 * A GPUImage filter whose fragment shader moves each colour channel away from or toward 0.5 by the
 * factor 1 + contrast/100, keeping alpha. Example: contrast 30 and a channel of 0.7 give (0.7 -
 * 0.5) × 1.3 + 0.5 = 0.76, and -100 turns every pixel into 0.5 grey.
 */
package com.bririrex.app.ui.util.filter.single;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * 对比度: -100 to 100, 0 leaves the picture as it is; 30 stretches the tones 1.3 times around
 * the middle grey.
 */
public class VContrastFilter extends GPUImageFilter {
    private int contrastLoc;
    /**
     * Kept so that a value set before the shader program exists can be applied in onInitialized.
     */
    private float contrastValue;

    public VContrastFilter() {
        super(NO_FILTER_VERTEX_SHADER,
                " varying highp vec2 textureCoordinate;\n" +
                        " uniform sampler2D inputImageTexture;\n" +
                        " uniform mediump float contrast;\n" +
                        " void main()\n" +
                        " {\n" +
                        "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "    gl_FragColor = vec4(((textureColor.rgb - vec3(0.5)) * (1.0 + contrast / 100.0) + vec3(0.5)), textureColor.w);\n" +
                        " }");
    }

    @Override
    public void onInit() {
        super.onInit();
        // The uniform location exists only once the program is built, which is why onInitialized
        // re-sends the stored value afterwards.
        contrastLoc = GLES20.glGetUniformLocation(getProgram(), "contrast");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setContrast(contrastValue);
    }

    public void setContrast(float contrast) {
        contrastValue = contrast;
        setFloat(contrastLoc, contrastValue);
    }
}
