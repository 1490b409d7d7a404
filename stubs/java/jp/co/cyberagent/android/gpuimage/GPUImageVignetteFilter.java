package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Stand-in for the vendor's modified GPUImage lens vignette (old package name; the served
 * GPUImage 2.x vignette has only start/end/centre/colour): amount -100 (dark edges) to 100
 * (light edges), midpoint, roundness and feather from 0 to 100 (roundness -100 to 100), on the
 * served GPUImage 2.x filter base.
 */
public class GPUImageVignetteFilter extends GPUImageFilter {
    private static final String FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float amount;\n" +
            "uniform float midpoint;\n" +
            "uniform float roundness;\n" +
            "uniform float feather;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec2 d = abs(textureCoordinate - vec2(0.5)) * 2.0;\n" +
            "    float p = mix(2.0, 8.0, clamp(-roundness, 0.0, 1.0)) - clamp(roundness, 0.0, 1.0);\n" +
            "    float dist = pow(pow(d.x, p) + pow(d.y, p), 1.0 / p);\n" +
            "    float inner = mix(0.2, 1.2, midpoint);\n" +
            "    float v = smoothstep(inner - feather * 0.5, inner + feather * 0.5 + 0.001, dist);\n" +
            "    vec3 target = amount < 0.0 ? vec3(0.0) : vec3(1.0);\n" +
            "    gl_FragColor = vec4(mix(color.rgb, target, v * abs(amount)), color.a);\n" +
            "}\n";

    private int amountLoc, midpointLoc, roundnessLoc, featherLoc;
    private float amount, midpoint = 50, roundness, feather = 50;

    public GPUImageVignetteFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        amountLoc = GLES20.glGetUniformLocation(getProgram(), "amount");
        midpointLoc = GLES20.glGetUniformLocation(getProgram(), "midpoint");
        roundnessLoc = GLES20.glGetUniformLocation(getProgram(), "roundness");
        featherLoc = GLES20.glGetUniformLocation(getProgram(), "feather");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setVignetteAmount(amount);
        setVignetteMidpoint(midpoint);
        setVignetteRoundness(roundness);
        setVignetteFeather(feather);
    }

    public void setVignetteAmount(float amount) {
        this.amount = amount;
        setFloat(amountLoc, amount / 100f);
    }

    public void setVignetteMidpoint(float midpoint) {
        this.midpoint = midpoint;
        setFloat(midpointLoc, midpoint / 100f);
    }

    public void setVignetteRoundness(float roundness) {
        this.roundness = roundness;
        setFloat(roundnessLoc, roundness / 100f);
    }

    public void setVignetteFeather(float feather) {
        this.feather = feather;
        setFloat(featherLoc, feather / 100f);
    }
}
