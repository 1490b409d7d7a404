/*
 * Shows a preview of a recorded or cropped video and lets the user pick background music, mute the
 * original sound and switch a sport-data overlay on or off. It then re-encodes the video through
 * the shared video service and either saves a copy to the local library or opens the share sheet.
 * onCreate reads the intent extras, sizes the preview, fills the music and watermark lists and
 * schedules playback through uiHandler. Each onResume starts sport-data analysis, which can reveal
 * the overlay button. A save or publish tap runs doCopyAndZipShare, then mCallBack, which stops
 * any running operation and calls zipVideo; sportVideoOperateListener reports progress and the
 * result. Flags such as mute, isAddOverlay, isOnclick, isHomeOnclick and zipOutputFile are shared
 * between UI callbacks, the background encode callbacks and the home-key receiver.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.ddsport.model.WatermarkModel;
import com.bririrex.app.sdk.bz.ddsport.model.WatermarkRes;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.ddsport.service.SportsTrackService;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.video.VideoOperateListener;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.video.mc.VideoResampler;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.networkvideo.OnVideoOperateListener;
import com.bririrex.app.ui.networkvideo.VideoOperateBean;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VCacheUtil;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.statusbar.StatusBarCompat;
import com.bririrex.app.ui.widget.LinearLayoutForListView.LinearLayoutBaseAdapter;
import com.bririrex.app.ui.widget.LinearLayoutForListView.LinearLayoutForListView;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.InfoToastDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Implements IMsgObserver so the video manager can deliver msgArrival events; onCreate registers
 * it and onDestroy unregisters it.
 */
public class ShareVideoFilterActivity extends AbsActionbarActivity implements View.OnClickListener, IMsgObserver {

    public static final String TAG = "ShareVideoFilterActivity";
    /**
     * Intent extra keys that initData reads from the launching intent; a missing boolean defaults
     * to false and a missing duration to 0.
     */
    public static final String SHARE_FILTER_VIDEOPATH = "share_filter_videopath";
    public static final String SHARE_FILTER_CROP_VIDEOPATH = "share_filter_crop_videopath";
    public static final String EXTRA_VIDEO_DURATION = "extra_video_duration";
    public static final String EXTRA_VIDEO_SUPPORT_WATERMARK = "extra_video_support_watermark";
    public static final String EXTRA_VIDEO_ISKEEPQUALITY = "extra_video_iskeepquality";
    public static final String EXTRA_VIDEO_RESOLUTION = "extra_video_resolution";
    public static final String EXTRA_VIDEO_COVER = "extra_video_cover";
    public static final String EXTRA_VIDEO_ISCROP = "extra_video_iscrop";
    public static final String EXTRA_VIDEO_SHARE = "extra_video_share";
    public static final String EXTRA_VIDEO_OPEN_SPORT = "extra_video_isopen_sport";
    public static final String EXTRA_IS_FROM_PLAYBACK = "extra_is_from_playback";

    /**
     * The what codes for uiHandler.
     */
    private static final int PLAY_VIDEO = 0x1101;
    /**
     * Drives the two-pass watermark start-up in uiHandler: the first pass sets isWateringWaterInit
     * and reposts itself after 100 ms, and the second pass clears it and restarts playback.
     */
    private static final int INIT_DATA_MSG = 0x10002;
    /**
     * Polling message that repeats every REFRESH_TIME ms while a watermark is selected, to follow
     * the playback position.
     */
    private static final int CMD_UPDATE_LOCAL_PROGRESS = 0x20002;
    /**
     * Duration value handed to toastDialog.show for every info toast on this screen.
     */
    private static final int SHOW_INFO_TIME = 1;

    private VVideoView videoView;
    private Button pulishBt;
    private Button saveBt;
    private VideoOperateService videoMgr;
    /**
     * Full source video; getOptFile returns it unless isFileCrop is set, in which case
     * srcCropVideoPath is played and encoded instead.
     */
    private String srcVideoPath;
    private String srcCropVideoPath;
    private String videoResolution;
    /**
     * Duration taken from the intent (0 if absent); it is passed unchanged to the player, sport
     * analysis, zipVideo and the share sheet.
     */
    private long cvideoDuration;
    private String videoCoverPath;
    private boolean isSupportWatermark;
    private boolean isKeepQuality;
    private boolean isVidoeShare;
    /**
     * Preview size in pixels, set by initVideoLayout: the width is the short screen side and the
     * height is a 16:9 fraction of it.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Whether the encode should burn in the overlay; zipVideo receives it and it picks both the
     * output name and the saved file prefix. Watermark taps, the SR button, sport analysis and the
     * home-key receiver all write it.
     */
    private boolean isAddOverlay;
    // 判断视频滤镜
    private boolean isVideoFilter;
    private FrameLayout videoLy;
    private ViewGroup.LayoutParams videoLp;
    private ImageView muteIv;

    private boolean isFromPlayback = false;
    private RelativeLayout watemarkLayout;
    private View watermarkView;
    private View musicView;

    private View middleLine;
    private View watermarkSelectLine;
    private View musicSelectLine;
    private ImageView watermarkTabImg;
    private TextView watermarkTabTv;
    private ImageView musicTabImg;
    private TextView musicTabTv;

    private View watermarkListLayout;
    private View musicListLayout;
    LinearLayoutForListView watermarkListView;
    private LinearLayoutForListView musicListView;

    List<WatermarkModel> watermarkDatas = new ArrayList<WatermarkModel>();
    LinearLayoutBaseAdapter<WatermarkModel> watermarkAdapter;
    SportsTrackService sportsTrackMgr;
    /**
     * Index of the selected watermark; 0 means none, and the progress polling and watermark
     * refresh are skipped in that case.
     */
    private int curSeltWaterPos = 0;
    private View lastClickWaterView;

    private List<MusicInfo> musicDatas = new ArrayList<MusicInfo>();
    private LinearLayoutBaseAdapter<MusicInfo> musicAdapter;
    /**
     * Index of the selected music track; 0 means no music, which keeps mixAudioPath null.
     */
    private int curSeltMusicPos = 0;
    private String mixAudioPath;
    private View lastClickMusicView;

    // 解决设置静音失败问题
    private boolean setAudioFaild = false;
    /**
     * When the player has no current operation, the mute or audio choice cannot be applied at
     * once, so these flags stay set and onPlay applies the value once a bean exists.
     */
    private boolean setMuteFaild = false;

    private ActionBar actionBar;
    private ImageView srIconBtn;
    private SportHandlerView sportHandlerView;
    private SportHandlerView sportHandlerViewWater;
    private SportHandlerMgr sportHandlerMgr;
    /**
     * Set false by onPlay and true by onStop and onPause.
     */
    boolean isVideoPlayEnd = false;
    /**
     * Current mute state of the original audio; it is flipped only through toggleMute or forced by
     * initZipData, and zipVideo receives it.
     */
    private boolean mute;
    /**
     * Records whether the last mute change came from the mute button, so choosing no music only
     * unmutes what the music selection muted.
     */
    private boolean isMuteByUser;
    private boolean isUserExit;

    /**
     * Polling interval in ms for CMD_UPDATE_LOCAL_PROGRESS.
     */
    private long REFRESH_TIME = 50l;
    private WaitingDialog progressDlg = null;// 动画
    /**
     * Number of watermark updates per second: the index is the play time divided by
     * 1000/refreshCount. With 1, 2500 ms maps to index 2. It must stay between 1 and 1000 or the
     * divisor becomes zero.
     */
    private int refreshCount = 1;
    /**
     * Target file of the current encode; initZipData sets it, and onFinish may rename it before it
     * is shared.
     */
    private String zipOutputFile;
    private boolean isWateringWaterInit;
    /**
     * Whether the sport-data view is shown; updateSrBtn toggles it and initNewWaterView can set it
     * from the analysis result.
     */
    private boolean isSROpen = false;
    /**
     * Set by homeReceiver and cleared in onResume; while it is set the encode listener drops
     * progress and result handling.
     */
    private boolean isHomeOnclick;
    /**
     * False until the window first gains focus, so save and publish taps are ignored before then.
     */
    private boolean isOnClickAble;
    /**
     * Guards against a second save or publish while one runs; it is cleared by the encode result
     * callbacks and onResume.
     */
    private boolean isOnclick = false;
    /**
     * Set by onEncodeEx when the encoder reports a non-empty tag; it changes both the H265
     * renaming in onFinish and the "_H" suffix of the saved name.
     */
    private boolean isEncodeEX;
    /**
     * Tells the shared finish path whether the tap was save (true) or publish (false).
     */
    private boolean isSaveVideo;
    private boolean isFileCrop;
    /**
     * Becomes true after a successful save; together with the snapshots below it lets an unchanged
     * second save skip re-encoding.
     */
    private boolean isZipVideoOk = false;
    private boolean isSelectMusicTab;
    private InfoToastDialog toastDialog;

    // 记录修改记录
    private boolean srState = true;
    /**
     * Snapshots of isSROpen, mute and curSeltMusicPos taken when a save finishes, compared in
     * onClick to decide whether to encode again.
     */
    private boolean voiceState = true;
    private int musicState = 0;
    private long lastZipPos;
    /**
     * Long and short screen sides, kept for landscape sizing.
     */
    private int videoLanWidth;
    private int videoLanHeight;

    /**
     * Builds one music row per position from MusicInfo: the background image comes from imageId
     * and the label from name.
     */
    private static class MusicAdapter extends LinearLayoutBaseAdapter<MusicInfo> {

        public MusicAdapter(Context context, List<MusicInfo> datas) {
            super(context, datas);
        }

        @Override
        public View getView(int position) {
            View view = getLayoutInflater().inflate(R.layout.item_music_layout, null);
            ImageView img = (ImageView) view.findViewById(R.id.img_music_item);
            TextView name = (TextView) view.findViewById(R.id.txt_music_item);
            MusicInfo music = getItem(position);
            img.setBackgroundResource(music.imageId);
            name.setText(music.name);
            return view;
        }
    }

    /**
     * One music choice; path is a file name that doMusicListItemClick appends to the music cache
     * directory.
     */
    static class MusicInfo {
        public MusicInfo(String name, int ImageId, String path) {
            this.imageId = ImageId;
            this.name = name;
            this.path = path;
        }

        private int imageId;
        private String name;
        private String path;// 路径
    }

    /**
     * Builds a watermark thumbnail row. Position 0 always shows the "none" image whatever model
     * sits there; other positions decode the model's icon file and stay blank if the path is null
     * or decoding fails.
     */
    static class WatermarkAdapter extends LinearLayoutBaseAdapter<WatermarkModel> {
        public WatermarkAdapter(Context context, List<WatermarkModel> datas) {
            super(context, datas);
        }

        @Override
        public View getView(int position) {
            View view = getLayoutInflater().inflate(R.layout.item_watermark_template_layout, null);
            ImageView img = (ImageView) view.findViewById(R.id.img_watermark_item);
            WatermarkModel watermark = getItem(position);
            if (position == 0) {
                img.setImageResource(R.drawable.share_video_filter_water_none);
            }
            else {
                Bitmap bmp = null;
                if (watermark.getFilePath(watermark.iconName) != null) {
                    bmp = BitmapFactory.decodeFile(watermark.getFilePath(watermark.iconName));
                }
                if (bmp != null) {
                    img.setImageBitmap(bmp);
                }
            }
            return view;
        }
    }

    /**
     * Handler for the screen's delayed messages; it is created from WeakHandler with this
     * activity, and onDestroy destroys it.
     */
    private WeakHandler<ShareVideoFilterActivity> uiHandler = new WeakHandler<ShareVideoFilterActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PLAY_VIDEO:
                    // Plays the chosen file from position 0, with -1 passed as the end argument.
                    VideoOperateMgr.getInstance().seekPlay(videoView, getOptFile(), 0, -1);
                    break;
                // Two-pass cycle started by a watermark tap. Tap at 0 ms: at 100 ms the flag is
                // false, so it runs initWaterMark, sets the flag and reposts; at 200 ms the flag
                // is true, so it clears it, resets the index, empties the overlay layout and
                // restarts playback. Taps in between are ignored.
                case INIT_DATA_MSG:
                    if (!isWateringWaterInit) {
                        initWaterMark();
                    }
                    if (!isWateringWaterInit) {
                        isWateringWaterInit = true;
                        uiHandler.sendEmptyMessageDelayed(INIT_DATA_MSG, 100);
                    }
                    else {
                        isWateringWaterInit = false;
                        uiHandler.removeMessages(INIT_DATA_MSG);
                        curGpsRmcInfoIndex = 0;
                        watemarkLayout.removeAllViews();
                        VideoOperateMgr.getInstance().seekPlay(videoView, getOptFile(), 0, -1);
                    }
                    break;
                case CMD_UPDATE_LOCAL_PROGRESS:
                    // The player may not exist yet, so keep polling until it does.
                    if (VideoOperateMgr.getInstance().getMediaPlayer() == null) {
                        uiHandler.sendEmptyMessageDelayed(CMD_UPDATE_LOCAL_PROGRESS, REFRESH_TIME);
                    }
                    else {
                        long curPlayProgress = VideoOperateMgr.getInstance().getMediaPlayer().getCurTime();
                        VLog.v(TAG, "curPlayProgress:" + curPlayProgress);
                        // Converts play time to an update index, for example 3400 ms / (1000 / 1)
                        // = 3, so updateWatermark runs at most once per new second.
                        int curIndex = (int) (curPlayProgress / (1000 / refreshCount));
                        if (curIndex > curGpsRmcInfoIndex) {
                            curGpsRmcInfoIndex = curIndex;
                            VLog.v(TAG, "curPlayProgress:" + curGpsRmcInfoIndex + " " + refreshCount);
                            updateWatermark();
                        }
                        uiHandler.sendEmptyMessageDelayed(CMD_UPDATE_LOCAL_PROGRESS, REFRESH_TIME);
                    }
                    break;
            }
        }
    };

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // initView must run before initData because initData sets visibility on the buttons and
        // tabs that initView looks up; initData must come before initVideoLayout, which needs the
        // resolution, duration and quality flag.
        setContentView(R.layout.share_video_filter_activity);
        //设置状态栏的颜色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.color_black_1a1c1e));
        initView();
        initData();
        initVideoLayout();
        initWatermarkListView();
        initMusicListView();
        updateActionBarMenu();
        // Lets another screen close this one by posting EDITE_VIDEO_FINISH; onDestroy removes the
        // registration.
        AppLib.getInstance().videoMgr.register(GlobalMsgID.EDITE_VIDEO_FINISH, this);
        // ACTION_CLOSE_SYSTEM_DIALOGS is used to detect the home key; the receiver is unregistered
        // in onDestroy.
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeReceiver, homeFilter);
        videoView.coverImg.setVisibility(View.GONE);
        // Starts playback 200 ms after layout.
        uiHandler.sendEmptyMessageDelayed(PLAY_VIDEO, 200);
    }

    @Override
    public void updateActionBarMenu() {
        super.updateActionBarMenu();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View customActionbar = getLayoutInflater().inflate(R.layout.share_video_custom_layout, null);
        ((TextView) customActionbar.findViewById(R.id.share_video_back_tv)).setText(R.string.album_fragment_select_file_back);
        ((TextView) customActionbar.findViewById(R.id.edit_title)).setText(R.string.share_video_cut);
        ((ImageView) customActionbar.findViewById(R.id.share_video_back_iv)).setImageResource(R.drawable.web_browser_exit_btn_nor);
        ((TextView) customActionbar.findViewById(R.id.share_video_save_text)).setText(R.string.share_travels_cover_title);

        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        actionBar.setCustomView(customActionbar, layoutParams);

        // Removes the toolbar padding and content insets so the custom view can span the full
        // width.
        ViewParent parent = customActionbar.getParent();
        if (parent instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) parent;
            toolbar.setPadding(0, 0, 0, 0);
            toolbar.setContentInsetsAbsolute(0, 0);
        }
        findViewById(R.id.share_video_back_ly).setOnClickListener(this);
        findViewById(R.id.share_video_save_ly).setOnClickListener(this);
        // The action-bar save area is used only in share mode; otherwise it stays INVISIBLE and
        // the bottom save button is used.
        if (!isVidoeShare) {
            findViewById(R.id.share_video_save_ly).setVisibility(View.INVISIBLE);
        }
    }

    private void initView() {
        // Looks up every view the later init steps and click handlers use; click listeners go on
        // the publish, save, mute, tab and SR buttons.
        actionBar = getSupportActionBar();
        videoView = (VVideoView) findViewById(R.id.share_video_crop_view);
        videoView.setSupportSport(false);
        videoView.setCoverImage(R.drawable.background_share_video);
        pulishBt = (Button) findViewById(R.id.share_video_publish_bt);
        saveBt = (Button) findViewById(R.id.share_video_save_bt);
        pulishBt.setOnClickListener(this);
        saveBt.setOnClickListener(this);
        videoLy = (FrameLayout) findViewById(R.id.shareVideoLy);
        videoLp = videoView.getLayoutParams();
        muteIv = (ImageView) findViewById(R.id.share_video_mute_iv);
        muteIv.setOnClickListener(this);

        watermarkListView = (LinearLayoutForListView) findViewById(R.id.share_video_watermark_List);
        musicListView = (LinearLayoutForListView) findViewById(R.id.share_video_music_List);
        watermarkListLayout = findViewById(R.id.share_video_watermark_layout);
        musicListLayout = findViewById(R.id.share_video_music_layout);
        watermarkView = findViewById(R.id.share_video_watermark_title);
        musicView = findViewById(R.id.share_video_music_title);
        middleLine = findViewById(R.id.share_video_tilte_line);
        watermarkSelectLine = findViewById(R.id.share_video_watermark_title_select_line);
        musicSelectLine = findViewById(R.id.share_video_music_title_select_line);

        watermarkTabImg = (ImageView) findViewById(R.id.share_video_watermark_img);
        watermarkTabTv = (TextView) findViewById(R.id.share_video_watermark_text);
        musicTabImg = (ImageView) findViewById(R.id.share_video_music_img);
        musicTabTv = (TextView) findViewById(R.id.share_video_music_text);
        watemarkLayout = (RelativeLayout) findViewById(R.id.share_video_file_watermark_layout);
        watermarkView.setOnClickListener(this);
        musicView.setOnClickListener(this);

        srIconBtn = (ImageView) findViewById(R.id.share_video_sportview_iv);
        sportHandlerView = (SportHandlerView) findViewById(R.id.sport_view_lay);
        sportHandlerViewWater = (SportHandlerView) findViewById(R.id.sport_view_lay_water);
        srIconBtn.setOnClickListener(this);
    }

    /**
     * Copies the intent extras into fields and derives the visible buttons and tabs from them.
     */
    private void initData() {
        sportsTrackMgr = AppLib.getInstance().sportsTrackMgr;
        srcVideoPath = getIntent().getStringExtra(SHARE_FILTER_VIDEOPATH);
        srcCropVideoPath = getIntent().getStringExtra(SHARE_FILTER_CROP_VIDEOPATH);
        cvideoDuration = getIntent().getLongExtra(EXTRA_VIDEO_DURATION, 0);
        videoResolution = getIntent().getStringExtra(EXTRA_VIDEO_RESOLUTION);
        videoCoverPath = getIntent().getStringExtra(EXTRA_VIDEO_COVER);
        isSupportWatermark = getIntent().getBooleanExtra(EXTRA_VIDEO_SUPPORT_WATERMARK, false);
        isKeepQuality = getIntent().getBooleanExtra(EXTRA_VIDEO_ISKEEPQUALITY, false);
        isFileCrop = getIntent().getBooleanExtra(EXTRA_VIDEO_ISCROP, false);
        isVidoeShare = getIntent().getBooleanExtra(EXTRA_VIDEO_SHARE, false);

        isFromPlayback = getIntent().getBooleanExtra(EXTRA_IS_FROM_PLAYBACK, false);
        // Share mode shows only the publish button; otherwise only the save button.
        pulishBt.setVisibility(isVidoeShare ? View.VISIBLE : View.GONE);
        saveBt.setVisibility(isVidoeShare ? View.GONE : View.VISIBLE);
        videoMgr = AppLib.getInstance().videoMgr;
        initSupportWatermark();
        initOldWaterMarkView();
        updateTabView();
    }

    /**
     * Turns watermark support off below API 16 or in share mode, so the SR button can only appear
     * in other cases, and the music tab click is ignored when support is off.
     */
    private boolean initSupportWatermark() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            isSupportWatermark = false;
        }
        if (isVidoeShare) {
            isSupportWatermark = false;
        }
        return isSupportWatermark;
    }


    /**
     * Starts on the music tab and hides the watermark tab title, divider and selection line.
     */
    private void initOldWaterMarkView() {
        isSelectMusicTab = true;
        watermarkView.setVisibility(View.GONE);
        middleLine.setVisibility(View.GONE);
        watermarkSelectLine.setVisibility(View.GONE);
        SportsTrackService.ValueHodler curveValue = AppLib.getInstance().sportsTrackMgr.curveValue;
    }

    /**
     * Runs on every onResume and builds a new SportHandlerMgr around the current media player,
     * because onPause releases the previous one. The analysis callback receives a Boolean; when it
     * is true and watermarks are supported, the SR button appears and both isSROpen and
     * isAddOverlay become true. A null argument would fail on unboxing.
     */
    private void initNewWaterView() {
        if (isVidoeShare) {
            isSROpen = false;
        }
        sportHandlerMgr = new SportHandlerMgr(sportHandlerView, sportHandlerViewWater, VideoOperateMgr.getInstance().getMediaPlayer());
        sportHandlerMgr.startAnlyData(getOptFile(), null, cvideoDuration, new VCallBack() {

            @Override
            public Object callBack(Object queryArgs) {
                boolean ceShit = (Boolean) queryArgs;
                if (ceShit && isSupportWatermark) {
                    srIconBtn.setVisibility(View.VISIBLE);
                    isSROpen = true;
                    isAddOverlay = isSROpen;
                }
                VLog.v(TAG, "initNewWaterView:" + isSROpen);
                return isSROpen;
            }
        });
    }

    /**
     * Single place that picks the cropped or full file; playback, analysis, encoding and naming
     * all go through it.
     */
    private String getOptFile() {
        return isFileCrop ? srcCropVideoPath : srcVideoPath;
    }

    /**
     * Sizes the preview to the short screen side at 16:9. For a 1080x1920 screen, videoWidth is
     * 1080 and videoHeight is 1080*9/16 = 607. With keep-quality and quality code 6, the container
     * grows to 1080*10/16 = 675, and the 68 px difference goes to the overlay title area.
     */
    private void initVideoLayout() {
        int quality = VideoOperateService.getVideoQualityByRelution(videoResolution);

        DisplayMetrics metrics = DisplayUtils.getDisplaySize(this);
        videoLanWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        videoLanHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
        VLog.v(TAG, "videoLanWidth:" + videoLanWidth + " videoLanHeight:" + videoLanHeight);
        videoWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        videoHeight = videoWidth * 9 / 16;
        videoLp.width = videoWidth;
        videoLp.height = videoHeight;
        videoView.setLayoutParams(videoLp);

        boolean isHighQuality = (isKeepQuality && quality == 6);

        ViewGroup.LayoutParams layoutParams = videoLy.getLayoutParams();
        layoutParams.width = videoWidth;
        layoutParams.height = isHighQuality ? videoWidth * 10 / 16 : videoHeight;
        videoLy.setLayoutParams(layoutParams);

        sportHandlerView.setViewWidthAndHight(videoWidth, videoHeight);
        ViewGroup.LayoutParams layoutParams2 = sportHandlerViewWater.getLayoutParams();
        layoutParams2.width = layoutParams.width;
        layoutParams2.height = layoutParams.height;
        sportHandlerViewWater.setLayoutParams(layoutParams2);
        if (isHighQuality) {
            sportHandlerViewWater.setTitleLayout(layoutParams.height - videoHeight);
        }

        VideoOperateMgr.getInstance().registerVideoView(this, videoView);
        VideoOperateMgr.getInstance().reInitVideoView(videoView, "file://" + getOptFile(), quality, false,
                cvideoDuration, videoCoverPath, null, videoLp.width, videoLp.height);
        videoView.setSupportPause(true);
        videoView.setSupportFullPlay(false);
        videoView.setSurfaceViewEnable(true);
        videoView.setIsSupportSeekBar(false);
        videoView.setSupportShowOsd(false);

        // The watermark layer matches the 16:9 preview size, not the taller high-quality
        // container.
        layoutParams = watemarkLayout.getLayoutParams();
        layoutParams.width = videoWidth;
        layoutParams.height = videoHeight;
        watemarkLayout.setLayoutParams(layoutParams);

    }

    private void initWaterMark() {
        WatermarkModel watermarkModel = watermarkDatas.get(curSeltWaterPos);
    }

    /**
     * Loads the bundled template from a fixed file in the watermark cache directory; it may return
     * null, and the caller then adds nothing.
     */
    final WatermarkModel createDefModel() {
        WatermarkModel tempModel = null;
        String defaultWaterPath = StorageMgr.CACHE_PATH_WATER + "watermarkJSON.txt";
        VLog.v(TAG, "defaultWaterPath:" + defaultWaterPath);
        tempModel = sportsTrackMgr.getWatermarkModel(defaultWaterPath, true);
        return tempModel;
    }

    /**
     * The watermark list: a tap passes the item's view and index to doWatermarkItemClick. The
     * templates are loaded off the UI thread, from the in-memory resource list first, then the
     * cached list, then the bundled default model; doPost then attaches the adapter to the list
     * view.
     */
    private void initWatermarkListView() {
        // The list passes the tapped row view, which doWatermarkItemClick uses to move the
        // selection mark.
        watermarkListView.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, Object item, int index) {
                doWatermarkItemClick(view, index);
            }
        });
        new VTask<Objects, Boolean>() {
            @Override
            protected Boolean doBackground(Objects input) {
                if (sportsTrackMgr.watermarkResList != null && sportsTrackMgr.watermarkResList.size() > 0) {
                    VLog.v("ShareVideoFilterActivity", "watermarkResList size=" + sportsTrackMgr.watermarkResList.size());
                    // Sorts the manager's shared list in place on the background thread before
                    // building models.
                    Collections.sort(sportsTrackMgr.watermarkResList);
                    for (WatermarkRes watermarkRes : sportsTrackMgr.watermarkResList) {
                        // Only resources with a non-zero status become templates. A model that
                        // fails isTemplateValid is not shown: its folder is deleted and a fresh
                        // download of its path is requested.
                        if (watermarkRes.status != 0) {
                            WatermarkModel watermarkModel = sportsTrackMgr.getWatermarkModel(watermarkRes.path, false);
                            if (watermarkModel != null) {
                                if (watermarkModel.isTemplateValid()) {
                                    watermarkDatas.add(watermarkModel);
                                }
                                else {
                                    FileUtils.DeleteFolder(watermarkModel.localUrl, null);
                                    AppLib.getInstance().sportsTrackMgr.downFile(watermarkRes.path);
                                }
                            }
                        }
                    }
                    return true;
                }
                VLog.v("ShareVideoFilterActivity", "watermarkResList == null,  network fail");
                // Replaces the manager's list with the cached copy that onDestroy writes under the
                // same key.
                sportsTrackMgr.watermarkResList = VCacheUtil.cacheObject.getSerialObjList("obj_watermark_list", WatermarkRes.class);
                if (sportsTrackMgr.watermarkResList != null && !sportsTrackMgr.watermarkResList.isEmpty()) {
                    VLog.v("ShareVideoFilterActivity", "watermarkResList size=" + sportsTrackMgr.watermarkResList.size());
                    Collections.sort(sportsTrackMgr.watermarkResList);
                    for (WatermarkRes watermarkRes : sportsTrackMgr.watermarkResList) {
                        if (watermarkRes.status != 0) {
                            WatermarkModel watermarkModel = sportsTrackMgr.getWatermarkModel(watermarkRes.path, false);
                            if (watermarkModel != null) {
                                if (watermarkModel.isTemplateValid()) {
                                    watermarkDatas.add(watermarkModel);
                                }
                                else {
                                    FileUtils.DeleteFolder(watermarkModel.localUrl, null);
                                    AppLib.getInstance().sportsTrackMgr.downFile(watermarkRes.path);
                                }
                            }
                        }
                    }
                    return true;
                }
                VLog.v("ShareVideoFilterActivity", "watermarkResList == null,  local fail");
                // Reached only when both the live and the cached lists are empty or missing; it
                // returns false, but doPost still attaches the adapter.
                WatermarkModel defModel = createDefModel();
                if (defModel != null) {
                    watermarkDatas.add(defModel);
                }
                return false;
            }

            @Override
            protected void doPost(Boolean input) {
                // Results are appended to watermarkDatas, which is not cleared here, so a later
                // run from msgArrival adds to what earlier runs loaded.
                watermarkAdapter = new WatermarkAdapter(ShareVideoFilterActivity.this, watermarkDatas);
                watermarkListView.setAdapter(watermarkAdapter);
            }
        };
    }

    /**
     * Applies a watermark choice. Taps during the INIT_DATA_MSG cycle are dropped. isAddOverlay is
     * set before the same-index check, so tapping the current row still updates it. Index 0 stops
     * the progress polling and replays the plain video; any other index stops playback, shows the
     * loading view and starts the two-pass cycle.
     */
    final void doWatermarkItemClick(View v, int index) {
        if (isWateringWaterInit) {
            return;
        }
        isAddOverlay = index == 0 ? false : true;
        if (curSeltWaterPos == index) {
            return;
        }
        if (lastClickWaterView != null) {
            ((ImageView) lastClickWaterView.findViewById(R.id.img_watermark_item_select)).setImageResource(0);
        }
        if (v != null) {
            ((ImageView) v.findViewById(R.id.img_watermark_item_select)).setImageResource(R.drawable.share_video_filter_water_select);
            lastClickWaterView = v;
        }
        curSeltWaterPos = index;
        isVideoFilter = false;
        watemarkLayout.removeAllViews();
        if (curSeltWaterPos == 0) {
            uiHandler.removeMessages(CMD_UPDATE_LOCAL_PROGRESS);
            VideoOperateMgr.getInstance().seekPlay(videoView, getOptFile(), 0, -1);
        }
        else {
            VideoOperateMgr.getInstance().forceStopVideoPlay(videoView, false);
            videoView.updatePlayCacheView(true, 1);
            uiHandler.sendEmptyMessageDelayed(INIT_DATA_MSG, 100);
        }
    }

    /**
     * Last whole update index reached during playback; it is reset to 0 when playback starts, when
     * the watermark re-initialises and when the music changes, so updates begin again from the
     * start.
     */
    private int curGpsRmcInfoIndex;

    private void updateWatermark() {
    }

    /**
     * Removes any queued poll before sending, so only one polling chain runs; it does nothing
     * while no watermark is selected.
     */
    private void startUpdateWatermark() {
        if (curSeltWaterPos == 0) {
            return;
        }
        uiHandler.removeMessages(CMD_UPDATE_LOCAL_PROGRESS);
        uiHandler.sendEmptyMessage(CMD_UPDATE_LOCAL_PROGRESS);
    }

    private void stopUpdateWatermark() {
        if (curSeltWaterPos == 0) {
            return;
        }
        uiHandler.removeMessages(CMD_UPDATE_LOCAL_PROGRESS);
    }

    /**
     * Builds 8 music rows from the image ids; both string arrays need at least 8 entries or the
     * loop throws. music_names gives the label and music_paths the file name.
     */
    private void initMusicListView() {
        int[] ImageIds = new int[]{R.drawable.music_pic_0, R.drawable.music_pic_1, R.drawable.music_pic_2,
                R.drawable.music_pic_3, R.drawable.music_pic_4, R.drawable.music_pic_5, R.drawable.music_pic_6,
                R.drawable.music_pic_7};
        String[] names_ZH = getResources().getStringArray(R.array.music_names);
        String[] names_EN = getResources().getStringArray(R.array.music_paths);
        for (int i = 0; i < ImageIds.length; i++) {
            musicDatas.add(new MusicInfo(names_ZH[i], ImageIds[i], names_EN[i]));
        }
        musicAdapter = new MusicAdapter(this, musicDatas);
        musicListView.setAdapter(musicAdapter);
        musicListView.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {
            @Override
            public void onItemClicked(View v, Object position, int index) {
                // When the file supports the MC library, picking a track while the sound is on
                // mutes the original audio without a toast. Picking "none" unmutes only if the
                // mute was not the user's own. Example: sound on, pick track 3 gives mute true and
                // isMuteByUser false; picking 0 then restores sound.
                if (VideoOperateService.isSuportMcLib(getOptFile())) {
                    if (index > 0 && !mute) {
                        toggleMute(false);
                    }
                    if (index == 0 && mute && !isMuteByUser) {
                        toggleMute(false);
                    }
                }
                doMusicListItemClick(v, index);
            }
        });
        // Player events drive the watermark polling: play starts it, and stop or pause ends it.
        VideoOperateMgr.getInstance().registerVideoOperateListener(this, new OnVideoOperateListener() {
            @Override
            public void onStop(Activity context, VVideoView videoView, String url) {
                isVideoPlayEnd = true;
                stopUpdateWatermark();
            }

            @Override
            public void onPlay(Activity context, VVideoView videoView, String url, boolean isScale) {
                isVideoPlayEnd = false;
                curGpsRmcInfoIndex = 0;
                VideoOperateMgr.getInstance().getUiHandler().sendEmptyMessage(4068);
                startUpdateWatermark();
                // For a scaled play the pending audio and mute retries and the sport view restore
                // are skipped.
                if (isScale) {
                    return;
                }
                // Applies a music choice that could not be set earlier because no operation
                // existed yet.
                if (setAudioFaild) {
                    VideoOperateBean curBean = VideoOperateMgr.getInstance().getCurOperate();
                    if (curBean != null) {
                        setAudioFaild = false;
                        curBean.setAudioUrl(mixAudioPath);
                    }
                }
                if (setMuteFaild) {
                    VideoOperateBean curBean = VideoOperateMgr.getInstance().getCurOperate();
                    if (curBean != null) {
                        setMuteFaild = false;
                        curBean.setMute(mute);
                    }
                }
                // Shows the sport view again after playback starts if the overlay is on but the
                // view was hidden.
                if (srIconBtn.getVisibility() == View.VISIBLE
                        && isSROpen && sportHandlerView.getVisibility() == View.GONE) {
                    sportHandlerView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPause(Activity context, VVideoView videoView, String url) {
                isVideoPlayEnd = true;
                stopUpdateWatermark();
            }

            @Override
            public void onIntoFullPlay(Activity context, VVideoView videoView, String url) {
            }

        });
    }

    /**
     * Selects a music track by index; repeating the current index does nothing. The path is the
     * music cache directory plus the item's file name, or null for index 0. A null view (as from
     * the mute button) clears the old highlight without marking a new row. Playback then restarts
     * from 0 so the new audio is heard.
     */
    private void doMusicListItemClick(View v, int index) {
        if (curSeltMusicPos == index) {
            return;
        }
        curSeltMusicPos = index;
        isVideoFilter = false;
        if (curSeltMusicPos == 0) {
            mixAudioPath = null;
        }
        else {
            mixAudioPath = StorageMgr.CACHE_PATH_MUSIC + musicAdapter.getItem(index).path;
        }
        // Without a current operation the choice is kept in mixAudioPath and onPlay applies it.
        VideoOperateBean curBean = VideoOperateMgr.getInstance().getCurOperate();
        if (curBean != null) {
            setAudioFaild = false;
            curBean.setAudioUrl(mixAudioPath);
        }
        else {
            setAudioFaild = true;
            VLog.i(TAG, "set audiopath faild:" + mixAudioPath);
        }
        if (lastClickMusicView != null) {
            ((TextView) lastClickMusicView.findViewById(R.id.txt_music_item)).setTextColor(getResources().getColor(R.color.gray_80));
            ((ImageView) lastClickMusicView.findViewById(R.id.img_music_item)).setImageBitmap(null);
        }
        if (v != null) {
            ((TextView) v.findViewById(R.id.txt_music_item)).setTextColor(getResources().getColor(R.color.white_full));
            ((ImageView) v.findViewById(R.id.img_music_item)).setImageResource(R.drawable.music_pic_pre);
            lastClickMusicView = v;
        }
        // With a watermark selected, restarts its updates from the first second to match the
        // restarted playback.
        if (curSeltWaterPos != 0) {
            curGpsRmcInfoIndex = 0;
            updateWatermark();
        }
        VideoOperateMgr.getInstance().seekPlay(videoView, getOptFile(), 0, -1);
    }

    /**
     * Styles the two tabs and shows only the list that belongs to the selected tab.
     */
    private void updateTabView() {
        if (isSelectMusicTab) {
            musicTabTv.setTextColor(getResources().getColor(R.color.white));
            musicTabImg.setImageResource(R.drawable.share_video_filter_music_pre);
            watermarkTabTv.setTextColor(getResources().getColor(R.color.black));
            watermarkTabImg.setImageResource(R.drawable.share_video_filter_watermark_nor);
            watermarkSelectLine.setVisibility(View.GONE);
            musicSelectLine.setVisibility(View.VISIBLE);

            watermarkListLayout.setVisibility(View.GONE);
            musicListLayout.setVisibility(View.VISIBLE);
        }
        else {
            musicTabTv.setTextColor(getResources().getColor(R.color.black));
            musicTabImg.setImageResource(R.drawable.share_video_filter_music_nor);
            watermarkTabTv.setTextColor(getResources().getColor(R.color.white));
            watermarkTabImg.setImageResource(R.drawable.share_video_filter_watermark_pre);
            watermarkListLayout.setVisibility(View.VISIBLE);
            musicListLayout.setVisibility(View.GONE);
            watermarkSelectLine.setVisibility(View.VISIBLE);
            musicSelectLine.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_video_sportview_iv) {
            updateSrBtn(true);
        }
        else if (v.getId() == R.id.share_video_back_ly) {
            exit();
        }
        else if (v.getId() == R.id.share_video_save_ly || v.getId() == R.id.share_video_save_bt) {
            // Ignores taps before the first window focus and while an encode is in progress.
            if (!isOnClickAble || isOnclick) {
                return;
            }
            isOnclick = true;
            isSaveVideo = true;

            if (isVideoFilter && isVidoeShare) {
                VToast.makeLong(R.string.share_video_filtered_text);
                return;
            }
            // Decides whether to re-encode: always when no save has succeeded yet, otherwise only
            // if a visible control differs from its snapshot. Example: saved with mute false, then
            // the user mutes, so voiceState false differs from mute true and a new encode runs.
            // The music index is compared only while the music tab is selected.
            boolean isSrChange = false;
            if (!isZipVideoOk) {
                isSrChange = true;
            }
            else {
                if (srIconBtn.getVisibility() == View.VISIBLE) {
                    if (srState != isSROpen) {
                        isSrChange = true;
                    }
                }
                if (muteIv.getVisibility() == View.VISIBLE) {
                    if (voiceState != mute) {
                        isSrChange = true;
                    }
                }
                if (isSelectMusicTab) {
                    if (curSeltMusicPos != musicState) {
                        isSrChange = true;
                    }
                }
            }
            if (!isZipVideoOk || isSrChange) {
                doCopyAndZipShare();
            }
            else {
                // Nothing changed since the last save, so the previous output is shared again.
                startSaveAnSharePager();
            }

        }
        else if (v.getId() == R.id.share_video_mute_iv) {
            // Toggles the sound with a toast and records it as the user's choice. Turning the
            // sound back on while music is mixed in resets the music to none, so the two audio
            // sources are not combined.
            toggleMute(true);
            isMuteByUser = mute;
            if (!mute && VideoOperateService.isSuportMcLib(getOptFile())) {
                if (mixAudioPath != null) {
                    doMusicListItemClick(null, 0);
                }
            }
        }
        else if (v.getId() == R.id.share_video_watermark_title) {
            isSelectMusicTab = false;
            updateTabView();
        }
        else if (v.getId() == R.id.share_video_music_title) {
            // Switching to the music tab is allowed only when watermarks are supported.
            if (isSupportWatermark) {
                isSelectMusicTab = true;
                updateTabView();
            }
        }
        else if (v.getId() == R.id.share_video_publish_bt) {
            if (!isOnClickAble || isOnclick) {
                return;
            }
            isOnclick = true;
            isSaveVideo = false;
            // Publish skips encoding when isVideoFilter is set; any music or watermark choice
            // clears it.
            if (isVideoFilter) {
                startShareEditePager();
            }
            else {
                doCopyAndZipShare();
            }
        }
    }

    /**
     * Prepares and starts an encode: initZipData stops playback and names the output, and a
     * progress dialog opens with 60 * 10 passed to show. The encode itself starts only when
     * sportHandlerMgr exists, through joinWaterBitmap with mCallBack. The H264 flag is a static
     * field, so it stays set after this screen.
     */
    private void doCopyAndZipShare() {
        VLog.v(TAG, "doCopyAndZipShare");
        initZipData();
        progressDlg = WaitingDialog.createGeneralDialog(this, String.format(getString(R.string.share_video_compressing), ""));
        progressDlg.show(60 * 10);
        if (sportHandlerMgr != null) {
            VideoResampler.isForceEncoderH264 = true;
            sportHandlerMgr.setKeepQuality(isKeepQuality);
            sportHandlerMgr.setHasSprotData(isSROpen);
            sportHandlerMgr.joinWaterBitmap(mCallBack);
        }
    }

    /**
     * Runs on an AsyncTask: it stops image extraction and the current video operation. Whether
     * that stop finishes or fails, zipVideo starts with the same arguments, after the result
     * listener is registered for the output file. Only the finish path first forces isKeepQuality
     * to true.
     */
    private VCallBack mCallBack = new VCallBack() {
        @Override
        public Object callBack(Object queryArgs) {
            SystemUtils.asyncTaskExec(new AsyncTask<Object, Boolean, Integer>() {

                @Override
                protected Integer doInBackground(Object... params) {
                    videoMgr = AppLib.getInstance().videoMgr;
                    VideoOperateService.stopExtractImges();
                    videoMgr.stop(new VideoOperateListener() {

                        @Override
                        public void onProgressChagnedDetail(String targetFile, int progress, long totle, long ms_progress,
                                                            Object extMsg) {
                        }

                        @Override
                        public void onStart(String srcFile) {
                            VLog.v(TAG, "videoMgr.stop(new VideoOperateListener() onStart");
                        }

                        @Override
                        public void onProgressChanged(String targetFile, int progress, Object extMsg) {

                        }

                        @Override
                        public void onInterrupt(String targetFile) {

                        }

                        @Override
                        public void onFinish(String targetFile) {
                            VLog.v(TAG, "videoMgr.stop(new VideoOperateListener() onFinish");
                            videoMgr.setOperateResult(zipOutputFile, 1);
                            isKeepQuality = true;
                            VLog.v(TAG, "start to zipVideo:mute="+mute+",isKeepQuality="+isKeepQuality+",curSeltMusicPos="+curSeltMusicPos+"zipVideo="+getOptFile()+" zipOutputFile="+zipOutputFile);

                            videoMgr.registOprListener(zipOutputFile, sportVideoOperateListener);
                            videoMgr.zipVideo(getOptFile(), zipOutputFile, isKeepQuality,
                                    isAddOverlay, mute, mixAudioPath, cvideoDuration,
                                    videoResolution, sportVideoOperateListener);
                        }

                        @Override
                        public void onError(String srcFile) {
                            VLog.v(TAG, "videoMgr.stop(new VideoOperateListener() onError");
                            videoMgr.setOperateResult(zipOutputFile, 1);
                            VLog.v(TAG, "start to zipVideo:mute=" + mute + ",isKeepQuality="+isKeepQuality+",curSeltMusicPos="+curSeltMusicPos+"zipVideo=" + getOptFile() + " zipOutputFile=" + zipOutputFile);
                            videoMgr.registOprListener(zipOutputFile, sportVideoOperateListener);
                            videoMgr.zipVideo(getOptFile(), zipOutputFile, isKeepQuality,
                                    isAddOverlay, mute, mixAudioPath, cvideoDuration,
                                    videoResolution, sportVideoOperateListener);
                        }

                        @Override
                        public boolean interrupt() {
                            return false;
                        }

                        @Override
                        public void onEncodeEx(String targetFile, String sour, String tag) {
                        }
                    });
                    return 0;
                }

            });
            return null;
        }
    };

    /**
     * Receives the encode's progress and result. Each handler returns early while isHomeOnclick is
     * set, and UI work is posted to the global UI handler because these calls can arrive off the
     * main thread.
     */
    private VideoOperateListener sportVideoOperateListener = new VideoOperateListener() {

        @Override
        public void onStart(String srcFile) {
            sportHandlerMgr.setVideoMgr(videoMgr);
        }

        @Override
        public void onProgressChanged(String targetFile, int progress, Object extMsg) {
            // Clamps the shown percentage at 100, so a reported 130 displays as "100%".
            if (isHomeOnclick) {
                return;
            }
            VLog.v(TAG, "setAddOverlayBitmap progress " + progress);
            final int cur = progress;
            VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                @Override
                public void run() {
                    if (ShareVideoFilterActivity.this.progressDlg != null) {
                        progressDlg.updateText(String.format(ShareVideoFilterActivity.this.getString(R.string.share_video_compressing),
                                (cur > 100 ? 100 : cur) + "%"));
                    }
                }
            });
        }

        @Override
        public void onProgressChagnedDetail(String targetFile, int progress, long ms_progress, long totle, Object extMsg) {
            if (isHomeOnclick) {
                return;
            }
            VLog.v(TAG, "curZipProgress " + ms_progress + " progress=" + progress + " max=16843062");
            // Feeds the encode position in ms to the overlay renderer so the burned-in data
            // matches the frame being encoded.
            sportHandlerMgr.updataWaterBimap(ms_progress, totle);
            final int cur = progress;
            VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                @Override
                public void run() {
                    if (ShareVideoFilterActivity.this.progressDlg != null) {
                        progressDlg.updateText(String.format(ShareVideoFilterActivity.this.getString(R.string.share_video_compressing),
                                (cur > 100 ? 100 : cur) + "%"));
                    }
                }
            });
        }

        @Override
        public void onInterrupt(String targetFile) {
            // isOnclick is cleared before the home-key check, so the next save tap works even when
            // no toast is shown.
            isOnclick = false;
            VLog.i(TAG, "video overlay onInterrupt() isHomeOnclick:" + isHomeOnclick + " isAddOverlay:" + isAddOverlay);
            if (isHomeOnclick) {
                return;
            }
            VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                @Override
                public void run() {
                    if (ShareVideoFilterActivity.this.progressDlg != null) {
                        progressDlg.dismiss();
                    }
                    VToast.makeLong(R.string.share_video_filter_unsupport);
                }
            });
        }

        @Override
        public void onError(String srcFile) {
            isOnclick = false;
            if (isHomeOnclick) {
                return;
            }
            VLog.i(TAG, "video overlay onError() isHomeOnclick:" + isHomeOnclick);
            VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                @Override
                public void run() {
                    if (ShareVideoFilterActivity.this.progressDlg != null) {
                        progressDlg.dismiss();
                    }
                    VToast.makeLong(R.string.share_video_filter_unsupport);
                }
            });
        }

        @Override
        public void onFinish(String targetFile) {
            // Clears the tap guard, records usage counters, and for a save copies the output
            // beside the source, registers it in the local database and media scan, and copies the
            // cover as its thumbnail.
            isOnclick = false;
            if (isHomeOnclick) {
                return;
            }
            VLog.d(TAG, "------onFinish-------targetFile:" + targetFile + " isHomeOnclick:" + isHomeOnclick);
            if (mixAudioPath != null) statisticMusicOverlay();
            if (isAddOverlay) statisticWaterMarkOverlay();
            if (isSaveVideo) {
                String copySaveNames = getSaveFileFilterPath();
                File fileNew = new File(copySaveNames);
                boolean isCopyOK = FileUtils.copyFile(targetFile, copySaveNames);
                // Retries a failed copy 3 times, 200 ms apart, so there are at most 4 attempts; if
                // all fail, the rest of onFinish is skipped.
                for (int i = 0; !isCopyOK; ++i) {
                    if (i >= 3) break;
                    VThreadUtil.sleep(200);
                    isCopyOK = FileUtils.copyFile(targetFile, copySaveNames);
                }
                VLog.v(TAG, "saveName = " + copySaveNames + " isCopyOK=" + isCopyOK);
                if (!isCopyOK) return;
                VVideo vVideo = new VVideo(fileNew);
                vVideo.duration = VideoOperateService.getVideoDuration(copySaveNames);
                vVideo.isDownFinish = true;
                // Inserts the video if no row exists for its local path; otherwise it updates that
                // row.
                VVideo oldVideo = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(vVideo.localUrl);
                if (oldVideo == null) {
                    AppLib.getInstance().localResMgr.videoDao.insert(vVideo);
                }
                else AppLib.getInstance().localResMgr.videoDao.updateByLocalUrl(vVideo);
                AppLib.getInstance().localResMgr.videoDao.scanFileByPath(new String[]{vVideo.localUrl});
                vVideo.cacheImgUrl = vVideo.createThumbPath(true);
                FileUtils.copyFile(videoCoverPath, vVideo.cacheImgUrl);
                AppLib.getInstance().localResMgr.notifyMessage(GlobalMsgID.RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE, null);
            }
            // Runs 200 ms later on the UI thread and keeps the H265 marker in the output name
            // consistent with the encode. An H265 source encoded without a fallback gets the
            // marker added; a fallback encode (isEncodeEX) has it removed. If the rename fails,
            // zipOutputFile keeps its old name.
            VApplication.getApplication().globalUiHanlder.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (!isEncodeEX && SportUtils.isH265VideoFile(getOptFile())
                            && !SportUtils.isH265VideoFile(zipOutputFile)) {
                        String targetName = FileUtils.getFileUrlNoName(zipOutputFile) + "/"
                                + SportUtils.setH265VideoName(FileUtils.getFileName(zipOutputFile));
                        File fileSource = null;
                        if (FileUtils.isFileExist(zipOutputFile)) fileSource = new File(zipOutputFile);
                        if (fileSource != null && fileSource.renameTo(new File(targetName))) {
                            zipOutputFile = targetName;
                        }
                        VLog.v(TAG, "!isEncodeEX getOptFile = " + getOptFile() + ", zipOutputFile = " + zipOutputFile);
                    }
                    if (isEncodeEX && SportUtils.isH265VideoFile(zipOutputFile)) {
                        String targetName = FileUtils.getFileUrlNoName(zipOutputFile) + "/"
                                + SportUtils.removeH265VideoName(FileUtils.getFileName(zipOutputFile));
                        File fileSource = null;
                        if (FileUtils.isFileExist(zipOutputFile)) fileSource = new File(zipOutputFile);
                        if (fileSource != null && fileSource.renameTo(new File(targetName))) {
                            zipOutputFile = targetName;
                        }
                    }
                    if (progressDlg != null) progressDlg.dismiss();
                    AppLib.getInstance().statisticMgr.addStatisticEvent(
                            new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EDIT_VIDEO_SUCCESS));
                    // A save stores the current overlay, mute and music state as the baseline for
                    // the next save tap. Outside share mode it also clears the temp compress
                    // directory, except for .nomedia, before opening the share sheet.
                    if (isSaveVideo) {
                        srState = isSROpen;
                        voiceState = mute;
                        musicState = curSeltMusicPos;
                        isZipVideoOk = true;
                        initInfoDlg();
                        toastDialog.setDlgImg(R.drawable.share_video_filtered_save_img);
                        toastDialog.setDlgText(getString(R.string.share_video_filtered_text));
                        toastDialog.show(SHOW_INFO_TIME);
                        if (!isVidoeShare) {
                            FileUtils.DeleteFolder(StorageMgr.CACHE_TEMP_COMPRESS, new String[]{".nomedia"});
                            startSaveAnSharePager();
                        }
                    }
                    else {
                        startShareEditePager();
                    }
                }
            }, 200);
        }

        @Override
        public boolean interrupt() {
            return false;
        }

        @Override
        public void onEncodeEx(String targetFile, String sour, String tag) {
            if (!StringUtils.isEmpty(tag)) {
                VLog.v(TAG, "sour:" + sour + " ,tag:" + tag + " ,targetFile:" + targetFile);
                isEncodeEX = true;
            }
        }
    };


    /**
     * Creates the info toast dialog once and reuses it for every later message.
     */
    private void initInfoDlg() {
        if (toastDialog == null) {
            toastDialog = new InfoToastDialog(this);
        }
    }

    /**
     * Flips the sport overlay: the sport view, the button image and isAddOverlay all follow
     * isSROpen, and a toast is shown only when asked.
     */
    private void updateSrBtn(boolean isNeedShowDlg) {
        if (isSROpen) {
            isAddOverlay =false;
            sportHandlerView.setVisibility(View.GONE);
            srIconBtn.setImageResource(R.drawable.btn_sr_share_close);
            initInfoDlg();
            toastDialog.setDlgImg(R.drawable.share_sr_video_close);
            toastDialog.setDlgText(getString(R.string.share_video_sr_close_succeed));
            if (isNeedShowDlg) {
                toastDialog.show(SHOW_INFO_TIME);
            }
            isSROpen = false;
        }
        else {
            sportHandlerView.setVisibility(View.VISIBLE);
            srIconBtn.setImageResource(R.drawable.btn_sr_share_open);
            initInfoDlg();
            toastDialog.setDlgImg(R.drawable.share_sr_video_open);
            toastDialog.setDlgText(getString(R.string.share_video_sr_open_succeed));
            if (isNeedShowDlg) {
                toastDialog.show(SHOW_INFO_TIME);
            }
            isSROpen = true;
            isAddOverlay = true;
        }
    }
    private void statisticMusicOverlay(){
        AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_MUSIC_OVERLAY));
    }
    private void statisticWaterMarkOverlay(){
        AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_DATA_OVERLAY));
    }

    /**
     * Asks for confirmation before leaving. On confirm it stops the async work, deletes the temp
     * files in the source's crop directory, resets temp data, stops any overlay encode when
     * sportHandlerMgr exists, and finishes.
     */
    private void exit() {
        final InfoSimpleDlg exitDlg = DialogUitls.createConfirmDlg(this, getString(R.string.share_video_filter_cancel));
        exitDlg.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUserExit = true;
                exitDlg.dismiss();
                videoMgr.stopAsync();
                videoMgr.deleteVideoAllTempFile(VideoOperateService.getDefualtCropDir(srcVideoPath));
                AppLib.getInstance().localResMgr.redothumbUtil();
                VideoOperateService.reSetTempData();
                if (sportHandlerMgr != null) {
                    videoMgr.stopAddOverlayBitmap();
                }
                finish();
            }
        });
        exitDlg.isBackCancel = true;
        exitDlg.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoOperateMgr.getInstance().onPause(ShareVideoFilterActivity.this);
        if (sportHandlerMgr != null) {
            sportHandlerMgr.onDestry();
        }
    }

    private void startShareEditePager() {

    }

    /**
     * Shares whatever zipOutputFile currently names, so it must run after an encode has set it.
     */
    private void startSaveAnSharePager() {
        ShareUtils.getInstance().showShare(this, false, "", Uri.parse(VVideo.makeFileUrl(zipOutputFile)), cvideoDuration,
                ShareUtils.SHARE_TYPE_VIDEO);
    }

    /**
     * Builds the save name in the source file's directory with the source's extension. The prefix
     * is f_sport_ when the overlay is on or the source name already contains f_sport_, otherwise
     * f_video_, followed by a 14-digit yyyyMMddHHmmss stamp. "_H" is added when the played file is
     * H265 and no encoder fallback occurred, giving, for example, f_sport_<stamp>_H.mp4.
     */
    private String getSaveFileFilterPath() {
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(Long.valueOf(System.currentTimeMillis()));
        String prefix = isAddOverlay ? "f_sport_" : "f_video_";
        String name = (FileUtils.getFileName(srcVideoPath).contains("f_sport_") ? "f_sport_" : prefix) + time;
        String fullName = SportUtils.isH265VideoFile(FileUtils.getFileName(getOptFile())) && !isEncodeEX ? name + "_H" : name;
        return FileUtils.getFileUrlNoName(srcVideoPath) + "/" + fullName + "." + FileUtils.getFileExtension(srcVideoPath);
    }

    private void initZipData() {
        // Playback is stopped first so the player no longer uses the file being encoded.
        VideoOperateMgr.getInstance().forceStopVideoPlay(videoView, false);
        // keeping quality with mixed music requires the original audio to be muted
        if (isKeepQuality && curSeltMusicPos != 0 && !mute) {
            mute = true;
            VLog.i(TAG, "force mute!");
        }
        // The output name depends on isAddOverlay, so it is taken after the overlay choice is
        // final.
        zipOutputFile = VideoOperateService.getSrcVideoTargetName(getOptFile(), isAddOverlay);
    }

    private void toggleMute(boolean isNeedShowDlg) {
        // XOR with true flips the value; the new state goes to the current operation, or it stays
        // pending in setMuteFaild until onPlay.
        mute = mute ^ true;
        VideoOperateBean curBean = VideoOperateMgr.getInstance().getCurOperate();
        if (curBean != null) {
            setMuteFaild = false;
            curBean.setMute(mute);
        }
        else {
            setMuteFaild = true;
            VLog.i(TAG, "set mute faild:" + mixAudioPath);
        }
        if (mute) {
            muteIv.setImageResource(R.drawable.content_icon_sel_voice);
            if (isNeedShowDlg) {
                initInfoDlg();
                toastDialog.setDlgImg(R.drawable.share_video_voice_close);
                toastDialog.setDlgText(getString(R.string.share_video_music_close_succeed));
                toastDialog.show(SHOW_INFO_TIME);
            }
        }
        else {
            muteIv.setImageResource(R.drawable.content_icon_nor_voice);
            if (isNeedShowDlg) {
                initInfoDlg();
                toastDialog.setDlgImg(R.drawable.share_video_voice_open);
                toastDialog.setDlgText(getString(R.string.share_video_music_open_succeed));
                toastDialog.show(SHOW_INFO_TIME);
            }
        }
    }

    /**
     * Saves the watermark list under the cache key that initWatermarkListView falls back to, then
     * drops the observer, handler, overlay manager and video view, and unregisters the home
     * receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sportsTrackMgr.watermarkResList != null) {
            VLog.v(TAG, "save watermarkResList cacheObject");
            VCacheUtil.cacheObject.putSerialObjList("obj_watermark_list", sportsTrackMgr.watermarkResList);
        }
        AppLib.getInstance().videoMgr.unRegister(this);
        if (uiHandler != null) {
            uiHandler.destroy();
        }
        if (sportHandlerMgr != null) {
            sportHandlerMgr.onDestry();
        }
        videoView.onDestry();
        unregisterReceiver(homeReceiver);
    }

    @Override
    public boolean msgArrival(int sender, Object msg) {
        super.msgArrival(sender, msg);
        switch (sender) {
            case GlobalMsgID.EDITE_VIDEO_FINISH:
                finish();
                break;
            case GlobalMsgID.WATERMARK_DOWN_SUCCESS:
                initWatermarkListView();
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Treats ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" as the home key. It sets
     * isHomeOnclick so encode callbacks stay silent, and if an overlay encode is set up it
     * dismisses the progress dialog, clears isAddOverlay, stops the overlay encode and releases
     * sportHandlerMgr.
     */
    private final BroadcastReceiver homeReceiver = new BroadcastReceiver() {
        final String SYS_KEY = "reason";
        final String SYS_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYS_KEY);
                if (reason != null && reason.equals(SYS_HOME_KEY)) {
                    VLog.v(TAG, "homeReceiver on down ok");
                    isHomeOnclick = true;
                    if (AppLib.getInstance().videoMgr != null && isAddOverlay) {
                        if (progressDlg != null && progressDlg.isShowing()) {
                            progressDlg.dismiss();
                        }
                        isAddOverlay = false;
                        AppLib.getInstance().videoMgr.stopAddOverlayBitmap();
                        if (sportHandlerMgr != null) {
                            sportHandlerMgr.onDestry();
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        initNewWaterView();
        isHomeOnclick = false;
        isOnclick = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            isOnClickAble = true;
        }

    }

}
