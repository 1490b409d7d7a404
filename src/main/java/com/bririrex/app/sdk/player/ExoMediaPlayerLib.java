/*
 * Wraps ExoPlayer behind the AbsMediaPlayerLib interface and plays a local file or an http(s) URL
 * onto the inherited SurfaceView. It turns player events into curStatus values and EventHandler
 * callbacks. Each setMediaPath call releases any previous player and builds a fresh
 * SimpleExoPlayer, so the player field is null between a release and the next load, and the
 * control methods check it. A seek asked for with no usable player is kept in seekTo and applied
 * by eventListener once the new player starts buffering. End of playback and errors both release
 * the player, so resuming afterwards goes through setMediaPath again, which play does on its own.
 */
package com.bririrex.app.sdk.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.video.VideoListener;
import com.bririrex.app.sdk.player.utils.VPlayerUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.HashMap;

import org.videolan.libvlc.EventHandler;

public class ExoMediaPlayerLib extends AbsMediaPlayerLib {
	private static final String TAG = "ExoMediaPlayerLib";
	private SimpleExoPlayer player;
	protected SurfaceHolder surfaceHolder;
	public String videoPath = "";
	/**
	 * Pending seek position in milliseconds; -1 means none, and only values above zero are applied
	 * when the next player buffers.
	 */
	public long seekTo = -1;
	public boolean isStartPlayWithBuffer = false;
	private int percentToStart = 0;
	private boolean muted;
	private MediaPlayer.OnCompletionListener completionListener;
	private MediaPlayer.OnErrorListener errorListener;
	private Handler handler = new Handler(Looper.getMainLooper());
	public ExoMediaPlayerLib(SurfaceView surface, Context context) {
		super(surface, context);
	}

	@Override
	public void init() {
		// Marks the lib as preparing without building a player; a player is only created by
		// setMediaPath.
		curStatus = PLAYER_STATUS.PLAYER_PREPARING;
	}

	@Override
	public void setPercent2Start(int percent) {
		// Stored as percent times 1000, so 30 becomes 30000; the flag is set only for positive
		// values and is not cleared here, so a later 0 leaves it true.
		percentToStart = percent*1000 ;
		if(percent>0){
			isStartPlayWithBuffer = true;
		}
	}
	@Override
	public int setMediaPath(String path, int stream) {
		// Delegates with isRestart true, so every plain load also runs applyAspectRatio(5).
		return setMediaPath(path, stream, true);
	}
	@Override
	public int setMediaPath(String path, int stream, boolean isRestart) {
		VLog.v(TAG, "setMediaPath:" + path + ",type:" + stream);
		if (handler == null)
			return 0;
		setMediaPath2(path, stream, isRestart);
		// Returns 0 whether or not loading succeeds; failures surface later through onPlayerError.
		return 0;
	}

	public void setMediaPath2(String path, int stream, boolean isRestart) {
		// A pending seek survives only when the same path is reloaded, so reloading resumes at the
		// requested position while a new path starts from the beginning.
		if (!path.equals(videoPath)) {
			seekTo = -1;
		}
		videoPath = path;
		// The old player must be released before initMediaPlayer overwrites the field, or it would
		// keep running with its listeners registered and no reference left to release it.
		releasePlayer();

		if (mSurfaceView != null) {
			mSurfaceView.setVisibility(View.GONE);
			mSurfaceView.setVisibility(View.VISIBLE);
		}
		initMediaPlayer();

		if (isRestart) {
			applyAspectRatio(5);
		}
		// Runs after initMediaPlayer because setSpeedinessPlay skips ExoPlayer when player is
		// null; this carries the inherited speed and pitch onto each new player.
		setSpeedinessPlay(speed, pitch);
		MediaSource mediaSource = buildMediaSource(path);
		player.prepare(mediaSource);
		// Overwrites the PLAYER_IDLE set in initMediaPlayer; the status stays PREPARING until
		// eventListener sees STATE_READY with playWhenReady.
		curStatus = PLAYER_STATUS.PLAYER_PREPARING;

		EventHandler.getInstance().callback(276, null);

		// A new player starts at full volume, so the mute flag kept by setMute has to be reapplied
		// here.
		if(muted){
			player.setVolume(0);
		}
		player.setPlayWhenReady(true);
	}

	private void initMediaPlayer() {
		VLog.v(TAG, "initMediaplay");
		DefaultTrackSelector trackSelector = new DefaultTrackSelector(mContext);
		// In ExoPlayer's order: at least 2000 ms and at most 3000 ms buffered, and 1000 ms needed
		// both to start playback and to resume after a rebuffer.
		DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setBufferDurationsMs(2000, 3000, 1000, 1000)
				.build();
		player = new SimpleExoPlayer.Builder(mContext).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
		player.setVideoSurfaceView(mSurfaceView);
		// Lets surfaceCreated hand the holder to the player and surfaceDestroyed release it.
		mSurfaceView.getHolder().addCallback(mLocalSurfaceCallback);
		curStatus = PLAYER_STATUS.PLAYER_IDLE;
		player.addVideoListener(videoListener);
		player.addListener(eventListener);
	}

	private void applyAspectRatio(int stream){
		Bundle bundle = new Bundle();
		bundle.putInt("cache_value", stream);
		EventHandler.getInstance().callback(259, bundle);
	}
	private MediaSource buildMediaSource(String uri) {
		Uri broadcastVideoUri = Uri.parse(uri);
		// The prefix test is case-insensitive and also matches https; every other URI is read
		// through FileDataSourceFactory.
		if (isHttpUrl(uri)) {
			DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory("gg");
			return new ProgressiveMediaSource.Factory(httpDataSourceFactory).createMediaSource(broadcastVideoUri);
		} else {
			FileDataSourceFactory fileDataSourceFactory = new FileDataSourceFactory();
			return new ProgressiveMediaSource.Factory(fileDataSourceFactory).createMediaSource(broadcastVideoUri);
		}
	}
	@Override
	public void setMute(boolean mute) {
		this.muted = mute;
		// Without a player the flag is only stored, and setMediaPath2 applies it to the next
		// player.
		if (player!=null) {
			player.setVolume(this.muted ? 0 : 1);
		}
	}
	@Override
	public long getTotalTime() {
		long duration = player!=null?player.getDuration():0;
		// ExoPlayer reports an unknown duration as a negative value, clamped to 0 here; values are
		// milliseconds.
		return (duration >= 0) ? duration : 0;
	}
	@Override
	public long getCurTime() {
		long position = player!=null?player.getCurrentPosition():0;
		return (position >= 0) ? position : 0;
	}

	/**
	 * Reports whether the stream is prepared; seekTo also seeks directly while preparing and only
	 * defers through the seekTo field when there is no player.
	 */
	public boolean isCanSeek(){
		if(player != null && (curStatus == PLAYER_STATUS.PLAYER_PREPARED ||
				curStatus== PLAYER_STATUS.PLAYER_PLAYING ||
				curStatus== PLAYER_STATUS.PLAYER_PAUSE ||
				curStatus== PLAYER_STATUS.PLAYER_PLAYBACK_END)){
			return true;
		}
		return false;
	}
	@Override
	public void seekTo(long course) {
		// When this test fails the position is parked in seekTo; that also happens with an
		// existing player whose status is none of the five listed, such as PLAYER_IDLE.
		if(isCanSeek() || (player != null && curStatus == PLAYER_STATUS.PLAYER_PREPARING)){
			VLog.v(TAG,"seekTo isCanSeek true:"+course);
			player.seekTo(course);
		}else{
			VLog.v(TAG,"seekTo :"+course);
			seekTo = course;
		}
	}

	@Override
	public void seekToPause(String url, int type, long time) {
		VLog.v(TAG,"seekToPause:" + "url=" + url + ",playType=" + type + ",seekTime=" + time);
		// setMediaPath leaves the new player preparing, so this seek is passed straight to it.
		setMediaPath(url, type);
		seekTo(time);
		pause();
	}

	@Override
	public void play() {
		// Status and callback 260 are set before the player is checked, so they fire even when the
		// branch below has to reload.
		curStatus = PLAYER_STATUS.PLAYER_PLAYING;
		EventHandler.getInstance().callback(260, null);
		if (player != null && player.getPlaybackState() != Player.STATE_ENDED ) {
			player.setPlayWhenReady(true);
		}else{
			// With no player, or after STATE_ENDED, the last videoPath is reloaded with stream 0
			// and isRestart false, so applyAspectRatio is skipped and setMediaPath2 resets the
			// status to PREPARING.
			setMediaPath(videoPath,0,false);
		}
	}
	@Override
	public void pause() {
		curStatus = PLAYER_STATUS.PLAYER_PAUSE;
		EventHandler.getInstance().callback(261, null);
		if (player != null) {
			// The player keeps its position and buffer, and eventListener reports no PLAYING while
			// playWhenReady is false.
			player.setPlayWhenReady(false);
		}
	}

	@Override
	public void stop() {
		VLog.v(TAG,"stop");
		// releasePlayer overwrites this with PLAYER_END, so after stop the status reads
		// PLAYER_END.
		curStatus = PLAYER_STATUS.PLAYER_STOP;
		releasePlayer();
	}

	@Override
	public void destory() {
		VLog.v(TAG,"destory");
		releasePlayer();
	}
	private void releasePlayer() {
		VLog.v(TAG,"release");
		curStatus = PLAYER_STATUS.PLAYER_END;
		if (null != surfaceHolder) {
			surfaceHolder.removeCallback(mLocalSurfaceCallback);
			surfaceHolder = null;
		}
		if (player != null) {
			// Listeners come off before stop so the state changes caused by stopping do not reach
			// eventListener during teardown.
			player.removeListener(eventListener);
			player.removeVideoListener(videoListener);
			player.stop();
			player.release();
			player=null;
		}
	}

	@Override
	public void restart(Context context) {
		// Only releases; the Context is unused and a new player appears only on the next
		// setMediaPath.
		releasePlayer();
	}

	@Override
	public void refresh(String url, int type) {
		releasePlayer();
		// setMediaPath releases again, finding no player the second time.
		setMediaPath(url, type);
	}
	@Override
	public boolean isPlaying() {
		// Buffering with playWhenReady set counts as playing and is written back into curStatus,
		// so calling this can change the status.
		if (player != null && player.getPlaybackState() == Player.STATE_BUFFERING && player.getPlayWhenReady()) {
			curStatus = PLAYER_STATUS.PLAYER_PLAYING;
		}
		return (curStatus == PLAYER_STATUS.PLAYER_PLAYING);
	}
	@Override
	public boolean isPause() {
		return (curStatus == PLAYER_STATUS.PLAYER_PAUSE);
	}

	@Override
	public boolean snapshot(String picFilePath) {
		// Tries a frame at the current position first; if that yields nothing,
		// getBitmapByRetriever tries one second later.
		Bitmap bm = getBitmapByHard();
		if(bm == null){
			bm = getBitmapByRetriever();
		}
		if(bm != null){
			return VPlayerUtil.saveBitmapToFile(bm, picFilePath);
		}
		return false;
	}
	public Bitmap getBitmapByHard() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
			return null;
		}
		MediaMetadataRetriever m = new MediaMetadataRetriever();
		try {
			if (Build.VERSION.SDK_INT >= 14)
				m.setDataSource(videoPath.replace("file://", ""), new HashMap<String, String>());
			else
				m.setDataSource(videoPath.replace("file://", ""));
			// getFrameAtTime takes microseconds, so 2500 ms becomes 2,500,000.
			Long curPosition = getCurTime() * 1000;
			VLog.v(TAG, "Snapshot getBitmapByHard " + curPosition + " " + videoPath);
			return m.getFrameAtTime(curPosition);
		} catch (Exception e) {
			VLog.v(TAG, e.toString());
		} finally {
			try {
				m.release();
			} catch (Exception e) {
				VLog.v(TAG, e.toString());
			}
		}
		return null;
	}

	public Bitmap getBitmapByRetriever() {
		MediaMetadataRetriever media = null;
		Bitmap bitmap = null;
		try {
			media = new MediaMetadataRetriever();
			media.setDataSource(videoPath.replace("file://", ""));
			// One second past the position, capped at the duration: at 5000 ms of 5500 ms, 6000 is
			// clamped to 5500 and 5,500,000 µs is requested.
			long time = getCurTime() + 1000;
			time = time > getTotalTime() ? getTotalTime() : time;
			bitmap = media.getFrameAtTime(time * 1000);
			VLog.v(TAG, "Snapshot getBitmapByRetriever " + (bitmap != null));
		} catch (Throwable e) {
			VLog.e(TAG, "Snapshot getBitmapByRetriever ", e);
			bitmap = null;
		} finally {
			if (media != null) {
				try { media.release(); } catch (java.io.IOException e) { VLog.e(TAG, e); }
			}
		}
		return bitmap;
	}

	@Override
	public void setLooping(boolean loop) {
		VLog.v(TAG, "setLooping ："+loop);
		// Only turns repeat on, and only for the current player; false, or a player built later,
		// leaves ExoPlayer's default repeat mode.
		if(player != null && loop){
			player.setRepeatMode(Player.REPEAT_MODE_ONE);
		}
	}

	protected final SurfaceHolder.Callback mLocalSurfaceCallback = new SurfaceHolder.Callback() {
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			VLog.v(TAG, "--surfaceChanged--:width-" + width + ",height-" + height+",format:"+format);
		}
		public void surfaceCreated(SurfaceHolder holder) {
			VLog.v(TAG, "--surfaceCreated--,is hold valid:"+holder.getSurface().isValid());
			// Kept so releasePlayer can unregister this callback later.
			surfaceHolder =holder;
			if (player != null)
				player.setVideoSurfaceHolder(surfaceHolder);
		}
		public void surfaceDestroyed(SurfaceHolder holder) {
			VLog.v(TAG, "--surfaceDestroyed--");
			// Losing the surface releases the whole player, so showing video again needs a new
			// setMediaPath.
			releasePlayer();
		}
	};
	
	private boolean isHttpUrl(String uri){
		if(uri.toLowerCase().startsWith("http")){
			return true;
		}
		return false;
	}

	Player.EventListener eventListener = new Player.EventListener() {
		@Override
		public void onLoadingChanged(boolean isLoading) {
		}
		@Override
		public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
			VLog.v(TAG, "eventListener onPlayerStateChanged:" + playWhenReady + " " + playbackState);
			// A freshly prepared player passes through BUFFERING, which is where a parked seek is
			// applied and cleared; a parked 0 is not applied.
			if (playbackState == Player.STATE_BUFFERING && playWhenReady) {
				if(seekTo > 0 && player!=null){
					VLog.v(TAG,"seekTo StateChanged:" + seekTo);
					player.seekTo(seekTo);
					seekTo = -1;
				}
			} else if (playbackState == Player.STATE_READY && playWhenReady) {
				curStatus = PLAYER_STATUS.PLAYER_PLAYING;
				EventHandler.getInstance().callback(260, null);
			} else if (playbackState == Player.STATE_ENDED) {
				// stop() releases the player and leaves PLAYER_END, so PLAYBACK_END is overwritten
				// at once; the end callback carries only the file name from FileUtils.getFileName.
				curStatus = PLAYER_STATUS.PLAYER_PLAYBACK_END;
				stop();
				Bundle bundle = new Bundle();
				String url = FileUtils.getFileName(videoPath);
				bundle.putString("url", url);
				VLog.v(TAG, "the url is end ,switch next,cur is:" + url);
				EventHandler.getInstance().callback(EventHandler.MediaPlayerEndReached, bundle);
				if (completionListener != null)
					completionListener.onCompletion(null);
			}
		}
		@Override
		public void onPlayerError(ExoPlaybackException error) {
			VLog.e(TAG, "player err:" + error);
			// Release runs first because it sets PLAYER_END; setting PLAYER_ERR afterwards keeps
			// the error status.
			releasePlayer();
			
			curStatus = PLAYER_STATUS.PLAYER_ERR;
			EventHandler.getInstance().callback(4097, null);
			if(errorListener != null)
				errorListener.onError(null, 0, 0);
		}
	};

	VideoListener videoListener = new VideoListener() {
		@Override
		public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
			VLog.v(TAG, "onVideoSizeChanged width:"+width+" height:"+height);
			mVideoWidth = width;
			mVideoHeight = height;
			mVideoVisibleWidth = width;
			mVideoVisibleHeight = height;
		}

		@Override
		public void onSurfaceSizeChanged(int width, int height) {
			// Writes the same four fields as onVideoSizeChanged, so they hold whichever event came
			// last.
			mVideoWidth = width;
			mVideoHeight = height;
			mVideoVisibleWidth = width;
			mVideoVisibleHeight = height;
		}

		@Override
		public void onRenderedFirstFrame() {
			VLog.i(TAG, "onRenderedFirstFrame media video out.......");
			EventHandler.getInstance().callback(274, null);
		}
	};

	@Override
	public void setOnCompleteListener(MediaPlayer.OnCompletionListener listener) {
		this.completionListener = listener;
	}

	@Override
	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		this.errorListener = listener;
	}

	@Override
	public void setSpeedinessPlay(float speed, float pitch) {
		super.setSpeedinessPlay(speed, pitch);
		// A speed of 0 or less, or no player, skips ExoPlayer; the super call still runs first.
		if(speed>0 && player!=null){
			PlaybackParameters parameters = new PlaybackParameters(speed,pitch);
			player.setPlaybackParameters(parameters);
		}
	}

}
