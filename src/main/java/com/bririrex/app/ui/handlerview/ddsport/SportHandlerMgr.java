/*
 * Drives a driving-track overlay for a video by finding the track data that belongs to the video,
 * parsing it off the main thread, handing the points to a preview view and an optional watermark
 * view, and then polling the player on a UI handler so the preview follows playback. Analysis runs
 * in a VTask, and the result of doBackground goes to doPost, where initWaterData stores the data
 * and starts the polling loop. For export, joinWaterBitmap renders the watermark view frame by
 * frame on a worker thread into a map keyed by milliseconds, and updataWaterBimap drains that map
 * into a VideoOperateService as overlay bitmaps. GPS points seen while recording a crop can also
 * be appended to a temporary file and later copied into the trunk track folder.
 */
package com.bririrex.app.ui.handlerview.ddsport;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.service.GprmcUtils;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.video.VideoOperateListener;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.jni.model.output.SR_S_FEATURE_INFO;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.util.DisplayUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SportHandlerMgr {
    /**
     * Temporary track file in the sport cache folder: updateCropVideoNormal appends to it,
     * saveNomalSportDate closes it and copies it out, and deleteTempSportFile removes it.
     */
    private final static String                tempSportFileUrlName          = "tempSportFileUrl.gpx";
    private static final String                tempSportFileUrl              = StorageMgr.CACHE_PATH_SPORT + tempSportFileUrlName;
    private static final String                TAG                           = "SportHandlerMgr";
    /**
     * Both message codes go through the same uiHandler switch and removeMessages calls, so they
     * must stay distinct.
     */
    private static final int                   UPDATE_LOCAL_PROGRESS         = 131074;
    private static final int                   MSG_INIT_BITMAP               = 1 << 0;
    /**
     * MSG_INIT_BITMAP keeps waiting until at least this many bitmaps are buffered, unless the
     * render run has already finished.
     */
    private static final int                   BITMAP_ABLE_SIZE              = 5;
    /**
     * The render worker pauses while the buffer holds this many bitmaps.
     */
    private static final int                   BITMAP_LIST_SIZE              = 10;
    /**
     * Refresh count used for SR data when a cropped video's track is re-saved; AnalysisSrData also
     * sets refreshCount to 10.
     */
    public static final int                    SR_RATE                       = 10;
    private SportHandlerView                   previewView;
    private SportHandlerView                   waterView;
    /**
     * Last tick index pushed to the preview; updateWaterView only draws when the new index is
     * larger, and init and reSetPlayProgress set it back to 0.
     */
    private int                                curProssIndex;
    private AbsMediaPlayerLib                  mediaPlayerLib;
    /** 是否有行车轨迹数据 */
    private boolean                            isHasSprotData                = true;

    /** 行车轨迹类型 */
    public final static int                    TYPE_SPORT_NORMAL             = 0;
    public final static int                    TYPE_SPORT_SR                 = 1;
    public final static int                    TYPE_SPORT_SRGPS              = 2;
    private int                                sportType                     = TYPE_SPORT_NORMAL;
    /**
     * Samples per second of the track data; it must be positive because updateWaterView and
     * startCreatBitmap divide 1000 by it.
     */
    private int                                refreshCount                  = 1;
    /**
     * Milliseconds per sample, e.g. refreshCount 10 gives 100; set from refreshCount here and
     * again only in startCreatBitmap.
     */
    private int                                refreshTime                   = 1000 / refreshCount;
    /**
     * Mirror of waterBitmapMap.size(), read by the worker thread to decide whether to pause.
     */
    private int                                waterBitmapSize;
    private int                                waterBimMaxNum                = BITMAP_LIST_SIZE;
    /**
     * Next frame index the worker renders; reset to 0 before each run and on destroy.
     */
    private int                                curCreatWaterIndex;
    /**
     * Rendered overlay frames keyed by index * refreshTime in ms; concurrent because the worker
     * thread puts while updataWaterBimap removes.
     */
    private Map<Integer, Bitmap>               waterBitmapMap;
    /**
     * Exit flag for the worker loop, set by stopCreateBitmap, onDestry and createWaterBitmap when
     * the data runs out.
     */
    private boolean                            isStopWaterBitmap;
    /**
     * Pixel size of each rendered bitmap, filled by initVideoWH from the video's metadata.
     */
    private int                                dstWidth;
    private int                                dstHeight;
    /**
     * Number of parsed track points; bounds the frame indices the worker renders.
     */
    private int                                dataSizes;
    private boolean                            isKeepQuality;
    /**
     * Append writer on the temporary track file; non-null means crop points are being recorded and
     * the file is open.
     */
    private FileWriter                         fileWriter;
    private boolean                            isSharePreview;
    /**
     * Set by joinWaterBitmap; receives true once enough bitmaps are buffered, or false when there
     * is no watermark view.
     */
    private VCallBack                          callBack;
    /**
     * Chooses between the SR drawing calls and the normal GPS drawing calls on both views.
     */
    private boolean                            isSrSport                     = true;
    /**
     * Gates the polling loop and makes startAnlyData report success at once without parsing again.
     */
    public boolean                             isAnalysisOk                  = false;
    private long                               duration;
    private boolean                            isLanspace;
    /**
     * Set when the worker reaches the end of the data, so MSG_INIT_BITMAP reports even with fewer
     * than five bitmaps.
     */
    private boolean                            isInitOverlaySuccess;
    private VideoOperateService                videoMgr;
    private VideoOperateListener               videoOperateListener;
    /**
     * Period in ms of the progress polling, the buffer check and the worker's pause.
     */
    private long                               REFRESH_TIME                  = 50;
    /** 是否需要显示统计弹窗 */
    private boolean                            isNeedShowTotal               = true;
    private String                             videoPath;
    /** 是否停止预览 */
    private boolean                            isStopPreview;
    /**
     * Runs both polling loops on the main thread; onDestry calls destroy on it to stop delivery.
     */
    private WeakHandler<SportHandlerMgr>       uiHandler                     = new WeakHandler<SportHandlerMgr>(
                                                                                     this) {

                                                                                 @Override
                                                                                 public void handleMessage(
                                                                                         Message msg) {
                                                                                     super
                                                                                             .handleMessage(
                                                                                                     msg);
                                                                                     switch (msg
                                                                                             .what) {
                                                                                     // One progress tick: push the player's time to the
                                                                                     // preview, then schedule the next tick 50 ms later.
                                                                                     case UPDATE_LOCAL_PROGRESS: {
                                                                                         if (mediaPlayerLib == null) {
                                                                                             VLog.v(TAG,
                                                                                                     "mediaPlayerLib == null");
                                                                                             return;
                                                                                         }
                                                                                         // Nothing is drawn before analysis is done or after
                                                                                         // the player reports its end, but the loop keeps
                                                                                         // running.
                                                                                         if (isAnalysisOk
                                                                                                 && isAnalysisOk
                                                                                                 && mediaPlayerLib
                                                                                                         .getStatus() != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_END) {
                                                                                             updateWaterView(
                                                                                                     mediaPlayerLib
                                                                                                             .getCurTime());
                                                                                         }
                                                                                         // The loop ends only when setStopPreview or
                                                                                         // startUpdataView has set the flag; setStopPreview
                                                                                         // also removes the pending tick.
                                                                                         if (!isStopPreview) {
                                                                                             uiHandler.sendEmptyMessageDelayed(
                                                                                                     UPDATE_LOCAL_PROGRESS,
                                                                                                     REFRESH_TIME);
                                                                                         }
                                                                                         break;
                                                                                     }
                                                                                     // Checks the render buffer every 50 ms; removing
                                                                                     // pending copies first keeps just one check chain
                                                                                     // alive.
                                                                                     case MSG_INIT_BITMAP: {
                                                                                         removeMessages(
                                                                                                 MSG_INIT_BITMAP);
                                                                                         if (waterBitmapMap
                                                                                                 .size() < BITMAP_ABLE_SIZE
                                                                                                 && !isInitOverlaySuccess) {
                                                                                             sendEmptyMessageDelayed(
                                                                                                     MSG_INIT_BITMAP,
                                                                                                     REFRESH_TIME);
                                                                                         } else {
                                                                                             // Reports success to the caller of joinWaterBitmap
                                                                                             // once five bitmaps exist or rendering has ended.
                                                                                             callBack.callBack(
                                                                                                     true);
                                                                                         }
                                                                                         break;
                                                                                     }
                                                                                     }
                                                                                 }
                                                                             };

    /**
     * Leaves views and player null; the progress tick returns early on a null player, and most
     * methods check previewView.
     */
    public SportHandlerMgr() {
    }

    public SportHandlerMgr(SportHandlerView previewV, SportHandlerView waterV,
            AbsMediaPlayerLib player) {
        previewView = previewV;
        waterView = waterV;
        mediaPlayerLib = player;
        // Clears the stop and end flags and the tick index so a new instance starts from frame 0.
        init();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * The flag is passed to isHasLoclSportData when startAnlyData looks for local track data.
     */
    public void setPreviewView(boolean isNormal) {
        isSharePreview = isNormal;
    }

    public void setVideoOperateListener(VideoOperateListener videoOperateListener) {
        this.videoOperateListener = videoOperateListener;
    }


    public void setLanspace(boolean lanspace) {
        isLanspace = lanspace;
    }

    private void init() {
        isStopWaterBitmap = false;
        isInitOverlaySuccess = false;
        curProssIndex = 0;
    }

    /**
     * The type is stored even with no preview view, but the watermark view is only updated when a
     * preview view exists.
     */
    public void setSportType(int sportType) {
        this.sportType = sportType;
        if (previewView == null) {
            return;
        }
        previewView.setSportType(sportType);
        if (waterView != null) {
            waterView.setSportType(sportType);
        }
    }

    public void setKeepQuality(boolean isKeepQuality) {
        this.isKeepQuality = isKeepQuality;
    }

    public void startAnlyData(final String videoPath, final String gpxPath, long duration,
            final VCallBack callBack) {
        // callBack must be non-null here and on every later path, since each outcome is reported
        // through it.
        if (StringUtils.isEmpty(videoPath)) {
            VLog.e(TAG,
                    "initData faile:" + this.duration + " " + videoPath
                            + " " + gpxPath);
            callBack.callBack(false);
            return;
        }
        // onDestry sets the flag back to false, which is what allows a later call to parse again.
        if (isAnalysisOk == true) {
            callBack.callBack(true);
            return;
        }
        this.videoPath = videoPath;
        // A zero duration keeps the earlier value; if that is also zero, doBackground reads it
        // from the video file.
        if (0 != duration) {
            this.duration = duration;
        }

        new VTask<Object, Object>() {

            @Override
            protected Object doBackground(Object params) {
                Object data = null;
                // A negative status means no usable local data and gives null, which doPost
                // reports as false.
                int status = SportHandHelper.isHasLoclSportData(videoPath, isSharePreview);
                VLog.v(TAG, "startAnlyData = " + status + " videoPath:" + videoPath + " "
                        + isSharePreview + " gpxPath:" + gpxPath);
                if (status < 0) {
                    return null;
                }
                isHasSprotData = true;
                if (SportHandlerMgr.this.duration == 0) {
                    SportHandlerMgr.this.duration = VideoOperateService
                            .getVideoDuration(videoPath);
                }
                boolean usePath;
                // Statuses 0, 4 and 8 parse normal GPS data and 1, 5 and 7 parse SR data; 8 and 7
                // make the parser use the video path instead of the track path, and any other
                // non-negative status leaves the result null.
                switch (status) {
                    case 0:
                    case 4:
                    case 8: {
                        usePath = status == 8;
                        data = AnalysisNormalData(videoPath,
                                SportHandHelper.getSportPathByVideoPath(videoPath), usePath);
                        break;
                    }
                    case 1:
                    case 5:
                    case 7: {
                        usePath = status == 7;
                        data = AnalysisSrData(videoPath,
                                SportHandHelper.getSportPathByVideoPath(videoPath), usePath);
                        break;
                    }
                }
                return data;
            }

            @Override
            protected void doPost(Object result) {
                VLog.v(TAG, "startAnlyData " + result);
                if (result != null && previewView != null) {
                    boolean isPortrait = true;
                    // The caller's return value tells orientation: null or true keeps the preview
                    // visible, false hides it.
                    Object object = callBack.callBack(true);
                    isPortrait = (object != null) ? (Boolean) object : true;
                    previewView.setVisibility(!isPortrait ? View.INVISIBLE : View.VISIBLE);
                    // The video's creation time is read from its file name and is the time base
                    // for the drawn data.
                    long videoTime = SportUtils
                            .getVideoCreateTimeByName(SportUtils.getVideoNameNoExByPath(videoPath));
                    initWaterData(result, videoPath, videoTime);
                } else {
                    callBack.callBack(false);
                }
            }
        };
    }

    /**
     * 分析sr原始数据，返回解析坐标数据
     * @param videoPath 视频路径
     * @param createTime 创建时间  可传0
     * @param isNeedSaveData  是否需要保存绘制数据
     */
    public void AnalysisSrDataPreview(final Device mdev, final String videoPath, final long createTime, final boolean isNeedSaveData, final VCallBack callBack) {
        // Parses SR data straight from the video with a track path built from the device's bssid
        // in the track cache, so mdev must be non-null; success starts the polling loop.
        if (StringUtils.isEmpty(videoPath)) {
            VLog.e(TAG, "initData faile:" + videoPath);
            callBack.callBack(false);
            return;
        }
        new VTask<Object, Object>() {

            @Override
            protected Object doBackground(Object params) {
                return AnalysisSrData(videoPath,StorageMgr.CACHE_PATH_TRACK + FileUtils.forceTrimFileName(mdev.bssid), isNeedSaveData);
            }

            @Override
            protected void doPost(Object result) {
                VLog.v(TAG, "AnalysisSrDataPreview --> " + (result != null));
                if (result != null && previewView != null) {
                    boolean isPortrait = true;
                    Object returnObj = callBack.callBack(true);
                    // Here the callback must return a non-null Boolean, since the result is cast
                    // and unboxed without a check.
                    isPortrait = (Boolean) returnObj;
                    previewView.setVisibility(!isPortrait ? View.INVISIBLE:View.VISIBLE);
                    long videoTime =0;
                    // A positive createTime is used as given; 0 or less falls back to the time
                    // parsed from the file name.
                    if(createTime>0){
                        videoTime = createTime;
                    }else {
                         videoTime = SportUtils
                                .getVideoCreateTimeByName(SportUtils.getVideoNameNoExByPath(videoPath));
                    }
                    initWaterData(result, videoPath, videoTime);
                    isHasSprotData = true;
                    isAnalysisOk = true;
                    // initWaterData has already started the loop; calling again is harmless
                    // because pending ticks are removed first.
                    startUpdataView();
                } else {
                    callBack.callBack(false);
                }
            }
        };
    }

    /**
     * 播放行车轨迹总流程
     * @param videoPath 视频路径
     * @param gpxPath  下载路径（可以为空“”）
     * @param duration 时长(可以为0）
     * @param callBack
     */
    public void startPlaySportVideo(String videoPath, String gpxPath, long duration,
            VCallBack callBack) {
        // Local track data, when present, is parsed at once; otherwise the track is unzipped from
        // cache or downloaded first.
        if (StringUtils.isEmpty(videoPath)) {
            callBack.callBack(false);
            return;
        }
        this.duration = duration;
        int status = SportHandHelper.isHasLoclData(videoPath);
        if (status >= 0) {
            startAnlyData(videoPath, gpxPath, duration, callBack);
        } else {
            downSportFile(videoPath, gpxPath, callBack);
        }
    }

    /**
     * 分析视频裁剪时，行车数据的保存
     * @param srcVideoPath
     * @param saveNamePath
     * @param video
     */
    public static void AnalysisCropVideo(String srcVideoPath, String saveNamePath, VVideo video) {
        // Re-saves the track of a cropped video; nothing happens when the source track file is
        // missing or its name has neither prefix.
        String gpxPath = SportHandHelper.getSportPathByVideoPath(srcVideoPath);
        VLog.v(TAG, "AnalysisCropVideo srcVideoPath:" + srcVideoPath
                + " saveNamePath:" + saveNamePath + " sportPath:" + gpxPath);
        if (StringUtils.isEmpty(gpxPath) || !new File(gpxPath).exists()) {
            return;
        }
        List<GpsRmcInfo> list = null;
        if (FileUtils.getFileName(gpxPath).contains("sr_")) {
            // SR data is parsed for the new video path with saving enabled and SR_RATE as its
            // refresh count.
            SportHandHelper.AnalysisSrData(saveNamePath, gpxPath, true, SR_RATE);
        } else if (FileUtils.getFileName(gpxPath).contains("normal_")) {
            // Normal data is parsed clipped to the given video and saved with the source file's
            // own refresh count under a name built from the new path.
            list = SportHandHelper.AnalysisNormalData(gpxPath, video);
            int saveRate = SportHandHelper.getFileRefreshCount(gpxPath);
            String destPath = StorageMgr.TRUNK_PATH_TRACK_SPORT + SportHandHelper.creatSportFileName(0, saveNamePath);
            SportHandHelper.saveSportData(destPath, list, saveRate);
        }
    }

    /**
     * An SR feature result and a GPS list each set dataSizes and the drawing mode; any other type
     * leaves them as before but still marks analysis done and starts polling.
     */
    private void initWaterData(Object data, String videoPath, long videoTime) {
        if (data instanceof SR_S_FEATURE_INFO) {
            SR_S_FEATURE_INFO srFeatureInfo = (SR_S_FEATURE_INFO) data;
            dataSizes = srFeatureInfo.length;
            previewView.setSrData(srFeatureInfo, videoTime);
            if (waterView != null) {
                waterView.setSrData(srFeatureInfo, videoTime);
            }
            isSrSport = true;
        } else if (data instanceof List) {
            List<GpsRmcInfo> list = (List<GpsRmcInfo>) data;
            dataSizes = list.size();
            previewView.setNormalData(list);
            if (waterView != null) {
                waterView.setNormalData(list);
            }
            isSrSport = false;
        }
        isAnalysisOk = true;
        startUpdataView();
    }

    /**
     * Removing the pending tick before sending keeps at most one polling chain, however often this
     * is called.
     */
    private void startUpdataView() {
        isStopPreview = false;
        uiHandler.removeMessages(UPDATE_LOCAL_PROGRESS);
        if (isHasSprotData && isAnalysisOk) {
            uiHandler.sendEmptyMessage(UPDATE_LOCAL_PROGRESS);
        }
    }

    public void setNeedShowTotal(boolean isNeedShowTotal) {
        this.isNeedShowTotal = isNeedShowTotal;
    }

    public void setNeedShowTrack(boolean isNeedShow) {
        previewView.setNeedShowTrack(isNeedShow);
    }

    /** 清空数据. */
    public void clearData(long createTime) {
        // Each view is cleared and given the new creation time; duration goes back to 0 so
        // updateWaterView reads it from the player.
        if (previewView != null) {
            previewView.clearData();
            previewView.setCreateTime(createTime);
        }
        if (waterView != null) {
            waterView.clearData();
            waterView.setCreateTime(createTime);
        }
        duration = 0;
    }

    public void stopCreateBitmap() {
        // The worker sees the flag on its next loop check; clearing the map also frees the buffer
        // for updataWaterBimap.
        isStopWaterBitmap = true;
        if (waterBitmapMap != null) {
            waterBitmapMap.clear();
        }
    }

    /**
     * Stops rendering and polling, releases both views, resets the render counters and deletes the
     * temporary track file.
     */
    public void onDestry() {
        isStopWaterBitmap = true;
        if (waterBitmapMap != null) {
            waterBitmapMap.clear();
        }
        if (previewView != null) {
            previewView.onDestroy();
        }
        if (waterView != null) {
            waterView.totalDlgHide();
            waterView.onDestroy();
        }
        waterBitmapSize = 0;
        curCreatWaterIndex = 0;
        // After this the handler delivers no more ticks, so this instance should not be reused for
        // playback.
        uiHandler.destroy();
        // Lets a later startAnlyData parse again instead of returning early.
        isAnalysisOk = false;
        deleteTempSportFile();
    }

    public void deleteTempSportFile() {
        // The temporary file is only removed while a writer is open and track data is present.
        if (fileWriter != null && isHasSprotData) {
            IoUtils.closeSilently(fileWriter);
            fileWriter = null;
            FileUtils.deleteFile(tempSportFileUrl);
        }
    }

    private void updateWaterView(long currTime) {
        // Converts play time to a tick index, e.g. refreshCount 10 and currTime 2350 ms give 2350
        // / 100 = 23.
        int updataCurrTime = (int) (currTime / (1000 / refreshCount));
        if (!isAnalysisOk || previewView == null) {
            return;
        }
        // A time of 0 means playback restarted, so the tick index and the preview are reset before
        // drawing.
        if (currTime == 0) {
            reSetPlayProgress();
        }
        if (duration == 0) {
            duration = mediaPlayerLib.getTotalTime();
        }
        // Only forward movement redraws; a seek backwards shows nothing new until time 0 resets
        // the index.
        if (updataCurrTime > curProssIndex && !isStopPreview) {
            previewView.setVideoDuration(duration);
            curProssIndex = updataCurrTime;
            if (isSrSport) {
                previewView.upDataSrView(curProssIndex);
                // The summary dialog appears within two seconds of the end, e.g. duration 60000
                // shows it for currTime from 58000 to 61999.
                if (isNeedShowTotal && duration > 0 && currTime + 2000 >= duration
                        && currTime - 2000 < duration) {
                    previewView.totalDlgShow();
                }
            } else {
                previewView.upDateNormalView(curProssIndex, refreshCount);
            }
        }
    }

    /**
     * In preview mode a point is drawn at once; otherwise it is appended to the temporary file,
     * which is opened lazily in append mode.
     */
    public void updateCropVideoNormal(GpsRmcInfo gpsRmcInfo, boolean isBackSave) {
        if (gpsRmcInfo == null) {
            return;
        }
        VLog.v(TAG, "updateCropVideoNormal:" + gpsRmcInfo.toString());
        if (previewView != null && !isBackSave) {
            previewView.upDateNormalView(gpsRmcInfo);
        } else {// 离开
            try {
                if (fileWriter == null) {
                    fileWriter = new FileWriter(tempSportFileUrl, true);
                }
                SportHandHelper.saveGpsRmcInfo(fileWriter, gpsRmcInfo);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** 普通行车数据保存 */
    public void saveNomalSportDate(String videoName) {
        // Nothing is saved unless points were recorded into an open writer and track data is
        // present.
        if (fileWriter == null || !isHasSprotData) {// 无sport数据,故不保存
            return;
        }
        try {
            // The end marker records refreshCount so a later reader knows the sample rate.
            SportHandHelper.saveGpsRmcInfoEndFlg(fileWriter, refreshCount);
        } catch (IOException e) {
            IoUtils.closeSilently(fileWriter);
            deleteTempSportFile();
        } finally {
            // The writer is always closed and nulled, so the next recording opens a fresh append
            // writer.
            IoUtils.closeSilently(fileWriter);
            fileWriter = null;
        }
        // The file is copied into the trunk track folder under a name built from the video name.
        String savePath = StorageMgr.TRUNK_PATH_TRACK_SPORT
                + SportHandHelper.creatSportFileName(0, videoName);
        VLog.v(TAG, "savePath=" + savePath);
        SportHandHelper.saveSportFile(tempSportFileUrl, savePath);
    }

    public void reSetPlayProgress() {
        // Also restarts the polling loop, so calling it after setStopPreview resumes updates.
        curProssIndex = 0;
        if (previewView != null) {
            previewView.resetData();
        }
        startUpdataView();
    }

    public void setStopPreview() {
        // Removes the pending tick and stops the handler from scheduling another.
        isStopPreview = true;
        uiHandler.removeMessages(UPDATE_LOCAL_PROGRESS);
    }

    public void refreshEndIndex() {
        // Draws one SR index past the current one while curProssIndex is below the duration in
        // seconds, e.g. up to 29 for 30000 ms.
        if (isAnalysisOk && previewView != null && curProssIndex < duration / 1000) {
            previewView.upDataSrView(curProssIndex + 1);
        }
    }

    public boolean previewSwitchShow() {
        boolean isShow = true;
        // INVISIBLE counts as hidden, so it becomes VISIBLE; the return value is the new state.
        if (previewView.getVisibility() == View.VISIBLE) {
            previewView.setVisibility(View.GONE);
            isShow = false;
        } else {
            previewView.setVisibility(View.VISIBLE);
            isShow = true;
        }
        return isShow;
    }

    private void startCreatBitmap() {
        // With no watermark view, the caller stored by joinWaterBitmap gets false at once.
        if (waterView == null) {
            VLog.d(TAG, "null==waterView");
            callBack.callBack(false);
            return;
        }
        if (waterBitmapMap == null) {
            waterBitmapMap = new ConcurrentHashMap<>();
        } else {
            waterBitmapMap.clear();
        }
        initVideoWH(videoPath);
        waterBitmapSize = 0;
        curCreatWaterIndex = 0;
        // Measuring and laying out at the view's current size gives it a valid layout for drawing
        // into bitmaps.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(waterView.getWidth(),
                View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(waterView.getHeight(),
                View.MeasureSpec.EXACTLY);
        waterView.measure(widthMeasureSpec, heightMeasureSpec);
        waterView.layout(0, 0, waterView.getMeasuredWidth(), waterView.getMeasuredHeight());
        waterView.totalDlgHide();
        isStopWaterBitmap = false;
        isInitOverlaySuccess = false;
        // refreshTime is recomputed here because setRefreshCount or a parse may have changed
        // refreshCount since the field was set.
        refreshTime = 1000 / refreshCount;

        VRunnable vRunnable = new VRunnable("create_water_bitmap_thread") {
            @Override
            public void vrun() {
                // The map was just cleared, so the loop runs; it ends only through
                // isStopWaterBitmap, and waterBitmapSize throttles it.
                boolean enable = waterBitmapMap.size() < waterBimMaxNum;
                while (!isStopWaterBitmap && enable) {
                    if (waterBitmapSize >= BITMAP_LIST_SIZE) {
                        VThreadUtil.sleep(REFRESH_TIME);
                    } else {
                        createWaterBitmap(curCreatWaterIndex);
                        curCreatWaterIndex++;
                    }
                }
            }
        };
        vRunnable.start();
        // The first buffer check comes after 150 ms, giving the worker time to render a few
        // frames.
        uiHandler.sendEmptyMessageDelayed(MSG_INIT_BITMAP, REFRESH_TIME * 3);
    }


    /**
     * The callback is stored before the null check, and startCreatBitmap and the MSG_INIT_BITMAP
     * handler report through it.
     */
    public void joinWaterBitmap(VCallBack callBack) {
        this.callBack = callBack;
        if (callBack == null) {
            VLog.v(TAG, "joinWaterBitmap callBack is null");
            return;
        }
        if (!isHasSprotData) {
            callBack.callBack(false);
            return;
        }
        startCreatBitmap();
    }

    public void setHasSprotData(boolean hasSprotData) {
        isHasSprotData = hasSprotData;
        // Clearing the flag also stops the pending progress tick; setting it again does not
        // restart the loop.
        if (!isHasSprotData) {
            uiHandler.removeMessages(UPDATE_LOCAL_PROGRESS);
        }
    }

    /**
     * Runs on the worker thread; every ending branch sets both flags, ending the loop and letting
     * MSG_INIT_BITMAP report.
     */
    private void createWaterBitmap(int index) {
        if (waterView == null) {
            VLog.i(TAG, "createWaterBitmap fail,waterView == null");
            isInitOverlaySuccess = true;
            isStopWaterBitmap = true;
            return;
        }
        // With no data points one frame is still rendered at index 0, so the export has an
        // overlay.
        if (dataSizes == 0 || waterView == null) {
            isInitOverlaySuccess = true;
            isStopWaterBitmap = true;
            makeBitmapFromView(0);
            VLog.i(TAG, "createWaterBitmap fail, dataSizes == 0");
            return;
        }
        // Indices up to and including dataSizes are rendered; the run ends at the first larger
        // index.
        if (index > dataSizes || isStopWaterBitmap) {
            isInitOverlaySuccess = true;
            isStopWaterBitmap = true;
            return;
        }
        waterView.setVideoDuration(duration);
        if (isSrSport) {
            waterView.upDataSrView(index);
            // SR frames near the end show the summary, e.g. refreshCount 10 and dataSizes 600 show
            // it from index 580, since 58 + 2 >= 60.
            if (duration > 0 && index / refreshCount + 2 >= dataSizes / refreshCount) {
                waterView.totalDlgShow();
            }
        } else {
            waterView.upDateNormalView(index, refreshCount);
        }
        makeBitmapFromView(index);
    }

    private void makeBitmapFromView(int index) {
        // The view is drawn at the size set by initVideoWH, and the listener is passed through to
        // the drawing helper.
        Bitmap bitmap = MapUtils.makeBitmapFromView(waterView, dstWidth, dstHeight,
                videoOperateListener);
        // A null bitmap is skipped and the index is not retried, so that time has no overlay.
        if (bitmap == null) {
            VLog.v(TAG, "null == bitmap：" + index);
            return;
        }
        // Key is time in ms, e.g. index 23 with refreshTime 100 gives 2300.
        waterBitmapMap.put(index * refreshTime, bitmap);
        waterBitmapSize = waterBitmapMap.size();
        VLog.v(TAG, "waterBitmapSize:" + waterBitmapSize + " index:" + index
                + " key:" + (index * refreshTime) + " dataSizes:" + dataSizes);
    }


    /**
     * Hands the export pipeline the frame for the given time: the matching bitmap is removed and
     * given to videoMgr, older ones are dropped, and each removal frees room so the worker renders
     * more.
     */
    public void updataWaterBimap(long currTime, long duration) {
        int key;
        if (waterBitmapMap == null) {
            return;
        }
        int maxKey = 0;
        for (Map.Entry<Integer, Bitmap> item : waterBitmapMap
                .entrySet()) {
            key = item.getKey();
            // Play time floored to a sample and wrapped by duration, which must be non-zero, e.g.
            // 2350 ms with refreshTime 100 and duration 60000 gives 2300.
            long timeL = (currTime / refreshTime) * refreshTime % duration;
            if (maxKey <= key) {
                maxKey = key;
            }

            // At time 0 after wrapping, every buffered frame whose key is not past currTime is
            // delivered.
            if (key == timeL || (timeL == 0 && currTime >= key)) {// 时间等于,时间为0且实际时间大于当前播放时间
                Bitmap bitmap = waterBitmapMap.remove(key);
                if (videoMgr != null) {
                    videoMgr.setAddOverlayBitmap(bitmap);
                }
            } else if (key < timeL) {

                waterBitmapMap.remove(key);
            }
            waterBitmapSize = waterBitmapMap.size();
        }
    }

    public void setVideoMgr(VideoOperateService videoMgr) {
        this.videoMgr = videoMgr;
    }

    public void setRefreshCount(int refreshCount) {
        // Only takes effect on refreshTime at the next startCreatBitmap; the tick math in
        // updateWaterView uses it at once.
        this.refreshCount = refreshCount;
    }

    /**
     * Sets the bitmap size from the video's metadata, or from the view when no path is given; on a
     * read or parse failure the listener is told and the old size is kept.
     */
    private void initVideoWH(String videoPath) {
        if (videoPath == null) {
            dstWidth = waterView.getWidth();
            dstHeight = waterView.getHeight();
        } else {
            try {
                MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                metaRetriever.setDataSource(videoPath);
                dstWidth = Integer
                        .parseInt(metaRetriever
                                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                dstHeight = Integer
                        .parseInt(metaRetriever
                                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                VLog.v(TAG, "srcWidth：" + dstWidth + " srcHeight" + dstHeight);
            } catch (Exception e) {
                VLog.d(TAG, "srcWidth Exception");
                if (videoOperateListener != null) {
                    videoOperateListener.onError(videoPath);
                }
                return;
            }
        }
        // Each axis is capped on its own unless quality is kept, e.g. 3840x2160 becomes 1920x1080
        // and 1080x1920 becomes 1080x1080.
        int disallWidth = Math.min(dstWidth, 1920);
        int disallHeight = Math.min(dstHeight, 1080);

        if (!isKeepQuality) {
            dstWidth = disallWidth;
            dstHeight = disallHeight;
        }

        // 横屏时适配虚拟键
        if (isLanspace) {
            // 底下有虚拟键
            int virtualBarHeight = DisplayUtils.getVirtualBarHeight(AppLib.getInstance().appContext,true);
            // Only a bar taller than 10 pixels changes the layout; otherwise the view keeps its
            // size.
            if (virtualBarHeight > 10) {
                DisplayMetrics metrics = DisplayUtils.getDisplaySize(AppLib.getInstance().appContext);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) waterView
                        .getLayoutParams();
                layoutParams.width = waterView.getWidth();
                // Height follows the screen's aspect ratio, e.g. width 2000 on a 2340x1080 screen
                // gives 923.
                layoutParams.height = waterView.getWidth() * metrics.heightPixels / metrics.widthPixels;
                if(PhoneMgr.IS_FULL_SCREEN){
                    // On full-screen devices the view takes the screen height at 16:9, e.g. 1080
                    // gives 1920 wide, and the leftover width becomes the right margin.
                    layoutParams.height = metrics.heightPixels;
                    layoutParams.width = layoutParams.height*16/9;
                    waterView.setRightLayout(waterView.getWidth() - layoutParams.width);
                }else {
                    waterView.setRightLayout(virtualBarHeight);
                }

                waterView.setLayoutParams(layoutParams);
                waterView.setFixationView(false);
                waterView.setViewWidthAndHight(layoutParams.width, layoutParams.height);
                waterView.setFixationView(true);
            }
        }
    }

    /**
     * 下载行车数据
     * @param videoPath 视频路径
     * @param gpxPath 下载路径
     */
    private void downSportFile(final String videoPath, final String gpxPath, final VCallBack callBack) {
        // The zip is expected in the sport cache under the same file name as gpxPath.
        final String sportDataName = FileUtils.getFileName(gpxPath);
        final String sportPath = StorageMgr.CACHE_PATH_SPORT + sportDataName;
        File file = new File(sportPath);
        if (file.exists()) {// 已有zip压缩包
            // A cached zip is unpacked into the same folder; the result reports whether local data
            // can now be found, not a parsed track.
            boolean unZip = CommonUtil.unZip(sportPath, StorageMgr.CACHE_PATH_SPORT, true);
            if (!unZip) {// 解压失败
                // A zip that fails to unpack is deleted so a later call does not reuse it.
                FileUtils.deleteFile(sportPath);
                VLog.e(TAG, sportPath + " unTar fail. delete it.");
                callBack.callBack(false);
                return;
            }
            int status = SportHandHelper.isHasLoclData(videoPath);
            callBack.callBack(status >= 0 ? true : false);
            return;
        } else {
            if (StringUtils.isEmpty(gpxPath)) {
                callBack.callBack(false);
                return;
            }
        }

        // downFile is called only when no zip is cached and a path is given. Its completion
        // restarts analysis with the cached sportPath and a duration of 0.
        SportHandHelper.downFile(gpxPath, file, new VCallBack() {
            @Override
            public Object callBack(Object result) {
                startAnlyData(videoPath, sportPath, 0, callBack);
                return false;
            }
        });
    }

    /** 保存行车文件 */
    public void saveSportFile(String tempFilePath,String savePath) {
                    // Only savePath decides which cache track is copied; an SR track is preferred
                    // over a normal one, and nothing is copied when neither exists.
                    String videoNameNoEx = SportUtils.getVideoNameNoExByPath(savePath);
                    // 保存轨迹文件
                    if (new File(StorageMgr.CACHE_PATH_SPORT + "sr_" + videoNameNoEx
                            + ".gpx").exists()) {
                        String destPath = StorageMgr.TRUNK_PATH_TRACK_SPORT + "sr_" + videoNameNoEx
                                + ".gpx";
                        SportHandHelper.saveSportFile(StorageMgr.CACHE_PATH_SPORT + "sr_" + videoNameNoEx
                                + ".gpx", destPath);
                    } else if (new File(StorageMgr.CACHE_PATH_SPORT
                            + "normal_" + videoNameNoEx
                            + ".gpx").exists()) {
                        String destPath = StorageMgr.TRUNK_PATH_TRACK_SPORT + "normal_" + videoNameNoEx
                        + ".gpx";
                        SportHandHelper.saveSportFile(StorageMgr.CACHE_PATH_SPORT
                                + "normal_" + videoNameNoEx
                                + ".gpx", destPath);
                    }
    }

    private List<GpsRmcInfo> AnalysisNormalData(String videoPath, String sportPath, boolean usePath) {
        List<GpsRmcInfo> list = null;
        // With usePath set, normal data is taken from the video file itself.
        if (usePath) {// 使用视频路径代替行车路径
            list = SportHandHelper.saveNormalData(videoPath);
        } else {
            if (StringUtils.isEmpty(sportPath)) {
                return null;
            }
            // The file's own sample rate replaces refreshCount before parsing, so the tick math in
            // updateWaterView matches the data.
            refreshCount = SportHandHelper.getFileRefreshCount(sportPath);
            long videoTimeEnd = SportUtils.getVideoCreateTimeByName(SportUtils.getVideoNameNoExByPath(videoPath));
            // Points are kept within the window given by the video's creation time and duration,
            // then checked against the same window and rate.
            list = SportHandHelper.AnalysisNormalData(sportPath, videoTimeEnd, duration);
            list = GprmcUtils.checkoutGpsInfo(list, videoTimeEnd, duration,refreshCount);
        }
        return list;
    }

    public SR_S_FEATURE_INFO AnalysisSrData(String videoPath, String sportPath, boolean usePath) {
        SR_S_FEATURE_INFO feature_info = null;
        // SR data is always parsed at 10 samples per second, so one tick is 100 ms.
        setRefreshCount(10);
        feature_info = SportHandHelper.AnalysisSrData(videoPath, sportPath, usePath, refreshCount);
        return feature_info;
    }
}
