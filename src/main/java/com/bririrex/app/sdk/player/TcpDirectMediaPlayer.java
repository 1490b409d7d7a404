/*
 * Plays a live H.264 stream that arrives over a long-lived UDP or TCP connection, and shows the
 * decoded frames on a SurfaceView. init builds the decoder and the transport and attaches an
 * AVDataHandler, so received data flows into the decoder. setMediaPath restarts the transport and
 * a DecoderThread on a background task; with hardware decoding it first waits for a valid surface,
 * and the decoder then renders to that surface. With software decoding, a RefreshFrameThread takes
 * cached bitmaps from the decoder and paints them, pacing itself by the number of buffered frames
 * and asking the decoder to drop images when it falls behind. Decoder callbacks and surface
 * callbacks update the shared status flags, and errors are forwarded to the EventHandler
 * singleton.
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
import android.view.View;

import com.bririrex.app.sdk.transport.LongConnTransport;
import com.bririrex.app.sdk.transport.TransportFactory;
import com.bririrex.app.sdk.transport.exception.TransportUnInitiallizedException;
import com.bririrex.app.sdk.transport.impl.tcp.TcpTransport;
import com.bririrex.app.sdk.transport.impl.udp.UdpTransport;
import com.bririrex.app.sdk.transport.model.ConnInfo;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.VasyncTaskUtil;
import com.bririrex.app.sdk.utils.decoder.AbsH264Decoder;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.sdk.utils.decoder.DecoderThread;
import com.bririrex.app.sdk.utils.decoder.IDecoderListener;
import com.bririrex.app.sdk.utils.decoder.VMediaVideoFormater;

import java.util.TimerTask;

import org.videolan.libvlc.EventHandler;

public class TcpDirectMediaPlayer extends AbsMediaPlayerLib implements IDecoderListener {
    /**
     * Created once by the first init and reused by later starts; setMediaPath also uses it as the
     * monitor that serializes its stop-init-start sequence.
     */
    private LongConnTransport transport;
    private RefreshFrameThread refreshThread;
    private DecoderThread decodeThread;
    /**
     * Replaced by a new instance on every init call, so any AVDataHandler or thread holding the
     * old one must be rebuilt afterwards.
     */
    public AbsH264Decoder decoder;
    private VTimer dropFrameTimer;
    /**
     * Counts frames drawn while decoder logging is on; dropFrameTimer logs it and resets it to 0
     * once a second.
     */
    private int dropFrameCount;
    /**
     * Destination for every drawBitmap call, sized to the surface in surfaceChanged, so each frame
     * is scaled to fill the whole surface.
     */
    protected Rect mRectCanvas = new Rect();
    /**
     * Makes onDecodeFristFrame act once per start; stop and destory clear it so the next start
     * reports a first frame again.
     */
    private boolean firstFrameShown = false;
    public boolean isTcpPause = false;
    private boolean surfaceResetting = false;
    public boolean isSurfaceCreate = false;
    /**
     * Set when the surface or player is destroyed and cleared by setMediaPath; the background
     * start task checks it so that it gives up instead of waiting for a surface forever.
     */
    public boolean isDestry = false;

    public TcpDirectMediaPlayer(SurfaceView sView, Context context) {
        super(sView,context);

        mLocalSurfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                VLog.v("TcpDirectMediaPlayer",
                        "--surfaceChanged--"
                                + ":width-" + width + ",height-" + height + ",format:" + format
                                + "mSurfaceView.getWidth():" + mSurfaceView.getWidth() + ",mSurfaceView.getHeight():" + mSurfaceView.getHeight());
                // Clearing isSurfaceChangeing here ends the refresh thread's skip of drawing
                // passes.
                mRectCanvas.set(0,0,width,height);
                isSurfaceChangeing = false;
            }
            
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                VLog.v("TcpDirectMediaPlayer", "--surfaceCreated-- " + holder.getSurface().isValid());
                // The refresh thread only locks and draws a canvas while this flag is true.
                isSurfaceCreate = true;
                if(decoder!=null && decoder.isHwDecode()){
                    holder.getSurface().isValid();
                }
            }
            
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                isSurfaceCreate=false;
                VLog.v("TcpDirectMediaPlayer", "--surfaceDestroyed--");
                //surface销毁即停止
                isDestry =true;
                stop();
            }
        };
    }

    public TcpDirectMediaPlayer(SurfaceView sView, Context context, boolean isTryHwDecodeer) {
        this(sView,context);
        // Read by init, which passes it to MediaDecoderFactory when it chooses the live decoder.
        this.isTryHwDecodeer = isTryHwDecodeer;
    }
    
    @Override
    public void init() {
        VLog.v("TcpDirectMediaPlayer", "init");
        mSurfaceView.getHolder().addCallback(mLocalSurfaceCallback);
        // The callback added above does not report a surface that already exists, so this check
        // sets isSurfaceCreate in that case; the returned value is ignored.
        isSurfaceReady();

        decoder = MediaDecoderFactory.getLiveDecoder(mContext, isTryHwDecodeer);
        decoder.encodeType = encType;
        decoder.init();
        decoder.setDecoderListener(this);
        // The transport kind is fixed by the first init; later calls keep the existing instance
        // and only swap its data handler.
        if(transport==null){
            if(VPlayerConfig.isUseUdpReceicePreviewData){
                transport = (UdpTransport)TransportFactory.getTransportLayer(2);
            }else{
                transport = (TcpTransport)TransportFactory.getTransportLayer(3);
            }
        }
        // The handler wraps the decoder created just above, so incoming stream data reaches the
        // current decoder.
        transport.setDataHandler(new AVDataHandler(decoder));
    }
    
    @Override
    public int setMediaPath(final String filePath, int type) throws UnsupportPlayerException{
        //软解且解码器未初始化时重新init
        if(decoder!=null && !decoder.isInited
                && !decoder.isHwDecode()){
            init();
        }
        
        final ConnInfo connInfo = new ConnInfo();
        connInfo.ipAddr = filePath;
        // UDP always uses udpAvDataPort; TCP uses avDataPort when it is positive, so an avDataPort
        // of 0 falls back to VPlayerConst.avDataPort.
        connInfo.port = VPlayerConfig.isUseUdpReceicePreviewData?VPlayerConst.udpAvDataPort:(avDataPort>0?avDataPort:VPlayerConst.avDataPort);
        VLog.v("TcpDirectMediaPlayer", "LIVE set media:"+filePath+", connInfo.ipAddr = " + connInfo.ipAddr + ", connInfo.port = " + connInfo.port
                + ", VPlayerConst.avDataPort = " + VPlayerConst.avDataPort + ", avDataPort = " + avDataPort);
        // Status stays PREPARING until onDecodeFristFrame or play sets PLAYING.
        curStatus = PLAYER_STATUS.PLAYER_PREPARING;
        isDestry = false;
        // The method returns 0 at once; connecting happens on this task, and failures are reported
        // through EventHandler rather than through the return value.
        VasyncTaskUtil.asyncTaskExec(new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... params) {
                try {
                     synchronized (transport) {
                        // Tears down any earlier connection and threads before new ones are made,
                        // so two decode threads never share the decoder.
                        stop();
                        if(decoder!=null && decoder.isHwDecode()){
                            VLog.v("TcpDirectMediaPlayer", "@@@@@@@@@@@@ surface is valid:"+mSurfaceView.getHolder().getSurface().isValid());

                            if(isDestry){
                                return null;
                            }
                            //硬解需等待surface可用
                            while (!isDestry && !mSurfaceView.getHolder().getSurface().isValid()) {
                                VThreadUtil.sleep(20);
                            }
                            if(isDestry){
                                return null;
                            }
                            // init runs again only after the surface is valid; because the
                            // transport already exists, only the decoder is rebuilt.
                            init();
                            VLog.v("TcpDirectMediaPlayer", "decoder setSurface");
                            decoder.setSurface(mSurfaceView.getHolder().getSurface());
                            decoder.setDecoderListener(TcpDirectMediaPlayer.this);
                        }
                        // The handler is rebuilt here because the init above may have replaced the
                        // decoder.
                        transport.setDataHandler(new AVDataHandler(decoder));
                        transport.init(connInfo);
                        transport.start();

                        // The decoder runs on its own thread at top priority; the refresh thread
                        // only reads bitmaps it has produced.
                        decodeThread = new DecoderThread("decode_thread",decoder);
                        decodeThread.setPriority(Thread.MAX_PRIORITY);
                        decodeThread.start();
                    
                        curStatus = PLAYER_STATUS.PLAYER_PREPARING;
                    }
                } catch (Exception e) {
                    stop();
                    //硬解启动失败则关闭硬解
                    if(decodeThread==null && decoder!=null && decoder.isHwDecode()){
                        VPlayerConfig.isSupportMdCodec = 0;
                        try {
                            decoder.decodeEnd(0);
                        } catch (Exception e1) {
                        }
                    }
                    VLog.e("TcpDirectMediaPlayer", e);
                    
                    // Reports the same error event and flag as decodeEnd, but without the address
                    // and port.
                    Bundle b = new Bundle();
                    b.putBoolean("isOutFromVlc", true);
                    EventHandler.getInstance().callback(EventHandler.MediaPlayerEncounteredError, b);
                }
                return null;
            }
            
            @Override
            protected void onPostExecute(Void result) {
                
            }
            
        });
        
        return 0;
    }

    public void resetSurface() {
        // The view changes are posted to the UI handler; if globalUiHanlder is null, only the flag
        // is set.
        surfaceResetting = true;
        if(VPlayerConfig.getInstance().globalUiHanlder!=null){
            VPlayerConfig.getInstance().globalUiHanlder.post(new Runnable() {
                
                @Override
                public void run() {
                    mSurfaceView.getHolder().removeCallback(mLocalSurfaceCallback);
                    mSurfaceView.setVisibility(View.GONE);
                    mSurfaceView.getHolder().addCallback(mLocalSurfaceCallback);
                    mSurfaceView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void restart(Context context) {
    }

    @Override
    public void play(){
        VLog.v("TcpDirectMediaPlayer", "play");
        // Hardware decoding draws straight to the surface; the null check keeps a second thread
        // from starting when onDecodeFristFrame already started one.
        if(refreshThread == null && decoder!=null && !decoder.isHwDecode()){//硬解不需要刷新线程
            refreshThread = new RefreshFrameThread("frame_refresh");
            refreshThread.setPriority(8);
            refreshThread.start();
        }
        curStatus = PLAYER_STATUS.PLAYER_PLAYING;
    }

    @Override    
    public void pause(){
        VLog.v("TcpDirectMediaPlayer", "pause");
        // Only drawing stops: the transport and decode thread keep running, so frames keep
        // arriving until stop.
        isTcpPause = true;
        if(refreshThread!=null){
            refreshThread.cancelRefresh();
            refreshThread = null;
        }
        curStatus = PLAYER_STATUS.PLAYER_PAUSE;
    }

    @Override
    public void stop(){
        VLog.v("TcpDirectMediaPlayer", "stop");
        if(transport != null){
            try {
                // A failure to stop the transport is only printed, and the threads below are still
                // shut down.
                transport.stop(false);
            } catch (TransportUnInitiallizedException e) {
                e.printStackTrace();
            }
        }
        if(refreshThread!=null){
            refreshThread.cancelRefresh();
            refreshThread = null;
        }
        if(decodeThread != null){
            decodeThread.stopDecode();
            decodeThread = null;
        }
        curStatus=PLAYER_STATUS.PLAYER_IDLE;
        firstFrameShown = false;
        // Clears any pending uiHandler messages with what == 1 so they don't act on the stopped
        // session.
        uiHandler.removeMessages(1);
    }
    
    @Override
    public void destory() {
        VLog.v("TcpDirectMediaPlayer", "destory");
        // isDestry is set before stop so that a background start that is still running returns
        // without initializing again.
        isDestry = true;
        stop();
        if(mSurfaceView != null){
            mSurfaceView.getHolder().removeCallback(mLocalSurfaceCallback);
        }
        if(decoder != null){
            // Only an initialized hardware decoder is ended here; a software decoder is left as it
            // is.
            if(decoder.isHwDecode() && decoder.isInited){
                VLog.v("TcpDirectMediaPlayer", "decodeThread==null,decoder decodeEnd");
                try {
                    decoder.decodeEnd(0);
                } catch (Exception e1) {
                }
            }
        }
        curStatus = PLAYER_STATUS.PLAYER_IDLE;
        firstFrameShown = false;
    }

    @Override
    public boolean isPlaying() {
        return curStatus == PLAYER_STATUS.PLAYER_PLAYING;
    }

    @Override
    public boolean isPause() {
        return curStatus == PLAYER_STATUS.PLAYER_PAUSE;
    }
    
    @Override
    public long getCurTime() {
        // A live stream has no position or duration, so zero is returned.
        return 0;
    }

    @Override
    public long getTotalTime() {
        return 0;
    }

    @Override
    public void seekTo(long pos) {
        
    }
    
    @Override
    public boolean snapshot(String path)  {
        return false;
    }

    @Override
    public void refresh(String filePath, int duration) {
    }
    
    //开一个用于刷新画面的线程，当数据画面慢时会补帧，当画面快时会丢帧
    private class RefreshFrameThread extends Thread{
        /**
         * Read by the drawing loop and cleared from other threads, so it is volatile.
         */
        private volatile boolean running = true;
        /**
         * Used for the 5 ms wait when no frame is ready, so cancelRefresh can wake the thread
         * early.
         */
        private Object lock = new Object();
        
        public RefreshFrameThread(String name){
            super(name);
        }
        
        public void cancelRefresh(){
            running = false;
            synchronized (lock) {
                // This wakes only the 5 ms wait; during the pacing busy-wait the thread holds the
                // lock, so this call blocks until that wait ends (at most one second).
                lock.notify();
            }
        }
        
        @Override
        public void run() {
           VLog.v("TcpDirectMediaPlayer", "RefreshFrameThread started...");
           long wTime = 0;
           long startTime = System.currentTimeMillis();
           long adjustTime = 0;
           // Kept across passes, because a canvas locked while the surface starts changing is
           // posted on a later pass.
           Canvas canvas = null;
           while(running){
                startTime = System.currentTimeMillis();
                // Returns the next decoded bitmap to show, or null when the cache has none ready.
                CacheBitmap cmap = decoder.getShowCacheBitmap();
                if(VPlayerConfig.IS_SHOW_DECODER_LOG)Log.v("TcpDirectMediaPlayer",
                        "getShowCacheBitmap cost = " + (System.currentTimeMillis() - startTime) +
                        ", cmap == null : " + (cmap == null));
                if(cmap==null){
                    //没有可显示的帧，稍等再取
                    try {
                        synchronized (lock) {
                            lock.wait(5);
                            // continue re-enters the loop, so running is checked again after each
                            // short wait.
                            continue;
                        }
                    } catch (InterruptedException e) {
                        continue;
                    }
                }
                try {
                    if(isSurfaceCreate){
                        // While the surface is changing, drawing is skipped for passes where the
                        // counter is 0 to 5; the seventh pass draws even if the change has not
                        // finished.
                        if(isSurfaceChangeing && surfaceChangeWaitTime<6){
                            surfaceChangeWaitTime++;
                        }else{
                            surfaceChangeWaitTime = 0;
                            isSurfaceChangeing = false;
                            // lockCanvas cannot lock the surface again while an earlier canvas is
                            // still locked, so a canvas left over is posted first.
                            if(canvas!=null)mSurfaceView.getHolder().unlockCanvasAndPost(canvas);
                            if(mSurfaceView.getHolder().getSurface().isValid()){
                                canvas = mSurfaceView.getHolder().lockCanvas();
                                if(canvas!=null){
                                    if(cmap!=null && cmap.bitmap!=null && !cmap.bitmap.isRecycled()){
                                        long drawStart = System.currentTimeMillis();
                                        // A null source rectangle draws the whole bitmap, scaled
                                        // into mRectCanvas.
                                        canvas.drawBitmap(cmap.bitmap,null,mRectCanvas,null);
                                        if(VPlayerConfig.IS_SHOW_DECODER_LOG)Log.v("TcpDirectMediaPlayer","cmap.dts  drawBitmap="+(System.currentTimeMillis() - drawStart));
                                        // The slot is handed back to the decoder, and the count of
                                        // ready frames drops; that count drives the pacing below.
                                        cmap.isFree = true;
                                        decoder.validCacheBitmapNum--;
                                        if(VPlayerConfig.IS_SHOW_DECODER_LOG){
                                            dropFrameCount++;
                                            Log.v("TcpDirectMediaPlayer",
                                                    "cmap.dts="+cmap.dts+", wTime = " + wTime
                                                    + ", drawBitmap cost = " + (System.currentTimeMillis() - startTime));
                                        }
                                    }
                                    // If the surface started changing mid-draw, the canvas stays
                                    // locked and is posted at the start of the next drawing pass
                                    // or when the thread exits.
                                    if(isSurfaceCreate && !isSurfaceChangeing){
                                        mSurfaceView.getHolder().unlockCanvasAndPost(canvas);
                                        canvas = null;
                                    }
                                }
                            }else if(VPlayerConfig.IS_SHOW_DECODER_LOG){
                                Log.v("TcpDirectMediaPlayer", "mSurfaceView.getHolder().getSurface().isValid()");
                            }
                        }
                    }
                    synchronized (lock) {
                        //按缓存帧数调整下一帧的等待时间
                        long wFRE = 0;
                        // Fewer than cachaMinFrame buffered frames adds addWaitTime to the wait,
                        // and more than cachaMaxFrame adds cutWaitTime; a count in between leaves
                        // the frame period unchanged.
                        if(decoder.validCacheBitmapNum<cachaMinFrame && decoder.validCacheBitmapNum>=0){
                            wFRE += addWaitTime;
                        }else if(decoder.validCacheBitmapNum>cachaMaxFrame){
                            wFRE += cutWaitTime;
                        }
                        // For example, if FRAME_FRE were 40, a pass taking 15 ms with no
                        // adjustment gives a wait of 25 ms; a pass taking 52 ms gives −12, which
                        // means the thread is 12 ms behind.
                        wTime = FRAME_FRE - (System.currentTimeMillis() - startTime) + wFRE;
                        adjustTime = wFRE;
                        if(wTime > 0){
                            if(VPlayerConfig.IS_SHOW_DECODER_LOG)Log.v("TcpDirectMediaPlayer", "before lockObj.wait wTime = " + wTime +" adjustTime = " + adjustTime);
                            long sleepStart = System.currentTimeMillis();
                            //忙等，最多1秒
                            do {
                            } while (System.currentTimeMillis() - sleepStart < wTime && System.currentTimeMillis() - sleepStart <= 1000);
                            if(VPlayerConfig.IS_SHOW_DECODER_LOG)Log.v("TcpDirectMediaPlayer", "after lockObj.wait wTime = " + wTime +" cost:"+(System.currentTimeMillis() - sleepStart));
                        }else if(wTime < -20){
                            if(decoder.validCacheBitmapNum>=5){
                                decoder.refrshBitmapSlowNum = 0;
                                decoder.isNeedDropImage = true;
                                if (VPlayerConfig.IS_SHOW_DECODER_LOG) Log.v("TcpDirectMediaPlayer","show slow wTime 111 = " + wTime + ", need drop image.");
                            }
                        }else if(wTime < -10){
                            if(decoder.validCacheBitmapNum>=5){
                                decoder.refrshBitmapSlowNum++;
                                if(decoder.refrshBitmapSlowNum>=3){
                                    decoder.refrshBitmapSlowNum = 0;
                                    decoder.isNeedDropImage = true;
                                    if (VPlayerConfig.IS_SHOW_DECODER_LOG) Log.v("TcpDirectMediaPlayer", "show slow wTime 222 = " + wTime + ", need drop image.");
                                }
                            }
                        }else if(wTime < -5){
                            if(decoder.validCacheBitmapNum>=5){
                                decoder.refrshBitmapSlowNum++;
                                if(decoder.refrshBitmapSlowNum>=4) {
                                    decoder.refrshBitmapSlowNum = 0;
                                    decoder.isNeedDropImage = true;
                                    if (VPlayerConfig.IS_SHOW_DECODER_LOG) Log.v("TcpDirectMediaPlayer", "show slow wTime 333 = " + wTime + ", need drop image.");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    VLog.e("TcpDirectMediaPlayer", e);
                }finally{
                    // Runs after every pass but makes the timer only once; it fires every 1000 ms
                    // after a 1000 ms delay and is cancelled when the thread exits.
                    if(VPlayerConfig.isShowDropFrameNum && dropFrameTimer == null){
                        dropFrameTimer = new VTimer("log_refresh_num");
                        dropFrameTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if(VPlayerConfig.IS_SHOW_DECODER_LOG)
                                    Log.e("TcpDirectMediaPlayer", "refreshNum num = " +
                                            dropFrameCount + ", validCacheBitmapNum = " + decoder.validCacheBitmapNum);
                                dropFrameCount = 0;
                            }
                        },1000,1000);
                    }
                }
                if(VPlayerConfig.IS_SHOW_DECODER_LOG)Log.v("TcpDirectMediaPlayer", "runOneRoune cost = " + (System.currentTimeMillis() - startTime));
           }
           VLog.v("TcpDirectMediaPlayer", "RefreshFrameThread exit...");
           // Posts a canvas that was left locked while the surface was changing, so the surface is
           // not left locked after the thread ends.
           if(canvas!=null){
               try {
                   mSurfaceView.getHolder().unlockCanvasAndPost(canvas);
               } catch (Exception e) {
                   VLog.e("TcpDirectMediaPlayer", e);
               }
               canvas = null;
           }
           if(VPlayerConfig.isShowDropFrameNum && dropFrameTimer != null){
               VLog.v("TcpDirectMediaPlayer", "destory countRefreshFrameTimer.cancel() ");
               dropFrameTimer.cancel();
               dropFrameTimer = null;
           }
        }
    }
    
    /**
     * Returns false while the holder is still creating the surface; when the surface is already
     * valid, it also sets isSurfaceCreate.
     */
    private boolean isSurfaceReady(){
        if(mSurfaceView != null && mSurfaceView.getHolder()!=null){
            if (mSurfaceView.getHolder().isCreating()){
                return false;
            }
            if (mSurfaceView.getHolder().getSurface().isValid()){
                VLog.v("TcpDirectMediaPlayer", "mSurfaceView.isValid=true");
                isSurfaceCreate=true;
                return true;
            }
        }
        return false;
    }

    @Override
    public void formatChanged(VMediaVideoFormater format) {
        mVideoVisibleHeight = format.height;
        mVideoVisibleWidth  = format.width;
        //宽高补齐为8的倍数
        mVideoWidth  = mVideoVisibleWidth + (mVideoVisibleWidth%8==0?0:8-mVideoVisibleWidth%8);
        mVideoHeight = mVideoVisibleHeight + (mVideoVisibleHeight%8==0?0:8-mVideoVisibleHeight%8);
        // Square pixels are assumed before updateZoomMode recomputes the display size.
        mSarNum = 1;
        mSarDen = 1;
        updateZoomMode();
    }
    
    @Override
    public void onDecodeFristFrame(CacheBitmap bitmap) {
        if (!firstFrameShown) {
            firstFrameShown = true;
            curStatus = PLAYER_STATUS.PLAYER_PLAYING;
            VLog.v("TcpDirectMediaPlayer", "the tcp first frame is come.");
            // Sends event code 0 with no bundle through the shared EventHandler.
            EventHandler.getInstance().callback(0, null);
            // Drawing starts here with software decoding even if play has not been called yet.
            if (refreshThread == null && decoder!=null && !decoder.isHwDecode()) {
                refreshThread = new RefreshFrameThread("frame_refresh");
                refreshThread.setPriority(8);
                refreshThread.start();
            }
        }
    }

    @Override
    public void decodeEnd(int errorType) {
        // An errorType of 0 is ignored; any other value is reported, with the connection's address
        // and port when the transport has a ConnInfo.
        if (errorType != 0) {
            Bundle b = new Bundle();
            b.putBoolean("isOutFromVlc", true);
            if (transport != null && transport.getConInfo() != null) {
                ConnInfo connInfo = transport.getConInfo();
                b.putString("playingurl", connInfo.ipAddr);
                b.putInt("playingport", connInfo.port);
            }
            EventHandler.getInstance().callback(EventHandler.MediaPlayerEncounteredError, b);
        }
    }

    /**
     * Delegates to the decoder and does nothing when no decoder has been created yet.
     */
    public void resetBitmapBuff(){
        if(decoder!=null){
            decoder.resetBitmapBuff();
        }
    }
}
