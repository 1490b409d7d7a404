/*
 * Transcodes one video clip into an MPEG-4 file. The source video is decoded onto an
 * OutputSurface, redrawn into the encoder's input surface, re-encoded at the configured size, bit
 * rate, frame rate and key-frame interval, and muxed. Audio is then copied sample by sample,
 * without re-encoding, as the audio operation type selects. Callers set the clip, output and
 * options, then call start(). It runs convert() on a new thread and blocks until it ends.
 * convert() opens the source, starts the encoder and muxer, runs convertTrack/decodeEncodeLoop,
 * drains and releases, and reports through listeners keyed by clip URI.
 */
package com.bririrex.app.sdk.utils.video.mc;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.util.Log;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频转码器
 */
@TargetApi(18)
public class VideoResampler {

    private static final String TAG = "VideoResampler";
    /**
     * Gates the Log.d calls inside the decode and copy loops; being static, it applies to every
     * instance at once.
     */
    public static boolean VERBOSE = true; // 控制日志输出

    /**
     * Duration in milliseconds used in place of a clip duration ≤ 0 when convert() checks the
     * output bit rate, so that check never divides by zero.
     */
    public static int DEFAULT_DUTION = 10000;
    /**
     * Minimum average output bit rate in bits per second that convert() accepts: 1024 * 400 =
     * 409,600; below it the clip is reported as interrupted rather than finished.
     */
    public static long MINI_RATE = 1024 * 400;
    /**
     * Preset frame sizes and bit rates in bits per second, e.g. 4096 * 1024 = 4,194,304 for 720p;
     * the instance defaults below take the 720p width, height and bit rate.
     */
    public static final int WIDTH_720P = 1280;
    public static final int HEIGHT_720P = 720;
    public static final int BITRATE_720P = 4096 * 1024;
    public static final int BITRATE_720P_MAX = 6144 * 1024;

    public static final int WIDTH_1080P = 1920;
    public static final int HEIGHT_1080P = 1080;
    public static final int BITRATE_1080P = 6144 * 1024;
    public static final int BITRATE_1080P_MAX= 8192 * 1024;

    public static final int WIDTH_2K = 2560;
    public static final int HEIGHT_2K = 1440;
    public static final int BITRATE_2K = 8192 * 1024;
    public static final int BITRATE_2K_MAX = 10240 * 1024;

    public static final int WIDTH_2KPlus = 2560;
    public static final int HEIGHT_2KPlus = 1600;
    public static final int BITRATE_2KPlus = 8192 * 1024;
    public static final int BITRATE_2KPlus_MAX = 10240 * 1024;

    public static final int WIDTH_4K = 3840;
    public static final int HEIGHT_4K = 2160;
    public static final int BITRATE_4K = 10240 * 1024;
    public static final int BITRATE_4K_MAX = 15360 * 1024;
    public static final int BITRATE_QVGA_MAX = 4096 * 1024;

    /**
     * Key-frame interval in seconds, the unit MediaFormat.KEY_I_FRAME_INTERVAL takes.
     */
    public static final int IFRAME_INTERVAL_10 = 10;
    public static final int FPS_30 = 30;
    public static final int FPS_25 = 25;
    public static final int FPS_15 = 15;

    /**
     * Audio operation codes read by convertTrack, createExtractor and copyAudio; any other value
     * is handled the same as AUDIO_TYPE_DEFAULT through the default branches.
     */
    public static final int AUDIO_TYPE_DEFAULT = 0;// 使用音频
    public static final int AUDIO_TYPE_MUTE = 1;// 静音
    public static final int AUDIO_TYPE_MIX = 2;// 原有声音(视频本身音轨)与叠加声音混音
    public static final int AUDIO_TYPE_REPLACE = 3;// 原有声音替代叠加声音(完全使用叠加音轨)

    /**
     * Static, so setForceEncoderH264 on one instance changes every instance; when true the encoder
     * is created for video/avc whatever codec the source uses.
     */
    public static boolean isForceEncoderH264 = false;

    /**
     * Set only after encoder.stop() returns; EncoderWatchdog polls it to tell a stop that finished
     * from one that hangs.
     */
    private boolean encoderReleased;// encoder.stop()已返回
    private EncoderWatchdog encoderWatchdog;

    /**
     * Only one clip is held; each addSamplerClip call replaces it.
     */
    private SamplerClip currentClip;// 当前转码视频片段
    /**
     * Its path is where startMuxer writes and where convert() later measures the file.
     */
    private Uri outputUri;

    // 输出相关配置
    private int outputWidth = WIDTH_720P;
    private int outputHeight = HEIGHT_720P;
    private int outputBitRate = BITRATE_720P;
    private int outputFrameRate = FPS_30;
    private int iFrameInterval = IFRAME_INTERVAL_10;
    private int audioOprType = AUDIO_TYPE_DEFAULT;// 默认使用音轨

    // 输出设备和轨道
    MediaMuxer muxer;
    /**
     * Stays -1 until the encoder reports its output format, which is when the video track is added
     * to the muxer.
     */
    int videoOutTrack = -1;
    /**
     * Muxer track for the audio copied from the clip's own file; -1 when none was added.
     */
    int srcAudioOutTrack = -1;
    /**
     * Muxer track for audio taken from the clip's separate audio URI; -1 when none was added.
     */
    int extraAudioOutTrack = -1;

    /**
     * Overwritten by getTrackIndexes with the source's video MIME type, so the decoder, and unless
     * forced the encoder, use the source codec.
     */
    private String mimeType = "video/avc";
    /**
     * Set when no encoder could be made for the source codec and video/avc was used instead; makes
     * convert() send STA_ENCODER_EX.
     */
    private boolean encoderFallback;
    /**
     * Raised by stop(); decodeEncodeLoop and copyAudio read it to end early.
     */
    private boolean stopped;
    /**
     * Makes releaseOutputResources do its work at most once per instance.
     */
    private boolean released;

    /**
     * One listener per clip URI; entries are removed after a finish, interrupt or error event.
     */
    private Map<Uri, VideoResamplerListener> listeners;
    
    MediaExtractor videoExtractor;
    MediaExtractor audioExtractor;// 可使用外部音源

    /**
     * [video track, audio track] indexes in the source file, each -1 when absent, as built by
     * getTrackIndexes.
     */
    int[] srcTrackIndexes;
    /**
     * [video track, audio track] indexes in the external audio source.
     */
    int[] audioTrackIndexes;

    // Encoder
    MediaCodec encoder = null;
    /**
     * Wraps the encoder's input Surface; made current in startEncoder, and each decoded frame is
     * handed to the encoder through its swapBuffers.
     */
    EncoderInputSurface inputSurface;

    // Decoder
    OutputSurface outputSurface;

    /**
     * Guards muxer.start(), which may run only once even though the encoder can report a format
     * change more than once.
     */
    boolean muxerStarted = false;

    /**
     * Presentation time in nanoseconds of the previous rendered frame, relative to the clip start.
     */
    long lastPresentationTime = 0;// 之前帧的时间戳，绝对时间
    /**
     * Running sum of frame-to-frame deltas in nanoseconds, passed to the encoder surface as each
     * frame's timestamp.
     */
    long totalPresentationTime = 0; // 总的时间戳，绝对时间

    public VideoResampler() {
        listeners = new HashMap<>();
    }

    /**
     * 添加视频片段
     * @param clip 视频片段信息
     * @param listener 视频转码监听，不需要监听时可为null
     */
    public void addSamplerClip(SamplerClip clip, VideoResamplerListener listener) {
        // A later call replaces the clip, so only the last one is converted.
        currentClip = clip;
        if(listener != null) {
            // Keyed by clip URI, so adding the same URI again replaces its listener.
            listeners.put(clip.clipUri, listener);
        }
    }

    public void setOutput(Uri outputUri) {
        this.outputUri = outputUri;
    }

    /**
     * 设置输出视频分辨率大小，应是16的倍数
     * @param width 宽度
     * @param height 高度
     */
    public void setOutputResolution(int width, int height) {
        // 仅添加警告
        if (width % 16 != 0 || height % 16 != 0) {
            // Only a warning: the size is stored and used as given.
            Log.w(TAG, "WARNING: width or height not multiple of 16");
        }
        outputWidth = width;
        outputHeight = height;
    }

    /**
     * 设置输出视频码率
     */
    public void setOutputBitRate(int bitRate) {
        // Bits per second, written to MediaFormat.KEY_BIT_RATE in startEncoder.
        outputBitRate = bitRate;
    }

    /**
     * 设置输出视频帧率
     */
    public void setOutputFrameRate(int frameRate) {
        outputFrameRate = frameRate;
    }

    /**
     * 设置关键帧间隔
     * @param iFrameInterval 关键帧间隔周期，单位为秒
     */
    public void setOutputIFrameInterval(int iFrameInterval) {
        this.iFrameInterval = iFrameInterval;
    }
    
    /**
     * 设置音频操作类型
     */
    public void setAudioOprType(int audioOprType) {
        this.audioOprType = audioOprType;
    }

    /**
     * 开始转码
     */
    public void start() throws Throwable {
        // Cleared so a stop() from an earlier run does not end this one at once.
        stopped = false;
        ConvertRunnable convertRunnable = new ConvertRunnable();
        Thread th = new Thread(convertRunnable, "codec_video");
        th.start();
        // The caller blocks until conversion ends; the worker thread only carries the
        // "codec_video" name and isolates the Throwable.
        th.join();
        // join() makes the worker's write of error visible here, so a failure inside convert() is
        // rethrown to the caller.
        if (convertRunnable.error != null)
            throw convertRunnable.error;
    }

    /**
     * Writes the static field, so it affects every instance.
     */
    public void setForceEncoderH264(boolean flag){
        isForceEncoderH264=flag;
    }

    private void startEncoder() {
        MediaFormat outputVideoFormat = null;
        VLog.v(TAG, "video type:" + mimeType + ", isForceEncoderH264 = " + isForceEncoderH264);
        try {
            // mimeType holds the source's video codec here, because openSources ran
            // getTrackIndexes before startEncoder.
            encoder = MediaCodec.createEncoderByType(isForceEncoderH264?"video/avc":mimeType);
            outputVideoFormat = MediaFormat.createVideoFormat(isForceEncoderH264?"video/avc":mimeType, outputWidth, outputHeight);
        } catch (Exception e) {
            VLog.v(TAG, "video type error:" + (isForceEncoderH264 ? "video/avc" : mimeType) + " ,crrent is:" + "video/avc");
            // Recorded so convert() can tell the listener through STA_ENCODER_EX that video/avc
            // replaced the source codec.
            encoderFallback = true;
            try {
                encoder = MediaCodec.createEncoderByType("video/avc");
                outputVideoFormat = MediaFormat.createVideoFormat("video/avc", outputWidth, outputHeight);
            } catch (IOException e1) {
                VLog.v(TAG, "video type error:" + e1.getMessage());
            }
        }
        if(encoder==null || outputVideoFormat ==null){
            // Reports STA_ERROR when neither attempt produced an encoder and a format.
            notifyListener(currentClip.clipUri, VideoResamplerListener.STA_ERROR, null);
        }

        // COLOR_FormatSurface makes the encoder take frames from its input Surface instead of byte
        // buffers, as createInputSurface below requires.
        outputVideoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        outputVideoFormat.setInteger(MediaFormat.KEY_BIT_RATE, outputBitRate);
        outputVideoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, outputFrameRate);
        outputVideoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
        encoder.configure(outputVideoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        // Create a Surface to hold the input to the encoder.
        inputSurface = new EncoderInputSurface(encoder.createInputSurface());
        // Made current so that later drawImage and swapBuffers calls render into the encoder's
        // input.
        inputSurface.makeCurrent();

        // Start the encoders
        encoder.start();
    }

    private void startMuxer() {
        try {
            // The muxer is created but not started; tracks are added in convertTrack and
            // decodeEncodeLoop before its first start().
            muxer = new MediaMuxer(outputUri.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException ioe) {
            // Wrapped as unchecked; ConvertRunnable catches it, reports STA_ERROR and start()
            // rethrows it.
            throw new RuntimeException("MediaMuxer creation failed", ioe);
        }
    }

    /**
     * Returns -1 when the source cannot be opened; on success fills srcTrackIndexes and, through
     * getTrackIndexes, sets mimeType as a side effect.
     */
    private int openSources() {
        videoExtractor = createVideoExtractor(currentClip);
        if (videoExtractor == null)
            return -1;
        srcTrackIndexes = getTrackIndexes(videoExtractor);
        return 0;
    }

    private void convert() {
        // openSources must come before startEncoder, since the encoder's codec is read from
        // mimeType, which openSources sets.
        if (openSources() != 0) {
            notifyListener(currentClip.clipUri, VideoResamplerListener.STA_ERROR, null);
        }

        startEncoder();
        startMuxer();

        VLog.v(TAG, currentClip.clipUri.getPath());

        notifyListener(currentClip.clipUri, VideoResamplerListener.STA_START, null);
        // convertTrack decodes, re-encodes and muxes the video, then copies audio; a non-zero
        // result means it failed.
        if (convertTrack(currentClip, videoExtractor) != 0) {
            notifyListener(currentClip.clipUri, VideoResamplerListener.STA_ERROR, null);
        }

        // Tells the surface-fed encoder that no more frames will come, so drainEncoder can wait
        // for its end-of-stream buffer.
        encoder.signalEndOfInputStream();
        drainEncoder();

        // Encoder and muxer are released before the output file is checked.
        releaseOutputResources();
        if(outputUri != null) {
            String outFilePath = outputUri.getPath();
            VLog.v(TAG,  "outFilePath=" + outFilePath);
            File outputFile = new File(outFilePath);
            if (!outputFile.exists()){
                VLog.i(TAG, "checkOutFile no exists!");
                notifyListener(currentClip.clipUri, VideoResamplerListener.STA_INTERRUPT, null);
                return;
            }
            //检查输出码率是否大于最小要求
            long outputTotalRate = outputFile.length() * 8;
            int tempDuration = currentClip.getVideoDuration();
            if(tempDuration <= 0)
                tempDuration = DEFAULT_DUTION;
            // Average bits per second: 16,777,216 bits over 10,000 ms gives 1,677,721, which
            // passes; a 102,400-byte file over 10 s gives 81,920, below 409,600, so STA_INTERRUPT
            // is sent.
            if(outputTotalRate * 1000 / (tempDuration) < MINI_RATE){
                VLog.i(TAG,"return checkOutFile rate < MINI_RATE :outputTotalRate=" + outputTotalRate+",tempDuration=" + tempDuration);
                notifyListener(currentClip.clipUri, VideoResamplerListener.STA_INTERRUPT, null);
                return;
            }
            // Sent before STA_FINISH, so the listener learns of the codec change before it is told
            // the clip is done.
            if(encoderFallback){
                notifyListener(currentClip.clipUri, VideoResamplerListener.STA_ENCODER_EX, null);
            }
        }
        // Also reached when no output URI was set, since the file checks are skipped then.
        notifyListener(currentClip.clipUri, VideoResamplerListener.STA_FINISH, null);
    }

    /**
     * Writes the frames still held by the encoder after end of input, until its EOS buffer.
     */
    private void drainEncoder() {
        final int TIMEOUT_USEC = 10000;
        ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Counts every empty poll during the drain; at 10,000 µs each, 500 of them make 5,000,000
        // µs.
        int waits = 0;
        while (true) {
            int encoderStatus = encoder.dequeueOutputBuffer(info, TIMEOUT_USEC);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // An encoder that sends no EOS is left after 5 s, the watchdog's stop timeout.
                if (++waits * TIMEOUT_USEC >= 5000000)
                    break;
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // Older API levels hand out a new buffer array here, so the cached array must be
                // refreshed before indexing it.
                encoderOutputBuffers = encoder.getOutputBuffers();
            } else if (encoderStatus >= 0) {
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                // Data is written only once the video track exists in the muxer.
                if (info.size != 0 && encodedData != null && videoOutTrack >= 0) {
                    encodedData.position(info.offset);
                    encodedData.limit(info.offset + info.size);
                    muxer.writeSampleData(videoOutTrack, encodedData, info);
                }
                // The buffer goes back to the encoder even when nothing was written, so the
                // encoder never runs out of output buffers.
                encoder.releaseOutputBuffer(encoderStatus, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                    break;
            }
        }
    }

    /**
     * Returns 0 on success and -1 when there is no source, no video track, or an exception in the
     * codec steps; it always releases the decoder, surfaces and extractors it used.
     */
    private int convertTrack(SamplerClip clip, MediaExtractor videoExtractor) {
        lastPresentationTime = 0;
        MediaCodec decoder = null;

        int index = -1;
        if (videoExtractor == null)
            return -1;

        // Video track index from openSources; -1 means the source has no video track.
        index = srcTrackIndexes[0];
        if (index == -1)
            return -1;

        long startMs = System.currentTimeMillis();
        VLog.v(TAG, "start video convert....");
        // Only the selected track is returned by readSampleData, so the decode loop sees video
        // samples alone.
        videoExtractor.selectTrack(index);

        MediaFormat inputFormat = videoExtractor.getTrackFormat(index);

        if (clip.getStartTime() != -1) {
            VLog.v(TAG, "getStartTime=" + clip.getStartTime());
            // The seek takes milliseconds × 1000 µs and lands on the preceding key frame; the clip
            // start is then set to that frame's time, e.g. a request for 3500 ms with key frames
            // every 2 s becomes 2000 ms, and both video and audio offsets use it.
            videoExtractor.seekTo(clip.getStartTime() * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            clip.setStartTime(videoExtractor.getSampleTime() / 1000);
        }

        // Audio tracks are added here, before decodeEncodeLoop starts the muxer, because
        // MediaMuxer accepts addTrack only before start().
        switch (audioOprType) {
            case AUDIO_TYPE_DEFAULT:
            default:
                // The source's own audio format is copied so its samples can be written unchanged
                // by copyTrack.
                if (srcTrackIndexes[1] >= 0) {
                    MediaFormat audioFormat = videoExtractor.getTrackFormat(srcTrackIndexes[1]);
                    srcAudioOutTrack = muxer.addTrack(audioFormat);
                }
                break;
            case AUDIO_TYPE_REPLACE:
                // With no separate audio URI the output has no audio track.
                if (clip.getAudioUri() == null)
                    break;

                try {
                    audioExtractor = new MediaExtractor();
                    audioExtractor.setDataSource(clip.getAudioUri().toString());
                    this.audioTrackIndexes = getTrackIndexes(audioExtractor);

                    if (audioTrackIndexes[1] >= 0) {
                        MediaFormat audioFormat = audioExtractor.getTrackFormat(audioTrackIndexes[1]);
                        // The track duration is set to the clip duration in microseconds
                        // (milliseconds × 1000).
                        audioFormat.setLong(MediaFormat.KEY_DURATION, clip.getVideoDuration() * 1000);
                        extraAudioOutTrack = muxer.addTrack(audioFormat);
                    }
                } catch (IOException e) {
                    VLog.e(TAG, e);
                }
                break;
            case AUDIO_TYPE_MIX:
                // One audio track reaches the muxer: the separate source's when it has audio,
                // otherwise the clip's own.
                if (clip.getAudioUri() != null) {
                    try {
                        audioExtractor = new MediaExtractor();
                        audioExtractor.setDataSource(clip.getAudioUri().toString());
                        this.audioTrackIndexes = getTrackIndexes(audioExtractor);
                        if (audioTrackIndexes[1] < 0) {
                            // Released and nulled when it has no audio, so copyAudio uses the
                            // clip's own audio instead.
                            audioExtractor.release();
                            audioExtractor = null;
                        } else {
                            MediaFormat audioFormat = audioExtractor.getTrackFormat(audioTrackIndexes[1]);
                            extraAudioOutTrack = muxer.addTrack(audioFormat);
                        }
                    } catch (IOException e) {
                        VLog.e(TAG, e);
                    }
                }

                if (extraAudioOutTrack < 0 && srcTrackIndexes[1] >= 0) {
                    MediaFormat audioFormat = videoExtractor.getTrackFormat(srcTrackIndexes[1]);
                    srcAudioOutTrack = muxer.addTrack(audioFormat);
                }
                break;
            case AUDIO_TYPE_MUTE:
                break;
        }

        try {
            // Create a MediaCodec decoder, and configure it with the MediaFormat
            // from the extractor, which carries the codec-specific data.
            decoder = MediaCodec.createDecoderByType(mimeType);

            // Create an OutputSurface to receive the decoded frames,
            // and pass its Surface to the codec.
            outputSurface = new OutputSurface();
            // Giving the decoder the OutputSurface makes it render frames there instead of
            // returning pixel data in buffers.
            decoder.configure(inputFormat, outputSurface.getSurface(), null, 0);

            decoder.start();

            decodeEncodeLoop(videoExtractor, decoder, clip);

            VLog.v(TAG, "end video convert,cost:" + (System.currentTimeMillis() - startMs));
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
            // Any failure in decoding, encoding or muxing ends here; convert() then sends
            // STA_ERROR.
            return -1;
        } finally {
            if (outputSurface != null) {
                outputSurface.release();
            }
            if (decoder != null) {
                decoder.flush();
                decoder.stop();
                decoder.release();
            }
            if (videoExtractor != null) {
                // The source extractor is released here, so each convert() run opens a new one.
                videoExtractor.release();
            }

            if (audioExtractor != null) {
                audioExtractor.release();
                audioExtractor = null;
            }
            // Reset so a later run starts the muxer again.
            muxerStarted = false;
        }

        return 0;
    }

    /**
     * Returns null when the clip URI cannot be opened, which openSources turns into -1.
     */
    private MediaExtractor createVideoExtractor(SamplerClip clip) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(clip.getUri().toString());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return extractor;
    }

    /**
     * Chooses the extractor copyAudio reads: REPLACE reuses audioExtractor, MUX and the default
     * open a fresh one on the clip's own file, and MUTE or a missing URI gives null.
     */
    private MediaExtractor createExtractor(SamplerClip clip, int audioOprType) {
        MediaExtractor extractor = new MediaExtractor();

        try {
            switch (audioOprType) {
                case AUDIO_TYPE_REPLACE:
                    if (clip.getAudioUri() == null)
                        return null;
                    extractor = audioExtractor;
                    break;
                case AUDIO_TYPE_MIX:
                    if (clip.getUri() == null)
                        return null;
                    // A fresh extractor is needed because videoExtractor has its video track
                    // selected and has been advanced to the end.
                    extractor.setDataSource(clip.getUri().toString());
                    break;
                case AUDIO_TYPE_MUTE:
                    return null;
                default:
                    if (clip.getUri() == null)
                        return null;
                    extractor.setDataSource(clip.getUri().toString());
                    break;
            }
        } catch (IOException e) {
            VLog.e(TAG, e);
            return null;
        }

        return extractor;
    }

    /**
     * Returns [video, audio] track indexes, each -1 when absent; when several tracks share a kind
     * the last one wins.
     */
    private int[] getTrackIndexes(MediaExtractor extractor) {
        int[] indexes = new int[] {
                -1, -1
        };

        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime != null) {
                // Video needs the "video/" prefix, while audio only needs "audio"; each call also
                // sets mimeType when a video track is found.
                if (mime.startsWith("video/")) {
                    indexes[0] = i;
                    //同步正确的视频MimeType
                    this.mimeType = mime;
                } else if (mime.startsWith("audio")) {
                    indexes[1] = i;
                }
            }
        }

        return indexes;
    }

    /**
     * Releases the encoder input surface, encoder and muxer once; a watchdog reports STA_INTERRUPT
     * if encoder.stop() has not returned within 5 s.
     */
    public void releaseOutputResources() {
        if (released)
            return;

        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        if (encoder != null) {
        	// Started before stop() because stop() can block; the watchdog is the only way a hang
        	// there is reported.
        	encoderWatchdog = new EncoderWatchdog();
        	encoderWatchdog.start();
        	encoder.stop();
            // Set only after stop() returns, which ends the watchdog's polling without a report.
            encoderReleased = true;
        	encoder.release();
        	VLog.v(TAG, "releaseOutputResources mEncoder.release()");
            encoder = null;
        }
        if (muxer != null) {
            muxer.release();
            muxer = null;
        }
        released = true;
        if (encoderWatchdog!=null){
        	// Interrupted so the watchdog loop exits at its next isInterrupted check instead of
        	// waiting out its 5 s.
        	encoderWatchdog.interrupt();
        }
    }

    /**
     * Feeds video samples to the decoder until the clip end, stop, or end of source; moves encoder
     * output to the muxer, renders each decoded frame into the encoder with a rebased timestamp,
     * and finally copies audio.
     */
    private void decodeEncodeLoop(MediaExtractor videoExtractor, MediaCodec decoder, SamplerClip clip) {
        final int TIMEOUT_USEC = 10000;
        ByteBuffer[] decoderInputBuffers = decoder.getInputBuffers();
        ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int inputChunk = 0;
        boolean decoderDone = false;
        boolean decoderOutputDone = false;
        boolean outputDone = false;

        // Clip end in milliseconds; -1 means convert up to the clip duration.
        long clipEndTime = clip.getEndTime();
        if (clipEndTime == -1)
            clipEndTime = clip.getVideoDuration();
        notifyListener(clip.clipUri, VideoResamplerListener.STA_PROGRESS, 0);

        while (!outputDone) {
            if (VERBOSE)
                Log.d(TAG, "edit loop");
            if (stopped) {
                Log.d(TAG, "isDone=" + stopped);
                // On stop, an empty end-of-stream buffer goes to the decoder once, so the loop
                // ends through the normal end-of-stream path.
                if (!decoderDone) {
                    int idx = decoder.dequeueInputBuffer(TIMEOUT_USEC);
                    decoder.queueInputBuffer(idx, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    decoderDone = true;
                }
            }

            if (!decoderDone) {
                int inputBufIndex = decoder.dequeueInputBuffer(TIMEOUT_USEC);

                if (inputBufIndex >= 0) {
                    long pts = videoExtractor.getSampleTime() / 1000;
                    // Both values are milliseconds; at the source's end getSampleTime gives -1, so
                    // pts is 0 and readSampleData's negative result below sends the end-of-stream
                    // buffer instead.
                    if (pts >= clipEndTime) {
                        inputChunk = 0;
                        decoder.queueInputBuffer(inputBufIndex, 0, inputChunk, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        if (VERBOSE)
                            Log.d(TAG, "sent input EOS (with zero-length frame)");
                        decoderDone = true;
                    } else {
                        ByteBuffer inputBuf = decoderInputBuffers[inputBufIndex];
                        inputBuf.clear();
                        int chunkSize = videoExtractor.readSampleData(inputBuf, 0);

                        if (chunkSize < 0) {
                            // End of stream -- send empty frame with EOS flag set.
                            Log.d(TAG, "InputBuffer BUFFER_FLAG_END_OF_STREAM");
                            decoder.queueInputBuffer(inputBufIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            decoderDone = true;
                        } else {
                            long presentationTime = videoExtractor.getSampleTime();
                            Log.d(TAG, "InputBuffer ADVANCING");
                            // The extractor's microsecond time travels with the sample and comes
                            // back in the decoder's BufferInfo.
                            decoder.queueInputBuffer(inputBufIndex, 0, chunkSize, presentationTime, 0);

                            videoExtractor.advance();
                        }
                    }
                } else if (VERBOSE) {
                    Log.d(TAG, "input buffer not available");
                }
            }

            // Reset on every outer pass so the drain below runs again after each input step.
            boolean encoderOutputAvailable = true;
            boolean decoderOutputAvailable = true;
            /* Drain the encoder; when it has no output, take a frame from the decoder. Stop once neither has output. */
            while (encoderOutputAvailable || decoderOutputAvailable) {
                int encoderStatus = encoder.dequeueOutputBuffer(info, TIMEOUT_USEC);

                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (VERBOSE)
                        Log.d(TAG, "no output from encoder available");
                    encoderOutputAvailable = false;

                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    encoderOutputBuffers = encoder.getOutputBuffers();
                    if (VERBOSE)
                        Log.d(TAG, "encoder output buffers changed");
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {// 可能收到多次，复用器只启动一次
                    MediaFormat newFormat = encoder.getOutputFormat();

                    // The track is added before the muxer starts, after the audio tracks that
                    // convertTrack added.
                    videoOutTrack = muxer.addTrack(newFormat);

                    if (!muxerStarted) {
                        muxer.start();
                        muxerStarted = true;
                    }

                    if (VERBOSE)
                        Log.d(TAG, "encoder output format changed: " + newFormat);
                } else if (encoderStatus < 0) {
                    // let's ignore it
                } else {

                    ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                    if (info.size != 0 && encodedData != null) {
                        encodedData.position(info.offset);
                        encodedData.limit(info.offset + info.size);

                        muxer.writeSampleData(videoOutTrack, encodedData, info);

                        if (VERBOSE)
                            Log.d(TAG, "encoder output " + info.size + " bytes");
                        // Percent: presentation µs / (duration ms × 10); e.g. a 20,000 ms clip
                        // gives a divisor of 200,000, so a frame at 5,000,000 µs reports 25.
                        notifyListener(clip.clipUri, VideoResamplerListener.STA_PROGRESS, (int) (info.presentationTimeUs / (clip.getVideoDuration() * 10L)));
                    }

                    // End-of-stream from the encoder is normally seen later in drainEncoder, after
                    // signalEndOfInputStream.
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;

                    encoder.releaseOutputBuffer(encoderStatus, false);
                }

                if (decoderOutputDone) {
                    // Once the decoder has sent its last frame this drain is the last; the
                    // remaining encoder output is written by drainEncoder.
                    outputDone = true;
                }

                // The encoder is drained fully before each decoder frame is taken, so the encoder
                // has room for the next frame.
                if (encoderStatus != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // Continue attempts to drain output.
                    continue;
                }

                /*
                 * Encoder is drained, check to see if we've got a new frame of output from the decoder.
                 */
                int decoderStatus = decoder.dequeueOutputBuffer(info, TIMEOUT_USEC);

                if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (VERBOSE)
                        Log.d(TAG, "no output from decoder available");
                    decoderOutputAvailable = false;
                } else if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    if (VERBOSE)
                        Log.d(TAG, "decoder output buffers changed (we don't care)");
                } else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // Log the new format, but we don't care.
                    MediaFormat newFormat = decoder.getOutputFormat();

                    if (VERBOSE)
                        Log.d(TAG, "decoder output format changed: " + newFormat);
                } else if (decoderStatus < 0) {
                    // let's ignore it
                } else {
                    if (VERBOSE)
                        Log.d(TAG, "surface decoder given buffer " + decoderStatus + " (size=" + info.size + ")");

                    // Empty buffers, such as the end-of-stream one, are returned without
                    // rendering.
                    boolean doRender = (info.size != 0);
                    // Rendering sends the frame to OutputSurface; awaitNewImage below waits until
                    // it arrives before drawing.
                    decoder.releaseOutputBuffer(decoderStatus, doRender);
                    // Render the decoded frame to the output surface

                    if (doRender) {
                        if (VERBOSE)
                            Log.d(TAG, "awaiting frame");
                        outputSurface.awaitNewImage();
                        outputSurface.drawImage();

                        // Microseconds × 1000 gives nanoseconds, the unit setPresentationTime
                        // takes.
                        long presentationTime = info.presentationTimeUs * 1000;
                        if (clip.getStartTime() != -1) {
                            // 这里是从去掉skip的时间开始算起
                            presentationTime = info.presentationTimeUs - (clip.getStartTime() * 1000);
                            presentationTime *= 1000;
                        }
                        Log.d("this", "Setting presentation time " + presentationTime / 1000000);

                        // Calculate actual relative frame #i presentation time
                        presentationTime = Math.max(0, presentationTime);
                        // Adding each frame's delta keeps the encoder timestamps moving with the
                        // source spacing.
                        totalPresentationTime += (presentationTime - lastPresentationTime);
                        lastPresentationTime = presentationTime;

                        // Set encoder presentation time relative to the beginning of the track
                        inputSurface.setPresentationTime(totalPresentationTime);

                        if (VERBOSE)
                            Log.d(TAG, "swapBuffers");

                        // Submit it to the encoder.
                        inputSurface.swapBuffers();
                    }

                    // Noted here and acted on at the top of the next drain pass, which ends the
                    // outer loop.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        decoderOutputDone = true;
                    }
                }
            }
        }

        // Audio is copied only after all video has been written, into the same started muxer.
        copyAudio(muxer, clip);
    }

    private void copyAudio(MediaMuxer muxer, SamplerClip clip) {
        MediaExtractor extractor = createExtractor(clip, audioOprType);
        // Nothing is copied for MUTE, a missing source, or after stop().
        if (extractor == null || stopped)
            return;

        switch (audioOprType) {
            case AUDIO_TYPE_DEFAULT:
            default:
                // Duration milliseconds × 1000 gives the microsecond limit copyTrack checks.
                copyTrack(extractor, srcTrackIndexes[1], srcAudioOutTrack, clip.getVideoDuration() * 1000);
                break;
            case AUDIO_TYPE_REPLACE:
                copyTrack(extractor, audioTrackIndexes[1], extraAudioOutTrack, clip.getVideoDuration() * 1000);
                break;
            case AUDIO_TYPE_MIX:
                // audioExtractor is still open here when convertTrack added the external track;
                // otherwise the clip's own audio is copied.
                if (audioExtractor == null)
                    copyTrack(extractor, srcTrackIndexes[1], srcAudioOutTrack, clip.getVideoDuration() * 1000);
                else
                    copyTrack(audioExtractor, audioTrackIndexes[1], extraAudioOutTrack, clip.getVideoDuration() * 1000);
                break;
            case AUDIO_TYPE_MUTE:
                break;
        }

    }

    /**
     * Copies samples until the source ends or a sample passes totalTime (µs). That sample is still
     * written. The clip's own audio starts at the clip start time, like the video. Nothing is
     * copied when either track index is negative or totalTime ≤ 0.
     */
    private void copyTrack(MediaExtractor extractor, int srcTrack, int tarTrack, long totalTime) {
        if (extractor == null)
            return;
        VLog.v(TAG, "srcTrack=" + srcTrack + ",tarTrack=" + tarTrack + ",totalTime=" + totalTime);
        if (srcTrack < 0  || tarTrack < 0 || totalTime <= 0) {
        	VLog.i(TAG, "audio info is invalid!");
        	return;
        }

        extractor.selectTrack(srcTrack);
        long startUs = 0;
        // Only the clip's own audio is shifted to the clip start; the separate audio source is
        // copied from its beginning.
        if (extractor != audioExtractor && currentClip.getStartTime() != -1) {
            startUs = currentClip.getStartTime() * 1000L;
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_NEXT_SYNC);
        }

        // One sample must fit in width × height bytes, e.g. 1280 × 720 = 921,600.
        ByteBuffer inputBuffer = ByteBuffer.allocate(outputWidth * outputHeight);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean isDone = false;

        while (!isDone) {
            info.offset = 0;
            info.size = extractor.readSampleData(inputBuffer, 0);

            if (info.size < 0) {
                if (VERBOSE)
                    Log.d(TAG, "saw input EOS.");
                info.size = 0;
                isDone = true;
            } else {
                // Rebased by the same start offset as the video, so both tracks begin near zero.
                info.presentationTimeUs = extractor.getSampleTime() - startUs;
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(tarTrack, inputBuffer, info);
                extractor.advance();

                if (info.presentationTimeUs > totalTime) {
                    if (VERBOSE)
                        Log.d(TAG, "presentationTimeUs>totalTime");
                    isDone = true;
                    info.size = 0;
                }
            }
        }
    }

    /**
     * Only raises the flag; the running conversion notices it in decodeEncodeLoop and copyAudio
     * and ends itself.
     */
    public void stop() {
        stopped = true;
        VLog.v(TAG, "stop");
    }

    public boolean isStoped() {
        return stopped;
    }
    
    /**
     * Looks up the listener for the clip; finish, interrupt and error remove it, so later events
     * for that URI are dropped.
     */
    private void notifyListener(Uri clipUri, int type, Object obj) {
        VideoResamplerListener listener = listeners.get(clipUri);
        if (listener == null)
            return;

        switch (type) {
            case VideoResamplerListener.STA_START:
                VLog.v(TAG, "noticeListener STA_START");
                listener.onStart(clipUri);
                break;
            case VideoResamplerListener.STA_PROGRESS:
                // Progress needs an Integer payload; a null one is ignored.
                if (obj != null) {
                    listener.onProgress(clipUri, (Integer) obj);
                }
                break;
            case VideoResamplerListener.STA_FINISH:
                VLog.v(TAG, "noticeListener STA_FINISH");
                listener.onFinish(clipUri);
                listeners.remove(clipUri);
                break;
            case VideoResamplerListener.STA_INTERRUPT:
                VLog.v(TAG, "noticeListener STA_INTERRUPT");
                listener.onInterrupt(clipUri);
                listeners.remove(clipUri);
                break;
            case VideoResamplerListener.STA_ENCODER_EX:
                VLog.v(TAG, "noticeListener STA_ENCODER_EX");
                // Reports the source codec and video/avc, the codec used instead.
                listener.onEncodeEx(clipUri, mimeType, "video/avc");
                break;
            case VideoResamplerListener.STA_ERROR:
                VLog.v(TAG, "noticeListener STA_ERROR");
                listener.onError(clipUri);
                listeners.remove(clipUri);
                break;
        }
    }

    public interface VideoResamplerListener {
        /** 生成开始 */
        public static final int STA_START = 0;
        /** 生成结束 */
        public static final int STA_FINISH = 1;
        /** 出错 */
        public static final int STA_ERROR = 2;
        /** 人为终止 */
        public static final int STA_INTERRUPT = 3;
        /** 进度 0~100*/
        public static final int STA_PROGRESS = 4;
        /** 遇编码异常 */
        public static final int STA_ENCODER_EX = 5;
        
        public void onStart(Uri clipUri);

        public void onProgress(Uri clipUri, int percent);

        public void onFinish(Uri clipUri);
        
        /**
         * @param percent 百分比
         * @param currSize 当前大小，通常用于计算速率
         * @param totalSize 总大小，若为0，表示未得到最终大小，实际是小于此大小的
         */
        public void onPorgressDetail(Uri clipUri,int percent,long currSize, long totalSize);
        
        /**
         * 原编码格式不可用、已改用video/avc编码时的通知.
         */
        public void onEncodeEx(Uri clipUri, String sourceFormat, String targetFormat);

        public void onError(Uri clipUri);

        public void onInterrupt(Uri clipUri);
    }

    /**
     * Runs convert() on the worker thread; any Throwable sends STA_ERROR and is kept for start()
     * to rethrow.
     */
    private class ConvertRunnable implements Runnable {
        private Throwable error;

        @Override
        public void run() {
            try {
                convert();
            } catch (Throwable e) {
                notifyListener(currentClip.clipUri, VideoResamplerListener.STA_ERROR, null);
                error = e;
            }
        }
    }

    /**
     * Polls every 50 ms for up to 5000 ms, i.e. at most 100 polls, while encoder.stop() runs in
     * releaseOutputResources.
     */
    class EncoderWatchdog extends Thread {// 监视encoder.stop()是否超时
    	@Override
    	public void run() {
    		int sleepTime = 50;
            int encoderTimeout = 5000;
    		while (!encoderReleased && encoderTimeout>0 && !isInterrupted()) {
    			if (encoderReleased)
    				break;
    			VThreadUtil.sleep(sleepTime);
    			encoderTimeout -= sleepTime;
    		}
    		// If stop() still has not returned when polling ends, the clip is reported as
    		// interrupted.
    		if (!encoderReleased) {
    			VLog.i(TAG, "mEncoder.stop() error");
    			notifyListener(currentClip.clipUri,
    					VideoResamplerListener.STA_INTERRUPT, null);
    		}
    	}
    }
}
