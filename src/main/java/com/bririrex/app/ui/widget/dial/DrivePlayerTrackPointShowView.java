/*
 * Shows short-lived animated icons for track points during drive playback. Track-point messages
 * from trackMgr arrive in msgArrival, which posts them to uihandler. refreshPointLayout then adds
 * one icon per event type to trackPointll and starts a one-second VTimer for it. Each timer counts
 * its type's remaining seconds down and at zero sends a cancel message, which stops the timer,
 * removes the icon and clears its field so the next event of that type builds a new one. A repeat
 * event while the icon is shown only adds six seconds, and the view registers with trackMgr on
 * creation and attach and unregisters on detach.
 */
package com.bririrex.app.ui.widget.dial;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.widget.WeakHandler;

import java.util.TimerTask;

/**
 *路况点回放view
 */

public class DrivePlayerTrackPointShowView extends LinearLayout implements IMsgObserver{
    
    private Context context;
    
    //添加路况点的显示控件
	private LinearLayout trackPointll;
	/**
	 * An icon field is null while its type is not shown; once set, the icon has been added to
	 * trackPointll and its timer started, until the cancel message clears it.
	 */
	private ImageView pointAccIv,pointBrakeIv,pointTurnIv,pointCaptureIv;
	private ImageView pointPropertyIv;
	/**
	 * Remaining seconds per icon: set to 6 when the icon appears, raised by 6 on each repeat
	 * event, and lowered by one on each tick from the timer's thread.
	 */
	private long accIvTime, brakeIvTime, turnIvTime;
	private long captureIvTime, propertyIvTime;
	private VTimer accPointTvTimer;
	private VTimer brakeTimer,turnTimer;
	private VTimer captureTimer,propertyTimer;
	
	/**
	 * What values for uihandler messages, one per icon type; handleMessage maps each to that
	 * type's stop, remove and null steps.
	 */
	private final static int ACC_IV_CANCEL = 0;
	private final static int BRAKE_IV_CANCEL = 1;
	private final static int TURN_IV_CANCEL = 2;
	private final static int CAPTURE_IV_CANCEL = 3;
	private final static int PROPERTY_IV_CANCEL = 4;
	
	/**
	 * Handles the cancel path for an icon. Stopping the timer first ends further ticks, and
	 * nulling the field lets refreshPointLayout create a fresh icon on the next event of that
	 * type.
	 */
	WeakHandler<DrivePlayerTrackPointShowView> uihandler = new WeakHandler<DrivePlayerTrackPointShowView>(this) {
        @Override
        public void handleMessage(android.os.Message msg) {
        	switch (msg.what) {
				case ACC_IV_CANCEL:
					stopAccTimerCounter();
					trackPointll.removeView(pointAccIv);
					pointAccIv = null;
					break;
				case BRAKE_IV_CANCEL:
					stopBrakeTimerCounter();
					trackPointll.removeView(pointBrakeIv);
					pointBrakeIv = null;
					break;
				case TURN_IV_CANCEL:
					stopTurnTimerCounter();
					trackPointll.removeView(pointTurnIv);
            		pointTurnIv = null;
					break;
				case CAPTURE_IV_CANCEL:
					stopCaptureTimerCounter();
					trackPointll.removeView(pointCaptureIv);
					pointCaptureIv = null;
					break;
				case PROPERTY_IV_CANCEL:
					stopPropertyTimerCounter();
					trackPointll.removeView(pointPropertyIv);
					pointPropertyIv = null;
					break;
				default:
					break;
			}
        }
    };
	
    public DrivePlayerTrackPointShowView(Context context) {
        super(context);
        initView(context);
    }
    
    public DrivePlayerTrackPointShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initView(context);
    }
    
    public DrivePlayerTrackPointShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        initView(context);
    }
    
    
    
    /**
     * Inflates the layout into this view itself and finds trackPointll, the container every icon
     * is added to; all three constructors end here.
     */
    private void initView(Context context){
        this.inflate(context, R.layout.widget_player_track_point_layout, this);
        
        trackPointll = (LinearLayout) findViewById(R.id.track_ponint_ll);
        
        // The same message id is checked in msgArrival and removed in onDetachedFromWindow.
        // Registration happens in initView and again on each attach to the window.
        AppLib.getInstance().trackMgr.register(GlobalMsgID.TRACK_POINT_DATA_GENERATE, this);
    }
    
    /**
     * Replaces any running acceleration timer with a new one that ticks at once and then every
     * 1000 ms. Example: from accIvTime 6, ticks at seconds 0 to 5 bring it to 0 and the tick at
     * second 6 sends ACC_IV_CANCEL, so the icon stays about six seconds.
     */
    private void startAccTimerCounter() {
		stopAccTimerCounter();

		accPointTvTimer = new VTimer("sport_acc_");
		accPointTvTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (accIvTime <= 0) {
					// This branch repeats on every tick until the handler cancels the timer.
					uihandler.sendEmptyMessage(ACC_IV_CANCEL);
				} else {
					accIvTime--;
				}
			}
		}, 0, 1000);
	}
	
	/**
	 * Does nothing when no timer exists; cancel and purge end the timer and drop its task before
	 * the field is cleared.
	 */
	private void stopAccTimerCounter() {
		if (accPointTvTimer != null) {
			accPointTvTimer.cancel();
			accPointTvTimer.purge();
			accPointTvTimer = null;
		}
	}
	
	/**
	 * Same countdown as the acceleration timer, run on brakeIvTime and ending in BRAKE_IV_CANCEL.
	 */
	private void startBrakeTimerCounter(){
		stopBrakeTimerCounter();
		
		brakeTimer = new VTimer("sport_brake_");
		brakeTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (brakeIvTime <= 0) {
					uihandler.sendEmptyMessage(BRAKE_IV_CANCEL);
				} else {
					brakeIvTime--;
				}
			}
		}, 0, 1000);
	}
	
	private void stopBrakeTimerCounter(){
		if (brakeTimer != null) {
			brakeTimer.cancel();
			brakeTimer.purge();
			brakeTimer = null;
		}
	}
	
	/**
	 * Same countdown on turnIvTime, ending in TURN_IV_CANCEL.
	 */
	private void startTurnTimerCounter(){
		stopTurnTimerCounter();
		
		turnTimer = new VTimer("sport_turn_");
		turnTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (turnIvTime <= 0) {
					uihandler.sendEmptyMessage(TURN_IV_CANCEL);
				} else {
					turnIvTime--;
				}
			}
		}, 0, 1000);
	}
	
	private void stopTurnTimerCounter(){
		if (turnTimer != null) {
			turnTimer.cancel();
			turnTimer.purge();
			turnTimer = null;
		}
	}
    
	
	@Override
	protected void onAttachedToWindow() {
	    super.onAttachedToWindow();
	    
	    // Registers again after a detach; register skips a view that is still registered.
	    AppLib.getInstance().trackMgr.register(GlobalMsgID.TRACK_POINT_DATA_GENERATE, this);
	}
	
	/**
	 * Drops this view from trackMgr; onAttachedToWindow registers it again when the view returns.
	 */
	@Override
	protected void onDetachedFromWindow() {
	    super.onDetachedFromWindow();
	    
	    AppLib.getInstance().trackMgr.unRegister(this);
	}
	
	/**
	 * Same countdown on captureIvTime, ending in CAPTURE_IV_CANCEL.
	 */
	private void startCaptureTimerCounter(){
		stopCaptureTimerCounter();
		
		captureTimer = new VTimer("sport_capture_");
		captureTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (captureIvTime <= 0) {
					uihandler.sendEmptyMessage(CAPTURE_IV_CANCEL);
				} else {
					captureIvTime--;
				}
			}
		}, 0, 1000);
	}
	
/**
 * Same countdown on propertyIvTime, ending in PROPERTY_IV_CANCEL.
 */
private void startPropertyTimerCounter(){
		
		stopPropertyTimerCounter();
		
		propertyTimer = new VTimer("sport_property_");
		propertyTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (propertyIvTime <= 0) {
					uihandler.sendEmptyMessage(PROPERTY_IV_CANCEL);
				} else {
					propertyIvTime--;
				}
			}
		}, 0, 1000);
	}
	
	private void stopCaptureTimerCounter(){
		if (captureTimer != null) {
			captureTimer.cancel();
			captureTimer.purge();
			captureTimer = null;
		}
	}
	
	private void stopPropertyTimerCounter(){
		if (propertyTimer != null) {
			propertyTimer.cancel();
			propertyTimer.purge();
			propertyTimer = null;
		}
	}
	
	/**
	 * Judged by the drawables, type codes map as 2 property, 3 capture, 4 turn, 5 acceleration and
	 * 6 brake; other codes are ignored. The first event of a type sets six seconds, creates and
	 * starts the animated icon, adds it to trackPointll and starts its timer. Later events of that
	 * type while the icon is shown add six seconds. Example: a second brake event with brakeIvTime
	 * at 2 lifts it to 8.
	 */
	private synchronized void refreshPointLayout(TrackPointData data){
		switch (data.type) {
		case 2:
			if(pointPropertyIv == null){
				propertyIvTime = 6;
				pointPropertyIv = new ImageView(getContext());
				pointPropertyIv.setImageResource(R.drawable.sport_player_property_anim);
				
				// The cast needs the drawable resource to be an animation list; any other drawable
				// throws here, and the exception is caught and logged in msgArrival.
				AnimationDrawable animationDrawable = (AnimationDrawable) pointPropertyIv.getDrawable();
				animationDrawable.start();
				trackPointll.addView(pointPropertyIv);
				
				startPropertyTimerCounter();
			} else {
				propertyIvTime += 6;
			}
			break;
		case 3:
			//检测指定时间内是否有抓拍
			if(pointCaptureIv == null){
				captureIvTime = 6;
				pointCaptureIv = new ImageView(getContext());
				pointCaptureIv.setImageResource(R.drawable.sport_player_capture_anim);
				
				AnimationDrawable animationDrawable = (AnimationDrawable) pointCaptureIv.getDrawable();
				animationDrawable.start();
				trackPointll.addView(pointCaptureIv);
				
				startCaptureTimerCounter();
			} else {
				captureIvTime += 6;
			}
			break;
		case 4:
			//检测指定时间内是否有转弯
			if(pointTurnIv == null){
				turnIvTime = 6;
				pointTurnIv = new ImageView(getContext());
		        pointTurnIv.setImageResource(R.drawable.sport_player_turn_anim);
		        
		        AnimationDrawable animationDrawable = (AnimationDrawable) pointTurnIv.getDrawable();
		        animationDrawable.start();
		        
		        trackPointll.addView(pointTurnIv);
		        
		        startTurnTimerCounter();
			} else {
				turnIvTime += 6;
			}
			break;
		case 5:
			//检测指定时间内是否有急加速
			if(pointAccIv == null){
				accIvTime = 6;
				pointAccIv = new ImageView(getContext());
				pointAccIv.setImageResource(R.drawable.sport_player_accelerate_anim);

				AnimationDrawable animationDrawable = (AnimationDrawable) pointAccIv.getDrawable();
				animationDrawable.start();

				trackPointll.addView(pointAccIv);
				startAccTimerCounter();
			} else {
				accIvTime += 6;
			}
			break;
		case 6:
			//检测指定时间内是否有急刹车
			if(pointBrakeIv == null){
				brakeIvTime = 6;
				pointBrakeIv = new ImageView(getContext());
		        pointBrakeIv.setImageResource(R.drawable.sport_player_brake_anim);
		        
		        AnimationDrawable animationDrawable = (AnimationDrawable) pointBrakeIv.getDrawable();
		        animationDrawable.start();
		        
		        trackPointll.addView(pointBrakeIv);
		        startBrakeTimerCounter();
			} else{
				brakeIvTime += 6;
			}
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Only TRACK_POINT_DATA_GENERATE is handled. The update is posted to uihandler, so view
	 * changes run on the handler's thread in order with the cancel messages.
	 */
	@Override
	public boolean msgArrival(int msgId, final Object msgData) {
	    if (msgId == GlobalMsgID.TRACK_POINT_DATA_GENERATE) {
	        uihandler.post(new Runnable() {
	            
                @Override
                public void run() {
                    // A null msgData, or one that is not a TrackPointData, throws here and is
                    // logged instead of escaping the posted task.
                    try {
                        refreshPointLayout((TrackPointData)msgData);
                    } catch (Exception e) {
                        VLog.e("DrivePlayerTrackPointShowView", e);
                    }
                    
                }
            });
	    }
        // Returns false for every message id, handled or not.
        return false;
	}
	
}
