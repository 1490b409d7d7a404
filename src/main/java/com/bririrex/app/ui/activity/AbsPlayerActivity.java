/*
 * Base screen for video playback that subclasses finish by supplying the player library and the
 * media controller. onCreate binds the layout views, then calls initMpLib and initOsd, which must
 * set mLib and mediaCtrl because the steps after them use both, and then hands mediaCtrl to every
 * frame view. uiHandler receives player events through the shared EventHandler while the screen is
 * resumed; it updates the wait overlay, the capture thumbnail and the player status, and then
 * passes each message on to asynMsgExt for subclasses. The lifecycle callbacks are forwarded to
 * the map view and the frame layout, and onDestroy stops the player before tearing down the
 * handler and the views.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.framework.language.LanguageSupportChecker;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.player.FrameHorizontalShowView;
import com.bririrex.app.ui.player.FrameMapView;
import com.bririrex.app.ui.player.FrameSurfaceView;
import com.bririrex.app.ui.player.FrameVerticalShowView;
import com.bririrex.app.ui.player.LocalMediaCtrller;
import com.bririrex.app.ui.player.MediaController;
import com.bririrex.app.ui.player.PlayerFrameLayout;
import com.bririrex.app.ui.player.PlayerStatusRelativeLayout;
import com.bririrex.app.ui.player.VMediaController;
import com.bririrex.app.ui.util.DisplayUtils;

import org.videolan.libvlc.EventHandler;

/**
 * 播放器页面基类
 */
public abstract class AbsPlayerActivity extends AbsMediaPageActivity {
	private static final String TAG					= "AbsPlayerActivity";
	
	public static final int CMD_VIDEO_OUT 			= 0x00;
	/**
	 * Posted 5 s after a capture thumbnail is shown, so the thumbnail clears itself.
	 */
	private static final int CMD_CAPTURE_GONE 		= 0x02;
	public static final int CMD_HIDE_WAIT			= 0x0A;
	protected static final int CMD_EXIT				= 0x09;
	/**播放器库对象**/
	protected AbsMediaPlayerLib mLib = null;
	protected SurfaceView mSurfaceView = null;
	protected PlayerStatusRelativeLayout mStatusView = null;
	protected PlayerFrameLayout playerFrameLay;
	public ImageView ivPlayPause;
	protected ImageView srAddBtn;
	protected ProgressBar overlayProgress;
	public View sportTipView;
	protected ImageView captureView;
	/**播放器控件相关**/
	protected VMediaController mediaCtrl;
	protected SportHandlerView sportHandlerView,sportHandlerWaterView;
	protected FrameSurfaceView frameSurfaceView;
	protected FrameMapView frameMapView;
	protected FrameVerticalShowView frameVerShow;
	protected FrameHorizontalShowView frameHorShow;
	protected String strVideoPath;
	protected LinearLayout mediaCtrlView;
	protected View playerWaitView;
	protected View playBtn;
	protected TextView playerWaitText;
	private EventHandler eventHandler;

	/**
	 * Starts at -1 so the first system UI callback is never skipped as a repeat of the stored
	 * value.
	 */
	private int	sysUiVisible = -1;
	//activity是否已经销毁
	protected boolean isFinish = false;
	//底层数据是否正在缓冲
	protected boolean isBuffering = false;
	/**
	 * Holds the activity weakly and drops every message once isFinish is set, so late player
	 * events do not touch views that are being torn down.
	 */
	protected WeakHandler<AbsPlayerActivity> uiHandler = new WeakHandler<AbsPlayerActivity>(this) {
		@Override
		public void handleMessage(Message msg) {
			if(isFinish) {
				return;
			}
			switch (msg.what) {
			case CMD_VIDEO_OUT :
				playerWaitView.setVisibility(View.GONE);
				// When video output starts, only the live player shows the controls; other
				// subclasses just lose the wait overlay.
				if(getOwner() != null && (getOwner() instanceof LivePlayerActivity)) {
					mediaCtrl.show();
				}
				break;
			// Message 274 hides the wait overlay only while no buffering is in progress, so the
			// overlay stays up during a buffer stall.
			case 274:
				//未在缓冲时隐藏等待界面
				if(!isBuffering) {
					playerWaitView.setVisibility(View.GONE);
				}
				break;
			case 265:
                // The play icon comes back only for a local controller whose cyclePlayType is 0.
                if(mediaCtrl instanceof LocalMediaCtrller) {
                    if(((LocalMediaCtrller)mediaCtrl).cyclePlayType == 0) {
            			ivPlayPause.setVisibility(View.VISIBLE);
                    }
                }
                break;
			case 266:
				//播放出错
				Bundle bundle = (msg.obj != null && (msg.obj instanceof Bundle)) ? (Bundle)msg.obj : null;
				playerWaitText.setText(R.string.player_playing_err);
				// Passing -1 makes playEnd mark the player as PLAYER_ERR.
				playEnd(-1, bundle);
				break;
			// Message 4097 goes to the unSupportLocalPlay hook, which does nothing here unless a
			// subclass overrides it.
			case 4097:
				//不支持的视频格式
				unSupportLocalPlay();
				break;
			case CMD_CAPTURE_GONE:
				if (null != captureView) {
					captureView.setImageBitmap(null);
					captureView.setVisibility(View.GONE);
				}
				break;
			case CMD_EXIT:
				finish();
				break;
			}
			// Runs after the switch for every message, including codes the switch ignores, so
			// subclasses can handle their own codes in asynMsgExt.
			asynMsgExt(msg);
		}
	};

	@SuppressLint("NewApi") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_activity_layout);
		playBtn 			= findViewById(R.id.play_pause);
		ivPlayPause 		= (ImageView) findViewById(R.id.iv_play_pause);
		srAddBtn 			= (ImageView) findViewById(R.id.sr_add_btn);
		overlayProgress 	= (ProgressBar) findViewById(R.id.sr_overlay_progress);
		sportTipView		= findViewById(R.id.layout_sr_adding_text);
		captureView      	= (ImageView) findViewById(R.id.capture_img_id);
		playerFrameLay      = (PlayerFrameLayout) findViewById(R.id.playerFramelayout);
		frameSurfaceView 	= (FrameSurfaceView) findViewById(R.id.surface_view_lay);
		frameMapView		= (FrameMapView)findViewById(R.id.map_view_lay);
		frameVerShow 		= (FrameVerticalShowView)findViewById(R.id.vertical_show_view);
        frameHorShow 		= (FrameHorizontalShowView)findViewById(R.id.horizontal_show_view);
		// The map gets the saved state here; onSaveInstanceState, onResume, onPause and
		// onLowMemory forward to it as well.
		frameMapView.initMap(this, savedInstanceState);
		mSurfaceView = frameSurfaceView.getContentView();
		frameSurfaceView.gestureEnable = true;
		mStatusView = (PlayerStatusRelativeLayout) findViewById(R.id.status_view);
		mStatusView.init(null);
		// On devices with soft keys, the controls are shown whenever the system bars become
		// visible (visibility 0). Repeated callbacks with the same value are ignored.
		if(DisplayUtils.hasSoftKey()) {
		    this.getWindow().getDecorView().findViewById(android.R.id.content).setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if(sysUiVisible == visibility) {
                        return;
                    }
                    if(!isFinish && visibility == 0) {
                        if(!mediaCtrl.isShowing()) {
                            mediaCtrl.show();
                        }
                    }
                    sysUiVisible = visibility;
                }
            });
		}
		
		playerWaitView = findViewById(R.id.video_loading);
		playerWaitText = (TextView) findViewById(R.id.waitting_text);
		// The empty listener makes the wait overlay consume taps, so they do not reach the player
		// views beneath it.
		playerWaitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//禁用播放View点击事件
			}
		});

		// Order matters: mLib must exist before it is attached to the surface, and mediaCtrl must
		// be set by initOsd before initListener and the setMediaCtrl calls use it.
		initMpLib();
		frameSurfaceView.setMediaPlayerLib(mLib);
		initOsd();
		// A subclass may set isFinish during its init calls to stop the rest of the setup.
		if(isFinish) {
			return ;
		}
		initListener();
		initPageData(strVideoPath);
		frameSurfaceView.setMediaCtrl(mediaCtrl);
		frameMapView.setMediaCtrl(mediaCtrl);
		frameVerShow.setMediaCtrl(mediaCtrl);
		frameHorShow.setMediaCtrl(mediaCtrl);
		playerFrameLay.setMediaCtrl(mediaCtrl);
		if(LanguageSupportChecker.isSupportPrecisionMap(null)) {
			isAutoGrivate = true;
		}else {
			isAutoGrivate = false;
		}
		boolean  isHandlerShow= (boolean) VParams.getParam("port_liveplayeractivity_tagboolean", false);
		DisplayUtils.keepScreenOn(this, true);
		DisplayUtils.hasSoftKey();
	}
	public String getStrVideoPath() {
		return strVideoPath;
	}
	
	public void setStrVideoPath(String strVideoPath) {
		this.strVideoPath = strVideoPath;
	}
	
	/**
	 * Called from onResume. It needs a non-null mediaCtrl and attaches uiHandler to the shared
	 * EventHandler instance.
	 */
	private void registePlayerMsgNotifier() {
        eventHandler = EventHandler.getInstance();
        mediaCtrl.registPalyerEventHandler(eventHandler);
        eventHandler.addHandler(uiHandler);
    }
    
	/**
	 * Fetches the instance again and guards mediaCtrl, so it also works when called from release
	 * or onPause without a prior registration.
	 */
	private void unRegistePlayerMsgNotifier() {
	    eventHandler = EventHandler.getInstance();
	    if(null != mediaCtrl) {
	        mediaCtrl.removePalyerEventHandler(eventHandler);
	    }
        eventHandler.removeHandler(uiHandler);
    }

	private void initPageData(String videoPath) {
		if(StringUtils.isEmpty(videoPath)){
			return;
		}
	}

	/**
	 * A how of 0 sets PLAYER_END and any other value sets PLAYER_ERR; for example, message 266
	 * passes -1 and so gets PLAYER_ERR. The bundle is not read here, and nothing happens once
	 * release has cleared mLib.
	 */
	public void playEnd(int how, Bundle bundle) {
		//播放器状态处理
		if(mLib != null) {
			if(how != 0) {
				mLib.setStatus(AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_ERR);
			}else {
				mLib.setStatus(AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_END);
			}
		}
	}
	
	/**
	 * In the custom build, the thumbnail goes to the landscape surface or the portrait view
	 * depending on orientation. Otherwise captureView shows a square thumbnail,
	 * capture_thumb_width on both sides, keeps the path in its tag for the click handler, and
	 * hides after 5000 ms.
	 */
	public void showCaptureThumb(String path) {
		if(GlobalConfig.isCustomJac) {
			if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				frameSurfaceView.showCaptureThumb(path);;
			}else {
				frameVerShow.showCaptureThumb(path);
			}
		}else {
			captureView.setVisibility(View.VISIBLE);
			captureView.setTag(path);
			captureView.setImageBitmap(ImgUtils.getImageThumbnail(
					path,
					getResources().getDimensionPixelSize(
							R.dimen.capture_thumb_width),
					getResources().getDimensionPixelSize(
							R.dimen.capture_thumb_width)));
			if(uiHandler != null)
			uiHandler.sendEmptyMessageDelayed(CMD_CAPTURE_GONE, 5 * 1000);
		}
	}

	protected abstract void initMpLib();

	protected abstract void initOsd();

	private void initListener() {
		mediaCtrl.addOsdListener(new MediaController.OsdShowListener() {
			@Override
			public void osdShowSwitch(boolean isShow) {
				DisplayUtils.hasSoftKey();
			}
		});

		frameSurfaceView.setOnSingleClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mediaCtrl == null) {
					return;
				}
				// A tap toggles the controls, but controls that report they cannot hide stay on
				// screen.
				if(mediaCtrl.isShowing()) {
					if(mediaCtrl.isSupportHide()) {
						mediaCtrl.hide(true);
					}
				}else{
					mediaCtrl.show();
				}
			}
		});
		captureView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the path that showCaptureThumb stored in the tag and opens the image pager
				// on that single image at position 0.
				String path = (String)v.getTag();
				Intent intent = new Intent(AbsPlayerActivity.this, ImagePagerActivity.class);
				intent.putExtra("imgs_extr", new String[]{path});
				intent.putExtra("img_pos", 0);
				AbsPlayerActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rotation recomputes the zoom mode. Only the live player switches the child surface,
		// turning it on in landscape.
		if(mLib != null) {
		    mLib.updateZoomMode();	
		}
		if(this instanceof LivePlayerActivity) {
			if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				frameSurfaceView.updateChildSurfaceShow(false,newConfig);
			}else{
				frameSurfaceView.updateChildSurfaceShow(true,newConfig);
			}
			playerFrameLay.updateByFigurationChanged(newConfig);
        }
		boolean isLandscape = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
		VLog.v(TAG, "onConfigurationChanged isLandscape = " + isLandscape);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// 释放资源
		release();
		try {
            if(uiHandler != null) {
            		//移除倒计时消息
            		uiHandler.removeMessages(CMD_CAPTURE_GONE);
            		uiHandler.removeMessages(CMD_EXIT);
            		uiHandler.destroy();
            }
            if(mediaCtrl != null) {
            	mediaCtrl.destroy();
            }
			if(frameMapView != null){
				frameMapView.destroy();
				// Nulling the map makes later lifecycle null checks skip it.
				frameMapView = null;
			}
            if(playerFrameLay != null) {
                playerFrameLay.destroy();
            }
            if(this instanceof LivePlayerActivity) {
				frameSurfaceView.updateChildSurfaceShow(false,null);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
	}

	/**
	 * The two separate try blocks make unregistering run even if stopping the player throws.
	 * Clearing mLib makes a second call skip the player.
	 */
	public void release() {
		VLog.v(TAG, "release...");
		try{
			if (mLib != null) {
				VLog.v(TAG, "player mLib stop.");
				mLib.stop();
				mLib.destory();
				mLib = null;
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		try{
			unRegistePlayerMsgNotifier();
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The controller calls this back; the screen closes only when it passes true.
			VCallBack exitCallBack = new VCallBack() {
				public Object callBack(Object befallParams) {
					if((boolean) befallParams == true) {
						mediaCtrl.hide(true);
						finish();
					}
					return null;
				};
			};
			// Back is always consumed. The screen closes at once if exitOsd returns true;
			// otherwise the callback decides.
			if(mediaCtrl.exitOsd(true,exitCallBack)) {
			    finish();
			}
			return true;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mediaCtrl.isSupportHide()) {
			mediaCtrl.hide(false);
		}
	}

	@Override
	public void onPause() {
		VLog.v(TAG, "onPause");
		super.onPause();
		// Events are detached while paused and attached again in onResume.
		unRegistePlayerMsgNotifier();
		if (frameMapView != null) {
		    frameMapView.pause();
		}
		playerFrameLay.onPause();
		if(this instanceof LivePlayerActivity) {
			frameSurfaceView.updateChildSurfaceShow(false,null);
        }
	}

	@Override
	public void onResume() {
		VLog.v(TAG, "onResume");
		super.onResume();
		registePlayerMsgNotifier();
		if (frameMapView != null) {
		    frameMapView.resume();
		}
		playerFrameLay.onResume();
		// Restores the landscape child surface that onPause switched off.
		Configuration newConfig = getResources().getConfiguration();
		if((newConfig != null) && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			frameSurfaceView.updateChildSurfaceShow(true,newConfig);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if(frameMapView != null) {
		    frameMapView.onLowMemory();
		}
	      if(playerFrameLay != null) {
            playerFrameLay.onLowMemory();
        }
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (frameMapView != null) {
		    frameMapView.onSaveInstanceState(outState);
		}
	}


	public VMediaController getMediaCtrl() {
		return mediaCtrl;
	}
	/**
	 * 将屏幕设置为非全屏
	 */
	public void showStatusBar() {
	    // Clears both FULLSCREEN and LAYOUT_NO_LIMITS, while hideStatusBar sets only FULLSCREEN.
	    WindowManager.LayoutParams attrs = getWindow().getAttributes();  
	    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}
	
	/**
	 * 将屏幕设置为全屏
	 */
	public void hideStatusBar() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	/**
	 * When show is true, the cover loads a w by h sized URL built by RemoteUtils; the visibility
	 * is set either way. It does nothing without a surface view or cover.
	 */
	public void showVideoCover(boolean show, String vingImageUrl, String location,
			int w, int h) {
		if(frameSurfaceView != null && frameSurfaceView.videoCover != null) {
			if(show) {
				frameSurfaceView.videoCover.setImageUrl(
					RemoteUtils.getImgDownUrls(vingImageUrl, w, h),
							location);
			}
			frameSurfaceView.videoCover.setVisibility(show?View.VISIBLE:View.GONE);
		}
	}
	
	/**
	 * 不支持本地播放
	 */
	protected  void unSupportLocalPlay(){
		
	}
	/**
	 * Hook that receives every message uiHandler handles while the screen is not finished; it is
	 * empty here.
	 */
	protected void asynMsgExt(Message msg){
		
	}
}
