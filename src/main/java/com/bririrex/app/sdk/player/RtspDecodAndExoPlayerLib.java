/*
 * Wraps two players behind one interface: an RtspDirectMediaPlayer for live streams and a playback
 * player for recorded files, chosen by the curIsLive flag. Most query and control calls simply
 * forward to whichever delegate that flag selects, while layout and port setters go to both.
 * setMediaPath switches modes by tearing the old delegate down on a background thread, then
 * flipping curIsLive, re-initialising and setting the path on the main side. Playback starts on
 * ExoMediaPlayerLib and is replaced by IjkMediaPlayerLib in software decode after an Exo error.
 * Relative playback paths are resolved against the device IP and can be routed through a local
 * HttpMediaProxy.
 */
package com.bririrex.app.sdk.player;

import android.content.Context;
import android.media.MediaPlayer;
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
 * 二合一的播放器
 *
 */
public class RtspDecodAndExoPlayerLib extends AbsMediaPlayerLib implements PlayerSpecialOprateInterface,IDecoderListener {
    /** 是否是直播流 */
    public boolean curIsLive =true;
    /**
     * When true, playback URLs not already starting with playbackProxyHead are rewritten to the
     * local proxy address, and setMediaPath hands devVideoFiles to HttpMediaFileCacheMgr and
     * clears its cache before playback.
     */
    public boolean isEnableProxy = false;
    public String playbackProxyHead = "http://127.0.0.1";
    public String playbackHead = "http";
    private RtspDirectMediaPlayer livePlayer;
    /**
     * Starts as an ExoMediaPlayerLib; switchToIjkPlayer replaces it with an IjkMediaPlayerLib, and
     * only then do the Ijk-specific getters below return anything but 0.
     */
    private AbsMediaPlayerLib playbackPlayer;
    /**
     * Used only when the proxy is enabled, where setMediaPath passes it to HttpMediaFileCacheMgr.
     */
    private List<? extends VPlayerFile> devVideoFiles;
    private HttpMediaProxy mediaProxy;
    /**
     * Holds the device URL, never the proxy URL, so the fallback replay and the end-of-file event
     * both use the device address.
     */
    private String playbackUrl = "";
    /**
     * Empty until a live path is first set; while empty and the requested mode matches curIsLive,
     * setMediaPath takes the synchronous route.
     */
    private String liveUrl = "";
    private String curDevIp = "";
    /**
     * Bumped on each setMediaPath call; the background switch task captures its value and abandons
     * its work if a newer call has bumped it, so only the latest request completes a mode switch.
     */
    private int mediaSetSeq = 0;

    public RtspDirectMediaPlayer getLivePlayer() {
        return livePlayer;
    }

    /**
     * Both delegates share the same SurfaceView; the Exo player's completion advances to the next
     * file and its error triggers the software-decode fallback.
     */
    public RtspDecodAndExoPlayerLib(SurfaceView surfaceView, Context context) {
        super(surfaceView, context);
        livePlayer = new RtspDirectMediaPlayer(surfaceView, context);
        playbackPlayer = new ExoMediaPlayerLib(surfaceView, context);
        playbackPlayer.setPlayBack(true);
        playbackPlayer.setOnCompleteListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                singleFilePlayEnd();
            }
        });
        playbackPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fallbackToSoftDecode();
                return false;
            }
        });
        // isEnableProxy is still at its default of false while the constructor runs, so the proxy
        // is started here only if that default is changed. Setting the field after construction
        // starts the proxy when the first playback path is set.
        if (isEnableProxy) {
            mediaProxy = new HttpMediaProxy();
            mediaProxy.init();
            mediaProxy.start();
        }
    }

    @Override
    public void setShowSurfaceViewBottom(boolean isShowBottom) {
        super.setShowSurfaceViewBottom(isShowBottom);
        if (livePlayer != null) {
            livePlayer.setShowSurfaceViewBottom(isShowBottom);
        }
        if (playbackPlayer != null) {
            playbackPlayer.setShowSurfaceViewBottom(isShowBottom);
        }
    }

    @Override
    public void singleFilePlayEnd() {
        Bundle bl = new Bundle();
        String url = FileUtils.getFileName(playbackUrl);
        bl.putString("url", url);
        VLog.v("RtspDecodAndExoPlayerLib","the url is end ,switch next,cur is:" + url);
        EventHandler.getInstance().callback(4098, bl);
    }

    /**
     * Sets the global isPlaybackSoftDecode flag, rebuilds the playback delegate as Ijk, then
     * reloads the last playbackUrl without auto-starting it.
     */
    private void fallbackToSoftDecode() {
        // 播放失败，强制切换到软解
        VPlayerConfig.isPlaybackSoftDecode = true;
        switchToIjkPlayer(true);
        try {
            // playType 1 is non-zero, so this is a playback request; with curIsLive false and
            // liveUrl empty it runs synchronously, otherwise it goes through the asynchronous
            // switch.
            setMediaPath(playbackUrl, 1, false);
        } catch (UnsupportPlayerException e) {
            VLog.e("RtspDecodAndExoPlayerLib", e);
        }
    }

    @Override
    public void init() {
        // Only the active delegate is initialised; the other is initialised when setMediaPath
        // switches modes.
        if (curIsLive) {
            livePlayer.init();
        }
        else {
            playbackPlayer.init();
        }
    }

    /**
     * isSoftDecode is only logged. The new player gets a completion listener but no error
     * listener, so a failure on the Ijk player does not start another fallback.
     */
    private void switchToIjkPlayer(boolean isSoftDecode) {
    	
    	VLog.v("RtspDecodAndExoPlayerLib", "playback switch to softdecode?" + isSoftDecode);
    	// 回放切换到IjkPlayer
        playbackPlayer.destory();
    	playbackPlayer = new IjkMediaPlayerLib(mSurfaceView, mContext);
    	playbackPlayer.setPlayBack(true);
    	// avDataPort was stored on this wrapper by setAvDataPort, so the replacement player keeps
    	// the port the old one had.
    	playbackPlayer.setAvDataPort(avDataPort);
    	((IjkMediaPlayerLib) playbackPlayer).setOnCompleteListener(new IMediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(IMediaPlayer mp) {
                singleFilePlayEnd();
            }
        });
    	// Setting a SurfaceView to GONE and back to VISIBLE makes Android destroy and recreate its
    	// surface, so init runs between the two and the player sees a fresh surface.
    	mSurfaceView.setVisibility(View.GONE);
		  this.init();
		  mSurfaceView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public synchronized int setMediaPath(final String path, final int playType,final  boolean startPlay) throws UnsupportPlayerException {
    	// Captured before any work so the asynchronous steps can detect that a newer call has
    	// superseded this one.
    	int seq = ++mediaSetSeq;
        VLog.v("RtspDecodAndExoPlayerLib", "set media:" + path + ",is live:" + curIsLive+",playType:"+playType);
        // playType 0 means live; every other value is treated as playback.
        final boolean liveFlag = playType == 0;
        // Example: the first call after construction with playType 0 finds curIsLive true and
        // liveUrl "", so it goes straight to setMediaPathInternal. Once a live path has been set,
        // every later call takes the asynchronous route, even in the same mode.
        if ((curIsLive == liveFlag) && TextUtils.isEmpty(liveUrl.trim())) {
            // Staying in playback: reset the proxy cache, stop the old stream, and pause 100 ms
            // before loading the new path.
            if (!curIsLive) {
                if (isEnableProxy) {
                    HttpMediaFileCacheMgr.getInstance().setDevVideoFiles(devVideoFiles);
                    HttpMediaFileCacheMgr.getInstance().clearCache();
                }
                playbackPlayer.destory();
                VThreadUtil.sleep(100);
            }
            setMediaPathInternal(path, playType,startPlay);
        }
        else {
        	// doInBackground tears down the old delegate off the main thread, and onPostExecute
        	// runs on the main thread to re-initialise and load the path; this method returns 0
        	// before either step finishes.
        	VasyncTaskUtil.asyncTaskExec(new AsyncTask<Object, Void, Void>() {

				@Override
				protected Void doInBackground(Object... params) {
		
					if (seq != mediaSetSeq) {
						return null;
					}
					
					// curIsLive still names the old mode here; it changes only in onPostExecute.
					if (curIsLive) {
						livePlayer.destory();
						if (livePlayer.decoder != null) {
							// Blocks this background thread, polling every 200 ms, until the live
							// decoder reports it has stopped, then waits another 200 ms before the
							// surface is touched.
							while (livePlayer.decoder.isStartDecoder) {
								VLog.v("RtspDecodAndExoPlayerLib", "isStartDecoder false");
								VThreadUtil.sleep(200);
							}
						}
			    		VThreadUtil.sleep(200);
					}
					else {
						if (isEnableProxy) {
			                HttpMediaFileCacheMgr.getInstance().clearCache();
			            }
						playbackPlayer.destory();
					}
					
					// Detaches both delegates' surface callbacks so the surface recreation in
					// onPostExecute is not delivered through these old registrations.
					if (livePlayer.mSurfaceView != null && livePlayer.mSurfaceView.getHolder() != null) {
						livePlayer.mSurfaceView.getHolder().removeCallback(livePlayer.mLocalSurfaceCallback);
					}
					if (playbackPlayer.mSurfaceView != null && playbackPlayer.mSurfaceView.getHolder() != null) {
						playbackPlayer.mSurfaceView.getHolder().removeCallback(playbackPlayer.mLocalSurfaceCallback);
					}
					
					return null;
				}
				
				@Override
				protected void onPostExecute(Void result) {
					// Checked again because a newer setMediaPath may have arrived while the
					// background teardown ran.
					if (seq != mediaSetSeq) {
						return;
					}
					
					if (!curIsLive) {
						playbackPlayer.destory();					
					}
					
					// From here on getters, play, pause and stop route to the new mode's delegate.
					curIsLive = liveFlag;
					if (mSurfaceView != null) {
						mSurfaceView.setVisibility(View.GONE);
					}
					RtspDecodAndExoPlayerLib.this.init();
					if (mSurfaceView != null) {
						mSurfaceView.setVisibility(View.VISIBLE);
					}
					
					// The live path is set on a pool thread named "set_media", and the playback
					// path directly on the main thread.
					if (curIsLive) {
		                VThreadPool.start(new VRunnable("set_media") {

		                    @Override
		                    public void vrun() {
		                        try {
		                            setMediaPathInternal(path, playType,startPlay);
		                        }
		                        catch (UnsupportPlayerException e) {
		                            VLog.e("RtspDecodAndExoPlayerLib", e);
		                        }
		                    }
		                });
		            }
		            else {
		                try {
		                    setMediaPathInternal(path, playType,startPlay);
		                }
		                catch (UnsupportPlayerException e) {
		                    VLog.e("RtspDecodAndExoPlayerLib", e);
		                }
		            }
				}
			});
        }

        return 0;
    }

    @Override
    public int setMediaPath(String path, int playType) throws UnsupportPlayerException {
        // Convenience form that always starts playback once the path is set.
        return setMediaPath(path, playType, true);
    }

    @Override
    public void setDevVideoFiles(List<? extends VPlayerFile> files) {
        devVideoFiles = files;
    }

    @Override
    public void setCurDevIp(String curDevIp) {
        this.curDevIp = curDevIp;
    }

    @Override
    public int getVideoVisibleHeight() {
        if (curIsLive) {
            return livePlayer.mVideoVisibleHeight;
        }
        else {
            return playbackPlayer.mVideoVisibleHeight;
        }
    }

    @Override
    public int getVideoVisibleWidth() {
        if (curIsLive) {
            return livePlayer.mVideoVisibleWidth;
        }
        else {
            return playbackPlayer.mVideoVisibleWidth;
        }
    }

    @Override
    public int getVideoHeight() {
        if (curIsLive) {
            return livePlayer.mVideoHeight;
        }
        else {
            return playbackPlayer.mVideoHeight;
        }
    }

    @Override
    public int getVideoWidth() {
        if (curIsLive) {
            return livePlayer.mVideoWidth;
        }
        else {
            return playbackPlayer.mVideoWidth;
        }
    }

    private void setMediaPathInternal(String path, int playType,Boolean startPlay) throws UnsupportPlayerException {
        if (curIsLive) {
            liveUrl = path;
            livePlayer.setMediaPath(liveUrl, playType);
        }
        else {
            playbackUrl = path;
            if (!playbackUrl.startsWith(playbackHead)) {
                playbackUrl = "http://" + curDevIp + "/" + path;
                path = playbackUrl;
            }
            if (isEnableProxy) {
                if (!path.startsWith(playbackProxyHead)) {
                    // The proxy is created lazily on the first proxied playback path and kept
                    // until destory.
                    if (mediaProxy == null) {
                        mediaProxy = new HttpMediaProxy();
                        mediaProxy.init();
                        mediaProxy.start();
                    }
                    String vName = FileUtils.getFileName(path);
                    mediaProxy.setCurrentDevIpAdress(curDevIp);
                    path = String.format("http://127.0.0.1:%s/%s", mediaProxy.getServerPort(), "---" + vName);
                }
            }
            playbackPlayer.setMediaPath(path, playType,startPlay);
        }
    }

    @Override
    public PLAYER_STATUS getStatus() {
        if (curIsLive) {
            return livePlayer.getStatus();
        }
        else {
            return playbackPlayer.getStatus();
        }
    }

    @Override
    public void seekTo(long time) {
        if (!curIsLive) {
            playbackPlayer.seekTo(time);
        }
        else {
            playbackPlayer.seekTo(time);
        }
    }

    @Override
    public void play() {
        VLog.v("RtspDecodAndExoPlayerLib", "lib play");
        if (!curIsLive) {
            playbackPlayer.play();
        }
        else {
            livePlayer.play();
        }
        // curStatus is set after forwarding whatever the delegate did, and stop and pause follow
        // the same pattern.
        curStatus = PLAYER_STATUS.PLAYER_PLAYING;
    }

    @Override
    public void pause() {
    	VLog.v("RtspDecodAndExoPlayerLib", "lib pause");
        if (!curIsLive) {
            playbackPlayer.pause();
        }
        else {
            livePlayer.pause();
        }
        curStatus = PLAYER_STATUS.PLAYER_PAUSE;
    }

    @Override
    public void stop() {
        if (curIsLive) {
            livePlayer.stop();
        }
        else {
            playbackPlayer.stop();
        }
        curStatus = PLAYER_STATUS.PLAYER_STOP;
    }

    @Override
    public void destory() {
        // Unlike the other calls, this tears down both delegates and the proxy whatever the
        // current mode is.
        livePlayer.destory();
        playbackPlayer.destory();
        if (mediaProxy != null) {
            mediaProxy.stop();
            mediaProxy = null;
        }
        curStatus = PLAYER_STATUS.PLAYER_END;
    }

    @Override
    public void restart(Context context) {
        if (curIsLive) {
            livePlayer.restart(context);
        }
        else {
            playbackPlayer.restart(context);
        }
    }

    @Override
    public void refresh(String path, int playType) {
        if (curIsLive) {
            livePlayer.refresh(path, playType);
        }
        else {
            playbackPlayer.refresh(path, playType);
        }
    }

    @Override
    public boolean isPlaying() {
        if (curIsLive) {
            return livePlayer.isPlaying();
        }
        else {
            return playbackPlayer.isPlaying();
        }
    }

    @Override
    public boolean isPause() {
        if (curIsLive) {
            return livePlayer.isPause();
        }
        else {
            return playbackPlayer.isPause();
        }
    }

    @Override
    public boolean snapshot(String path) {
        if (curIsLive) {
            return livePlayer.snapshot(path);
        }
        else {
            return playbackPlayer.snapshot(path);
        }
    }

    @Override
    public long getCurTime() {
        if (curIsLive) {
            return livePlayer.getCurTime();
        }
        else {
            return playbackPlayer.getCurTime();
        }
    }

    @Override
    public long getTotalTime() {
        return 0L;
    }

    /**
     * Decoder callbacks are forwarded only in live mode and are dropped during playback.
     */
    @Override
    public void formatChanged(VMediaVideoFormater newFormt) {
        if (curIsLive) {
            livePlayer.formatChanged(newFormt);
        }
    }

    @Override
    public void onDecodeFristFrame(CacheBitmap cbitmap) {
        if (curIsLive) {
            livePlayer.onDecodeFristFrame(cbitmap);
        }
    }

    @Override
    public void decodeEnd(int err) {
        if (curIsLive) {
            livePlayer.decodeEnd(err);
        }
    }
    
    @Override
    public void setAvDataPort(int port) {
    	// Setters like this one go to both delegates so the value survives a mode switch, and
    	// storing it here lets switchToIjkPlayer hand it to a replacement player.
    	this.avDataPort = port;
    	if (livePlayer != null) {
    		livePlayer.setAvDataPort(port);
		}
    	if (playbackPlayer != null) {
    		playbackPlayer.setAvDataPort(port);
		}
    }
    
    @Override
    public void setCurAspectRatio(int aspectRatio) {
    	// The wrapper's own value is updated first, then copied to each delegate that exists.
    	super.setCurAspectRatio(aspectRatio);
    	if (livePlayer != null) {
    		livePlayer.setCurAspectRatio(aspectRatio);
		}
    	if (playbackPlayer != null) {
    		playbackPlayer.setCurAspectRatio(aspectRatio);
		}
    }
    
    @Override
    public void setSurfaceParentWidth(int surfaceParentWidth) {
    	super.setSurfaceParentWidth(surfaceParentWidth);
    	if (livePlayer != null) {
    		livePlayer.setSurfaceParentWidth(surfaceParentWidth);
		}
    	if (playbackPlayer != null) {
    		playbackPlayer.setSurfaceParentWidth(surfaceParentWidth);
		}
    }
    
    @Override
    public void setSurfaceParentHeight(int surfaceParentHeight) {
    	super.setSurfaceParentHeight(surfaceParentHeight);
    	if (livePlayer != null) {
    		livePlayer.setSurfaceParentHeight(surfaceParentHeight);
		}
    	if (playbackPlayer != null) {
    		playbackPlayer.setSurfaceParentHeight(surfaceParentHeight);
		}
    }
    
    @Override
    public void updateSurfaceView(SurfaceView surfaceView) {
    	super.updateSurfaceView(surfaceView);
    	if (livePlayer != null) {
    		livePlayer.updateSurfaceView(surfaceView);
		}
    	if (playbackPlayer != null) {
    		playbackPlayer.updateSurfaceView(surfaceView);
		}
    }
    
    @Override
    public int getDecodeRType() {
    	// Returns 0 while playback is still on Exo, because only the Ijk player reports a decoder
    	// type.
    	if (playbackPlayer != null && playbackPlayer instanceof IjkMediaPlayerLib) {
			return ((IjkMediaPlayerLib)playbackPlayer).getDecodeRType();
		}
    	return 0;
    }
    
    /**
     * 设置是否硬解码
     */
    @Override
    public void setHwDecodeMode(boolean on) {
    	// Has no effect until the playback delegate has been switched to Ijk.
    	if (playbackPlayer != null && playbackPlayer instanceof IjkMediaPlayerLib) {
			 ((IjkMediaPlayerLib)playbackPlayer).setHwDecodeMode(on);
		}
    }
    
    @Override
	public float getVideoOutputFramesPerSecond() {
    	// Frame-rate statistics come only from the Ijk playback player; otherwise 0, including in
    	// live mode.
    	if (playbackPlayer != null && playbackPlayer instanceof IjkMediaPlayerLib) {
			return ((IjkMediaPlayerLib)playbackPlayer).getVideoOutputFramesPerSecond();
		}
		return 0;
	}

	@Override
	public float getVideoDecodeFramesPerSecond() {
		if (playbackPlayer != null && playbackPlayer instanceof IjkMediaPlayerLib) {
			return ((IjkMediaPlayerLib)playbackPlayer).getVideoDecodeFramesPerSecond();
		}
		return 0;
	}
	@Override
    public int getPercent2Start() {
    	// Start-buffer percentage, buffer duration and speed apply only to the playback delegate,
    	// whatever the current mode is.
    	if (playbackPlayer != null) {
			return playbackPlayer.getPercent2Start();
		}
    	return 0;
    }
    
    @Override
    public void setPercent2Start(int percent2Start) {
    	if (playbackPlayer != null) {
    		playbackPlayer.setPercent2Start(percent2Start);
		}
    }

	@Override
	public void setBufferDuration(int bufferDuration) {
		if (playbackPlayer != null) {
			playbackPlayer.setBufferDuration(bufferDuration);
		}
	}

	@Override
	public void setPreViewFrameRate(int FrameRate) {
		// The preview frame rate applies only to the live player.
		if (livePlayer != null) {
			livePlayer.setPreViewFrameRate(FrameRate);
		}
	}

	@Override
	public void setSpeedinessPlay(float speed, float pitch) {
		if (playbackPlayer != null) {
			playbackPlayer.setSpeedinessPlay(speed, pitch);
		}
	}
}
