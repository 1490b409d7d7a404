/*
 * Lets the user pick a time range from a camera device's recorded playback and download that range
 * as a separate video file, then play the result locally. Thumbnails from the device's PlaybackMgr
 * fill a CoverFlow strip, and a TimeCropSeekBar shows the timeline and the crop range; moving
 * either one moves the other. After a 5-second pause in user input, a delayed handler message
 * starts playback through CropVideoDownHanler. The download button sends the chosen range to
 * DownloadMgr, whose listener locks the strip, seek bar and play button while progress comes in
 * and unlocks them when the download ends. Shared fields (playbackDate in seconds, thumbTime,
 * curCropDevice, playbackMgr) tie these paths together, and switching between an associated main
 * device and its slave rebinds the thumbnail source.
 */
package com.bririrex.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.albummgr.FileDownloadListener;
import com.bririrex.app.sdk.bz.albummgr.mode.FileLoadInfo;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.albummgr.service.DownloadMgr;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.handlerview.CropVideoDownHanler;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.PopupView;
import com.bririrex.app.ui.widget.ShowcaseCoordinator;
import com.bririrex.app.ui.widget.coverflow.CoverFlow;
import com.bririrex.app.ui.widget.coverflow.CoverFlowImageAdapter;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.VideoCropDownDialog;
import com.bririrex.app.ui.widget.seekbar.TimeCropSeekBar;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Acts as its own click listener, thumbnail listener, message observer and device state listener;
 * each registration made in onCreate and initListener is undone in onDestroy.
 */
public class VideoCropActivity extends AbsActionbarActivity implements View.OnClickListener,PlaybackMgr.UpdateThumbListener,IMsgObserver,IDeviceStateListener {
	public static final String TAG = "VideoCropActivity";

	/**
	 * Milliseconds of inactivity after a thumbnail or seek change before CMD_PLAY_BACK starts
	 * playback; every new change first removes the pending message, so the countdown restarts.
	 */
	public static final int PLAY_BACK_DELAY_TIME = 5000;
	public static final int DFT_THUMB_HEIGHT = 96;
	public static final int DFT_THUMB_WIDTH = 160;
	/**
	 * Intent extra key for the initial time to select, in seconds; onCreate defaults it to
	 * Integer.MAX_VALUE, which updateThumb treats as "no requested time".
	 */
	public static final String TIME_THUMB_INITIAL = TAG + "_time_thumb_initial";
	/**
	 * Handler message codes: CMD_PLAY_BACK runs doOnitemClick, and CMD_SHOW_POP opens the seek
	 * bar's control popup.
	 */
	public static final int CMD_PLAY_BACK = 1;
	public static final int CMD_SHOW_POP = 2;
	private TextView phoneTimeText;
	private TextView titleView;
	private TextView thumbTimeText;
	public TimeCropSeekBar cropSeekBarLay;
	private RelativeLayout currtimeLayout;
	private View coverView;
	private View coverageView;
	private ImageView batteryChangeingImg;
	private ImageView batteryLevelImg;
	private TextView batteryLevelText;
	private ImageView videoDownBtn;
	private ImageView backImg;
	private ImageView mediaSwitchBtn;
	protected PlaybackMgr playbackMgr;
	private View videoPlayArea;
	private CircleNetworkImageView videoPlayBtn;

	private VTimer timer;
	private CoverFlow playbackFlow;
	private CoverFlowImageAdapter playbackFlowAdapter;
	private View cropVideoView;
	protected boolean isPlaySeekDrag = false;
	/**
	 * True only between ACTION_DOWN and ACTION_UP on the thumbnail strip; together with isFistInit
	 * it decides whether onItemSelected reacts to a selection.
	 */
	private boolean isDragingImgFlow;
	private PopupWindow seekBarPopWindowImg;
	private PopupWindow seekBarPopWindowInof;
	/**
	 * True at start and after each device switch, so the next updateThumb picks its selection from
	 * thumbTime or the newest thumb instead of keeping the old selection by time.
	 */
	private boolean isNewSwitch = true;
	/**
	 * Quality picked in VideoCropDownDialog (type 1 means small stream); passed to getCropVideo
	 * and to the crop handler.
	 */
	private boolean isSmallStream = false;

	private FileDownloadListener downloadListener;
	/**
	 * Stays true until the first thumb that is not the last one is selected; that first selection
	 * schedules the initial playback and control popup.
	 */
	private boolean isFistInit = true;
	/**
	 * Start time for playback in seconds, taken from the selected thumb or the seek bar; 0 means
	 * nothing has been chosen yet, and startPlayeBack then does nothing.
	 */
	protected long playbackDate = 0;
	/**
	 * Seconds, unlike ThumbInfo.time, which is in milliseconds (hence the /1000 and *1000
	 * conversions); Integer.MAX_VALUE marks that no pending time is left to apply.
	 */
	private long thumbTime;

	/**
	 * Crop file last built from the seek bar range; used as the key when asking DownloadMgr for
	 * the state of the current crop download.
	 */
	private VVideo curCropVideo;
	private DownloadMgr downMgr;
	/**
	 * Device whose playback is browsed and cropped: either dev itself or dev's slave after a
	 * switch.
	 */
	private Device curCropDevice;

	private CropVideoDownHanler cropVideoHanler;

	private int virtualBarHeigh;
	public int videoHeight;
	public int videoWith;
	public Device dev;

	/**
	 * Runs the delayed playback and popup commands on the UI thread; a WeakHandler is used so
	 * queued messages hold the activity only weakly, and it is destroyed in onDestroy.
	 */
	protected WeakHandler<VideoCropActivity> uiHandler = new WeakHandler<VideoCropActivity>(this) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CMD_PLAY_BACK:
					doOnitemClick();
					break;
				case CMD_SHOW_POP:
					cropSeekBarLay.showNorCtrPop();
					break;
			}
		}
	};
	/**
	 * Set when the device disconnects while a crop file is already downloaded, so the screen stays
	 * open; backActionCtrl then finishes instead of only hiding the crop view.
	 */
	public boolean isWifiDisconnect = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The device is found by uuid plus bssid; if it is not found, the activity finishes before
		// any layout or registration, which is why onDestroy returns early when dev is null.
		String extraUuid = getIntent().getStringExtra("extra_uuid");
		String bssid = getIntent().getStringExtra("extra_bssid");
		thumbTime = getIntent().getLongExtra(TIME_THUMB_INITIAL, Integer.MAX_VALUE);
		VLog.v(TAG, "device uuid : " + extraUuid+",bssid:"+bssid);
		dev = AppLib.getInstance().devMgr.getDevByUuidAndBssid(extraUuid, bssid);
		downMgr = AppLib.getInstance().localResMgr.downMgr;
		if (dev == null) {
			finish();
			return;
		}
		setContentView(R.layout.crop_activity_layout);
		AppLib.getInstance().devMgr.registerDeviceStateListener(this);
		AppLib.getInstance().devMgr.register(GlobalMsgID.DEVICE_POWEROFF_MSG, this);
		IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);  
		registerReceiver(homeReceiver, homeFilter);
		// Must run before updateThumbImgSize and cropVideoHanler.setVideoWith, which both read
		// videoHeight and videoWith.
		initVideoWith();

		batteryChangeingImg = (ImageView) findViewById(R.id.battery_charging_image);
		batteryLevelImg = (ImageView) findViewById(R.id.battery_level_image);
		batteryLevelText = (TextView) findViewById(R.id.battery_level_text);
		phoneTimeText = (TextView) findViewById(R.id.time_text);
		titleView = (TextView) findViewById(R.id.player_video_title);
		coverView = findViewById(R.id.playback_flow_out);
		coverageView = findViewById(R.id.coverage_view);
		currtimeLayout = (RelativeLayout) findViewById(R.id.time_current_layout);
		thumbTimeText = (TextView) findViewById(R.id.time_current);
		videoDownBtn = (ImageView) findViewById(R.id.video_down_btn);
		backImg = (ImageView) findViewById(R.id.title_back);
		mediaSwitchBtn = (ImageView) findViewById(R.id.media_switch_btn);
		videoPlayArea = findViewById(R.id.video_play_ly);
		videoPlayBtn = (CircleNetworkImageView) findViewById(R.id.video_play_btn);
		videoPlayArea.setVisibility(View.GONE);
		cropSeekBarLay = (TimeCropSeekBar) findViewById(R.id.crop_seekbar_lay);

		mediaSwitchBtn.setVisibility(dev.isAssociated() ? View.VISIBLE : View.GONE);
		updateSwithcBtnBg();

		// curCropDevice must be set before updateThumbImgSize, which reads its model; the adapter
		// is also created first so the size update reaches it.
		curCropDevice = dev.getCurOprDev();
		playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(curCropDevice);
		playbackMgr.registerUpdateThumbListener(this, true);

		playbackFlow = (CoverFlow) findViewById(R.id.playback_flow);
		playbackFlow.setUnselectedScale(0.3f);
		playbackFlowAdapter = new CoverFlowImageAdapter(this);
		playbackFlowAdapter.setImageViewScaleType(ImageView.ScaleType.FIT_XY);
		updateThumbImgSize();
		playbackFlow.setAdapter(playbackFlowAdapter);

		initListener();
		updatePatteryTime();
		DisplayUtils.keepScreenOn(this, true);

		cropVideoView = findViewById(R.id.crop_video_down_layout);
		cropVideoHanler = new CropVideoDownHanler(cropVideoView, this);
		cropVideoHanler.setVideoWith(videoWith, videoHeight);
		cropVideoHanler.setVideoCropView(dev, titleView, backImg, cropSeekBarLay, currtimeLayout, coverView, coverageView);
	}

	private void initVideoWith() {
		int titleHeight = (int) getResources().getDimension(R.dimen.player_live_vertical_title_height);

		DisplayMetrics dmValue = DisplayUtils.getDisplaySize(this);
		int mScreenHeight = dmValue.heightPixels;
		int mScreenWidth = dmValue.widthPixels;
		// Video area is sized from the shorter screen side, minus the title bar, at 16:9
		double mDisplayRes = ((mScreenHeight > mScreenWidth) ? mScreenWidth : mScreenHeight) - titleHeight;
		// Example: a 1080x1920 screen with a 100-pixel title gives 980, then videoHeight =
		// (int)(980 * 1.25 / 2) = 612 and videoWith = 612 * 16 / 9 = 1088.
		videoHeight = (int) (mDisplayRes * 1.25 / 2.0);
		videoWith = videoHeight * 16 / 9;
		virtualBarHeigh = DisplayUtils.getVirtualBarHeight(this, true);
		VLog.v(TAG, "virtualBarHeigh=" + virtualBarHeigh);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void updateSwithcBtnBg() {
		if (dev != null && dev.isSupportSwitch()) {
			mediaSwitchBtn.setImageResource(R.drawable.player_sel_media_switch);
		} else {
			mediaSwitchBtn.setImageResource(R.drawable.player_sel_media_not_switch);
		}
	}

	private void initListener() {
		backImg.setOnClickListener(this);
		titleView.setOnClickListener(this);
		videoDownBtn.setOnClickListener(this);
		videoPlayBtn.setOnClickListener(this);
		mediaSwitchBtn.setOnClickListener(this);
		// Battery changes, association status changes and download refusals arrive through
		// msgArrival.
		phoneMgr.register(GlobalMsgID.PHONE_PATTERY_CHANGE, this);
		AppLib.getInstance().devMgr.register(GlobalMsgID.DEVICE_ASSOCIATION_DEV_CONNECT_STATUS_CHANGE, this);
		AppLib.getInstance().liveMgr.register(GlobalMsgID.DEVICE_NOT_ALLOW_DOWNLOAD, this);
		downloadListener = new FileDownloadListener() {

			@Override
			public void onStart(FileLoadInfo info) {
			}

			@Override
			public void onFinish(final FileLoadInfo info) {
				// Only crop output files (lock files) affect this screen; other downloads handled
				// by the same DownloadMgr are ignored.
				if (!info.isLockFile())return;
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// The callback can be queued after the user has left the screen; in that
						// case the views are not touched.
						if (isFinishing() || !isActivityShow())
							return;
						videoDownBtn.setImageResource(R.drawable.player_sel_video_down);
						cropSeekBarLay.setSeekEnable(true);
						playbackFlow.setScrollEnable(true);
						videoPlayBtn.setEnabled(true);
						cropSeekBarLay.setCropProgress(0);
						cropSeekBarLay.setCropProgressText(null);

						VToast.makeShort(String.format(getString(R.string.download_msg_down_success), FileUtils.getFileName(info.localPath)));
						// Remembered for the play button, which opens this path in
						// LocalPlayerActivity; onResume clears it if the file is deleted later.
						curDownedFilePath = info.localPath;
						
						PlaybackMgr.ThumbInfo thumbInfo = (PlaybackMgr.ThumbInfo) playbackFlow.getSelectedItem();
						if (thumbInfo != null) {
							// Uses the selected thumb's image file as the play button's picture
							// for the finished clip.
							videoPlayBtn.setImageDrawable(Drawable.createFromPath(thumbInfo.fullPath));
						}
					}
				});
			}

			@Override
			public void onDownloadSizeChanged(final FileLoadInfo info) {
				if (!info.isLockFile())return;
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// Each progress update locks the seek bar, strip and play button so the
						// range cannot change while the file downloads; onFinish, onDownError and
						// onCanceled unlock them.
						cropSeekBarLay.setSeekEnable(false);
						playbackFlow.setScrollEnable(false);
						videoPlayBtn.setEnabled(false);
						videoDownBtn.setImageResource(R.drawable.player_sel_video_down_end);
						int progress = info.getProgress();
						cropSeekBarLay.setCropProgress(progress);
						cropSeekBarLay.setCropProgressText(progress + "%");
					}
				});
			}

			@Override
			public void onDownError(FileLoadInfo info) {
				// Only a failed crop output (lock file) is this screen's error to show.
				if (!info.isLockFile())return;
				VToast.makeShort(MessageFormat.format(getString(R.string.download_msg_fiel_down_error), FileUtils.getFileName(info.localPath)));
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						videoDownBtn.setImageResource(R.drawable.player_sel_video_down);
						cropSeekBarLay.setSeekEnable(true);
						playbackFlow.setScrollEnable(true);
						videoPlayBtn.setEnabled(true);
						cropSeekBarLay.setCropProgress(0);
						cropSeekBarLay.setCropProgressText(null);
					}
				});
			}

			@Override
			public void onCanceled(FileLoadInfo info) {
				// The cancel toast is shown for the current crop file before the lock-file filter,
				// so it appears even when the cancelled entry is not a lock file.
				if (curCropVideo != null && info.localPath.equals(curCropVideo.localUrl)) {
					VToast.makeShort(MessageFormat.format(getString(R.string.download_msg_cancel_down_success),
							FileUtils.getFileName(info.localPath)));
				}
				if (!info.isLockFile())return;
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						videoDownBtn.setImageResource(R.drawable.player_sel_video_down);
						cropSeekBarLay.setSeekEnable(true);
						playbackFlow.setScrollEnable(true);
						videoPlayBtn.setEnabled(true);
						cropSeekBarLay.setCropProgress(0);
						cropSeekBarLay.setCropProgressText(null);
					}
				});
			}
		};

		playbackFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Programmatic setSelection calls also land here; they are ignored unless the user
				// is dragging the strip or this is the first selection.
				if (!isDragingImgFlow && !isFistInit)
					return;
				uiHandler.removeMessages(CMD_PLAY_BACK);
				// While a crop file is downloading or downloaded, the selection does not move the
				// timeline or start playback.
				if (cropVideoHanler.isFileDowned() || cropVideoHanler.isFileDowning()) {
					return;
				}
				PlaybackMgr.ThumbInfo curInfo = (PlaybackMgr.ThumbInfo) playbackFlow.getSelectedItem();
				if (curInfo != null) {
					// This local value is in milliseconds and is used for the time text; the field
					// of the same name is set in seconds.
					long thumbTime = curInfo.time;
					VideoCropActivity.this.thumbTime = thumbTime / 1000;
					playbackDate = VideoCropActivity.this.thumbTime;

					// Any thumb but the last moves the seek bar to its time; the last thumb puts
					// the seek bar at its maximum and shows the crop-play hint popup instead.
					if (position < playbackFlow.getCount() - 1) {
						cropSeekBarLay.setProgressByTime(VideoCropActivity.this.thumbTime);
						dismissPopView();
						if (isFistInit) {
							isFistInit = false;
							cropSeekBarLay.setVisibilityNotPopup();
							uiHandler.sendEmptyMessageDelayed(CMD_PLAY_BACK, PLAY_BACK_DELAY_TIME);
							// The first selection starts playback after 5 s and opens the control
							// popup after 800 ms.
							uiHandler.sendEmptyMessageDelayed(CMD_SHOW_POP, 800);
						}
					} else {
						cropSeekBarLay.setProgressMax(true);
						showPopView();
					}
					thumbTimeText.setText(TimeUtils.formatFull(thumbTime,false));
					VLog.v(TAG, "position = " + position + " playbackDate=" + playbackDate);
					if (isDragingImgFlow) {
						uiHandler.sendEmptyMessageDelayed(CMD_PLAY_BACK, PLAY_BACK_DELAY_TIME);
					}
				}
				if (cropVideoHanler.isInPlayback()) {
					hideCropVideoView();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		playbackFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Unlike selection, a tap has no drag or download check and starts playback at
				// once through doOnitemClick.
				PlaybackMgr.ThumbInfo curInfo = (PlaybackMgr.ThumbInfo) playbackFlow.getSelectedItem();
				if (curInfo != null) {
					long thumbTime = curInfo.time;
					VideoCropActivity.this.thumbTime = thumbTime / 1000;
					playbackDate = VideoCropActivity.this.thumbTime;
					if (position < playbackFlow.getCount() - 1) {
						cropSeekBarLay.setProgressByTime(VideoCropActivity.this.thumbTime);
						dismissPopView();
					}
					VideoCropActivity.this.thumbTimeText.setText(TimeUtils.formatFull(thumbTime,false));
				}
				doOnitemClick();
			}
		});

		playbackFlow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the strip cancels any pending playback and hides the popups; lifting
				// the finger restarts the 5 s countdown.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					isDragingImgFlow = true;
					dismissPopView();
					cropSeekBarLay.dismissCtrlPopupWindow();
					uiHandler.removeMessages(CMD_PLAY_BACK);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					isDragingImgFlow = false;
					uiHandler.sendEmptyMessageDelayed(CMD_PLAY_BACK, PLAY_BACK_DELAY_TIME);
					if(cropSeekBarLay.getProgress()!=cropSeekBarLay.getMax()){
						cropSeekBarLay.setVisibility(View.VISIBLE);
						dismissPopView();
					}
				}
				// Returning false leaves the event to the CoverFlow, so scrolling and item clicks
				// keep working.
				return false;
			}
		});

		cropSeekBarLay.setOnSeekListener(new TimeCropSeekBar.OnSeekListener() {
			@Override
			public void onTotalSeek(TimeCropSeekBar seekView, int progress, boolean isFromUser) {
				if (isFromUser) {
					// Clearing the drag flag makes the onItemSelected fired by setSelection below
					// return early once the first selection is done, so the seek bar is not moved
					// back.
					isDragingImgFlow = false;
					uiHandler.removeMessages(CMD_PLAY_BACK);
					// Progress becomes seconds; getIndexByTime takes milliseconds, so the time is
					// scaled by 1000 to find the matching thumb.
					playbackDate = seekView.getTimeByProgress(progress);
					playbackFlow.setSelection(playbackMgr.getIndexByTime(playbackDate * 1000));
					cropSeekBarLay.setProgressByTime(playbackDate);
					VLog.v(TAG, "onTotalSeek progress= " + seekView.getProgress() + " Time=" + playbackDate);
					thumbTimeText.setText(TimeUtils.formatFull(playbackDate * 1000,false));
					if (cropVideoHanler.isInPlayback()) {
						hideCropVideoView();
					}
					uiHandler.sendEmptyMessageDelayed(CMD_PLAY_BACK, PLAY_BACK_DELAY_TIME);
				}
				dismissPopView();
			}

			@Override
			public void onStartTrackingSeek(TimeCropSeekBar seekView) {
			}

			@Override
			public void onStopTrackingSeek(TimeCropSeekBar seekView) {
			}

		});

		cropSeekBarLay.setOnRangeSeekListener(new TimeCropSeekBar.OnRangeSeekListener() {

			@Override
			public void onSeekProgessChanged(TimeCropSeekBar seekView, int progress, int progressLow, boolean isFromUser) {

			}

			@Override
			public void onSeekTimeChanged(TimeCropSeekBar seekView, long timeLow, long timeHight, boolean isFromUser) {
				if (isFromUser) {
					uiHandler.removeMessages(CMD_PLAY_BACK);
					isDragingImgFlow = false;
					// timeLow and timeHight are in milliseconds, and -1 marks the end that did not
					// move; moving the low end sets the playback start and schedules playback.
					if (timeLow != -1) {
						playbackDate = timeLow / 1000;
						playbackFlow.setSelection(playbackMgr.getIndexByTime(timeLow));
						VLog.v(TAG, "onSeekTimeChanged progress= " + seekView.getProgress() + " Time=" + playbackDate);
						thumbTimeText.setText(TimeUtils.formatFull(timeLow,false));
						uiHandler.sendEmptyMessageDelayed(CMD_PLAY_BACK, PLAY_BACK_DELAY_TIME);
					}else if (timeHight != -1) {
							// Moving only the high end just scrolls the strip to that thumb;
							// playbackDate and the pending playback stay as they are.
							playbackFlow.setSelection(playbackMgr.getIndexByTime(timeHight));
					}

					if (cropVideoHanler.isInPlayback()) {
						hideCropVideoView();
					}
					dismissPopView();
				}
			}

			@Override
			public void onStartTrackingSeek(TimeCropSeekBar seekView, long selectTimeLow, long selectTimeHight) {
			}

			@Override
			public void onStopTrackingSeek(TimeCropSeekBar seekView, long selectTimeLow, long selectTimeHight) {
			}
		});
		timer = new VTimer("videocrop_activity_phonetime_timer");
		// The TimerTask runs on the VTimer thread, so the clock text is set through uiHandler; it
		// first runs after 0.5 s and then every 10 s until onDestroy cancels it.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						phoneTimeText.setText(TimeUtils.formatTimeShort(System.currentTimeMillis(), true));
					}
				});
			}
		}, 500, 10 * 1000);
	}

	private void doOnitemClick() {
		uiHandler.removeMessages(CMD_PLAY_BACK);
		// Playback starts only when the crop handler's view is hidden or already in playback; any
		// pending CMD_PLAY_BACK is dropped first so it cannot start a second time.
		if (cropVideoHanler.isViewHide() || cropVideoHanler.isInPlayback()) {
			dismissPopView();
			startPlayeBack();
		}
	}

	private void startPlayeBack() {
		if (playbackDate == 0) {
			VLog.i(TAG, "startPlayeBack ,playbackDate==0");
			return;
		}
		VLog.v(TAG, "startPlayeBack ,playbackDate:" + playbackDate);
		cropVideoHanler.startPlayBack(playbackDate);
	}

	public void updateThumbImgSize() {
		DisplayMetrics dmValue = DisplayUtils.getDisplaySize(this);
		int mScreenWidth = dmValue.widthPixels;
		int mScreenHeight = dmValue.heightPixels;
		int orientation = getResources().getConfiguration().orientation;
		int divideValue = 5;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			divideValue = 7;
			mScreenWidth = mScreenWidth < mScreenHeight ? mScreenHeight : mScreenWidth;
		} else {
			mScreenWidth = mScreenWidth > mScreenHeight ? mScreenHeight : mScreenWidth;
		}
		int thumbWidth = mScreenWidth / divideValue * DFT_THUMB_HEIGHT / DFT_THUMB_WIDTH;

		VLog.d(TAG, "updateThumbImgSize() curCropDevice:" + curCropDevice.model);
		if (playbackFlowAdapter != null) {
			// Example: videoHeight 612 gives height (int)(612 / 2.6) = 235 and width 235 * 16 / 12
			// = 313.
			int height = (int) (videoHeight / 2.6f);
			int width = height * 16 / 12;
			VLog.v(TAG, "updateThumbImgSize,width:" + width + ",desHeight:" + height);
			playbackFlowAdapter.updateImgSize(width, height);
		}
	}

	private String curDownedFilePath;

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister in onStop, so download progress only updates the views while
		// the activity is started.
		downMgr.registerListener(downloadListener);

		// If the downloaded clip was deleted while the activity was in the background, the play
		// area is hidden and the stale path is dropped.
		if (!StringUtils.isEmpty(curDownedFilePath) && !new File(curDownedFilePath).exists()) {
			curDownedFilePath = null;
			videoPlayArea.setVisibility(View.GONE);
		}
		cropVideoHanler.onResume();
	}

	private void showGuideVideoCropActivity() {
		// Persisted flag: it is set before the guide is built, so the guide is offered once even
		// if showing it fails.
		boolean showedGuide = (Boolean) VParams.getParam("videocropactivity_tagboolean", false);
		if (!showedGuide) {
			try {
				VParams.putParam("videocropactivity_tagboolean", true);
				// The four guide pages are chained through their dismiss listeners (1 to 2 to 3 to
				// 4); they are created in reverse so each builder already exists when the previous
				// page's listener refers to it.
				final ShowcaseCoordinator.Builder fouth = new ShowcaseCoordinator.Builder(this, R.layout.guide_video_crop_4)
						.setOnDismissShowcaseLayoutListener(new ShowcaseCoordinator.OnDismissShowcaseLayoutListener() {
							@Override
							public void onDismiss() {
								cropSeekBarLay.settotalThumbVisiable(true);
								cropSeekBarLay.setcropSelectlayVisiable(true);
							}
						});
				final ShowcaseCoordinator.Builder third = new ShowcaseCoordinator.Builder(this, R.layout.guide_video_crop_3)
						.addShowcase(videoDownBtn, R.id.iv_download, R.id.llyt_download)
						.setOnDismissShowcaseLayoutListener(new ShowcaseCoordinator.OnDismissShowcaseLayoutListener() {
							@Override
							public void onDismiss() {
								fouth.build();
							}
						});
				final ShowcaseCoordinator.Builder second = new ShowcaseCoordinator.Builder(this, R.layout.guide_video_crop_2)
						.setOnDismissShowcaseLayoutListener(new ShowcaseCoordinator.OnDismissShowcaseLayoutListener() {
							@Override
							public void onDismiss() {
								third.build();
							}
						});
				new ShowcaseCoordinator.Builder(this, R.layout.guide_video_crop_1)
						.setOnDismissShowcaseLayoutListener(new ShowcaseCoordinator.OnDismissShowcaseLayoutListener() {
							@Override
							public void onDismiss() {
								second.build();
							}
						}).build();
				// The seek bar's thumbs stay hidden while the guide is shown and come back when
				// page 4 closes or when building the guide throws.
				cropSeekBarLay.settotalThumbVisiable(false);
				cropSeekBarLay.setcropSelectlayVisiable(false);
			} catch (Throwable e) {
				cropSeekBarLay.settotalThumbVisiable(true);
				cropSeekBarLay.setcropSelectlayVisiable(true);
			}
		}
	}

	@Override
	protected void onStop() {
		// isFinishing tells the crop handler whether the screen is leaving for good or only going
		// to the background.
		cropVideoHanler.onStop(isFinishing());
		downMgr.unRegisterListener(downloadListener);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onCreate finished early without registering anything
		if (dev == null) {
			return;
		}
		if (playbackMgr != null) {
			playbackMgr.unRegisterUpdateThumbListener(this);
		}
		unregisterReceiver(homeReceiver);
		phoneMgr.unRegister(this);
		AppLib.getInstance().devMgr.unRegister(this);
		downMgr.unRegisterListener(downloadListener);
		AppLib.getInstance().liveMgr.unRegister(this);
		AppLib.getInstance().devMgr.unRegisterDeviceStateListener(this);

		timer.cancel();
		timer = null;
		uiHandler.destroy();
		cropVideoHanler.onDestory();
	}

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		if (dev == null) {
			return false;
		}
		return dev.devType == 1;
	}

	private Device getAssociationDevice() {
		return dev;
	}

	@Override
	public boolean msgArrival(int what, Object obj) {
		switch (what) {
		case GlobalMsgID.PHONE_PATTERY_CHANGE:
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					updatePatteryTime();
				}
			});
			break;
		case GlobalMsgID.DEVICE_ASSOCIATION_DEV_CONNECT_STATUS_CHANGE:
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					// Fall back to the main device when the current one can no longer be switched
					if (dev != curCropDevice && !dev.isSupportSwitch()) {
						isNewSwitch = true;
						// An unfinished crop download from the slave is deleted before the
						// thumbnail source is rebound to the main device.
						FileLoadInfo fileLoadInfo = downMgr.getFileLoadInfo(curCropVideo);
						if (fileLoadInfo != null && fileLoadInfo.isLoading) {
							List<VBaseFile> files = new ArrayList<VBaseFile>();
							files.add(curCropVideo);
							downMgr.delete(files);
						}
						playbackMgr.unRegisterUpdateThumbListener(VideoCropActivity.this);
						curCropDevice = dev;
						playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(curCropDevice);
						playbackMgr.registerUpdateThumbListener(VideoCropActivity.this, true);
					}
					mediaSwitchBtn.setVisibility(dev.isAssociated() ? View.VISIBLE : View.GONE);
					updateSwithcBtnBg();
				}
			});
			break;
		case GlobalMsgID.DEVICE_POWEROFF_MSG:
			// A device power-off closes the screen directly.
			finish();
			break;
		case GlobalMsgID.DEVICE_NOT_ALLOW_DOWNLOAD:
			// Another user took control of the camera: the crop controls are unlocked and reset,
			// and a long toast explains why.
			uiHandler.post(new Runnable() {
						@Override
						public void run() {
							if (isFinishing() || !isActivityShow())
								return;
							videoDownBtn.setImageResource(R.drawable.player_sel_video_down);
							cropSeekBarLay.setSeekEnable(true);
							playbackFlow.setScrollEnable(true);
							videoPlayBtn.setEnabled(true);
							cropSeekBarLay.setCropProgress(0);
							cropSeekBarLay.setCropProgressText(null);
							VToast.makeLong(R.string.other_user_opertor_camera);
						}
					});
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_back || v.getId() == R.id.player_video_title) {
			backActionCtrl();
		} else if (v.getId() == R.id.video_down_btn) {
			AppLib.getInstance().fcMgr.updateData("cut");
			// Downloads are refused when phone storage is at its limit.
			if (!AppLib.getInstance().phoneMgr.storeMgr.isAllowDownload()) {
				VToast.makeShort(R.string.storage_msg_arrive_doorsill_hint);
				return;
			}
			FileLoadInfo info = downMgr.getFileLoadInfo(curCropVideo);
			// A second press during a running crop asks to end it; the confirm action checks the
			// state again, because the download may have ended while the dialog was open.
			if (info != null && info.isLoading) {
				final InfoSimpleDlg confirmDlg = DialogUitls.createConfirmDlg(this, getString(R.string.comm_msg_confirm_end_crop_video));
				confirmDlg.setConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						videoDownBtn.setImageResource(R.drawable.player_sel_video_down);
						cropSeekBarLay.setCropProgress(0);
						cropSeekBarLay.setCropProgressText(null);
						FileLoadInfo fileLoadInfo = downMgr.getFileLoadInfo(curCropVideo);
						if (fileLoadInfo != null && fileLoadInfo.isLoading) {
							List<VBaseFile> files = new ArrayList<VBaseFile>();
							files.add(curCropVideo);
							downMgr.delete(files);
						}
						cropSeekBarLay.setSeekEnable(true);
						playbackFlow.setScrollEnable(true);
						videoPlayBtn.setEnabled(true);
						confirmDlg.dismiss();
					}
				});
				confirmDlg.isBackCancel = true;
				confirmDlg.show();
				return;
			}

			// Only devices that support 2K or 2K+ and also a small stream get the quality dialog;
			// others download at once with the current isSmallStream value.
			if ((curCropDevice.isSuport2K() || curCropDevice.isSuport2KPlus()) && curCropDevice.isSuportSmallStream()) {
				curCropVideo = cropSeekBarLay.getCropVideo(curCropDevice);
				final VideoCropDownDialog dialog = new VideoCropDownDialog(this, curCropVideo,curCropDevice);
				dialog.setDownCallback(new VideoCropDownDialog.DownCallBack() {
					
					@Override
					public void downCallback() {
						if (dialog.downQualitType == 1) {
							isSmallStream = true;
						}else {
							isSmallStream = false;
						}
						
						VLog.d(TAG, "isSmallStream:"+isSmallStream);
						cropVideoHanler.setIsSmallStream(isSmallStream);
						downCropVideo();
					}
				});
				dialog.show();
			}else {
				downCropVideo();
			}
		} else if (v.getId() == R.id.video_play_btn) {
			Intent intent = new Intent(this, LocalPlayerActivity.class);
			// The local player receives a one-element path array and starts at index 0.
			intent.putExtra("extra", new String[] { curDownedFilePath });
			intent.putExtra("position", 0);
			startActivity(intent);
		} else if (v.getId() == R.id.media_switch_btn) {
			if (dev == null || !dev.isSupportSwitch()) {
				VToast.makeLong(R.string.double_camera_not_support_switch);
				return;
			}
			final FileLoadInfo info = downMgr.getFileLoadInfo(curCropVideo);
			// Switching is refused while a crop download is running, because the download is tied
			// to curCropDevice.
			if (info != null && info.isLoading){
				VToast.makeShort(R.string.double_camera_cropping_unable_switch);
				return;
			}
			isNewSwitch = true;
			playbackMgr.unRegisterUpdateThumbListener(this);
			Device slaveDev = getAssociationDevice().getSlaveDev();
			if (slaveDev != null) {
				// Toggles between the main device and its slave; with no slave, curCropDevice
				// stays as it is, but the thumbnail listener is still registered again.
				curCropDevice = curCropDevice == slaveDev ? getAssociationDevice() : slaveDev;
			}
			playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(curCropDevice);
			playbackMgr.registerUpdateThumbListener(this, true);
		}
	}

	private void downCropVideo() {
		// The crop file is built again with the chosen stream, replacing the one built for the
		// quality dialog.
		curCropVideo = cropSeekBarLay.getCropVideo(curCropDevice,isSmallStream);
		File curFile = new File(curCropVideo.localUrl);
		if (curFile.exists()) {
			// A file of 1000 bytes or more counts as already downloaded; a smaller one is treated
			// as a leftover, deleted, and downloaded again.
			if (curFile.length() >= 1000) {
				VToast.makeShort(R.string.download_msg_video_lock_already_down);
				return;
			}
			VLog.i(TAG, "the crop video file length small " + curFile.length() + " delete it.");
			curFile.delete();
		}
		// The controls stay locked until a download callback or a refusal message unlocks them.
		cropSeekBarLay.setSeekEnable(false);
		playbackFlow.setScrollEnable(false);
		videoPlayBtn.setEnabled(false);
		// Warns that the device stops recording while cropping, unless the device reports it can
		// keep recording.
		if(curCropDevice==null || !curCropDevice.isSupportRecordVideoWhenCroping()){
			VToast.makeShort(R.string.download_msg_video_lock_down_stop_record);
		}
		videoDownBtn.setImageResource(R.drawable.player_sel_video_down_end);
		ArrayList<VBaseFile> downFiles = new ArrayList<VBaseFile>();
		downFiles.add(curCropVideo);
		downMgr.download(downFiles);
	}

	@Override
	public void onBackPressed() {
		backActionCtrl();
	}
	
	@Override
	public void updateThumb(List<PlaybackMgr.ThumbInfo> thumbData) {
		// The list is turned into an array here, before the work is posted to the UI thread.
		final PlaybackMgr.ThumbInfo[] imgs = thumbData.toArray(new PlaybackMgr.ThumbInfo[thumbData.size()]);
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				// The current selection is captured before the adapter takes the new images so its
				// time can be looked up again afterwards.
				final Object obj = playbackFlow.getSelectedItem();
				playbackFlowAdapter.updateImges(imgs);
				cropSeekBarLay.setDataSource(AppLib.getInstance().liveMgr.getDevPlaybackList(curCropDevice));
				// Selection is applied in a second posted runnable, after the adapter and seek bar
				// have taken the new data.
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (isNewSwitch || obj == null) {
							// After a switch or with nothing selected: with no requested time the
							// newest (last) thumb is chosen; otherwise the thumb nearest the old
							// selection or the requested seconds is chosen, and the request is
							// then cleared.
							if (thumbTime == Integer.MAX_VALUE) {
								playbackFlow.setSelection(imgs.length - 1, false);
							}else {
								int position = playbackMgr.getIndexByTime(obj != null?((PlaybackMgr.ThumbInfo)obj).time:thumbTime * 1000);
								playbackFlow.setSelection(position, false);
								thumbTime = Integer.MAX_VALUE;
							}
						} else {
							// A normal refresh keeps the same moment selected by finding the old
							// thumb's time in the new data.
							int position = playbackFlowAdapter.getPositionByTime(((PlaybackMgr.ThumbInfo)obj).time);
							playbackFlow.setSelection(position, false);
						}
						isNewSwitch = false;
					}
				});
			}
		});
	}

	private void updatePatteryTime() {
		PhoneMgr phoneMgr = AppLib.getInstance().phoneMgr;
		int patteryPec = phoneMgr.statusMgr.getPatteryInfo().getPercent();
		int resId = R.drawable.battery_level_1;
		// Example: 80% gives level 4, 30% level 2 and 3% level 0.
		if (patteryPec > 95) {
			resId = R.drawable.battery_level_5;
		} else if (patteryPec > 70) {
			resId = R.drawable.battery_level_4;
		} else if (patteryPec > 50) {
			resId = R.drawable.battery_level_3;
		} else if (patteryPec > 25) {
			resId = R.drawable.battery_level_2;
		} else if (patteryPec > 5) {
			resId = R.drawable.battery_level_1;
		} else {
			resId = R.drawable.battery_level_0;
		}
		if (phoneMgr.statusMgr.getPatteryInfo().isCharging()) {
			batteryChangeingImg.setVisibility(View.VISIBLE);
			// While charging, low levels switch to charging icons: 3% gives charging 0, 20% gives
			// charging 1, and 30% keeps level 2.
			if (patteryPec <= 5) {
				resId = R.drawable.battery_charging_0;
			} else if (patteryPec <= 25) {
				resId = R.drawable.battery_charging_1;
			}
		} else {
			batteryChangeingImg.setVisibility(View.GONE);
		}
		batteryLevelImg.setImageResource(resId);
		batteryLevelText.setText(patteryPec + "%");
	}

	private void hideCropVideoView() {
		cropVideoHanler.hideCropView();
	}

	private void backActionCtrl() {
		// Back first leaves a downloaded crop result and returns to browsing, unless the device
		// link was lost; then the screen closes.
		if (cropVideoHanler.isFileDowned()) {
			if(isWifiDisconnect){
				 finish();
			}else{
				hideCropVideoView();
			}
		} else if (cropVideoHanler.isFileDowning()) {
			final InfoSimpleDlg confirmDlg = DialogUitls.createConfirmDlg(VideoCropActivity.this,
					getString(R.string.play_live_file_exit_down));
			confirmDlg.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideCropVideoView();
					confirmDlg.dismiss();
				}
			});
			confirmDlg.isBackCancel = true;
			confirmDlg.show();
		} else {
			finish();
		}
	}

	private void showPopView(){
		dismissPopView();
		cropSeekBarLay.dismissCtrlPopupWindow();
		int[] locationInfo = new int[2];
		int[] locationImg = new int[2];
		DisplayMetrics dmValue = DisplayUtils.getDisplaySize(this);
		int desHeight = (int) getResources().getDimension(R.dimen.player_live_seekbar_popupview_info_height);
		int deSeekbarHeight =(int) getResources().getDimension(R.dimen.player_live_seekbar_height);
		// The popups are placed as if the screen were landscape: the longer side is taken as the
		// width, whatever the orientation.
		int mScreenWidth = Math.max(dmValue.widthPixels, dmValue.heightPixels);
		int mScreenHeight = Math.min(dmValue.widthPixels, dmValue.heightPixels);
		View info = View.inflate(this, R.layout.video_seekbar_popuview_info_right_layout, null);
		View imgView = View.inflate(this, R.layout.video_seekbar_popuview_img, null);
		
		// Example: with a 1080-pixel short side and a 60-pixel seek bar, the image popup's y is
		// 1080 - 60 - 30 = 990; the info popup goes desHeight above it.
		locationImg[1] = mScreenHeight - deSeekbarHeight-30;
		
		locationImg[0] = mScreenWidth - imgView.getMeasuredWidth()-5;
		locationInfo[0] = mScreenWidth - info.getMeasuredWidth() / 2-virtualBarHeigh;
		
		// Keep the popups clear of the virtual navigation bar
		locationImg[0] = locationImg[0] >= mScreenWidth-virtualBarHeigh ? locationImg[0]-virtualBarHeigh-20 : locationImg[0];
		locationInfo[0] = locationInfo[0] >= mScreenWidth-virtualBarHeigh ? locationInfo[0]-virtualBarHeigh-30 : locationInfo[0];
		
		locationInfo[1] = locationImg[1] - desHeight;

		VLog.v(TAG, "locationImg="+desHeight+" "+locationInfo[0]+" "+locationInfo[1]+" "+imgView.getMeasuredHeight()+" "+virtualBarHeigh);
		((TextView) info.findViewById(R.id.text_info)).setText(R.string.play_live_seekbar_crop_play_hint);
		seekBarPopWindowImg = new PopupView().showActionWindow(this, cropSeekBarLay, imgView, locationImg);
		seekBarPopWindowInof = new PopupView().showActionWindow(this, cropSeekBarLay, info, locationInfo);
	}

	public void dismissPopView() {
		// The popups exist only after the first showPopView, hence the null checks.
		if (seekBarPopWindowInof != null && seekBarPopWindowInof.isShowing()) {
			seekBarPopWindowInof.dismiss();
		}
		if (seekBarPopWindowImg != null && seekBarPopWindowImg.isShowing()) {
			seekBarPopWindowImg.dismiss();
		}
	}

	@Override
	public void disconnected(final Device device) {
		// With a crop file already downloaded, a disconnect only sets a flag so the user can still
		// view the result; otherwise a toast is shown and the screen closes on the UI thread.
		if(cropVideoHanler.isFileDowned()){
			isWifiDisconnect = true;
		}else{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (null != device) {
						VToast.makeLong(MessageFormat.format(getString(R.string.device_msg_disconncet), device.getName()));
					}
					finish();
				}
			});
		}
	}

	@Override
	public void connected(Device dev) {
		// A reconnect clears the flag, so back only hides the crop view again.
		isWifiDisconnect = false;
	}
	
	// Stops the crop download and leaves when the home key is pressed
	private final BroadcastReceiver homeReceiver = new BroadcastReceiver() {
        // The extra key and value that Android sets on ACTION_CLOSE_SYSTEM_DIALOGS when the home
        // key is pressed.
        final String SYS_KEY = "reason";
        final String SYS_HOME_KEY = "homekey";
 
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYS_KEY);               
                if (reason != null && reason.equals(SYS_HOME_KEY)) {
                	Log.v(TAG, "homeReceiver on down ok");
                	if (cropVideoHanler.isFileDowning()) {
                		cropVideoHanler.stopDownload();
					}
                	// If a crop file is already downloaded, the screen stays open after the home
                	// key.
                	if (!cropVideoHanler.isFileDowned()) {
                		VideoCropActivity.this.finish();
					}
                }
            }
        }
    };

}
