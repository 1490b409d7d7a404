/*
 * Lets the user choose a time range of one local video, preview it, cut that range into a
 * temporary file if needed, and then pass the result to ShareVideoFilterActivity. onCreate reads
 * the first path, duration and resolution from the intent and builds the views. It then waits for
 * videoMgr to stop its current work, extracts a cover frame, and fills the crop seek bar with
 * thumbnails before seeking is enabled. Dragging the seek bar stops playback and runs
 * frame-extraction AsyncTasks through a queue that keeps only the newest request. The next button
 * either cuts the selected range and clicks itself again on the cut file, or forwards the current
 * file when its length is within limits. leftSeekTime, rightSeekTime, cvideoDuration, isTempFile
 * and tempVideoPath are shared by these paths, and getOptFile picks the file that every later step
 * works on.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.video.VideoOperateListener;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.networkvideo.OnVideoOperateListener;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.statusbar.StatusBarCompat;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.dialog.InfoToastDialog;
import com.bririrex.app.ui.widget.seekbar.VideoCropSeekBar;

import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ShareVideoCropActivity extends AbsActionbarActivity implements IMsgObserver, View.OnClickListener {

    static final public String TAG = "ShareVideoCropActivity";
    static public final String IS_FROM_PLAYBACK = "is_from_playback";
    static public final String IS_FROM_SHARINGEXPOSURESELECTaCTIVITY = "is_from_SharingExposureSelectActivity";
    /**
     * Keys for parallel intent arrays of paths, durations and resolutions; handleBundle uses only
     * element 0 of each, and leaves srcVideoPath null when the path or duration array is missing
     * or empty.
     */
    static public final String ALL_RES_LIST_KEY = "all_res_list";
    static public final String ALL_RES_DURATIN_KEY = "all_duration_list";
    static public final String ALL_RES_RELUTION_KEY = "all_relution_list";
    private static final int SHOW_INFO_TIME = 1;

    
    /**
     * Delay in milliseconds after which uiHandler hides the tip text, because
     * sendEmptyMessageDelayed takes milliseconds.
     */
    private static final int TIP_SHOW_TIME = 3000;
    /**
     * Message codes handled by uiHandler; they only need to differ from each other and from
     * CMD_UPDATE_LOCAL_PROGRESS.
     */
    private static final int TIP_SHOW_HIDE_MSG = 1+64*1024;
    private static final int INIT_DATA_MSG = 2+64*1024;

    
    private VideoOperateService videoMgr;
    private VVideoView videoView;
    /**
     * Layout params of the video frame; initVideoLayout sets their width and height, and every
     * extracted preview frame and cover is sized to them.
     */
    private ViewGroup.LayoutParams videoLp;

    private VideoCropSeekBar cropSeekBar;
    private View pulishBt;

    /**
     * Path from the intent; it stays the reference for sport data, resolution and attached images
     * even after a crop.
     */
    private String srcVideoPath;
    /**
     * Set only after a successful cut; getOptFile returns it once isTempFile is true.
     */
    private String tempVideoPath;
    /**
     * Duration in milliseconds of the file getOptFile returns; a successful cut replaces it with
     * the cut length.
     */
    private long cvideoDuration;
    private ActionBar actionBar;
    private String videoCoverPath;
    private FrameLayout videoLy;
    
    //提示文字
    private TextView tipTv;
    
    // 画质设置
    private View qualitySettingLy;
    private ImageView qualitySettingStatusIv;
    private TextView qualitySettingStatusTv;
    private InfoToastDialog toastDialog;
    /**
     * Taken from the intent array, or read from the file with "1920x1080" passed as the fallback,
     * and forwarded unchanged to the filter screen.
     */
    private String resolution;
    /**
     * Level derived from resolution by getVideoQualityByRelution; it decides whether the quality
     * toggle is shown and is passed to every reInitVideoView call.
     */
    private int cvideoQuality = 0;
    
    private VImage attachImage;
    
    // 截取视频是否是临时文件
    private boolean isTempFile = false;
    /**
     * Toggled by the quality icon, forced to true for exposure entries, and sent to the filter
     * screen as extra_video_iskeepquality.
     */
    private boolean isKeepQuality;
    private boolean isSupportWatermark;
    //是否从分享曝光页面过来的
    private boolean isFromSharingExposureActivity = false;
    //是否从回放页面跳过来的
    private boolean isFromPlayback = false;
    private boolean isShareVideo;

    private View customView;

    /**
     * runTask is the frame-extraction task currently executing, taskQuene holds tasks waiting to
     * run, and task is the most recently built one.
     */
    private AsyncTask<Object, Boolean, Object> runTask = null;
    private Queue<AsyncTask<Object, Boolean, Object>> taskQuene = new LinkedList<AsyncTask<Object, Boolean, Object>>();
    private AsyncTask<Object, Boolean, Object> task;
    /**
     * Self-reposting message that copies the player position into the seek bar every REFRESH_TIME
     * milliseconds while playback runs.
     */
    private final static int CMD_UPDATE_LOCAL_PROGRESS = 2 + 64 * 1024 * 2;
    private final long REFRESH_TIME = 100;

    /**
     * When true, the next button only shows a toast and neither cuts nor forwards.
     */
    private boolean isUnusualVideo;
    /**
     * Shortest allowed length in milliseconds, used both for a selected range and for a whole
     * video in isNeedCrop.
     */
    static private final int MINVIDEOTIME = 1000;
    static private final int MAXVIDEOTIME = 90999;//最大可以拖动到90.999秒的位置
    /**
     * Longest allowed length in milliseconds when the screen is opened from the exposure flow.
     */
    static private final int MAXVIDEOTIME_EXPOSURE = 20000;
    /**
     * isPlayEnd is set by the listener's onStop and cleared by onPlay; startSeekTime stays -1
     * until the first drag is released.
     */
    private boolean isPlayEnd;
    private long startSeekTime = -1;
    //图片显示
    private ImageView realFrameImg;
    
    /**
     * Selected range in milliseconds; it is reset to 0..cvideoDuration, set when a drag ends or a
     * frame task finishes, and after a cut it keeps the old positions.
     */
    private long leftSeekTime;
    private long rightSeekTime;
    /**
     * Read by the interrupt callbacks of videoMgr listeners and by updateVideoCover to abandon
     * work.
     */
    private boolean isUserExit;
    /**
     * Snapshot of isFinishing() taken in onPause, so thumbnail callbacks can check it without
     * calling the activity method.
     */
    private boolean isFinishing;
    
    /**
     * Handler bound to this activity through WeakHandler; onDestroy calls destroy on it.
     */
    private WeakHandler<ShareVideoCropActivity> uiHandler = new WeakHandler<ShareVideoCropActivity>(this) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case TIP_SHOW_HIDE_MSG:
                showTipTextView(false,"");
                break;
              
            // Opens the filter screen; startToShareCrop removes any other pending INIT_DATA_MSG so
            // the screen is opened once.
            case INIT_DATA_MSG:
                startToShareCrop();
                break;
                
            case CMD_UPDATE_LOCAL_PROGRESS:
                
                VideoOperateMgr mgr = VideoOperateMgr.getInstance();
                // The player may not exist yet right after playback starts, so polling keeps going
                // at the same interval instead of stopping.
                if(mgr.getMediaPlayer() == null){
                    uiHandler.sendEmptyMessageDelayed(CMD_UPDATE_LOCAL_PROGRESS, REFRESH_TIME);
                    break;
                }
                long curPlayProgress = mgr.getMediaPlayer().getCurTime();
                VLog.v(TAG, "curPlayProgress " + curPlayProgress);
                cropSeekBar.setProgress(curPlayProgress);
                // Reposts itself; only the listener's onStop and onPause and startToShareCrop's
                // path end this loop by removing the message.
                uiHandler.sendEmptyMessageDelayed(CMD_UPDATE_LOCAL_PROGRESS, REFRESH_TIME);
                break;
            default:
                break;
            }
        } 
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_video_crop_activity);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.color_black_1a1c1e));

        // handleBundle must run before the init methods because they read srcVideoPath,
        // cvideoDuration and cvideoQuality.
        handleBundle(savedInstanceState);
        // isNeedCreate comes from the base class; when it is false the rest of setup is skipped.
        if (!isNeedCreate) {
            return;
        }
        AppLib.getInstance().sportsTrackMgr.queryWatermark();
        initP();
        updateActionBarMenu();

        initVideoLayout();
        initSeekbarLayout();
        initQualitySettingView();
        updateQualitySettingView();
        // Runs last because it disables pulishBt and cropSeekBar, which the earlier init methods
        // create.
        waitOprStop();

        changeStatusBarColor(R.color.comm_bottom_menu_btn_bg_nor);
    }

    /**
     * Hides the tip at once, or shows tipMag and schedules a hide after TIP_SHOW_TIME; each show
     * posts its own hide message.
     */
    private void showTipTextView(boolean isShow,String tipMag){
        if(!isShow){
            tipTv.setVisibility(View.GONE);
            return;
        }
        uiHandler.sendEmptyMessageDelayed(TIP_SHOW_HIDE_MSG, TIP_SHOW_TIME);
        tipTv.setVisibility(View.VISIBLE);
        tipTv.setText(tipMag);
    }
    
    private void initQualitySettingView() {
        qualitySettingLy = findViewById(R.id.quality_setting_ly);
        qualitySettingStatusIv = (ImageView) findViewById(R.id.quality_setting_status_iv);
        qualitySettingStatusTv = (TextView) findViewById(R.id.quality_setting_status_text);
        qualitySettingStatusIv.setOnClickListener(this);
        //如果是曝光进入，隐藏画质设置图标，显示是否截取文字
        if(isFromSharingExposureActivity){
            qualitySettingStatusIv.setVisibility(View.GONE);
            this.qualitySettingStatusTv.setTextColor(getResources().getColor(R.color.gray_80));
            this.qualitySettingStatusTv.setText(MessageFormat.format(
                    getResources().getString(R.string.share_video_report_crop_tips),MAXVIDEOTIME_EXPOSURE/1000));
            return;
        }
        // INVISIBLE rather than GONE keeps the row's space when quality setting is not offered.
        qualitySettingLy.setVisibility(isSuportQualitySetting() ? View.VISIBLE : View.INVISIBLE);

    }

    /**
     * The first call from onCreate runs while toastDialog is still null, so it only sets the icon
     * and text colour; the toast appears only after toggleQualtySetting has created the dialog.
     */
    private void updateQualitySettingView() {
        if (isKeepQuality) {
            qualitySettingStatusIv.setImageResource(R.drawable.content_icon_sel_picture);
            qualitySettingStatusTv.setTextColor(getResources().getColor(R.color.white_full));
            if (toastDialog != null) {
                toastDialog.setDlgImg(R.drawable.content_icon_sel_picture);
                toastDialog.setDlgText(getString(R.string.share_video_filtered_onpen_quality_text));
                toastDialog.show(SHOW_INFO_TIME);
            }
        } else {
            qualitySettingStatusIv.setImageResource(R.drawable.content_icon_nor_picture);
            qualitySettingStatusTv.setTextColor(getResources().getColor(R.color.gray_80));
            if (toastDialog != null) {
                toastDialog.setDlgImg(R.drawable.content_icon_nor_picture_show);
                toastDialog.setDlgText(getString(R.string.share_video_filtered_close_quality_text));
                toastDialog.show(SHOW_INFO_TIME);
            }
        }
    }

    /**
     * Creates the dialog lazily so that the first visible toast follows a user toggle.
     */
    private void toggleQualtySetting() {
        if (toastDialog == null) {
            toastDialog = new InfoToastDialog(this);
        }
        isKeepQuality = !isKeepQuality;
        updateQualitySettingView();
    }
    
    /**
     * Stops thumbnail generation for other screens, deletes leftover cuts in the crop directory of
     * srcVideoPath, and binds the next button and tip text that later init steps use.
     */
    private void initP() {
        actionBar = getSupportActionBar();
        // 这个界面不要更新缩略图
        videoMgr = AppLib.getInstance().videoMgr;
        if (AppLib.getInstance().localResMgr.thumbUtil != null) {
            AppLib.getInstance().localResMgr.thumbUtil.stop();
        }
        //从临时视频目录中删除所有剪切过的视频
        videoMgr.deleteVideoAllTempFile(VideoOperateService.getDefualtCropDir(srcVideoPath));
        
        pulishBt = findViewById(R.id.share_video_next);
        pulishBt.setOnClickListener(this);
        tipTv = (TextView) findViewById(R.id.share_video_crop_tips_text);
    }
    
    private void initSeekbarLayout() {
        cropSeekBar = (VideoCropSeekBar) findViewById(R.id.videoCropSeekBar);
        cropSeekBar.setSeekListener(new VideoCropSeekBar.OnSeekListener() {
            // True except while a finger is dragging; frames from finished extraction tasks are
            // shown only during a drag.
            boolean isUserOperateStop = true;
            @Override
            public void onStartTrackingSeek(VideoCropSeekBar seekBar) {
                isUserOperateStop = false;
            }

            @Override
            public void onStopTrackingSeek(VideoCropSeekBar seekBar, long leftTime, long rightTime) {
                isUserOperateStop = true;
                if (runTask != null) {
                    VLog.v(TAG , "cancle runTask");
                    // A cancelled AsyncTask does not reach onPostExecute, so the next button is
                    // re-enabled here instead.
                    runTask.cancel(true);
                    pulishBt.setEnabled(true);
                }
                // Kept so that playback can restart at the left handle after the video has played
                // to its end; see the listener's onPlay.
                startSeekTime = leftTime;
                setLeftSeekTime(leftTime);
                setRightSeekTime(rightTime);
                try {
                    VideoOperateMgr.getInstance().seekPlay(videoView, getOptFile(), leftSeekTime,rightSeekTime);
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
                // The real-time frame is hidden once playback of the chosen range takes over the
                // view.
                setRealVideoFrame(null);
            }

            @Override
            public void onSeekTimeChanged(VideoCropSeekBar seekBar, final long leftTime, final long rightTime, boolean byUser) {
                // Playback is stopped during a drag to free the decoder for frame extraction.
                if (!isUserOperateStop) {
                    //seekbar 拖动时释放解码器
                    VideoOperateMgr.getInstance().forceStopVideoPlay(videoView,true);
                }
                // Each range change builds a new task, which extracts one frame at the handle that
                // moved.
                task = new AsyncTask<Object, Boolean, Object>() {
                    private String tempVideoCoverPath;

                    @Override
                    protected void onPreExecute() {
                        pulishBt.setEnabled(false);
                    }

                    @Override
                    protected Object doInBackground(Object... params) {
                        // With the mc library the frame comes back as a Bitmap; otherwise it is
                        // written to tempVideoCoverPath and an Integer state is returned.
                        if (VideoOperateService.isSuportMcLib(getOptFile())) {
                            // leftSeekTime is the value from the last finished task, so a
                            // different leftTime means the left handle moved; for example, with
                            // stored left 2000 and a callback of 3000..10000 the frame is at 3000,
                            // and with left still 2000 and right 12000 it is at 12000.
                            long time = (leftSeekTime != leftTime) ? leftTime : rightTime;
                            return VideoOperateService.extractImgFromVideo(getOptFile(), time);
                        }
                        tempVideoCoverPath = VideoOperateService.getDefualtCoverfile2(getOptFile());
                        long time = (leftSeekTime != leftTime) ? leftTime : rightTime;
                        return VideoOperateService.extractImgFromVideo(getOptFile(), tempVideoCoverPath, videoLp.width, videoLp.height, time);
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        // Results that arrive after the drag has ended are dropped, so a late
                        // frame does not cover the video that onStopTrackingSeek started.
                        if (!isUserOperateStop) {
                            if (result != null) {
                                if (result instanceof Integer) {
                                    int state = (Integer) result;
                                    // State 0 means the frame file was written; it is decoded at
                                    // the video frame size.
                                    if (state == 0) {
                                        setRealVideoFrame(ImgUtils.getImageThumbnail(tempVideoCoverPath, videoLp.width, videoLp.height));
                                    }
                                }
                                if (result instanceof Bitmap) {
                                    setRealVideoFrame((Bitmap) result);
                                }
                            }
                        }
                        setLeftSeekTime(leftTime);
                        setRightSeekTime(rightTime);
                        pulishBt.setEnabled(true);

                        // When a task finishes, every queued task except the newest is dropped and
                        // that one runs, so the last seek position is always extracted.
                        if (taskQuene.size() > 0) { // 执行队列中最后加入的任务
                            while (taskQuene.size() > 1) {
                                taskQuene.remove();
                            }

                            runTask = taskQuene.poll();
                            SystemUtils.asyncTaskExec(runTask);
                        }
                    }

                };
                // 将任务全部加入到队列中，可以确保发给mc的最后的seek值一定会被解析
                taskQuene.offer(task);
                // 只有队列不为空，才执行队列中任务
                if (taskQuene.size() > 0) {
                    // 当前没有任务在执行
                    if (runTask == null || runTask.getStatus() != AsyncTask.Status.RUNNING) {
                        // If nothing is running, the same trimming runs at once; otherwise the new
                        // task waits for the running task's onPostExecute. For example, if changes
                        // B and C arrive while A runs, the queue is [B, C], and when A finishes B
                        // is removed and C runs.
                        while (taskQuene.size() > 1) {
                            taskQuene.remove();
                        }

                        runTask = taskQuene.poll();
                        SystemUtils.asyncTaskExec(runTask);
                    }
                }
            }

            @Override
            public void onSeekProgessChanged(VideoCropSeekBar seekBar, int progress, int max, boolean byUser) {

            }
        });
    }
    
    /**
     * A null bitmap hides the frame overlay; otherwise it shows the bitmap over the video.
     */
    private void setRealVideoFrame(Bitmap bitmap) {
        if (bitmap == null) {
            realFrameImg.setVisibility(View.GONE);
            return;
        }
        realFrameImg.setVisibility(View.VISIBLE);
        realFrameImg.setImageBitmap(bitmap);
    }
    
    private void initVideoLayout() {
        videoLy = (FrameLayout) findViewById(R.id.shareVideoLy);
        videoLp = videoLy.getLayoutParams();
        DisplayMetrics dm = DisplayUtils.getDisplaySize(this);
        // The width is the shorter screen side and the height is 16:9 of it; for example,
        // 1080x2340 gives 1080 by 607, because 1080 * 9 / 16 is truncated.
        videoLp.width = (dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels);
        videoLp.height = videoLp.width * 9 / 16;
        videoLy.setLayoutParams(videoLp);
        
        realFrameImg = (ImageView) findViewById(R.id.real_video_frame_img);

        videoView = (VVideoView) findViewById(R.id.share_video_crop_view);
        videoView.setCoverImage(R.drawable.background_share_video);
        VideoOperateMgr.getInstance().registerVideoView(ShareVideoCropActivity.this, videoView);
        VideoOperateMgr.getInstance().reInitVideoView(videoView,"file://" + getOptFile(),cvideoQuality, false, cvideoDuration,videoCoverPath,null,videoLp.width, videoLp.height);
        videoView.setSupportPause(true);
        videoView.setSupportFullPlay(false);
        videoView.setSurfaceViewEnable(true);
        videoView.setIsSupportSeekBar(false);
        videoView.setSupportSport(false);
        videoView.setSupportShowOsd(false);
        // Starts and stops the progress polling with playback, and tracks whether playback reached
        // its end.
        VideoOperateMgr.getInstance().registerVideoOperateListener(this, new OnVideoOperateListener() {
            @Override
            public void onPlay(Activity activity, VVideoView vVideoView, String videoUrl,boolean isSeek) {
                uiHandler.removeMessages(CMD_UPDATE_LOCAL_PROGRESS);
                uiHandler.sendEmptyMessage(CMD_UPDATE_LOCAL_PROGRESS);
                // A seek-play that follows a finished playback restarts at the last released left
                // handle.
                if (isSeek && isPlayEnd && startSeekTime != -1){
                    VideoOperateMgr.getInstance().getMediaPlayer().seekTo(startSeekTime);
                }
                isPlayEnd = false;
            }

            @Override
            public void onStop(Activity activity, VVideoView vVideoView, String videoUrl) {
                uiHandler.removeMessages(CMD_UPDATE_LOCAL_PROGRESS);
                // Passes the largest int as the progress when playback stops, then marks the end
                // so that the next seek-play restarts at startSeekTime.
                cropSeekBar.setProgress(Integer.MAX_VALUE);
                isPlayEnd = true;
            }

            @Override
            public void onPause(Activity activity, VVideoView vVideoView, String videoUrl) {
                uiHandler.removeMessages(CMD_UPDATE_LOCAL_PROGRESS);
            }
            
            @Override
            public void onIntoFullPlay(Activity activity, VVideoView vVideoView,String videoUrl) {
            }
        });
       
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 使用原生UI,菜单首先交由activity处理
        boolean result = super.onCreateOptionsMenu(menu);
        return result;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // The up button closes the screen; other items go to the base class.
            finish();
            break;

        default:
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public void updateActionBarMenu() {
        super.updateActionBarMenu();
        TextView textView;

        // Only the custom view is shown, replacing the title and home icon.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        customView = getLayoutInflater().inflate(R.layout.share_video_custom_layout, null);
        textView = (TextView) customView.findViewById(R.id.share_video_back_tv);
        textView.setText(R.string.comm_btn_back);
        // title
        textView = (TextView) customView.findViewById(R.id.edit_title);
        textView.setText(R.string.player_title_crop);
        ActionBar.LayoutParams lay = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        lay.gravity = Gravity.CENTER_HORIZONTAL;
        actionBar.setCustomView(customView, lay);
        // Zeroes the toolbar padding and content insets so the custom view can span the full
        // width.
        ViewParent parent = customView.getParent();
        if(parent instanceof Toolbar){
            Toolbar  toolar = (Toolbar)parent;
            toolar.setPadding(0, 0, 0, 0);
            toolar.setContentInsetsAbsolute(0, 0);
        }
        findViewById(R.id.share_video_back_ly).setOnClickListener(this);
        // The save entry of the shared layout is not used on this screen and is hidden.
        findViewById(R.id.share_video_save_ly).setVisibility(View.INVISIBLE);
    }

    /**
     * Reads the flags, then, only when both the path and duration arrays have an element, sets the
     * source, duration, resolution, quality level and full range; savedInstanceState is not used.
     */
    private void handleBundle(Bundle savedInstanceState) {

        String[] uriList = null;
        long[] durationList = null;
        String[] relutionList = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            uriList = extras.getStringArray(ALL_RES_LIST_KEY);
            // The arrays come from the same intent extras as uriList, read through the Intent
            // getters.
            durationList = getIntent().getLongArrayExtra(ALL_RES_DURATIN_KEY);
            relutionList = getIntent().getStringArrayExtra(ALL_RES_RELUTION_KEY);
            isFromSharingExposureActivity = extras.getBoolean(IS_FROM_SHARINGEXPOSURESELECTaCTIVITY,false);
            isFromPlayback = extras.getBoolean(IS_FROM_PLAYBACK, false);
            isShareVideo = extras.getBoolean("extra_video_share", false);
        }
        if(uriList != null && uriList.length > 0 && durationList != null && durationList.length > 0) {
            this.srcVideoPath = uriList[0];
            cvideoDuration = durationList[0];
            // An empty or missing resolution array falls back to reading the file, with
            // "1920x1080" as that call's default.
            resolution = relutionList != null && relutionList.length > 0 ? relutionList[0] : VideoOperateService.getVideoResolution(srcVideoPath, "1920x1080");
            VLog.v(TAG, "resolution=" + resolution + ",cvideoDuration=" + cvideoDuration);
            cvideoQuality = VideoOperateService.getVideoQualityByRelution(resolution);
            
            resetLeftAndRightSeekTime();
            if(isFromSharingExposureActivity){
                //如果是曝光界面过来的，保持是原画质
                isKeepQuality = true;
            }
        }
        
    }
    
    public void setLeftSeekTime(long leftSeekTime) {
        this.leftSeekTime = leftSeekTime;
    }

    public void setRightSeekTime(long rightSeekTime) {
        this.rightSeekTime = rightSeekTime;
    }

    @Override
    public boolean msgArrival(int what, Object obj) {

        return false;
    }

    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Captured here because the thumbnail callbacks read the flag later, possibly off the UI
        // thread.
        isFinishing = isFinishing();
        VideoOperateMgr.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoOperateMgr.getInstance().onResume(this);
    }

    @Override
    public void onClick(View v) {
        // 返回按钮
        if (v.getId() == R.id.share_video_back_ly) {
            finish();
        } else if(v.getId() == R.id.share_video_next) {
            VLog.v(TAG, "share_video_next onclick");
            //如果视频是异常的，就不让用户选择截取范围
            if(isUnusualVideo){
                //判断是视频不可用
                VToast.makeLong(R.string.video_unusual_text);
                return;
            }
            // A range that is not the whole video is cut; for example, 5000..35000 of a 60000 ms
            // video gives 30000, which differs from 60000, so doCropVideo runs.
            if(rightSeekTime - leftSeekTime != cvideoDuration) {
                doCropVideo(leftSeekTime, rightSeekTime, cvideoDuration);
            } else {
                // A full-range selection is forwarded only if the whole video already fits the
                // limits; otherwise isNeedCrop shows a tip and nothing else happens.
                if (!isNeedCrop()) {
                    doNextOpt();
                }
            }
        } else if (v.getId() == R.id.quality_setting_status_iv) {
            toggleQualtySetting();
        }
           
    }

    /**
     * Allows lengths from MINVIDEOTIME up to the maximum for the entry mode, and shows a tip for
     * the first rule broken; for example, 0..95000 fails against 90999, and 0..25000 fails against
     * 20000 in exposure mode.
     */
    private boolean isCropVideoTimeValid(long start, long end) {
        long time = end - start;
        int time_max = MAXVIDEOTIME;
        if (isFromSharingExposureActivity) {
            time_max = MAXVIDEOTIME_EXPOSURE;
        }
        if (time > time_max) {//视频太长，本不该出现这种情况的
            String tips = "";
            if (isFromSharingExposureActivity) {
                tips = MessageFormat.format(getString(R.string.share_video_report_crop_tips), time_max / 1000);
            } else {
                // The normal-mode tip hard-codes 90 seconds rather than deriving it from time_max.
                tips = MessageFormat.format(getString(R.string.report_video_time_too_long), 90);
            }
            showTipTextView(true,tips);
            return false;
        }
        if (time < MINVIDEOTIME) {//视频太短
            showTipTextView(true,MessageFormat.format(getString(R.string.share_video_time_too_short2),MINVIDEOTIME / 1000));
            return false;
        }
        return true;
    }
    
    private void doCropVideo(final long leftSeekTime, final long rightSeekTime, final long cvideoDuration) {
        
        // An invalid range leaves the UI enabled and shows only the tip.
        if (!isCropVideoTimeValid(leftSeekTime, rightSeekTime)) {
            return;
        }
        tipTv.setVisibility(View.GONE);
        pulishBt.setEnabled(false);
        // Seeking and the next button stay locked, and the seek bar shows waiting, until
        // waiDoCropVideo's onPostExecute reverses these.
        cropSeekBar.setSeekEnable(false);
        cropSeekBar.setWaiting(true);
        VideoOperateMgr.getInstance().forceStopVideoPlay(videoView,false);
        // The cut starts only after videoMgr stops its current work; it continues on both onFinish
        // and onError.
        videoMgr.stop(new VideoOperateListener() {

            @Override
            public void onError(String srcFile) {
                waiDoCropVideo(leftSeekTime, rightSeekTime, cvideoDuration);
            }

            @Override
            public boolean interrupt() {
                return false;
            }

            @Override
            public void onInterrupt(String url) {

            }

            @Override
            public void onEncodeEx(String srcFile, String dstFile, String message) {

            }

            @Override
            public void onFinish(String srcFile) {
                waiDoCropVideo(leftSeekTime, rightSeekTime, cvideoDuration);
            }

            @Override
            public void onProgressChanged(String src, int progress, Object uData) {

            }

            @Override
            public void onProgressChagnedDetail(String src, int rate, long cursize, long alldur, Object uData) {

            }

            @Override
            public void onStart(String url) {

            }

        });
    }

    /**
     * Cuts the range from getOptFile into a new file in the background, then makes that file the
     * working file and clicks the next button again.
     */
    private void waiDoCropVideo(final long leftSeekTime, final long rightSeekTime, final long totalTime) {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Boolean, Integer>() {
            String targetFile = "";
            
            @Override
            protected Integer doInBackground(Object... params) {
                targetFile = VideoOperateService.getCropVideoTargetName(getOptFile(), leftSeekTime, rightSeekTime);
                // State 0 means the cut succeeded; any other value skips the cover and sport steps
                // and reaches the failure toast.
                int state = VideoOperateService.splitVideo(leftSeekTime, rightSeekTime, totalTime, getOptFile(), targetFile,true);
                if (state == 0) {
                    videoCoverPath = VideoOperateService.getDefualtCoverfile(targetFile);
                    // state is overwritten with the cover extraction result, so a failed cover
                    // also counts as a failed crop.
                    state = VideoOperateService.extractImgFromVideo(targetFile, videoCoverPath,videoLp.width, videoLp.height,0);
                    VVideo video = new VVideo(FileUtils.getFileName(targetFile), FileUtils.getFileUrlNoName(targetFile)+"/");
                    // The new clip's duration is the selected length in milliseconds, for example
                    // 35000 - 5000 = 30000.
                    video.duration = rightSeekTime - leftSeekTime;
                    // Sport data is carried over to the clip only outside the exposure flow and
                    // only when the source has local sport data.
                    if(!isFromSharingExposureActivity && SportHandHelper.isHasLoclSportData(srcVideoPath) >= 0){
                        SportHandlerMgr.AnalysisCropVideo(srcVideoPath, targetFile,video);
                    }
                }
                return state;
            }

            @Override
            protected void onPostExecute(Integer state) {
                VLog.v(TAG, "VedioCrop end: newPath:" + targetFile);
                pulishBt.setEnabled(true);
                cropSeekBar.setWaiting(false);
                cropSeekBar.setSeekEnable(true);
                if (state == 0) {
                    isTempFile = true;
                    tempVideoPath = targetFile;
                    // After this, rightSeekTime - leftSeekTime equals cvideoDuration, so the click
                    // below takes the no-cut path; for example, 35000 - 5000 = 30000 =
                    // cvideoDuration, isNeedCrop passes, and doNextOpt runs.
                    cvideoDuration = rightSeekTime - leftSeekTime;
                    VideoOperateMgr.getInstance().reInitVideoView(videoView, "file://" + tempVideoPath,cvideoQuality, false,
                            cvideoDuration,videoCoverPath,null,videoLp.width, videoLp.height);
                   // pulishBt was re-enabled just above, so doNextOpt's isEnabled check lets this
                   // programmatic click through.
                   pulishBt.performClick();
                } else {
                    // 裁剪失败
                    VToast.makeLong(R.string.share_video_opt_faild);
                }
            }
        });
    }
    
    /**
     * Locks the next button and seeking, asks videoMgr to stop, and then loads the cover and
     * thumbnails unless the user has left; interrupt reports isUserExit.
     */
    private void waitOprStop() {
        pulishBt.setEnabled(false);
        cropSeekBar.setSeekEnable(false);
        
        videoMgr.stop(new VideoOperateListener() {
            @Override
            public void onError(String srcFile) {
                if (!isUserExit) {
                    updateVideoCover(srcVideoPath);
                }
            }

            @Override
            public void onProgressChanged(String arg0, int progress, Object data) {

            }

            @Override
            public void onProgressChagnedDetail(String src, int rate, long cursize, long allsize, Object uData) {

            }

            @Override
            public void onFinish(String url) {
                if (!isUserExit) {
                    updateVideoCover(srcVideoPath);
                }
            }

            @Override
            public boolean interrupt() {
                return isUserExit;
            }

            @Override
            public void onStart(String url) {

            }

            @Override
            public void onInterrupt(String url) {

            }

            @Override
            public void onEncodeEx(String srcFile, String dstFile, String message) {

            }

        });
    }
    
    /**
     * Extracts a cover frame at time 0, reloads the video view with it, and starts thumbnail
     * loading; -5 marks a user exit and skips both.
     */
    private void updateVideoCover(final String videoUrl) {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Boolean, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                if (isUserExit) {
                    return -5;
                }

                videoCoverPath = VideoOperateService.getDefualtCoverfile(videoUrl);
                return VideoOperateService.extractImgFromVideo(videoUrl, videoCoverPath, videoLp.width, videoLp.height, 0);
            }

            @Override
            protected void onPostExecute(Integer state) {
                pulishBt.setEnabled(true);
                // Duration and path are handed to the seek bar even when cover extraction fails.
                cropSeekBar.updateVideoInfo(videoUrl,cvideoDuration);
                if (state == 0) {
                    // Only a successful extraction (state 0) reloads the view; the thumbnail strip
                    // is still built after a failure.
                    VideoOperateMgr.getInstance().reInitVideoView(videoView, "file://" + videoUrl,cvideoQuality,false,cvideoDuration,videoCoverPath,null,videoLp.width, videoLp.height);
                }

                if (state == -5) {
                    // 退出,什么都不做
                } else {
                    updateVideothum(videoUrl);
                }
            }
        });
    }
    
    private void updateVideothum(String path) {
        // The first argument is the duration divided by 10000; for example, a 30000 ms video gives
        // 3.0f.
        videoMgr.getVideoThum(cvideoDuration/10000.0f, path, null, new VideoOperateListener() {

            public void onStart(String name) {
                // The seek bar is reset on the UI thread because this callback is posted through
                // runOnUiThread; the reset also restores the range to 0..cvideoDuration.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing) {
                            cropSeekBar.initSeekbar();
                            resetLeftAndRightSeekTime();
                            cropSeekBar.getCropThumbnailView().removeAllViews();
                        }
                    }
                });
            }

            @SuppressWarnings({ "unchecked", "rawtypes" })
            public void onProgressChanged(String name, int progress, Object data) {
                if (isFinishing)
                    return;

                if (data == null)
                    return;

                // Thumbnails may arrive as a file path, a single Bitmap, or a List of Bitmaps; any
                // other type is ignored.
                if (data instanceof String) {
                    cropSeekBar.addVedioThumb((String) data);
                } else if (data instanceof Bitmap) {
                    cropSeekBar.addVedioThumb((Bitmap) data);
                } else if (data instanceof List) {
                    VLog.v(TAG, "get bitmap list");
                    List<Bitmap> bitmaps = (List<Bitmap>) data;
                    for (Bitmap bitmap : bitmaps) {
                        cropSeekBar.addVedioThumb(bitmap);
                    }
                }
            }

            public void onFinish(String name) {

                 runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                 if (!isFinishing) {
                 cropSeekBar.setSeekEnable(true);
                 cropSeekBar.setWaiting(false);
                 }
                 //此刻报告按钮可点击
                 if(isFromSharingExposureActivity){
                     pulishBt.setEnabled(true);
                 }
                 }
                 });
            }

            public boolean interrupt() {
                return isUserExit;
            }

            public void onError(String url) {
                if (!isFinishing) {
                    cropSeekBar.setWaiting(false);
                }
                if(isFromSharingExposureActivity){
                    pulishBt.setEnabled(true);
                }
            }

            @Override
            public void onInterrupt(String url) {

            }

            @Override
            public void onEncodeEx(String srcFile, String dstFile, String message) {

            }

            @Override
            public void onProgressChagnedDetail(String url, int arg0, long arg1, long arg2, Object obj) {

            }
        });
    }
    
    private void doNextOpt() {

        // Ignores clicks while a crop, cover load or frame task has the button disabled.
        if (!pulishBt.isEnabled()) {
            return;
        }
        VideoOperateMgr.getInstance().forceStopVideoPlay(videoView,false);
        if(isFromSharingExposureActivity){
            // The exposure flow takes the attached image for srcVideoPath and drops it if its
            // download has not finished.
            attachImage = AppLib.getInstance().localResMgr.imageDao.queryByAttachVideoPath(srcVideoPath, true);
            //如果附加图片没有下载下来，就不要了
            if(attachImage != null && !attachImage.isDownFinish){
                attachImage = null;
            }
            // The resolution is read from the source file, with "1920x1080" both as the call's
            // default and as the value used when it returns null.
            String tempResolution = VideoOperateService.getVideoResolution(srcVideoPath, "1920x1080");
            if(tempResolution == null){
                tempResolution = "1920x1080";
            }
            doReportEdit(getOptFile(),tempResolution);
        }else {
            //普通分享就开始分享
                startToShareCrop();
            }
    }

    private void doReportEdit(String videoPath ,String resolution) {
    }
    
    /**
     * Opens the filter screen with the source path, cut path, current duration, cover and flags,
     * then finishes this activity.
     */
    private void startToShareCrop() {

        cropSeekBar.setWaiting(false);
        uiHandler.removeMessages(INIT_DATA_MSG);
        // Watermark support is offered only when the source has local sport data.
        isSupportWatermark = SportHandHelper.isHasLoclSportData(srcVideoPath) >= 0 ? true : false;
        Intent intent = new Intent(this, ShareVideoFilterActivity.class);
        intent.putExtra("extra_video_cover", videoCoverPath);
        intent.putExtra("share_filter_videopath", srcVideoPath);
        intent.putExtra("share_filter_crop_videopath", tempVideoPath);
        intent.putExtra("extra_video_duration", cvideoDuration);
        intent.putExtra("extra_video_resolution", resolution);
        intent.putExtra("extra_video_iskeepquality", isKeepQuality);
        intent.putExtra("extra_video_support_watermark", isSupportWatermark);
        // isTempFile tells the filter screen whether share_filter_crop_videopath holds a cut.
        intent.putExtra("extra_video_iscrop", isTempFile);
        intent.putExtra("extra_video_share", isShareVideo);
        intent.putExtra("extra_is_from_playback", isFromPlayback);
        startActivity(intent);
        finish();
    }
    
    private String getOptFile() {
        // The cut file once a crop succeeds, otherwise the source; all extraction, playback and
        // cutting go through this.
        return isTempFile ? tempVideoPath : srcVideoPath;
    }
    
    private void resetLeftAndRightSeekTime(){
        // Full range of the current file, from 0 to cvideoDuration milliseconds.
        setLeftSeekTime(0);
        setRightSeekTime(cvideoDuration);
    }
    //是否支持画质设置
    private boolean isSuportQualitySetting() {
        // The quality icon is shown only for quality levels of 4 or more.
        return cvideoQuality >= 4;
    }

    //判断是否需要截取视频
    private boolean isNeedCrop() {
        // Returns true after showing a tip when the whole current duration is above the mode's
        // maximum or below MINVIDEOTIME; for example, 120000 ms fails against 90999, and 800 ms
        // fails the 1000 minimum.
        boolean needCrop = false;
        if(cvideoDuration > (isFromSharingExposureActivity ? MAXVIDEOTIME_EXPOSURE : MAXVIDEOTIME)){
            showTipTextView(true,isFromSharingExposureActivity ? MessageFormat.format(getString(R.string.share_video_report_crop_tips),
                    MAXVIDEOTIME_EXPOSURE/1000) : MessageFormat.format(getString(R.string.report_video_time_too_long), 90));
            needCrop = true;
            return needCrop;
        }
        if(cvideoDuration < MINVIDEOTIME){
            showTipTextView(true,MessageFormat.format(getString(R.string.share_video_time_too_short2),MINVIDEOTIME / 1000));
            needCrop = true;
            return needCrop;
        }
        return needCrop;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog and clears the handler before the video view is released.
        if (toastDialog != null) {
            toastDialog.dismiss();
            toastDialog = null;
        }
        if(uiHandler != null){
            uiHandler.destroy();
        }
        if (videoView != null) {
            videoView.onDestry();
        }

    }
    
    @Override
    public void finish() {
        super.finish();
        // Stops image extraction when the screen closes by any path that calls finish, including
        // startToShareCrop.
        VideoOperateService.stopExtractImges();
    }
}
