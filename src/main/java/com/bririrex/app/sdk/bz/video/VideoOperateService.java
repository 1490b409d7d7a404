/*
 * Runs video jobs on a thread pool and extracts thumbnails, choosing per job between two native
 * engines, VideoLib and VideoMcLib. The jobs compress, mute, mix or replace audio, keep quality or
 * transcode. Each job is keyed by its output path, or by its input path for thumbnail strips, in
 * two shared synchronized maps: listeners holds the caller's callback, and results holds a status
 * that is 0 after submission, 1 while running, 2 on success and 3 on failure or interruption. When
 * a VideoMcLib job returns 0, the inner MCVResamplerListener reports completion instead of the
 * job's own tail code. Static helpers build temp directory, target and cover file names, and read
 * resolution, duration and a quality level from a "WxH" string.
 */
package com.bririrex.app.sdk.bz.video;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.thumb.ThumbCallBack;
import com.bririrex.app.sdk.utils.video.VideoLib;
import com.bririrex.app.sdk.utils.video.VideoMcLib;
import com.bririrex.app.sdk.utils.video.mc.MediaHelper;
import com.bririrex.app.sdk.utils.video.mc.VideoResampler;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Service that owns the job maps; the instance methods submit work, and the static helpers are
 * shared with code that never holds an instance.
 */
public class VideoOperateService extends AbsService {
    private static String    TAG = "VideoOperateService";
    /**
     * Suffix of cover images kept beside extracted frames. All four cover suffixes contain this
     * text, so the single contains check in the frame listing methods skips every cover variant.
     */
    public static final String COVER_SUF = "_temp_cover.jpeg";
    public static final String COVER_SUF0 = "0_temp_cover.jpeg";
    public static final String COVER_SUF1 = "1_temp_cover.jpeg";
    public static final String COVER_SUF2 = "2_temp_cover.jpeg";
    /**
     * Prefix of frame files written by the VideoLib frame loop, for example crop_03.jpeg for the
     * fourth frame.
     */
    public static final String CROP_PRE = "crop_";
    /**
     * Marks per-video temp directories. getDefualtCropDir appends it, and deleteVideoAllTempFile
     * cuts paths at it to find the directory to delete.
     */
    public static final String CROP_SUF = "_vyoucrop_temp";
    /**
     * getVideoResolution falls back to RESOLUTION_SD when the caller gives no resolution.
     */
    public static final String RESOLUTION_SD = "1920x1080";
    public static final String RESOLUTION_720P = "1920x1080";
    public static final String RESOLUTION_1080P = "1920x1080";
    /**
     * Returned by extractImgFromVideo when a video has already reached two thumbnail attempts and
     * VideoLib did not produce an image, so callers can tell it apart from 0 (success) and the
     * negative engine codes.
     */
    public static final int UNUSUAL_VIDEO = 1118481;
    /**
     * Overwritten by every constructor call, not only by getinstance. The static extraction code
     * reads listeners through it and checks it before using thumbCallBack.
     */
    private static VideoOperateService instance;
    /**
     * Caller callbacks keyed by output path, or by input path for getVideoThum. Each job removes
     * its entry once it reports finish or error.
     */
    private Map<String, VideoOperateListener> listeners;
    /**
     * Job status by key: 0 submitted, 1 running, 2 finished, 3 failed or interrupted. Entries are
     * never removed here, so a finished key keeps its last status.
     */
    private Map<String, Integer> results;
    /**
     * Static cache of VideoMcLib thumbnail strips per input path. preInit replaces it and
     * reSetTempData empties it.
     */
    private static Map<String, List<Bitmap>> tempBitmaps;

    /**
     * Exact Build.MODEL values checked by isMcLibConpressGreenOnIOS; a match keeps jobs off
     * VideoMcLib.
     */
    private static String[] ALL_PHONE_CONPRESS_GREEN_MODELS = {
            "HUAWEI NXT-DL00",
            "HUAWEI NXT-AL10",
            "HUAWEI NXT-CL00",
            "HUAWEI NXT-TL00",
    };

    /**
     * True only while the VideoLib frame loop runs. stopExtractImges sets the force-stop flag only
     * when this is true, so a stop request made outside the loop is ignored.
     */
    private static boolean isExtractingImags = false;
    private static boolean isForceStopExtractingImgs = false;

    /**
     * Caches the first MediaHelper.isSupport probe. That single answer is then used for every
     * later file until reSetTempData clears the check flag.
     */
    private static boolean isCheckSuportMcLib = false;
    private static boolean isSuportMcLib = false;
    private static ThumbCallBack thumbCallBack;
    /**
     * Set when VideoMcLib.getImgFromVideo returns -3; cleared only by reSetTempData.
     */
    public static boolean isMclicGetThumbParaFaild = false;

    /**
     * Requests that a running VideoLib frame loop stop. The loop checks the flag before and after
     * each frame, throws, and clears both flags.
     */
    public static void stopExtractImges() {
        VLog.v(TAG, "stopExtractImges isExtractingImags = " + isExtractingImags);
        if (isExtractingImags) {
            isForceStopExtractingImgs = true;
        }
    }

    /**
     * Registers the new object as the shared instance, replacing any earlier one.
     */
    public VideoOperateService(Context context) {
        super(context);
        instance = this;
    }

    /**
     * The maps are synchronized because pool threads and callers read and write the same keys.
     * They are only created here, so this must run before any job method. Recreating the static
     * tempBitmaps also drops every cached strip.
     */
    @Override
    public void preInit() {
        listeners = Collections
                .synchronizedMap(new HashMap<String, VideoOperateListener>());
        results = Collections
                .synchronizedMap(new HashMap<String, Integer>());
        tempBitmaps = Collections
                .synchronizedMap(new HashMap<String, List<Bitmap>>());
    }

    @Override
    public void init() {
    }

    @Override
    public void initData() {
    }

    /**
     * Lazily creates the shared service; a service built directly with the constructor is returned
     * too.
     */
    public synchronized static VideoOperateService getinstance(Context context) {
        if (instance == null) {
            instance = new VideoOperateService(context);
        }

        return instance;
    }

    /**
     * Stored statically, so it is shared by all instances. The VVideo overload of
     * extractImgFromVideo uses it as its last fallback.
     */
    public void setThumbCallBack(ThumbCallBack callBack){
        thumbCallBack = callBack;
    }

    /**
     * Compresses with VideoLib only and returns the output path at once, before the work runs. The
     * path is <cropDir>/<current millis>.<input extension>, so the caller can poll
     * getOperateResult with it or register a listener under it.
     */
    public String zipVideo(final String inputfile,
                           final VideoOperateListener listener) {
        if (inputfile == null || inputfile.isEmpty()) {
            return null;
        }
        final String outputfile = getDefualtVideoTargetName(inputfile, false);
        if (null != listener) {
            listeners.put(outputfile, listener);
        }

        // Status 0 is written before the task is queued, so getOperateResult already sees the job
        // as submitted.
        results.put(outputfile, 0);
        VThreadPool.start(new VRunnable("zipVideo:" + FileUtils.getFileName(inputfile)) {

            @Override
            public void vrun() {
                // The listener is looked up again on the worker thread rather than captured, so
                // registOprListener or unRegistOprListener calls made before the task starts take
                // effect.
                VideoOperateListener vl = listeners.get(outputfile);
                results.put(outputfile, 1);
                if (null != vl) {
                    // Interruption is checked once before starting; an interrupted job ends with
                    // status 3 and no callbacks at all.
                    if (vl.interrupt()) {
                        results.put(outputfile, 3);
                        return;
                    }
                    vl.onStart(outputfile);
                }
                int rst = -1;

                try {
                    VLog.v(TAG, "VideoLib.getInstance().zipVideo 3333 ");
                    rst = VideoLib.getInstance().zipVideo(inputfile, outputfile);
                } catch (Exception e) {
                    VLog.e(TAG, e);
                    results.put(outputfile, 3);
                    vl = listeners.get(outputfile);
                    if (null != vl) {
                        vl.onError(outputfile);
                        listeners.remove(outputfile);
                    }
                    return;
                }
                vl = listeners.get(outputfile);
                if (rst == 0) {
                    results.put(outputfile, 2);
                    if (null != vl) {
                        vl.onFinish(outputfile);
                    }
                } else {
                    results.put(outputfile, 3);
                    if (null != vl) {
                        vl.onError(outputfile);
                    }
                }
                // Removing the listener after either outcome keeps later callbacks for the same
                // path from reaching this caller.
                listeners.remove(outputfile);
            }

        });

        return outputfile;
    }

    /**
     * Overlay-capable compression. VideoMcLib is used only when the engine is supported, the
     * device model is not listed, and the file is not H265 on a software-decode phone. A
     * VideoMcLib result of 0 or -5 counts as handled by MCVResamplerListener; any other code falls
     * back to VideoLib, unless an overlay was requested.
     */
    private void zipVideo(final String inputfile, final String outputfile, final boolean isAddOverlay,
                          final VideoOperateListener listener) {
        if (inputfile == null || inputfile.isEmpty()) {
            return;
        }

        if (outputfile == null || outputfile.isEmpty()) {
            return;
        }

        if (null != listener) {
            listeners.put(outputfile, listener);
        }

        results.put(outputfile, 0);
        VThreadPool.start(new VRunnable("zipVideo:" + FileUtils.getFileName(inputfile)) {

            @Override
            public void vrun() {
                VideoOperateListener vl = listeners.get(outputfile);
                results.put(outputfile, 1);
                if (null != vl) {
                    if (vl.interrupt()) {
                        results.put(outputfile, 3);
                        return;
                    }
                    vl.onStart(outputfile);
                }
                // Starts at 0, unlike the other jobs, but every branch below assigns it before it
                // is read.
                int rst = 0;
                boolean isMclib = false;
                try {
                    if (isSuportMcLib(inputfile) && !isMcLibConpressGreenOnIOS() && isMclibConpreessVideo(inputfile)) {
                        rst = VideoMcLib.getInstance().zipVideo(inputfile, outputfile, isAddOverlay, new MCVResamplerListener(outputfile, vl, isAddOverlay));
                        VLog.v(TAG, "VideoMcLib.getInstance().zipVideo 111 rst = " + rst);
                        // When 0 or -5 is returned, MCVResamplerListener has already been given
                        // the job's outcome, so the tail below must not report success a second
                        // time.
                        if (rst == 0 || rst == -5) {//-5: stopped
                            isMclib = true;
                        } else {
                            // Only the VideoMcLib call receives isAddOverlay, so an overlay job
                            // fails here instead of falling back to VideoLib.
                            if (isAddOverlay) {
                                results.put(outputfile, 3);
                                vl.onError(outputfile);
                                return;
                            }
                            VLog.v(TAG, "VideoLib.getInstance().zipVideo 111");
                            rst = VideoLib.getInstance().zipVideo(inputfile, outputfile);
                        }
                    } else {
                        if (isAddOverlay) {
                            results.put(outputfile, 3);
                            vl.onError(outputfile);
                            return;
                        }
                        VLog.v(TAG, "VideoLib.getInstance().zipVideo 2222" + rst);
                        rst = VideoLib.getInstance().zipVideo(inputfile, outputfile);
                    }
                } catch (Exception e) {
                    VLog.e(TAG, e);
                    results.put(outputfile, 3);
                    vl = listeners.get(outputfile);
                    if (null != vl) {
                        vl.onError(outputfile);
                        listeners.remove(outputfile);
                    }
                    return;
                }
                vl = listeners.get(outputfile);
                VLog.v(TAG, "zipVideo rst = " + rst + ", isMclib = " + isMclib + ", listener = " + vl);
                if (rst == 0) {
                    // A VideoMcLib success has already set status 2 and removed the listener in
                    // MCVResamplerListener.onFinish. A -5 result skips this return: rst is not 0,
                    // so the job ends with status 3 and onError.
                    if (isMclib) {//mc added listener on vresampler class,Will call back twice.
                        return;
                    }
                    results.put(outputfile, 2);
                    if (null != vl) {
                        vl.onFinish(outputfile);
                    }
                } else {
                    results.put(outputfile, 3);
                    if (null != vl) {
                        vl.onError(outputfile);
                    }
                }
                listeners.remove(outputfile);
            }

        });
    }

    /**
     * Transcodes with VideoMcLib only. If the engine checks fail, rst stays -1 and the job ends
     * with status 3 and onError; there is no VideoLib fallback.
     */
    public void transcodingVideo(final String inputfile, final String outputfile, final VideoOperateListener listener) {
        if (inputfile == null || inputfile.isEmpty()) {
            return;
        }

        if (outputfile == null || outputfile.isEmpty()) {
            return;
        }

        if (null != listener) {
            listeners.put(outputfile, listener);
        }

        results.put(outputfile, 0);
        VThreadPool.start(new VRunnable("transcodingVideo:" + FileUtils.getFileName(inputfile)) {

            @Override
            public void vrun() {
                VideoOperateListener vl = listeners.get(outputfile);
                results.put(outputfile, 1);
                if (null != vl) {
                    if (vl.interrupt()) {
                        results.put(outputfile, 3);
                        return;
                    }
                    vl.onStart(outputfile);
                }
                int rst = -1;
                boolean isMclib = false;
                try {
                    // The three checks are the same gate the other jobs use, here negated, so any
                    // one failing routes away from VideoMcLib.
                    if (!isSuportMcLib(inputfile) || isMcLibConpressGreenOnIOS() || !isMclibConpreessVideo(inputfile)) {
                        isMclib = false;
                    } else {
                        rst = VideoMcLib.getInstance().transcodingVideoInner(inputfile, outputfile, new MCVResamplerListener(outputfile, vl, false));
                        VLog.v(TAG, "VideoMcLib.getInstance().zipVideo 111 rst = " + rst);
                        isMclib = true;
                    }
                } catch (Exception e) {
                    VLog.e(TAG, e);
                    results.put(outputfile, 3);
                    vl = listeners.get(outputfile);
                    if (null != vl) {
                        vl.onError(outputfile);
                        listeners.remove(outputfile);
                    }
                    return;
                }
                vl = listeners.get(outputfile);
                VLog.v(TAG, "zipVideo rst = " + rst + ", isMclib = " + isMclib + ", listener = " + vl);
                // A nonzero VideoMcLib code, -5 included, goes to the error branch, because
                // isMclib only suppresses the tail on 0.
                if (rst == 0) {
                    if (isMclib) {//mc added listener on vresampler class,Will call back twice.
                        return;
                    }
                    results.put(outputfile, 2);
                    if (null != vl) {
                        vl.onFinish(outputfile);
                    }
                } else {
                    results.put(outputfile, 3);
                    if (null != vl) {
                        vl.onError(outputfile);
                    }
                }
                listeners.remove(outputfile);
            }

        });
    }

    /**
     * Mutes while keeping quality. VideoMcLib is tried only for overlay jobs or for sources at
     * quality level 4 or higher. For example "2560x1440" gives 4 and uses VideoMcLib, while
     * "1920x1080" gives 3 and goes straight to VideoLib.
     */
    private void muteVideo(final String inputfile, final String outputfile, final boolean isAddOverlay, final String videoResolution,
                           final VideoOperateListener listener) {

        if (inputfile == null || inputfile.isEmpty()) {
            return;
        }

        if (outputfile == null || outputfile.isEmpty()) {
            return;
        }

        if (null != listener) {
            listeners.put(outputfile, listener);
        }

        results.put(outputfile, 0);
        VThreadPool.start(new VRunnable("MuteVideo:" + FileUtils.getFileName(inputfile)) {

            @Override
            public void vrun() {
                VideoOperateListener vl = listeners.get(outputfile);
                results.put(outputfile, 1);
                if (null != vl) {
                    if (vl.interrupt()) {
                        results.put(outputfile, 3);
                        return;
                    }
                    vl.onStart(outputfile);
                }
                int rst = -1;
                boolean isMclib = false;
                try {
                    if (!isSuportMcLib(inputfile) || isMcLibConpressGreenOnIOS() || !isMclibConpreessVideo(inputfile)) {
                        if (isAddOverlay) {
                            results.put(outputfile, 3);
                            vl.onError(outputfile);
                            return;
                        }
                        rst = VideoLib.getInstance().muteVideo(inputfile, outputfile);
                    } else {
                        // Levels 5 and 6 also pass this test. In practice that means any source of
                        // at least 2304x1296 in either orientation.
                        if (isAddOverlay || getVideoQualityByRelution(videoResolution) >= 4) {
                            // The inner catch turns a VideoMcLib exception into -6, so the job
                            // falls back to VideoLib (or fails for overlay) instead of reaching
                            // the outer catch.
                            try {
                                rst = VideoMcLib.getInstance().muteVideo(inputfile, outputfile, isAddOverlay, new MCVResamplerListener(outputfile, vl, isAddOverlay));
                            } catch (Exception e) {
                                VLog.e(TAG, e.toString());
                                rst = -6;
                            }

                            if (rst == 0 || rst == -5) {//-5: stopped
                                isMclib = true;
                            } else {
                                if (isAddOverlay) {
                                    results.put(outputfile, 3);
                                    vl.onError(outputfile);
                                    return;
                                }
                                rst = VideoLib.getInstance().muteVideo(inputfile, outputfile);
                            }
                        } else {
                            rst = VideoLib.getInstance().muteVideo(inputfile, outputfile);
                        }
                    }
                } catch (Exception e) {
                    VLog.e(TAG, e);
                    results.put(outputfile, 3);
                    vl = listeners.get(outputfile);
                    if (null != vl) {
                        vl.onError(outputfile);
                        listeners.remove(outputfile);
                    }
                    return;
                }
                vl = listeners.get(outputfile);
                if (rst == 0) {
                    if (isMclib) {//mc added listener on vresampler class,Will call back twice.
                        return;
                    }
                    results.put(outputfile, 2);
                    if (null != vl) {
                        vl.onFinish(outputfile);
                    }
                } else {
                    results.put(outputfile, 3);
                    if (null != vl) {
                        vl.onError(outputfile);
                    }
                }
                listeners.remove(outputfile);
            }

        });
    }

    /**
     * Compresses and mutes in one pass. It uses the same engine gate and fallback as the overlay
     * zipVideo. There is no inner catch, so a VideoMcLib exception goes to the outer catch and
     * ends the job with status 3 without trying VideoLib.
     */
    private void zipAndMuteVideo(final String inputfile, final String outputfile, final boolean isAddOverlay,
                                 final VideoOperateListener listener) {
        if (inputfile == null || inputfile.isEmpty()) {
            return;
        }

        if (outputfile == null || outputfile.isEmpty()) {
            return;
        }

        if (null != listener) {
            listeners.put(outputfile, listener);
        }

        results.put(outputfile, 0);
        VThreadPool.start(new VRunnable("zipAndMuteVideo:" + FileUtils.getFileName(inputfile)) {

            @Override
            public void vrun() {
                VideoOperateListener vl = listeners.get(outputfile);
                results.put(outputfile, 1);
                if (null != vl) {
                    if (vl.interrupt()) {
                        results.put(outputfile, 3);
                        return;
                    }
                    vl.onStart(outputfile);
                }
                int rst = -1;
                boolean isMclib = false;
                try {
                    if (!isSuportMcLib(inputfile) || isMcLibConpressGreenOnIOS() || !isMclibConpreessVideo(inputfile)) {
                        if (isAddOverlay) {
                            results.put(outputfile, 3);
                            vl.onError(outputfile);
                            return;
                        }
                        rst = VideoLib.getInstance().zipAndMuteVideo(inputfile, outputfile);
                    } else {
                        rst = VideoMcLib.getInstance().zipAndMuteVideo(inputfile, outputfile, isAddOverlay, new MCVResamplerListener(outputfile, vl, isAddOverlay));
                        if (rst == 0 || rst == -5) {//-5: stopped
                            isMclib = true;
                        } else {
                            if (isAddOverlay) {
                                results.put(outputfile, 3);
                                vl.onError(outputfile);
                                return;
                            }
                            rst = VideoLib.getInstance().zipAndMuteVideo(inputfile, outputfile);
                        }
                    }
                } catch (Exception e) {
                    VLog.e(TAG, e);
                    results.put(outputfile, 3);
                    vl = listeners.get(outputfile);
                    if (null != vl) {
                        vl.onError(outputfile);
                        listeners.remove(outputfile);
                    }
                    return;
                }
                vl = listeners.get(outputfile);
                if (rst == 0) {
                    if (isMclib) {//mc added listener on vresampler class,Will call back twice.
                        return;
                    }
                    results.put(outputfile, 2);
                    if (null != vl) {
                        vl.onFinish(outputfile);
                    }
                } else {
                    results.put(outputfile, 3);
                    if (null != vl) {
                        vl.onError(outputfile);
                    }
                }
                listeners.remove(outputfile);
            }

        });
    }

    /**
     * Mixes an audio file into the video with VideoLib only. It takes no overlay flag, so the
     * dispatcher's isAddOverlay is not applied on this route.
     */
    public void mixAudio(final String inputVideoFile,
                         final String outPutFile,
                         final String inputAudioFile, final long duration, final VideoOperateListener listener) {
        if (inputVideoFile == null || inputVideoFile.isEmpty()) {
            return;
        }

        if (outPutFile == null || outPutFile.isEmpty()) {
            return;
        }

        if (null != listener) {
            listeners.put(outPutFile, listener);
        }

        results.put(outPutFile, 0);
        VThreadPool.start(new VRunnable("mixAudio:" + FileUtils.getFileName(inputVideoFile)) {

            @Override
            public void vrun() {
                VideoOperateListener vl = listeners.get(outPutFile);
                results.put(outPutFile, 1);
                if (null != vl) {
                    if (vl.interrupt()) {
                        results.put(outPutFile, 3);
                        return;
                    }
                    vl.onStart(outPutFile);
                }
                int rst = -1;

                try {
                    // Duration arrives in milliseconds and VideoLib takes seconds: 15000 becomes
                    // 15.0f.
                    rst = VideoLib.getInstance().mixAudio(inputVideoFile, inputAudioFile, outPutFile, duration / 1000f);
                } catch (Exception e) {
                    VLog.e(TAG, e);
                    results.put(outPutFile, 3);
                    vl = listeners.get(outPutFile);
                    if (null != vl) {
                        vl.onError(outPutFile);
                        listeners.remove(outPutFile);
                    }
                    return;
                }
                vl = listeners.get(outPutFile);
                if (rst == 0) {
                    results.put(outPutFile, 2);
                    if (null != vl) {
                        vl.onFinish(outPutFile);
                    }
                } else {
                    results.put(outPutFile, 3);
                    if (null != vl) {
                        vl.onError(outPutFile);
                    }
                }
                listeners.remove(outPutFile);
            }

        });
    }

    /**
     * Compresses and mixes in audio, with the same engine gate and overlay rule as the other
     * VideoMcLib jobs.
     */
    public void zipAndMixAudio(final String inputVideoFile,
                               final String outPutFile,
                               final String inputAudioFile, final boolean isAddOverlay,
                               final long duration, final VideoOperateListener listener) {
        if (inputVideoFile == null || inputVideoFile.isEmpty()) {
            return;
        }

        if (outPutFile == null || outPutFile.isEmpty()) {
            return;
        }

        if (null != listener) {
            listeners.put(outPutFile, listener);
        }

        results.put(outPutFile, 0);
        VThreadPool.start(new VRunnable("zipAndMixAudio:" + FileUtils.getFileName(inputVideoFile)) {

            @Override
            public void vrun() {
                VideoOperateListener vl = listeners.get(outPutFile);
                results.put(outPutFile, 1);
                if (null != vl) {
                    if (vl.interrupt()) {
                        results.put(outPutFile, 3);
                        return;
                    }
                    vl.onStart(outPutFile);
                }
                int rst = -1;
                boolean isMclib = false;
                try {
                    if (!isSuportMcLib(inputVideoFile) || isMcLibConpressGreenOnIOS() || !isMclibConpreessVideo(inputVideoFile)) {
                        if (isAddOverlay) {
                            results.put(outPutFile, 3);
                            vl.onError(outPutFile);
                            return;
                        }
                        rst = VideoLib.getInstance().zipAndMixAudio(inputVideoFile, inputAudioFile, outPutFile, duration / 1000f);
                    } else {
                        // VideoMcLib is given the raw millisecond duration here, while the
                        // VideoLib calls beside it divide by 1000 to pass seconds.
                        rst = VideoMcLib.getInstance().zipAndMixAudio(inputVideoFile, inputAudioFile, outPutFile, duration, isAddOverlay, new MCVResamplerListener(outPutFile, vl, isAddOverlay));
                        if (rst == 0 || rst == -5) {//-5: stopped
                            isMclib = true;
                        } else {
                            if (isAddOverlay) {
                                results.put(outPutFile, 3);
                                vl.onError(outPutFile);
                                return;
                            }
                            rst = VideoLib.getInstance().zipAndMixAudio(inputVideoFile, inputAudioFile, outPutFile, duration / 1000f);
                        }
                    }
                } catch (Exception e) {
                    VLog.e(TAG, e);
                    results.put(outPutFile, 3);
                    vl = listeners.get(outPutFile);
                    if (null != vl) {
                        vl.onError(outPutFile);
                        listeners.remove(outPutFile);
                    }
                    return;
                }
                vl = listeners.get(outPutFile);
                if (rst == 0) {
                    if (isMclib) {//mc added listener on vresampler class,Will call back twice.
                        return;
                    }
                    results.put(outPutFile, 2);
                    if (null != vl) {
                        vl.onFinish(outPutFile);
                    }
                } else {
                    results.put(outPutFile, 3);
                    if (null != vl) {
                        vl.onError(outPutFile);
                    }
                }
                listeners.remove(outPutFile);
            }

        });
    }

    /**
     * Replaces the audio track while keeping quality. Both engines receive the duration in
     * seconds.
     */
    private void replaceAudio(final String inputVideoFile, final String outPutFile,
                              final String inputAudioFile, final boolean isAddOverlay,
                              final long duration, final String videoResolution, final VideoOperateListener listener) {
        if (inputVideoFile == null || inputVideoFile.isEmpty()) {
            return;
        }

        if (outPutFile == null || outPutFile.isEmpty()) {
            return;
        }

        if (null != listener) {
            listeners.put(outPutFile, listener);
        }

        results.put(outPutFile, 0);
        VThreadPool.start(new VRunnable("replaceAudio:" + FileUtils.getFileName(inputVideoFile)) {

            @Override
            public void vrun() {
                VideoOperateListener vl = listeners.get(outPutFile);
                results.put(outPutFile, 1);
                if (null != vl) {
                    if (vl.interrupt()) {
                        results.put(outPutFile, 3);
                        return;
                    }
                    vl.onStart(outPutFile);
                }
                int rst = -1;
                boolean isMclib = false;
                try {
                    if (!isSuportMcLib(inputVideoFile) || isMcLibConpressGreenOnIOS() || !isMclibConpreessVideo(inputVideoFile)) {
                        if (isAddOverlay) {
                            results.put(outPutFile, 3);
                            vl.onError(outPutFile);
                            return;
                        }
                        rst = VideoLib.getInstance().replaceAudio(inputVideoFile, inputAudioFile, outPutFile, duration / 1000f);
                    } else {
                        // A VideoMcLib exception becomes -6 so that a non-overlay job can still
                        // fall back to VideoLib.
                        try {
                            rst = VideoMcLib.getInstance().replaceAudio(inputVideoFile, inputAudioFile, outPutFile, duration / 1000f, isAddOverlay, new MCVResamplerListener(outPutFile, vl, isAddOverlay));
                        } catch (Exception e) {
                            VLog.e(TAG, e.toString());
                            rst = -6;
                        }

                        if (rst == 0 || rst == -5) {//-5: stopped
                            isMclib = true;
                        } else {
                            if (isAddOverlay) {
                                results.put(outPutFile, 3);
                                vl.onError(outPutFile);
                                return;
                            }
                            rst = VideoLib.getInstance().replaceAudio(inputVideoFile, inputAudioFile, outPutFile, duration / 1000f);
                        }
                    }
                } catch (Exception e) {
                    VLog.e(TAG, e);
                    results.put(outPutFile, 3);
                    vl = listeners.get(outPutFile);
                    if (null != vl) {
                        vl.onError(outPutFile);
                        listeners.remove(outPutFile);
                    }
                    return;
                }
                vl = listeners.get(outPutFile);
                if (rst == 0) {
                    if (isMclib) {//mc added listener on vresampler class,Will call back twice.
                        return;
                    }
                    results.put(outPutFile, 2);
                    if (null != vl) {
                        vl.onFinish(outPutFile);
                    }
                } else {
                    results.put(outPutFile, 3);
                    if (null != vl) {
                        vl.onError(outPutFile);
                    }
                }
                listeners.remove(outPutFile);
            }

        });
    }

    /**
     * Compresses and replaces the audio. VideoMcLib gets the duration in milliseconds and VideoLib
     * gets seconds, as in zipAndMixAudio.
     */
    private void zipAndReplaceAudio(final String inputVideoFile,
                                    final String outPutFile,
                                    final String inputAudioFile, final boolean isAddOverlay,
                                    final long duration, final VideoOperateListener listener) {
        if (inputVideoFile == null || inputVideoFile.isEmpty()) {
            return;
        }

        if (outPutFile == null || outPutFile.isEmpty()) {
            return;
        }

        if (null != listener) {
            listeners.put(outPutFile, listener);
        }

        results.put(outPutFile, 0);
        VThreadPool.start(new VRunnable("zipAndReplaceAudio:" + FileUtils.getFileName(inputVideoFile)) {

            @Override
            public void vrun() {
                VideoOperateListener vl = listeners.get(outPutFile);
                results.put(outPutFile, 1);
                if (null != vl) {
                    if (vl.interrupt()) {
                        results.put(outPutFile, 3);
                        return;
                    }
                    vl.onStart(outPutFile);
                }
                int rst = -1;
                boolean isMclib = false;
                try {
                    if (!isSuportMcLib(inputVideoFile) || isMcLibConpressGreenOnIOS() || !isMclibConpreessVideo(inputVideoFile)) {
                        if (isAddOverlay) {
                            results.put(outPutFile, 3);
                            vl.onError(outPutFile);
                            return;
                        }
                        rst = VideoLib.getInstance().zipAndReplaceAudio(inputVideoFile, inputAudioFile, outPutFile, duration / 1000f);
                    } else {
                        rst = VideoMcLib.getInstance().zipAndReplaceAudio(inputVideoFile, inputAudioFile, outPutFile, duration, isAddOverlay, new MCVResamplerListener(outPutFile, vl, isAddOverlay));
                        if (rst == 0 || rst == -5) {//-5: stopped
                            isMclib = true;
                        } else {
                            if (isAddOverlay) {
                                results.put(outPutFile, 3);
                                vl.onError(outPutFile);
                                return;
                            }
                            rst = VideoLib.getInstance().zipAndReplaceAudio(inputVideoFile, inputAudioFile, outPutFile, duration / 1000f);
                        }
                    }
                } catch (Exception e) {
                    VLog.e(TAG, e);
                    results.put(outPutFile, 3);
                    vl = listeners.get(outPutFile);
                    if (null != vl) {
                        vl.onError(outPutFile);
                        listeners.remove(outPutFile);
                    }
                    return;
                }
                vl = listeners.get(outPutFile);
                if (rst == 0) {
                    if (isMclib) {//mc added listener on vresampler class,Will call back twice.
                        return;
                    }
                    results.put(outPutFile, 2);
                    if (null != vl) {
                        vl.onFinish(outPutFile);
                    }
                } else {
                    results.put(outPutFile, 3);
                    if (null != vl) {
                        vl.onError(outPutFile);
                    }
                }
                listeners.remove(outPutFile);
            }

        });
    }

    /**
     * Keeps the original quality, running synchronously on the caller's thread for the cheap cases
     * and queuing only a VideoMcLib re-encode.
     */
    private void keepVideoMaxQuality(final String inputVideoFile,
                                     final String outPutFile, final boolean isAddOverlay,
                                     final String videoResolution,
                                     final VideoOperateListener listener) {
        if (inputVideoFile == null || inputVideoFile.isEmpty()) {
            return;
        }

        if (outPutFile == null || outPutFile.isEmpty()) {
            return;
        }

        // Same input and output means nothing to do: status 2 and onFinish are delivered at once
        // on the caller's thread.
        if (inputVideoFile.equals(outPutFile)) {
            setOperateResult(outPutFile, 2);
            if (null != listener) {
                listener.onFinish(outPutFile);
            }
            return;
        }

        // A plain file copy is enough when VideoMcLib cannot be used, or when the source is below
        // level 4 and there is no overlay. For example, "1920x1080" without overlay is just
        // copied. The status records whether the copy worked.
        if (!isSuportMcLib(inputVideoFile) || isMcLibConpressGreenOnIOS() || !isMclibConpreessVideo(inputVideoFile) ||
                (getVideoQualityByRelution(videoResolution) < 4 && !isAddOverlay)) {
            boolean isCopySuc = FileUtils.copyFile(inputVideoFile, outPutFile);
            if (isCopySuc) {
                setOperateResult(outPutFile, 2);
            } else {
                setOperateResult(outPutFile, 3);
            }
            if (null != listener) {
                listener.onFinish(outPutFile);
            }

            return;
        }

        if (null != listener) {
            listeners.put(outPutFile, listener);
        }

        results.put(outPutFile, 0);
        VThreadPool.start(new VRunnable("keepVideoMaxQuality:" + FileUtils.getFileName(inputVideoFile)) {

            @Override
            public void vrun() {
                VideoOperateListener vl = listeners.get(outPutFile);
                results.put(outPutFile, 1);
                if (null != vl) {
                    if (vl.interrupt()) {
                        results.put(outPutFile, 3);
                        return;
                    }
                    vl.onStart(outPutFile);
                }
                int rst = -1;
                boolean isMclib = false;
                try {
                    try {
                        // A VideoMcLib failure other than -5 falls back to copying the input
                        // unchanged, unless an overlay was requested.
                        rst = VideoMcLib.getInstance().keepVideo(inputVideoFile, outPutFile, isAddOverlay, new MCVResamplerListener(outPutFile, vl, isAddOverlay));
                    } catch (Exception e) {
                        VLog.e(TAG, e.toString());
                        rst = -6;
                    }

                    if (rst == 0 || rst == -5) {//-5: stopped
                        isMclib = true;
                    } else {
                        if (isAddOverlay) {
                            results.put(outPutFile, 3);
                            vl.onError(outPutFile);
                            return;
                        }
                        // After a successful copy rst is set to 0 with isMclib still false, so the
                        // tail below reports status 2 and onFinish itself.
                        boolean isCopySuc = FileUtils.copyFile(inputVideoFile, outPutFile);
                        if (isCopySuc) {
                            rst = 0;
                        } else {
                            rst = -1;
                            VLog.i(TAG, "COPY inputVideoFile :" + inputVideoFile + " to outPutFile:" + outPutFile + "faild");
                        }
                    }
                } catch (Exception e) {
                    VLog.e(TAG, e);
                    results.put(outPutFile, 3);
                    vl = listeners.get(outPutFile);
                    if (null != vl) {
                        vl.onError(outPutFile);
                        listeners.remove(outPutFile);
                    }
                    return;
                }
                vl = listeners.get(outPutFile);
                if (rst == 0) {
                    if (isMclib) {//mc added listener on vresampler class,Will call back twice.
                        return;
                    }
                    results.put(outPutFile, 2);
                    if (null != vl) {
                        vl.onFinish(outPutFile);
                    }
                } else {
                    results.put(outPutFile, 3);
                    if (null != vl) {
                        vl.onError(outPutFile);
                    }
                }
                listeners.remove(outPutFile);
            }

        });
    }

    /**
     * Hands the overlay image to the shared VideoMcLib instance; only jobs routed to VideoMcLib
     * receive isAddOverlay.
     */
    public void setAddOverlayBitmap(Bitmap bitmap) {
        VideoMcLib.getInstance().setAddOverlayBitmap(bitmap);
    }

    /**
     * Stops the shared VideoMcLib engine as a whole, which also affects any non-overlay job it is
     * running.
     */
    public void stopAddOverlayBitmap() {
        VideoMcLib.getInstance().stop();
    }

    /**
     * Picks one of eight job methods from isMute, whether mixAudioFile is non-empty, and
     * isKeepQuality. For example, mute with "a.aac" and no keep-quality goes to
     * zipAndReplaceAudio. Empty input or output returns without any callback or status.
     */
    public void zipVideo(String inputFile, String outputFile,
                         boolean isKeepQuality, boolean isAddOverlay, boolean isMute,
                         String mixAudioFile, long duration, String videoResolution, final VideoOperateListener listener) {
        VLog.d(TAG, "inputFile:" + inputFile);
        VLog.d(TAG, "zipOutputFile:" + outputFile);
        VLog.d(TAG, "isKeepQuality:" + isKeepQuality);
        VLog.d(TAG, "isAddOverlay:" + isAddOverlay);
        VLog.d(TAG, "mute:" + isMute);
        VLog.d(TAG, "mixAudioFile:" + mixAudioFile);

        if (inputFile == null || inputFile.isEmpty()) {
            return;
        }

        if (outputFile == null || outputFile.isEmpty()) {
            return;
        }

        if (isMute) {
            // Mute plus an audio file means the original track is replaced rather than mixed.
            if (mixAudioFile != null && !mixAudioFile.isEmpty()) {//有静音，并有混音的音频
                if (isKeepQuality) {
                    replaceAudio(inputFile, outputFile, mixAudioFile, isAddOverlay, duration, videoResolution, listener);
                } else {
                    zipAndReplaceAudio(inputFile, outputFile, mixAudioFile, isAddOverlay, duration, listener);
                }
            } else {//有静音，无混音的音频
                if (isKeepQuality) {
                    muteVideo(inputFile, outputFile, isAddOverlay, videoResolution, listener);
                } else {
                    zipAndMuteVideo(inputFile, outputFile, isAddOverlay, listener);
                }
            }
        } else {
            if (mixAudioFile != null && !mixAudioFile.isEmpty()) {//无静音，有混音的音频
                if (isKeepQuality) {
                    // This route ignores isAddOverlay and videoResolution, because mixAudio takes
                    // neither.
                    mixAudio(inputFile, outputFile, mixAudioFile, duration, listener);
                } else {
                    zipAndMixAudio(inputFile, outputFile, mixAudioFile, isAddOverlay, duration, listener);
                }
            } else {//压缩
                if (isKeepQuality) {
                    keepVideoMaxQuality(inputFile, outputFile, isAddOverlay, videoResolution, listener);
                } else {
                    zipVideo(inputFile, outputFile, isAddOverlay, listener);
                }
            }
        }
    }


    /**
     * Writes one cover image of width x height taken at time 0. It goes through the String
     * extractImgFromVideo chain with VideoLib allowed.
     */
    public void getVideoCover(final String inputFile,
                              final String outPutFile, final int width, final int height,
                              final VideoOperateListener listener) {
        if (inputFile == null || inputFile.isEmpty()) {
            return;
        }

        if (outPutFile == null || outPutFile.isEmpty()) {
            return;
        }

        if (null != listener) {
            listeners.put(outPutFile, listener);
        }

        results.put(outPutFile, 0);
        VThreadPool.start(new VRunnable("getVideoCover:" + FileUtils.getFileName(inputFile)) {

            @Override
            public void vrun() {
                VideoOperateListener vl = listeners.get(outPutFile);
                results.put(outPutFile, 1);
                // Unlike the conversion jobs, there is no interrupt check here; onStart is always
                // sent when a listener exists.
                if (null != vl) {
                    vl.onStart(outPutFile);
                }
                int rst = -1;
                try {
                    rst = extractImgFromVideo(inputFile, outPutFile, width, height, 0);
                } catch (Exception e) {
                    VLog.e(TAG, e);
                    results.put(outPutFile, 3);
                    vl = listeners.get(outPutFile);
                    if (null != vl) {
                        vl.onError(outPutFile);
                        listeners.remove(outPutFile);
                    }
                    return;
                }
                vl = listeners.get(outPutFile);
                if (rst == 0) {
                    results.put(outPutFile, 2);
                    if (null != vl) {
                        vl.onFinish(outPutFile);
                    }
                } else {
                    results.put(outPutFile, 3);
                    if (null != vl) {
                        vl.onError(outPutFile);
                    }
                }
                listeners.remove(outPutFile);
            }

        });
    }

    /**
     * Builds a thumbnail strip keyed by the input path. When the engine is supported it uses
     * VideoMcLib bitmaps, otherwise VideoLib frame files in outPutDir.
     */
    public void getVideoThum(final float fps, final String inputFile,
                             final String outPutDir, final VideoOperateListener listener) {
        if (inputFile == null || inputFile.isEmpty()) {
            return;
        }

        if (null != listener) {
            listeners.put(inputFile, listener);
        }

        results.put(inputFile, 0);
        VThreadPool.start(new VRunnable("getVideoThum:" + FileUtils.getFileName(inputFile)) {

            @Override
            public void vrun() {
                VideoOperateListener vl = listeners.get(inputFile);
                if (null != vl) {
                    // An interrupted strip job returns leaving status 0, not 3, and sends no
                    // callback.
                    if (vl.interrupt()) {
                        return;
                    }
                    vl.onStart(inputFile);
                }
                results.put(inputFile, 1);
                try {
                    if (isSuportMcLib(inputFile)) {
                        // VideoMcLib extraction errors are logged here and never reach the outer
                        // catch, so that branch always ends with status 2 and onFinish.
                        try {
                            extractImgsFromVideo(fps, inputFile, vl);
                        } catch (Exception e) {
                            VLog.e(TAG, e);
                        }
                    } else {
                        extractImgsFromVideo(fps, inputFile, outPutDir, vl);
                    }
                } catch (Exception e) {
                    VLog.e(TAG, e);
                    results.put(inputFile, 3);
                    vl = listeners.get(inputFile);
                    if (null != vl) {
                        vl.onError(inputFile);
                        listeners.remove(inputFile);
                    }
                    return;
                }
                results.put(inputFile, 2);
                vl = listeners.get(inputFile);
                if (null != vl) {
                    vl.onFinish(inputFile);
                    listeners.remove(inputFile);
                }

            }

        });
    }

    /**
     * Stops VideoLib's conversion and waits for it off the caller's thread. The listener sees
     * onStart(null) and then onFinish(null), or onError(null) on exception or interruption.
     */
    public void stop(final VideoOperateListener listener) {
        VThreadPool.start(new VRunnable("stop covert....") {

            @Override
            public void vrun() {
                if (null != listener) {
                    listener.onStart(null);
                }
                int time;
                try {
                    VideoLib.getInstance().stopConvert();
                    // Polls every 100 ms for at most 5000 ms, that is 50 checks, until VideoLib
                    // reports it is idle or stopped.
                    time = 5000;
                    while (VideoLib.getInstance().isOprating
                            && !VideoLib.getInstance().isStoppedConvert() && time > 0) {
                        try {
                            Thread.sleep(100);
                            time -= 100;
                        } catch (InterruptedException e) {
                            VLog.e(TAG, e);
                            if (null != listener) {
                                listener.onError(null);
                            }
                            return;
                        }
                    }
                } catch (Exception e) {
                    VLog.e(TAG, e);
                    if (null != listener) {
                        listener.onError(null);
                    }
                    return;
                }
                // A timeout is only logged; the listener still gets onFinish.
                if (time <= 0) {
                    VLog.e(TAG, "stop wait timeout.");
                }
                if (null != listener) {
                    listener.onFinish(null);
                }
            }

        });
    }

    /**
     * Returns 0 both for an unknown key and for a submitted job, so the two cannot be told apart.
     */
    public int getOperateResult(String key) {
        try {
            if (results.get(key) == null) {
                return 0;
            } else
                return results.get(key).intValue();
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return 0;
    }

    /**
     * Lets outside code record a status under the same key, as keepVideoMaxQuality does for its
     * synchronous copy.
     */
    public void setOperateResult(String key, int rst) {
        results.put(key, rst);
    }

    /**
     * Deletes the temp directory a path lives in. For example, "/c/clip_vyoucrop_temp/1.mp4" is
     * cut after the suffix, and "/c/clip_vyoucrop_temp" is deleted. Paths without the suffix are
     * ignored.
     */
    public void deleteVideoAllTempFile(String dfPath) {
        if (dfPath == null) {
            return;
        }
        int index = dfPath.indexOf(CROP_SUF);
        if (index >= 0) {
            FileUtils.DeleteFolder(dfPath.substring(0, index + CROP_SUF.length()), null);
        }
    }

    /**
     * A null listener is ignored rather than clearing an existing one; use unRegistOprListener to
     * remove.
     */
    public void registOprListener(String key, VideoOperateListener listener) {
        if (key == null || key.isEmpty()) {
            return;
        }

        if (null != listener) {
            listeners.put(key, listener);
        }
    }

    public void unRegistOprListener(String key) {
        if (key == null || key.isEmpty()) {
            return;
        }

        listeners.remove(key);
    }

    /**
     * 用VideoLib提取视频缩略图，返回图片文件路径
     */
    public static String[] extractImgsFromVideo(float fps, String inputFile,
                                                String outPutDir, VideoOperateListener listener)
            throws Exception {
        // Writes ten 96x54 frames, taking frame i at i * fps seconds. With fps 2.5 the times are
        // 0, 2.5, up to 22.5. Progress is reported as 10, 20, up to 100 with each frame path. The
        // method returns the directory's jpeg names, excluding covers, made into full paths, or
        // null if none exist.
        if (inputFile == null || inputFile.isEmpty() || !FileUtils.isVideo(inputFile)) {
            return null;
        }
        File file = new File(inputFile);
        if (!file.exists()) {
            return null;
        }
        // Set only after validation, so stopExtractImges has no effect until the loop is really
        // running.
        isExtractingImags = true;
        long begin = System.currentTimeMillis();
        VLog.v(TAG, "extractImgsFromVideo:" + inputFile + ", l = " + listener);
        VLog.v(TAG, "extractImgsFromVideo start: " + begin);
        int iTime = 0;
        String cropDir = null;
        if (outPutDir == null || outPutDir.isEmpty()) {
            cropDir = getDefualtCropDir(inputFile);
        } else {
            cropDir = outPutDir + "/" + FileUtils.getUrlFileName(inputFile)
                    + CROP_SUF;
        }
        FileUtils.createIfNoExists(cropDir);
        String cropFile = cropDir + "/" + CROP_PRE;

        int rst = -1;
        String targetImg = "";
        for (int index = 0; index < 10; index++) {
            // With no caller listener, the loop picks up one registered later under the input
            // path, read through the shared instance.
            if (null == listener) {
                listener = instance.listeners.get(inputFile);
            }
            if (null != listener && listener.interrupt()) {
                throw new Exception("extractImgsFromVideo end failed.");
            }
            // iTime is always 0, so the names run crop_00.jpeg to crop_09.jpeg, and each call
            // overwrites the same files.
            targetImg = cropFile + iTime + index + ".jpeg";
            VLog.v(TAG, "VideoLib.getInstance().isOprating = " + VideoLib.getInstance().isOprating + ", isForceStopExtractingImgs = " + isForceStopExtractingImgs);
            // Gives way to a running VideoLib conversion or a stop request. Both flags are cleared
            // before throwing so the next extraction starts fresh.
            if (VideoLib.getInstance().isOprating || isForceStopExtractingImgs) {
                VLog.e(TAG, "VideoLib.getInstance().isOprating, stop.");
                isExtractingImags = false;
                isForceStopExtractingImgs = false;
                throw new Exception("extractImgsFromVideo end failed.");
            }
            rst = VideoLib.getInstance().extractImgFromVideo(inputFile,
                    targetImg, "96x54", index * fps);
            VLog.v(TAG, "l != null : " + (listener != null));
            if (null != listener) {
                listener.onProgressChanged(inputFile, 10 * (index + 1), targetImg);
            }

            // The 100 ms pause between frames adds about one second across the ten frames.
            TimeUtils.sleep(100);
            // -5 from the engine means it was stopped; the busy and force-stop checks repeat after
            // the frame in case they changed during it.
            if (rst == -5 || VideoLib.getInstance().isOprating || isForceStopExtractingImgs) {//设置了stop立即返回
                VLog.v(TAG, "rst = " + rst + ", isOprating = " + VideoLib.getInstance().isOprating + ", isForceStopExtractingImgs = " + isForceStopExtractingImgs);
                isExtractingImags = false;
                isForceStopExtractingImgs = false;
                throw new Exception("extractImgsFromVideo end failed.");
            }
        }
        isExtractingImags = false;
        isForceStopExtractingImgs = false;
        long end = System.currentTimeMillis();
        VLog.v(TAG, "extractImgsFromVideo end:cost-" + (end - begin));
        String[] files = null;
        boolean hasImg = false;
        File crop = new File(cropDir);
        // Only names without the cover suffix that end in .jpeg are turned into full paths; hasImg
        // becomes true on the first such name.
        if (crop.exists() && crop.isDirectory()) {
            files = crop.list();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (!files[i].contains(COVER_SUF) && files[i].endsWith(".jpeg")) {
                        hasImg = true;
                        files[i] = cropDir + "/" + files[i];
                    }
                }
            }
        }
        if (hasImg) {
            return files;
        }

        return null;
    }

    /**
     * 用VideoMcLib提取视频缩略图，结果缓存在内存中
     */
    public static List<Bitmap> extractImgsFromVideo(float fps, String inputFile, VideoOperateListener listener)
            throws Exception {
        VLog.v(TAG, "extractImgsFromVideo by VideoMcLib:");
        // Invalid or missing input gives an empty list, not null.
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        if (inputFile == null || inputFile.isEmpty() || !FileUtils.isVideo(inputFile)) {
            return bitmaps;
        }
        File file = new File(inputFile);
        if (!file.exists()) {
            return bitmaps;
        }

        // A cached strip is returned at once, with a single progress call of 100 that carries the
        // whole list.
        bitmaps = getTempBitmap(inputFile);
        if (bitmaps != null) {
            if (null != listener) {
                listener.onProgressChanged(inputFile, 100, bitmaps);
            }
            VLog.v(TAG, "VideoMcLib:temp bitmap exsit:" + inputFile);
            return bitmaps;
        } else {
            bitmaps = new ArrayList<Bitmap>();
        }

        VLog.v(TAG, "VideoMcLib:extractImgsFromVideo:" + inputFile);
        long begin = System.currentTimeMillis();
        VLog.v(TAG, "VideoMcLib:extractImgsFromVideo start: " + begin);

        // Each bitmap is reported as it is decoded, always with progress 100, since no count is
        // known in advance.
        bitmaps.addAll(VideoMcLib.getInstance().extractImgsFromVideo(fps, inputFile, true, new VideoMcLib.OnExtractImgListener() {
            @Override
            public void onExtractImg(Bitmap bitmap) {
                if (null != listener) {
                    listener.onProgressChanged(inputFile, 100, bitmap);
                }
            }
        }));

        // The result is cached even when empty, so a later call for this path returns the empty
        // list without decoding again.
        tempBitmaps.put(inputFile, bitmaps);
        long end = System.currentTimeMillis();
        VLog.v(TAG, "VideoMcLib extractImgsFromVideo end:cost-" + (end - begin));

        return bitmaps;
    }

    /**
     * Converts milliseconds to seconds and joins the size, so 320, 180 and 1500 become "320x180"
     * and 1.5f.
     */
    public static int extractImgFromVideo(String inputFile, String outPutFile,
                                          int width, int height, long timeMs) {
        return extractImgFromVideo(inputFile, outPutFile,
                width + "x" + height, timeMs / 1000f);
    }

    /**
     * Defaults to allowing VideoLib when the video has already been tried twice.
     */
    public static int extractImgFromVideo(String inputFile, String outPutFile,
                                          String resulution, float seconds) {
        return extractImgFromVideo(inputFile, outPutFile, resulution, seconds, true);
    }


    /**
     * Chooses a thumbnail engine. At two or more recorded attempts it tries only VideoLib, if
     * allowed, and otherwise returns UNUSUAL_VIDEO. Below that it tries VideoMcLib when supported
     * and then VideoLib. It returns -3 when the service or thumbCallBack is missing.
     */
    public static int extractImgFromVideo(String inputFile, String outPutFile,
                                          String resulution, float seconds, boolean isUseVideoLib) {
        int num = AppLib.getInstance().localResMgr.videoDao.checkThumbCreateNum(inputFile);
        if (num >= 2) {
            if (isUseVideoLib) {
                VLog.v(TAG, "extractImgFromVideo num >= 2 ");
                try {
                    int rst = VideoLib.getInstance().extractImgFromVideo(inputFile, outPutFile, resulution, seconds);
                    if (rst == 0) {
                        return rst;
                    }
                } catch (Exception e) {
                    VLog.e(TAG, e.toString());
                }
            }
            return UNUSUAL_VIDEO;
        } else if (isSuportMcLib(inputFile)) {
            VLog.i(TAG, "isMclicGetThumbPara start:mdec out of service");
            // seconds is turned into microseconds here: 1.5 becomes 1,500,000.
            int rst = VideoMcLib.getImgFromVideo(inputFile, outPutFile, (long) (seconds * 1000f * 1000f));
            // 0 from VideoMcLib is final; any other code falls through to the last fallback, and
            // -3 also records the failure flag.
            if (rst == 0) {
                return rst;
            } else if (rst == -3) {
                isMclicGetThumbParaFaild = true;
                VLog.i(TAG, "isMclicGetThumbParaFaild:mdec out of service");
            }
        }
        // VideoLib is used as the last fallback only when both the service instance and
        // thumbCallBack are set, even though the callback itself is not called here.
        if (null != instance) {
            if (null != thumbCallBack) {
                return VideoLib.getInstance().extractImgFromVideo(inputFile, outPutFile, resulution, seconds);
            }
        }
        VLog.i(TAG, "getVideoThumbByGlide:faild instance:" + instance);
        return -3;

    }

    /**
     * Same decision chain as the path overload, but its last fallback hands the VVideo to
     * thumbCallBack, whose result is returned as is.
     */
    public static int extractImgFromVideo(VVideo video, String outPutFile,
                                          String resulution, float seconds, boolean isUseVideoLib) {
        int num = AppLib.getInstance().localResMgr.videoDao.checkThumbCreateNum(video.localUrl);
        if (num >= 2) {
            if (isUseVideoLib) {
                VLog.v(TAG, "extractImgFromVideo num >= 2 ");
                try {
                    int rst = VideoLib.getInstance().extractImgFromVideo(video.localUrl, outPutFile, resulution, seconds);
                    if (rst == 0) {
                        return rst;
                    }
                } catch (Exception e) {
                    VLog.e(TAG, e.toString());
                }
            }
            return UNUSUAL_VIDEO;
        } else if (isSuportMcLib(video.localUrl)) {
            VLog.i(TAG, "isMclicGetThumbPara start:mdec out of service");
            // Seconds become microseconds, so 2.0f becomes 2,000,000.
            int rst = VideoMcLib.getImgFromVideo(video.localUrl, outPutFile, (long) (seconds * 1000f * 1000f));
            if (rst == 0) {
                return rst;
            } else if (rst == -3) {
                isMclicGetThumbParaFaild = true;
                VLog.i(TAG, "isMclicGetThumbParaFaild:mdec out of service");
            }
        }

        if (null != instance) {
            if (null != thumbCallBack) {
                VLog.v(TAG, "getVideoThumbByGlide inputFile:" + video.localUrl);
                return thumbCallBack.thumbCall(video, outPutFile);
            }
        }
        VLog.i(TAG, "getVideoThumbByGlide:faild instance:" + instance);
        // With no service or callback this blocks the caller for one second before returning -3.
        VThreadUtil.sleep(1000L);
        return -3;

    }

    /**
     * Takes milliseconds despite converting like the others: 500 becomes 0.5 seconds. VideoMcLib
     * is called without a support check.
     */
    public static Bitmap extractImgFromVideo(String inputFile, float secondMs) {
        return VideoMcLib.getInstance().extractImgFromVideo(inputFile, secondMs / 1000f);
    }

    /**
     * Lists frames already written to the default temp directory, without extracting any. The
     * directory and its .nomedia file are created as a side effect of getDefualtCropDir.
     */
    public static String[] extractVideoLocalImg(String inputFile) {
        if (inputFile == null || inputFile.isEmpty() || !FileUtils.isVideo(inputFile)) {
            return null;
        }
        File file = new File(inputFile);
        if (!file.exists()) {
            return null;
        }
        String cropDir = getDefualtCropDir(inputFile);
        String[] files = null;
        boolean hasImg = false;
        File crop = new File(cropDir);
        if (crop.exists() && crop.isDirectory()) {
            files = crop.list();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (!files[i].contains(COVER_SUF) && files[i].endsWith(".jpeg")) {
                        hasImg = true;
                        files[i] = cropDir + "/" + files[i];
                    }
                }
            }
        }

        if (hasImg) {
            return files;
        }
        return null;

    }

    /**
     * @param isCropReserve 剪接模式 true裁剪模式保留这部分，false这部分去掉
     */
    public static int splitVideo(long startTime, long stopTime,
                                 long totalTime, String inputFile, String outPutFile, boolean isCropReserve) {
        // Times are milliseconds, converted to seconds. With total 60000, start 10000 and stop
        // 20000, reserve mode calls splitVideo(10.0, 10.0), taking start and length. Cut mode
        // calls delVideo(10.0, 20.0). Cut mode with start 0 keeps the tail via splitVideo(20.0,
        // 40.0). Cut mode with stop equal to total keeps the head via splitVideo(0, start).
        int rst = -1;
        VLog.v(TAG, "inputFile=" + inputFile + ",outPutFile=" + outPutFile + ",isInclude=" + isCropReserve);
        try {
            if (isCropReserve) {//包含start到end之间的片段
                rst = VideoLib.getInstance().splitVideo(startTime / 1000f,
                        (stopTime - startTime) / 1000f, inputFile,
                        outPutFile);
            } else {
                if (startTime == 0) {
                    rst = VideoLib.getInstance().splitVideo(stopTime / 1000f,
                            (totalTime - stopTime) / 1000f, inputFile,
                            outPutFile);
                } else if (stopTime == totalTime) {
                    rst = VideoLib.getInstance().splitVideo(0,
                            startTime / 1000f, inputFile, outPutFile);
                } else {
                    rst = VideoLib.getInstance().delVideo(startTime / 1000f,
                            stopTime / 1000f, inputFile,
                            outPutFile);
                }
            }
        } catch (Exception e) {
            // Any engine exception is reported as -1, the same as the initial value.
            VLog.e(TAG, e);
            return -1;
        }

        return rst;
    }

    /**
     * Asks both engines to stop without waiting; exceptions from either are dropped, and a
     * VideoLib failure skips the VideoMcLib call.
     */
    public void stopAsync() {
        try {
            VideoLib.getInstance().stopAsync();
            VideoMcLib.getInstance().stopAsync();
        } catch (Exception e) {
        }

    }

    /**
     * 返回视频对应临时存储相关文件的文件夹
     */
    public static String getDefualtCropDir(String inputFile) {
        String cropDir;
        if (inputFile == null) {
            return null;
        }

        cropDir = StorageMgr.CACHE_PATH_TEMP
                + FileUtils.getUrlFileName(inputFile) + CROP_SUF;
        if (inputFile.contains(CROP_SUF)) {
            cropDir = FileUtils.getFileNameNoEx(inputFile) + CROP_SUF;
        }

        // The directory is created on every call, and the .nomedia marker keeps the Android media
        // scanner from indexing the temp images.
        FileUtils.createIfNoExists(cropDir);
        File nomediaFile = new File(cropDir, ".nomedia");
        if (!nomediaFile.exists()) {
            try {
                nomediaFile.createNewFile();
            } catch (IOException e) {
                VLog.e(TAG, e);
            }
        }

        return cropDir;
    }

    /**
     * 返回视频的一个目标文件地址，isInSamedir为true时与输入文件在同一文件夹，否则在临时文件夹
     */
    public static String getDefualtVideoTargetName(String inputFile, boolean isInSamedir) {
        // Names the target by the current milliseconds plus the input extension, either beside the
        // input or in its temp directory.
        String newName = null;
        if (isInSamedir) {
            newName = FileUtils.getFileUrlNoName(inputFile) + "/"
                    + System.currentTimeMillis() + "." + FileUtils.getFileExtension(inputFile);
        } else {
            newName = getDefualtCropDir(inputFile) + "/"
                    + System.currentTimeMillis() + "." + FileUtils.getFileExtension(inputFile);
        }

        return newName;
    }

    /**
     * 返回本地临时目录保存源视频
     */
    public static String getSrcVideoTargetName(String inputFile, boolean isF_SPortPre) {
        // Prefix is f_sport_ when requested or when the input name already contains it, otherwise
        // f_video_. For example, a plain clip becomes <cropDir>/f_video_<name>.<ext>.
        String name = SportUtils.getVideoNameNoExByPath(inputFile);
        String prefix =  "f_video_";
        if(isF_SPortPre){
            prefix = "f_sport_";
        }else{
            if(FileUtils.getFileName(inputFile).contains("f_sport_")){
                prefix = "f_sport_";
            }
        }
        String newName = getDefualtCropDir(inputFile) + "/" + prefix
                + name + "." + FileUtils.getFileExtension(inputFile);
        VLog.v(TAG, "getCropVideoTargetName newName:" + newName);
        return newName;
    }

    /**
     * 临时目录生成的H264视频文件
     */
    public static String getTempH264VideoTargetName(String inputFile, boolean isF_SPortPre) {
        // Same naming as getSrcVideoTargetName with _H264 before the extension.
        String name = SportUtils.getVideoNameNoExByPath(inputFile);
        String prefix =  "f_video_";
        if(isF_SPortPre){
            prefix = "f_sport_";
        }else{
            if(FileUtils.getFileName(inputFile).contains("f_sport_")){
                prefix = "f_sport_";
            }
        }
        String newName = getDefualtCropDir(inputFile) + "/" + prefix
                + name + "_H264" + "." + FileUtils.getFileExtension(inputFile);
        VLog.v(TAG, "getTempH264VideoTargetName newName:" + newName);
        return newName;
    }

    /**
     * 动作视频，短视频剪切保存的目标文件
     */
    public static String getCropVideoTargetName(String inputFile, long start, long stop) {
        // Builds f_share_ (or f_sport_) + the clip's creation time plus start, formatted as
        // yyyyMMddHHmmss, + "_" + whole seconds of the cut. A 12500 ms cut gives _12, and H265
        // sources gain _H.
        String newName = null;
        VLog.v(TAG, "getCropVideoTargetName input:" + inputFile);
        VVideo video = new VVideo(FileUtils.getFileName(inputFile),
                FileUtils.getFileUrlNoName(inputFile) + "/");
        // VVideo is built only to read createTime, which is offset by start in milliseconds before
        // formatting.
        String timeStr = new SimpleDateFormat("yyyyMMddHHmmss",	Locale.getDefault()).format((video.createTime + start));
        String pre = "f_share_";
        if (FileUtils.getFileName(inputFile).contains("f_sport_")) {
            pre = "f_sport_";
        }
        String name = pre + timeStr + "_" + (int) ((stop - start) / 1000);
        if(SportUtils.isH265VideoFile(FileUtils.getFileName(inputFile))){
            name += "_H";
        }
        newName = getDefualtCropDir(inputFile) + "/" + name
                + "." + FileUtils.getFileExtension(inputFile);
        VLog.v(TAG, "getCropVideoTargetName new:" + newName);
        return newName;
    }

    public static String getDefualtCoverfile0(String path) {
        String cover = null;

        if (path == null) {
            return null;
        }

        if (path.contains(CROP_SUF)) {
            cover = FileUtils.getFileNameNoEx(path) + COVER_SUF0;
        } else
            cover = getDefualtCropDir(path)
                    + "/" + FileUtils.getUrlFileName(path) + COVER_SUF0;

        return cover;
    }

    /**
     * Variant of the cover name using COVER_SUF1.
     */
    public static String getDefualtCoverfile1(String path) {
        String cover = null;

        if (path == null) {
            return null;
        }

        if (path.contains(CROP_SUF)) {
            cover = FileUtils.getFileNameNoEx(path) + COVER_SUF1;
        } else
            cover = getDefualtCropDir(path)
                    + "/" + FileUtils.getUrlFileName(path) + COVER_SUF1;

        return cover;
    }

    /**
     * Variant of the cover name using COVER_SUF, the suffix without a digit.
     */
    public static String getDefualtCoverfile(String path) {
        String cover = null;

        if (path == null) {
            return null;
        }

        if (path.contains(CROP_SUF)) {
            cover = FileUtils.getFileNameNoEx(path) + COVER_SUF;
        } else
            cover = getDefualtCropDir(path)
                    + "/" + FileUtils.getUrlFileName(path) + COVER_SUF;

        return cover;
    }

    /**
     * Variant of the cover name using COVER_SUF2.
     */
    public static String getDefualtCoverfile2(String path) {
        String cover = null;

        if (path == null) {
            return null;
        }

        if (path.contains(CROP_SUF)) {
            cover = FileUtils.getFileNameNoEx(path) + COVER_SUF2;
        } else
            cover = getDefualtCropDir(path)
                    + "/" + FileUtils.getUrlFileName(path) + COVER_SUF2;

        return cover;
    }

    /**
     * 获取分辨率
     */
    public static String getVideoResolution(String filePath, String resolution) {
        // An empty resolution is replaced by RESOLUTION_SD, and that value is returned when
        // nothing better is found.
        if (StringUtils.isEmpty(resolution)) {
            resolution = RESOLUTION_SD;
        }

        if (filePath == null || filePath.isEmpty()) {
            return resolution;
        }

        // When VideoMcLib is supported, the file's own width and height are read. A probe
        // exception falls through silently to the MediaStore lookup.
        if (isSuportMcLib(filePath)) {
            try {
                Uri uri = Uri.parse("file://" + filePath);
                return MediaHelper.GetWidth(uri) + "x" + MediaHelper.GetHeight(uri);
            } catch (Exception e) {
            }
        }

        Cursor cursor = null;
        String[] args = new String[]{filePath};
        // The sort string also limits the query to the newest row for this path, so at most one
        // row is read.
        cursor = AppLib.getInstance().appContext.getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                        "_data=?", args, "date_added desc limit 0, 1");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                resolution = cursor.getString(cursor.getColumnIndex("resolution"));
                break;
            }

            cursor.close();
        }
        VLog.v(TAG, "resolution=" + resolution);
        return resolution;
    }

    /**
     * Returns -1 for an empty path or when neither source knows the file.
     */
    public static long getVideoDuration(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return -1;
        }

        if (isSuportMcLib(filePath)) {
            try {
                // The MediaHelper probe is tried first when supported; on exception it falls
                // through to MediaStore.
                return MediaHelper.GetDuration(Uri.parse("file://" + filePath));
            } catch (Exception e) {
            }
        }
        long duration = -1;
        Cursor cursor = AppLib.getInstance().appContext.getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.DATA},
                        MediaStore.Video.VideoColumns.DATA + "=?",
                        new String[]{filePath},
                        null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                // The path is compared again in Java even though the query already filters on it;
                // only an exact match sets the duration.
                if (filePath.equals(path)) {
                    duration = cursor.getLong(cursor.getColumnIndex("duration"));
                    break;
                }
            }
            cursor.close();
        }
        return duration;
    }

    /**
     * Sends a status to the registered listener without changing results. Status 1 becomes
     * progress 0, 2 becomes onFinish and 3 becomes onError; other values and missing listeners do
     * nothing. Unlike the jobs, it does not remove the listener.
     */
    public void noticeStatusChanged(String key, int rst) {
        VideoOperateListener vl = listeners.get(key);
        if (vl != null) {
            switch (rst) {
                case 1:
                    vl.onProgressChanged(key, 0, null);
                    break;
                case 2:
                    vl.onFinish(key);
                    break;
                case 3:
                    vl.onError(key);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Null-safe before preInit has created the cache.
     */
    public static List<Bitmap> getTempBitmap(String key) {
        if (null != tempBitmaps) {
            return tempBitmaps.get(key);
        }

        return null;
    }

    /**
     * Also forces the next isSuportMcLib call to probe again.
     */
    public static void reSetTempData() {
        if (null != tempBitmaps) {
            tempBitmaps.clear();
        }
        isCheckSuportMcLib = false;
        isMclicGetThumbParaFaild = false;
    }

    /**
     * A missing file returns false without caching. The first existing file probed decides the
     * cached answer for every later file.
     */
    public static boolean isSuportMcLib(String uri) {
        if (!FileUtils.isFileExist(uri)) {
            VLog.v(TAG, "isSuportMcLib url unexist:" + uri);
            return false;
        }
        if (isCheckSuportMcLib) {
            return isSuportMcLib;
        }

        isSuportMcLib = MediaHelper.isSupport(uri);
        isCheckSuportMcLib = true;
        VLog.i(TAG, "isSuportMcLib:" + isSuportMcLib);
        return isSuportMcLib;
    }

    /**
     * MCLIB_针对华为NXT系列IOS定制，其MCLib压缩有绿边bug
     *
     * @return true使用VideoLib库，否则使用MCLIB库
     */
    public static boolean isMcLibConpressGreenOnIOS() {
        // Returns true, which steers jobs to VideoLib, only when the brand and an exact model in
        // the list both match.
        if ("HUAWEI".equals(android.os.Build.BRAND)) {
            for (String model : ALL_PHONE_CONPRESS_GREEN_MODELS) {
                if (model.equals(android.os.Build.MODEL)) {
                    VLog.v(TAG, "isMcLibConpressGreenOnIOS = false, android.os.Build.BRAND = " + android.os.Build.BRAND + ", model = " + android.os.Build.MODEL);
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isMclibConpreessVideo(String url) {
        // 软解手机上的H265视频不走MCLib
        if(PhoneMgr.supportHardDecode == PhoneMgr.SF_DECODE && SportUtils.isH265VideoFile(FileUtils.getFileName(url))){
            return false;
        }
        // Every other file is allowed onto VideoMcLib here; engine support is checked separately
        // by isSuportMcLib.
        return true;
    }
    /**
     * 视频分辨率大于2k
     */
    public static boolean isVideoRelutionHigherThan2K(String resolution) {
        // Orientation does not matter, because the longer and shorter sides are compared.
        // "1440x2560" is true, while "2560x1080" is false because its short side is under 1440.
        VLog.v(TAG, "relution=" + resolution);
        if (StringUtils.isEmpty(resolution)) {
            return false;
        }
        if (!resolution.contains("x")) {
            return false;
        }
        String[] temps = resolution.split("x");
        if (temps == null || temps.length < 2) {
            return false;
        }

        int[] wh = new int[2];
        try {
            wh[0] = Integer.parseInt(temps[0]);
            wh[1] = Integer.parseInt(temps[1]);
        } catch (Exception e) {
            VLog.e(TAG, e);
            return false;
        }

        VLog.v(TAG, "wh[0]=" + wh[0] + ",wh[1]=" + wh[1]);
        return (Math.max(wh[0], wh[1]) >= 2560 && Math.min(wh[0], wh[1]) >= 1440);
    }

    /**
     * 根据分辨率获取视频质量等级
     */
    public static int getVideoQualityByRelution(String resolution) {
        // Order of checks matters, since levels are not sorted by size. "2560x1600" hits 6 before
        // 4, "2304x1296" gives 5, "1920x1080" gives 3, "1280x720" gives 2 and "640x480" gives 1.
        // Unparsable or empty strings give 0.
        VLog.v(TAG, "relution=" + resolution);
        if (StringUtils.isEmpty(resolution)) {
            return 0;
        }
        if (!resolution.contains("x")) {
            return 0;
        }
        String[] temps = resolution.split("x");
        if (temps == null || temps.length < 2) {
            return 0;
        }

        int[] wh = new int[2];
        try {
            wh[0] = Integer.parseInt(temps[0]);
            wh[1] = Integer.parseInt(temps[1]);
        } catch (Exception e) {
            VLog.e(TAG, e);
            return 0;
        }

        VLog.v(TAG, "wh[0]=" + wh[0] + ",wh[1]=" + wh[1]);

        if (Math.max(wh[0], wh[1]) >= 2560 && Math.min(wh[0], wh[1]) >= 1600) {//2K+
            return 6;
        }

        if (Math.max(wh[0], wh[1]) >= 2560 && Math.min(wh[0], wh[1]) >= 1440) {
            return 4;
        }
        if (Math.max(wh[0], wh[1]) >= 2304 && Math.min(wh[0], wh[1]) >= 1296) {
            return 5;
        }
        if (Math.max(wh[0], wh[1]) >= 1920 && Math.min(wh[0], wh[1]) >= 1080) {
            return 3;
        }
        if (Math.max(wh[0], wh[1]) >= 1280 && Math.min(wh[0], wh[1]) >= 720) {
            return 2;
        }
        if (Math.max(wh[0], wh[1]) > 0 && Math.min(wh[0], wh[1]) > 0) {
            return 1;
        }

        return 0;
    }

    /**
     * Level 1 and 0 have no label and give an empty string.
     */
    public static String getResolutionString(int quality) {
        switch (quality) {
			case 2:
				return "720P";
			case 3:
				return "1080P";
			case 4:
				return "2K";
			case 5:
				return "1296P";
			case 6:
				return "2K+";
        }
        return "";
    }

    /**
     * Forwards VideoMcLib progress and result callbacks to the caller under the job's target path.
     * It re-reads the listener from the shared map on most callbacks, so unregistering stops
     * delivery.
     */
    private class MCVResamplerListener implements VideoResampler.VideoResamplerListener {
        VideoOperateListener vl        = null;
        String               targetfile;
        /**
         * temPro and tmpTime start at -1 so the first progress 0 or time 0 is still delivered.
         */
        int temPro = -1;
        long    tmpTime     = -1;
        boolean isAddOverlay = false;

        MCVResamplerListener(String target, VideoOperateListener l, boolean isAddOverlay) {
            this.vl = l;
            this.targetfile = target;
            this.isAddOverlay = isAddOverlay;
        }

        @Override
        public void onStart(Uri inputUri) {
            VLog.d(TAG, "onStart uri:" + inputUri.getPath());
            // The job's vrun may already have sent onStart before VideoMcLib starts, so a listener
            // can receive onStart twice.
            vl = listeners.get(targetfile);
            if (vl == null) {
                return;
            }
            VLog.d(TAG, "onStart uri:" + inputUri.getPath() + " vl != null");
            vl.onStart(targetfile);
        }

        @Override
        public void onFinish(Uri inputUri) {
            // Status 2 is recorded even when no listener is registered; the listener is then
            // removed so nothing else reaches it.
            results.put(targetfile, 2);
            vl = listeners.get(targetfile);
            if (vl == null) {
                return;
            }
            vl.onFinish(targetfile);
            listeners.remove(targetfile);
        }

        @Override
        public void onError(Uri inputUri) {
            // Non-overlay jobs fall back to VideoLib and report their own outcome, so only overlay
            // jobs rely on this callback to record status 3.
            if (!isAddOverlay) {
                VLog.e(TAG, "isAddOverlay = false, onError return.");
                return;
            }
            results.put(targetfile, 3);
            vl = listeners.get(targetfile);
            if (vl == null) {
                return;
            }
            vl.onError(targetfile);
            listeners.remove(targetfile);
        }

        @Override
        public void onInterrupt(Uri inputUri) {
            // Uses the listener held from the last callback rather than re-reading the map.
            if (vl == null) {
                return;
            }
            vl.onInterrupt(targetfile);
        }

        @Override
        public void onProgress(Uri inputUri, int progress) {
            VLog.d(TAG, "uri:" + inputUri.getPath() + " progress:" + progress);
            vl = listeners.get(targetfile);
            if (vl == null) {
                return;
            }

            // Only rising values are forwarded: 10, 10, 8, 20 delivers 10 and 20.
            if(temPro >= progress){
                return;
            }
            this.temPro = progress;
            vl.onProgressChanged(targetfile, progress, null);
        }

        @Override
        public void onPorgressDetail(Uri inputUri, int progress, long presentationTimeUs, long maxTime) {
            VLog.d(TAG, "uri:" + inputUri.getPath() + " progress:" + progress + ", presentationTime = "
                    + presentationTimeUs + ", maxTime = " + maxTime);
            vl = listeners.get(targetfile);
            if (vl == null) {
                return;
            }

            // Drops detail updates whose presentation time does not increase, like the percent
            // filter above.
            if(tmpTime >= presentationTimeUs){
                return;
            }

            tmpTime = presentationTimeUs;
            vl.onProgressChagnedDetail(targetfile, progress, presentationTimeUs, maxTime, null);
        }

        @Override
        public void onEncodeEx(Uri inputUri, String info, String errorMessage) {
            // Uses the listener held from the last lookup, like onInterrupt.
            if (vl == null) {
                return;
            }
            vl.onEncodeEx(targetfile, info, errorMessage);
        }
    }
}
