/*
 * Drives the on-screen controls of a player for locally stored videos: it binds the OSD buttons,
 * keeps the seek bar and time labels in step with the player, and handles previous/next, cycle
 * modes, switching between the thumb and full stream, share, delete, favourite and the more menu.
 * It also runs a sport-data overlay flow. addSROverlay stops playback and asks sportHandlerMgr to
 * build watermark bitmaps, then mCallBack starts zipVideo on a background task, and
 * videoOperateListener reports progress, errors and completion; on success the result is copied
 * beside the source as an f_sport_ file, recorded in the video DAO and played. The shared state is
 * videoPath, mVideo (resolved lazily by initVideo), isAddSportOverlay and isHomeOnclick.
 * setSportViews must run before any overlay or sport-view method, because those views are used
 * without null checks.
 */
package com.bririrex.app.ui.player;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.video.VideoOperateListener;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.UnsupportPlayerException;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.LocalPlayerActivity;
import com.bririrex.app.ui.activity.ShareVideoCropActivity;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.MSimpleListAdapter;
import com.bririrex.app.ui.widget.PopupView;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;

import java.io.File;
import java.text.SimpleDateFormat;

public class LocalMediaCtrller extends VMediaController{
    private final static String TAG = "LocalMediaCtrller";
    /**
     * Cycle modes; changeCyclePlay steps them 0 -> 1 -> 2 -> 0 and cyclePlay acts on them when
     * playback reaches its end.
     */
    public static final int NO_CYCLE = 0;
    private static final int ONE_CYCLE = 1;
    private static final int ALL_CYCLE = 2;
    private static final int MAXVIDEOTIME = 31*1000-1;
    /**
     * Public so it can be set before initControllerViewExt runs, which picks the cycle icon from
     * it.
     */
    public int cyclePlayType = NO_CYCLE;
    private ImageView delMenu, shareMenu, cyclePlayMenu;
    private ImageView moreMenu;
    private ImageView playNextButton;
    private ImageView prePlayButton;
    /**
     * Set through updateByFromView; when true, confirming delete toggles the favourite flag
     * instead of deleting the file.
     */
    private boolean isFromFave = false;
    private VImage attachImage;
    /**
     * Total time in milliseconds taken from mpLib in refreshControlBar; used in the saved overlay
     * file name, the share call and the filter intent.
     */
    private long videoDuration;
    private ImageView srEditBtn;
    /**
     * When true, every listener callback that checks it returns before touching the UI or the
     * output file.
     */
    public boolean isHomeOnclick = false;
    public ImageView playCacheBtn;
    private boolean isSrSupport;
    /**
     * Toggled by the preview switch and handed back to sportHandlerMgr from the analysis callback
     * in initWaterMgr.
     */
    public boolean isSROpen = true;
    protected SportHandlerView sportHandlerView;
    protected ImageView srAddBtn;
    private TextView videoQualitSwitchTv;
    private LinearLayout llQualitSwitchTV;
    private boolean isExposuring = false;
    /**
     * Database row for the current videoPath, filled by initVideo; it stays null when the DAO has
     * no row for the path.
     */
    private VVideo mVideo;
    private VideoOperateService videoMgr;
    /**
     * Target path set by initZipData; the operation result and the listener registration in
     * mCallBack are keyed by it.
     */
    private String zipOutputFile;
    private TextView durTextView;
    protected ProgressBar overlayProgress;
    protected View sportTipView;
    protected View osdView;
    protected PopupWindow menuPopWindow;
    /**
     * Once set by onError or onInterrupt during an overlay, addSROverlay refuses every later
     * attempt; nothing shown here clears it.
     */
    private boolean isMakeBitmapError = false;
    /**
     * Kept with its concrete type so addSROverlay can test for LocalPlayerActivity before hiding
     * its play/pause icon.
     */
    private final AbsActionbarActivity context;

    /**
     * Passed to joinWaterBitmap; when invoked it moves the zip work into doInBackground so the
     * encode is started off the calling thread, and it returns null.
     */
    private VCallBack mCallBack = new VCallBack(){

        @Override
        public Object callBack(Object result) {
            SystemUtils.asyncTaskExec(new AsyncTask<Object, Boolean, Integer>() {
                @Override
                protected Integer doInBackground(Object... params) {
                    videoMgr.setOperateResult(zipOutputFile, 1);
                    // Set on the worker thread; onError and onInterrupt read it to decide on the
                    // toast and the error latch, and setLandspaceOrVertical reads it to ask before
                    // leaving.
                    isAddSportOverlay = true;
                    // Needs mVideo non-null, so initZipData must have found a DAO row for the
                    // current path.
                    VLog.v(TAG, "start to zipVideo:" + mVideo.localUrl + " zipOutputFile="+ zipOutputFile);
                    videoMgr.registOprListener(zipOutputFile, videoOperateListener);
                    String yourResolution = VideoOperateService.getVideoResolution(mVideo.localUrl, "1920x1080");
                    // The overlay flag and mVideo.duration are passed through; progress and the
                    // result arrive through videoOperateListener.
                    videoMgr.zipVideo(mVideo.localUrl, zipOutputFile, true, isAddSportOverlay, false, null, mVideo.duration, yourResolution, videoOperateListener);
                    return 0;
                }
            });
            return null;
        }
    };


    /**
     * Shared by sportHandlerMgr and zipVideo; every UI change here is posted to the global UI
     * handler rather than done in place.
     */
    private VideoOperateListener videoOperateListener = new VideoOperateListener() {

        @Override
        public void onStart(String path) {
            // Gives sportHandlerMgr the video service as soon as encoding starts.
            sportHandlerMgr.setVideoMgr(videoMgr);

        }

        @Override
        public void onFinish(String path) {
            // With the home flag set the finished file is left where the encoder wrote it and
            // nothing is copied or recorded.
            if (isHomeOnclick) {
                return;
            }
            VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                @Override
                public void run() {
                    VToast.makeLong(R.string.video_sport_opr_success);
                    if (overlayProgress != null) {
                        overlayProgress.setProgress(100);
                    }
                }
            });
            isAddSportOverlay = false;
            // Builds the final name beside the source, for example dir/f_sport_<14-digit
            // time>_45.mp4 for a 45-second video.
            String saveName = getSaveFileFilterPath();
            File fileTmp = new File(saveName);
            boolean isCopyOK = FileUtils.copyFile(path, saveName);
            // One copy plus up to three retries 200 ms apart, so at most four attempts and about
            // 600 ms of sleeping.
            int retryNum = 0;
            while (!isCopyOK && retryNum<3) {
                VThreadUtil.sleep(200);
                isCopyOK = FileUtils.copyFile(path, saveName);
                retryNum++;
            }
            VLog.v(TAG, "saveName = " + saveName + " isCopyOK=" + isCopyOK);
            // If every copy fails, the method returns with the bar at 100, no DAO row and no
            // zipSuccessView, so the overlay UI stays up.
            if (!isCopyOK) {
                return;
            }

            // Counted only after a successful copy.
            statisticWaterMarkOverlay();

            final VVideo newVideo = new VVideo(fileTmp);
            // Duration is read back from the copied file instead of reusing the source's value.
            newVideo.duration = VideoOperateService.getVideoDuration(saveName);
            newVideo.isDownFinish = true;
            // Insert or update keyed by local path keeps a single row per file.
            if (AppLib.getInstance().localResMgr.videoDao.queryByFilePath(newVideo.localUrl) == null) {
                AppLib.getInstance().localResMgr.videoDao.insert(newVideo);
            } else {
                AppLib.getInstance().localResMgr.videoDao.updateByLocalUrl(newVideo);
            }
            // 更新媒体库
            AppLib.getInstance().localResMgr.videoDao.scanFileByPath(new String[] { newVideo.localUrl });
            // Thumbnail: the source's cached image is reused when present, otherwise a 160x90
            // frame is extracted from the new file.
            newVideo.cacheImgUrl = newVideo.createThumbPath(true);
            if (mVideo.cacheImgUrl != null) {
                FileUtils.copyFile(mVideo.cacheImgUrl, newVideo.cacheImgUrl);
            } else {
                VideoOperateService.extractImgFromVideo(newVideo.localUrl, newVideo.cacheImgUrl, "160x90", 3);
            }
            // The sport manager is torn down before the UI switches to the new, already-overlaid
            // file.
            sportHandlerMgr.onDestry();
            AppLib.getInstance().localResMgr.notifyMessage(GlobalMsgID.RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE, null);
            VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                @Override
                public void run() {
                    // zipSuccessView must run before playAnotherUri so the sport controls are
                    // hidden when the new file starts.
                    zipSuccessView();
                    playAnotherUri(newVideo.localUrl);
                }
            });

        }

        @Override
        public void onError(String errMsg) {
            VLog.i(TAG, "video overlay onError:" + errMsg + " isHomeOnclick:" + isHomeOnclick);
            if (isHomeOnclick) {
                return;
            }
            // The error toast and the latch apply only while an overlay is in progress; the
            // makebitmap_view_error message also stops bitmap generation in both managers.
            if (isAddSportOverlay) {
                if ("makebitmap_view_error".equals(errMsg)) {
                    if (videoMgr != null) {
                        videoMgr.stopAddOverlayBitmap();
                    }
                    sportHandlerMgr.stopCreateBitmap();
                }
                isMakeBitmapError = true;
                VToast.makeLong(R.string.share_video_filter_unsupport);
            }
            // The flag is cleared and the overlay UI restored whatever the message was.
            isAddSportOverlay = false;
            VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                @Override
                public void run() {
                    overalyCancle();
                }
            });
        }

        @Override
        public void onProgressChanged(String path, int progress, Object extra) {
        }

        @Override
        public void onProgressChagnedDetail(String path, final int progress, long took, long total, Object extra) {
            VLog.v(TAG, "onProgressChagnedDetail " + took + " " + progress + " " + total + " isHomeOnclick:" + isHomeOnclick);
            if (isHomeOnclick) {
                return;
            }
            VApplication.getApplication().globalUiHanlder.post(new Runnable() {

                @Override
                public void run() {
                    if (overlayProgress != null) {
                        // Clamps to 2..100: 0 shows 2, 150 shows 100, 57 stays 57; the floor of 2
                        // matches the value hideOsdView starts from.
                        overlayProgress.setProgress(progress>100 ? 100 :(progress<2? 2 : progress));
                    }
                }
            });

            // Runs on the callback's own thread, unlike the posted progress update, and drives the
            // watermark bitmap from elapsed versus total.
            sportHandlerMgr.updataWaterBimap(took, total);
        }

        @Override
        public void onEncodeEx(String path, String nextPath, String errMsg) {
        }
        @Override
        public void onInterrupt(String message) {
            VLog.i(TAG, "video overlay onInterrupt() isHomeOnclick:" + isHomeOnclick);
            if (isHomeOnclick) {
                return;
            }
            // Same handling as onError, without the calls that stop bitmap generation.
            if (isAddSportOverlay) {
                isMakeBitmapError = true;
                VToast.makeLong(R.string.share_video_filter_unsupport);
            }
            isAddSportOverlay = false;
            VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                @Override
                public void run() {
                    overalyCancle();
                }
            });

        }

        @Override
        public boolean interrupt() {
            return false;
        }

    };

    public LocalMediaCtrller(AbsActionbarActivity context, AbsMediaPlayerLib playerLib,View view) {
        super(context, playerLib,view);
        this.context = context;
    }

    /**
     * Resolves every OSD view from mOsdRoot; videoMgr is null until this runs, and the
     * LocalPlayerActivity cast requires that host activity.
     */
    @Override
    public void initControllerViewExt() {
        srEditBtn = (ImageView)mOsdRoot.findViewById(R.id.sr_edit_btn);
        srEditBtn.setOnClickListener(this);

        currTextView = (TextView)mOsdRoot.findViewById(R.id.time_current);
        durTextView = (TextView)mOsdRoot.findViewById(R.id.time_total);

        cyclePlayMenu = (ImageView)mOsdRoot.findViewById(R.id.continuous_play_menu);
        cyclePlayMenu.setOnClickListener(this);
        // Maps the current mode to its icon, so a value set before init shows correctly.
        cyclePlayMenu.setImageResource(cyclePlayType == NO_CYCLE ? R.drawable.player_sel_cycle_off :
            (cyclePlayType == ONE_CYCLE ? R.drawable.player_sel_cycle_one : R.drawable.player_sel_cycle_all));

        shareMenu = (ImageView)mOsdRoot.findViewById(R.id.share_menu);
        shareMenu.setOnClickListener(this);

        // Sharing is hidden in one custom app mode.
        if(GlobalConfig.appMode== GlobalConfig.APP_MODE.Custom_suning_app){
            shareMenu.setVisibility(View.GONE);
        }
        delMenu = (ImageView)mOsdRoot.findViewById(R.id.del_menu);
        delMenu.setOnClickListener(this);

        prePlayButton = (ImageView) mOsdRoot.findViewById(R.id.rew);
        prePlayButton.setOnClickListener(this);

        playNextButton = (ImageView) mOsdRoot.findViewById(R.id.ffwd);
        playNextButton.setOnClickListener(this);

        videoQualitSwitchTv = (TextView)mOsdRoot.findViewById(R.id.menu_palyback_qualitvideo_tv);
        llQualitSwitchTV = (LinearLayout) mOsdRoot.findViewById(R.id.ll_qualitvideo);
        llQualitSwitchTV.setOnClickListener(this);
        // With one video or none there is nothing to step to, so previous and next are hidden.
        if (((LocalPlayerActivity)mActivity).getVideoNum() <= 1) {
            prePlayButton.setVisibility(View.GONE);
            playNextButton.setVisibility(View.GONE);
        }

        moreMenu = (ImageView)mOsdRoot.findViewById(R.id.more_menu);
        moreMenu.setOnClickListener(this);
        videoMgr = AppLib.getInstance().videoMgr;
        fullAdaterImg = (ImageView) mOsdRoot.findViewById(R.id.full_srceen_adater_img);
        fullAdaterImg.setOnClickListener(this);

    }

    /**
     * For message 265 it restarts per cycle mode, then pins the seek bar to its maximum and copies
     * the total label into the current label; every message ends by refreshing playCacheBtn.
     */
    @Override
    protected void handleAsynMsgExt(Message msg) {
        switch (msg.what) {
            case 265:
                if (cyclePlayType != NO_CYCLE) {
                    cyclePlay(cyclePlayType);
                }
                playSeekBar.setProgress(playSeekBar.getMax());
                currTextView.setText(durTextView.getText());
                break;
            default:
                break;
        }
        updateViewPlayStatus();
    }

    /**
     * playCacheBtn is public and set from outside; without it or a player nothing happens. The
     * button shows in idle, pause, end, error and playback-end states, hides in prepared and
     * playing, and any other status leaves it unchanged.
     */
    public void updateViewPlayStatus(){
        if(playCacheBtn==null){
            return;
        }
        if(mpLib==null){
            return;
        }
        AbsMediaPlayerLib.PLAYER_STATUS status=mpLib.getStatus();
        if(status==AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_IDLE){
            if(playCacheBtn.getVisibility()==View.GONE){
                playCacheBtn.setVisibility(View.VISIBLE);
            }
        }else if(status==AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PREPARED){
            if(playCacheBtn.getVisibility()==View.VISIBLE){
                playCacheBtn.setVisibility(View.GONE);
            }
        }else if(status==AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYING){
            if(playCacheBtn.getVisibility()==View.VISIBLE){
                playCacheBtn.setVisibility(View.GONE);
            }
        }else if(status==AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PAUSE){
            if(playCacheBtn.getVisibility()==View.GONE){
                playCacheBtn.setVisibility(View.VISIBLE);
            }
        }else if(status==AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_END){
            if(playCacheBtn.getVisibility()==View.GONE){
                playCacheBtn.setVisibility(View.VISIBLE);
            }
        }else if(status==AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_ERR){
            if(playCacheBtn.getVisibility()==View.GONE){
                playCacheBtn.setVisibility(View.VISIBLE);
            }
        }else if(status==AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYBACK_END){
            if(playCacheBtn.getVisibility()==View.GONE){
                playCacheBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Dismisses the quality popup and clears the field so a second call does nothing.
     */
    @Override
    public void hidePre(boolean outAnim) {
        if (menuPopWindow != null) {
            menuPopWindow.dismiss();
            menuPopWindow = null;
        }
    }

    /**
     * The adapter starts with row 1 checked for a thumb stream and row 0 otherwise. Row 1 asks for
     * the thumb stream and any other row for the full one; a switch happens only when the current
     * stream differs and its counterpart path exists, and the popup closes either way.
     */
    private void createVideoQualitSwhView(){
        String[] videoQualit = mActivity.getResources().getStringArray(R.array.video_qualit_for_playback);
        final MSimpleListAdapter qualitvideoAdapter=new MSimpleListAdapter(mActivity,
                videoQualit,R.layout.player_sub_menu_line,
                VVideo.isThumbVideo(videoPath)?1:0);
        View view = View.inflate(mActivity, R.layout.menu_2k_videoqualit_select, null);
        ListView lv=(ListView)view.findViewById(R.id.select_item_view);
        lv.setAdapter(qualitvideoAdapter);
        menuPopWindow = new PopupView().showActionWindowForVideoQualitSwitch(mActivity, videoQualitSwitchTv, view);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                if(position==1){
                    //switch stream to be thumb
                    if(!VVideo.isThumbVideo(videoPath)){
                        String thumbVideo = VVideo.getThumbVideo(videoPath);
                        if(thumbVideo!=null){
                            // videoPath is updated before playback so later menu refreshes see the
                            // new stream.
                            videoPath = thumbVideo;
                            playAnotherUri(videoPath);
                            qualitvideoAdapter.setCheckedItem(position);
                        }else{
                            VToast.makeShort(R.string.live_player_video_qualit_switch_no_nd);
                        }
                    }
                }else{
                    //switch stream to be full
                    if(VVideo.isThumbVideo(videoPath)){
                        String rateBigVideo = VVideo.getRateBigVideo(videoPath);
                        if(rateBigVideo!=null){
                            videoPath = rateBigVideo;
                            playAnotherUri(videoPath);
                            qualitvideoAdapter.setCheckedItem(position);
                        }else{
                            VToast.makeShort(R.string.live_player_video_qualit_switch_no_fhd);
                        }
                    }
                }
                VLog.v(TAG, "after switch videoPath:" + videoPath);
                menuPopWindow.dismiss();
            }
        });
    }

    /**
     * The superclass handles shared ids first; the id tests below are separate blocks, and each id
     * matches at most one of them.
     */
    @Override
    public void onClick(View v){
        super.onClick(v);
        if(v.getId()==R.id.sr_edit_btn){
            if (sportHandlerMgr != null) {
                isSROpen = sportHandlerMgr.previewSwitchShow();
                srEditBtn.setImageResource(isSROpen ? R.drawable.btn_player_sr_review_open
                        : R.drawable.btn_player_sr_review_close);
            }
        }else if(v.getId()==R.id.sr_add_btn){
            addSROverlay();
        }
        if (v.getId() == R.id.rew) {
            playPreviousFile();
        }
        if (v.getId() == R.id.ffwd) {
            playNextFile();
        }

        if(v.getId()==R.id.ll_qualitvideo){//video qualit switch
            createVideoQualitSwhView();
        }
        if(v.getId()==R.id.continuous_play_menu){ //连续播放
            changeCyclePlay();
        }else if(v.getId()==R.id.fav_video_menu){
            favVideoAction();
        }else if(v.getId()==R.id.share_menu){
            shareAction();
        }else if(v.getId()==R.id.del_menu){
            delAction();
        }else if(v.getId()==R.id.more_menu){

            // The OSD hides first, then the more menu opens with reporting enabled or disabled by
            // isSupportReport.
            hide(true);
            if (playerFrameLayout!=null && playerFrameLayout.frameSurface!=null) {
                playerFrameLayout.frameSurface.showMoreMenuView(true,isSupportReport());
            }

        }

    }

    /**
     * Order matters: the error latch blocks retries, initZipData resolves mVideo and the output
     * path before zipping, controls are hidden and playback stopped, the manager is configured,
     * and joinWaterBitmap eventually calls mCallBack. Nothing happens without a sport manager.
     */
    private void addSROverlay() {
        if (sportHandlerMgr != null) {
            if (isMakeBitmapError) {
                VToast.makeLong(R.string.share_video_filter_unsupport);
                return;
            }
            initZipData();
            hideOsdView();
            mpLib.stop();
            if (context instanceof LocalPlayerActivity) {
                ((LocalPlayerActivity) context).ivPlayPause.setVisibility(View.GONE);
            }
            // Playback was just stopped, so the button shows its play icon.
            playButton.setImageResource(getPlayBtnPlayId());
            sportHandlerMgr.setLanspace(true);
            sportHandlerMgr.setVideoOperateListener(videoOperateListener);
            sportHandlerMgr.setKeepQuality(false);
            sportHandlerMgr.setHasSprotData(true);
            VLog.v(TAG, "addSROverlay:" + mVideo.localUrl);
            sportHandlerMgr.joinWaterBitmap(mCallBack);
        }
    }

    /**
     * Shows the progress UI at 2 and hides the add button, both control bars and the full-screen
     * button; all views come from setSportViews.
     */
    private void hideOsdView() {
        sportTipView.setVisibility(View.VISIBLE);
        overlayProgress.setVisibility(View.VISIBLE);
        overlayProgress.setProgress(2);
        srAddBtn.setVisibility(View.GONE);
        osdView.findViewById(R.id.controlbar_right).setVisibility(View.GONE);
        osdView.findViewById(R.id.controlbar_bottom).setVisibility(View.GONE);
        fullAdaterImg.setVisibility(View.GONE);
    }

    /**
     * After a successful overlay the sport preview and buttons stay hidden and isSROpen becomes
     * false; the full-screen button returns only on full-screen phones.
     */
    private void zipSuccessView(){
        sportHandlerView.setVisibility(View.GONE);
        isSROpen = false;
        srAddBtn.setVisibility(View.GONE);
        srEditBtn.setVisibility(View.GONE);
        sportTipView.setVisibility(View.GONE);
        overlayProgress.setVisibility(View.GONE);
        if(PhoneMgr.IS_FULL_SCREEN && fullAdaterImg!=null){
            fullAdaterImg.setVisibility(View.VISIBLE);
        }
        osdView.findViewById(R.id.controlbar_right).setVisibility(View.VISIBLE);
        osdView.findViewById(R.id.controlbar_bottom).setVisibility(View.VISIBLE);
    }

    /**
     * Restores the sport preview, both sport buttons and the control bars after an error or
     * interrupt, and hides the progress UI.
     */
    public void overalyCancle() {
        sportHandlerView.setVisibility(View.VISIBLE);
        srAddBtn.setVisibility(View.VISIBLE);
        srEditBtn.setVisibility(View.VISIBLE);
        sportTipView.setVisibility(View.GONE);
        overlayProgress.setVisibility(View.GONE);
        osdView.findViewById(R.id.controlbar_right).setVisibility(View.VISIBLE);
        osdView.findViewById(R.id.controlbar_bottom).setVisibility(View.VISIBLE);
    }

    /**
     * Resolves mVideo for the current path first, because the output name is derived from
     * mVideo.localUrl.
     */
    private void initZipData(){
        initVideo();
        zipOutputFile = VideoOperateService.getDefualtVideoTargetName(mVideo.localUrl, false);
    }

    private void statisticWaterMarkOverlay(){
        AppLib.getInstance().statisticMgr.addStatisticEvent
                (new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_DATA_OVERLAY));
    }

    /**
     * Integer division drops the fraction: a duration of 45300 ms becomes 45. The 14-digit time
     * uses the default time zone, and the file keeps the source's extension and directory.
     */
    private String getSaveFileFilterPath() {
        initVideo();
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis());
        String newName = time+ "_" + videoDuration/1000+ "." + FileUtils.getFileExtension(mVideo.localUrl);
        String saveName = FileUtils.getFileUrlNoName(mVideo.localUrl) + "/f_sport_" + newName;
        VLog.v(TAG, "saveName:" + saveName);
        return saveName;
    }

    private void delAction(){
        final String filePath = videoPath.replace("file://", "");
        final InfoSimpleDlg confirmDlg = DialogUitls.createConfirmDlg(mActivity,
                mActivity.getString(R.string.delete_video_confirm));
        confirmDlg.isBackCancel = true;
        confirmDlg.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isFromFave) {
                    favVideoAction();
                    VToast.makeShort(R.string.album_msg_all_file_deleted);
                    mActivity.finish();
                } else if (AppLib.getInstance().localResMgr.delteVideoFileByPath(filePath)) {
                    VToast.makeShort(R.string.album_msg_all_file_deleted);
                    mActivity.finish();
                } else {
                    VToast.makeShort(R.string.comm_file_del_failed);
                }
                confirmDlg.dismiss();
            }
        });
        confirmDlg.show();
    }

    /**
     * Sends the inverted flag to the resource manager and then flips the local copy; it does not
     * resolve mVideo itself and does nothing while mVideo is null.
     */
    private void favVideoAction(){
        VLog.v(TAG, "favVideoAction mVideo = " + mVideo);
        if(mVideo!=null){
            AppLib.getInstance().localResMgr.doFaveVideo(videoPath.replace("file://", ""), !mVideo.isFave);
            updateFaveMenu(true);
            mVideo.isFave = !mVideo.isFave;
            VLog.v(TAG, "mVideo = " + mVideo);
        }
    }

    private void shareAction(){

        // The duration passed is the last value read in refreshControlBar.
        ShareUtils.getInstance().showShare(mActivity.getContext(), false, "", Uri.parse(VVideo.makeFileUrl(videoPath)), videoDuration, ShareUtils.SHARE_TYPE_VIDEO);
    }

    /**
     * All-cycle moves to the previous file in the activity's list; one-cycle replays the current
     * path.
     */
    private void cyclePlay(int cyclePlayType){
        if(cyclePlayType==ALL_CYCLE){
            playPreviousFile();
        }else{
            playAnotherUri(videoPath);
        }
    }

    /**
     * Only refreshes mVideo for the current path.
     */
    private void updateFaveMenu(boolean needUpdate){
        initVideo();
    }

    /**
     * The OSD delete icon is always hidden; deletion is reached through the more menu in
     * onPerformClick.
     */
    private void updateMenu(){
        initVideo();
        delMenu.setVisibility(View.GONE);
        moreMenu.setVisibility(View.VISIBLE);
    }

    /**
     * Each time the OSD is shown, mVideo, the menus and the quality label are refreshed for the
     * current path.
     */
    @Override
    public void showPre() {
        super.showPre();
        updateFaveMenu(false);
        updateMenu();
        updateQualitSwitchMenu();
    }

    /**
     * The switch is shown only when the other stream exists: for a full stream a thumb
     * counterpart, for a thumb stream a full one. The label names the stream now playing.
     */
    private void updateQualitSwitchMenu(){
        if(videoPath==null){
            return;
        }
        VLog.d(TAG, "updateQualitSwitchMenu:" + "videoPath:" +videoPath);
        VLog.d(TAG, "VVideo.isThumbVideo(videoPath):" +VVideo.isThumbVideo(videoPath));
        if((!VVideo.isThumbVideo(videoPath)&&VVideo.getThumbVideo(videoPath)!=null)
                || (VVideo.isThumbVideo(videoPath)&&VVideo.getRateBigVideo(videoPath)!=null)){
            videoQualitSwitchTv.setVisibility(View.VISIBLE);
        }else{
            VLog.d(TAG, "VVideo.getThumbVideo(videoPath) = null");
            videoQualitSwitchTv.setVisibility(View.GONE);
        }
        if(VVideo.isThumbVideo(videoPath)){
            videoQualitSwitchTv.setText(R.string.palyer_2k_palyback_qualit_of_nd);
        }else{
            videoQualitSwitchTv.setText(R.string.palyer_2k_palyback_qualit_of_hd);
        }
    }

    private void changeCyclePlay(){
        // Pre-increment then modulo: 2 becomes 3 % 3 = 0, so the mode wraps back to off.
        cyclePlayType = ++cyclePlayType % 3;

        int resId = R.drawable.player_sel_cycle_off;
        int strId = R.string.player_recycle_off;
        if(cyclePlayType==ALL_CYCLE){
            resId = R.drawable.player_sel_cycle_all;
            strId = R.string.player_recycle_all;
        }else if(cyclePlayType==ONE_CYCLE){
            resId = R.drawable.player_sel_cycle_one;
            strId = R.string.player_recycle_one;
        }
        cyclePlayMenu.setImageResource(resId);
        VToast.makeShort(strId);
    }

    //播放上一个
    protected void playPreviousFile() {
        // The activity supplies the neighbouring path; sport data is analysed again before
        // playback so the overlay controls match the new file.
        videoPath = ((LocalPlayerActivity)mActivity).getPreVideoPath();
        initWaterMgr(videoPath);
        playAnotherUri(videoPath);
    }

    //播放下一个
    private void playNextFile() {
        // Same sequence as playPreviousFile, moving forward in the activity's list.
        videoPath = ((LocalPlayerActivity)mActivity).getNextVideoPath();
        initWaterMgr(videoPath);
        playAnotherUri(videoPath);
    }

    /**
     * Playback is stopped first, and the new path is loaded only while the app is not running in
     * the background. The activity path, title, videoPath and menus are updated even when loading
     * is skipped or throws UnsupportPlayerException.
     */
    private void playAnotherUri(String uri) {
        VLog.v(TAG, "play another url."+AppLib.getInstance().phoneMgr.statusMgr.isBgRunning());
        if(mpLib.isPlaying()){
            mpLib.stop();
        }
        try {
            if(!AppLib.getInstance().phoneMgr.statusMgr.isBgRunning()){
                mpLib.setMediaPath(uri,getPlayback(),false);
            }
        } catch (UnsupportPlayerException e) {
            VLog.e(TAG, e);
        }
        ((LocalPlayerActivity) mActivity).setStrVideoPath(uri);
        updateVideoTitle(uri);
        videoPath = uri;
        updateQualitSwitchMenu();
        updateFaveMenu(false);
        updateMenu();
    }

    /**
     * Sport controls are hidden first and shown again only if analysis reports true; a missing
     * manager leaves them hidden. The callback returns isSROpen to the manager.
     */
    private void initWaterMgr(String path) {
        setSupportSportView(false);
        srAddBtn.setVisibility(View.GONE);
        sportHandlerView.setVisibility(View.GONE);
        if (sportHandlerMgr == null) {
            VLog.v(TAG, "sportHandlerMgr == null");
            return;
        }
        // Clears the previous file's analysis state and duration before analysing the new file.
        sportHandlerMgr.isAnalysisOk = false;
        sportHandlerMgr.setDuration(0L);
        sportHandlerMgr.startAnlyData(path.replace("file://", ""), null, 0, new VCallBack() {

            @Override
            public Object callBack(Object result) {
                if ((Boolean)result) {
                    setSupportSportView(true);
                    srAddBtn.setVisibility(View.VISIBLE);
                }
                return isSROpen;
            }
        });
    }

    /**
     * While the user drags the seek bar the refresh stops after the superclass call, so the thumb
     * is not pulled back. The int casts limit the bar to Integer.MAX_VALUE milliseconds, about
     * 24.8 days.
     */
    @Override
    protected void refreshControlBar(boolean forceRefresh) {
        super.refreshControlBar(forceRefresh);
        if (isPlaySeekDrag) {
            return;
        }
        videoDuration = mpLib.getTotalTime();
        updateTextViewWithTimeFormat(durTextView, videoDuration,1);

        // The maximum is reset only when the duration changed.
        if(mpLib.getTotalTime()!=playSeekBar.getMax()){
            playSeekBar.setMax((int) videoDuration);
        }
        long currTime = mpLib.getCurTime();
        // Current time is capped at the duration: 61200 with a total of 61000 shows 61000.
        if(currTime>videoDuration){
            currTime=videoDuration;
        }
        updateTextViewWithTimeFormat(currTextView, currTime,1);
        playSeekBar.setProgress((int) currTime);
    }

    /**
     * Decides whether a later delete removes the file or only its favourite flag.
     */
    public void updateByFromView(boolean fav){
        this.isFromFave = fav;
    }

    /**
     * During an overlay a confirm dialog is shown instead. Otherwise exitOsd either allows leaving
     * at once, or later calls back with true, which hides the OSD first; both paths finish the
     * activity with USER_EIXT.
     */
    @Override
    public void setLandspaceOrVertical(boolean landspace) {
        if (isAddSportOverlay) {
            exit();
            return;
        }
        boolean canExit = exitOsd(true, new com.bririrex.app.sdk.common.VCallBack() {

            @Override
            public Object callBack(Object result) {
                if ((Boolean) result) {
                    hide(true);
                    mActivity.setResult(USER_EIXT);
                    mActivity.finish();
                }
                return null;
            }
        });
        if (canExit) {
            mActivity.setResult(USER_EIXT);
            mActivity.finish();
        }
    }

    /**
     * Confirming stops overlay bitmap generation, clears the overlay flag and closes the activity
     * with USER_EIXT.
     */
    private void exit() {
        final InfoSimpleDlg exitDlg = DialogUitls.createConfirmDlg(mActivity,
                mActivity.getString(R.string.sr_adding_text_tip));
        exitDlg.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isAddSportOverlay = false;
                if (videoMgr != null) {
                    videoMgr.stopAddOverlayBitmap();
                }
                exitDlg.dismiss();
                mActivity.setResult(USER_EIXT);
                mActivity.finish();
            }
        });
        exitDlg.isBackCancel = true;
        exitDlg.show();
    }

    /**
     * Handles more-menu rows: delete; report, refused for thumb streams and while isExposuring is
     * set; filter, which records a statistic first; a tap on root hides the OSD; any other view
     * goes to the superclass.
     */
    @Override
    public void onPerformClick(View view,com.bririrex.app.sdk.common.VCallBack vCallBack) {
        if(view.getId()==R.id.more_menu_delete_layout){
            delAction();
        }else if(view.getId()==R.id.more_menu_report_layout){

            if(VVideo.isThumbVideo(videoPath)){
                VToast.makeLong(R.string.report_select_video_is_smallstream);
                return;
            }

            if(isExposuring){
                return;
            }

            ShareUtils.checkShareEnable(mActivity,
                    new ServerUiUtils.OnLogonCallback() {
                        @Override
                        public void onLogon(boolean logon) {
                            // Runs whatever value logon has.
                            exposureAction();
                        }
                    });

        }else if(view.getId()==R.id.more_menu_filter_layout){
            AppLib.getInstance().statisticMgr.addStatisticEvent
                    (new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EDIT_VIDEO));
            doVideoFilter();
        }else if(view.getId() == R.id.root){
            hide(true);
        }else {
            super.onPerformClick(view,vCallBack);
        }
    }

    /**
     * The crop activity takes one-element arrays of paths and durations; the single entry is the
     * current file, with its prefix stripped.
     */
    private void doVideoFilter() {
        String videoLocalUrl = videoPath.replace("file://", "");
        long duration[] = {videoDuration};
        String[] pathArr = {videoLocalUrl};
        Intent intent = new Intent(mActivity, ShareVideoCropActivity.class);
        intent.putExtra("all_res_list", pathArr);
        intent.putExtra("extra_video_support_watermark", true);
        intent.putExtra("all_duration_list", duration);
        mActivity.startActivity(intent);
    }

    /**
     * Must be set before initWaterMgr or addSROverlay can do any sport work.
     */
    public void setSportHandlerMgr(SportHandlerMgr sportHandlerMgr){
        this.sportHandlerMgr=sportHandlerMgr;
    }

    /**
     * Records support and shows or hides the preview switch to match.
     */
    public void setSupportSportView(boolean is) {
        this.isSrSupport = is;
        srEditBtn.setVisibility(is ? View.VISIBLE : View.GONE);
    }

    /**
     * Supplies the views that hideOsdView, zipSuccessView, overalyCancle and initWaterMgr use
     * without null checks; clicks on srAddBtn are routed to onClick and so to addSROverlay.
     */
    public void setSportViews(SportHandlerView sportHandlerView, ImageView srAddBtn, ProgressBar overlayProgress,
                              View sportTipView, View osdView) {
        this.sportHandlerView = sportHandlerView;
        this.srAddBtn = srAddBtn;
        this.overlayProgress = overlayProgress;
        this.sportTipView = sportTipView;
        this.osdView = osdView;
        srAddBtn.setOnClickListener(this);
    }

    /**
     * Queries the DAO only when the path differs from mVideo's, so repeated calls for the same
     * file reuse the row; a null videoPath leaves mVideo unchanged.
     */
    private void initVideo() {
        if (videoPath==null) {
            return;
        }
        String filePath = videoPath.replace("file://", "");
        if (mVideo == null || !filePath.equals(mVideo.localUrl))
            mVideo = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(filePath);
        VLog.v(TAG, "updateFaveMenu localPath = " + filePath + ", mVideo = " + mVideo);
    }

    /**
     * Reporting is refused for files whose name contains f_video_, f_network_, f_sport_ or
     * f_share_; for example an f_sport_ file made by the overlay flow returns false.
     */
    private boolean isSupportReport(){
        initVideo();
        // mVideo stays null for a file with no database row, so the current path is used instead.
        String localPath = mVideo != null ? mVideo.localUrl : videoPath.replace("file://", "");
        String fileName = FileUtils.getFileName(localPath);
        boolean isSupport = fileName.contains("f_video_")||fileName.contains("f_network_")||
                fileName.contains("f_sport_")||fileName.contains("f_share_");
        return !isSupport;
    }

    private void exposureAction(){
        return;
    }

}
