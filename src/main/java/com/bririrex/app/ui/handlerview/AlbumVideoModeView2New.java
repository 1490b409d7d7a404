package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.util.AttributeSet;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.VLog;

/**
 * 视频模式视图
 *
 */
public class AlbumVideoModeView2New extends AlbumListDisplay implements IMsgObserver {

	
	
	public AlbumVideoModeView2New(Context context) {
		super(context);
		init();
	}
	
	public AlbumVideoModeView2New(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Video list for album id -20. It reloads on three localResMgr messages and one sportsTrackMgr
	 * message.
	 */
	public void init() {
		super.init(-20);
		AppLib.getInstance().localResMgr.register(196611, this);
		AppLib.getInstance().localResMgr.register(197892, this);
		AppLib.getInstance().localResMgr.register(198657, this);
		// This registration is on sportsTrackMgr, so onDestroy must unregister from both managers.
		AppLib.getInstance().sportsTrackMgr.register(18874386, this);
	}

	@Override
	public boolean msgArrival(int what, Object arg0) {
		VLog.v("AlbumListDisplay", "msgArrival " + what);
		// Any of the four registered messages triggers the same reload.
		if (what == 196611 
				|| what == 197892 
				|| what == 198657
				|| what == 18874386) {
			initData(false);
		}
		return false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLib.getInstance().localResMgr.unRegister(this);
		AppLib.getInstance().sportsTrackMgr.unRegister(this);
	}
	
}
