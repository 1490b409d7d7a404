/*
 * Base for the SDK's video players: it holds the target SurfaceView, player status, and decoding
 * and buffering settings, and it sizes the surface to fit its parent or the screen. Subclasses
 * supply the playback calls such as setMediaPath, play, pause, stop, seekTo and snapshot. A resize
 * goes through updateZoomMode, which posts a message that uiHandler turns into layoutSurfaceView
 * with the stored curAspectRatio; that layout writes the view's LayoutParams, margins and fixed
 * buffer size, then records the mode it used. The layout reads mVideoWidth/Height, the visible
 * sizes and mSarNum/mSarDen, none of which this class sets, and it returns early while the visible
 * size is zero.
 */
package com.bririrex.app.sdk.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.bririrex.app.sdk.player.utils.VPlayerUtil;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;

public abstract class AbsMediaPlayerLib {
	public SurfaceView mSurfaceView;
	protected Context mContext;
	protected int mVideoHeight;
	protected int mVideoWidth;
	protected int mVideoVisibleHeight;
	protected int mVideoVisibleWidth;
	protected int surfaceParentWidth;
	protected int surfaceParentHeight;
	private boolean showSurfaceViewBottom;
	/**
	 * Default mode is 2, SURFACE_FIT_HORIZONTAL; updateZoomMode lays out with this value, and
	 * layoutSurfaceView overwrites it with the mode actually applied.
	 */
	protected int curAspectRatio = 2;
	/**
	 * videoWidth/videoHeight are the surface buffer size passed to setFixedSize; zero means not
	 * yet chosen, and layoutSurfaceView then fills them in.
	 */
	protected int videoHeight;
	protected int videoWidth;
	protected SurfaceHolder.Callback mLocalSurfaceCallback;
	private int leftMargin;
	private int topMargin;
	private int rightMargin;
	private int bottomMargin;
	/**
	 * Play types passed as playType to setMediaPath and refresh.
	 */
	public static final int play_type_live = 0;
	public static final int play_type_playback = 1;
	public static final int play_type_localfile = 2;
	public static final int play_type_network = 3; //播放网络文件
	public boolean isPlayBack;
	protected boolean isHwDecode;
	protected int encType;
	public static final int PLAY_NETWORKFILE_CACHE_UN_COMPRESS = 2100; //播放网络文件缓存多少毫秒的数据
	public static final int PLAY_NETWORKFILE_CACHE = 2000; //播放网络文件缓存多少毫秒的数据
	public static final int PLAY_NETWORKFILE_CACHE_COMPRESS = 1000; 
	public static final int PLAY_LOCALFILE_CACHE = 50;
	public static final int PLAYBACK_CACHE = 5000;
	/**
	 * Milliseconds per preview frame; 33 matches about 30 fps, and setPreViewFrameRate recomputes
	 * it as 1000 / fps.
	 */
	protected int FRAME_FRE = 33;
	protected int cachaMaxFrame = 4;
	protected int cachaMinFrame = 3;
	/**
	 * addWaitTime and cutWaitTime start at 5 and -3; setPreViewFrameRate widens them to 8 and -8
	 * once a frame lasts 40 ms or more and never narrows them back.
	 */
	protected int addWaitTime = 5;
	protected int cutWaitTime = -3;
	protected PLAYER_STATUS curStatus = PLAYER_STATUS.PLAYER_IDLE;

	public float pitch;
	public float speed;
	
	public enum PLAYER_STATUS{
		PLAYER_IDLE,
		PLAYER_INITED,
		PLAYER_PREPARED,
		PLAYER_PREPARING,
		PLAYER_LOADING,
		PLAYER_PLAYING,
		PLAYER_PAUSE,
		PLAYER_PLAYBACK_END,
		PLAYER_STOP,
		PLAYER_ERR,
		PLAYER_END,
		PLAYER_UNCONNECT
	}
	
	public boolean isSurfaceChangeing = false; //表示surfaceview是否在切换容量模式
	protected int surfaceChangeWaitTime = 0; //用于surfaceview切换容器模式还没有执行完时延时
	/**
	 * Sample aspect ratio as numerator/denominator; 1/1 means square pixels, and layoutSurfaceView
	 * then uses the visible width unscaled.
	 */
	protected int mSarNum = 1;
	protected int mSarDen = 1;
	/** 渲染分辨率都需按照多少字节对齐 */
	protected int mSurfaceAlign = 4;
	
	/**
	 * Zoom modes read by layoutSurfaceView; SURFACE_OLD (8) is replaced by curAspectRatio before
	 * the mode switch.
	 */
	public static final int SURFACE_BEST_FIT = 1;
	public static final int SURFACE_FIT_HORIZONTAL = 2;
	public static final int SURFACE_FIT_VERTICAL = 3;
	public static final int SURFACE_FILL = 4;
	public static final int SURFACE_16_9 = 5;
	public static final int SURFACE_4_3 = 6;
	public static final int SURFACE_ORIGINAL = 7;
	/**
	 * 16:9但不填充满全屏
	 */
	public static final int SURFACE_16_9_NOT_FULLSCREEN = 9;
	/**
	 * 切换成之前的切换模式
	 */
	public static final int SURFACE_OLD = 8;
	
	/**
	 * Message code posted by updateZoomMode and handled by uiHandler.
	 */
	protected final int CMD_CHANGE_SURFACESIZE = 1;
	protected boolean isTryHwDecodeer = false;
	public boolean isShowSurfaceViewBottom() {
		return showSurfaceViewBottom;
	}
	public void setShowSurfaceViewBottom(boolean showSurfaceViewBottom) {
		this.showSurfaceViewBottom = showSurfaceViewBottom;
	}
	public int getCurAspectRatio() {
		return curAspectRatio;
	}
	public void setCurAspectRatio(int curAspectRatio) {
		this.curAspectRatio = curAspectRatio;
	}
	public int getSurfaceParentWidth() {
		return surfaceParentWidth;
	}
	public void setSurfaceParentWidth(int surfaceParentWidth) {
		this.surfaceParentWidth = surfaceParentWidth;
	}
	public int getSurfaceParentHeight() {
		return surfaceParentHeight;
	}
	public void setSurfaceParentHeight(int surfaceParentHeight) {
		this.surfaceParentHeight = surfaceParentHeight;
	}
	public void setMargin(int marginLeft, int marginTop, int marginRight,
			int marginBottom) {
		leftMargin = marginLeft;
		topMargin = marginTop;
		rightMargin = marginRight;
		bottomMargin = marginBottom;
	}
	public PLAYER_STATUS getStatus() {
		return curStatus;
	}
	public void setStatus(PLAYER_STATUS status) {
		curStatus = status;
	}
	
	public int getVideoVisibleHeight() {
		return mVideoVisibleHeight;
	}
	
	public int getVideoVisibleWidth() {
		return mVideoVisibleWidth;
	}
	
	public int getVideoHeight() {
		return mVideoHeight;
	}
	
	public int getVideoWidth() {
		return mVideoWidth;
	}

	public AbsMediaPlayerLib(SurfaceView surfaceView,Context context){
		this.mContext = context;
		this.mSurfaceView = surfaceView;
	}
	
	public void updateSurfaceView(SurfaceView surfaceView){
		this.mSurfaceView = surfaceView;
	}

	/**
	 * Does nothing when given the view already held, including the one passed to the constructor,
	 * so the first setup must call init() directly; a different view is stored and the player is
	 * initialised again.
	 */
	public void init(SurfaceView surfaceView) {
		if(mSurfaceView == surfaceView)return;
		updateSurfaceView(surfaceView);
		init();
	}
	public abstract void init();
	/**
	 *	初始化解码器设置
	 *	@param isHwd 为[true]，表示采用硬解码方式;[false]否
	 */
	public void setHwDecodeMode(boolean isHwd){
		this.isHwDecode = isHwd;
	}
	
	public void setStreamEncType(int encType){
		this.encType = encType;
	}
	
	public abstract int setMediaPath(String path, int playType) throws UnsupportPlayerException;
	/**
	 * The isCompress and cacheSize variants ignore their extra argument here and fall back to the
	 * two-argument abstract form.
	 */
	public int setMediaPath(String path, int playType, boolean isCompress) throws UnsupportPlayerException{
		return setMediaPath(path, playType);
	}
	
	public int setMediaPath(String path, int playType, int cacheSize) throws UnsupportPlayerException{
		return setMediaPath(path, playType);
	}
	
	public abstract void play();
	public abstract boolean isPlaying();
	public abstract boolean isPause();
	public abstract void pause();
	public abstract void stop();
	public abstract void seekTo(long msec);
	public abstract long getCurTime();
	public abstract long getTotalTime();
	public void setPlayBack(boolean is) {
		isPlayBack = is;
	}
	public abstract void destory();
	/**
	 * 实时View缓冲的SurfaceView
	 * */
	public void setCacheView(View v) {
		
	}
	
	/**
	 * 是否循环播放
	 * */
	public void setLooping(boolean b) {
		
	}
	
	/**
	 * Like setCacheView, setLooping and the other empty methods below (error listener, start
	 * percent, network cache, buffer duration, mute, seekToPause, frame-rate getters), this does
	 * nothing in the base class and returns 0 where a value is expected; only an overriding
	 * subclass gives it effect.
	 */
	public void setOnCompleteListener(MediaPlayer.OnCompletionListener completionListener) {
        
    }
	
	public void setOnErrorListener(MediaPlayer.OnErrorListener err) {
		
	}
	
	public abstract void restart(Context context);
	
	public void setPercent2Start(int percent) {
		
	}
	
	public int getPercent2Start() {
		return 0;
	}
	
	public void setNetworkCache(int cache){
		
	}
	
	public void setBufferDuration(int bufferDuration) {
		
	}
	
	public void setMute(boolean isMute){
		
	}
	
	public abstract void refresh(String path, int playType);
	
	public void seekToPause(String url,int playType, long targetDuration){
		return;
	}
	
	public abstract boolean snapshot(String target);
	
	/**
	 * 切换屏幕容量模式
	 * */
	public void updateZoomMode() { // 切换屏幕容量模式
		// The flag is set before the message is posted, so other code sees a resize pending until
		// the surface reports its new size (a direct-drawing subclass clears it in surfaceChanged).
		isSurfaceChangeing = true;
		Message msg = uiHandler.obtainMessage(CMD_CHANGE_SURFACESIZE);
		uiHandler.sendMessage(msg);
	}

	/**
	 * Handles resize requests posted by updateZoomMode; the mode is read from curAspectRatio when
	 * the message is processed, so a setCurAspectRatio call made before then decides the layout.
	 */
	public WeakHandler<AbsMediaPlayerLib> uiHandler = //与UI线程保持一致
			new WeakHandler<AbsMediaPlayerLib>(this) {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case CMD_CHANGE_SURFACESIZE:
						applyAspectRatio(curAspectRatio);
						break;
					default:
						break;
					}
				}
	};
	
	private void applyAspectRatio(int modeType) {
		layoutSurfaceView(modeType, surfaceParentWidth, surfaceParentHeight);
	}
	
	private void layoutSurfaceView(int modeType, int tmpParentWidth,
			int tmpParentHeight) {
		LinearLayout.LayoutParams lp;
		// Screen size without virtual keys; it serves as the fallback parent size and as the cap
		// on the height used for margins.
		DisplayMetrics screen = VPlayerUtil.getDisplaySizeNoHasVirtualKey(mContext);
		boolean dontFillScreen = false;
		// 用于计算边距的显示高度
		int displayHeight;
		// A known parent size is used as is, and its height drives the margins; otherwise the
		// whole screen is the parent, and margins use a 16:9 band of its width, e.g. a 1080-wide
		// screen gives 1080 * 9 / 16 = 607.
		if (tmpParentWidth != 0 && tmpParentHeight != 0) {
			dontFillScreen = true;
			displayHeight = tmpParentHeight;
		} else {
			tmpParentWidth = screen.widthPixels;
			tmpParentHeight = screen.heightPixels;
			VLog.v("AbsMediaPlayerLib", "screen.width:" + tmpParentWidth
					+ ",screen.height :" + tmpParentHeight);
			displayHeight = tmpParentWidth * 9 / 16;
		}
		// Nothing is laid out until both the parent and the visible video have a nonzero area,
		// which also keeps the ratios below from dividing by zero; curAspectRatio is left
		// unchanged.
		if (tmpParentWidth * tmpParentHeight == 0
				|| (getVideoVisibleWidth() * getVideoVisibleHeight() == 0)) {
			VLog.w("AbsMediaPlayerLib", "Invalid surface size");
			return;
		}
		if (mSurfaceView == null) {
			VLog.w("AbsMediaPlayerLib", "Invalid surfaceView, return.");
			return;
		}

		double videoSarRatio = (double) mSarNum / (double) mSarDen;
		double videoDisplayWidth;
		double videoRatio = 0;

		// The display width stretches the visible width by the sample aspect ratio, e.g. 720
		// visible pixels at SAR 4/3 display as 960; videoRatio is that width over the visible
		// height.
		if (videoSarRatio == 1) {
			videoDisplayWidth = getVideoVisibleWidth();
			videoRatio = getVideoVisibleWidth()
					/ (double) getVideoVisibleHeight();
		} else {
			videoDisplayWidth = videoSarRatio * getVideoVisibleWidth();
			videoRatio = videoDisplayWidth
					/ (double) getVideoVisibleHeight();
		}

		double screenRatio = (double) tmpParentWidth
				/ (double) tmpParentHeight;

		int tmpViewWidth = tmpParentWidth;
		int tmpViewHeight = tmpParentHeight;
		int tmpVideoWidth;

		if (modeType == SURFACE_OLD) {
			modeType = this.curAspectRatio;
		}
		switch (modeType) {
		// Best fit keeps the parent's limiting side and derives the other from the video ratio,
		// e.g. parent 1080x1920 (0.5625) and video 1280x720 (1.778): the parent is narrower, so
		// the height becomes ceil(1080 / 1.778) = 608 and the width stays 1080.
		case SURFACE_BEST_FIT:
			if (screenRatio < videoRatio) {
				tmpViewHeight = (int) Math.ceil(tmpViewWidth / videoRatio);
			} else {
				tmpViewWidth = (int) Math.ceil(tmpViewHeight * videoRatio);
			}
			break;
		case SURFACE_FIT_HORIZONTAL:
			tmpViewHeight = (int) Math.ceil(tmpViewWidth / videoRatio);
			break;
		case SURFACE_FIT_VERTICAL:
			tmpViewWidth = (int) Math.ceil(tmpViewHeight * videoRatio);
			break;
		case SURFACE_FILL:
			break;
		// The original size is used only if the video fits inside the parent in both dimensions;
		// otherwise the best-fit rule applies.
		case SURFACE_ORIGINAL:
			if (getVideoVisibleHeight() > tmpParentHeight
					|| (videoDisplayWidth > tmpParentWidth)) {
				if (screenRatio < videoRatio) {
					tmpViewHeight = (int) Math.ceil(tmpViewWidth / videoRatio);
				} else {
					tmpViewWidth = (int) Math.ceil(tmpViewHeight * videoRatio);
				}
			} else {
				tmpViewWidth = (int) (videoDisplayWidth);
				tmpViewHeight = getVideoVisibleHeight();
			}
			break;
		// Both 16:9 modes box a 16:9 area inside the parent the same way; the not-fullscreen one
		// differs only by extra width added after scaling.
		case SURFACE_16_9:
			if (screenRatio < 16d / 9d) {
				tmpViewHeight = (int) Math.ceil(tmpViewWidth / (16d / 9d));
			} else {
				tmpViewWidth = (int) Math.ceil(tmpViewHeight * (16d / 9d));
			}
			break;
		case SURFACE_16_9_NOT_FULLSCREEN:
			if (screenRatio < 16d / 9d) {
				tmpViewHeight = (int) Math.ceil(tmpViewWidth / (16d / 9d));
			} else {
				tmpViewWidth = (int) Math.ceil(tmpViewHeight * (16d / 9d));
			}
			break;
		case SURFACE_4_3:
			if (screenRatio < 4d / 3d) {
				tmpViewHeight = (int) Math.ceil(tmpViewWidth / (4d / 3d));
			} else {
				tmpViewWidth = (int) Math.ceil(tmpViewHeight * (4d / 3d));
			}
		// Unknown modes keep the full parent size, as SURFACE_FILL does.
		default:
			break;
		}

		int horizontalOffset = 0;
		int verticalOffset = 0;
		tmpVideoWidth = getVideoVisibleWidth() + mSurfaceAlign & ~mSurfaceAlign;// 4字节对齐
		// The surface view's parent must be a LinearLayout, because its LayoutParams are cast to
		// LinearLayout.LayoutParams and changed in place.
		lp = (LinearLayout.LayoutParams) mSurfaceView
				.getLayoutParams();
		// Sizes are scaled by the full frame size over the visible size, e.g. height 1088 over
		// visible 1080 at 608 gives 1088 * 608 / 1080 = 612; the height is always scaled this way,
		// and the width only when the parent size was unknown.
		lp.width = dontFillScreen ? tmpViewWidth : (int) Math
				.ceil(getVideoWidth() * tmpViewWidth
						/ getVideoVisibleWidth());
		lp.height = (int) Math.ceil(getVideoHeight()
				* tmpViewHeight / getVideoVisibleHeight());

		// The side that falls short is then grown so lp keeps the view box's aspect ratio.
		double screenRatio2 = (double) tmpViewWidth / (double) tmpViewHeight;
		if (lp.width / (double) lp.height > screenRatio2) {
			lp.height = (int) (lp.width / screenRatio2);
		} else {
			lp.width = (int) Math.ceil(lp.height * screenRatio2);
		}

		// The overshoot beyond the view box is doubled, e.g. 612 against 608 becomes 616, so the
		// surface extends past the box by twice the earlier excess.
		lp.height = lp.height + (lp.height - tmpViewHeight);
		lp.width = lp.width + (lp.width - tmpViewWidth);
		
		// Not-fullscreen 16:9 widens the view by a further 7 dp converted to pixels.
		if (modeType == SURFACE_16_9_NOT_FULLSCREEN) {
			int screenRatio_3 = VPlayerUtil.dip2px(mContext, 7.0F);
			lp.width = lp.width + screenRatio_3;
		}
		// Margins restart at 0 on each layout; only the branches below and the setMargin values
		// change them.
		lp.leftMargin = horizontalOffset;
		lp.topMargin = verticalOffset;

		// The buffer size is seeded once from the visible size, or from lp when that is zero, and
		// is re-synced to the visible size whenever the visible width changes.
		if (videoHeight == 0 || videoWidth == 0) {
			videoWidth = getVideoVisibleWidth() > 0 ? getVideoVisibleWidth()
					: lp.width;
			videoHeight = getVideoVisibleHeight() > 0 ? getVideoVisibleHeight()
					: lp.height;
		}

		if (getVideoVisibleWidth() != 0 && videoWidth != getVideoVisibleWidth()) {
			videoWidth = getVideoVisibleWidth();
			videoHeight = getVideoVisibleHeight();
		}

		// The surface buffer keeps the video's own resolution while lp sets the on-screen size, so
		// the view scales the buffer.
		mSurfaceView.getHolder().setFixedSize(
				videoWidth, videoHeight);
		// With showSurfaceViewBottom, a horizontally fitted view taller than the display height is
		// centred by a negative top margin of half the overflow, e.g. 700 against 607 gives -93 /
		// 2 = -46.
		if (modeType == SURFACE_FIT_HORIZONTAL) {
			if (showSurfaceViewBottom) {
				int parentHeight = displayHeight < screen.heightPixels ? displayHeight
						: screen.heightPixels;
				if (parentHeight != 0) {
					int moreHeight = lp.height - parentHeight;
					if (moreHeight > 0) {
						lp.topMargin = -moreHeight / 2;
					}
				}
			}
		} else if (modeType == SURFACE_BEST_FIT) {
			// Best fit centres a narrower view horizontally and, when the view is shorter than the
			// display height, moves it down by the whole gap, e.g. a view 500 tall in 607 gets a
			// top margin of 107.
			if (lp.width < tmpParentWidth) {
				lp.leftMargin = (tmpParentWidth - lp.width) / 2;
			}
			int parentHeight = displayHeight < screen.heightPixels ? displayHeight
					: screen.heightPixels;
			if (lp.height < parentHeight) {
				lp.topMargin = parentHeight - lp.height;
			}
		}
		
		// A nonzero margin from setMargin overrides the computed one; zero keeps the computed
		// value, so a margin of exactly 0 cannot be forced this way.
		if(leftMargin!=0){
			lp.leftMargin = leftMargin;
		}
		if(topMargin!=0){
			lp.topMargin = topMargin;
		}
		if(rightMargin!=0){
			lp.rightMargin = rightMargin;
		}
		if(bottomMargin!=0){
			lp.bottomMargin = bottomMargin;
		}
		
		mSurfaceView.setLayoutParams(lp);
		mSurfaceView.invalidate();
		// Recording the mode makes a later SURFACE_OLD or updateZoomMode repeat this layout.
		curAspectRatio = modeType;
		VLog.v("AbsMediaPlayerLib", "mSurfaceView size,mVideoVisibleWidth:"
				+ getVideoVisibleWidth() + "-mVideoVisibleHeight"
				+ getVideoVisibleHeight() + ",video.width:" + getVideoWidth()
				+ ",video.height :" + getVideoHeight() + ",lp.width:"
				+ lp.width + ",lp.height :" + lp.height + ",alignedWidth:"
				+ tmpVideoWidth + ",lp.leftMargin:" + lp.leftMargin
				+ ",lp.topMargin:" + lp.topMargin
				+ ",isShowSurfaceViewBottom:" + showSurfaceViewBottom
				+ ",tmpParentWidth:" + tmpParentWidth + ",tmpParentHeight:"
				+ displayHeight + ", modeType = " + modeType);
		
		VLog.v("AbsMediaPlayerLib", "mSurfaceView size,leftMargin:"
				+ leftMargin + " topMargin:" + topMargin + " rightMargin:"
				+ rightMargin + " bottomMargin:" + bottomMargin
				+ " ,setFixedSize ,videoWidth:" + videoWidth + " videoHeight:"
				+ videoHeight);
	}
	
	/**
	 * 设置音视频数据端口
	 * */
	public void setAvDataPort(int port) {
		 this.avDataPort = port;
	}
	/**
	 * Defaults to NetworkContast.avDataPort; setAvDataPort replaces it.
	 */
	protected int avDataPort = NetworkContast.avDataPort;
	/**
	 * 设置预览画面帧率,内部会触发修改[FRAME_FRE]和内部缓冲的[帧数/毫秒]
	 */
	public void setPreViewFrameRate( int preViewFrameView){
		// Non-positive rates are only logged and keep the previous timing; otherwise the frame
		// interval is 1000 / fps in whole milliseconds, e.g. 25 fps gives 40 and switches the wait
		// times to 8 and -8, while 30 fps gives 33 and leaves them as they were.
		if(preViewFrameView<=0){
			Log.v("AbsMediaPlayerLib", "preViewFrameView = " + preViewFrameView + ", invalid data.");
		}else{
			FRAME_FRE = 1000 / preViewFrameView;
			if(FRAME_FRE>=40) {
				addWaitTime = 8;
				cutWaitTime = -8;
			}
			Log.v("AbsMediaPlayerLib", "preViewFrameView = " + preViewFrameView+" FRAME_FRE = "+FRAME_FRE);
		}
	}
	/**
	 * 设置缓冲的位图帧数上下限
	 */
	public void setCachaBtimapFrame(int max,int min){
		cachaMaxFrame = max;
		cachaMinFrame = min;
		VLog.v("AbsMediaPlayerLib", "setCachaBtimapFrame max:"+cachaMaxFrame+" min:"+cachaMinFrame);
	}
	
	/**
	 *  获取已经解码的视频帧率
	 */
	public float getVideoDecodeFramesPerSecond() {
		return 0;
	}
	
	
	/**
	 * 获取已经渲染的视频帧率
	 */
	public float getVideoOutputFramesPerSecond() {
		return 0;
	}
	
	/**
	 * 设置快速播放和音调
	 */
	public void setSpeedinessPlay(float fScaleTempo, float ratePitch){
		// Speed and pitch are only stored here; nothing in this class applies them.
		this.speed = fScaleTempo;
		this.pitch = ratePitch;
		
	}
	
	public int getDecodeRType(){
		return 0;
	}
	
}
