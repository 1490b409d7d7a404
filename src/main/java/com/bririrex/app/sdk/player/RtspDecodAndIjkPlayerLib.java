/*
 * Puts two players behind one player interface: an RTSP direct player for live streams and an
 * Ijk-based player for playback, with control and query calls sent to whichever one curIsLive
 * selects. setMediaPath decides whether a switch is needed. If it is, a background task tears the
 * current player down, then the main thread flips curIsLive and re-initialises with the surface
 * hidden, and a pool thread applies the path. Playback paths become full HTTP URLs on curDevIp
 * and, when isEnableProxy is set, are rewritten to a local HttpMediaProxy. A playback error
 * rebuilds the playback player in soft-decode mode and replays the same path, and the end of a
 * file raises event 4098.
 */
package com.bririrex.app.sdk.player;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.bririrex.app.sdk.player.proxy.HttpMediaFileCacheMgr;
import com.bririrex.app.sdk.player.proxy.HttpMediaProxy;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.VasyncTaskUtil;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.sdk.utils.decoder.IDecoderListener;
import com.bririrex.app.sdk.utils.decoder.VMediaVideoFormater;

import java.util.List;

import org.videolan.libvlc.EventHandler;

import beltetix.tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 实时流用Rtsp解码器播放，回放用ijk播放，回放出错时切换到软解码
 *
 */
public class RtspDecodAndIjkPlayerLib extends AbsMediaPlayerLib implements PlayerSpecialOprateInterface, IDecoderListener {

	protected static final String TAG = "RtspDecodAndIjkPlayerLib";

	/**
	 * livePlayer is created once and kept, while playbackPlayer is replaced by
	 * recreatePlaybackPlayer, so other code should not hold on to the playback instance.
	 */
	private RtspDirectMediaPlayer livePlayer;
	private AbsMediaPlayerLib  playbackPlayer;

	/** 当前是否是实时流的播放 **/
	public boolean curIsLive = true;

	/**
	 * When true, each playback path that does not already start with playbackProxyHead is routed
	 * through the local proxy, and the proxy's file cache is cleared on playback path changes.
	 */
	public boolean isEnableProxy = false;
	/**
	 * 表示播放回放的网络访问路径的头
	 */
	public String playbackProxyHead = "http://127.0.0.1";
	public String playbackHead = "http";
	private List<? extends VPlayerFile> devVideoFiles;
	private HttpMediaProxy playbackProxy;
	/**
	 * Holds the resolved device URL, never the proxy URL, so singleFilePlayEnd reports the real
	 * file and switchToSoftDecode replays it.
	 */
	private String curPlayPath = "";//当前回放文件的完整路径
	/**
	 * Once this is non-empty, every later setMediaPath call takes the asynchronous teardown route,
	 * even when the mode stays the same.
	 */
	private String liveMediaPath = "";
	private String curDevIp = "";
	/**
	 * Bumped on each setMediaPath call, and async work compares it with the id it captured.
	 * Example: calls 5 and 6 arrive close together, so task 5 sees 6 and returns without tearing
	 * anything down.
	 */
	private int mediaRequestId = 0;

	public RtspDecodAndIjkPlayerLib(SurfaceView mSurfaceView,Context mContext) {
		super(mSurfaceView, mContext);
		livePlayer = new RtspDirectMediaPlayer(mSurfaceView, mContext);
		playbackPlayer = new IjkMediaPlayerLib(mSurfaceView, mContext);
		playbackPlayer.setPlayBack(true);
		((IjkMediaPlayerLib) playbackPlayer).setOnCompleteListener(new IMediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(IMediaPlayer mp) {
				singleFilePlayEnd();
			}
		});
		((IjkMediaPlayerLib) playbackPlayer).setOnErrorListener(new IMediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(IMediaPlayer mp, int what, int extra) {
				// Returning true tells the player that the error has been handled here.
				switchToSoftDecode();
				return true;
			}
		});
		// isEnableProxy is false at construction time, so the proxy is never created here; setting
		// the field to true later starts it on the first proxied playback.
		if(isEnableProxy){
			playbackProxy = new HttpMediaProxy();
			playbackProxy.init();
			playbackProxy.start();
		}
	}

	public RtspDirectMediaPlayer getLivePlayer() {
		return livePlayer;
	}

	@Override
	public void setShowSurfaceViewBottom(boolean flag) {
		super.setShowSurfaceViewBottom(flag);
		if(livePlayer != null){
			livePlayer.setShowSurfaceViewBottom(flag);
		}
		if(playbackPlayer != null){
			playbackPlayer.setShowSurfaceViewBottom(flag);
		}
	}

	@Override
	public void singleFilePlayEnd() {
		Bundle data = new Bundle();
		// Only the file-name part of curPlayPath goes into the bundle under "url"; the log treats
		// this as the point to switch to the next file.
		String name = FileUtils.getFileName(curPlayPath);
		data.putString("url", name);
		VLog.v(TAG,"the url is end ,switch next,cur is:"+name);
		EventHandler.getInstance().callback(4098, data);
	}

	private void switchToSoftDecode() {
		// This static flag is set and nothing in this class clears it, so it stays on for later
		// playbacks as well.
		VPlayerConfig.isPlaybackSoftDecode = true;
		recreatePlaybackPlayer(true);
		try {
			// A playType of 1 means playback, so targetIsLive is false; with curIsLive already
			// false this takes the synchronous branch unless a live path was set earlier.
			setMediaPath(curPlayPath, 1,false);
		} catch (UnsupportPlayerException e) {
			VLog.e(TAG,e);
		}
	}

	@Override
	public void init() {
		// Only the player for the current mode is initialised; the other is left as it is.
		if(curIsLive) {
			livePlayer.init();
		}else {
			playbackPlayer.init();
		}
	}

	/**
	 * 说明： 回放播放器重建
	 */
	private void recreatePlaybackPlayer(boolean isSoftDecode) {
		VLog.v(TAG, "playback switch to softdecode?"+isSoftDecode);
		// The old player is destroyed before the new one is built. The new one is marked as
		// playback and reports the end of a file through this class; it is already the
		// soft-decode player, so a further error is left to its own handling (event 4097).
		playbackPlayer.destory();
		playbackPlayer = new IjkMediaPlayerLib(mSurfaceView, mContext);
		playbackPlayer.setPlayBack(true);
		((IjkMediaPlayerLib) playbackPlayer).setOnCompleteListener(new IMediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(IMediaPlayer mp) {
				singleFilePlayEnd();
			}
		});
		mSurfaceView.setVisibility(View.GONE);
		init();
		mSurfaceView.setVisibility(View.VISIBLE);
	}

	@Override
	public synchronized int setMediaPath(final String path, final int playType,final boolean playMediaImmediately)
			throws UnsupportPlayerException {
		// The method is synchronized, so ids are handed out in call order; the async branch checks
		// this id twice, before teardown and before re-init.
		final int requestId = ++mediaRequestId;
		VLog.v(TAG, "set media:"+path+",is live:"+curIsLive+",playType:"+playType);
		// playType 0 means live; any other value means playback.
		final boolean targetIsLive = (playType == 0);
		// The async branch runs when the mode changes or a live path has ever been applied;
		// otherwise the path is applied on the calling thread.
		if(curIsLive != targetIsLive || !TextUtils.isEmpty(liveMediaPath.trim())) {
			//先异步销毁当前播放器，再切换并设置新的播放路径
			VasyncTaskUtil.asyncTaskExec(new AsyncTask(){
				@Override
				protected Object doInBackground(Object[] params) {
					if(requestId != mediaRequestId){
						return null;
					}
					// Runs off the main thread. curIsLive still names the old mode here because it
					// only flips in onPostExecute.
					if(curIsLive) {
						livePlayer.destory();
						if(livePlayer.decoder != null) {
							// Polls every 200 ms until the live decoder clears isStartDecoder,
							// with no upper bound on the wait, then sleeps another 200 ms before
							// going on.
							while (livePlayer.decoder.isStartDecoder) {
							    VLog.v(TAG,"isStartDecoder false");
								VThreadUtil.sleep(200);
							}
						}
						VThreadUtil.sleep(200);
					}else {
						if(isEnableProxy) {
							HttpMediaFileCacheMgr.getInstance().clearCache();
						}
						playbackPlayer.destory();
					}
					// Both players' surface callbacks are removed from the holder, whichever mode
					// was active.
					if(livePlayer.mSurfaceView != null && livePlayer.mSurfaceView.getHolder() != null) {
						livePlayer.mSurfaceView.getHolder().removeCallback(livePlayer.mLocalSurfaceCallback);
					}
					if(playbackPlayer.mSurfaceView != null && playbackPlayer.mSurfaceView.getHolder() != null) {
						playbackPlayer.mSurfaceView.getHolder().removeCallback(playbackPlayer.mLocalSurfaceCallback);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Object result) {
					// If a newer setMediaPath call arrived during the background work, this one
					// stops before it changes curIsLive or re-initialises.
					if(requestId != mediaRequestId){
						return;
					}
					// The mode only changes here, so getters called between setMediaPath and this
					// point still answer for the old player.
					curIsLive = targetIsLive;
					/** 切换时先隐藏SurfaceView **/
					if(mSurfaceView != null) {
						// init() runs while the surface view is hidden and it is shown again
						// afterwards, the same order recreatePlaybackPlayer uses.
						mSurfaceView.setVisibility(View.GONE);
					}
					init(); //初始化当前播放器
					if(mSurfaceView != null) {
						mSurfaceView.setVisibility(View.VISIBLE);
					}
					final String path2 = path;
					// The path is applied on a pool thread. setMediaPath has already returned 0 by
					// then, so an UnsupportPlayerException here is only logged.
					VThreadPool.start(new VRunnable("set_media") {
	
						@Override
						public void vrun() {
							try {
								applyMediaPath(path2, playType, playMediaImmediately);
							} catch (UnsupportPlayerException e) {
								VLog.e(TAG, e);
							}
						}
					});
					
				}});
			
		}else {
			// Same-mode playback change: the proxy gets the current file list before its cache is
			// cleared, and the old playback is destroyed with a 100 ms pause on the caller's
			// thread.
			if(!curIsLive){
				if(isEnableProxy) {
					HttpMediaFileCacheMgr.getInstance().setDevVideoFiles(devVideoFiles);
					HttpMediaFileCacheMgr.getInstance().clearCache();
				}
				playbackPlayer.destory();
				VThreadUtil.sleep(100);
			}
			applyMediaPath(path, playType,playMediaImmediately);
		}
		// Returns 0 on every path, including when the media is applied later on another thread.
		return 0;
	}

	@Override
	public int setMediaPath(String path, int playType)
			throws UnsupportPlayerException {
		return setMediaPath(path, playType, true);
	}

	@Override
	public void setDevVideoFiles(List<? extends VPlayerFile> devVideoFiles) {
		this.devVideoFiles = devVideoFiles;
	}

	/**
	* @param curDevIp the curDevIp to set
	 */
	@Override
	public void setCurDevIp(String curDevIp) {
		this.curDevIp = curDevIp;
	}

	@Override
	public int getVideoVisibleHeight() {
		// Size getters read the fields of the active player directly; this wrapper keeps none of
		// its own.
		return curIsLive?livePlayer.mVideoVisibleHeight:playbackPlayer.mVideoVisibleHeight;
	}

	@Override
	public int getVideoVisibleWidth() {
		return curIsLive?livePlayer.mVideoVisibleWidth:playbackPlayer.mVideoVisibleWidth;
	}

	@Override
	public int getVideoHeight() {
		return curIsLive?livePlayer.mVideoHeight:playbackPlayer.mVideoHeight;
	}

	@Override
	public int getVideoWidth() {
		return curIsLive?livePlayer.mVideoWidth:playbackPlayer.mVideoWidth;
	}

	private void applyMediaPath(String path, int playType,boolean playImmediately) throws UnsupportPlayerException {
		if(curIsLive) {
			liveMediaPath = path;
			livePlayer.setMediaPath(path, playType);
		}else {
			curPlayPath = path;
			if(!curPlayPath.startsWith(playbackHead)) {
				curPlayPath = "http://"+curDevIp+"/"+path;
				path = curPlayPath;
			}
			if(isEnableProxy && !path.startsWith(playbackProxyHead)){
				String fileName = FileUtils.getFileName(path);
				if (playbackProxy == null) {
					playbackProxy = new HttpMediaProxy();
					playbackProxy.init();
					playbackProxy.start();
				}
				playbackProxy.setCurrentDevIpAdress(curDevIp);
				path = String.format("http://127.0.0.1:%s/%s", playbackProxy.getServerPort(),"---"+fileName);
			}
			playbackPlayer.setMediaPath(path, playType,playImmediately);
		}
	}

	@Override
	public PLAYER_STATUS getStatus() {
		return curIsLive?livePlayer.getStatus():playbackPlayer.getStatus();
	}

	@Override
	public void seekTo(long timeOffset) {
		if (!curIsLive) {
			playbackPlayer.seekTo(timeOffset);
		}else {
			playbackPlayer.seekTo(timeOffset);
		}
	}

	@Override
	public void play() {
		VLog.v(TAG, "lib play");
		if (!curIsLive) {
			playbackPlayer.play();
		}else {
			livePlayer.play();
		}
		// The status is recorded on this wrapper after delegating, but getStatus reads the inner
		// player instead.
		curStatus = PLAYER_STATUS.PLAYER_PLAYING;
	}

	@Override
	public void pause() {
		VLog.v(TAG, "lib pause");
		if (!curIsLive) {
			playbackPlayer.pause();
		}else {
			livePlayer.pause();
		}
		curStatus = PLAYER_STATUS.PLAYER_PAUSE;

	}

	@Override
	public void stop() {
		if(curIsLive) {
			VLog.v(TAG, "stop livePlayer");
			livePlayer.stop();
		}else {
			VLog.v(TAG, "stop playbackPlayer");
			playbackPlayer.stop();
		}
		curStatus = PLAYER_STATUS.PLAYER_STOP;
	}

	@Override
	public void destory() {
		// Both players are destroyed whatever the mode. Nulling the proxy lets applyMediaPath
		// start a fresh one on the next proxied playback.
		livePlayer.destory();
		playbackPlayer.destory();
		if(playbackProxy != null){
			playbackProxy.stop();
			playbackProxy = null;
		}
		curStatus = PLAYER_STATUS.PLAYER_END;
	}

	@Override
	public void restart(Context mContext) {
		if(curIsLive) {
			livePlayer.restart(mContext);
		}else {			
			playbackPlayer.restart(mContext);
		}
	}

	@Override
	public void refresh(String path,int playType) {
		if(curIsLive) {
			livePlayer.refresh(path,playType);
		}else {			
			playbackPlayer.refresh(path,playType);
		}
	}

	@Override
	public boolean isPlaying() {
		return curIsLive?livePlayer.isPlaying():playbackPlayer.isPlaying();
	}

	@Override
	public boolean isPause() {
		return curIsLive?livePlayer.isPause():playbackPlayer.isPause();
	}

	@Override
	public boolean snapshot(String capFile) {
		return curIsLive?livePlayer.snapshot(capFile):playbackPlayer.snapshot(capFile);
	}

	@Override
	public long getTotalTime() {
		long totalTime = 0;
		return totalTime;
	}

	@Override
	public long getCurTime() {
		return curIsLive?livePlayer.getCurTime():playbackPlayer.getCurTime();
	}

	@Override
	public void formatChanged(VMediaVideoFormater formatInfo) {
		// Decoder callbacks are forwarded only in live mode; in playback mode they are dropped.
		if(curIsLive) {			
			livePlayer.formatChanged(formatInfo);
		}
	}

	@Override
	public void onDecodeFristFrame(CacheBitmap videoBitmap) {
		if(curIsLive) {			
			livePlayer.onDecodeFristFrame(videoBitmap);
		}
	}

	@Override
	public void decodeEnd(int videoQuene) {
		if(curIsLive) {			
			livePlayer.decodeEnd(videoQuene);
		}
	}

	/**
	* @param avDataPort the avDataPort to set
	 */
	@Override
	public void setAvDataPort(int avDataPort) {
		// The port is kept on this wrapper and pushed to both players, so it is in place whichever
		// mode comes next.
		this.avDataPort = avDataPort;
		if(livePlayer != null){
			livePlayer.setAvDataPort(avDataPort);
		}
		if(playbackPlayer != null){
			playbackPlayer.setAvDataPort(avDataPort);
		}
	}

	@Override
	public void setCurAspectRatio(int curAspectRateType) {
		super.setCurAspectRatio(curAspectRateType);
		if(livePlayer != null) {
			livePlayer.setCurAspectRatio(curAspectRateType);
		}
		if(playbackPlayer != null) {
			playbackPlayer.setCurAspectRatio(curAspectRateType);
		}
	}
	@Override
	public void setSurfaceParentWidth(int width) {
		super.setSurfaceParentWidth(width);
		if(livePlayer != null) {
			livePlayer.setSurfaceParentWidth(width);
		}
		if(playbackPlayer != null) {
			playbackPlayer.setSurfaceParentWidth(width);
		}
	}

	@Override
	public void setSurfaceParentHeight(int height) {
		super.setSurfaceParentHeight(height);
		if(livePlayer != null) {
			livePlayer.setSurfaceParentHeight(height);
		}
		if(playbackPlayer != null) {
			playbackPlayer.setSurfaceParentHeight(height);
		}
	}

	@Override
	public void updateSurfaceView(SurfaceView surfaceView) {
		super.updateSurfaceView(surfaceView);
		if(livePlayer != null) {
			livePlayer.updateSurfaceView(surfaceView);
		}
		if(playbackPlayer != null) {
			playbackPlayer.updateSurfaceView(surfaceView);
		}
	}

	@Override
	public int getDecodeRType() {
		// Decoder statistics always come from the playback player, even in live mode, and are 0
		// when that player is not an IjkMediaPlayerLib.
		if(playbackPlayer != null && playbackPlayer instanceof IjkMediaPlayerLib){
			return ((IjkMediaPlayerLib)playbackPlayer).getDecodeRType();
		}
		return 0;
	}

	@Override
	public void setHwDecodeMode(boolean isHdM) {
		if(playbackPlayer != null && playbackPlayer instanceof IjkMediaPlayerLib){
			((IjkMediaPlayerLib)playbackPlayer).setHwDecodeMode(isHdM);
		}
	}

	@Override
	public float getVideoOutputFramesPerSecond() {
		if(playbackPlayer != null && playbackPlayer instanceof IjkMediaPlayerLib){
			return ((IjkMediaPlayerLib)playbackPlayer).getVideoOutputFramesPerSecond();
		}
		return 0;
	}

	@Override
	public float getVideoDecodeFramesPerSecond() {
		if(playbackPlayer != null && playbackPlayer instanceof IjkMediaPlayerLib){
			return ((IjkMediaPlayerLib)playbackPlayer).getVideoDecodeFramesPerSecond();
		}
		return 0;
	}

	@Override
	public int getPercent2Start() {
		// Start percentage, buffering and speed settings go only to the playback player, and
		// return or do nothing when it is null.
		if(playbackPlayer != null) {
			return playbackPlayer.getPercent2Start();
		}
		return 0;
	}

	@Override
	public void setPercent2Start(int percent2Start) {
		if(playbackPlayer != null) {
			playbackPlayer.setPercent2Start(percent2Start);
		}
	}

	@Override
	public void setBufferDuration(int secend) {
		if(playbackPlayer != null) {
			playbackPlayer.setBufferDuration(secend);
		}
	}

	@Override
	public void setPreViewFrameRate(int frameRate) {
		// The preview frame rate applies only to the live player.
		if(livePlayer != null) {
			livePlayer.setPreViewFrameRate(frameRate);
		}
	}

	@Override
	public void setSpeedinessPlay(float speed, float pitch) {
		if(playbackPlayer != null){
			playbackPlayer.setSpeedinessPlay(speed, pitch);
		}
	}

}
