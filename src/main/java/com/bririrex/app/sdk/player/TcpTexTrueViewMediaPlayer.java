/*
 * Plays a live H.264 stream on a TextureView. A long-connection transport (UDP or TCP, chosen by
 * VPlayerConfig) passes received data through an AVDataHandler to the decoder. A DecoderThread
 * decodes it, and RefreshFrameThread draws the decoded cached bitmaps onto the texture's canvas at
 * a paced interval. setMediaPath reconnects in a background task after stopping the previous
 * session; play() or the first decoded frame starts the refresh thread, and stop/destory tear
 * everything down. Format changes post a message to uiHandler to re-lay the view, and the refresh
 * thread holds off drawing while that resize is pending.
 */
package com.bririrex.app.sdk.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.TextureView;
import android.widget.LinearLayout;

import com.bririrex.app.sdk.transport.LongConnTransport;
import com.bririrex.app.sdk.transport.TransportFactory;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.transport.exception.TransportUnInitiallizedException;
import com.bririrex.app.sdk.transport.impl.tcp.TcpTransport;
import com.bririrex.app.sdk.transport.impl.udp.UdpTransport;
import com.bririrex.app.sdk.transport.model.ConnInfo;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.VasyncTaskUtil;
import com.bririrex.app.sdk.utils.decoder.AbsH264Decoder;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.sdk.utils.decoder.DecoderThread;
import com.bririrex.app.sdk.utils.decoder.IDecoderListener;
import com.bririrex.app.sdk.utils.decoder.VMediaVideoFormater;
import com.bririrex.app.sdk.widget.WeakHandler;

import java.util.TimerTask;

import org.videolan.libvlc.EventHandler;

/**
 * Implements IDecoderListener so the decoder can report format changes, the first decoded frame
 * and the end of decoding back to the player.
 */
public class TcpTexTrueViewMediaPlayer implements IDecoderListener {

	private static String TAG = TcpTexTrueViewMediaPlayer.class.getSimpleName();

	private LongConnTransport transport;
	public AbsH264Decoder decoder;
	private RefreshFrameThread refreshThread;

	private DecoderThread decodeThread;
	protected Rect mRectCanvas = new Rect();
	/**
	 * Makes the first-frame event fire once per session; stop() clears it so the next session
	 * reports its first frame again.
	 */
	private boolean firstFrameReceived = false;
	public boolean isTcpPause = false;

	public boolean isSurfaceCreate = false;
	protected int mVideoVisibleHeight;
	protected int mVideoVisibleWidth;
	protected int mVideoWidth;
	protected int mVideoHeight;
	protected int surfaceParentWidth;
	protected int surfaceParentHeight;

	/**
	 * Set by updateZoomMode and cleared by the refresh thread, which skips drawing for up to six
	 * rounds (about 200 ms at 33 ms per round) while it is set.
	 */
	public boolean isSurfaceChangeing = false;

	public boolean isDestry = false;
	private VTimer logTimer;
	private int refreshNum;

	protected final int CMD_CHANGE_SURFACESIZE = 1;

	protected int surfaceChangeWaitTime = 0;
	/**
	 * Target length of one refresh round in milliseconds; 33 ms is roughly 30 frames per second.
	 */
	protected int FRAME_FRE = 33;

	/**
	 * Cache thresholds for pacing: with fewer than cachaMinFrame ready bitmaps a round waits
	 * addWaitTime ms longer, and with more than cachaMaxFrame it waits cutWaitTime ms (a negative
	 * value), so shorter.
	 */
	protected int cachaMaxFrame = 4;
	protected int cachaMinFrame = 3;

	protected int addWaitTime = 5;
	protected int cutWaitTime = -3;

	protected int mSarNum = 1;
	protected int mSarDen = 1;
	protected int curAspectRatio = 2;

	/**
	 * If this is not positive, setMediaPath falls back to VPlayerConst.avDataPort.
	 */
	protected int avDataPort = NetworkContast.avDataPort;
	
    /**
     * Resizing goes through this handler, so formatChanged only posts a message; stop() removes
     * any resize that is still pending.
     */
    public WeakHandler<TcpTexTrueViewMediaPlayer> uiHandler = new WeakHandler<TcpTexTrueViewMediaPlayer>(TcpTexTrueViewMediaPlayer.this) {

        @Override
        public void handleMessage(Message msg) {
        	if(msg.what == CMD_CHANGE_SURFACESIZE) {
        		applyAspectRatio(curAspectRatio);
        	}
        }
    };
	
	public TextureView mSurfaceView;
	private TextureView.SurfaceTextureListener surfaceTextureListener;
	protected Context mContext;

	public TcpTexTrueViewMediaPlayer(TextureView surfaceView,Context context) {
		mContext = context;
		mSurfaceView = surfaceView;
		surfaceTextureListener = new TextureView.SurfaceTextureListener() {
			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
				VLog.v(TAG, "--onSurfaceTextureAvailable--");
				// The draw target is the whole texture, so every frame is scaled to fill it.
				mRectCanvas.set(0, 0, width, height);
				isSurfaceCreate = true;
			}

			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
				mRectCanvas.set(0, 0, width, height);
			}

			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
				VLog.v(TAG, "--onSurfaceTextureDestroyed--");
				isSurfaceCreate = false;
				// Returning false leaves the SurfaceTexture unreleased here; destory() releases it
				// explicitly.
				isDestry = true;
				stop();
				return false;
			}

			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture surface) {

			}
		};
		mSurfaceView.setSurfaceTextureListener(surfaceTextureListener);

	}
	
	/**
	 * Creates a new decoder with this player as its listener. The transport is created only once
	 * and reused afterwards; each call rebinds its data handler to the new decoder.
	 */
	public void init() {
		VLog.v(TAG, "init");
		// The result is ignored; the call only sets isSurfaceCreate when the texture was already
		// available before the listener was registered.
		checkSurfaceAvailable();
		decoder = MediaDecoderFactory.getLiveDecoder(mContext, false);
		decoder.init();
		decoder.setDecoderListener(TcpTexTrueViewMediaPlayer.this);
		
		if(transport == null) {
	        if(VPlayerConfig.isUseUdpReceicePreviewData){
	            transport = (UdpTransport) TransportFactory.getTransportLayer(2);
			}else {
				transport =(TcpTransport) TransportFactory.getTransportLayer(3);
			}
		}
		transport.setDataHandler(new AVDataHandler(decoder));
	}

	public int setMediaPath(String mrl) {
		// init() runs here only when a decoder already exists, so init() must have run at least
		// once beforehand; otherwise transport is null when the background task locks on it.
		if(decoder != null && !decoder.isInited && !decoder.isHwDecode()) {
			init();
		}
				 
		final ConnInfo connInfo = new ConnInfo();
		connInfo.ipAddr = mrl;
		// Example: avDataPort 0 makes the connection use VPlayerConst.avDataPort instead.
		connInfo.port = avDataPort>0 ? avDataPort : VPlayerConst.avDataPort;
		VLog.v(TAG, "LIVE set media:"+mrl+", connInfo.ipAddr = "+connInfo.ipAddr+", connInfo.port = "+connInfo.port+
				", avDataPort = "+avDataPort);
		
		isDestry = false;
			// The connect sequence runs off the caller's thread and this method returns 0 at once.
			// Connection failures therefore surface only through the EventHandler error callback.
			VasyncTaskUtil.asyncTaskExec(new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... params) {
					try {
						// Locking on the shared transport keeps overlapping setMediaPath calls
						// from interleaving their stop, init and start steps.
						synchronized (transport) {
							// Stops the previous session first, so a fresh decode thread is never
							// started beside an old one.
							stop();
							transport.setDataHandler(new AVDataHandler(decoder));
							transport.init(connInfo);
							transport.start();

							// A new decode thread is made per session; the refresh thread is
							// started later, by play() or the first decoded frame.
							decodeThread = new DecoderThread("decode_thread", decoder);
							decodeThread.setPriority(Thread.MAX_PRIORITY);
							decodeThread.start();
						}
					} catch (Exception e) {
						stop();
						VLog.e(TAG, e);
						Bundle b = new Bundle();
						b.putBoolean("isOutFromVlc", true);
						EventHandler em = EventHandler.getInstance();
						em.callback(EventHandler.MediaPlayerEncounteredError, b);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
				}
			});

		return 0;
	}
	
    public void play() {
    	VLog.v(TAG, "play");
    	// Only software decoding uses the refresh thread; if a refresh thread already exists, no
    	// second one is started.
    	if(refreshThread == null && decoder != null && !decoder.isHwDecode()) {
    		refreshThread = new RefreshFrameThread("frame_refresh");
    		refreshThread.setPriority(Thread.MAX_PRIORITY - 2);
    		refreshThread.start();
		}
    }
    
	/**
	 * Only drawing stops; the transport and the decode thread keep running.
	 */
	public void pause() {
		VLog.v(TAG, "pause");
		isTcpPause = true;
		if(refreshThread != null) {
			refreshThread.requestStop();
			refreshThread = null;
		}
	}
	
	/**
	 * The transport is stopped before the threads that consume its data. Each handle is
	 * null-checked and then cleared, so repeated calls do no harm.
	 */
	public void stop() {
		VLog.v(TAG, "stop");
		if(transport != null){
			try {
				transport.stop(false);
			} catch (TransportUnInitiallizedException e) {
				e.printStackTrace();
			}
		}
		
	    if(refreshThread != null){
	            refreshThread.requestStop();
	            refreshThread = null;
	    }
	    
		if(decodeThread != null){
			decodeThread.stopDecode();
			decodeThread = null;
		}

		firstFrameReceived = false;
		uiHandler.removeMessages(CMD_CHANGE_SURFACESIZE);
	}
	
	public void destory() {
		VLog.v(TAG, "destory");
		isDestry = true;
		stop();
		// Once the SurfaceTexture is released, the view cannot draw with it any more.
		if(mSurfaceView != null && mSurfaceView.getSurfaceTexture() != null) mSurfaceView.getSurfaceTexture().release();
		firstFrameReceived = false;
	}

	private boolean checkSurfaceAvailable() {
		if(mSurfaceView == null || !mSurfaceView.isAvailable()) {
			return false;
		}
		VLog.v(TAG, "mSurfaceView.isValid=true");
		isSurfaceCreate = true;
		return true;
	}

	@Override
	public void formatChanged(VMediaVideoFormater formater) {
		mVideoVisibleHeight = formater.height;
		mVideoVisibleWidth = formater.width;

		// round the video size up to a multiple of 8
        int hremender = mVideoVisibleWidth % 8;
        int dWidth = mVideoVisibleWidth;
        if(hremender != 0) {
        	dWidth += 8 - hremender;
        }
        mVideoWidth = dWidth;
        int vremender = mVideoVisibleHeight % 8;
        int dHeight = mVideoVisibleHeight;
        if(vremender != 0) {
        	dHeight += 8 - vremender;
        }
        mVideoHeight = dHeight;
        mSarNum = 1;
        mSarDen = 1;
        updateZoomMode();
	}

	public void updateZoomMode() {
		// The flag is raised before the message is posted, so the refresh thread holds off drawing
		// before the layout changes.
		isSurfaceChangeing = true;
		Message msg = uiHandler.obtainMessage(CMD_CHANGE_SURFACESIZE);
		uiHandler.sendMessage(msg);
	}
	@Override
	public void onDecodeFristFrame(CacheBitmap cmap) {
	    if(!firstFrameReceived){
	    	firstFrameReceived = true;
	    	VLog.v(TAG, "the tcp first frame is come.");

	    	EventHandler em = EventHandler.getInstance();
	    	// Signals playback start through EventHandler with event code 0 and no extras.
	    	em.callback(0, null);

	    	if(refreshThread == null  && decoder != null && !decoder.isHwDecode()) {
	    		// start refreshing once the first frame has been decoded
	    		refreshThread = new RefreshFrameThread("frame_refresh");
	    		refreshThread.setPriority(Thread.MAX_PRIORITY - 2);
	    		refreshThread.start();
			}   
	    }
	}
	
	@Override
	public void decodeEnd(int what) {
		// Any nonzero code counts as an error; when known, the current address and port are added
		// to the error bundle.
		if(what != 0) {
			Bundle b = new Bundle();
			b.putBoolean("isOutFromVlc", true);
			if(transport != null && transport.getConInfo() != null) {
				ConnInfo addr = transport.getConInfo();
				b.putString("playingurl", addr.ipAddr);
				b.putInt("playingport", addr.port);
			}
			EventHandler em = EventHandler.getInstance();
			em.callback(EventHandler.MediaPlayerEncounteredError, b);
		}
	}

	public void resetBitmapBuff() {
		if(decoder != null) {
			decoder.resetBitmapBuff();
		}
	}
	
	/**
	 * Each round takes the next ready bitmap, draws it if the surface allows, then waits out the
	 * rest of FRAME_FRE or asks the decoder to drop images when rounds run late.
	 */
	private class RefreshFrameThread extends Thread {
		private volatile boolean running = true;
		private Object lock = new Object();

		public RefreshFrameThread(String name){
			super(name);
		}

		/**
		 * notify wakes the 5 ms wait in the empty-cache branch early; a round already in its
		 * timing loop finishes that loop first.
		 */
		public void requestStop(){
			running = false;
			synchronized (lock) {
				lock.notify();
			}
		}

		@Override
		public void run() {
			VLog.v(TAG, "RefreshFrameThread started...");
			Canvas mCanvas = null;
			long wTime = 0;
			while(running){
				long cDate = System.currentTimeMillis();
				// Null means no decoded bitmap is ready yet; the thread waits 5 ms and tries
				// again.
				CacheBitmap cmap = decoder.getShowCacheBitmap();
				
				if(VPlayerConfig.IS_SHOW_DECODER_LOG) Log.v(TAG, "getShowCacheBitmap cost = "+(System.currentTimeMillis() - cDate)+", cmap == null : "+(cmap == null));

				if(cmap == null) {
					try {
						synchronized (lock) {
							lock.wait(5L);
						}
					} catch (InterruptedException e) {
						continue;
					}
					continue;
				}
				try {
					if(TcpTexTrueViewMediaPlayer.this.isSurfaceCreate) {
						if(!isSurfaceChangeing || surfaceChangeWaitTime >= 6) {
							surfaceChangeWaitTime = 0;
							isSurfaceChangeing = false;
							// Posts a canvas left locked by an earlier round before locking a new
							// one, so at most one canvas is held at a time.
							if(mCanvas != null) mSurfaceView.unlockCanvasAndPost(mCanvas);
							if(!mSurfaceView.isAvailable()){
								if(VPlayerConfig.IS_SHOW_DECODER_LOG) Log.v(TAG, "mSurfaceView.getHolder().getSurface().isValid()");
							}else {
								mCanvas = mSurfaceView.lockCanvas();
								if(mCanvas != null) {
									if(cmap!= null && cmap.bitmap != null && !cmap.bitmap.isRecycled()) {
										long d1 = System.currentTimeMillis();
										mCanvas.drawBitmap(cmap.bitmap, null, mRectCanvas, null);
										if(VPlayerConfig.IS_SHOW_DECODER_LOG) Log.v(TAG, "cmap.dts  drawBitmap="+(System.currentTimeMillis()-d1));

										// Marks the bitmap reusable and lowers the ready count,
										// which drives the pacing below.
										cmap.isFree = true;
										decoder.validCacheBitmapNum -- ;
										
										if(VPlayerConfig.IS_SHOW_DECODER_LOG) {
											refreshNum ++;
											Log.v(TAG, "cmap.dts="+cmap.dts+", wTime = "+wTime+", drawBitmap cost = "+(System.currentTimeMillis() - cDate));
										}
									}
									
									// If the surface began changing during the draw, the canvas
									// stays locked and is posted at the start of a later round or
									// when the thread exits.
									if(isSurfaceCreate && !isSurfaceChangeing) {
										mSurfaceView.unlockCanvasAndPost(mCanvas);
										mCanvas = null;
									}
								}
							}
						} else {
							surfaceChangeWaitTime += 1;
						}
					}

					synchronized(lock) {
						int adjustTime = 0;
						if(decoder.validCacheBitmapNum < cachaMinFrame && decoder.validCacheBitmapNum >= 0) {
							adjustTime = addWaitTime;
						} else if(decoder.validCacheBitmapNum > cachaMaxFrame) {
							adjustTime = cutWaitTime;
						}
						// Example: a round that took 10 ms with 2 ready bitmaps (below 3) gives 33
						// - 10 + 5 = 28 ms of waiting; with 6 ready (above 4) it gives 33 - 10 - 3
						// = 20 ms.
						wTime = FRAME_FRE - (System.currentTimeMillis() - cDate) + adjustTime;

						if (wTime > 0) {
							if(VPlayerConfig.IS_SHOW_DECODER_LOG) Log.v(TAG, "before lockObj.wait wTime = "+wTime+" adjustTime = "+adjustTime);
							long bTime = System.currentTimeMillis();
							// busy-wait for the rest of the frame interval, at most one second
							while (System.currentTimeMillis() - bTime < wTime && (System.currentTimeMillis() - bTime <= 1000)) {
							}
							if(VPlayerConfig.IS_SHOW_DECODER_LOG) Log.v(TAG, "after lockObj.wait wTime = "+wTime+" cost:"+(System.currentTimeMillis() - bTime));
						} else if(wTime < -20) {
							if(decoder.validCacheBitmapNum >= 5) {
								decoder.refrshBitmapSlowNum = 0;
								decoder.isNeedDropImage = true;
								if(VPlayerConfig.IS_SHOW_DECODER_LOG) Log.v(TAG, "show slow wTime 111 = "+wTime+", need drop image.");
							}
						} else if(wTime < -10) {
							if(decoder.validCacheBitmapNum >= 5) {
								decoder.refrshBitmapSlowNum ++;
								if(decoder.refrshBitmapSlowNum >= 3) {
									decoder.refrshBitmapSlowNum = 0;
									decoder.isNeedDropImage = true;
									if(VPlayerConfig.IS_SHOW_DECODER_LOG) Log.v(TAG, "show slow wTime 222 = "+wTime+", need drop image.");
								}
							}
						} else if(wTime < -5) {
							if(decoder.validCacheBitmapNum >= 5) {
								decoder.refrshBitmapSlowNum ++;
								if(decoder.refrshBitmapSlowNum >= 4) {
									decoder.refrshBitmapSlowNum = 0;
									decoder.isNeedDropImage = true;
									if(VPlayerConfig.IS_SHOW_DECODER_LOG) Log.v(TAG, "show slow wTime 333 = "+wTime+", need drop image.");
								}
							}
						}
					}
					
				} catch (Exception e) {
					VLog.e(TAG, e);
				} finally {
					// Created once, lazily; every second it logs refreshNum and resets it.
					if(VPlayerConfig.isShowDropFrameNum && logTimer == null) {
						logTimer = new VTimer("log_refresh_num");
						logTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								if(VPlayerConfig.IS_SHOW_DECODER_LOG) Log.e(TAG, "refreshNum num = "+refreshNum+", validCacheBitmapNum = "+decoder.validCacheBitmapNum);
								refreshNum = 0;
							}
						}, 1000, 1000);
					}
				}

				if(VPlayerConfig.IS_SHOW_DECODER_LOG) Log.v(TAG, "runOneRoune cost = "+(System.currentTimeMillis() - cDate));
			}

			VLog.v(TAG, "RefreshFrameThread exit...");
			// Posts any canvas still locked when the loop ends, so the surface is not left locked.
			if(mCanvas != null) {
				try {
					mSurfaceView.unlockCanvasAndPost(mCanvas);
				} catch (Exception e) {
					VLog.e(TAG, e);
				}
				mCanvas = null;
			}

			if(VPlayerConfig.isShowDropFrameNum && logTimer != null) {
				VLog.v(TAG, "destory countRefreshFrameTimer.cancel() ");
				logTimer.cancel();
				logTimer = null;
			}
		}
	}

	/**
	 * The ratio is only stored; the layout uses the parent size.
	 */
	private void applyAspectRatio(int aspectRatio) {
		layoutSurface(aspectRatio, surfaceParentWidth, surfaceParentHeight);
	}
	
	private void layoutSurface(int aspectRatio, int backingW, int backingH) {		
		// The cast requires the TextureView's parent to be a LinearLayout; with any other parent
		// it throws ClassCastException.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mSurfaceView.getLayoutParams();
		
		// Only when both parent dimensions are positive does the view take the parent's size;
		// otherwise its current layout parameters are kept.
		if(backingW > 0 && backingH > 0) {
			lp.width = surfaceParentWidth;
			lp.height =  surfaceParentHeight; 
		}
		mSurfaceView.setLayoutParams(lp);
		mSurfaceView.invalidate();
		curAspectRatio = aspectRatio;
		VLog.v(TAG, "mSurfaceView lp.width:"+lp.width+",lp.height :"+lp.height+",lp.leftMargin:"+lp.leftMargin+",lp.topMargin:"+lp.topMargin);
	}
	
	public void setAvDataPort(int port) {
	    // Takes effect on the next setMediaPath call.
	    avDataPort = port;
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

	/**
	 * The refresh thread reads both thresholds every round, so new values apply from its next
	 * round.
	 */
	public void setCachaBtimapFrame(int maxCache, int minCache) {
		cachaMaxFrame = maxCache;
		cachaMinFrame = minCache;
		VLog.v(TAG, "setCachaBtimapFrame max:"+cachaMaxFrame+" min:"+cachaMinFrame);
	}
}
