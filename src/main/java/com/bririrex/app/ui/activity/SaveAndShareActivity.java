/*
 * Shows an edited video in a fixed 16:9 preview and offers buttons that share it through one
 * chosen app, through a general share sheet, or close the screen. onCreate binds the views, reads
 * the intent extras, builds the custom action bar and then sizes and starts the preview. That
 * order matters because the preview uses the resolution, duration, cover and compressed-video path
 * that initData reads. Most share clicks record a statistic event and then pass the compressed
 * video path to ShareUtils, reusing one AppInfo whose package and activity names are overwritten
 * on each click. The activity listens for EDITE_VIDEO_FINISH on the video manager and closes when
 * that message arrives, including the one it sends itself from the album button.
 */
package com.bririrex.app.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.statusbar.StatusBarCompat;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoHintConfirmDlg;

public class SaveAndShareActivity extends AbsActionbarActivity implements View.OnClickListener {
    private static final String TAG = "SaveAndShareActivity";
    /**
     * Keys for the intent extras read once in initData; callers must use these exact names. A
     * missing boolean reads as false, a missing duration as 0 and a missing string as null.
     */
    public static final String EXTRA_VIDEO_FLAG = "extra_video_flag";
    public static final String EXTRA_VIDEO_COVER = "extra_video_cover";
    public static final String EXTRA_SRC_VIDEO_PATH = "extra_src_video_path";
    public static final String EXTRA_ZIP_VIDEO_PATH = "extra_zip_video_path";
    public static final String EXTRA_BAK_VIDEO_PATH = "extra_bak_video_path";
    public static final String EXTRA_VIDEO_RESOLUTION = "extra_video_resolution";
    public static final String EXTRA_VIDEO_FILTERED = "extra_video_filtered";
    public static final String EXTRA_VIDEO_DURATION = "extra_video_duration";
    public static final String EXTRA_IS_FROM_PLAYBACK = "extra_is_from_playback";
    /** 是否需要返回视频播放设置二级页面 **/
    private boolean isFromPlayback = false;
    private Context mContext;
    private View customView;
    /**要分享或保存的视频的cover*/
    private String videoCoverPath;

    private VVideoView videoView;

    /**要分享或保存的视频*/
    private String srcVideoPath;
    /**要分享或保存的视频补充视频*/
    private String zipVideoPath;

    private ImageView btnShareOnRoad;
    private ImageView btnShareWeChat;
    private ImageView btnShareWeBo;
    private ImageView btnShareQQ;
    private ImageView btnShareFriend;
    private ImageView btnShareFacebook;
    private ImageView btnShareTwitter;
    private ImageView btnShareInstagram;
    private ImageView btnShareYoutube;
    private ImageView btnShareMore;

    private Button btnGoAlbum;

    private boolean isVideo;
    private boolean isVideoFiltered;
    /**要分享或保存的视频分辨率*/
    private String videoResolution;
    private boolean isOpenSport;

    /**
     * Fetched in initView and used by updateActionBarMenu, so initView must run first.
     */
    private ActionBar actionBar;

    /**
     * Registers for EDITE_VIDEO_FINISH before anything else, and onDestroy undoes it. initView
     * must come before initData (btnGoAlbum) and updateActionBarMenu (actionBar), and
     * initVideoLayout needs the paths that initData reads.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_and_share);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.color_black_1a1c1e));
        AppLib.getInstance().videoMgr.register(GlobalMsgID.EDITE_VIDEO_FINISH, this);
        initView();
        initData();
        updateActionBarMenu();

        initVideoLayout();
    }

    /**
     * Binds every share button and the album button to this activity's onClick, which dispatches
     * on the view id.
     */
    private void initView(){
        actionBar = getSupportActionBar();
        videoView = (VVideoView )findViewById(R.id.sv_share_view);

        btnShareOnRoad = (ImageView)findViewById(R.id.btn_share_onroad);
        btnShareWeChat = (ImageView)findViewById(R.id.btn_share_wechat);
        btnShareWeBo = (ImageView)findViewById(R.id.btn_share_weibo);
        btnShareQQ = (ImageView)findViewById(R.id.btn_share_qq);
        btnShareFriend = (ImageView)findViewById(R.id.btn_share_friend);
        btnShareFacebook = (ImageView)findViewById(R.id.btn_share_facebook);
        btnShareTwitter = (ImageView)findViewById(R.id.btn_share_twitter);
        btnShareInstagram = (ImageView)findViewById(R.id.btn_share_instagram);
        btnShareYoutube = (ImageView)findViewById(R.id.btn_share_youTube);
        btnShareMore = (ImageView)findViewById(R.id.btn_share_more);
        btnGoAlbum = (Button)findViewById(R.id.btn_go_album);

        btnShareOnRoad.setOnClickListener(this);
        btnShareWeChat.setOnClickListener(this);
        btnShareWeBo.setOnClickListener(this);
        btnShareQQ.setOnClickListener(this);
        btnShareFriend.setOnClickListener(this);
        btnShareFacebook.setOnClickListener(this);
        btnShareTwitter.setOnClickListener(this);
        btnShareInstagram.setOnClickListener(this);
        btnShareYoutube.setOnClickListener(this);
        btnShareMore.setOnClickListener(this);
        btnGoAlbum.setOnClickListener(this);
        videoView.setSupportFullPlay(false);

        // When the abroad flag is set, four buttons are shown and four others hidden; otherwise
        // each keeps the visibility its layout gives it.
        if(GlobalConfig.isBelteTixAbroadVersion) {
            btnShareFacebook.setVisibility(View.VISIBLE);
            btnShareTwitter.setVisibility(View.VISIBLE);
            btnShareInstagram.setVisibility(View.VISIBLE);
            btnShareYoutube.setVisibility(View.VISIBLE);

            btnShareWeChat.setVisibility(View.GONE);
            btnShareWeBo.setVisibility(View.GONE);
            btnShareQQ.setVisibility(View.GONE);
            btnShareFriend.setVisibility(View.GONE);
        }
    }

    private void initData(){
        // One instance serves every share click; each branch in onClick rewrites both of its name
        // fields before using it.
        appInfo = new ShareUtils.AppInfo();
        mContext = this;
        isVideo = getIntent().getBooleanExtra(EXTRA_VIDEO_FLAG, false);
        videoCoverPath = getIntent().getStringExtra(EXTRA_VIDEO_COVER);
        srcVideoPath = getIntent().getStringExtra(EXTRA_SRC_VIDEO_PATH);
        zipVideoPath = getIntent().getStringExtra(EXTRA_ZIP_VIDEO_PATH);
        videoResolution = getIntent().getStringExtra(EXTRA_VIDEO_RESOLUTION);
        isVideoFiltered = getIntent().getBooleanExtra(EXTRA_VIDEO_FILTERED, false);
        videoDuration = getIntent().getLongExtra(EXTRA_VIDEO_DURATION, 0);
        isOpenSport = getIntent().getBooleanExtra("extra_video_isopen_sport",false);
        isFromPlayback = getIntent().getBooleanExtra(EXTRA_IS_FROM_PLAYBACK, false);
        // Only the label changes here; the button still sends the finish message in onClick.
        if(isFromPlayback){
            btnGoAlbum.setText(getString(R.string.back_to_playback));
        }
    }

    @Override
    public void updateActionBarMenu() {
        super.updateActionBarMenu();
        // With DISPLAY_SHOW_CUSTOM as the only option, the title and home items are dropped and
        // the custom view fills the bar.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        customView = getLayoutInflater().inflate(R.layout.share_video_custom_layout, null);
        TextView tvvback_tv = (TextView) customView.findViewById(R.id.share_video_back_tv);
        tvvback_tv.setText(R.string.comm_btn_back);
        TextView tvTitle = (TextView)customView.findViewById(R.id.edit_title);
        tvTitle.setText(R.string.video_share_save);
        androidx.appcompat.app.ActionBar.LayoutParams params = new androidx.appcompat.app.ActionBar.LayoutParams(
                ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL; //设置居中
        actionBar.setCustomView(customView, params);
        // The parent exists only after setCustomView has attached the view, so this check must
        // follow it.
        ViewParent parent = customView.getParent();
        if (parent instanceof  Toolbar) {
            Toolbar customToolBar = (Toolbar)parent;
            customToolBar.setPadding(0,0,0,0);//must set the padding value i.e 0 else horizontal padding space will be displayed  in you custom view
            customToolBar.setContentInsetsAbsolute(0,0);
        }

        // The back row closes the screen through onClick. The save row is INVISIBLE, so it is
        // hidden but still takes its space.
        findViewById(R.id.share_video_back_ly).setOnClickListener(this);
        findViewById(R.id.share_video_save_ly).setVisibility(View.INVISIBLE);
    }

    /**
     * The width is the shorter screen side, so the preview has the same size in either
     * orientation, and the height is 9/16 of it. For a 1080x2340 display the width is 1080 and the
     * height is 9720/16 = 607 after integer division.
     */
    private void initVideoLayout(){
        DisplayMetrics dm = DisplayUtils.getDisplaySize(this);
        int screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        int screenHeight = (screenWidth * 9) / 16;

        // Maps the resolution string from the intent to a quality level for the player.
        int videoQuality = VideoOperateService.getVideoQualityByRelution(videoResolution);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        lp.width = screenWidth;
        lp.height = screenHeight;
        videoView.setLayoutParams(lp);
        VideoOperateMgr.getInstance().registerVideoView(this, videoView);
        VideoOperateMgr.getInstance().reInitVideoView(videoView, "file://"+zipVideoPath , videoQuality, false, videoDuration, videoCoverPath,null,screenWidth,screenHeight);
        VideoOperateMgr.getInstance().seekPlay(videoView, zipVideoPath, 0, -1);
        // Playback options are set after the player is initialised: pause allowed, no full screen,
        // no seek bar, no OSD.
        videoView.setSupportPause(true);
        videoView.setSupportFullPlay(false);
        videoView.setSurfaceViewEnable(true);
        videoView.setIsSupportSeekBar(false);
        videoView.setSupportShowOsd(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_video_back_ly) {
            finish();
        } else if (v.getId() == R.id.btn_go_album) {
            AppLib.getInstance().statisticMgr
                    .addStatisticEvent(
                            new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EDIT_PHONE));
            // Broadcasts to every listener registered for this message, this activity among them,
            // whose msgArrival calls finish. This closes the screen rather than opening an album
            // here.
            AppLib.getInstance().videoMgr.notifyMessage(GlobalMsgID.EDITE_VIDEO_FINISH,SaveAndShareActivity.this);
        } else if (v.getId() == R.id.btn_share_more) {
            AppLib.getInstance().statisticMgr
                    .addStatisticEvent(
                            new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EDIT_OTHER));
            shareMore();
        }else if(v.getId()==R.id.btn_share_onroad){
            AppLib.getInstance().statisticMgr
                    .addStatisticEvent(
                            new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EDIT_ONROAD));
            // The callback calls startShareEditePager whatever success value it receives.
            ShareUtils.checkShareEnable(this,new ServerUiUtils.OnLogonCallback() {

                @Override
                public void onLogon(boolean success) {
                    startShareEditePager();
                }
            });
        }else if(v.getId()==R.id.btn_share_wechat){
            AppLib.getInstance().statisticMgr
                    .addStatisticEvent(
                            new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EDIT_FRIEND));
            // Both fields of the shared appInfo are set before doShare, so nothing from an earlier
            // click carries over.
            appInfo.appPkgName = "com.tencent.mm";
            appInfo.appLauncherClassName = "com.tencent.mm.ui.tools.ShareImgUI";
            doShare(appInfo);
        }else if(v.getId()==R.id.btn_share_weibo){
            AppLib.getInstance().statisticMgr
                    .addStatisticEvent(
                            new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EDIT_WEIBO));
            appInfo.appPkgName = "com.sina.weibo";
            appInfo.appLauncherClassName = "com.sina.weibo.composerinde.ComposerDispatchActivity";
            doShare(appInfo);
        }else if(v.getId()==R.id.btn_share_qq){
            AppLib.getInstance().statisticMgr
                    .addStatisticEvent(
                            new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EDIT_QQ));
            appInfo.appPkgName = "com.tencent.mobileqq";
            appInfo.appLauncherClassName = "com.tencent.mobileqq.activity.JumpActivity";
            doShare(appInfo);
        }else if(v.getId()==R.id.btn_share_friend){
            AppLib.getInstance().statisticMgr
                    .addStatisticEvent(
                            new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EDIT_FRIEND_CIRCLE));
            appInfo.appPkgName = "com.tencent.mm";
            appInfo.appLauncherClassName = "com.tencent.mm.ui.LauncherUI";
            // This branch never calls doShare. It only shows the tip dialog when native single
            // share is supported for this target; otherwise the click has no effect.
            if (ShareUtils.getInstance().isSupportSingleShareForNative(appInfo)) {
                showTipDialog();
            }
        }else if(v.getId()==R.id.btn_share_facebook){
            // Unlike the branches above, this one and the three after it record no statistic
            // event.
            appInfo.appPkgName = "com.facebook.katana";
            appInfo.appLauncherClassName = "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias";
            doShare(appInfo);
        }else if(v.getId()==R.id.btn_share_twitter){
            appInfo.appPkgName = "com.twitter.android";
            appInfo.appLauncherClassName = "com.twitter.composer.ComposerShareActivity";
            doShare(appInfo);
        }else if(v.getId()==R.id.btn_share_instagram){
            appInfo.appPkgName = "com.instagram.android";
            appInfo.appLauncherClassName = "com.instagram.share.common.ShareHandlerActivity";
            doShare(appInfo);
        }else if(v.getId()==R.id.btn_share_youTube){
            appInfo.appPkgName = "com.google.android.youtube";
            appInfo.appLauncherClassName = "com.google.android.youtube.UploadIntentHandlingActivity";
            doShare(appInfo);
        }
    }
    /**
     * Confirming dismisses the dialog and opens the target app's launcher activity in a new task;
     * no video is attached to that intent.
     */
    private void showTipDialog() {
        final InfoHintConfirmDlg dlg = DialogUitls.createInfoHintDlg(mContext, getString(R.string.open_wechat_info_tip));
        dlg.setOpenConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                shareIntent.setComponent(comp);
                // The intent is built as ACTION_SEND, but the action is replaced with MAIN plus
                // the LAUNCHER category, so it only opens the app.
                shareIntent.setAction("android.intent.action.MAIN");
                shareIntent.addCategory("android.intent.category.LAUNCHER");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(shareIntent);
            }
        });
        // Lets the back key close the dialog.
        dlg.isBackCancel = true;
        dlg.show();
    }
    
    private void doShare(ShareUtils.AppInfo info) {
        // Shares the compressed video both as a file URL Uri and as a raw path, with empty text.
        ShareUtils.getInstance().doSingleShareForNative(info,ShareUtils.SHARE_TYPE_VIDEO, Uri.parse(VVideo.makeFileUrl(zipVideoPath)),zipVideoPath,"");
    }
    
    /**
     * 分享多个
     *
     */
    private void shareMore() {
        // Opens the general share sheet for the compressed video; the duration is passed along
        // with it.
        ShareUtils.getInstance().showShareOther(this,true,"",Uri.parse(VVideo.makeFileUrl(zipVideoPath)),videoDuration,ShareUtils.SHARE_TYPE_VIDEO,0);
    }
    
    private void startShareEditePager() {
    }
    private ShareUtils.AppInfo appInfo;
    /**
     * Read from the intent, defaulting to 0, and passed to both the preview and the share sheet.
     */
    private long videoDuration;

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    /**
     * Releases the preview and unregisters, so no later finish message reaches this destroyed
     * activity.
     */
    protected void onDestroy() {
        super.onDestroy();
        videoView.onDestry();
        AppLib.getInstance().videoMgr.unRegister(this);
    }
    /**
     * Forwards pause to the manager that registered this activity's video view in initVideoLayout.
     */
    protected void onPause() {
        super.onPause();
        VideoOperateMgr.getInstance().onPause(this);

    }

    /**
     * Forwards resume to the same manager so the preview can continue.
     */
    protected void onResume() {
        super.onResume();
        VideoOperateMgr.getInstance().onResume(this);
    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        super.msgArrival(what,obj);
        switch (what){
            case GlobalMsgID.EDITE_VIDEO_FINISH:
                finish();
                break;

        }
        return false;
    }

}
