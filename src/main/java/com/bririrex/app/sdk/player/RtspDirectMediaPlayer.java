/*
 * Plays an RTSP stream by handing the URL to an RtspDecoderHandle on a background task and drawing
 * the decoder's cached bitmaps onto a SurfaceView canvas from a dedicated refresh thread. The
 * decoder reports back through IDecoderListener: formatChanged sets the video dimensions,
 * onDecodeFristFrame marks playback as started and launches the refresh thread if none is running,
 * and decodeEnd raises an EventHandler error for a nonzero code. Surface callbacks track whether a
 * surface exists and its size, and destroying the surface stops playback. The refresh thread paces
 * itself from FRAME_FRE and the decoder's validCacheBitmapNum, and sets decoder.isNeedDropImage
 * when drawing falls behind while frames are buffered.
 */
package com.bririrex.app.sdk.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.VasyncTaskUtil;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.sdk.utils.decoder.IDecoderListener;
import com.bririrex.app.sdk.utils.decoder.RtspDecoderHandle;
import com.bririrex.app.sdk.utils.decoder.VMediaVideoFormater;

import java.util.TimerTask;

import org.videolan.libvlc.EventHandler;

public class RtspDirectMediaPlayer extends AbsMediaPlayerLib implements IDecoderListener {

    /**
     * Created by init(), which also registers this player as the decoder's listener.
     */
    public RtspDecoderHandle decoder;
    /**
     * Destination for every drawn frame; it is empty until the first surfaceChanged sets it to the
     * surface size.
     */
    protected Rect mRectCanvas       = new Rect();
    /**
     * Null means no refresh thread is running; every path that stops the thread also nulls this,
     * so that play() or onDecodeFristFrame can start a fresh one.
     */
    private RefreshFrameThread refreshThread;
    /**
     * Counts frames drawn while decoder logging is on, and is reset to 0 each second by
     * dropFrameTimer.
     */
    private int dropFrameCount;
    /**
     * Makes onDecodeFristFrame act once per playback; stop() and destory() reset it.
     */
    private boolean  firstFrameShown = false;
    /**
     * Set by surfaceCreated or checkSurfaceValid and cleared by surfaceDestroyed; the refresh
     * thread draws only while it is true.
     */
    public boolean isSurfaceCreate=false;
    public boolean isDestry=false;
    /**
     * Created once by the refresh thread when isShowDropFrameNum is on, and cancelled when that
     * thread exits.
     */
    private VTimer             dropFrameTimer;

    /**
     * Only builds the surface callback; init() registers it with the holder.
     */
    public RtspDirectMediaPlayer(SurfaceView surfaceView, Context context) {
        super(surfaceView, context);
        mLocalSurfaceCallback = new SurfaceHolder.Callback() {

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                VLog.v("RtspDirectMediaPlayer", "--surfaceChanged--:width-" + width + ",height-" + height + ",format:" + format + "mSurfaceView.getWidth():" + mSurfaceView.getWidth() + ",mSurfaceView.getHeight():" + mSurfaceView.getHeight());
                // Later frames are scaled to the new surface size, and clearing isSurfaceChangeing
                // lets the refresh thread lock and post canvases again.
                mRectCanvas.set(0, 0, width, height);
                isSurfaceChangeing = false;
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                VLog.v("RtspDirectMediaPlayer", "--surfaceCreated-- "+holder.getSurface().isValid());
                isSurfaceCreate=true;
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The flag is cleared before stop() so that the refresh thread stops drawing while
                // the thread and the decoder are shut down.
                isSurfaceCreate = false;
                VLog.v("RtspDirectMediaPlayer", "--surfaceDestroyed--");
                isDestry=true;
                stop();
            }
        };
    }

    @Override
    public void init() {
        VLog.v("RtspDirectMediaPlayer", "init");
        // checkSurfaceValid covers a surface that already existed before the callback was
        // registered, since surfaceCreated would not be reported for it.
        mSurfaceView.getHolder().addCallback(mLocalSurfaceCallback);
        checkSurfaceValid();
        // Each init() builds a new decoder, which replaces any earlier one.
        decoder = new RtspDecoderHandle();
        decoder.init();
        decoder.setDecoderListener(this);
    }

    @Override
    public int setMediaPath(final String url, int id) throws UnsupportPlayerException {
        // Re-runs init() when the decoder exists but reports that it is not initialised.
        if (decoder!=null&&!decoder.isInited) {
            init();
        }
        VLog.v("RtspDirectMediaPlayer", "LIVE set media:"+url);
        curStatus = PLAYER_STATUS.PLAYER_PREPARING;
        isDestry=false;
        // Decoding runs off the calling thread, so this returns 0 at once and the status stays
        // PREPARING until onDecodeFristFrame reports a frame.
        VasyncTaskUtil.asyncTaskExec(new AsyncTask<Object, Object, Void>() {

            @Override
            protected Void doInBackground(Object... params) {
                try {
                    // No refresh thread from an earlier stream is left running; onDecodeFristFrame
                    // starts a new one when this stream's first frame arrives.
                    stopFrameThread();
                    decoder.setRtspUrl(url);
                    decoder.decode();
                } catch (Exception e) {
                    // Any exception from setting the URL or decoding stops playback and is
                    // reported as an EventHandler error with isOutFromVlc set to true.
                    stop();
                    VLog.e("RtspDirectMediaPlayer", e);
                    Bundle b = new Bundle();
                    b.putBoolean("isOutFromVlc", true);
                    EventHandler.getInstance().callback(EventHandler.MediaPlayerEncounteredError, b);
                }
                return null;
            }
        });
        return 0;
    }

    @Override
    public void play() {
        // A refresh thread is started only if none exists yet. Callers are expected to pause or
        // stop before calling play() again.
        VLog.v("RtspDirectMediaPlayer", "play");
        if(decoder!=null && refreshThread == null){
            refreshThread = new RefreshFrameThread("frame_refresh");
            refreshThread.setPriority(Thread.MAX_PRIORITY - 2);
            refreshThread.start();
        }
        curStatus = PLAYER_STATUS.PLAYER_PLAYING;
    }

    @Override
    public void pause() {
        VLog.v("RtspDirectMediaPlayer", "pause");
        if (refreshThread != null) {
            refreshThread.requestStop();
            refreshThread=null;
        }
        curStatus = PLAYER_STATUS.PLAYER_PAUSE;
    }
    /**
     * Ends the refresh thread like pause() does, but leaves curStatus unchanged.
     */
    public void stopFrameThread(){
        if (refreshThread != null) {
            refreshThread.requestStop();
            refreshThread=null;
        }
    }
    @Override
    public void stop() {
        VLog.v("RtspDirectMediaPlayer", "stop");
        if (refreshThread != null) {
            refreshThread.requestStop();
            refreshThread=null;
        }
        if(decoder!=null){
            decoder.decodeEnd(0);
        }
        curStatus = PLAYER_STATUS.PLAYER_IDLE;
        firstFrameShown = false;
        uiHandler.removeMessages(1);
    }

    @Override
    public void destory() {
        VLog.v("RtspDirectMediaPlayer", "destory");
        isDestry=true;
        stop();
        if (mSurfaceView != null){
            mSurfaceView.getHolder().removeCallback(mLocalSurfaceCallback);
        }
        curStatus = PLAYER_STATUS.PLAYER_IDLE;
        firstFrameShown = false;
    }

    @Override
    public boolean isPlaying() {
        if (curStatus == PLAYER_STATUS.PLAYER_PLAYING) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isPause() {
        if (curStatus == PLAYER_STATUS.PLAYER_PAUSE) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public long getCurTime() {
        return 0;
    }

    @Override
    public long getTotalTime() {
        return 0;
    }

    @Override
    public void restart(Context context) {

    }

    /**
     * Returns false while the holder is still creating its surface, in which case surfaceCreated
     * will set the flag, or when the view, holder or surface is missing or invalid; otherwise it
     * marks the surface as created.
     */
    private boolean checkSurfaceValid() {
        if (mSurfaceView != null && mSurfaceView.getHolder() != null && mSurfaceView.getHolder().isCreating()) {
            return false;
        }

        if (mSurfaceView == null || mSurfaceView.getHolder() == null || !mSurfaceView.getHolder().getSurface().isValid()) {
            return false;
        }

        VLog.v("RtspDirectMediaPlayer", "mSurfaceView.isValid=true");
        isSurfaceCreate = true;
        return true;
    }

    @Override
    public boolean snapshot(String dstPath) {
        return false;
    }

    /**
     * Draws at most one decoded bitmap per pass and then busy-waits to hold the frame period,
     * until requestStop() clears running.
     */
    private class RefreshFrameThread extends Thread {
        /**
         * Volatile because requestStop() writes it from another thread while run() reads it on
         * every pass.
         */
        private volatile boolean running = true;
        private Object  waitLock = new Object();

        public RefreshFrameThread(String threadName){
            super(threadName);
        }

        /**
         * Does not join the thread; the notify only cuts short the 5 ms wait used when no bitmap
         * is ready, while the pacing loop spins for its own interval, of at most 1000 ms, before
         * running is checked again.
         */
        public void requestStop() {
            running = false;

            synchronized(waitLock) {
                waitLock.notify();
            }
        }

        @Override
        public void run() {
            VLog.v("RtspDirectMediaPlayer", "RefreshFrameThread started...");
            long wTime = 0;  //last computed wait time(ms) between two frames.
            Canvas canvas = null;
            while(running) {
                long st = System.currentTimeMillis();
                CacheBitmap cmap = decoder.getShowCacheBitmap();
                if (VPlayerConfig.IS_SHOW_DECODER_LOG) Log.v("RtspDirectMediaPlayer", "getShowCacheBitmap cost = "+(System.currentTimeMillis()-st)+", cmap == null : "+(cmap == null));
                // With no frame ready, the pass waits up to 5 ms and retries without any pacing.
                if(cmap == null) {
                    try {
                        synchronized(waitLock) {
                            waitLock.wait(5);
                        }
                    } catch (InterruptedException e) {
                    }
                    continue;
                }
                try {
                    if (isSurfaceCreate) {
                        // Drawing is skipped while the surface is changing, but each skipped pass
                        // increments surfaceChangeWaitTime, so after six such passes the seventh
                        // clears the flag and draws anyway.
                        if (!isSurfaceChangeing || surfaceChangeWaitTime >= 6) {
                            surfaceChangeWaitTime = 0;
                            isSurfaceChangeing = false;
                            // A canvas kept locked during a surface change is posted here, because
                            // the holder cannot hand out a second locked canvas.
                            if (canvas != null) {
                                //UnlockCanvasAndPost before lockCanvas.
                                mSurfaceView.getHolder().unlockCanvasAndPost(canvas);
                            }
                            // When the surface is invalid, or isSurfaceCreate is false, the bitmap
                            // is neither drawn nor marked free, so validCacheBitmapNum is left
                            // unchanged.
                            if (!mSurfaceView.getHolder().getSurface().isValid()) {
                                if (VPlayerConfig.IS_SHOW_DECODER_LOG)  Log.v("RtspDirectMediaPlayer", "mSurfaceView.getHolder().getSurface().isValid()");
                            } else {
                                canvas = mSurfaceView.getHolder().lockCanvas();
                                if (canvas != null){
                                    if(cmap != null && cmap.bitmap != null && !cmap.bitmap.isRecycled()) {
                                        long drawSt = System.currentTimeMillis();
                                        // The whole bitmap (null source rect) is scaled into
                                        // mRectCanvas.
                                        canvas.drawBitmap(cmap.bitmap, null, mRectCanvas, null);
                                        if (VPlayerConfig.IS_SHOW_DECODER_LOG)  Log.v("RtspDirectMediaPlayer", "cmap.dts  drawBitmap="+(System.currentTimeMillis()-drawSt));
                                        // The cache slot is handed back to the decoder for reuse,
                                        // and the count of buffered frames, which the pacing below
                                        // reads, drops by one.
                                        cmap.isFree = true;
                                        decoder.validCacheBitmapNum--;

                                        if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
                                            dropFrameCount++;
                                            Log.v("RtspDirectMediaPlayer", "cmap.dts="+cmap.dts+", wTime = "+wTime+", drawBitmap cost = "+(System.currentTimeMillis()-st));
                                        }
                                    }

                                    // While the surface is changing, the canvas is kept locked and
                                    // posted on a later pass, after the change has settled, or
                                    // when the thread exits.
                                    if (isSurfaceCreate && !isSurfaceChangeing) {
                                        mSurfaceView.getHolder().unlockCanvasAndPost(canvas);
                                        canvas = null;
                                    }
                                }
                            }
                        } else {
                            surfaceChangeWaitTime++;
                        }
                    }
                    /*
                     *   Auto adjust refresh sleep time to achieve the same frame rate.
                     */
                    synchronized(waitLock) {
                        //Adjust wait time automatic.
                        long wTime1 = FRAME_FRE - (System.currentTimeMillis() - st);  //current time which wait need.

                        int adjMs = 0;
                        // Fewer than cachaMinFrame buffered frames adds 10 ms, so the decoder can
                        // refill; more than cachaMaxFrame subtracts 3 ms to drain the buffer. In
                        // the example, a low buffer gives a wait of 38 ms.
                        if (decoder.validCacheBitmapNum < cachaMinFrame && decoder.validCacheBitmapNum >= 0) adjMs = 10;
                        else if (decoder.validCacheBitmapNum > cachaMaxFrame) adjMs = -3;
                        wTime = wTime1 + adjMs;
                        if (wTime > 0) {
                            if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
                                Log.v("RtspDirectMediaPlayer", "before lockObj.wait wTime = " + wTime);
                            }

                            long wst=System.currentTimeMillis();
                            // Spins instead of sleeping, while holding waitLock, for up to wTime
                            // ms and never longer than 1000 ms.
                            while((System.currentTimeMillis()-wst)<wTime&&System.currentTimeMillis()-wst<=1000){

                            }

                            if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
                                Log.v("RtspDirectMediaPlayer", "after lockObj.wait wTime = " + wTime+" cost:"+(System.currentTimeMillis()-wst));
                            }
                        } else if (wTime < -20) {
                            if (decoder.validCacheBitmapNum >= 5) {
                                decoder.refrshBitmapSlowNum = 0;
                                decoder.isNeedDropImage = true;
                                if (VPlayerConfig.IS_SHOW_DECODER_LOG)
                                    Log.v("RtspDirectMediaPlayer", "show slow wTime 111 = " + wTime + ", need drop image.");
                            }
                        } else if (wTime < -10) {
                            if (decoder.validCacheBitmapNum >= 5) {
                                decoder.refrshBitmapSlowNum++;
                                if (decoder.refrshBitmapSlowNum >= 3) {
                                    decoder.refrshBitmapSlowNum = 0;
                                    decoder.isNeedDropImage = true;
                                    if (VPlayerConfig.IS_SHOW_DECODER_LOG)
                                        Log.v("RtspDirectMediaPlayer", "show slow wTime 222 = " + wTime + ", need drop image.");
                                }
                            }
                        } else if (wTime < -5) {
                            if (decoder.validCacheBitmapNum >= 5) {
                                decoder.refrshBitmapSlowNum++;
                                if (decoder.refrshBitmapSlowNum >= 4) {
                                    decoder.refrshBitmapSlowNum = 0;
                                    decoder.isNeedDropImage = true;
                                    if (VPlayerConfig.IS_SHOW_DECODER_LOG)
                                        Log.v("RtspDirectMediaPlayer", "show slow wTime 333 = " + wTime + ", need drop image.");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception is logged and the loop carries on with the next pass.
                    VLog.e("RtspDirectMediaPlayer", e);
                } finally {
                    if(VPlayerConfig.isShowDropFrameNum){
                        // The timer is created only on the first pass with the option on; it first
                        // fires after 1000 ms and then every 1000 ms, logging and resetting
                        // dropFrameCount.
                        if(dropFrameTimer==null) {
                            dropFrameTimer = new VTimer("log_refresh_num");
                            dropFrameTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
                                        Log.e("RtspDirectMediaPlayer", "refreshNum num = "+dropFrameCount+", validCacheBitmapNum = "+decoder.validCacheBitmapNum);
                                    }
                                    dropFrameCount = 0;
                                }
                            }, 1000, 1000);
                        }
                    }
                }
                if (VPlayerConfig.IS_SHOW_DECODER_LOG) Log.v("RtspDirectMediaPlayer", "runOneRoune cost = "+(System.currentTimeMillis()-st));
            }
            VLog.v("RtspDirectMediaPlayer", "RefreshFrameThread exit...");
            // A canvas still held from a surface change is posted on exit, so that the surface is
            // not left locked.
            if (canvas != null) {
                try {
                    mSurfaceView.getHolder().unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    VLog.e("RtspDirectMediaPlayer", e);
                }
                canvas = null;
            }
            if(VPlayerConfig.isShowDropFrameNum&&dropFrameTimer!=null) {
                VLog.v("RtspDirectMediaPlayer", "destory countRefreshFrameTimer.cancel() ");
                dropFrameTimer.cancel();
                dropFrameTimer = null;
            }
        }
    }

    @Override
    public void formatChanged(VMediaVideoFormater vif) {
        // The visible size is kept as reported, while the buffer size is rounded up to a multiple
        // of 8, so 1366 becomes 1366 + (8 - 6) = 1368 and 1920 stays 1920.
        mVideoVisibleHeight = vif.height;
        mVideoVisibleWidth = vif.width;
        mVideoWidth = mVideoVisibleWidth + (mVideoVisibleWidth%8==0?0:(8 - mVideoVisibleWidth%8));
        mVideoHeight = mVideoVisibleHeight + (mVideoVisibleHeight%8==0?0:(8 - mVideoVisibleHeight%8));
        // The sample aspect ratio is fixed at 1:1 before updateZoomMode recomputes the layout from
        // these sizes.
        mSarNum = 1;
        mSarDen = 1;
        updateZoomMode();
    }

    @Override
    public void onDecodeFristFrame(CacheBitmap first) {
        if (!firstFrameShown) {
            firstFrameShown = true;
            curStatus = PLAYER_STATUS.PLAYER_PLAYING;
            VLog.v("RtspDirectMediaPlayer", "the tcp first frame is come.");
            EventHandler.getInstance().callback(0, null);

            if (refreshThread == null) {
                refreshThread = new RefreshFrameThread("frame_refresh");
                refreshThread.setPriority(Thread.MAX_PRIORITY - 2);
                refreshThread.start();
            }
        }
    }

    @Override
    public void decodeEnd(int err) {
        // A zero code is treated as a normal end and raises no event.
        if (err != 0){
            Bundle b = new Bundle();
            b.putBoolean("isOutFromVlc", true);
            EventHandler.getInstance().callback(EventHandler.MediaPlayerEncounteredError, b);
        }
    }

    /**
     * Does nothing when there is no decoder.
     */
    public void resetBitmapBuff() {
        if(decoder!=null){
            decoder.resetBitmapBuff();
        }
    }

    @Override
    public void seekTo(long time) {
    }

    @Override
    public void refresh(String path, final int position){

    }
}
