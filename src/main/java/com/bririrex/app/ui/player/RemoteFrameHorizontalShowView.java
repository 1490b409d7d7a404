/*
 * Landscape strip of the remote video player: it inflates its layout, forwards stop-share clicks
 * to a VyRemoteMediaCtrller, shows a GPS status icon, and shows share time and traffic from the
 * bound VodDevice. setDevice must run before updateGpsInfo, startShareTimeCounter or
 * refreshNetFlow, since they read vodDevice. On creation and on each configuration change it
 * derives VISIBLE for landscape and GONE otherwise and passes that to its own setVisibility
 * override. A once-per-second timer refreshes the time text until stopShaTimeCountTimer cancels
 * it.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.vod.model.VodDevice;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;

import java.util.TimerTask;

/**
 * 
 * 类名称：RemoteFrameHorizontalShowView
 * 类描述：视频服务区，横屏显示
 */
public class RemoteFrameHorizontalShowView extends RelativeLayout implements View.OnClickListener{
	private String TAG = "RemoteFrameHorizontalShowView";
	private VyRemoteMediaCtrller mediaCtr;
	private Device devcie;
	private VodDevice vodDevice;
	/** 停止分享 */
	private ImageView unShareIv;
	/** GPS状态 */
	private ImageView gpsStatusIv;
	/**
	 * Kept so a later state-1 update can stop the animation started for state 2; null until state
	 * 2 is first seen.
	 */
	private AnimationDrawable gpsDrawable;
	/** 视频分享时间 */
	private TextView vodTime;
	/** 视频分享数据总流量 */
	private TextView vodFlow;
	/** 时间计数器 */
    private VTimer shareTimeCountTimer;
    /** 时间分享刷新周期 */
    public static final int SHARE_TIME_PERIOD = 1000 * 1;
    private boolean isLandscape = true;
    
	public RemoteFrameHorizontalShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		inflate(context,R.layout.remote_frame_horizontal_show_view, this);
		unShareIv = (ImageView) findViewById(R.id.stop_share_btn);
		gpsStatusIv = (ImageView)findViewById(R.id.gps_status_iv);
		vodTime = (TextView)findViewById(R.id.vod_time);
		vodFlow = (TextView)findViewById(R.id.vod_networkflow);
		unShareIv.setOnClickListener(this);
		isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		VLog.d(TAG, "init isLandscape" + isLandscape);
		setVisibility(isLandscape?View.VISIBLE:View.GONE);
	}

	public void setDevice(Device devcie) {
	    this.devcie = devcie;
        // Caches the device's vodRelativeDev; the GPS, timer and flow methods read only this
        // reference.
        vodDevice = devcie.vodRelativeDev;
    }

	@Override
	public void onClick(View v) {
		// Passes the clicked view with a null second argument; mediaCtr is null until
		// setVyRemoteMediaCtrller is called.
		mediaCtr.onPerformClick(v,null);
	}

	public void setVyRemoteMediaCtrller(VyRemoteMediaCtrller mediaCrt) {
		this.mediaCtr = mediaCrt;
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		VLog.d(TAG, "onConfigurationChanged newConfig.orientation:" + newConfig.orientation);
		super.onConfigurationChanged(newConfig);
		isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
		setVisibility(isLandscape?View.VISIBLE:View.GONE);
	}
	
	@Override
    public void setVisibility(int visibility){};

    public void updateOrientation(boolean isLandscape) {
        setVisibility(isLandscape ? View.VISIBLE:View.GONE);
    }

    /**
     * Maps vodDevice.gpsState to the icon: 0 and 3 hide it, 1 shows a static image, 2 shows a
     * looping animation; any other value leaves the icon unchanged.
     */
    public void updateGpsInfo() {
        if(vodDevice.gpsState == 0 ||
                vodDevice.gpsState == 3 ) {
            gpsStatusIv.setVisibility(View.GONE);
        }
        // GPS未打开
        else if(vodDevice.gpsState == 1) {
            gpsStatusIv.setVisibility(View.VISIBLE);
            // Stops any animation left from an earlier state-2 update before the static image
            // replaces it.
            if(gpsDrawable != null && gpsDrawable.isRunning()) {
                gpsDrawable.stop();
            }
            gpsStatusIv.setImageResource(R.drawable.gps_status_unnor);
        }
        // GPS已打开
        else if(vodDevice.gpsState == 2) {
            gpsStatusIv.setVisibility(View.VISIBLE);
            gpsDrawable = (AnimationDrawable)getResources().getDrawable(R.drawable.gps_status_animation);
            gpsDrawable.setOneShot(false);
            gpsStatusIv.setImageDrawable(gpsDrawable);
            gpsDrawable.start();
        }
    }
    
    public void startShareTimeCounter() {
        // Cancels any running timer first, so repeated calls never leave two counters writing the
        // text.
        stopShaTimeCountTimer();
        shareTimeCountTimer = new VTimer("share_time_counter");
        // The first run is immediate (delay 0), then one every SHARE_TIME_PERIOD, 1000 ms.
        shareTimeCountTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer's thread, so the TextView update is posted to
                // the application's globalUiHanlder instead.
                VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        vodTime.setText(vodDevice.shareInfo.getLocalScanTimeDura());
                    }
                });
            }
        }, 0, SHARE_TIME_PERIOD);
    }
    
    public void stopShaTimeCountTimer() {
        if(shareTimeCountTimer != null) {
            shareTimeCountTimer.cancel();
            // Clearing the field makes a second stop call do nothing and lets
            // startShareTimeCounter create a fresh timer.
            shareTimeCountTimer = null;
        }
    }

    public void refreshNetFlow() {
        vodFlow.setText(vodDevice.shareInfo.getFlowUsedStr());
    }
}
