/*
 * Runs a crop-and-save panel over a device's recorded video. It plays remote playback from a seek
 * time. On request it downloads a 5 to 300 second segment starting at the current play position,
 * through a proxy that reports progress. The finished temp file is renamed into the local album,
 * recorded in the video database and replayed locally. operatState (hide, playback, downing,
 * downed) picks which views updateView shows, and a WeakHandler runs the periodic ticks for seek
 * bars, download info, the blinking icon and the motion-track overlay. Track data comes either
 * from heartbeat GPS points looked up by time (supportType 0) or from data embedded in the files
 * (supportType 1). Call setVideoCropView and setVideoWith before startPlayBack, and onDestory at
 * the end to restore the other downloads.
 */
package com.bririrex.app.ui.handlerview;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.albummgr.service.DeviceDownloadMgr;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.bz.livemgr.service.LiveVideoService;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.language.LanguageSupportChecker;
import com.bririrex.app.sdk.jni.model.output.SR_S_FEATURE_INFO;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.proxy.HttpServer;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.activity.LivePlayerActivity;
import com.bririrex.app.ui.activity.VideoCropActivity;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.CropVideoView;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.seekbar.TimeCropSeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 显示视频裁剪view
 */
public class CropVideoDownHanler implements View.OnClickListener {
    /**
     * Segment limits in seconds. A download must cover at least ALLOW_DOWNMIN both when its span
     * is chosen and when it is stopped, and getRealPlaybackDuration collects files only until
     * ALLOW_DOWNMAX is passed.
     */
    private static final long ALLOW_DOWNMIN         = 5;
    private static final long ALLOW_DOWNMAX         = 300;
    /**
     * Sentinel that getRealPlaybackDuration returns when the files after the play position hold
     * less than ALLOW_DOWNMIN seconds; getDownFileUrlByPlayUrl turns it into the "file too small"
     * toast.
     */
    private static final int  EORRER_DOWNMIN        = -100;

    /**
     * Message codes handled by uiHandler.handleMessage; most of them drive a tick that re-posts
     * itself while its condition holds.
     */
    private static final int  CMD_UPDATE_BACK_PROGRESS = 1;
    /**更新本地播放的进度*/
    private static final int  CMD_UPDATE_LOCAL_PROGRESS= 2;
    private static final int  CMD_UPDATE_DOWN_INFO     = 3;
    private static final int  CMD_VIDEO_LOOPING        = 4;
    private static final int  CMD_UPDATE_DOWN_FLAG     = 5;
    private static final int  CMD_UPDATE_SPORT_FLAG    = 6;
    private static final int  CMD_DOWN_PLAY_FLAG    = 7;
    private static final int  CMD_UPDATE_DOWN_MINI_DATA    = 8;
    /**
     * REFRESH_DELAY is the ms between seek-bar ticks; LOOPING_DELAY is the ms before a finished
     * local video restarts, and also the period of the embedded-track tick during download.
     */
    protected int REFRESH_DELAY     = 1000;
    protected int LOOPING_DELAY     = 50;

    public enum OperatState  {
        //隐藏状态
        hide,
        //远程回放
        playback,
        //下载中
        downing,
        //下载完成
        downed,
        //错误状态
        error,
        //取消下载状态
        cancel,
    }
    /**
     * The current panel state; updateView and the is* queries branch on it, and it starts hidden.
     */
    public OperatState operatState	  = OperatState.hide;

    private static final String TAG = "CropVideoDownHanler";

    private View					  mOsdView;
    public ImageView srToggleBtn;
    public RelativeLayout corpDownLayout;
    public RelativeLayout cropFinishLayout;
    private View sufaceLayout;
    private TextView titleView;
    private ImageView backImg;
    private RelativeLayout currtimeLayout;
    private TimeCropSeekBar backPlayBar;
    private View coverView;
    private View coverageView;
    private View downInfoView;
    private TextView startTimeIv;
    private TextView endTimeIv;
    private ProgressBar downProgressBar;
    private SeekBar playerSeekBar;
    private TextView downedTimeTv;
    private TextView downSpeedTv;
    private View downedInfoLayout;
    private View downInfoTv;
    private View downedCtrlLayout;
    private View downStateImg;
    private TextView downingTv;
    private TextView finishTv;
    private ImageView shareImg;
    private ImageView reportImg;
    private View reportLayout;
    private ImageView deletImg;
    private CropVideoView cropVideoView;
    /**保存本地裁剪的文件地址**/
    private String saveUrl;
    /**
     * Duration in ms of the saved local file; if it is still 0 or less when local playback starts,
     * updateLocalPlayProgress reads it from the player.
     */
    private long videoDuration;
    private VVideo mVideo;
    private int videoWith;
    private int videoHeight;
    private boolean isInitLayout;
    /**
     * Length in seconds that the download URL covers; initData resets it to 300 and
     * getRealPlaybackDuration lowers it when the file list runs out, and it scales the
     * received-bytes fraction into seconds.
     */
    private long maxDuration = ALLOW_DOWNMAX;
    /**
     * Bytes received so far; the Last value is the count one info tick earlier, so their
     * difference is bytes per second.
     */
    private long downedFileLenth,downedFileLenthLast;
    /**
     * Total byte length reported by the proxy in onStart, used as the divisor for every download
     * percentage.
     */
    private long downFileMaxLenth;
    private float downePercent;
    /**
     * Seconds downloaded, estimated as percent times maxDuration; it names the saved file and is
     * checked against ALLOW_DOWNMIN before stopping.
     */
    private long downTimeLenth;
    /**
     * Counter that toggles the blinking download icon every 500 ms.
     */
    private int downCount;

    WaitingDialog waitDialog;
    /**
     * Set while a stop/save is pending so repeated finish taps are ignored; cleared on save,
     * error, cancel or hide.
     */
    private boolean isWaitingStop;
    private VideoCropActivity activity;
    /**
     * True while the user drags the local seek bar; it stops the local progress tick from
     * re-posting.
     */
    private boolean isPlaySeekDrag = false;
    /**
     * Set when local playback reaches the end; cleared once the player reports position 0 again,
     * which schedules the replay.
     */
    private boolean isLoopDelay = false;
    public SportHandlerView sportHandlerView;
    private SportHandlerMgr sportHandlerMgr;
    /**
     * Overlay visibility chosen by the toggle button; sport callbacks return it to
     * SportHandlerMgr.
     */
    private boolean isSROpen = true;

    private Device mdev;
    private int supportType = 0;//0:心跳包轨迹 1:视频自带运动轨迹
    /**
     * Track points per second; 1000 / refreshCount is the ms per track tick, e.g. 10 gives 100 ms
     * (integer division, so 3 gives 333).
     */
    private int refreshCount = 1;
    private boolean isSupportSport;
    /**
     * Device files that the current download spans, in list order; getRealPlaybackDuration fills
     * it and only initData clears it.
     */
    private List<DevFileInfo> downFiles = new ArrayList<DevFileInfo>();
    /**
     * Last track tick handled by the download-progress path, kept apart from curProssIndex, which
     * belongs to the playback overlay.
     */
    private int downProssIndex;
    private int curProssIndex;
    /**
     * Index in downFiles of the file the download position is currently inside.
     */
    private int downFileIndex;
    private long findDownTime;
    /**
     * GPS points found while downloading, keyed by tick index, so updateSportView can replay the
     * same points while in the downing state.
     */
    private Map<Integer, GpsRmcInfo> findDownGps = new HashMap<Integer, GpsRmcInfo>();
    /**
     * Real-time ms into the first downloaded file where the download starts (play offset times its
     * compress ratio).
     */
    private long fistDownOffset;
    /**
     * Running total, in file seconds, of the downloaded span up to the end of
     * downFiles[downFileIndex].
     */
    private long downedFileDuration;
    /**
     * Tick index at which the download entered the current file, so ticks since then give the
     * position inside it.
     */
    private long downFilePross;
    /**
     * -1 when no file in the span is compressed; otherwise the download second at which the first
     * compressed file begins (0 if the start file is compressed).
     */
    private long compressFileIndex=-1;
    /**
     * Set once the download passes into the compressed part; it switches the saved name prefix and
     * turns off embedded-track analysis.
     */
    private boolean downFileHasCompress;
    /**
     * Set by onStop so onResume knows to restart playback at currentPlayTime.
     */
    private boolean isPauseWhenIntoBg;
    private long currentPlayTime;

    private LiveVideoService liveMgr;
    private LocalResService localResMgr;
    private VImage attachImage;

    /**
     * Takes the live and local-resource services from the AppLib singleton and binds the views;
     * titleView, backPlayBar and the other activity views stay null until setVideoCropView is
     * called.
     */
    public CropVideoDownHanler(View osdView, VideoCropActivity activity) {
        this.liveMgr = AppLib.getInstance().liveMgr;
        this.localResMgr = AppLib.getInstance().localResMgr;
        this.mOsdView = osdView;
        this.activity = activity;
        this.initView();
    }

    //添加运动轨迹
    private void initWaterMgr(SearchPlayPoint point) {
        if(StringUtils.isEmpty(point.playerUrl) || cropVideoView.mediaPlayer == null) {
            return;
        }
        long curTime = 0;
        String path = point.playerUrl;
        curTime = SportUtils.getVideoCreateTimeByName(SportUtils.getVideoNameNoExByPath(path));
        curTime += point.offset;
        initSrSport(point.playerUrl,curTime);
    }

    /**
     * Shows the heartbeat overlay and its toggle with the current refreshCount; it runs once the
     * first GPS point for this playback is found.
     */
    private void initNomalSport() {
        sportHandlerMgr.setSportType(0);
        sportHandlerMgr.setRefreshCount(refreshCount);
        sportHandlerView.setVisibility(View.VISIBLE);
        srToggleBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Probes only files whose name gives compress ratio 1, and only a probe result of 7 enables
     * the overlay; any other result hides it and clears its data at createTime. On success it
     * switches to 10 ticks per second and starts the preview analysis, whose callback shows or
     * hides the toggle.
     */
    private void initSrSport(String path,final long createTime) {
        int type = -1;
        if(PlaybackFileInfo.getCompressRaitoByName(FileUtils.getFileName(path)) == 1) {
            type = SportHandHelper.isHasPictureVideoData(mdev,path);
        }
        VLog.v(TAG,"initSrSport priview type:"+type);
        isSupportSport = (type == 7);
        if(!isSupportSport) {
            if(sportHandlerMgr != null) {
                sportHandlerMgr.setHasSprotData(false);
                sportHandlerMgr.clearData(createTime);
                sportHandlerView.setVisibility(View.GONE);
                srToggleBtn.setVisibility(View.GONE);
            }
            return;
        }
        refreshCount = 10;
        sportHandlerMgr.setRefreshCount(refreshCount);
        sportHandlerMgr.setNeedShowTotal(false);
        sportHandlerMgr.AnalysisSrDataPreview(mdev, path,createTime,false, new VCallBack() {
            @Override
            public Object callBack(Object result) {
                if((Boolean) result){
                    srToggleBtn.setVisibility(View.VISIBLE);
                }else{
                    sportHandlerView.setVisibility(View.GONE);
                    srToggleBtn.setVisibility(View.GONE);
                }
                if(createTime > 0){
                    sportHandlerView.setCreateTime(createTime);
                }
                return isSROpen;
            }
        });
    }

    /**
     * 按轨迹类型初始化运动数据
     */
    public void initSportData(String url, long offset) {
       // Embedded-track devices re-run the preview analysis with no creation time; heartbeat
       // devices clear the remote offset so updateSportView measures elapsed time from 0, then
       // restart at the given offset.
       if(supportType == 1){
           initSrSport(url,-1);
       }else{
           playBackOffset = 0;
           startHeartbeatTimer(offset);
       }
    }

    /**
     * Looks up every panel view inside mOsdView and wires the click and seek listeners; without
     * mOsdView it returns at once and the fields stay null.
     */
    private void initView() {
        if(mOsdView == null) {
            VLog.i(TAG, "null == mOsdView,return");
            return;
        }
        sportHandlerView = (SportHandlerView)mOsdView.findViewById(R.id.sport_view_lay);
        srToggleBtn = (ImageView)mOsdView.findViewById(R.id.btn_sr_toggle);
        srToggleBtn.setOnClickListener(this);
        sufaceLayout = mOsdView.findViewById(R.id.surface_parent_layout);
        downInfoView = mOsdView.findViewById(R.id.down_info_layout);
        startTimeIv = (TextView)mOsdView.findViewById(R.id.corp_start_time_text);
        endTimeIv = (TextView)mOsdView.findViewById(R.id.corp_end_time_text);
        playerSeekBar =(SeekBar)mOsdView.findViewById(R.id.player_timeseek_bar);
        downProgressBar = (ProgressBar)mOsdView.findViewById(R.id.crop_down_progressbar);
        downedTimeTv = (TextView)mOsdView.findViewById(R.id.corp_downed_time_text);
        downSpeedTv = (TextView)mOsdView.findViewById(R.id.crop_down_speed_text);
        downedInfoLayout = mOsdView.findViewById(R.id.crop_video_down_info_layout);
        downInfoTv = mOsdView.findViewById(R.id.crop_video_down_info_text);
        downedCtrlLayout = mOsdView.findViewById(R.id.crop_video_ctrl_layout);
        corpDownLayout = (RelativeLayout)mOsdView.findViewById(R.id.crop_video_down_btn_layout);
        cropFinishLayout = (RelativeLayout)mOsdView.findViewById(R.id.crop_video_finish_btn_layout);
        cropVideoView = (CropVideoView)mOsdView.findViewById(R.id.corpvideoView);
        shareImg = (ImageView)mOsdView.findViewById(R.id.crop_video_share_img);
        reportImg = (ImageView)mOsdView.findViewById(R.id.crop_video_report_img);
        deletImg = (ImageView)mOsdView.findViewById(R.id.crop_video_delete_img);
        reportLayout = mOsdView.findViewById(R.id.crop_video_report_layout);
        downStateImg = mOsdView.findViewById(R.id.down_state_img);
        downingTv = (TextView)mOsdView.findViewById(R.id.crop_video_down_text);
        finishTv = (TextView)mOsdView.findViewById(R.id.crop_video_finish_text);
        corpDownLayout.setOnClickListener(this);
        this.cropFinishLayout.setOnClickListener(this);
        shareImg.setOnClickListener(this);
        reportImg.setOnClickListener(this);
        deletImg.setOnClickListener(this);
        cropVideoView.setCropVideoDownHanler(this);
        this.corpDownLayout.setEnabled(false);
        // The download bar works in percent, matching the value computed in updateDownInfo.
        this.downProgressBar.setMax(100);
        this.initDownButtonView();
        // Hides the report entry when exposure is not supported for the current language or when
        // the GlobalConfig build check is set.
        if(!LanguageSupportChecker.isSupportExposure(null) || GlobalConfig.isVolvoVersion()) {
            this.reportLayout.setVisibility(View.GONE);
        }
        this.playerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // On release, seeks the local player to the bar value in ms and resumes it if paused,
            // restarts track progress and the local progress tick; zeroing curProssIndex stops
            // updateSportView's more-than-5-ticks jump guard from skipping the new position.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                VLog.v(TAG, "playerSeekBar onStopTrackingTouch");
                isPlaySeekDrag = false;
                curProssIndex = 0;
                if(cropVideoView != null && cropVideoView.mediaPlayer != null){
                    cropVideoView.mediaPlayer.seekTo(seekBar.getProgress());
                    if(!cropVideoView.mediaPlayer.isPlaying()) {
                        cropVideoView.mediaPlayer.play();
                    }
                }
                if(sportHandlerMgr != null){
                    sportHandlerMgr.reSetPlayProgress();
                }
                updaLocalPlaySeekbar();
            }

            // Marks the drag so the running local progress tick stops re-posting until the drag
            // ends.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isPlaySeekDrag = true;
                curProssIndex = 0;
                VLog.v(TAG, "playerSeekBar onStartTrackingTouch");
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                VLog.v(TAG, "playerSeekBar onProgressChanged");
            }
        });
    }

    /**
     * Only simplified Chinese and US English get the start/end button captions; every other locale
     * shows empty text.
     */
    private void initDownButtonView() {
        if(Locale.SIMPLIFIED_CHINESE.equals(GlobalConfig.curLocale) || Locale.US.equals(GlobalConfig.curLocale)) {
            downingTv.setText(R.string.play_live_crop_downed_start);
            finishTv.setText(R.string.play_live_crop_downed_end);
        } else {
            downingTv.setText("");
            finishTv.setText("");
        }
    }

    /**
     * Called from the proxy's onFinish. An empty URL or temp path counts as a failed download: a
     * toast is shown and, unless the activity is finishing, hiding the panel is posted to the
     * global handler.
     */
    private void doAfterDownFinish(final String sourUrl, final String temFilePath) {
        if(StringUtils.isEmpty(sourUrl) || StringUtils.isEmpty(temFilePath)) {
            VToast.makeLong(R.string.play_live_crop_down_video_error);
            if(!activity.isFinishing()) {
                AppLib.getInstance().globalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideCropView();
                        if(sportHandlerMgr != null) {
                            sportHandlerView.setVisibility(View.GONE);
                            srToggleBtn.setVisibility(View.GONE);
                        }
                    }
                });
            }
            return;
        }
        // Stops the download-only ticks before the file is saved.
        uiHandler.removeMessages(CMD_UPDATE_DOWN_FLAG);
        uiHandler.removeMessages(CMD_UPDATE_DOWN_INFO);
        uiHandler.removeMessages(CMD_UPDATE_DOWN_MINI_DATA);
        // When the activity is closing, both name variants of the temp file are deleted and
        // nothing is saved; e.g. "dir/x_temp.mp4" removes "dir/x_part.mp4" and "dir/x_temp.mp4".
        if(activity.isFinishing()) {
            String noname = FileUtils.getFileUrlNoName(temFilePath) + "/";
            noname = noname + (FileUtils.getFileName(temFilePath).replace("_temp", "_part"));
            FileUtils.deleteFile(noname);
            FileUtils.deleteFile(FileUtils.getFileUrlNoName(temFilePath) + "/" + (FileUtils.getFileName(temFilePath).replace("_part", "_temp")));
            return;
        }
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Boolean, Boolean>() {
            VVideo video = null;

            // The saved name is startDownName + "_" + seconds + source extension, e.g.
            // "L_<time>_42.mp4". Once a compressed part was reached, "L_" becomes "f_shrink_".
            @Override
            protected Boolean doInBackground(Object... params) {
                String realVideoName = startDownName + "_" + downTimeLenth + "." + FileUtils.getFileExtension(sourUrl);
                if(downFileHasCompress && compressFileIndex >= 0) {
                    realVideoName = realVideoName.replace("L_", "f_shrink_");
                }
                video = new VVideo(realVideoName, mdev.getCurOprDev());
                File file = new File(video.localUrl);
                // An existing file at the target path counts as already saved and returns true
                // without renaming or touching the database.
                if(file.exists()) {
                    return true;
                }
                File finFile = new File(temFilePath);
                // The rename is tried up to four times in all, with 200 ms pauses between the
                // retries; if every try fails, onPostExecute shows the error and hides the panel.
                boolean copyRet = finFile.renameTo(new File(video.localUrl));
                int count = 0;
                while (!copyRet && count < 3) {
                    VThreadUtil.sleep(200);
                    finFile = new File(temFilePath);
                    copyRet = finFile.renameTo(new File(video.localUrl));
                    count++;
                }

                if(!copyRet) {
                    VLog.v(TAG, "start to copy fail");
                    return false;
                }
                // Reads the real duration from the saved file; it feeds the length statistic, the
                // VVideo row and the local seek bar maximum.
                videoDuration = VideoOperateService.getVideoDuration(video.localUrl);
                VLog.v(TAG, "video save name:"+realVideoName
                        +" duration" +videoDuration
                        +",path:"+video.localUrl+",sour:"+sourUrl);
                AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_DOWNLOAD_VIDEO_END));
                staticVideoLength(videoDuration);
                video.duration = videoDuration;
                saveUrl = video.localUrl;
                video.isDownFinish = true;
                // Inserts the row for a new path and updates it for a known one, so saving to the
                // same path does not add a second row.
                VVideo temp = localResMgr.videoDao.queryByFilePath(video.localUrl);
                if(temp== null) {
                    localResMgr.videoDao.insert(video);
                } else {
                    localResMgr.videoDao.updateByLocalUrl(video);
                }
                // A non-null mVideo is what lets CMD_VIDEO_LOOPING restart local playback.
                mVideo = video;
                // 立即刷新媒体库
                localResMgr.videoDao.scanFileByPath(new String[] { video.localUrl });
                AppLib.getInstance().sportsTrackMgr.updateMotionTrack();
                // Embedded-track devices re-analyse the saved file for the final overlay; a
                // negative probe, or a compressed part in the file, hides the overlay through
                // uiHandler because this runs off the UI thread.
                if(sportHandlerMgr != null && supportType == 1) {
                    sportHandlerMgr.clearData(video.createTime);
                    sportHandlerMgr.setStopPreview();
                    int type = SportHandHelper.isHasPictureVideoData(mdev,video.localUrl);
                    VLog.v(TAG,"save priview type:"+type);
                    if(downFileHasCompress){
                        type = -1;
                    }
                    if(type >= 0){
                        sportHandlerMgr.setNeedShowTotal(true);
                        sportHandlerMgr.setNeedShowTrack(true);
                        sportHandlerMgr.setDuration(video.duration);
                        sportHandlerMgr.AnalysisSrDataPreview(mdev, video.localUrl,0,true, new VCallBack() {
                            @Override
                            public Object callBack(Object result) {
                                if((Boolean) result){
                                    srToggleBtn.setVisibility(View.VISIBLE);
                                }else{
                                    sportHandlerView.setVisibility(View.GONE);
                                    srToggleBtn.setVisibility(View.GONE);
                                }
                                return isSROpen;
                            }
                        });
                    }else{
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                sportHandlerView.setVisibility(View.GONE);
                                srToggleBtn.setVisibility(View.GONE);
                            }
                        });
                    }

                }else if(sportHandlerMgr != null && isSupportSport){
                    sportHandlerMgr.saveNomalSportDate(video.localUrl);
                    sportHandlerMgr.startAnlyData(video.localUrl,null,videoDuration, new VCallBack() {
                        @Override
                        public Object callBack(Object result) {
                           return isSROpen;
                        }
                    });
                }
                return true;
            }

            // Does nothing if the activity is destroyed or the panel was hidden while saving;
            // otherwise enters downed, drops the waiting dialog, sizes the local seek bar to the
            // saved duration and plays the file from 0.
            @Override
            protected void onPostExecute(Boolean result) {
                if(activity.isDestroy() || isViewHide()) {
                    return;
                }
                if(!result) {
                    VLog.v(TAG, "end to copy fail:" + temFilePath);
                    VToast.makeLong(R.string.play_live_crop_down_video_error);
                    hideCropView();
                    return;
                }
                operatState = OperatState.downed;
                isWaitingStop = false;
                if(null != waitDialog) {
                    waitDialog.dismiss();
                    waitDialog = null;
                }
                updatePlayProgressBarMaxValue(videoDuration);
                updatePlayProgressBarCurrentValue(0);
                updateView();
                cropVideoView.playVideo(video.localUrl, 0, null);
            }

        });
    }

    /**
     * Runs only in downed state. It clamps the player time to the duration and re-posts itself
     * every REFRESH_DELAY while playing and not dragged. Reaching the end sets isLoopDelay; once
     * the player reports 0 while playing, a replay is scheduled after LOOPING_DELAY.
     */
    private void updateLocalPlayProgress() {
        if(this.operatState != OperatState.downed) {
            VLog.v(TAG, "operatState:"+operatState);
            return;
        }
        if(this.videoDuration <= 0) {
            this.videoDuration = this.cropVideoView.mediaPlayer.getTotalTime();
            this.updatePlayProgressBarMaxValue(videoDuration);
        }

        long curime = this.cropVideoView.mediaPlayer.getCurTime();
        if(curime >= this.videoDuration) {
            VLog.w(TAG,"curime > videoDuration:"+curime+","+videoDuration);
            curime = this.videoDuration;
            isLoopDelay = true;
        }
        this.updatePlayProgressBarCurrentValue(curime);
        if(cropVideoView.mediaPlayer.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYING && !this.isPlaySeekDrag) {
            this.uiHandler.sendEmptyMessageDelayed(CMD_UPDATE_LOCAL_PROGRESS, this.REFRESH_DELAY);
        }
        VLog.v(TAG, "Message Player status="+cropVideoView.mediaPlayer.getStatus()+" "+this.videoDuration+" "+curime+" "+this.isPlaySeekDrag+" "+cropVideoView.mediaPlayer.isPlaying());
        this.cropVideoView.updateViewPlayStatus(cropVideoView.mediaPlayer.getStatus());
        if(this.isLoopDelay && cropVideoView.mediaPlayer.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYING) {
            if(curime<=0) {
                this.isLoopDelay = false;
                this.uiHandler.sendEmptyMessageDelayed(CMD_VIDEO_LOOPING, this.LOOPING_DELAY);
            }
        }
    }

    /**
     * Embedded-track tick during download, driven by the proxy player's time. E.g. with
     * refreshCount 10, 2350 ms is tick 23; jumps of more than 5 ticks past the last one are
     * ignored. Example: a first file 60 s long at ratio 1 with fistDownOffset 10000 gives
     * downedFileDuration 50, so at 50000 ms the next file is added and its embedded data analysed.
     */
    private void updateMiniSrData(long curTime) {
        if(this.supportType !=1){
            return;
        }
        int curProssIndex = (int) (curTime / (1000 / refreshCount));
        if(downProssIndex != 0 && curProssIndex - downProssIndex > 5) {
            return;
        }
        if(curProssIndex > downProssIndex && downFileIndex < downFiles.size()) {

            downProssIndex = curProssIndex;
            DevFileInfo info = downFiles.get(downFileIndex);
            long offset = 0;
            if(downFileIndex == 0) {
                offset = fistDownOffset;
                downedFileDuration = ((long)((info.endTime - info.startTime) / info.compressRaito)- (fistDownOffset / 1000));
            }
            if(curTime / 1000 >= downedFileDuration) {
                downedFileDuration += (long)((info.endTime - info.startTime) / info.compressRaito);
                downFileIndex++;
                downFilePross = curProssIndex;
                if(downFileIndex < downFiles.size()) {
                    AnalysisSrDataDowning(downFiles.get(downFileIndex).name);
                }
            }
            // The overlay position is the first-file offset in ticks plus the ticks since the
            // current file began; e.g. 10000 ms at refreshCount 10 is 100 ticks, and the offset is
            // only nonzero while still in the first file.
            offset = offset / (1000 / refreshCount);
            offset += (downProssIndex - downFilePross);
            sportHandlerView.upDataSrView((int) offset);
        }
    }

    /**
     * Sets view visibility for each state. hide restores the cover and the original playback bar;
     * playback adds the download button; downing shows the download progress and the finish
     * button; downed shows the local seek bar and share/delete controls. Every view but titleView
     * is used without a null check, so setVideoCropView must have been called first.
     */
    private void updateView() {
        switch (this.operatState) {
            case hide:
                mOsdView.setVisibility(View.GONE);
                coverView.setVisibility(View.VISIBLE);
                coverageView.setVisibility(View.GONE);
                currtimeLayout.setVisibility(View.VISIBLE);
                downedCtrlLayout.setVisibility(View.GONE);
                // The time caption is changed only when the layout has at least two children, and
                // child 1 is cast to TextView.
                if(currtimeLayout.getChildCount() > 1) {
                    currtimeLayout.getChildAt(0).setVisibility(View.VISIBLE);
                    ((TextView)currtimeLayout.getChildAt(1)).setText(R.string.play_live_current_time_info);
                }
                backPlayBar.isShowPopEnable = true;
                backPlayBar.setVisibility(View.VISIBLE);
                backImg.setImageResource(R.drawable.player_back_menu_btn);
                if(this.titleView != null)this.titleView.setText(R.string.play_live_crop_downed_back_title_text);
                break;
            case playback:
                mOsdView.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.VISIBLE);
                coverageView.setVisibility(View.VISIBLE);
                currtimeLayout.setVisibility(View.VISIBLE);
                downedCtrlLayout.setVisibility(View.GONE);
                if(currtimeLayout.getChildCount() > 1) {
                    currtimeLayout.getChildAt(0).setVisibility(View.INVISIBLE);
                    ((TextView)currtimeLayout.getChildAt(1)).setText(R.string.play_live_current_time_info_2);
                }
                corpDownLayout.setVisibility(View.VISIBLE);
                cropFinishLayout.setVisibility(View.GONE);
                setDownInfoShow(false);
                backPlayBar.isShowPopEnable = true;
                backPlayBar.setVisibility(View.VISIBLE);
                backImg.setImageResource(R.drawable.player_back_menu_btn);
                if(this.titleView != null)this.titleView.setText(R.string.play_live_crop_downed_back_title_text);
                break;
            case downing:
                setDownInfoShow(true);
                mOsdView.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.GONE);
                coverageView.setVisibility(View.GONE);
                currtimeLayout.setVisibility(View.INVISIBLE);
                corpDownLayout.setVisibility(View.GONE);
                cropFinishLayout.setVisibility(View.VISIBLE);
                downedCtrlLayout.setVisibility(View.GONE);
                downedInfoLayout.setVisibility(View.VISIBLE);
                downInfoTv.setVisibility(View.VISIBLE);
                playerSeekBar.setVisibility(View.GONE);
                downProgressBar.setVisibility(View.VISIBLE);
                backPlayBar.isShowPopEnable = false;
                backPlayBar.setVisibility(View.GONE);
                backImg.setImageResource(R.drawable.player_close_menu_btn);
                if(this.titleView != null)this.titleView.setText(R.string.play_live_crop_downed_cancel_title_text);
                break;
            case downed:
                setDownInfoShow(true);
                mOsdView.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.GONE);
                coverageView.setVisibility(View.GONE);
                currtimeLayout.setVisibility(View.INVISIBLE);
                corpDownLayout.setVisibility(View.GONE);
                cropFinishLayout.setVisibility(View.GONE);
                downedCtrlLayout.setVisibility(View.VISIBLE);
                downedInfoLayout.setVisibility(View.GONE);
                downInfoTv.setVisibility(View.GONE);
                playerSeekBar.setVisibility(View.VISIBLE);
                downProgressBar.setVisibility(View.GONE);
                backPlayBar.isShowPopEnable = false;
                backPlayBar.setVisibility(View.GONE);
                backImg.setImageResource(R.drawable.player_close_menu_btn);
                if(this.titleView != null)this.titleView.setText(R.string.comm_close);
                this.statisticsVideoCut();
                break;
            default:
                break;
        }
    }

    /**
     * 统计剪辑次数
     */
    private void statisticsVideoCut(){
        // Called from updateView each time the downed state is shown.
        AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_CUT));
    }

    /**
     * Stops the player, any pending save dialog and the heartbeat tick, deletes the temporary
     * sport file and returns the panel to hide.
     */
    public void hideCropView(){
        VLog.v(TAG, "hideCropView");
        if(sportHandlerMgr != null){
            sportHandlerMgr.reSetPlayProgress();
        }
        cropVideoView.stop();
        operatState = OperatState.hide;
        isWaitingStop = false;
        if(null != waitDialog) {
            waitDialog.dismiss();
            waitDialog = null;
        }
        stopHeartbeatTimer();
        if(sportHandlerMgr != null){
            sportHandlerMgr.deleteTempSportFile();
        }
        this.updateView();
    }

    public boolean isFileDowned() {
        return this.operatState == OperatState.downed?true:false;
    }

    public boolean isFileDowning() {
        return this.operatState == OperatState.downing?true:false;
    }

    public boolean isInPlayback() {
        return this.operatState == OperatState.playback?true:false;
    }

    public boolean isViewHide() {
        return this.operatState == OperatState.hide?true:false;
    }

    /**
     * Hands over views owned by the activity; updateView and the playback bar tick use them
     * without null checks, so this must run before startPlayBack.
     */
    public void setVideoCropView(Device dev, TextView titleTv, ImageView backImg,
            TimeCropSeekBar backPlayBar, RelativeLayout currtimeLayout, View coverView, View coverageView) {
        this.mdev = dev;
        this.titleView = titleTv;
        this.backPlayBar = backPlayBar;
        this.backImg = backImg;
        this.currtimeLayout = currtimeLayout;
        this.coverView = coverView;
        this.coverageView = coverageView;
    }

    /**
     * Height is the screen height minus 50 px and width keeps 16:9; e.g. 770 gives 720 × 1280.
     */
    public void setVideoWith(int screenWith,int screenHeight) {
        this.videoHeight = screenHeight - 50;
        this.videoWith = this.videoHeight*16/9;
    }

    /**
     * Each view id matches at most one branch, so a click runs at most one action even though not
     * every check is chained with else.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_sr_toggle) {
            if(sportHandlerMgr != null){
                isSROpen = sportHandlerMgr.previewSwitchShow();
                srToggleBtn.setImageResource(isSROpen ? R.drawable.btn_player_sr_review_open : R.drawable.btn_player_sr_review_close);
            }
        } else if(view.getId() == R.id.crop_video_down_btn_layout) {
            this.startDownload();
        }
        if(view.getId() == R.id.crop_video_finish_btn_layout) {
            // Stopping is refused below 5 estimated seconds, so a saved segment is never shorter
            // than that estimate.
            if(this.downTimeLenth < ALLOW_DOWNMIN) {
                VLog.i(TAG, "playDowning Progress downTimeLenth<5");
                VToast.makeLong(R.string.play_live_file_too_small);
                return;
            }
            this.stopDownload();
        }
        if(view.getId() == R.id.crop_video_share_img) {
            if(this.saveUrl != null) {
                // Local playback is stopped before the share sheet opens on the saved file's URI.
                this.cropVideoView.stop();
                ShareUtils.getInstance().showShare(activity, false, "", Uri.parse(VVideo.makeFileUrl(saveUrl)), videoDuration,ShareUtils.SHARE_TYPE_VIDEO);
            } else {
                VLog.i(TAG, "showShare saveUrl==null");
            }
        }
        if(view.getId() == R.id.crop_video_report_img) {
            this.reportVideo();
        }

        if(view.getId() == R.id.crop_video_delete_img) {
           this.delAction();
        }
    }

    private void delAction() {
        if(this.saveUrl == null) {
            VLog.i(TAG, "saveUrl==null");
            return;
        }
        final String filePath = saveUrl.replace("file://", "");
        final InfoSimpleDlg confirmDlg = DialogUitls.createConfirmDlg(activity, activity.getString(R.string.delete_video_confirm));
        confirmDlg.isBackCancel = true;
        confirmDlg.setConfirmListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(localResMgr.delteVideoFileByPath(filePath)) {
                    VToast.makeShort(R.string.album_msg_all_file_deleted);
                    if(activity.isWifiDisconnect) {
                        activity.finish();
                    } else {
                        hideCropView();
                    }
                } else {
                    VToast.makeShort(R.string.comm_file_del_failed);
                }
                confirmDlg.dismiss();
            }
        });
        confirmDlg.show();
    }

    /**
     * Rejects small-stream videos and a missing saved file, ignores taps while isExposuring is
     * set, and otherwise calls exposureAction from the login check's callback.
     */
    private void reportVideo() {
        if(VVideo.isThumbVideo(this.saveUrl)) {
            VToast.makeLong(R.string.report_select_video_is_smallstream);
            return;
        }
        if(this.saveUrl==null) {
            VToast.makeLong(R.string.play_live_file_null);
            VLog.i(TAG, "report saveUrl==null");
            return;
        }
        if(this.isExposuring)return;
        ShareUtils.checkShareEnable(activity, new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean isSuccess) {
               exposureAction();
            }
        });
    }

    /**
     * Negative values become 0; the stored currentPlayTime is what onResume restarts from, and the
     * seek bar counts in ms.
     */
    private void updatePlayProgressBarCurrentValue(long value){
        if(value<0){
            value = 0;
        }
        this.currentPlayTime = value;
        if(this.playerSeekBar != null) this.playerSeekBar.setProgress((int)value);
        if(this.startTimeIv != null) {
            this.startTimeIv.setText(this.getTimeShowString(value));
        }
    }

    /**
     * A negative maximum is logged and ignored.
     */
    private void updatePlayProgressBarMaxValue(long value){
        if(value<0){
            VLog.v(TAG,"max < 0");
            return;
        }
        if(this.playerSeekBar != null)this.playerSeekBar.setMax((int)value);
        if(this.endTimeIv != null) {
            this.endTimeIv.setText(this.getTimeShowString(value));
        }
    }

    /**
     * Shows the bytes received since the previous info tick as a per-second rate; this holds
     * because updateDownInfo runs every 1000 ms and updates the Last value after this call.
     */
    private void updateDownSpeed() {
        if(downSpeedTv == null) {
            return;
        }
        this.downSpeedTv.setText(FileUtils.showFileSize(this.downedFileLenth - this.downedFileLenthLast)+"/S");
    }

    /**
     * The secondary progress shows the downloaded percent, and the label shows downTimeLenth
     * seconds converted to ms for formatting.
     */
    private void updateDownProgressBarCurValue(int value) {
        if(this.downProgressBar == null || this.downedTimeTv == null || this.startTimeIv == null) {
            return;
        }
        this.downProgressBar.setSecondaryProgress(value);
        String downlenth =this.getTimeShowString(this.downTimeLenth*1000);
        this.downedTimeTv.setText(downlenth);
        VLog.v(TAG, "updateDownInfo:"+this.downePercent+" " +downlenth+" "+this.downedTimeTv.getText().toString()+" "+downTimeLenth);
    }

    /**
     * With isDefalult it resets to 0; otherwise the primary progress is the proxy player's played
     * fraction of its total time, in percent.
     */
    private void updateDownSecondProgressBarValue(boolean isDefalult) {
        if(this.downProgressBar == null || this.startTimeIv == null) {
            return;
        }
        if(isDefalult) {
            this.downProgressBar.setProgress(0);
            this.startTimeIv.setText(getTimeShowString(0));
        } else {
            long playeredTotalTime = cropVideoView.mediaPlayer.getTotalTime();
            long playeredTime = cropVideoView.mediaPlayer.getCurTime();
            this.downProgressBar.setProgress((int)((float)playeredTime / playeredTotalTime * 100.0f));
            this.startTimeIv.setText(getTimeShowString(playeredTime));
            VLog.v(TAG, "updateDownInfo second value="+playeredTime+" "+playeredTotalTime);
        }
    }

    /**
     * The bar always works in percent; only the end label shows the value, which startDownload
     * passes as maxDuration in ms.
     */
    private void updateDownProgressBarMaxValue(long value) {
        if(this.downProgressBar == null || this.endTimeIv == null) {
            return;
        }
        this.downProgressBar.setMax(100);
        this.endTimeIv.setText(getTimeShowString(value));
    }

    /**
     * Formats ms as mm:ss of the absolute value; minutes wrap at 60, so 125000 and 3725000 both
     * give "02:05".
     */
    private String getTimeShowString(long time) {
        long seconds = Math.abs(time)/1000;
        int second = (int)(seconds%60);
        int mintus = (int)((seconds/60)%60);
        return String.format("%02d:%02d", mintus,second);
    }

    private long lastPlayerChangePos =0;

    /**
     * Moves the playback bar one step each time playback has advanced by rato seconds, where rato
     * is the bar's span per step. E.g. a span of 600 over max 300 gives 2, so a step every 2000
     * ms. A time of 0 or less resets the reference point.
     */
    protected void updatePlayerPosChanged() {
        long time = cropVideoView.mediaPlayer.getCurTime();
        if(time<=0) {
            lastPlayerChangePos = 0;
        }
        float rato = (float)(this.backPlayBar.playbackEndTime - this.backPlayBar.playbackStartTime)/this.backPlayBar.getMax();
        long curTime = 0;
        if(lastPlayerChangePos != 0) {
            curTime = time - lastPlayerChangePos;
        } else {
            lastPlayerChangePos = time;
        }
        VLog.v(TAG,"updatebackPlayer="+time+" "+curTime+" "+this.backPlayBar.getProgress()+" "+rato+" "+this.backPlayBar.getMax()+" "+this.cropVideoView.mediaPlayer.getTotalTime());
        if(curTime/1000.0f >= rato) {
            lastPlayerChangePos = time;
            backPlayBar.setProgress(this.backPlayBar.getProgress() + 1);
        }
    }

    /**
     * Runs every second from onStart until removed. Example: 3 MB of 12 MB with maxDuration 300
     * gives 0.25, so 75 s and a secondary progress of 25; received bytes are clamped to the total
     * first.
     */
    private void updateDownInfo() {
        uiHandler.removeMessages(CMD_UPDATE_DOWN_INFO);
        if(downedFileLenth>downFileMaxLenth){
            downedFileLenth = downFileMaxLenth;
        }
        downePercent = (float)downedFileLenth/this.downFileMaxLenth;
        downTimeLenth = (int)(this.downePercent*this.maxDuration);
        updateDownProgressBarCurValue((int)(this.downePercent*100));
        updateDownSecondProgressBarValue(false);
        updateDownSpeed();
        this.downedFileLenthLast = this.downedFileLenth;
        VLog.v(TAG, "DownloadProgress="+this.downedFileLenth+" "+this.downFileMaxLenth);
        uiHandler.sendEmptyMessageDelayed(CMD_UPDATE_DOWN_INFO, 1000);
    }

    /**
     * Re-posts every 500 ms; downCount goes 0→1 (hide, then -1), -1→0 (show), so the icon
     * alternates each tick.
     */
    private void updateDownFlag() {
        uiHandler.sendEmptyMessageDelayed(CMD_UPDATE_DOWN_FLAG, 500);
        downCount++;
        if(downCount >= 1){
            this.downStateImg.setVisibility(View.GONE);
            downCount = -1;
        }else{
            this.downStateImg.setVisibility(View.VISIBLE);
        }
        VLog.v(TAG,"listener DownloadProgress="+this.downedFileLenth+" "+this.downFileMaxLenth);
    }

    /**
     * Small-stream mode adds "_S" to the next download URL.
     */
    public void setIsSmallStream(boolean isSmallStream) {
        this.isSmallStream = isSmallStream;
    }

    /**
     * Resets download state, finds the file and offset for the seek time (in seconds), stops other
     * downloads without touching thumbnail tasks, plays the remote file and starts the playback
     * bar tick. It then picks the track source by device model, creating SportHandlerMgr once on
     * the player.
     */
    public void startPlayBack(final long time) {
        this.initData();
        resetVideoLayout();
        SearchPlayPoint point = this.getPlaybackFileUrlBySeek(time);
        if(point == null) {
            VLog.v(TAG, "get playback point failed.");
            return;
        }
        VLog.v(TAG, "startPlayBack:" + TimeUtils.format(time * 1000, "yyyyMMddHHmmss", false) + "," + point);
        stopOtherResourceDownloading(null, false);
        this.operatState = OperatState.playback;
        this.updateView();
        cropVideoView.playCacheBtn.setVisibility(View.GONE);
        cropVideoView.playVideo(point.playerUrl, point.offset, null);
        playBackOffset = point.offset;
        this.uiHandler.sendEmptyMessage(CMD_UPDATE_BACK_PROGRESS);
        isSupportSport = false;
        curProssIndex = 0;
        findDownGps.clear();

        if(sportHandlerMgr == null){
            sportHandlerMgr = new SportHandlerMgr(this.sportHandlerView,null,cropVideoView.mediaPlayer);
        }
        if (VerConstant.supportSportType(mdev.model) == 1) {
            //是自带轨迹的
            supportType = 1;
            sportHandlerMgr.setSportType(supportType);
            initWaterMgr(point);
        } else {
            //是心跳包轨迹的
            refreshCount = Math.max(mdev.getCurOprDev().gpsRefreshTime, mdev.getCurOprDev().gsensorRefreshTime);
            // Heartbeat ticks use the faster of the GPS and g-sensor rates; 0 is raised to 1 so
            // 1000 / refreshCount never divides by zero.
            refreshCount = refreshCount == 0 ? 1 : refreshCount;
            supportType = 0;
            sportHandlerView.setVisibility(View.GONE);
            srToggleBtn.setVisibility(View.GONE);
            sportHandlerMgr.deleteTempSportFile();
            sportHandlerMgr.setSportType(supportType);
            // The 30 ms sport tick starts only when the heartbeat timer accepted this playback.
            if(startHeartbeatTimer(time)){
                uiHandler.sendEmptyMessage(CMD_UPDATE_SPORT_FLAG);
            }
        }
    }

    /**
     * 心跳包轨迹：记录播放起始时间并刷新首个轨迹点
     */
    private boolean startHeartbeatTimer(long playTime){
        // Records the playback start (seconds) that heartbeat lookups add ticks to, and shows the
        // first point at once if the player is still at 0; it refuses without a player or manager,
        // or on embedded-track devices.
        if (cropVideoView.mediaPlayer == null || sportHandlerMgr == null) {
            return false;
        }
        if(supportType != 0){
            return false;
        }
        this.playTime = playTime;
        VLog.v(TAG, "startHeartbeatTimer "+playTime+" "+TimeUtils.formatFull(playTime*1000, false));
        if(cropVideoView.mediaPlayer.getCurTime() == 0){
            curProssIndex = 0;
            onPlayTimeChange((playTime)*1000);
        }
        return true;
    }

    /**
     * Converts elapsed player time, minus the remote offset in playback, to a tick. E.g.
     * refreshCount 2 and 1700 ms gives tick 3 = 1500 ms. Jumps of more than 5 ticks are skipped;
     * while downing it shows the point cached by the download path, otherwise it looks up
     * playTime*1000 + 1500.
     */
    public void updateSportView(){
        long curTime = cropVideoView.mediaPlayer.getCurTime();
        if(this.isInPlayback()) {
            curTime -= playBackOffset;
        }
        int curProssIndex = (int) (curTime / (1000 / refreshCount));
        if(this.curProssIndex != 0 &&curProssIndex - this.curProssIndex > 5) {
            return;
        } else if(curProssIndex > this.curProssIndex) {
            int lastProssIndex = this.curProssIndex;
            int curProssMs = curProssIndex * (1000 / refreshCount);
            VLog.v(TAG, "updateSportView:" + curProssIndex + " " + lastProssIndex + " " + curProssMs);
            this.curProssIndex = curProssIndex;
            if(isFileDowning()) {
                sportHandlerMgr.updateCropVideoNormal(findDownGps.get(this.curProssIndex),false);
            } else {
                onPlayTimeChange(playTime*1000+ curProssMs);
            }
        }
    }

    /**
     * Shifts the time by the player timezone offset before the GPS lookup; the first point found
     * turns on the heartbeat overlay for non-embedded models.
     */
    public void onPlayTimeChange(long time) {
        time -= LivePlayerActivity.TIMEZONE_OFFSET;
        GpsRmcInfo info = AppLib.getInstance().trackMgr.findPointByTime(time);
        VLog.v(TAG, "onPlayTimeChange  time:"+time+" "+this.curProssIndex+" "+info);
        if(sportHandlerMgr != null) {
            if(!isSupportSport){
                if(info != null){
                    isSupportSport = true;
                   if( VerConstant.supportSportType(mdev.model) != 1){
                       initNomalSport();
                   }
                }
            }
            sportHandlerMgr.updateCropVideoNormal(info,false);
        }
    }

    /**
     * Caches each found point under its download tick; the first hit turns the overlay on by
     * message, since this runs from the proxy's progress callback.
     */
    private void onDownTimeChange(long time, int number) {
        time -= LivePlayerActivity.TIMEZONE_OFFSET;
        GpsRmcInfo info = AppLib.getInstance().trackMgr.findPointByTime(time);
        VLog.v(TAG, "onDownTimeChange  time:"+time+" "+number+" "+info);
        if(info != null && sportHandlerMgr != null) {
            if(!isSupportSport){
                isSupportSport = true;
                uiHandler.sendEmptyMessage(CMD_DOWN_PLAY_FLAG);
            }
            findDownGps.put(number, info);
            sportHandlerMgr.updateCropVideoNormal(info,true);
        }
    }

    /**
     * Ends the sport tick and resets the tick index so the next start begins at 0.
     */
    private void stopHeartbeatTimer() {
        VLog.v(TAG, "stopHeartbeatTimer");
        uiHandler.removeMessages(CMD_UPDATE_SPORT_FLAG);
        curProssIndex = 0;
    }

    /**
     * Builds the download URL from the current play position. If other device downloads had to be
     * stopped, proxy playback with the progress listener starts only from their stop-complete
     * callback; otherwise it starts at once. Either way the panel enters downing and the blinking
     * tick starts.
     */
    public void startDownload() {
        AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_DOWNLOAD_VIDEO_START));
        if(this.isFileDowning()) {
            VLog.v(TAG, "startDownload--isDownLoading");
            return;
        }
        VLog.v(TAG, "startDownload--");
        AppLib.getInstance().fcMgr.updateData("cut");
        if(!AppLib.getInstance().phoneMgr.storeMgr.isAllowDownload()) {
            VToast.makeShort(R.string.play_live_file_exit_down_storage_doorsill_hint);
            return;
        }
        final String downUrl = this.getDownFileUrlByPlayUrl();
        if(downUrl != null) {
            this.stopOtherVideoDownLoadLitener = new DeviceDownloadMgr.OnDownLoadStopLitener() {
                @Override
                public void onVideoDownLoadStop() {
                    VLog.v(TAG, "onVideoDownLoadStop");
                }
                @Override
                public void onImageDownLoadStop() {
                    VLog.v(TAG, "onImageDownLoadStop");
                }
                @Override
                public void onDownLoadStopComplete() {
                    VLog.v(TAG, "onDownLoadStopComplete");
                    // Waits 100 ms after the other downloads report stopped, then starts the proxy
                    // download.
                    VThreadUtil.sleep(100);
                    cropVideoView.playVideo(downUrl, 0, listener);
                }
            };
            boolean ret = stopOtherResourceDownloading(this.stopOtherVideoDownLoadLitener, true);
            this.operatState = OperatState.downing;
            this.updateView();
            this.updateDownProgressBarMaxValue(this.maxDuration*1000);
            if(!ret) {
                VLog.v(TAG, "stopRst:"+ret);
                cropVideoView.playVideo(downUrl, 0, listener);
            }
            this.curProssIndex = 0;
            this.uiHandler.sendEmptyMessage(CMD_UPDATE_DOWN_FLAG);
            cropVideoView.playCacheWait.setVisibility(View.GONE);
            // For embedded tracks the overlay takes its creation time from the download name, and
            // the preview and track line are turned off during download.
            if(this.supportType == 1){
                long createTime = SportUtils.getVideoCreateTimeByName(SportUtils.getVideoNameNoExByPath(downUrl));
                sportHandlerView.setCreateTime(createTime);
                sportHandlerMgr.setStopPreview();
                sportHandlerMgr.setNeedShowTrack(false);
                if(compressFileIndex >= 0) {
                    VLog.v(TAG, "compressFileIndex:"+compressFileIndex);
                }
            }
        }
    }

    /**
     * The statistic is recorded before the re-entry guard, so every finish tap counts. With no
     * proxy the file is already local and the panel goes straight to downed; otherwise the proxy
     * is asked to end the file at downTimeLenth in ms, and completion arrives through
     * listener.onFinish.
     */
    public void stopDownload() {
        VLog.v(TAG, "playVideo downTimeLenth="+this.downTimeLenth*1000);
        AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_DOWNLOAD_VIDEO_END));
        if(this.isWaitingStop) {
            VLog.v(TAG, "isWaitingStop");
            return;
        }
        this.waitDialog = WaitingDialog.createGeneralDialog(activity, activity.getString(R.string.play_live_save_crop_video));
        waitDialog.show(60);
        this.isWaitingStop = true;
        if(cropVideoView.getProxy() == null) {//本地
            operatState = OperatState.downed;
            this.updateView();
            this.isWaitingStop = false;
        } else {
            cropVideoView.stopDownFile(this.downTimeLenth*1000);
        }
        this.staticVideoLength(this.downTimeLenth);
        this.stopHeartbeatTimer();
    }

    /**
     * Maps seconds to ten 30-second buckets up to 300, e.g. 95 → DURING_4; 0 or less and anything
     * over 300 fall into the first bucket.
     */
    private void staticVideoLength(long lenth) {
        VLog.v(TAG,"staticVideoLength downTimeLenth = " + lenth);
        StatisticConstant.STATISTIC_COUNT_INFO videoType = StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_1;
        if(lenth > 0 && lenth <= 30) {
            videoType = StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_1;
        } else if(lenth > 30 && lenth <= 60){
            videoType = StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_2;
        } else if(lenth > 60 && lenth <= 90){
            videoType = StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_3;
        } else if(lenth > 90 && lenth <= 120){
            videoType = StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_4;
        } else if(lenth > 120 && lenth <= 150){
            videoType = StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_5;
        } else if(lenth > 150 && lenth <= 180){
            videoType = StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_6;
        } else if(lenth > 180 && lenth <= 210){
            videoType = StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_7;
        } else if(lenth > 210 && lenth <= 240){
            videoType = StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_8;
        } else if(lenth > 240 && lenth <= 270){
            videoType = StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_9;
        } else if(lenth > 270 && lenth <= 300){
            videoType = StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_10;
        }

        AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(videoType));
    }

    /**
     * 下载中切换到下一个分文件时解析其内嵌运动数据
     */
    private void AnalysisSrDataDowning(final String videoPath) {
        // Builds a background task for the next file during download: only ratio-1 files before
        // any compressed part are analysed. A result loads the overlay data and shows it; null
        // hides it.
        new VTask<Object, Object>() {
            @Override
            protected Object doBackground(Object param) {
                if(PlaybackFileInfo.getCompressRaitoByName(FileUtils.getFileName(videoPath)) == 1 && !downFileHasCompress) {
                    return sportHandlerMgr.AnalysisSrData(videoPath,
                            StorageMgr.CACHE_PATH_TRACK + FileUtils.forceTrimFileName(mdev.bssid), false);
                }
                return null;
            }

            @Override
            protected void doPost(Object result) {
                VLog.v(TAG, "AnalysisSrDataDowning --> " + (result != null));
                if(result != null) {
                    SR_S_FEATURE_INFO info = (SR_S_FEATURE_INFO) result;
                    sportHandlerView.setSrData(info, 0L);
                    sportHandlerMgr.setHasSprotData(true);
                    sportHandlerView.setVisibility(View.VISIBLE);
                    srToggleBtn.setVisibility(View.VISIBLE);
                } else {
                    sportHandlerMgr.setHasSprotData(false);
                    sportHandlerView.setVisibility(View.GONE);
                    srToggleBtn.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Clears all download counters and file tracking and removes every periodic message except the
     * sport and looping ones.
     */
    private void initData() {
        VLog.v(TAG, "reset data");
        maxDuration = ALLOW_DOWNMAX;
        downFileMaxLenth = 0;
        downedFileLenth = 0;
        downedFileLenthLast = 0;
        downePercent = 0;
        downTimeLenth = 0;
        downCount = 0;
        updateDownProgressBarCurValue(0);
        updateDownSecondProgressBarValue(true);
        downStateImg.setVisibility(View.VISIBLE);
        uiHandler.removeMessages(CMD_UPDATE_BACK_PROGRESS);
        uiHandler.removeMessages(CMD_UPDATE_LOCAL_PROGRESS);
        uiHandler.removeMessages(CMD_UPDATE_DOWN_INFO);
        uiHandler.removeMessages(CMD_UPDATE_DOWN_MINI_DATA);
        uiHandler.removeMessages(CMD_UPDATE_DOWN_FLAG);
        findDownTime = 0;
        downFiles.clear();
        downFileIndex = 0;
        downProssIndex = 0;
        fistDownOffset = 0;
        downedFileDuration = 0;
        downFilePross = 0;
    }

    /**
     * Runs once: the player gets the 16:9 size from setVideoWith, the overlay is 8 dp smaller, and
     * the background frame is 3 dp larger on each side.
     */
    private void resetVideoLayout() {
        if(isInitLayout) {
            return;
        }
        RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) cropVideoView.getLayoutParams();
        videoParams.height = this.videoHeight;
        videoParams.width = videoWith;
        cropVideoView.setLayoutParams(videoParams);
        cropVideoView.setcurrentDev(mdev);
        RelativeLayout.LayoutParams sportParams = (RelativeLayout.LayoutParams) sportHandlerView.getLayoutParams();
        sportParams.height = this.videoHeight - DisplayUtils.dip2px(activity, 8.0f);
        sportParams.width = videoWith - DisplayUtils.dip2px(activity, 8.0f);
        sportHandlerView.setLayoutParams(sportParams);
        VLog.v(TAG, "playVideo sufaceLayout width=" + videoParams.width + " height=" + videoParams.height);
        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) mOsdView.findViewById(R.id.video_bg).getLayoutParams();
        int border = DisplayUtils.dip2px(activity, 3.0f) * 2;
        bgParams.height = this.videoHeight + border;
        bgParams.width = videoWith + border;
        mOsdView.findViewById(R.id.video_bg).setLayoutParams(bgParams);
        isInitLayout = true;
    }


    private HttpServer.ProxyDownListener listener = new HttpServer.ProxyDownListener() {
        // Stores the total byte length, then starts the info and embedded-track ticks; this is the
        // only place CMD_UPDATE_DOWN_INFO is first sent, so the divisor is set before use.
        @Override
        public void onStart(String url, long fileMaxLenth) {
            VLog.v(TAG, "listener onStart="+url+" fileMaxLenth="+fileMaxLenth);
            downFileMaxLenth = fileMaxLenth;
            if(!activity.isDestroy()) {
                uiHandler.sendEmptyMessage(CMD_UPDATE_DOWN_INFO);
                uiHandler.sendEmptyMessage(CMD_UPDATE_DOWN_MINI_DATA);
            }
        }
        @Override
        public void onFinish(String url, String temFilePath, boolean compeleted) {
            VLog.v(TAG, "listener onFinish="+url+" ,"+temFilePath+" "+compeleted);
            doAfterDownFinish(url, temFilePath);
        }
        // Heartbeat devices map the byte fraction onto the download timeline. E.g. 6 MB of 12 MB
        // with maxDuration 300 is 150000 ms, tick 150 at refreshCount 1. For each new tick it
        // finds the file, computes the real time as file start + first-file offset + ticks since
        // file start, rounds it down to a tick and looks up GPS.
        @Override
        public void onDownloadProgressChanged(final String url, long lenth) {
            downedFileLenth = lenth;
            if(supportType == 0){
                if(downedFileLenth>downFileMaxLenth){
                    downedFileLenth = downFileMaxLenth;
                }
                long curTime = (long)((downedFileLenth / (double)downFileMaxLenth)
                        * (double) maxDuration * 1000);
                int curProssIndex = (int) (curTime / (1000 / refreshCount)) ;
                if(curProssIndex > downProssIndex && downFileIndex < downFiles.size()) {
                    downProssIndex = curProssIndex;
                    DevFileInfo info = downFiles.get(downFileIndex);
                    long offset = 0;
                    if(downFileIndex == 0) {
                        offset = fistDownOffset;
                        downedFileDuration = ((long)((info.endTime - info.startTime) / info.compressRaito)- (fistDownOffset / 1000));
                    }
                    if(curTime / 1000 >= downedFileDuration) {
                        downedFileDuration += (long)((info.endTime - info.startTime) / info.compressRaito);
                        downFileIndex++;
                        downFilePross = curProssIndex;
                        if(downFileIndex < downFiles.size()) {
                            info = downFiles.get(downFileIndex);
                        }
                    }
                    findDownTime = info.startTime * 1000 + offset + ((downProssIndex - downFilePross) * (1000 / refreshCount));
                    findDownTime = (findDownTime / (1000 / refreshCount)) * (1000 / refreshCount);
                    onDownTimeChange(findDownTime,downProssIndex);
                    VLog.v(TAG, "onDownloadProgressChanged=" + findDownTime + " " + (downProssIndex - downFilePross) + " " + downFileIndex+" "+offset+" "+info);
                }
            }else if(supportType == 1)  {
                // Marks the compressed part as reached once download time passes its start by more
                // than 3000 ms (ALLOW_DOWNMIN × 600); e.g. compressFileIndex 40 triggers after
                // 43000 ms.
                if(compressFileIndex >= 0 && !downFileHasCompress) {
                    if(downedFileLenth>downFileMaxLenth){
                        downedFileLenth = downFileMaxLenth;
                    }
                    long time = (long)((downedFileLenth / (double)downFileMaxLenth)
                            * (double) maxDuration * 1000);
                    if(time - (compressFileIndex * 1000) > (ALLOW_DOWNMIN * 600)) {
                        downFileHasCompress = true;
                        VLog.v(TAG, "downFileHasCompress true");
                    }
                }
            }
        }
        // Clears the pending save, shows an error and hides the panel through the global handler
        // unless the activity is destroyed.
        @Override
        public void onDownError(final String url) {
            VLog.v(TAG, "listener onDownError="+url);
            isWaitingStop = false;
            if(null != waitDialog) {
                waitDialog.dismiss();
                waitDialog = null;
            }
            VToast.makeLong(R.string.play_live_crop_down_video_error);
            if(!activity.isDestroy()) {
                AppLib.getInstance().globalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideCropView();

                    }
                });
            }
        }

        // Same cleanup as an error but without the toast.
        @Override
        public void onCanceled(String url) {
            VLog.v(TAG, "listener onCanceled="+url);
            isWaitingStop = false;
            if(null != waitDialog) {
                waitDialog.dismiss();
                waitDialog = null;
            }
            if(!activity.isDestroy()) {
                AppLib.getInstance().globalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideCropView();

                    }
                });
            }
        }
    };

    /**
     * A remote file name, its player URL and the offset in ms into that file.
     */
    static class SearchPlayPoint {
        public String name;
        public long offset;
        public String playerUrl;
        @Override
        public String toString() {
            return "{name:"+this.name+",offset:"+this.offset+" playerUrl="+playerUrl+"}";
        }

    }

    /**
     * 功能描述:根据播放的视频获取要下载的时间位置,以及时间长短
     */
    private String getDownFileUrlByPlayUrl() {
        // Finds the file holding the play position, backs up 500 ms (floored at 0) and converts to
        // real time, e.g. ratio 2 and 10500 ms give start + 20000 ms. It then sizes the span and
        // builds "L_<yyyyMMddHHmmss>_<seconds>", adding "_A" for a post camera, "_S" for small
        // stream and the container suffix.
        String playUrl = this.cropVideoView.getPlayingUrl();
        VLog.v(TAG, "playingUrl:"+playUrl);
        long playeredTime = cropVideoView.mediaPlayer.getCurTime();
        String playingfilename = FileUtils.getFileName(playUrl);
        VLog.v(TAG, "playingfilename="+playingfilename+",playeredTime="+playeredTime);
        DevFileInfo curFile = this.getDevFileByName(playingfilename, playeredTime);
        if(curFile == null) {
            VLog.i(TAG, "get startFile is null");
            return null;
        }
        VLog.v(TAG, "get startFile :"+curFile.toString());
        // When the position lay past the playing file's end, getDevFileByName returned the next
        // file, so the download starts at its beginning.
        long offset =  curFile.name.equalsIgnoreCase(FileUtils.getFileName(playUrl))?playeredTime:0;
        offset -= 500;
        if(offset < 0) {
            offset = 0;
        }
        compressFileIndex = -1;
        downFileHasCompress = false;
        long startDownTime = (curFile.startTime*1000 + (long) (offset * curFile.compressRaito));
        fistDownOffset = (long)(offset*curFile.compressRaito);
        VLog.v(TAG, "playVideo geturl startDownTime="
                +TimeUtils.format(startDownTime, "yyyyMMddHHmmss", false) +" offset="+offset);
        long downTimeLenth = this.getRealPlaybackDuration(curFile, offset,ALLOW_DOWNMIN,ALLOW_DOWNMAX);
        VLog.v(TAG, "realPlaybackDuration="+downTimeLenth);
        if(downTimeLenth < 0) {
            VLog.v(TAG, "get realPlaybackDuration <0");
            if(downTimeLenth == EORRER_DOWNMIN) {
                VToast.makeLong(R.string.play_live_file_too_small);
            }
            return null;
        }
        String downUrl = null;
        if(this.mdev != null && this.mdev.getCurOprDev() != null) {
            this.startDownName = "L_"+TimeUtils.format(startDownTime, "yyyyMMddHHmmss", false);
            downUrl = startDownName +"_"+ downTimeLenth;
            if(this.mdev.getCurOprDev().isPostCamDev()) {
                downUrl = downUrl+"_A";
            }
            if(this.isSmallStream) {
                downUrl = downUrl+"_"+"S";
            }
            if(!this.mdev.getCurOprDev().isSupportMp4()) {
                downUrl = downUrl+LOCK_VIDEO_SUFFIX_FLV;
            } else {
                downUrl = downUrl+LOCK_VIDEO_SUFFIX_MP4;
            }
            downUrl = mdev.getCurOprDev().getPlayBackFileUrl(downUrl);
            VLog.v(TAG, "crop down  Url="+downUrl);
        } else {
            VLog.v(TAG, "mdev==null");
        }
        return downUrl;
    }

    private static final String LOCK_VIDEO_SUFFIX_FLV = ".flv";
    private static final String LOCK_VIDEO_SUFFIX_MP4 = ".mp4";

    /**
     * 功能描述:根据当前讲求的时间获取视频信息
     */
    public SearchPlayPoint getPlaybackFileUrlBySeek(long seekTime) {
        // Binary search over the device file list by time, relying on files sorted by startTime. A
        // miss falls back only when the last probe moved start forward: a seek after the last
        // file's end returns that last file, while other misses may give null.
        List<DevFileInfo> devfiles = this.liveMgr.getDevVideoFiles(mdev.getCurOprDev());
        int start = 0;
        int end = devfiles.size()-1;
        int middle = -1;
        int findIndex = -1;
        while(start <= end) {
            middle = (start+end)/2;
            if(seekTime < devfiles.get(middle).startTime) {
                end = middle-1;
            } else if(seekTime > devfiles.get(middle).endTime) {
                start = middle+1;
            } else {
                findIndex = middle;
                break;
            }
        }
        if(-1 == findIndex && -1 != middle && middle <= end) {
            VLog.i(TAG, "PlaybackFile seekTime is out of list");
            findIndex = middle;
        }
        try {
            if(-1 == findIndex || devfiles.size()<=findIndex) {
                return null;
            }
            DevFileInfo info = devfiles.get(findIndex);
            String playBackKey = mdev.getCurOprDev().getPlayBackFileUrl(info.name);
            SearchPlayPoint point = new SearchPlayPoint();
            point.playerUrl = playBackKey;
            point.name = info.name;
            // Real seconds into the file divided by the compress ratio, rounded up, in ms; e.g. 25
            // s at ratio 2 gives 13000.
            long offTime = seekTime - info.startTime;//实间offset
            offTime = (int) Math.ceil(offTime/info.compressRaito)*1000;//文件的offset
            point.offset =  offTime;
            return point;
        } catch(Exception e) {
            return null;
        }
    }

    /**
     * Runs only after onStop saved a position. A user-paused player is first seeked and paused
     * there, then the same URL restarts from currentPlayTime with the player's existing proxy
     * listener.
     */
    public void onResume() {
        if(isPauseWhenIntoBg) {
            String playerUrl = cropVideoView.getPlayingUrl();
            if(cropVideoView.isPauseByUser() && cropVideoView.mediaPlayer != null  && !StringUtils.isEmpty(playerUrl)) {
                cropVideoView.mediaPlayer.seekToPause(playerUrl, 2, currentPlayTime);
            }
            HttpServer.ProxyDownListener proxy = cropVideoView.getProxyDownListener();
            cropVideoView.playVideo(playerUrl, currentPlayTime,proxy);
        }
    }

    /**
     * Saves the play position when going to the background, unless the flag says the stop is to be
     * skipped.
     */
    public void onStop(boolean isSupperOnstop) {
        if(isSupperOnstop) {
            return;
        }
        isPauseWhenIntoBg = true;
        if(cropVideoView.mediaPlayer != null) {
            currentPlayTime = cropVideoView.mediaPlayer.getCurTime();
            VLog.v(TAG, "playTimeWhenIntoBg="+currentPlayTime);
        }
    }

    /**
     * Order matters: the player and ticks stop before other downloads are restarted, and the
     * handler is destroyed last so no queued tick runs afterwards.
     */
    public void onDestory() {
        cropVideoView.destory();
        stopHeartbeatTimer();
        this.reStartOtherResoureDownloading();
        if(null != waitDialog) {
            waitDialog.dismiss();
            waitDialog = null;
        }
        if(sportHandlerMgr != null){
            sportHandlerMgr.onDestry();
        }
        uiHandler.destroy();
    }

    /**
     * Removes any pending local tick before sending a new one, so only one tick chain runs.
     */
    public void updaLocalPlaySeekbar() {
        this.uiHandler.removeMessages(CMD_UPDATE_LOCAL_PROGRESS);
        this.uiHandler.sendEmptyMessage(CMD_UPDATE_LOCAL_PROGRESS);
    }

    /**
     * 功能描述:通过名称及当前时间存的分文件
     */
    private DevFileInfo getDevFileByName(String playName, long playTime) {
        // Returns the named file while the position times its ratio is inside its real length,
        // otherwise the next file; e.g. a 60 s file at ratio 1 and 61000 ms gives the next.
        // Exceptions return null.
        if(StringUtils.isEmpty(playName) ) {
            return null;
        }
        try {
            List<DevFileInfo> devfiles = this.liveMgr.getDevVideoFiles(mdev.getCurOprDev());
            for(int i=0;i<devfiles.size();i++) {
                DevFileInfo info = devfiles.get(i);
                if(info != null && info.name.equalsIgnoreCase(playName)) {
                    long aviLenth = (info.endTime - info.startTime)*1000;
                    if(aviLenth > playTime * info.compressRaito) {
                        return info;
                    }
                    VLog.v(TAG, "try get  next file");
                    int next = i+1;
                    if(next<devfiles.size()) {
                        VLog.v(TAG, "get next file");
                        return devfiles.get(next);
                    }
                }
            }
        } catch(Exception e) {

        }
        return null;
    }

    /**
     * 功能描述:计算要下載的时间段,并将下载需要的分文件记录
     */
    private long getRealPlaybackDuration(DevFileInfo startFile, long offset,long minPlayDuration,long maxPlayDuration) {
        // Walks from startFile, adding each file's played seconds (real length / ratio, first file
        // minus offset) and recording it in downFiles, until the total passes the max. Returns
        // real seconds to download. E.g. three 120 s files at ratio 1 with offset 30000: 90, 210,
        // 330 → 360 − 30 − 30 = 300.
        if(startFile == null) {
            VLog.v(TAG, "startFile == null");
            return -1l;
        }
        VLog.v(TAG, "startFile ="+startFile.toString()+",offset="+offset);
        List devfiles = this.liveMgr.getDevVideoFiles(mdev.getCurOprDev());
        if(devfiles == null || devfiles.isEmpty()) {
            return -2l;//出错了
        }
        try {
            long offsetSecond = (long)(offset*startFile.compressRaito)/1000;
            DevFileInfo endFile = null;
            long totalPlayDuration = 0;
            boolean isPlayIng = false;
            for(int i = 0;i<devfiles.size();i++) {
                if(isPlayIng || startFile.equals(devfiles.get(i))) {
                    if(startFile.equals(devfiles.get(i))) {
                        isPlayIng = true;
                        totalPlayDuration += (long)(((startFile.endTime - startFile.startTime)/startFile.compressRaito)-offset/1000);
                        this.downFiles.add(startFile);
                        // compressFileIndex keeps the first compressed file's position in the
                        // download: 0 for the start file, else the seconds collected before it.
                        if(startFile.compressRaito != 1.0f && this.compressFileIndex == -1) {
                            compressFileIndex = 0;
                        }
                        VLog.v(TAG, " start PlayDuration+="+totalPlayDuration+" "+startFile.name);
                    } else {
                        if(((DevFileInfo)devfiles.get(i)).compressRaito != 1.0f && this.compressFileIndex == -1) {
                            compressFileIndex = totalPlayDuration;
                        }
                        totalPlayDuration += (long)((((DevFileInfo)devfiles.get(i)).endTime - ((DevFileInfo)devfiles.get(i)).startTime)/((DevFileInfo)devfiles.get(i)).compressRaito);
                        this.downFiles.add(((DevFileInfo)devfiles.get(i)));
                        VLog.v(TAG, "totalPlayDuration+="+totalPlayDuration+" "+((DevFileInfo)devfiles.get(i)).name);
                    }
                    if(totalPlayDuration > maxPlayDuration) {
                        endFile = ((DevFileInfo)devfiles.get(i));
                        VLog.v(TAG, "has find  the end endFile="+endFile.toString()+",totalPlayDuration="+totalPlayDuration);
                        break;
                    }
                }
            }
            // Below the minimum, EORRER_DOWNMIN is returned; maxDuration and downFiles keep what
            // the walk set.
            if(totalPlayDuration<minPlayDuration) {
                VLog.v(TAG, "totalPlayDuration ="+totalPlayDuration+",minPlayDuration="+minPlayDuration);
                return EORRER_DOWNMIN;//不够要求的最小时长
            }
            if(endFile == null) {
                // When the list ends first, the span is all that remains and maxDuration shrinks
                // to it.
                maxDuration = totalPlayDuration;
                return ((DevFileInfo)devfiles.get(devfiles.size()-1)).endTime - startFile.startTime-offsetSecond;
            }
            maxDuration = maxPlayDuration;
            // Removes the part of the last file beyond the maximum, converted back to real seconds
            // with that file's ratio.
            return endFile.endTime - startFile.startTime - offsetSecond - (long)((totalPlayDuration - maxPlayDuration) * endFile.compressRaito);
        } catch(Exception e) {
            return -1l;
        }
    }

    private DeviceDownloadMgr.OnDownLoadStopLitener stopOtherVideoDownLoadLitener;
    private boolean isSmallStream = false;
    private String startDownName;
    /**
     * Background task that switches the device's super-download mode off again.
     */
    static class  SetSuperDownloadEnableVRunnable extends VRunnable {
        private Device curOprDev;
        public SetSuperDownloadEnableVRunnable(String name, Device curOprDev) {
            super(name);
            this.curOprDev = curOprDev;
        }
        @Override
        public void vrun() {
            AppLib.getInstance().devMgr.setSuperDownloadEnable(this.curOprDev, false);
        }
    }
    /**
     * Enables super download off the UI thread, optionally stops thumbnail tasks on this device
     * and its hard-paired device, and stops global downloads for unassociated devices. It returns
     * true only when this device has a download manager; only that manager gets the stop listener,
     * so startDownload waits for its callback, while false makes the caller play at once.
     */
    private boolean stopOtherResourceDownloading(final DeviceDownloadMgr.OnDownLoadStopLitener stopOtherVideoDownLoadLitener2,boolean isStopThumTask) {
        if(this.mdev != null && mdev.getCurOprDev() != null) {
            new VRunnable("setSuperDownloadEnable") {
                @Override
                public void vrun() {
                    AppLib.getInstance().devMgr.setSuperDownloadEnable(mdev.getCurOprDev(), true);
                }
            }.start();
            //停止缩略图下载
            if(isStopThumTask) {
                PlaybackMgr playbackMgr = this.liveMgr.getDevPlaybackMgr(mdev.getCurOprDev());
                if(null != playbackMgr) {
                    playbackMgr.stopDownloadThumbTask();
                }
                if(mdev.isAssociateByHard()) {
                    playbackMgr = null;
                    if(mdev.getCurOprDev().isPostCamDev()) {
                        playbackMgr = this.liveMgr.getDevPlaybackMgr(mdev);
                    } else {
                        playbackMgr = this.liveMgr.getDevPlaybackMgr(mdev.getSlaveDev());
                    }
                    if(null != playbackMgr) {
                        playbackMgr.stopDownloadThumbTask();
                    }
                }

            }


            //停止全局下载
            if(!this.mdev.isAssociated())this.localResMgr.downMgr.stop(null);
            //停止自动下载
            DeviceDownloadMgr curDownMgr = this.localResMgr.downMgr.getDeviceDownloadMgr(mdev.getCurOprDev());
            if(curDownMgr != null) {
                curDownMgr.onStartDownLoadLockVideo(stopOtherVideoDownLoadLitener2);
                //停止关联设备下载
                if(this.mdev.isAssociateByHard()) {
                    curDownMgr = null;
                    if(mdev.getCurOprDev().isPostCamDev()) {
                        curDownMgr = this.localResMgr.downMgr.getDeviceDownloadMgr(this.mdev);
                    } else {
                        curDownMgr = this.localResMgr.downMgr.getDeviceDownloadMgr(this.mdev.getSlaveDev());
                    }
                    if(null != curDownMgr) {
                        curDownMgr.onStartDownLoadLockVideo(null);
                    }
                }
            } else {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Undoes stopOtherResourceDownloading: super download off, stop listener dropped, auto
     * download resumed when enabled, and thumbnail tasks restarted here and on the paired device.
     */
    public void reStartOtherResoureDownloading() {
    if(this.mdev != null && mdev.getCurOprDev() != null) {
        new SetSuperDownloadEnableVRunnable("setSuperDownloadEnable",this.mdev.getCurOprDev()).start();
        DeviceDownloadMgr curDownMgr = this.localResMgr.downMgr.getDeviceDownloadMgr(this.mdev.getCurOprDev());
        if(null != curDownMgr) {
            curDownMgr.cancelDownLoadStopLitener();
        }
        if(this.mdev.getCurOprDev().isAutoDown && curDownMgr != null) {
            curDownMgr.onStopDownLoadingLockVideo();
            // A hard-paired device has its own manager resumed; otherwise the global download
            // manager is restarted, and its failure is only logged.
            if(this.mdev.isAssociateByHard()) {
                curDownMgr = null;
                if(mdev.getCurOprDev().isPostCamDev()) {
                    curDownMgr = this.localResMgr.downMgr.getDeviceDownloadMgr(this.mdev);
                } else {
                    curDownMgr = this.localResMgr.downMgr.getDeviceDownloadMgr(this.mdev.getSlaveDev());
                }
                if(curDownMgr != null) {
                    curDownMgr.onStopDownLoadingLockVideo();
                }
            } else {
                VLog.i(TAG, "deviceDownloadMgr==null restart all");
                try {
                    this.localResMgr.downMgr.start(null);
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
            }
        }
        PlaybackMgr playbackMgr = this.liveMgr.getDevPlaybackMgr(this.mdev.getCurOprDev());
        if(null != playbackMgr) {
            playbackMgr.startDownloadThumbTask(mdev.getCurOprDev());
        }


        if(this.mdev.isAssociateByHard()) {
            playbackMgr = null;
            Device dev = null;
            if(mdev.getCurOprDev().isPostCamDev()) {
                playbackMgr = this.liveMgr.getDevPlaybackMgr(mdev);
                dev = mdev;
            } else {
                playbackMgr = this.liveMgr.getDevPlaybackMgr(mdev.getSlaveDev());
                dev = mdev.getSlaveDev();
            }
            if(null != playbackMgr) {
                playbackMgr.startDownloadThumbTask(dev);
            }
        }
    }
    }

    /**
     * Shows the download info rows when true; when false they are kept INVISIBLE, so the layout
     * holds its space, while the control row is GONE.
     */
    private void setDownInfoShow(boolean isShowLay) {
        this.mOsdView.findViewById(R.id.down_info_bar_layout).setVisibility(isShowLay?View.VISIBLE:View.INVISIBLE);
        this.mOsdView.findViewById(R.id.downed_lenth_layout).setVisibility(isShowLay?View.VISIBLE:View.INVISIBLE);
        this.downInfoTv.setVisibility(isShowLay?View.VISIBLE:View.INVISIBLE);
        this.downedCtrlLayout.setVisibility(isShowLay?View.VISIBLE:View.GONE);
    }

    /**
     * playTime is the heartbeat playback start in seconds; playBackOffset is the ms into the
     * remote file that updateSportView subtracts while in playback.
     */
    private long playTime;
    private long playBackOffset;
    /**
     * Dispatches the tick messages on the UI thread; each periodic case re-posts itself, and
     * removing its code in initData, stopHeartbeatTimer or doAfterDownFinish ends that chain.
     */
    private WeakHandler<CropVideoDownHanler> uiHandler = new WeakHandler<CropVideoDownHanler>(this) {
        @Override
        public void handleMessage(Message msg) {
            if(uiHandler == null) {
                return;
            }
            switch (msg.what) {
                case CMD_UPDATE_BACK_PROGRESS:
                    updatePlayerPosChanged();
                    // Removes any duplicate before re-posting, and keeps ticking only while in
                    // playback.
                    uiHandler.removeMessages(CMD_UPDATE_BACK_PROGRESS);
                    if(isInPlayback()) {
                        uiHandler.sendEmptyMessageDelayed(CMD_UPDATE_BACK_PROGRESS, REFRESH_DELAY);
                    }
                    break;
                case CMD_UPDATE_LOCAL_PROGRESS:
                    updateLocalPlayProgress();
                    break;
                case CMD_UPDATE_DOWN_INFO:
                    updateDownInfo();
                    break;
                case CMD_VIDEO_LOOPING:
                    this.removeMessages(CMD_VIDEO_LOOPING);
                    if(mVideo != null) {
                        VLog.v(TAG, "looping....");
                        cropVideoView.mediaPlayer.play();
                    }
                    break;
                case CMD_UPDATE_DOWN_FLAG:
                    updateDownFlag();
                    break;
                case CMD_UPDATE_SPORT_FLAG:
                    updateSportView();
                    // The sport tick repeats every 30 ms until stopHeartbeatTimer removes it.
                    uiHandler.sendEmptyMessageDelayed(CMD_UPDATE_SPORT_FLAG, 30);
                    break;
                case CMD_DOWN_PLAY_FLAG:
                    if(VerConstant.supportSportType(mdev.model) != 1){
                    initNomalSport();
                    }
                    break;
                case CMD_UPDATE_DOWN_MINI_DATA:
                    // Reads the proxy player's time every LOOPING_DELAY ms to move the
                    // embedded-track overlay during download.
                    uiHandler.removeMessages(CMD_UPDATE_DOWN_MINI_DATA);
                    updateMiniSrData(cropVideoView.mediaPlayer.getCurTime());
                    uiHandler.sendEmptyMessageDelayed(CMD_UPDATE_DOWN_MINI_DATA, LOOPING_DELAY);
                    break;
            }
        }
    };
    private void exposureAction() {

    }
    private boolean isExposuring;

}
