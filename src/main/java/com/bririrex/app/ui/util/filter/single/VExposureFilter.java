/*
 * Applies an adjustable exposure change to each pixel on the GPU through GPUImage. The stored
 * value is pushed to the shader's "exposure" uniform once the program is initialized, and again on
 * each setExposure call. The shader divides the value by 5. At or below zero it scales RGB by
 * 2^(norm*2.7); for example, -5 gives a factor of about 0.154. Above zero it applies a two-segment
 * linear curve per channel with its knee at (x, 1-x). x runs linearly from 0.5 at norm 0, to 0.2
 * at norm 0.7, to 0.12 at norm 1, so 0 leaves colors unchanged. Alpha is kept in both cases.
 */
package com.bririrex.app.ui.util.filter.single;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * 曝光
 */
public class VExposureFilter  extends GPUImageFilter{
    /**
     * Uniform handle, valid only after onInit has built and linked the program.
     */
    private int exposureLoc;
    /**
     * Kept so a value given before GL initialization can still reach the shader once it exists.
     */
    private float exposureValue;

    public VExposureFilter() {
        // The default of 1.0 gives norm 0.2, so x is about 0.414 and y about 0.586. Dark channels
        // are pushed up slightly.
        this(1.0f);
    }

    public VExposureFilter(float exposure) {
        super(NO_FILTER_VERTEX_SHADER,
                "//0~0.7  0.5~0.2  0.7~1 0.2~0.12\n" +
                        " precision highp float;\n" +
                        " \n" +
                        " varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        " uniform sampler2D inputImageTexture;\n" +
                        " uniform highp float exposure;\n" +
                        " \n" +
                        " void main()\n" +
                        "{\n" +
                        "    highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "    //\n" +
                        "    float normExposure = exposure / 5.0;\n" +
                        "    if(normExposure <= 0.0){\n" +
                        "        gl_FragColor = vec4(textureColor.rgb * pow(2.0, normExposure*2.7), textureColor.w);\n" +
                        "    }else{\n" +
                        "        float x;\n" +
                        "        if(normExposure <= 0.7){\n" +
                        "            x = 0.5 + (0.2-0.5)/(0.7)*normExposure;\n" +
                        "        }else{\n" +
                        "            x = 0.2 + (0.12-0.2)/(1.0-0.7)*(normExposure - 0.7);\n" +
                        "        }\n" +
                        "        float y = 1.0 - x;\n" +
                        "        float r = textureColor.r;\n" +
                        "        float g = textureColor.g;\n" +
                        "        float b = textureColor.b;\n" +
                        "        if(r < x){\n" +
                        "            r = r * y / x;\n" +
                        "        }else{\n" +
                        "            r = y + (1.0-y)/(1.0-x)*(r-x);\n" +
                        "        }\n" +
                        "        if(g < x){\n" +
                        "            g = g * y / x;\n" +
                        "        }else{\n" +
                        "            g = y + (1.0-y)/(1.0-x)*(g-x);\n" +
                        "        }\n" +
                        "        if(b < x){\n" +
                        "            b = b * y / x;\n" +
                        "        }else{\n" +
                        "            b = y + (1.0-y)/(1.0-x)*(b-x);\n" +
                        "        }\n" +
                        "        gl_FragColor = vec4(r, g, b, textureColor.w);\n" +
                        "    }\n" +
                        "}\n");
        // Only stored here, because no GL program or uniform location exists yet during
        // construction.
        exposureValue = exposure;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Must follow super.onInit(), since getProgram() returns the linked program only after it.
        exposureLoc = GLES20.glGetUniformLocation(getProgram(), "exposure");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Sends the value stored by the constructor or an earlier setExposure to the now-valid
        // uniform.
        setExposure(exposureValue);
    }

    public void setExposure(float exposure) {
        exposureValue = exposure;
        // GPUImage's setFloat queues the uniform write to run on the GL thread at the next draw,
        // so this may be called from any thread.
        setFloat(exposureLoc, exposureValue);
    }

}
