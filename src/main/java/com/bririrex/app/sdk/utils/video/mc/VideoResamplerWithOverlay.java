/*
 * Re-encodes one video clip into an MPEG-4 file at a chosen size, bit rate, frame rate and
 * key-frame interval, passing each decoded frame through an overlay surface so a bitmap can be
 * drawn onto it, then copies or replaces the audio. start runs the whole job on a separate thread
 * and waits for it, rethrowing any error caught there. Video goes from extractor to decoder to
 * OutputSurfaceOverlay to EncoderInputSurface to encoder to muxer. Audio samples are then copied
 * from extractors into the muxer without re-encoding. Fields hold the codecs, extractors and track
 * indexes that these steps share, so addSamplerClip and setOutput must be called before start.
 * Listeners keyed by source Uri receive start, progress, finish, interrupt or error callbacks
 * through notifyListener.
 */
package com.bririrex.app.sdk.utils.video.mc;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.util.Log;

import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * 转码实现类(包含：压缩分辨率、码率、帧率转换、加入图片水印)
 */
@TargetApi(18)
public class VideoResamplerWithOverlay {

    /**
     * Gates most per-iteration Log.d calls in the codec loops; a few Log.d calls in inputDecoder
     * and resampleVideo are unconditional.
     */
    public static boolean VERBOSE = true;           // lots of logging
    /**
     * Fallback duration in milliseconds, used by the output bit-rate check in runResample when the
     * clip reports no positive duration.
     */
    public static int DEFAULT_DUTION = 10 * 1000;
    /**
     * Minimum average output rate in bits per second (400 * 1024 = 409600); below it runResample
     * reports an interrupt instead of finish.
     */
    public static long MINI_RATE = 400 * 1024L;
    /**
     * Audio modes read by transcodeClip (which audio tracks are added to the muxer) and
     * copyAudioTracks (which samples are copied): MUTE adds none, MIX adds source audio plus the
     * external file's audio as a second track, REPLACE adds only the external track, and anything
     * else copies source audio.
     */
    public static final int AUDIO_TYPE_DEFAULT = 0;
    public static final int AUDIO_TYPE_MUTE = 1;
    public static final int AUDIO_TYPE_MIX = 2;
    public static final int AUDIO_TYPE_REPLACE = 3;

    private Uri outputUri;

    /**
     * Also sizes the audio copy buffer in copyTrack: 1280 * 720 gives 921600 bytes.
     */
    private int outputWidth = 1280;         //输出视频的宽
    private int outputHeight = 720;         //输出视频的高
    /**
     * Bits per second: 4 * 1024 * 1024 = 4194304.
     */
    private int outputBitRate = 4 * 1024 * 1024;    //输出视频的码率
    private int outputFrameRate = 30;               //输出视频的帧率
    /**
     * Passed as KEY_I_FRAME_INTERVAL, which MediaFormat measures in seconds.
     */
    private int iFrameInterval = 10;  				//输出视频的I帧间隔
    private int audioOprType = AUDIO_TYPE_DEFAULT;

    //源视频片段
    private SamplerClip currentClip;

    //节点
    EncoderInputSurface encoderSurface;
    /**
     * Created anew in each transcodeClip run; setOverlayBitmap only has an effect once this is
     * non-null.
     */
    OutputSurfaceOverlay overlaySurface;
    MediaCodec encoder = null;
    MediaMuxer muxer = null;
    MediaExtractor sourceExtractor;
    /**
     * Layout from findTrackIndexes: [0] is the video track index, [1] the audio track index, -1
     * when absent.
     */
    int[] sourceTracks;
    MediaExtractor audioExtractor;
    /**
     * Same two-slot layout as sourceTracks, for the external audio file.
     */
    int[] audioFileTracks;
    /**
     * Muxer track indexes stay -1 until addTrack; copyTrack skips any copy whose target is
     * negative.
     */
    int outputVideoTrack = -1;
    int outputAudioTrack = -1;
    int outputReplaceAudioTrack =-1;

    //编码类型
    private String mimeType = "video/avc";
    //是否要停止转码
    private boolean stopRequested;
    /**
     * Ensures muxer.start runs only once, on the first encoder format change; reset in
     * transcodeClip's finally block.
     */
    boolean muxerStarted = false;
    //输出资源是否已释放
    private boolean released;
    /**
     * lastPtsNs is the previous frame's time since clip start, and totalPtsNs is the running
     * timestamp handed to the encoder surface; both are in nanoseconds.
     */
    long lastPtsNs = 0l;
    long totalPtsNs = 0l;

    //监听列表
    private Map<Uri, VideoResampler.VideoResamplerListener> listeners = new HashMap<>();

    /**
     * 设置输入视频源文件
     */
    public void addSamplerClip(SamplerClip clip, VideoResampler.VideoResamplerListener listener) {
        // Only one clip is held, so a second call replaces it, while listeners accumulate per
        // source Uri.
        currentClip = clip;
        if (listener != null) {
            // Keyed by sourceUri, the same key notifyListener uses for lookup.
            listeners.put(clip.sourceUri, listener);
        }
    }

    /**
     * 设置输出路径
     */
    public void setOutput(Uri uri) {
        outputUri = uri;
    }

    /**
     * 	设置输出视频的分辨率和宽高
     */
    public void setOutputResolution(int width, int height) {
        // Sizes that are not multiples of 16 only trigger a warning and are still used.
        if (width % 16 != 0 || height % 16 != 0) {
            Log.w("VideoResamplerWithOverlay", "WARNING: width or height not multiple of 16");
        }
        outputWidth = width;
        outputHeight = height;
    }

    public void setOutputBitRate(int n) {
        outputBitRate = n;
    }

    public void setOutputFrameRate(int frameRate) {
        outputFrameRate =frameRate;
    }

    public void setOutputIFrameInterval(int n) {
        this.iFrameInterval = n;
    }

    public void setAudioOprType(int type) {
        audioOprType = type;
    }

    /**
     * 开始转码
     */
    public void start() throws Throwable {
        // start is synchronous: join blocks the caller until the worker thread ends.
        VideoResamplerWithOverlay.ConvertTask convertRunnable = new VideoResamplerWithOverlay.ConvertTask();

        // Cleared before the thread starts so a stop from an earlier run does not end this one at
        // once.
        stopRequested = false;
        Thread thread = new Thread(convertRunnable, "codec_video");
        thread.start();
        thread.join();

        // A Throwable caught on the worker thread is rethrown here on the caller's thread.
        if (convertRunnable.error != null) {
            throw convertRunnable.error;
        }
    }

    private class ConvertTask implements Runnable {
        /**
         * Written by the worker thread and read after join, which makes the write visible to the
         * caller.
         */
        private Throwable error;

        @Override
        public void run() {
            try {
                runResample();
            } catch (Throwable th) {
                //错误就直接返回
                notifyListener(currentClip.sourceUri, 2, null);
                error = th;
            }
        }
    }

    private void setupEncoder() {
        VLog.v("VideoResamplerWithOverlay", "setupEncoder" + " type:" + mimeType + " mBitRate:" + outputBitRate
                + " mFrameRate:" + outputFrameRate + " mWidth:" + outputWidth
                + " mHeight:" + outputHeight);
        // COLOR_FormatSurface makes the encoder take frames from an input Surface rather than byte
        // buffers, which is why createInputSurface follows.
        MediaFormat outputVideoFormat =  MediaFormat.createVideoFormat(mimeType, outputWidth, outputHeight);
        outputVideoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        outputVideoFormat.setInteger(MediaFormat.KEY_BIT_RATE, outputBitRate);
        outputVideoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, outputFrameRate);
        outputVideoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);

        try {
            encoder = MediaCodec.createEncoderByType(mimeType);
        } catch (IOException e) {
            VLog.e("VideoResamplerWithOverlay", e.getMessage());
        }
        // MediaCodec requires configure before createInputSurface, and createInputSurface before
        // start; makeCurrent runs on the worker thread, which later draws frames and swaps
        // buffers.
        encoder.configure(outputVideoFormat, null, null,
                MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoderSurface = new EncoderInputSurface(encoder.createInputSurface());
        encoderSurface.makeCurrent();
        encoder.start();
    }

    private void setupMuxer() {
        try {
            // Needs a Uri with a file path; an IOException becomes a RuntimeException, which the
            // ConvertTask catch then reports as an error.
            muxer = new MediaMuxer(outputUri.getPath(),
                    MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException ioe) {
            throw new RuntimeException("MediaMuxer creation failed", ioe);
        }
    }

    /**
     * Returns -1 if the source cannot be opened, else 0 after filling sourceTracks.
     * findTrackIndexes also sets mimeType to the source video's MIME, which setupEncoder and the
     * decoder then use, so this must run first.
     */
    private int prepareSource() {
        sourceExtractor = createSourceExtractor(currentClip);
        if (sourceExtractor == null) {
            return -1;
        }
        sourceTracks = findTrackIndexes(sourceExtractor);
        return 0;
    }

    /**
     * Callback codes used through notifyListener: 0 start, 4 progress, 1 finish, 3 interrupt, 2
     * error.
     */
    private void runResample() {
        //prepare extractor----------------------------
        if(prepareSource() !=0 ) {
            notifyListener(currentClip.sourceUri, 2, null);
        }

        try {
            // Encoder and muxer exist before transcodeClip, which adds audio tracks to the muxer
            // before the encoder's format change starts it.
            setupEncoder();
            setupMuxer();
            VLog.v("VideoResamplerWithOverlay", currentClip.sourceUri.getPath());
            notifyListener(currentClip.sourceUri, 0, null);
            if(transcodeClip(currentClip, sourceExtractor) != 0) {
                notifyListener(currentClip.sourceUri, 2, null);
            }
            // The encoder's end of stream is signalled in resampleVideo when the decoder reaches
            // its own, and the edit loop there ends on the encoder's end of stream.
        } finally {
            //结束转码后 释放相关资源
            releaseOutputResources();
        }
        // Runs after the muxer is released, so the file on disk is complete when its size is
        // checked.
        if (outputUri != null) {
            String outFilePath = outputUri.getPath();
            VLog.v("VideoResamplerWithOverlay", "outFilePath=" + outFilePath);
            File outFile = new File(outFilePath);
            boolean fileExists = outFile.exists();
            if (!fileExists) {
                VLog.i("VideoResamplerWithOverlay", "checkOutFile no exists!");
                notifyListener(currentClip.sourceUri, 3, null);
                return;
            } else {
                long fileLength = outFile.length();
                long outputTotalRate = fileLength * 8;
                long tempDuration = currentClip.getVideoDuration() <= 0 ? DEFAULT_DUTION : currentClip.getVideoDuration();
                // File length is in bits and the duration in milliseconds. For example, 5,000,000
                // bytes over 10000 ms gives 40,000,000 * 1000 / 10000 = 4,000,000 bps, which
                // passes. 200,000 bytes over the same time gives 160,000, which is below 409600
                // and is reported as an interrupt.
                long outputRate = outputTotalRate * 1000 / tempDuration;
                if (outputRate < MINI_RATE) {
                    VLog.i("VideoResamplerWithOverlay", "return checkOutFile rate < MINI_RATE :outputTotalRate=" + outputTotalRate + ",tempDuration=" + tempDuration);
                    notifyListener(currentClip.sourceUri, 3, null);
                    return;
                }
            }
        }
        // Reached only when outputUri is null or the output exists with enough bit rate.
        notifyListener(currentClip.sourceUri, 1, null);
    }

    private int transcodeClip(SamplerClip clip, MediaExtractor mediaExtractor) {
        // Reset so the first frame's timestamp delta is measured from zero.
        lastPtsNs = 0;
        if (mediaExtractor == null) {
            return -1;
        }

        // Without a video track nothing is transcoded, and runResample reports an error.
        if(sourceTracks[0] == -1) {
            return -1;
        }

        long startLoadTime = System.currentTimeMillis();
        VLog.v("VideoResamplerWithOverlay", "start video convert....");
        mediaExtractor.selectTrack(sourceTracks[0]);
        MediaFormat inputFormat = mediaExtractor.getTrackFormat(sourceTracks[0]);
        if (clip.getStartTime() != -1) {
            VLog.v("VideoResamplerWithOverlay", "getStartTime=" + clip.getStartTime());
            // seekTo takes microseconds while start time is kept in milliseconds.
            // SEEK_TO_PREVIOUS_SYNC lands on a key frame at or before the target, so the start
            // time is rewritten to the sample actually reached; for example, a 2500 ms request
            // with a key frame at 2,000,000 µs becomes 2000.
            mediaExtractor.seekTo(clip.getStartTime()*1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            clip.setStartTime(mediaExtractor.getSampleTime()/1000);
        }

        MediaFormat audioFormat = null;
        // Audio tracks must be added here, before resampleVideo starts the muxer on the encoder's
        // format change.
        switch(audioOprType) {
            case AUDIO_TYPE_MUTE:
                //do nothing;
                break;
            case AUDIO_TYPE_MIX:
                if (sourceTracks[1] >= 0) {
                    audioFormat = mediaExtractor.getTrackFormat(sourceTracks[1]);
                    // MIX keeps the source audio as its own track; the external file's audio, if
                    // present, becomes a second one.
                    outputAudioTrack = muxer.addTrack(audioFormat);
                }
                if(clip.getAudioUri() !=null) {
                    try {
                        audioExtractor = new MediaExtractor();
                        audioExtractor.setDataSource(clip.getAudioUri().toString());
                        audioFileTracks = findTrackIndexes(audioExtractor);
                        // With no audio in the external file, its extractor is dropped, so
                        // copyAudioTracks copies only the source audio.
                        if(audioFileTracks[1] < 0) {
                            audioExtractor.release();
                            audioExtractor=null;
                        } else {
                            outputReplaceAudioTrack = muxer.addTrack(audioExtractor.getTrackFormat(audioFileTracks[1]));
                        }
                    } catch (IOException e) {
                        VLog.e("VideoResamplerWithOverlay", e);
                    }
                }
                break;
            case AUDIO_TYPE_REPLACE:
                if(clip.getAudioUri() !=null) {
                    try {
                        audioExtractor = new MediaExtractor();
                        audioExtractor.setDataSource(clip.getAudioUri().toString());
                        audioFileTracks = findTrackIndexes(audioExtractor);
                        if(audioFileTracks[1]>=0) {
                            audioFormat = audioExtractor.getTrackFormat(audioFileTracks[1]);
                            // The track's duration is set to the clip's video duration, converted
                            // from milliseconds to microseconds.
                            audioFormat.setLong("durationUs", clip.getVideoDuration()*1000);
                            outputReplaceAudioTrack = muxer.addTrack(audioFormat);
                        }
                    } catch (IOException e) {
                        VLog.e("VideoResamplerWithOverlay", e);
                    }
                }
                break;
            default:
                if (sourceTracks[1] >= 0) {
                    audioFormat = mediaExtractor.getTrackFormat(sourceTracks[1]);
                    outputAudioTrack = muxer.addTrack(audioFormat);
                }
        }

        MediaCodec decoder = null;
        try {
            // The decoder is created for the source video's MIME and renders into the overlay's
            // Surface instead of byte buffers.
            decoder = MediaCodec.createDecoderByType(mimeType);
            overlaySurface = new OutputSurfaceOverlay();
            decoder.configure(inputFormat, overlaySurface.getSurface(), null, 0);
            decoder.start();

            resampleVideo(mediaExtractor, decoder, clip);
            VLog.v("VideoResamplerWithOverlay", "end video convert,cost:" + (System.currentTimeMillis() - startLoadTime));
        } catch (Exception e) {
            VLog.e("VideoResamplerWithOverlay", e.getMessage());
            // Any exception while decoding or encoding turns into -1, which runResample reports as
            // an error.
            return -1;
        } finally {
            //释放解码器、水印surface和提取器
            if (overlaySurface != null) {
                overlaySurface.release();
            }
            if (decoder != null) {
                decoder.stop();
                decoder.release();
            }
            if (mediaExtractor != null) {
                mediaExtractor.release();
            }
            if (audioExtractor != null) {
                audioExtractor.release();
                audioExtractor = null;
            }
            muxerStarted = false;
        }

        return 0;
    }

    /**
     * Opens clip.getUri(), not sourceUri, and returns null on IOException so prepareSource returns
     * -1.
     */
    private MediaExtractor createSourceExtractor(SamplerClip clip) {
        MediaExtractor  extractor =new MediaExtractor();
        try {
            extractor.setDataSource(clip.getUri().toString());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return extractor;
    }

    /**
     * Gives copyAudioTracks the extractor to read audio from. MIX and default open a fresh
     * extractor over the clip, since the video extractor has already consumed its samples. REPLACE
     * returns the shared audioExtractor, which is still open because copying happens before
     * transcodeClip's finally. MUTE returns null.
     */
    private MediaExtractor createExtractorForMode(SamplerClip clip, int audioMode) {
        MediaExtractor extractor = new MediaExtractor();
        switch (audioMode) {
            case AUDIO_TYPE_MUTE:
                return null;
            case AUDIO_TYPE_MIX:
                try {
                    if(clip.getUri()!=null) {
                        extractor.setDataSource(clip.getUri().toString());
                    } else {
                        return null;
                    }
                } catch (IOException e) {
                    VLog.e("VideoResamplerWithOverlay", e);
                    return null;
                }
                break;
            case AUDIO_TYPE_REPLACE:
                if(clip.getAudioUri()==null) {
                    return null;
                }
                return audioExtractor;
            default:
                if(clip.getUri()==null) {
                    return null;
                }
                try {
                    extractor.setDataSource(clip.getUri().toString());
                } catch (IOException e) {
                    VLog.e("VideoResamplerWithOverlay", e);
                    return null;
                }

        }
        return extractor;
    }

    /**
     * The last matching track of each kind wins. Audio is matched by the prefix "audio" without a
     * slash, and each video match also overwrites mimeType.
     */
    private int[] findTrackIndexes(MediaExtractor extractor) {
        int[] indexes = new int[] {-1, -1};
        for (int i = 0; i < extractor.getTrackCount(); ++i) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime != null) {
                if (mime.startsWith("video/")) {
                    indexes[0] = i;
                    mimeType = mime;
                } else if (mime.startsWith("audio")) {
                    indexes[1] = i;
                }
            }
        }
        return indexes;
    }

    /**
     * 结束转码时候,释放相关资源
     */
    public void releaseOutputResources() {
        // After the first full release, later calls return at once.
        if(released) {
            return;
        }
        if (encoderSurface != null) {
            encoderSurface.release();
            encoderSurface = null;
        }
        if (encoder != null) {
            // The encoder is stopped before release, as MediaCodec expects.
            encoder.stop();
            encoder.release();
            encoder = null;
        }
        try {
            // An IllegalStateException from muxer.release is logged, not thrown, so released is
            // still set.
            if (muxer != null) {
                muxer.release();
                muxer = null;
            }
        } catch (IllegalStateException e) {
            VLog.i("VideoResamplerWithOverlay", "mMuxer.release error:" + e);
        }

        released = true;
    }

    //重采样
    private void resampleVideo(MediaExtractor extractor, MediaCodec decoder, SamplerClip clip) {
        // Uses the array-based buffer API; the encoder's array is refetched when it reports
        // INFO_OUTPUT_BUFFERS_CHANGED.
        ByteBuffer[] decoderInputBuffers = decoder.getInputBuffers();
        ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();
        //取出编码输出的一些初始化信息
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

        // End time is in milliseconds; -1 means run to the clip's full duration.
        long endTime = clip.getEndTime() == -1 ? clip.getVideoDuration() : clip.getEndTime();
        VLog.v("VideoResamplerWithOverlay", "resampleVideo endTime = " + endTime);
        notifyListener(clip.sourceUri, 4, new ProgressDetail(0, 0, endTime*1000));
        boolean inputDone = false;
        boolean outputDone = false;
        boolean decoderDone = false;
        // Each outer pass feeds at most one input sample, then drains. The inner loop empties the
        // encoder first and polls the decoder only when the encoder reports try-again-later; it
        // leaves when both report no output.
        while (!outputDone) {
            if (VERBOSE) Log.d("VideoResamplerWithOverlay", "edit loop");
            // A stop ends input with an empty end-of-stream buffer. This lets the decoder's end of
            // stream trigger signalEndOfInputStream and finish the encoder normally.
            if (stopRequested) {
                Log.d("VideoResamplerWithOverlay", "isDone=" + stopRequested);
                if (!inputDone) {
                    int index = decoder.dequeueInputBuffer(10000);
                    decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    inputDone = true;
                }
            }
            if (!inputDone) {
                inputDone = inputDecoder(extractor, decoder, decoderInputBuffers, endTime);
            }
            boolean decoderOutputAvailable = true;
            boolean encoderOutputAvailable = true;
            while (decoderOutputAvailable || encoderOutputAvailable) {
                //取出编码输出的数据
                int encoderStatus = encoder.dequeueOutputBuffer(info, 10000);
                //encoder-side
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (VERBOSE) Log.d("VideoResamplerWithOverlay", "no output from encoder available");
                    encoderOutputAvailable = false;
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    encoderOutputBuffers = encoder.getOutputBuffers();
                    if (VERBOSE) Log.d("VideoResamplerWithOverlay", "encoder output buffers changed");
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    //这边就要初始化muxer
                    MediaFormat newFormat = encoder.getOutputFormat();
                    // The video track is added from the encoder's actual output format. The muxer
                    // starts here, after audio tracks were added in transcodeClip.
                    outputVideoTrack = muxer.addTrack(newFormat);
                    if (!muxerStarted) {
                        muxer.start();
                        muxerStarted = true;
                    }
                    if (VERBOSE) Log.d("VideoResamplerWithOverlay", "encoder output format changed: " + newFormat);
                } else if (encoderStatus < 0) {
                    // let's ignore it
                } else {
                    //读取到编码输出的一块的数据,写入到文件
                    ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                    // Zero-size buffers, such as a bare end-of-stream, are not written; position
                    // and limit bound the valid bytes.
                    if (info.size != 0) {
                        encodedData.position(info.offset);
                        encodedData.limit(info.offset + info.size);
                        muxer.writeSampleData(outputVideoTrack, encodedData, info);
                        if (VERBOSE) Log.d("VideoResamplerWithOverlay", "encoder output " + info.size + " bytes");
                    }
                    // Only the encoder's end-of-stream flag ends the outer loop.
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    encoder.releaseOutputBuffer(encoderStatus, false);
                }
                //-------decoder output channel ------------------------
                // outputDone is set once the encoder emits its end of stream.

                if (encoderStatus != MediaCodec.INFO_TRY_AGAIN_LATER) {

                    // Keeps draining the encoder while it yields anything; the decoder is polled
                    // only after the encoder goes idle.
                    continue;
                }

                int decoderStatus = decoder.dequeueOutputBuffer(info, 10000);
                if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (VERBOSE) Log.d("VideoResamplerWithOverlay", "no output from decoder available");
                    decoderOutputAvailable = false;
                } else if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    if (VERBOSE) Log.d("VideoResamplerWithOverlay", "decoder output buffers changed (we don't care)");
                } else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // expected before first buffer of data
                    MediaFormat newFormat = decoder.getOutputFormat();
                    if (VERBOSE) Log.d("VideoResamplerWithOverlay", "decoder output format changed: " + newFormat);
                } else if (decoderStatus >= 0) {
                    if (VERBOSE) Log.d("VideoResamplerWithOverlay",
                            "surface decoder given buffer " + decoderStatus +
                                    " (size=" + info.size + ")");
                    // Rendering sends the frame to the overlay surface; empty buffers are released
                    // without rendering.
                    boolean doRender = (info.size != 0);
                    decoder.releaseOutputBuffer(decoderStatus, doRender);


                    if (doRender) {
                        if (VERBOSE) Log.d("VideoResamplerWithOverlay", "awaiting frame");

                        // Waits for the frame to reach the overlay surface, then draws it with the
                        // overlay into the current EGL surface.
                        overlaySurface.awaitNewImage();
                        //-------------------------
                        //这边将从ovlaysruface中渲染
                        overlaySurface.drawImage();
                        // Percent is pts in µs divided by duration in ms times 10; for example,
                        // 5,000,000 µs with a 10000 ms clip gives 5,000,000 / 100,000 = 50.
                        notifyListener(clip.sourceUri, 4, new ProgressDetail((int) (info.presentationTimeUs / (clip.getVideoDuration() * 10L)),
                                info.presentationTimeUs / 1000, clip.getVideoDuration() * 1000L));
                        long newTime = info.presentationTimeUs * 1000; // time in ns.
                        if (clip.getStartTime() != -1) {
                            // With a start time of 2000 ms, a frame at 2,500,000 µs becomes
                            // (2,500,000 - 2,000,000) * 1000 = 500,000,000 ns. Frames before the
                            // start clamp to 0 on the next line.
                            newTime = (info.presentationTimeUs - clip.getStartTime() * 1000) * 1000;
                        }

                        Log.d("this", "Setting presentation time " + newTime / 1000000);
                        newTime = Math.max(0, newTime);
                        // totalPtsNs grows by the difference from the previous frame. lastPtsNs is
                        // reset per clip in transcodeClip, but totalPtsNs is not.
                        totalPtsNs += newTime - lastPtsNs;
                        lastPtsNs = newTime;
                        // The timestamp must be set before swapBuffers, which submits the frame to
                        // the encoder with this time.
                        encoderSurface.setPresentationTime(totalPtsNs);
                        if (VERBOSE) Log.d("VideoResamplerWithOverlay", "swapBuffers");
                        //交换缓冲区，提交当前帧给编码器
                        encoderSurface.swapBuffers();

                    }
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        // The decoder's end of stream is passed on to the encoder, which later
                        // emits the end-of-stream buffer that sets outputDone.
                        encoder.signalEndOfInputStream();
                        decoderDone = true;
                    }
                }

            }


        }


        //复制音频到文件
        copyAudioTracks(muxer, clip);


    }

    /**
     * 输入decode
     **/
    private boolean inputDecoder(MediaExtractor extractor, MediaCodec decoder, ByteBuffer[] decoderInputBuffers, long endTime) {
        // Returns true once an end-of-stream buffer has been queued, so the caller stops feeding
        // input.
        boolean inputDone = false;
        int index = decoder.dequeueInputBuffer(10000);
        if (index >= 0) {
            long sampleTime = extractor.getSampleTime()/1000;
            // Compared in milliseconds; with endTime 8000, a sample at 8,000,000 µs ends the
            // input.
            if (sampleTime >= endTime) {

                decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                inputDone = true;
                if (VERBOSE) Log.d("VideoResamplerWithOverlay", "sent input EOS (with zero-length frame)");
            } else {
                ByteBuffer buffer = decoderInputBuffers[index];
                // Resets position and limit so readSampleData writes from the start of the buffer.
                buffer.clear();
                int offset = 0;

                int sampleSize = extractor.readSampleData(buffer, offset);
                // A negative size means the extractor has no more samples; the end of stream is
                // queued once, and the loop finishes via the encoder's end of stream.
                if (sampleSize < 0) {
                    Log.d("VideoResamplerWithOverlay", "InputBuffer BUFFER_FLAG_END_OF_STREAM");
                    decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    inputDone = true;
                } else {
                    Log.d("VideoResamplerWithOverlay", "InputBuffer ADVANCING");
                    // Queued with the extractor's microsecond time; advance comes after, so the
                    // time matches the sample just read.
                    decoder.queueInputBuffer(index, 0, sampleSize, extractor.getSampleTime(), 0);
                    extractor.advance();
                }

            }
        } else {
            // No free input buffer yet; the next outer pass tries again.
            if (VERBOSE) Log.d("VideoResamplerWithOverlay", "input buffer not available");
        }

        return inputDone;
    }

    /**
     * Carries percent, position in ms and total to notifyListener's progress case.
     */
    private class ProgressDetail {
        int percent;
        long timeMs;
        long totalMs;

        public ProgressDetail(int percent, long timeMs, long totalMs) {
            this.percent = percent;
            this.timeMs = timeMs;
            this.totalMs = totalMs;
        }
    }

    //拷贝复制音频到本地
    private void copyAudioTracks(MediaMuxer muxer, SamplerClip clip) {
        // A null extractor, as in MUTE mode or with no usable source, means no audio is copied.
        MediaExtractor mediaExtractor = createExtractorForMode(clip, audioOprType);
        if(mediaExtractor==null) {
            return;
        }
        // After a stop, no audio is copied into the output.
        if (stopRequested) {
            return;
        }
        switch(audioOprType) {
            case AUDIO_TYPE_MUTE:
                return;
            case AUDIO_TYPE_MIX:
                if(audioExtractor==null) {
                    // Duration is converted from milliseconds to microseconds, the unit of
                    // extractor sample times.
                    copyTrack(mediaExtractor, sourceTracks[1], outputAudioTrack, clip.getVideoDuration()*1000);
                } else {
                    copyTrack(mediaExtractor, sourceTracks[1], outputAudioTrack, clip.getVideoDuration()*1000);
                    copyTrack(audioExtractor, audioFileTracks[1], outputReplaceAudioTrack, clip.getVideoDuration()*1000);
                }
               return;
            case AUDIO_TYPE_REPLACE:
                // In REPLACE mode, mediaExtractor is the shared audioExtractor returned by
                // createExtractorForMode.
                copyTrack(mediaExtractor, audioFileTracks[1], outputReplaceAudioTrack, clip.getVideoDuration()*1000);
                return;
            default:
                copyTrack(mediaExtractor, sourceTracks[1], outputAudioTrack, clip.getVideoDuration()*1000);
        }
    }

    /**
     * Copies compressed samples straight into the started muxer. It stops when the extractor runs
     * out, or after writing the first sample whose time exceeds totalTime.
     */
    private void copyTrack(MediaExtractor extractor, int srcTrack,int tarTrack, long totalTime) {
        if (extractor == null) {
            return;
        }

        VLog.v("VideoResamplerWithOverlay", "srcTrack=" + srcTrack + ",tarTrack=" + tarTrack + ",totalTime=" + totalTime);
        // A missing source or target track, or a non-positive duration, only logs.
        if(srcTrack >= 0 && tarTrack >= 0 && totalTime > 0) {
            boolean isCueDone = false;
            extractor.selectTrack(srcTrack);

            // Sized from the output resolution, for example 921600 bytes at 1280x720, and reused
            // for every sample.
            ByteBuffer inputBuffer = ByteBuffer.allocate(outputWidth * outputHeight);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

            while (!isCueDone) {
                bufferInfo.offset = 0;
                bufferInfo.size = extractor.readSampleData(inputBuffer, 0);

                if (bufferInfo.size < 0) {
                    if (VERBOSE) Log.d("VideoResamplerWithOverlay", "saw input EOS.");
                    bufferInfo.size = 0;
                    isCueDone = true;
                } else {
                    bufferInfo.presentationTimeUs = extractor.getSampleTime();
                    bufferInfo.flags = extractor.getSampleFlags();
                    muxer.writeSampleData(tarTrack, inputBuffer, bufferInfo);

                    extractor.advance();
                    // The sample past totalTime has already been written when this check ends the
                    // loop.
                    if (bufferInfo.presentationTimeUs > totalTime) {
                        if (VERBOSE) Log.d("VideoResamplerWithOverlay", "presentationTimeUs>totalTime");
                        bufferInfo.size = 0;
                        isCueDone = true;
                    }
                }
            }
        } else {
            VLog.i("VideoResamplerWithOverlay", "audio info is invalid!");
        }
    }

    //停止转码，通过stopRequested 来控制
    public void stop() {
        // Only sets the flag; resampleVideo checks it on each outer pass and copyAudioTracks
        // before copying.
        stopRequested = true;
        VLog.v("VideoResamplerWithOverlay", "stop");
    }

    public boolean isStoped() {
        return stopRequested;
    }


    /**
     * Codes 1, 3 and 2 end the job for this Uri, so their listener is removed and later callbacks
     * for that Uri are dropped.
     */
    private void notifyListener(Uri fileUri, int callbackType, Object obj) {
        VideoResampler.VideoResamplerListener listener = listeners.get(fileUri);
        if (listener == null) return;

        switch (callbackType) {
            case 0: {//开始转码
                listener.onStart(fileUri);
                break;
            }
            case 4: {//转码过程中
                if (obj != null && obj instanceof ProgressDetail) {//进度具体信息
                    ProgressDetail detail = (ProgressDetail)obj;
                    listener.onPorgressDetail(fileUri, detail.percent, detail.timeMs, detail.totalMs);
                }
                break;
            }
            case 1: {//转码成功
                listener.onFinish(fileUri);
                listeners.remove(fileUri);
                break;
            }
            case 3: {//视频转码中断
                listener.onInterrupt(fileUri);
                listeners.remove(fileUri);
                break;
            }
            case 2:    {//错误码
                listener.onError(fileUri);
                listeners.remove(fileUri);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 添加水印到转码中，需在解码用的水印surface创建后调用才有效
     */
    public void setOverlayBitmap(Bitmap bitmap){
        // The bitmap is passed to a static setter on OutputSurfaceOverlay, so it is held at class
        // level and not by this object's surface.
        if (overlaySurface != null) {
            OutputSurfaceOverlay.setOverlayBitamp(bitmap);
        }
    }
}
