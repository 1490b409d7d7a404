/*
 * Shifts colour balance on the GPU by adding one fixed offset to every pixel: temperature trades
 * red against blue, and tint trades green against red and blue. Each setter keeps its -100 to 100
 * value and uploads it divided by 100, and onInitialized re-sends both.
 */
package com.bririrex.app.ui.util.filter.single;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * 白平衡: temperature -100 (cooler, bluer) to 100 (warmer), tint -100 (greener) to 100 (more
 * magenta); 0 and 0 leave the picture as it is.
 */
public class VWhiteBalanceFilter extends GPUImageFilter {
    private int temperatureLoc, tintLoc;
    private float temperature, tint;

    public VWhiteBalanceFilter() {
        // At temperature 100 the offset is +0.1 red and -0.1 blue; at tint 100 it is +0.05 red,
        // +0.05 blue and -0.1 green. The offset does not depend on brightness, so black at
        // temperature 100 becomes (0.1, 0, 0). Results are clamped to 0..1.
        super(NO_FILTER_VERTEX_SHADER,
                " varying highp vec2 textureCoordinate;\n" +
                        " uniform sampler2D inputImageTexture;\n" +
                        " uniform lowp float temperature;\n" +
                        " uniform lowp float tint;\n" +
                        " void main() {\n" +
                        "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "    lowp vec3 shift = vec3(temperature * 0.1, 0.0, -temperature * 0.1)\n" +
                        "            + vec3(tint * 0.05, -tint * 0.1, tint * 0.05);\n" +
                        "    gl_FragColor = vec4(clamp(color.rgb + shift, 0.0, 1.0), color.a);\n" +
                        " }");
    }

    @Override
    public void onInit() {
        super.onInit();
        temperatureLoc = GLES20.glGetUniformLocation(getProgram(), "temperature");
        tintLoc = GLES20.glGetUniformLocation(getProgram(), "tint");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setTemperature(temperature);
        setTint(tint);
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
        setFloat(temperatureLoc, temperature / 100f);
    }

    public void setTint(float tint) {
        this.tint = tint;
        setFloat(tintLoc, tint / 100f);
    }
}
