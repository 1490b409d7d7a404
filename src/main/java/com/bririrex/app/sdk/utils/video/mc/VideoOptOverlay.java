/*
 * Re-encodes the video track of a clip to H.264 and draws an overlay bitmap onto each decoded YUV
 * frame, then writes the result and a chosen audio track into an MP4 through MediaMuxer. start()
 * reports onStart and runs transcode() on a background thread, which opens the extractor, decoder,
 * encoder and muxer and adds the audio tracks. It then launches four worker threads. ExtractThread
 * feeds the decoder and pushes raw frames into timeDataContainer. FrameHandleThread overlays them
 * and moves them to frameHandleDataContainer, EncodeInputThread queues them into the encoder, and
 * EncodeOutputThread drains encoded data into the muxer, then copies audio, releases everything
 * and reports completion. The threads coordinate only through those two synchronized lists and the
 * shared flags decodeOver, frameHandleRunning, encodeInputRunning and encodeOutputRunning, which
 * stopCode() clears to wind every loop down.
 */
package com.bririrex.app.sdk.utils.video.mc;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.util.Log;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.video.utils.VideoUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoOptOverlay {
    /**
     * Static, so it switches the per-step timing and state logs on or off for every instance at
     * once.
     */
    public static boolean DEBUG = true;
    private final String tag = "VideoOptOverlay";

    /**
     * Selected with setAudioOprType; the switches in setupAudioTrack, handleAudio and
     * createAudioExtractor send any value outside 1 to 3 down the default branch.
     */
    public static final int AUDIO_TYPE_DEFAULT = 0; // 默认方式
    public static final int AUDIO_TYPE_MUTE = 1; // 静音方式
    public static final int AUDIO_TYPE_MIX = 2; // 视频原音和输入声音混合
    public static final int AUDIO_TYPE_REPLACE = 3; // 替换视频原音，用输入的声音替换
    /**
     * Supplies the input video URI, the optional audio URI and the duration in milliseconds;
     * start() and every listener callback read its URI, so it must be set before start().
     */
    private SamplerClip samplerClip;
    private Uri outputUri;// 输出uri
    private Bitmap overlayBitmap;// 水印bitmap
    /**
     * Holds bitmaps replaced by setOverlayBitmap until release() recycles them, so frames already
     * queued with an older bitmap can still be drawn.
     */
    private final List<Bitmap> retiredOverlayBitmaps = Collections.synchronizedList(new ArrayList<>());// 待回收的旧水印bitmap
    /**
     * Set by setOverlayBitmap and copied into the next FrameData built in handleFrame, then
     * cleared, so only the first frame after a bitmap change carries true into
     * VideoUtil.overlayFrame.
     */
    private boolean overlayPending;// 是否需要绘制水印
    /**
     * Makes scaleOverlayBitmap resize each new bitmap once instead of on every frame.
     */
    private boolean overlayScaled;// 是否进行缩放
    private int progress;//处理进度
    /**
     * Ends the drain loop in drainDecoderTail and is set true when the output thread has finished.
     */
    private boolean stopped;//标识是否停止
    /**
     * Set when the extractor runs out of samples or by stopCode; it ends ExtractThread and lets
     * FrameHandleThread exit once its queue is empty.
     */
    private boolean decodeOver = false;
    /**
     * Defaults to 0, which is AUDIO_TYPE_DEFAULT and keeps the source audio.
     */
    private int audioOprType;// 音频类型
    private VideoResampler.VideoResamplerListener listener;//码率解码监听器

    //视频音频信息
    private long durationUs;
    /**
     * Duration in milliseconds, used as the divisor for the progress percentage in handleFrame.
     */
    private int durationMs;
    private int videoWidth;
    private int videoHeight;
    private int rotation = 0;
    private int maxInputSize = 0;
    /**
     * Set equal to the decoded frame size; it sizes the encoder, the scaled overlay bitmap and
     * yuvBufferSize.
     */
    private int scaledWidth;
    private int scaledHeight;
    /**
     * Expected bytes in one 4:2:0 frame, width times height times 1.5; for 1280x720 that is
     * 1382400, and larger decoder buffers are cut down to this size.
     */
    private int yuvBufferSize;// 解码模块获得的YUVFrame最大值

    private boolean trimmedFrame;
    private boolean encodeInputRunning = true;
    private boolean encodeOutputRunning = true;
    private boolean frameHandleRunning = true;
    private boolean active = true;
    /**
     * Cleared by any setup or pipeline failure; it blocks start(), stops the workers from
     * launching, and skips the audio copy, muxer stop and onComplete.
     */
    boolean supported = true;

    /**编码相关参数------------------------------start**/
    private int videoTrackIndex = -1, audioTrackIndex = -1;
    /**
     * The encoder is sized from scaledWidth and scaledHeight, not from these values. Here they
     * only appear in logs and set the audio copy buffer capacity, 921600 bytes at the defaults.
     */
    private int outputWidth = 1280;// 输出宽度
    private int outputHeight = 720;// 输出高度
    /**
     * 4 x 1048576 = 4194304 bits per second.
     */
    private int bitRate = 1024 * 1024 * 4;// 输出码率
    private int frameRate = 30;// 默认输出帧率
    /**
     * Passed as KEY_I_FRAME_INTERVAL, which MediaCodec reads in seconds.
     */
    private int iFrameInterval = 10;// 关键帧间隔,默认10s

    /**
     * Counters and elapsed milliseconds used only in the debug logs; resetCounters zeroes most of
     * them before the workers start.
     */
    int decodeFrameCount, encodeOutputCount, encodeTimeoutCount;
    long decodeCostUs, encodeInputCostUs, encodeOutputCostUs;

    /**
     * Buffer arrays from the decoder; the output array must be refetched on
     * INFO_OUTPUT_BUFFERS_CHANGED, or indices would point into stale buffers.
     */
    private ByteBuffer[] decoderInputBuffers;// 输入帧的buf的数组指针
    private ByteBuffer[] decoderOutputBuffers;// 输出帧的buf的数组指针
    private MediaFormat videoFormat, audioFormat;//视频/音频信息
    private MediaMuxer muxer;// 合成类
    private MediaExtractor videoExtractor;// 这个是分离类提取h.264裸流以及其他诸如mp4带的音频Aac
    private MediaCodec decoder; // 解码器
    private MediaCodec encoder;// 编码器
    private MediaCodec.BufferInfo decodeBufferInfo;// 解码模块获得帧信息

    private ExtractThread extractThread;
    private EncodeInputThread encodeInputThread;
    private EncodeOutputThread encodeOutputThread;
    private FrameHandleThread frameHandleThread;
    /**
     * timeDataContainer holds decoded frames waiting for the overlay, and frameHandleDataContainer
     * holds overlaid frames waiting for the encoder. Both are FIFO, adding at the end and removing
     * index 0, and queueFrame keeps the first at about 11 entries.
     */
    private List<FrameData> timeDataContainer = Collections.synchronizedList(new ArrayList<>()),
            frameHandleDataContainer = Collections.synchronizedList(new ArrayList<>());
    private int timeDataCount, frameHandleCount, encodeInputCount;
    /**编码相关参数------------------------------end**/

    /**音频相关参数------------------------------start**/
    int decodeTimeoutUs = 50000; // 50ms
    int encodeTimeoutUs = 50000; // 50ms
    /**
     * Opened in setupAudioTrack for MIX or REPLACE when the clip has an audio URI; release() frees
     * it.
     */
    MediaExtractor audioExtractor;
    /**
     * Muxer track index for audio from the separate audio file; -1 means no such track was added.
     */
    int replaceAudioTrack = -1;
    /**
     * originalAudioTrack is the muxer track for the source audio, and audioTracks holds
     * findAudioTracks' result for the audio file.
     */
    int originalAudioTrack = -1, audioTracks[], inputFrameCount;
    /**音频相关参数------------------------------end**/

    public void addSamplerClip(SamplerClip clip) {
        this.samplerClip = clip;
    }

    public void setOutput(Uri uri) {
        this.outputUri = uri;
    }

    public void setOutputResolution(int width, int height) {
        // Only a warning; the values are stored either way.
        if ((width % 16 != 0) || (height % 16 != 0)) {
            VLog.w(tag, "WARNING: width or height not multiple of 16");
        }
        this.outputWidth = width;
        this.outputHeight = height;
    }

    public void setOutputBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setOutputFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setOutputIFrameInterval(int iFrameInterval) {
        this.iFrameInterval = iFrameInterval;
    }

    public void setAudioOprType(int audioOprType) {
        this.audioOprType = audioOprType;
    }

    public void setOverlayBitmap(Bitmap bitmap) {
        // A new bitmap must be rescaled and flagged as changed for the next decoded frame.
        this.overlayScaled = false;
        this.overlayPending = true;
        // The previous bitmap is recycled in release(), so callers must not keep using a bitmap
        // they passed in before.
        if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
            // Already recycled bitmaps are not kept, since release() would recycle them again.
            retiredOverlayBitmaps.add(overlayBitmap);
        }

        overlayBitmap = bitmap;
    }

    private void scaleOverlayBitmap() {
        // The scaled copy replaces overlayBitmap, so later frames reuse it without resizing. The
        // target size equals the decoded frame, so the overlay covers the whole frame. After an
        // OutOfMemoryError a GC is requested and the scale is tried once more, and a second
        // failure propagates to the calling thread.
        if (!overlayScaled && (overlayBitmap != null)) {
            overlayScaled = true;
            try {
                overlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, this.scaledWidth, this.scaledHeight, true);
            } catch (OutOfMemoryError e) {
                System.gc();
                VLog.e(tag, "OutOfMemoryError");
                overlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, this.scaledWidth, this.scaledHeight, true);
            }
        }
    }

    //停止码率转换
    public void stopCode() {
        // Each worker loop polls these flags and no thread is interrupted, so every thread ends
        // its current step before it stops. frameHandleRunning is left alone, because
        // FrameHandleThread ends by itself once decodeOver is set and its queue is empty.
        this.decodeOver = true;
        this.encodeInputRunning = false;
        this.stopped = true;
        this.encodeOutputRunning = false;
    }

    private void transcode(String videoPath, String dstPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        try {
            // parseInt(null) throws NumberFormatException, an IllegalArgumentException, so missing
            // metadata lands in the first catch. Setup still continues, and start's runnable
            // checks supported only after transcode returns.
            videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (IllegalArgumentException iae) {
            if (listener != null) {
                listener.onError(samplerClip.getUri());
            }
            this.supported = false;
            VLog.e(tag, iae.toString());
        } catch (IllegalStateException ise) {
            if (listener != null) {
                listener.onError(samplerClip.getUri());
            }
            this.supported = false;
            VLog.e(tag, ise.toString());
        }
        String mime = null;
        try {
            this.videoExtractor = new MediaExtractor();
            // 将MediaExtractor的数据源设置为此路径字符串
            videoExtractor.setDataSource(videoPath);
            // 循环查找其中媒体文件的mime类型
            for (int i = 0; i < videoExtractor.getTrackCount(); i++) {
                MediaFormat format = videoExtractor.getTrackFormat(i);
                mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    //保存Video Track索引
                    videoTrackIndex = i;
                    videoFormat = format;
                    VLog.v(tag, "format=" + videoFormat);
                } else if (mime.startsWith("audio/")) {
                    //保存Audio Track索引
                    audioTrackIndex = i;
                    audioFormat = format;
                }
            }
            // Only the video track is selected, so readSampleData returns video samples; audio is
            // copied later through separate extractors.
            videoExtractor.selectTrack(videoTrackIndex);

            // The track format's dimensions replace the metadata values read above.
            videoWidth = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
            videoHeight = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
            // Reads the "max-input-size" key when the format has it; otherwise the value stays 0.
            maxInputSize = videoFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE) ? videoFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 0;
            durationUs = videoFormat.getLong(MediaFormat.KEY_DURATION);
            String rotationValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // The rotation is not applied to pixels. drainEncoder writes it into the muxer's video
            // format as KEY_ROTATION, so playback rotates the frames.
            rotation = rotationValue != null ? Integer.parseInt(rotationValue) : 0;

            // Both branches keep the decoded size, so decoded frames reach the encoder without any
            // resize.
            if (rotation == 90) {
                this.scaledWidth = videoWidth;
                this.scaledHeight = videoHeight;
            } else {
                this.scaledWidth = videoWidth;
                this.scaledHeight = videoHeight;
            }

            // Example: 1920x1080 gives 1920 * 1080 * 1.5 = 3110400 bytes.
            this.yuvBufferSize = (int) (this.scaledWidth * this.scaledHeight * 1.5);
            this.durationMs = (int) (durationUs / 1000);
            VLog.v(tag, "maxYuvDecodeOutputBufferSize = " + yuvBufferSize + ", videoWidth=" + videoWidth + ",videoHeight=" + videoHeight + ",videoMaxInputSize=" + maxInputSize + ",videoDuration="
                    + durationUs + ",videoRotation=" + rotation);
            VLog.d(tag, "dstpath:" + dstPath);
            // The muxer must exist before setupAudioTrack, which adds audio tracks. All tracks
            // must be added before drainEncoder calls muxer.start() on the encoder's first format
            // change.
            muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            bufferInfo.presentationTimeUs = 0;
            startDecoder(mime);
            startEncoder(mime);
            setupAudioTrack();
        } catch (IOException e) {
            if (listener != null) {
                listener.onError(samplerClip.getUri());
            }
            this.supported = false;
            VLog.e(tag, e.toString());
        }
    }

    /**
     * Handles one sample per call from ExtractThread. It blocks with no timeout until the decoder
     * frees an input buffer, then hands the sample to decodeFrame, which also collects whatever
     * decoded output is ready.
     */
    private void feedDecoder() {
        if (DEBUG) VLog.v(tag, "extract:start ");
        long startTimeForS = System.currentTimeMillis();

        ByteBuffer inputBuffer;//将要解码的数据
        final int inputBufferIndex = decoder.dequeueInputBuffer(-1);//获得解码器输入队列
        if (inputBufferIndex >= 0) {
            inputBuffer = decoderInputBuffers[inputBufferIndex];
            inputBuffer.clear();
            //将数据存入inputBuffer中，返回存入数据长度
            int sampleSize = videoExtractor.readSampleData(inputBuffer, 0);

            // A negative size means the video track is exhausted. The free input buffer carries
            // end-of-stream, the remaining frames are drained, and then decodeOver stops the
            // extract loop.
            if (sampleSize < 0) {
                VLog.v(tag, "extract Over return");
                drainDecoderTail(inputBufferIndex);
                decodeOver = true;
                return;
            }

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            info.offset = 0;
            info.size = sampleSize;
            info.flags = videoExtractor.getSampleFlags();
            info.presentationTimeUs = videoExtractor.getSampleTime();
            decodeFrame(info, inputBufferIndex);
            // The extractor advances only after the sample is queued, so each sample is fed
            // exactly once.
            videoExtractor.advance();
            if (DEBUG) VLog.v(tag, "extract:end, cost " + (System.currentTimeMillis() - startTimeForS));
        } else {
            // 没有空闲buffer了
            VLog.v(tag, "=========== code over =======");
            return;
        }

    }

    //向解码器送入结束标志，并取出解码器中剩余的帧
    private void drainDecoderTail(int inputBufferIndex) {
        // End-of-stream goes into the input buffer just dequeued by feedDecoder, so no further
        // wait for an input slot is needed.
        decoder.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Repeats 50 ms waits until a buffer carries the end-of-stream flag or stopCode sets
        // stopped. Timeouts and format changes just loop again.
        while (!stopped) {
            int outputBufferIndex = decoder.dequeueOutputBuffer(info, decodeTimeoutUs);
            if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                decoderOutputBuffers = decoder.getOutputBuffers();
            } else if (outputBufferIndex >= 0) {
                boolean ended = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                if (info.size > 0) {
                    ByteBuffer outputBuffer = decoderOutputBuffers[outputBufferIndex];
                    byte[] outData = new byte[info.size];
                    outputBuffer.get(outData);
                    outputBuffer.clear();
                    // Keeps the last yuvBufferSize bytes. For example, 1400000 bytes against
                    // 1382400 copies from offset 17600.
                    if (info.size > this.yuvBufferSize && this.yuvBufferSize != -1) {
                        byte[] trimmed = new byte[yuvBufferSize];
                        System.arraycopy(outData, info.size - this.yuvBufferSize, trimmed, 0, yuvBufferSize);
                        outData = trimmed;
                    }
                    MediaCodec.BufferInfo frameInfo = new MediaCodec.BufferInfo();
                    // The end-of-stream bit is masked out so the encoder never receives it with a
                    // frame; EncodeInputThread sends its own end-of-stream once every queue is
                    // empty.
                    frameInfo.set(0, outData.length, info.presentationTimeUs, info.flags & ~MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    queueFrame(outData, frameInfo);
                    decodeFrameCount++;
                }
                decoder.releaseOutputBuffer(outputBufferIndex, false);
                if (ended) {
                    return;
                }
            }
        }
    }

    //将数据队列添加到timeDataContainer
    private void queueFrame(byte[] data, MediaCodec.BufferInfo bufferInfo) {
        // Backpressure for the decoder thread: it polls every 5 ms while more than 10 frames wait
        // for the overlay. An interrupted sleep reports an error and marks the job unsupported but
        // keeps waiting.
        while(timeDataContainer.size() > 10){
            try {
                Thread.sleep(5);
            } catch (Exception e) {
                if (listener != null) {
                    listener.onError(samplerClip.getUri());
                }
                this.supported = false;
                VLog.e(tag, e.toString());
            }
        }
        inputFrameCount++;
        handleFrame(data, bufferInfo);
    }

    private void handleFrame(byte[] data, MediaCodec.BufferInfo bufferInfo) {
        long startForS = System.currentTimeMillis();
        // Scaling runs on the extract thread for the first frame after each bitmap change.
        scaleOverlayBitmap();
        Bitmap bitmap = overlayBitmap;
        if (bitmap == null) {
            // With no bitmap the flag is reset, so a bitmap set later is scaled before use.
            overlayScaled = false;
            if (DEBUG)VLog.d(tag, "bitmap == null");
        } else {
            if (DEBUG) VLog.d(tag, "bitmap:" + bitmap.toString());
        }
        if (DEBUG) VLog.v(tag, "handleFrame wait to deal bitmap  , cost " + (System.currentTimeMillis() - startForS));

        long startForProgressMs = System.currentTimeMillis();
        // A percentage: pts in µs divided by durationMs * 10, which is duration in µs / 100.
        // Example: pts 5000000 with durationMs 10000 gives 5000000 / 100000 = 50. A zero
        // durationMs makes the long division throw ArithmeticException, which reaches
        // ExtractThread's catch.
        progress = (int)(bufferInfo.presentationTimeUs / (durationMs * 10L));
        if (DEBUG)VLog.d(tag, "handleFrame mProgress:" + progress);
        if (null != listener) {
            if (DEBUG) VLog.d(tag, "mListener != null:");
            // Position and total are passed in whole seconds, pts / 1000 being milliseconds then
            // durationMs / 1000.
            listener.onPorgressDetail(samplerClip.getUri(), progress, bufferInfo.presentationTimeUs / 1000, durationMs / 1000);
        }
        if (DEBUG) VLog.v(tag, "handleFrame wait to onProgress , cost " + (System.currentTimeMillis() - startForProgressMs));

        long timeDataContainerStartForS = System.currentTimeMillis();
        // The bitmap reference is captured per frame, so a later setOverlayBitmap does not change
        // frames already queued; their old bitmap stays in retiredOverlayBitmaps until release().
        timeDataContainer.add(new FrameData(bufferInfo, bitmap, overlayPending, data));
        timeDataCount++;
        if (DEBUG) VLog.v(tag, "timeDataContainer wait to add , cost " + (System.currentTimeMillis() - timeDataContainerStartForS));

        // Only this first frame carries the change flag.
        overlayPending = false;

        if (DEBUG) VLog.v(tag, "handleFrameData:end " + (System.currentTimeMillis() - startForS));
    }

    //取出decode处理后的数据
    private FrameData takeFrameData() {
        long startForS = System.currentTimeMillis();
        FrameData data;
        if (timeDataContainer.isEmpty()) {
            VLog.v(tag, "getFrameData timeDataContainer.isEmpty(), return null.");
            return null;
        }
        data = timeDataContainer.remove(0).cloneFrame();
        if (DEBUG) VLog.v(tag, "getFrameData wait to clone, cost = " + (System.currentTimeMillis() - startForS));

        if (data != null) {
            if (data.bitmap != null) {
                VideoUtil.overlayFrame(data.data, data.bitmap, data.overlayPending);
            }
        }
        if (DEBUG) VLog.v(tag, "getFrameData wait to overlayFrame, cost = " + (System.currentTimeMillis() - startForS));
        return data;
    }
  //旋转方法
    public Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        //旋转图片 动作   
        Matrix matrix = new Matrix();
        // Returns a new bitmap rotated by angle degrees about the origin, sized to the rotated
        // bounds, with filtering on; the input bitmap is left as it is.
        matrix.postRotate(angle);
        // 创建新的图片   
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    //解码器开始
    private void startDecoder(String mime) {
        try {
            // Configured with no surface, so decoded frames come out in ByteBuffers that
            // decodeFrame copies into byte arrays.
            decoder = MediaCodec.createDecoderByType(videoFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(videoFormat, null, null, 0);
            if (decoder == null) {
                if (DEBUG) VLog.v(tag, "create mediaDecode failed");
                return;
            }
            decoder.start();
            // These arrays are the ones feedDecoder and decodeFrame index into, so start() must
            // have run before they are read.
            decoderInputBuffers = decoder.getInputBuffers();
            decoderOutputBuffers = decoder.getOutputBuffers();
            decodeBufferInfo = new MediaCodec.BufferInfo();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(samplerClip.getUri());
            }
            this.supported = false;
            VLog.e(tag, e.toString());
        }
    }
    //编码器开始
    private void startEncoder(String mime) {
        try {
            // Sized to the decoded frame rather than outputWidth x outputHeight. The color format
            // tells the encoder to read semi-planar 4:2:0 bytes, and decoded bytes are passed in
            // unchanged.
            MediaFormat encodeFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, scaledWidth, scaledHeight);
            encodeFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            encodeFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            encodeFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            encodeFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
            if (DEBUG) VLog.v(tag, "initMediaEncode mBitRate = " + bitRate + ", mFrameRate = " + frameRate + ", mIFrameInterval = " + iFrameInterval
                    + " mWidth=" + outputWidth + " mHeight=" + outputHeight);

            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            //配置编码器，标记为编码模式
            encoder.configure(encodeFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(samplerClip.getUri());
            }
            this.supported = false;
            VLog.e(tag, e.toString());
        }
        // If creation failed, supported is already false and start's runnable stops after
        // transcode.
        if (encoder == null) {
            if (DEBUG) VLog.v(tag, "create mediaEncode failed");
            return;
        }

        try {
            //启动编码器
            encoder.start();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(samplerClip.getUri());
            }
            this.supported = false;
            VLog.e(tag, e.toString());
        }
    }
    //解码动作
    private void decodeFrame(MediaCodec.BufferInfo bufferInfo, int decoderInputBuffIndex) {
        // Queues one sample and waits up to 50 ms for output. A status code on that first wait
        // ends the call, and later output is collected on the next call. A real index instead
        // drains every ready frame, each further wait also up to 50 ms.
        if (DEBUG) VLog.v(tag, "decode:start");
        long startTimeForS = System.currentTimeMillis();

        //将数据加入到decoder输入端
        decoder.queueInputBuffer(decoderInputBuffIndex, 0, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long startForS1 = System.currentTimeMillis();
        int outputBufferIndex = decoder.dequeueOutputBuffer(info, decodeTimeoutUs);
        if (DEBUG) VLog.v(tag, "mediaDecode.dequeueOutputBuffer wait 2 cost = " + (System.currentTimeMillis() - startForS1));
        switch (outputBufferIndex) {
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                if (DEBUG) VLog.v(tag, "INFO_OUTPUT_BUFFERS_CHANGED");
                decoderOutputBuffers = decoder.getOutputBuffers();
                break;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                if (DEBUG) VLog.v(tag, "New format " + decoder.getOutputFormat());
                break;
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                if (DEBUG) VLog.v(tag, "decode dequeueOutputBuffer timed out!");
                break;
            default:
                ByteBuffer outputBuffer;
                byte[] rotatedData = null;
                byte[] outData;

                while (outputBufferIndex >= 0) {
                    //解码队列数据
                    outputBuffer = decoderOutputBuffers[outputBufferIndex];
                    //文件将要输出到的流的缓存
                    outData = new byte[info.size];
                    outputBuffer.get(outData);
                    outputBuffer.clear();

                    // Check if buffer is bigger than we need.
                    if (info.size > this.yuvBufferSize && this.yuvBufferSize != -1) {
                        if (DEBUG) Log.v(tag, "bufferInfo.size = " + info.size + ", offset = " + (info.size - this.yuvBufferSize));
                        trimmedFrame = true;

                        rotatedData = new byte[yuvBufferSize];
                        // We need to trim the frame from the beginning of the buffer.
                        System.arraycopy(outData, info.size - this.yuvBufferSize, rotatedData, 0, yuvBufferSize);
                    } else {
                        trimmedFrame = false;
                    }

                    if (trimmedFrame) {
                        outData = rotatedData;
                    }
                    // The frame is queued with a copy of the decoder output info, so timestamps
                    // and flags come from the decoder, not from the input sample.
                    MediaCodec.BufferInfo frameInfo = new MediaCodec.BufferInfo();
                    frameInfo.set(0, outData.length, info.presentationTimeUs, info.flags);
                    // queueFrame may block here while the overlay queue is full, which also holds
                    // back the decoder output buffer release below.
                    queueFrame(outData, frameInfo);
                    //完成并释放输出流中的特定缓存到编解码器
                    decoder.releaseOutputBuffer(outputBufferIndex, false);
                    //更新mBufferInfo并且同步恢复阻塞线程
                    outputBufferIndex = decoder.dequeueOutputBuffer(info, decodeTimeoutUs);

                    decodeFrameCount++;
                }
                break;
        }

        long costForS = System.currentTimeMillis() - startTimeForS;
        if (DEBUG) VLog.v(tag, "decode:end , cost = " + costForS);
        decodeCostUs += costForS;
    }
    //编码解码器动作
    private void encodeInputFrame() {
        if (DEBUG) VLog.v(tag, "encodeInput____:start");
        long startForS = System.currentTimeMillis();

        FrameData data = frameHandleDataContainer.remove(0);
        data = data.cloneFrame();
        if (data == null) {
            if (DEBUG) VLog.v(tag, "encode frame == null ");
            return;
        }
        byte[] frameData = data.data;
        //升级队列，更新下一个合效的可用的编码器buffer的index
        final int encoderInputBuffIndex = encoder.dequeueInputBuffer(-1L);
        if (encoderInputBuffIndex < 0) {
            if (DEBUG) VLog.v(tag, "dequeueInputBuffer return inputIndex " + encoderInputBuffIndex + ",then break");
            encoder.signalEndOfInputStream();
        }

        //编码器输入缓存数组
        ByteBuffer outputBufferArray[] = encoder.getInputBuffers();
        ByteBuffer inputBuffer = outputBufferArray[encoderInputBuffIndex];
        inputBuffer.clear();
        // The frame has to fit the encoder input buffer; a larger frame throws
        // BufferOverflowException, which EncodeInputThread turns into an error and stopCode.
        inputBuffer.put(frameData);
        inputBuffer.limit(data.info.size);

        //以index中指定的缓存来标识输入端缓存被填充，这时候索引无效
        encoder.queueInputBuffer(encoderInputBuffIndex, 0, frameData.length, data.info.presentationTimeUs, data.info.flags);

        encodeInputCount++;

        long costForS = System.currentTimeMillis() - startForS;
        if (DEBUG) VLog.v(tag, "encodeInput____:end, cost = " + costForS);
        encodeInputCostUs += costForS;
    }
    //排出编码器
    private boolean drainEncoder() {
        if (DEBUG) VLog.v(tag, "encodeOutput____:start");
        long startForS = System.currentTimeMillis();

        boolean isOutputDone = false; // encoder end flag.
        int dequeueOutputBufferTime = 0;
        final int maxWait = 2;

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        while (!isOutputDone && dequeueOutputBufferTime < maxWait) { // Start
            long startForS1 = System.currentTimeMillis();
            // Return an index of an output buffer that has been successfully encoded.
            int outputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, encodeTimeoutUs);
            if (DEBUG) VLog.v(tag, "mediaEncode dequeueOutputBuffer wati to cost = " + (System.currentTimeMillis() - startForS1));
            dequeueOutputBufferTime++;
            switch (outputBufferIndex) {
                // Output encoded channelCount format (Option).
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    MediaFormat newFormat = encoder.getOutputFormat();
                    // Carries the source rotation into the MP4 track so players turn the frames
                    // upright.
                    newFormat.setInteger(MediaFormat.KEY_ROTATION, rotation);
                    if (DEBUG) VLog.v(tag, "mediaEncode____ find New format " + newFormat);
                    videoTrackIndex = muxer.addTrack(newFormat);
                    // The audio tracks were already added in setupAudioTrack, so starting here
                    // means every track exists before the first sample is written.
                    muxer.start();
                    break;

                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    if (DEBUG) VLog.v(tag, "encode dequeueOutputBuffer timed out!");
                    encodeTimeoutCount++;
                    break;

                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    if (DEBUG) VLog.v(tag, "INFO_OUTPUT_BUFFERS_CHANGED");
                    break;

                default:
                    while (outputBufferIndex >= 0) {
                        // 数据流一段段的写入
                        final ByteBuffer outputBuffer = encoder.getOutputBuffers()[outputBufferIndex];
                        VLog.v(tag, "bufferInfo.offset = " + bufferInfo.offset + ", size = " + bufferInfo.size);
                        // 用于将压缩过的数据，存入存储设备
                        muxer.writeSampleData(videoTrackIndex, outputBuffer, bufferInfo);
                        this.encodeOutputCount++;

                        encoder.releaseOutputBuffer(outputBufferIndex, false);
                        outputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, encodeTimeoutUs);
                        isOutputDone = true; // Found output frame.
                    }
                    break;
            }
            if (DEBUG) VLog.v(tag, "encode outputIndex = " + outputBufferIndex + ", isOutputDone = " + isOutputDone + ", encodeOutputTotalNum = " + encodeOutputCount + ", encodeInputTotalNum = "
                    + encodeInputCount + ", timeDataTotalNum = " + timeDataCount + ", frameHandleDataTotalNum = " + frameHandleCount + ", dequeueOutputBufferTime = " + dequeueOutputBufferTime);
        } // End handle hander over.

        long costForS = System.currentTimeMillis() - startForS;
        if (DEBUG) VLog.v(tag, "encodeOutput____:end, cost = " + costForS);
        encodeOutputCostUs += costForS;

        return isOutputDone;
    }
    //返回两个int变量的数组
    private int[] findAudioTracks(MediaExtractor mediaExtractor) {
        // Index 0 gets the last AVC video track and index 1 the last track whose MIME starts with
        // "audio"; -1 stays where nothing matched.
        int[] result = new int[]{-1, -1};
        MediaFormat mediaFormat;
        for (int ii = 0; ii < mediaExtractor.getTrackCount(); ii++) {
            mediaFormat = mediaExtractor.getTrackFormat(ii);
            String mimiString = mediaFormat.getString(MediaFormat.KEY_MIME);
            if (mimiString != null) {
                if (mimiString.equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                    result[0] = ii;
                } else if (mimiString.startsWith("audio")) {
                    result[1] = ii;
                }
            }
        }
        return result;
    }

    /**
     * Runs before any encoder output exists, because addTrack is only allowed before drainEncoder
     * calls muxer.start(). Each type adds at most one audio track: MUTE adds none, DEFAULT adds the
     * source audio, REPLACE adds the track of the clip's audio file, and MIX adds that track when
     * the file has one, else the source audio.
     */
    private void setupAudioTrack() {
        MediaFormat mediaFormat;
        switch (audioOprType) {
            case AUDIO_TYPE_MUTE:
                //视频静音

                break;
            case AUDIO_TYPE_MIX:
                // 视频原音和输入声音混合

                if (samplerClip.getAudioUri() != null) {
                    try {
                        audioExtractor = new MediaExtractor();
                        audioExtractor.setDataSource(samplerClip.getAudioUri().toString());
                        audioTracks = findAudioTracks(audioExtractor);
                        // Without an audio track in the file, the extractor is dropped, which
                        // makes the code below fall back to the source audio.
                        if (audioTracks[1] < 0) {
                            audioExtractor.release();
                            audioExtractor = null;
                        } else {
                            mediaFormat = audioExtractor.getTrackFormat(audioTracks[1]);
                            replaceAudioTrack = muxer.addTrack(mediaFormat);
                        }
                    } catch (IOException e) {
                        if (listener != null) {
                            listener.onError(samplerClip.getUri());
                        }
                        VLog.e(tag, e.toString());
                    }
                }
                // Reached by MIX with no usable audio file; it keeps the source audio when the
                // video has one.
                if (audioExtractor == null && audioTrackIndex >= 0) {
                    mediaFormat = videoExtractor.getTrackFormat(audioTrackIndex);
                    originalAudioTrack = muxer.addTrack(mediaFormat);
                }
                break;
            case AUDIO_TYPE_REPLACE:
                // 替换视频原音，用输入的声音替换
                if (samplerClip.getAudioUri() == null) {
                    break;
                }
                try {
                    audioExtractor = new MediaExtractor();
                    audioExtractor.setDataSource(samplerClip.getAudioUri().toString());
                    audioTracks = findAudioTracks(audioExtractor);
                    if (audioTracks[1] >= 0) {
                        mediaFormat = audioExtractor.getTrackFormat(audioTracks[1]);
                        // getVideoDuration is in milliseconds; 8000 ms becomes 8000000 µs, so the
                        // track's duration matches the video.
                        mediaFormat.setLong(MediaFormat.KEY_DURATION, samplerClip.getVideoDuration() * 1000);
                        replaceAudioTrack = muxer.addTrack(mediaFormat);
                    }
                } catch (IOException e) {
                    if (listener != null) {
                        listener.onError(samplerClip.getUri());
                    }
                    VLog.e(tag, e.toString());
                }
                break;
            case AUDIO_TYPE_DEFAULT:
            default:
                //默认保留视频原音

                if (audioTrackIndex >= 0) {
                    mediaFormat = videoExtractor.getTrackFormat(audioTrackIndex);
                    originalAudioTrack = muxer.addTrack(mediaFormat);
                }
                break;
        }
    }
    // 合并视频中的音频
    private void handleAudio(MediaMuxer mediaMuxer, SamplerClip clip) {
        if (DEBUG) VLog.d(tag, "handleAudio:audioOprType:" + audioOprType);
        MediaExtractor extractor = createAudioExtractor(clip, audioOprType);
        if (extractor == null || stopped) {
            return;
        }
        switch (audioOprType) {
            case AUDIO_TYPE_MUTE:
                break;
            case AUDIO_TYPE_MIX:
                if (DEBUG) VLog.d(tag, "handleAudio:AUDIO_TYPE_MIX:" + 2);
                // A null audioExtractor means setupAudioTrack fell back to the source audio. The
                // fresh extractor opens the same video file, so audioTrackIndex, found in
                // videoExtractor, matches its tracks.
                if (audioExtractor == null) {
                    // 原视频中引入音频
                    copyAudioSamples(extractor, audioTrackIndex, originalAudioTrack, clip.getVideoDuration() * 1000);
                } else {
                    // 其它音频引入视频
                    copyAudioSamples(this.audioExtractor, audioTracks[1], replaceAudioTrack, clip.getVideoDuration() * 1000);
                }
                break;
            case AUDIO_TYPE_REPLACE:
                // For REPLACE, extractor is this.audioExtractor itself, and audioTracks[1] is the
                // track chosen in setupAudioTrack.
                copyAudioSamples(extractor, audioTracks[1], replaceAudioTrack, clip.getVideoDuration() * 1000);
                break;
            case AUDIO_TYPE_DEFAULT:
            default:
                copyAudioSamples(extractor, audioTrackIndex, originalAudioTrack, clip.getVideoDuration() * 1000);
                break;
        }
    }
  //进行音频处理，设置音频track等信息，调整音频，将音频写入
    private void copyAudioSamples(MediaExtractor oitgeAudio, int srcTrack, int dstTrack, long totalTime) {
        if (oitgeAudio == null) {
            return;
        }

        if (DEBUG) VLog.v(tag, "srcTrack=" + srcTrack + ",tarTrack=" + dstTrack + ",totalTime=" + totalTime);
        // A -1 track means setupAudioTrack added nothing for this type, and a non-positive
        // duration leaves no range to copy.
        if (srcTrack < 0 || dstTrack < 0 || totalTime <= 0) {
            if (DEBUG) VLog.i(tag, "audio info is invalid!");
            return;
        }

        oitgeAudio.selectTrack(srcTrack);
        ByteBuffer byteBuffer = ByteBuffer.allocate(outputWidth * outputHeight);
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        boolean endOfStream = false;
        while (!endOfStream) {
            bufferInfo.offset = 0;
            bufferInfo.size = oitgeAudio.readSampleData(byteBuffer, 0);
            if (bufferInfo.size < 0) {
                bufferInfo.size = 0;
                endOfStream = true;
            } else {
                bufferInfo.presentationTimeUs = oitgeAudio.getSampleTime();
                bufferInfo.flags = oitgeAudio.getSampleFlags();
                muxer.writeSampleData(dstTrack, byteBuffer, bufferInfo);
                oitgeAudio.advance();
                if (bufferInfo.presentationTimeUs > totalTime) {
                    bufferInfo.size = 0;
                    endOfStream = true;
                }
            }
        }
    }
    //创建音频媒体轨
    private MediaExtractor createAudioExtractor(SamplerClip clip, int audioType) {
        // MUTE returns null. MIX and DEFAULT open a new extractor on the clip's video URI, and
        // REPLACE returns the audio-file extractor opened in setupAudioTrack. A null result makes
        // handleAudio write no audio.
        MediaExtractor result = new MediaExtractor();
        switch (audioType) {
            case AUDIO_TYPE_MUTE:
                return null;
            case AUDIO_TYPE_MIX:
                try {
                    // Without an audio file MIX keeps the clip's own audio, so this extractor is
                    // needed whether or not the clip has one.
                    if (clip.getUri() == null) {
                        return null;
                    }

                    result.setDataSource(clip.getUri().toString());
                } catch (IOException e) {
                    if (listener != null) {
                        listener.onError(samplerClip.getUri());
                    }
                    VLog.e(tag, e.toString());
                    return null;
                }
                break;
            case AUDIO_TYPE_REPLACE:
                if (DEBUG) VLog.d(tag, "setupAudioExtractorForClip AUDIO_TYPE_MIX:" + 3);
                if (clip.getAudioUri() == null) {
                    return null;
                }

                return this.audioExtractor;
            case AUDIO_TYPE_DEFAULT:
            default:
                if (clip.getUri() == null) {
                    return null;
                }

                try {
                    result.setDataSource(clip.getUri().toString());
                } catch (IOException e) {
                    if (listener != null) {
                        listener.onError(samplerClip.getUri());
                    }
                    VLog.e(tag, e.toString());
                    return null;
                }
                break;
        }

        return result;
    }
    //释放解码器，编码器，输在线信息
    public void release() {
        // The video extractor, decoder and encoder are released without null checks, so this
        // expects transcode to have created them.
        VLog.d(tag, "release()");
        videoExtractor.release();
        decoder.release();
        encoder.release();
        if (audioExtractor != null) {
            audioExtractor.release();
        }
        // Locks the synchronized list while iterating. Only retired bitmaps are recycled; the
        // current overlayBitmap is left to its owner.
        synchronized (retiredOverlayBitmaps) {
            for (Bitmap retired : retiredOverlayBitmaps) {
                retired.recycle();
            }
            retiredOverlayBitmaps.clear();
        }
        // The muxer is stopped and released only while no failure has been recorded.
        if (this.supported) {
            muxer.stop();
            muxer.release();
        }
    }
    //解码器是否已停止
    public boolean isStoped() {
        return this.stopped;
    }
    //码率解码完成监听器
    public void onComplete() {
        if (listener != null) {
            listener.onFinish(samplerClip.getUri());
        }
    }
   //开始码率转换
    public void start(VideoResampler.VideoResamplerListener listener) {
        // stopped is reset first so isStoped() reads false while the job runs. supported stays
        // false after a failed earlier run, so this instance then reports an error at once.
        this.stopped = false;
        this.listener = listener;
        if (!this.supported) {
            if (this.listener != null) {
                this.listener.onError(samplerClip.getUri());
            }

            VLog.v(tag, "isSupportMdecode false");
            return;
        }

        if (this.listener != null) {
            this.listener.onStart(samplerClip.getUri());
        }

        Runnable startCodeRunnable = new Runnable() {
            @Override
            public void run() {
                // 首先调用初始化
                transcode(samplerClip.getUri().getPath(), outputUri.getPath());
                if (!supported) {
                    stopped = true;
                    return;
                }

                resetCounters();
                // All four threads run concurrently; the shared queues and flags, not the start
                // order, decide when each one stops.
                extractThread = new ExtractThread();
                extractThread.start();

                frameHandleThread = new FrameHandleThread();
                frameHandleThread.start();

                encodeInputThread = new EncodeInputThread();
                encodeInputThread.start();

                encodeOutputThread = new EncodeOutputThread();
                encodeOutputThread.start();
            }
        };

        new Thread(startCodeRunnable).start();
    }

    private void resetCounters() {
        decodeFrameCount = 0;
        decodeCostUs = 0;

        encodeOutputCount = 0;
        encodeTimeoutCount = 0;
        encodeInputCostUs = 0;
        encodeOutputCostUs = 0;
    }

    //帧数据内部类
    class FrameData implements Cloneable {
        MediaCodec.BufferInfo info;
        Bitmap bitmap;
        boolean overlayPending;
        byte[] data;

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return cloneFrame();
        }

        public FrameData(MediaCodec.BufferInfo info, Bitmap bitmap, boolean overlayPending, byte[] data) {
            this.info = info;
            this.bitmap = bitmap;
            this.overlayPending = overlayPending;
            this.data = data;
        }

        protected FrameData cloneFrame() {
            FrameData result = null;

            try {
                result = (FrameData) super.clone();
            } catch (CloneNotSupportedException e) {
                VLog.e(tag, e.toString());
            }

            return result;
        }
    }

    private class ExtractThread extends Thread {
        @Override
        public void run() {
            // Reset here because stopCode or an earlier run may have left it true, which would end
            // the loop at once.
            decodeOver = false;
            while (!decodeOver) {
                try {
                    feedDecoder();
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onError(samplerClip.getUri());
                    }
                    supported = false;
                    VLog.v(tag, e.toString());
                    stopCode();
                }
            }
        }
    }

    //当池条件满足时处理takeFrameData方法
    private class FrameHandleThread extends Thread {
        @Override
        public void run() {
            while (frameHandleRunning) {
                if (DEBUG) {
                    VLog.v(tag, "FrameHandleRunnable timeDataContainer.siae = " + timeDataContainer.size() + ", decodeOver = " + decodeOver);
                }

                if (!timeDataContainer.isEmpty()) {
                    FrameData data = takeFrameData();
                    if (data != null) {
                        frameHandleDataContainer.add(data);
                        frameHandleCount++;
                    } else if (DEBUG) {
                        VLog.v(tag, "drop frame data; ");
                    }

                    // Loops again without sleeping while frames are pending, so sleeps happen only
                    // on an empty queue.
                    continue;
                }

                if (decodeOver) {
                    VLog.v(tag, "frameHandling 1 = false; break");
                    frameHandleRunning = false;
                    break;
                } else {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        if (listener != null) {
                            listener.onError(samplerClip.getUri());
                        }
                        VLog.v(tag, e.toString());
                        stopCode();
                    }
                }
            }
            VLog.v(tag, "frameHandling 2 = false;");
            frameHandleRunning = false;
        }
    }

    //线程
    private class EncodeInputThread extends Thread {
        @Override
        public void run() {
            encodeInputRunning = true;
            while (encodeInputRunning) {
                if (!frameHandleDataContainer.isEmpty()) {
                    try {
                        encodeInputFrame();
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.onError(samplerClip.getUri());
                        }
                        supported = false;
                        VLog.v(tag, e.toString());
                        stopCode();
                    }

                    continue;
                }

                // End-of-stream is sent only when decoding is done, the overlay thread has exited
                // and the encoder queue is empty, so no frame can arrive after it.
                if (decodeOver && !frameHandleRunning) {
                    try {
                        // 向编码器送入结束标志
                        int endIndex = encoder.dequeueInputBuffer(-1L);
                        encoder.queueInputBuffer(endIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    } catch (Exception e) {
                        VLog.v(tag, e.toString());
                    }
                    encodeInputRunning = false;
                    break;
                }

                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {

                    if (listener != null) {
                        listener.onError(samplerClip.getUri());
                    }
                    supported = false;
                    VLog.v(tag, e.toString());
                }
            }
            encodeInputRunning = false;
        }
    }
    //线程

    private class EncodeOutputThread extends Thread {
        @Override
        public void run() {
            // While input runs, draining repeats. Once input has stopped, each pass clears
            // encodeOutputRunning, and only a pass that wrote data sets it back, so the loop ends
            // after the first pass with no output, about 100 ms of idle waiting.
            while (encodeInputRunning || encodeOutputRunning) {
                if (!encodeInputRunning) {
                    encodeOutputRunning = false;
                }

                try {
                    if (drainEncoder()) {
                        encodeOutputRunning = true;
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onError(samplerClip.getUri());
                    }
                    supported = false;
                    VLog.v(tag, e.toString());
                    stopCode();
                }
            }

            VLog.v(tag, "EncodeOutputRunnable break;");

            if (muxer != null) {
                if (DEBUG) {
                    VLog.d(tag, muxer.toString());
                }
            }

            // Audio is copied only after every video sample has been written, and only if no
            // failure was recorded.
            if (supported) {
                handleAudio(muxer, samplerClip);
            }

            // release() runs before stopped is set and onComplete fires, so listeners see
            // completion only after the muxer has been stopped and the file finished.
            release();
            stopped = true;
            if (supported) {
                onComplete();
            }
            if (DEBUG) {
                // Cost totals are in milliseconds, so dividing by 1000 gives seconds.
                VLog.v(tag, "decodeFrameNum = " + decodeFrameCount + ", decodeCostTotalTime = " + (decodeCostUs / 1000) +"s, " +

                        ", encodeOutputTotalNum = " + encodeOutputCount + ", timeDataTotalNum = " + timeDataCount + ", frameHandleDataTotalNum = "
                        + frameHandleCount + ", encodeFrameTimeOutNum = " + encodeTimeoutCount + ", encodeInputCostTotalTime = " + ((encodeInputCostUs / 1000)) + "s"
                        + ", encodeOutputCostTotalTime = " + (encodeOutputCostUs / 1000));
            }
        }
    }
}
