/*
 * Plays a video named by intent extras, either a local file or a network URL. A network URL is
 * played from a cached copy when one exists, or else through a local HTTP proxy once a network
 * check or connect task succeeds. Player events from the shared EventHandler drive a separate
 * background-audio player and hide the cover image. onPause saves the position and onResume
 * restores it. When the sport extra allows it, a sport track overlay is inflated and bound to the
 * player, and onDestroy releases the player, proxy and handler registration.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.AudioPlayer;
import com.bririrex.app.sdk.player.MediaPlayerFactory;
import com.bririrex.app.sdk.player.UnsupportPlayerException;
import com.bririrex.app.sdk.player.proxy.HttpServer;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.networkvideo.HttpProxyServer;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.player.MediaCtrlLineLayouter;
import com.bririrex.app.ui.player.NetworkMediaCtrller;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.widget.dialog.FlowRemindDialog;

import java.io.File;

import org.videolan.libvlc.EventHandler;

public class NetworkPlayerActivity extends AbsPlayerActivity {

	private static final String TAG = "NetworkPlayerActivity";
	public static final String EXTRA_VIDEO_URL = "extra_video_URL";
	public static final String EXTRA_SPORT_URL = "extra_sport_URL";
	public static final String EXTRA_SPORT_DURATION = "extra_sport_duration";
	public static final String EXTRA_VIDEO_NOT_NEED_SPORT = "extra_video_not_need_sport";
	public static final String EXTRA_VIDEO__TITLE_VISIBI = "extra_video__title_visibi";
	public static final String EXTRA_VIDEO_IS_COMPRESS = "extra_video_is_compress";
	public static final String EXTRA_VIDEO__COVNER_URL = "extra_video_cover_URL";
	public static final String EXTRA_VIDEO__COVNER_IMAGEAVE = "extra_video_cover_ImageAve";
	public static final String EXTRA_VIDEO__COVNER_COVERW = "extra_video_cover_coverW";
	public static final String EXTRA_VIDEO__COVNER_COVERH = "extra_video_cover_coverH";
	private HttpProxyServer proxy;
	private String playIngVideoPath; // 播放器播放的路径(原路径，本地代理路径)
	/**
	 * Position saved in onPause; -1 means none, so onResume seeks only after a pause that happened
	 * while the player was playing.
	 */
	private long lastPos = -1;
	private AudioPlayer audioPlayer;// 背景音乐播放器
	/**
	 * Audio mix info looked up in onResume for local paths only; while it is null, audioHandler
	 * skips stopping and playing the background audio, though pausing still happens.
	 */
	private VideoOperateMgr.AudioMixInfo ainfo;
	private FlowRemindDialog flowRemindDialog;// 流量提醒弹框
	// 当前视频是否是长视频拼接的
	private boolean isVideoCompress;
	// 视频封面资源
	private String videoCoverUrl;// url
	private String videoCoverAve;// 主色调
	private int videoCoverW;
	private int videoCoverH;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cover fields read here are assigned only in initMpLib and keep their default null
		// and 0 values until that has run.
		showVideoCover(true, videoCoverUrl, videoCoverAve, videoCoverW, videoCoverH);
		audioPlayer = AudioPlayer.getInstance();
		EventHandler em = EventHandler.getInstance();
		// Registers audioHandler for player events; onDestroy removes this registration and
		// destroys the handler.
		em.addHandler(audioHandler);
	}

	/**
	 * 音频播放器操作
	 */
	private WeakHandler<NetworkPlayerActivity> audioHandler = new WeakHandler<NetworkPlayerActivity>(this) {
		@Override
		public void handleMessage(Message msg) {
			// Codes 262, 265 and 266 stop the background audio, 274 and 260 play it, 259 and 261
			// pause it, and 515 hides the video cover.
			switch (msg.what) {
			case 262:
			case 265:
			case 266:
				if (ainfo != null) {
					audioPlayer.stop();
				}
				break;
			case 274:
			case 260:
				if (ainfo != null) {
					audioPlayer.play(ainfo.audio, true);
				}
				// Only 274 also queues 515 on this same handler, so the cover is hidden 200 ms
				// after that event.
				if (msg.what == 274) {
					// 延迟后隐藏视频封面
					audioHandler.sendEmptyMessageDelayed(515, 200);
				}
				break;
			case 259:
			case 261:
				audioPlayer.pause();
				break;
			case 515:
				showVideoCover(false, videoCoverUrl, videoCoverAve,
						videoCoverW, videoCoverH);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initOsd() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mediaCtrlView = (LinearLayout) findViewById(R.id.control_surface_view);
		mediaCtrlView.removeAllViews();
		View osdView = null;
		try {
			// On OutOfMemoryError the inflate is retried once after a gc request, and a second
			// OutOfMemoryError is not caught. Any other exception leaves osdView null, and the
			// activity finishes.
			osdView = inflater.inflate(R.layout.player_network_osd, null);
		} catch (OutOfMemoryError e) {
			System.gc();
			osdView = inflater.inflate(R.layout.player_network_osd, null);
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		if (null == osdView) {
			finish();
			return;
		}
		mediaCtrlView.addView(osdView);
		mediaCtrl = new NetworkMediaCtrller(this, mLib, mediaCtrlView);
		mediaCtrl.init();
		mediaCtrl.updateVideoTitle(strVideoPath);
		((MediaCtrlLineLayouter) mediaCtrlView).setMediaCtrl(mediaCtrl);
		String sportURL = getIntent().getStringExtra(EXTRA_SPORT_URL);
		long duration = getIntent().getLongExtra(EXTRA_SPORT_DURATION, 0);
		// The extra defaults to true, and true turns the sport overlay on; only an explicit false
		// skips initWaterMgr.
		boolean isNeedSport = getIntent().getBooleanExtra(EXTRA_VIDEO_NOT_NEED_SPORT, true);

		boolean isVisibliTitile = getIntent().getBooleanExtra(EXTRA_VIDEO__TITLE_VISIBI, true);

		VLog.v(TAG, "isNeedSport:" + isNeedSport + " sportUrl:" + sportURL + " duration:" + duration);
		if (isNeedSport) {
			((NetworkMediaCtrller) mediaCtrl).setDownSportPath(sportURL, duration);
			((NetworkMediaCtrller) mediaCtrl).isSROpen = true;
			initWaterMgr((NetworkMediaCtrller) mediaCtrl);
		}
		mediaCtrl.setVisibilityVideoTitle(isVisibliTitile);
		playBtn.setVisibility(View.VISIBLE);
		playBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mediaCtrl.onPerformClick(v, null);
			}
		});
	}

	@Override
	protected void initMpLib() {
		strVideoPath = getIntent().getStringExtra(EXTRA_VIDEO_URL);
		isVideoCompress = getIntent().getBooleanExtra(EXTRA_VIDEO_IS_COMPRESS, false);
		mLib = MediaPlayerFactory.getMediaPlayerLib(mSurfaceView, this, 4, false);
		mLib.init();
		mLib.setHwDecodeMode(true);
		mLib.setShowSurfaceViewBottom(true);
		// 视频封面参数获取
		videoCoverUrl = getIntent().getStringExtra(EXTRA_VIDEO__COVNER_URL);
		videoCoverAve = getIntent().getStringExtra(EXTRA_VIDEO__COVNER_IMAGEAVE);
		// Missing cover size extras fall back to 1920 by 1080.
		videoCoverW = getIntent().getIntExtra(EXTRA_VIDEO__COVNER_COVERW, 1920);
		videoCoverH = getIntent().getIntExtra(EXTRA_VIDEO__COVNER_COVERH, 1080);
	}

	public String getVideoPath() {
		return strVideoPath;
	}

	public String getPlayIngVideoPath() {
		return playIngVideoPath;
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (StringUtils.isNetworkUrl(strVideoPath)) {
				startProxy(strVideoPath);
			} else {
				if (strVideoPath != null && !strVideoPath.startsWith("file://")) {
					strVideoPath = "file://" + strVideoPath;
				}
				mLib.setMediaPath(strVideoPath, 2);
				ainfo = VideoOperateMgr.getInstance().getAudioMixInfo(strVideoPath);
				playIngVideoPath = strVideoPath;
			}
			// Restores the position saved by onPause right after the path is set, for both
			// branches.
			if (-1 != lastPos) {
				mLib.seekTo(lastPos);
			}
		} catch (UnsupportPlayerException e) {
			e.printStackTrace();
		}
		// 运动轨迹功能是否打开
		if (((NetworkMediaCtrller) mediaCtrl).isSROpen && null != sportHandlerView) {
			sportHandlerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 开启本地代理服务
	 * 
	 * @param url
	 */
	private void startProxy(final String url) {
		// Any earlier proxy is stopped first, so a pending callback still holding it sees a
		// stopped proxy and leaves the path alone.
		if (proxy != null) {
			proxy.stop();
			proxy = null;
		}
		// A cached copy is found by appending the MD5 of the URL to the cache directory; when it
		// exists it is played directly and no proxy is created.
		File cacheFile = new File(StorageMgr.CACHE_VIDEO_FILE + StringUtils.md5hash(url));
		if (cacheFile.exists()) {
			// 本地文件地址
			playIngVideoPath = VVideo.makeFileUrl(cacheFile.getAbsolutePath());
			mediaCtrl.setMediaPath(playIngVideoPath, 2);
		} else {
			proxy = new HttpProxyServer(url, proxyCallback);
			netMgr.isNetWorkAvailable(new Comparable<Boolean>() {
				// Captures the proxy made by this call, so the callbacks test that instance rather
				// than the field, which a later call may replace.
				HttpProxyServer mtaskProxy = proxy;
				// Shared by both branches and the connect listener, so the proxy path reaches the
				// controller at most once per call.
				private boolean isSetPath = false;

				@Override
				public int compareTo(Boolean value) {
					if (value) {
						// 代理已停止
						if (null == mtaskProxy || mtaskProxy.isStopped()) {
							return 0;
						}
						// 设置地址
						if (!isSetPath && null != mtaskProxy && !mtaskProxy.isStopped()) {
							try {
								isSetPath = true;
								playIngVideoPath = String.format("http://127.0.0.1:%s/%s", mtaskProxy.getPort(), url);
								// 设置加载地址
								int mic = 4000;
								if (isVideoCompress) {
									mic = 3000;
								}
								mediaCtrl.setMediaPath(playIngVideoPath, 3, mic);
							} catch (Exception e) {
							}
						}
					} else {
						// 连接其他网络
						netMgr.startInternetConnectTask(new NetworkConnectListener() {

							@Override
							public boolean onPreConn(boolean flag, boolean flow) {
								// 本地代理任务处于停止模式
								if (null == mtaskProxy || mtaskProxy.isStopped()) {
									return true;
								}
								if (flag == true) {
									// 设置地址
									if (!isSetPath && null != mtaskProxy && !mtaskProxy.isStopped()) {
										try {
											isSetPath = true;
											playIngVideoPath = String.format("http://127.0.0.1:%s/%s", mtaskProxy.getPort(), url);
											// 设置加载地址
											int mic = 4000;
											if (isVideoCompress) {
												mic = 3000;
											}
											mediaCtrl.setMediaPath(playIngVideoPath, 3,
													mic);
										} catch (Exception e) {
										}
									}
									return true;
								} else {
									return false;
								}
							}

							@Override
							public boolean onConnecting() {
								// Returns true only once this call's proxy is null or stopped.
								if (null == mtaskProxy || mtaskProxy.isStopped()) {
									return true;
								} else {
									return false;
								}
							}

							@Override
							public void onConnectResult(boolean res, boolean cancel) {
								if (!isSetPath && res && null != mtaskProxy && !mtaskProxy.isStopped()) {
									try {
										isSetPath = true;
										playIngVideoPath = String.format("http://127.0.0.1:%s/%s", mtaskProxy.getPort(), url);
										// 设置加载地址
										int mic = 4000;
										if (isVideoCompress) {
											mic = 3000;
										}
										mediaCtrl.setMediaPath(playIngVideoPath, 3, mic);
									} catch (Exception e) {
									}
								}
							}

							@Override
							public void onException(int state) {

							}
						});
					}
					// Always 0; the return value carries no result.
					return 0;
				}
			});

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves the position and pauses only while playing; in any other state lastPos keeps its
		// earlier value.
		if (mLib.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYING) {
			lastPos = mLib.getCurTime();
			mLib.pause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventHandler em = EventHandler.getInstance();
		em.removeHandler(audioHandler);
		if (audioHandler != null)
			audioHandler.destroy();

		// Stops the player and proxy and clears their fields; an exception from stopping is
		// swallowed, so the dialog is still dismissed.
		try {
			if (null != mLib) {
				mLib.stop();
				mLib = null;
			}
			if (null != proxy) {
				proxy.stop();
				proxy = null;
			}
		} catch (Exception e) {
		}
		if (flowRemindDialog != null) {
			flowRemindDialog.dismiss();
		}
	}

	/**
	 * 运动轨迹处理相关
	 */
	private void initWaterMgr(NetworkMediaCtrller mc) {
		// Inflating replaces the stub with its layout, so the overlay is then looked up by its own
		// id.
		ViewStub stub = (ViewStub) findViewById(R.id.sport_view_lay_stub);
		stub.inflate();
		sportHandlerView = (SportHandlerView) findViewById(R.id.sport_view_lay);
		DisplayMetrics dm = DisplayUtils.getDisplaySize(getContext());
		// Sizes the overlay to the full display.
		sportHandlerView.setViewWidthAndHight(dm.widthPixels, dm.heightPixels);
		sportHandlerView.setFixationView(true);
		SportHandlerMgr mgr = new SportHandlerMgr(sportHandlerView, null, mLib);
		// The manager shares the player lib and gets the original video path, not the proxy path.
		mc.setSportHandlerMgr(mgr, strVideoPath);
	}

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}

	private HttpServer.HttpServerCallBack proxyCallback = new HttpServer.HttpServerCallBack() {

		@Override
		public void onNetError() {
			// Both proxy error callbacks post code 266 to uiHandler, while notifyMessage is
			// ignored.
			uiHandler.sendEmptyMessage(266);
		}

		@Override
		public void onError() {
			uiHandler.sendEmptyMessage(266);
		}

		@Override
		public void notifyMessage(String msg) {
		}
	};
}
