/*
 * Changes saturation on the GPU. Each pixel is pushed away from or towards its largest channel by
 * a factor proportional to how far that channel lies above the channel mean, scaled by the amount
 * divided by 100.
 */
package com.bririrex.app.ui.util.filter.single;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * 自然饱和度: raises the saturation of the dull colours more than of the vivid ones; the amount
 * is a percentage, -100 to 100.
 */
public class VVibranceFilter extends GPUImageFilter {
    private int vibranceLoc;
    private float amountPercent;

    public VVibranceFilter() {
        // At 50 the uniform is 0.5. For (0.8, 0.5, 0.5) the mean is 0.6 and amt = 0.2 × -1.5 =
        // -0.3, so green and blue drop to 0.41 while red stays at 0.8. Grey pixels get amt 0 and
        // stay as they are.
        super(NO_FILTER_VERTEX_SHADER,
                " varying highp vec2 textureCoordinate;\n" +
                        " uniform sampler2D inputImageTexture;\n" +
                        " uniform lowp float vibrance;\n" +
                        " void main() {\n" +
                        "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "    lowp float average = (color.r + color.g + color.b) / 3.0;\n" +
                        "    lowp float mx = max(color.r, max(color.g, color.b));\n" +
                        "    lowp float amt = (mx - average) * (-vibrance * 3.0);\n" +
                        "    color.rgb = mix(color.rgb, vec3(mx), amt);\n" +
                        "    gl_FragColor = color;\n" +
                        " }");
    }

    @Override
    public void onInit() {
        super.onInit();
        vibranceLoc = GLES20.glGetUniformLocation(getProgram(), "vibrance");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Uploads the kept percentage once the location exists, so a value set before
        // initialisation still applies.
        setAmountPercent(amountPercent);
    }

    public void setAmountPercent(float percent) {
        amountPercent = percent;
        setFloat(vibranceLoc, amountPercent / 100f);
    }
}
