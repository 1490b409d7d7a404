/*
 * Decodes H.264 with MediaCodec and renders each picture straight to a Surface instead of a
 * Bitmap. setSurface creates, configures and starts the codec, then launches a render thread.
 * decodeFrame queues one frame per call under codecLock, while the render thread drains output
 * buffers and releases them to the surface at a paced rate. The stopped flag, codecLock and the
 * codec reference are shared by the calling thread and the render thread, and destory takes them
 * down in a fixed order.
 */
package com.bririrex.app.sdk.utils.decoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.bririrex.app.sdk.player.VPlayerConfig;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadUtil;

import java.nio.ByteBuffer;

/**
 * 功 能：硬解码h264解码器，用mediacodec实现。
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MdCodecH264 extends AbsH264Decoder {
    private static final String TAG = "MdCodecH264";
    private MediaCodec codec;
    private ByteBuffer[] inputBuffers;
    private ByteBuffer[] outputBuffers;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**指示停止解码*/
    private volatile boolean stopped = false;
    /**保护解码器的输入与释放*/
    private final Object codecLock = new Object();
    /**标识PTS*/
    private long presentationTimeUs = 0;

    private long decodeStartTime;
    private boolean isSurfaceReady = false;
    /**解码渲染线程*/
    private RenderThread renderThread;

    @Override
    public void init() {
        // setSurface calls this before building the codec, so each new session starts with stopped
        // cleared and timestamps restarting.
        stopped = false;
        presentationTimeUs = 0;
    }

    class RenderThread extends Thread {
        /**
         * Pacing state used only by this thread: lastFrameTime is when the previous buffer was
         * released, and lagMs is the running total of time beyond 66 ms per frame.
         */
        private long lastFrameTime = 0;
        private boolean catchingUp = false;
        private long lagMs = 0;
        public RenderThread(String name) {
            super(name);
        }

        public void run() {
            int outIndex;
            VLog.v(TAG, "render thread start...");
            // Runs until stopped, interrupted, the codec is gone or the decoder is no longer
            // inited; when there is no output, drainOutputBuffer waits up to 13.3 ms, which paces
            // the loop.
            while (true) {
                if (stopped || isInterrupted() || codec == null
                            || !isInited) {
                    VLog.v(TAG, "render thread exit.");
                    return;
                }

                outIndex = drainOutputBuffer();
                if (outIndex >= 0) {
                    long lagMsThis = (System.currentTimeMillis() - lastFrameTime);
                    // The first released buffer only sets lastFrameTime. Example: later gaps of
                    // 80, 90 and 100 ms add 14, 24 and 34, so the lag reaches 72, which is above
                    // 66 and turns on catching up. A negative lag is clamped to 0, and in the
                    // shown code catchingUp is never cleared once set.
                    if (lastFrameTime!= 0) {
                        lagMs +=lagMsThis-66;
                        if (lagMs > 66) {
                            catchingUp = true;
                        } else if (lagMs <0) {
                            lagMs = 0;
                        }
                    }

                    if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
                        Log.d("outIndex","release out buffer time:"+System.currentTimeMillis()+", offset:"+lagMsThis);
                    }

                    codec.releaseOutputBuffer(outIndex, true);
                    lastFrameTime = System.currentTimeMillis();
                    //累计延迟过大时缩短每帧等待时间
                    if (catchingUp) {
                        // Sleeping 33 instead of 66 ms roughly doubles the release rate, from
                        // about 15 to about 30 frames per second.
                        VThreadUtil.sleep(33);
                    } else {
                        VThreadUtil.sleep(66);
                    }
                } else {
                    if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
                        Log.d("outIndex","release out buffer nothing @@:"+System.currentTimeMillis());
                    }
                }

            }
        }
    }

    @Override
    public void setSurface(Surface surface) {
        // Returns early once inited. A failed create leaves isInited false and codec null, and
        // decodeFrame then does nothing.
        if (isInited) {
            VLog.v(TAG, "has been inited.");
            return;
        }
        init();
        if (null == codec) {
            try {
                codec = MediaCodec.createDecoderByType("video/avc");
                // The decoder reports the stream's real size later through
                // INFO_OUTPUT_FORMAT_CHANGED, which drainOutputBuffer passes to the listener.
                MediaFormat m = MediaFormat.createVideoFormat("video/avc", 864, 480);
                m.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
                codec.configure(m, surface, null, 0);
                renderThread = new RenderThread("mc_render");
                VLog.v(TAG, "new decoder set surface.");
            } catch (Exception e) {
                VLog.e(TAG, "new decoder create failed."+e.getMessage());
                if (codec != null) {
                    codec.release();
                    codec = null;
                }
                return;
            }
        }
        // Only reached when the codec was created and configured.
        codec.start();
        inputBuffers = codec.getInputBuffers();
        outputBuffers = codec.getOutputBuffers();
        renderThread.start();
        VLog.v(TAG, "init decoder done. the inputBuffers:" + inputBuffers.length + " outputBuffers:" + outputBuffers.length);
        isInited = true;
    }

    @Override
    public void decodeFrame(int frameType, byte[] nalBuf, int offset, int end) {
        // Holding codecLock stops destory from releasing the codec while a buffer is being queued.
        synchronized (codecLock) {
            if (codec == null) {
                VLog.v(TAG, "decodeFrame: decoder is null.");
                return;
            }
            if (VPlayerConfig.IS_SHOW_DECODER_LOG) decodeStartTime = System.currentTimeMillis();
            int etIndex, bufferRemaining;

            // PTS starts at 66,666 µs and grows by 66,666 per queued frame, since 1000000 / 15
            // uses integer division; the third frame gets 199,998.
            if (presentationTimeUs == 0) {
                presentationTimeUs = 1000000 / 15;
            }
            bufferRemaining = end - offset;

            etIndex = codec.dequeueInputBuffer(20000);
            // Waits in 20 ms steps until an input buffer frees up; only stopped ends the wait, and
            // destory sets it before taking codecLock.
            while (etIndex < 0 && !stopped) {
                if (VPlayerConfig.IS_SHOW_DECODER_LOG)
                    Log.d(TAG, "queueInputBuffer timeout:" + etIndex);
                etIndex = codec.dequeueInputBuffer(20000);
            }

            if (etIndex >= 0) {
                if (VPlayerConfig.IS_SHOW_DECODER_LOG)
                    Log.d(TAG, "queue input buffer success,input buffer index: " + etIndex + ",presentationTimeUs:" + presentationTimeUs + ",,offset:" + (presentationTimeUs / 1000 - System.currentTimeMillis()));
                ByteBuffer inputBuf = inputBuffers[etIndex];
                inputBuf.rewind();
                // The whole frame must fit in one input buffer; ByteBuffer.put throws
                // BufferOverflowException otherwise.
                inputBuf.put(nalBuf, offset, bufferRemaining);
                //queueInputBuffer通知解码器填充数据
                codec.queueInputBuffer(etIndex, 0, bufferRemaining, presentationTimeUs, 0);
                // Advanced only when a buffer was queued, so a frame abandoned because of stopped
                // uses no timestamp.
                presentationTimeUs += 1000000 / 15;
            }
            if (VPlayerConfig.IS_SHOW_DECODER_LOG)
                Log.v(TAG, "decodeFrame time 输入input的时间= " + (System.currentTimeMillis() - decodeStartTime) + " , " + System.currentTimeMillis());
        }
    }

    /**
     * 从硬解码接口读取数据，返回硬解码接口索引
     *
     * @return 输出缓冲区索引或解码器状态
     */
    private int drainOutputBuffer() {
        int decoderStatus;

        //dequeueOutputBuffer获取解码后的数据
        decoderStatus = codec.dequeueOutputBuffer(bufferInfo, 13333);
        switch (decoderStatus) {
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                break;
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                Log.d(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                outputBuffers = codec.getOutputBuffers();
                break;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                MediaFormat format = codec.getOutputFormat();
                VMediaVideoFormater formater = new VMediaVideoFormater();
                //图片宽高。
                formater.width = format.getInteger(MediaFormat.KEY_WIDTH);
                formater.height = format.getInteger(MediaFormat.KEY_HEIGHT);
                if(null != mDecodeListener) mDecodeListener.formatChanged(formater);
                else Log.e(TAG, "mDecodeListener == null" );
                VLog.d(TAG, "New format " + format);
                break;
            default:
                if (decoderStatus >= 0) {
                    if (VPlayerConfig.IS_SHOW_DECODER_LOG)
                        Log.v(TAG, "info:" + bufferInfo.presentationTimeUs + "/" + bufferInfo.offset + ", index=" + decoderStatus);
                    // The first real output buffer triggers onDecodeFristFrame with null, because
                    // pictures go to the surface and no CacheBitmap exists.
                    if (!isFirstFrameDecoded && mDecodeListener != null) {
                        isFirstFrameDecoded = true;
                        mDecodeListener.onDecodeFristFrame(null);
                    }
                }
                break;
        }
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            Log.d(TAG, "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
        }

        return decoderStatus;
    }

    @Override
    public synchronized void decodeEnd(int reason) {
        VLog.v(TAG, "decodeEnd isInited："+isInited);
        if (!isInited) {
            return;
        }
        destory();
        if (mDecodeListener != null) {
            mDecodeListener.decodeEnd(reason);
            mDecodeListener = null;
        }
        VLog.v(TAG, "media coder release.");
    }

    /**
     * The order matters: stopped is set first so the render loop and any waiting decodeFrame exit.
     * The render thread is then interrupted and joined before the codec is flushed, stopped and
     * released.
     */
    @Override
    public void destory() {
        if (!isInited)
            return;
        super.destory();
        stopped = true;
        if (renderThread != null) {
            renderThread.interrupt();
            // A thread joining itself would wait forever, so the join is skipped when called from
            // the render thread; an interrupted join restores the interrupt flag.
            if (renderThread != Thread.currentThread()) {
                try {
                    renderThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            renderThread = null;
        }

        synchronized (codecLock) {
            if (codec != null) {
                codec.flush();
                codec.stop();
                codec.release();
                codec = null;
            }
        }

        VLog.v(TAG, "destory");
    }

    /**
     * 硬解码不支持此方法。
     */
    @Override
    public CacheBitmap getShowCacheBitmap() {
        return null;
    }

    @Override
    public boolean isHwDecode() {
        return true;
    }
}
