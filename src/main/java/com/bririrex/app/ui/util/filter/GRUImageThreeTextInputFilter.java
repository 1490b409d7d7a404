/*
 * Renders a caller-supplied fragment shader that samples three textures at once and feeds it up to
 * sixteen float uniforms named r1 to r16. onInit looks up the two extra texture-coordinate
 * attributes, the two extra sampler uniforms and the sixteen parameter locations, and
 * onInitialized then sends the stored parameter values again. Each draw takes an array of texture
 * ids: the first is passed to the base filter's draw as the main input, and the second and third
 * are kept in fields. Those two are bound to texture units 3 and 4 in onDrawArraysPre, just before
 * the quad is drawn, using coordinates that setRotation builds and the constructor first sets to
 * an unrotated, unflipped orientation.
 */
package com.bririrex.app.ui.util.filter;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

/**
 * 三输入纹理滤镜：在主纹理之外再绑定第二、第三个纹理，并提供 r1~r16 共 16 个 float 参数。
 */
public class GRUImageThreeTextInputFilter extends GPUImageFilter{
    public int mFilterInputTextureUniform2;
    /**
     * Stays -1 until an onDraw call receives an array of at least two ids; a shorter array leaves
     * the previously stored id in place.
     */
    public int mFilterSourceTexture2 = -1;//纹理句柄
    public int mFilterSecondTextureCoordinateAttribute2;
    /**
     * Eight floats (u,v for four corners) in native byte order, read as two-float vertices by
     * onDrawArraysPre.
     */
    private ByteBuffer mTexture2CoordinatesBuffer2;

    //第三个
    public int mFilterInputTextureUniform3;
    public int mFilterSourceTexture3 = -1;//纹理句柄
    public int mFilterSecondTextureCoordinateAttribute3;
    private ByteBuffer mTexture2CoordinatesBuffer3;

    private int r1Location;
    private int r2Location;
    private int r3Location;
    private int r4Location;
    private int r5Location;
    private int r6Location;
    private int r7Location;
    private int r8Location;
    private int r9Location;
    private int r10Location;
    private int r11Location;
    private int r12Location;
    private int r13Location;
    private int r14Location;
    private int r15Location;
    private int r16Location;
    public float r1Value;
    public float r2Value;
    public float r3Value;
    public float r4Value;
    public float r5Value;
    public float r6Value;
    public float r7Value;
    public float r8Value;
    public float r9Value;
    public float r10Value;
    public float r11Value;
    public float r12Value;
    public float r13Value;
    public float r14Value;
    public float r15Value;
    public float r16Value;
    /**
     * Set by setFilter; onInit hands each non-null one back to setFilter with its index.
     */
    private GPUImageFilter mGPUImageFilter1;
    private GPUImageFilter mGPUImageFilter2;

    public GRUImageThreeTextInputFilter(String fragmentShader) {
        // The default vertex shader passes the position through and forwards the xy of three
        // separate coordinate attributes, so a fragment shader must declare the varyings
        // textureCoordinate, textureCoordinate2 and textureCoordinate3 to read them.
        this("  attribute vec4 position;\n  attribute vec4 inputTextureCoordinate;\n  attribute vec4 inputTextureCoordinate2;\n  attribute vec4 inputTextureCoordinate3;\n  \n  varying vec2 textureCoordinate;\n  varying vec2 textureCoordinate2;\n  varying vec2 textureCoordinate3;\n  \n  void main()\n  {\n      gl_Position = position;\n      textureCoordinate = inputTextureCoordinate.xy;\n      textureCoordinate2 = inputTextureCoordinate2.xy;\n      textureCoordinate3 = inputTextureCoordinate3.xy;\n  }\n",
                fragmentShader);
    }

    public GRUImageThreeTextInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        // Builds both extra coordinate buffers right away; without this call they stay null and
        // onDrawArraysPre would throw when it resets their position.
        setRotation(Rotation.NORMAL, false, false);
    }

    @Override
    public void onInit() {
        super.onInit();
        // These names must match the vertex shader and the supplied fragment shader; GL returns -1
        // for a name the linked program does not have.
        mFilterSecondTextureCoordinateAttribute2 = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        mFilterInputTextureUniform2 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
// This relates attribute which we declared in vertex shader
        GLES20.glEnableVertexAttribArray(mFilterSecondTextureCoordinateAttribute2);

        //第三个
        mFilterSecondTextureCoordinateAttribute3 = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate3");
        mFilterInputTextureUniform3 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture3");
// This relates attribute which we declared in vertex shader
        GLES20.glEnableVertexAttribArray(mFilterSecondTextureCoordinateAttribute3);

        // 16 params
        r1Location = GLES20.glGetUniformLocation(getProgram(), "r1");
        r2Location = GLES20.glGetUniformLocation(getProgram(), "r2");
        r3Location = GLES20.glGetUniformLocation(getProgram(), "r3");
        r4Location = GLES20.glGetUniformLocation(getProgram(), "r4");
        r5Location = GLES20.glGetUniformLocation(getProgram(), "r5");
        r6Location = GLES20.glGetUniformLocation(getProgram(), "r6");
        r7Location = GLES20.glGetUniformLocation(getProgram(), "r7");
        r8Location = GLES20.glGetUniformLocation(getProgram(), "r8");
        r9Location = GLES20.glGetUniformLocation(getProgram(), "r9");
        r10Location = GLES20.glGetUniformLocation(getProgram(), "r10");
        r11Location = GLES20.glGetUniformLocation(getProgram(), "r11");
        r12Location = GLES20.glGetUniformLocation(getProgram(), "r12");
        r13Location = GLES20.glGetUniformLocation(getProgram(), "r13");
        r14Location = GLES20.glGetUniformLocation(getProgram(), "r14");
        r15Location = GLES20.glGetUniformLocation(getProgram(), "r15");
        r16Location = GLES20.glGetUniformLocation(getProgram(), "r16");

        if (mGPUImageFilter1 != null){
            setFilter(mGPUImageFilter1,1);
        }
        if (mGPUImageFilter2 != null){
            setFilter(mGPUImageFilter2,2);
        }
    }
    @Override
    public void onInitialized() {
        super.onInitialized();
        // Re-applies the stored values so values set before GL init reach the shader.
        setmR1(r1Value);
        setmR2(r2Value);
        setmR3(r3Value);
        setmR4(r4Value);
        setmR5(r5Value);
        setmR6(r6Value);
        setmR7(r7Value);
        setmR8(r8Value);
        setmR9(r9Value);
        setmR10(r10Value);
        setmR11(r11Value);
        setmR12(r12Value);
        setmR13(r13Value);
        setmR14(r14Value);
        setmR15(r15Value);
        setmR16(r16Value);
    }

    //设置对应位置的filter
    public void setFilter(GPUImageFilter gpuImageFilter,int index){
        if (index==1){
            mGPUImageFilter1=gpuImageFilter;
        }else if(index==2){
            mGPUImageFilter2=gpuImageFilter;
        }
    }

    public void setRotation(final Rotation rotation,
                            final boolean flipHorizontal, final boolean flipVertical) {
        // TextureRotationUtil gives eight floats, which exactly fill the 32-byte direct buffer (8
        // floats × 4 bytes).
        float[] textureCords = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);

        ByteBuffer textureBuffer = ByteBuffer.allocateDirect(32)
                .order(ByteOrder.nativeOrder());
        FloatBuffer textureCoordinatesBuffer = textureBuffer.asFloatBuffer();
        textureCoordinatesBuffer.put(textureCords);
        ((Buffer) textureCoordinatesBuffer).flip();
        mTexture2CoordinatesBuffer2 = textureBuffer;

        //第三个
        textureCords = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        textureBuffer = ByteBuffer.allocateDirect(32)
                .order(ByteOrder.nativeOrder());
        textureCoordinatesBuffer = textureBuffer.asFloatBuffer();
        textureCoordinatesBuffer.put(textureCords);
        ((Buffer) textureCoordinatesBuffer).flip();
        mTexture2CoordinatesBuffer3 = textureBuffer;
    }
    //通过长度来控制对应的输入纹理
    public void onDraw(final int[] textures, final FloatBuffer cubeBuffer,
                       final FloatBuffer textureBuffer) {
        // Example: {a, b, c} draws a as the main input, b on unit 3 and c on unit 4; {a, b}
        // updates only the second input and keeps the last third id.
        int len = textures.length;
        if (len>=2){
            mFilterSourceTexture2 = textures[1];
        }
        if (len>=3){
            mFilterSourceTexture3=textures[2];
        }
        // The base draw activates the program, sets the position and main coordinates, binds
        // textures[0], and calls onDrawArraysPre before glDrawArrays.
        super.onDraw(textures[0], cubeBuffer, textureBuffer);
    }


    @Override
    protected void onDrawArraysPre() {
        GLES20.glEnableVertexAttribArray(mFilterSecondTextureCoordinateAttribute2);
        // Units 3 and 4 keep the extra inputs off unit 0, where the base draw binds the main
        // texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFilterSourceTexture2);
        // A sampler uniform holds a unit index rather than a texture id, so it must match the unit
        // activated just above.
        GLES20.glUniform1i(mFilterInputTextureUniform2, 3);
        ((Buffer) mTexture2CoordinatesBuffer2).position(0);
        GLES20.glVertexAttribPointer(mFilterSecondTextureCoordinateAttribute2, 2, GLES20.GL_FLOAT, false, 0,
                mTexture2CoordinatesBuffer2);

        //第三个
        GLES20.glEnableVertexAttribArray(mFilterSecondTextureCoordinateAttribute3);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFilterSourceTexture3);
        GLES20.glUniform1i(mFilterInputTextureUniform3, 4);
        ((Buffer) mTexture2CoordinatesBuffer3).position(0);
        GLES20.glVertexAttribPointer(mFilterSecondTextureCoordinateAttribute3, 2, GLES20.GL_FLOAT, false, 0,
                mTexture2CoordinatesBuffer3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the filter also deletes the last texture ids passed as second and third
        // inputs, so a caller should not reuse those textures afterwards.
        GLES20.glDeleteTextures(1, new int[]{
                mFilterSourceTexture2
        }, 0);
        GLES20.glDeleteTextures(1, new int[]{
                mFilterSourceTexture3
        }, 0);
        mFilterSourceTexture2 = -1;
        mFilterSourceTexture3 = -1;
    }

    /**
     * Keeps the value in a public field and queues the uniform upload; calling this before onInit
     * uploads to a location that is still 0, and onInitialized then uploads the kept value again.
     */
    public void setmR1(float r11) {
        r1Value = r11;
        setFloat(r1Location, r11);
    }

    public void setmR2(float r21) {
        r2Value = r21;
        setFloat(r2Location, r21);
    }

    public void setmR3(float r31) {
        r3Value = r31;
        setFloat(r3Location, r31);
    }

    public void setmR4(float r41) {
        r4Value = r41;
        setFloat(r4Location, r41);
    }

    public void setmR5(float r51) {
        r5Value = r51;
        setFloat(r5Location, r51);
    }

    public void setmR6(float r61) {
        r6Value = r61;
        setFloat(r6Location, r61);
    }

    public void setmR7(float r71) {
        r7Value = r71;
        setFloat(r7Location, r71);
    }

    public void setmR8(float r81) {
        r8Value = r81;
        setFloat(r8Location, r81);
    }

    public void setmR9(float r91) {
        r9Value = r91;
        setFloat(r9Location, r91);
    }

    public void setmR10(float r101) {
        r10Value = r101;
        setFloat(r10Location, r101);
    }

    public void setmR11(float r111) {
        r11Value = r111;
        setFloat(r11Location, r111);
    }

    public void setmR12(float r121) {
        r12Value = r121;
        setFloat(r12Location, r121);
    }

    public void setmR13(float r131) {
        r13Value = r131;
        setFloat(r13Location, r131);
    }

    public void setmR14(float r141) {
        r14Value = r141;
        setFloat(r14Location, r141);
    }

    public void setmR15(float r151) {
        r15Value = r151;
        setFloat(r15Location, r151);
    }

    public void setmR16(float r161) {
        r16Value = r161;
        setFloat(r16Location, r161);
    }
}
