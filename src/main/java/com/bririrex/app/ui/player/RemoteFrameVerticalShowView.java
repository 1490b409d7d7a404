/*
 * Portrait control bar of the remote video player: it inflates its layout, wires the mic, share,
 * snapshot and settings buttons to forward clicks to a VyRemoteMediaCtrller, and updates the mic
 * and share icons from caller-supplied state. setDevice must precede refeshShareBtn, and
 * setVyRemoteMediaCtrller must precede any click. Its visibility is the inverse of the horizontal
 * view's, GONE in landscape and VISIBLE otherwise, and is handed to its own setVisibility
 * override.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.vod.model.VodDevice;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;

/**
 * 
 * 类名称：RemoteFrameVerticalShowView
 * 类描述：视频服务区，竖屏显示
 */
public class RemoteFrameVerticalShowView extends RelativeLayout implements View.OnClickListener{
	private String TAG = "RemoteFrameVerticalShowView";
	/** 话筒静音控制 */
	private ImageView micIv; 
	/** 截图 */
	private ImageView snapshotIv;
	/** 分享 */
	private ImageView shareIv;
	/** 设置 */
	private ImageView settingIv;
	/** 输出声音的控制 */
	private boolean isMute = false;
	private VyRemoteMediaCtrller mediaCtr;
	private Device devcie;
    private VodDevice vodDevice;
	
	public RemoteFrameVerticalShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating here, before init, is what lets the findViewById lookups in init find the
		// layout's buttons.
		View.inflate(context, R.layout.remote_frame_vertical_show_view_lay, this);
		init(context);
	}

	public void setVyRemoteMediaCtrller(VyRemoteMediaCtrller mediaCrt) {
		this.mediaCtr = mediaCrt;
	}
	
	private void init(Context context){
		micIv = (ImageView)findViewById(R.id.menu_player_mic);
		shareIv = (ImageView)findViewById(R.id.menu_share);
		snapshotIv = (ImageView)findViewById(R.id.menu_snapshot);
		settingIv = (ImageView)findViewById(R.id.menu_dev_res);
		
		// All four buttons share this listener; onClick passes the clicked view itself, so
		// mediaCtr can tell them apart.
		micIv.setOnClickListener(this);
		shareIv.setOnClickListener(this);
		snapshotIv.setOnClickListener(this);
		settingIv.setOnClickListener(this);
		boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		setVisibility(isLandscape?View.GONE:View.VISIBLE);
	}

	public void setDevice(Device devcie) {
	    this.devcie = devcie;
        vodDevice = devcie.vodRelativeDev;
    }

	public void refeshShareBtn() {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                // Queries the shared URL off the UI thread; a nonzero return gives false, zero
                // gives true.
                if (AppLib.getInstance().vodService.querySharedUrl(vodDevice) != 0) {
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The icon is chosen from vodDevice's flags rather than from the boolean result;
                // isPublic is checked first, so a device that is both public and shared shows the
                // stranger icon.
                if (vodDevice.isPublic) {
                    shareIv.setImageResource(R.drawable.player_sel_share_stranger);
                } else if (vodDevice.isShared) {
                    shareIv.setImageResource(R.drawable.player_sel_share_friends);
                } else {
                    shareIv.setImageResource(R.drawable.player_sel_share_nor);
                }
            }
        });
    }

	public void updateMicStatus(boolean isMicMute) {
		VLog.v(TAG, "isMute = " + isMute + ", isMicMute = " + isMicMute);
		// Only a change redraws the icon; because isMute starts false, a first call with false
		// keeps the layout's original mic image.
		if(isMute != isMicMute) {
			isMute = isMicMute;
			if(isMicMute) {
				micIv.setImageResource(R.drawable.player_sel_mic_off);
			} else {
				micIv.setImageResource(R.drawable.player_sel_mic_on);
			}

		}
	}
	
	@Override
	public void setVisibility(int visibility) {
	}
	
	@Override
	public void onClick(View v) {
		VLog.d(TAG, "onClick");
		mediaCtr.onPerformClick(v,null);

	}

	public void updateOrientation(boolean isLandscape) {
		setVisibility(isLandscape?View.GONE:View.VISIBLE);
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
		setVisibility(isLandscape?View.GONE:View.VISIBLE);
	}
}
