/*
 * Binds AlbumListDisplay to album id -20 and reloads it through initData(false) on any of four
 * messages. Three come from the local resource manager and one from the sports track manager, so
 * onDestroy must unregister from both managers.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.util.AttributeSet;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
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

	public void init() {
		super.init(-20);
		AppLib.getInstance().localResMgr.register(GlobalMsgID.ALBUM_LOCAL_FILE_NUMBER_CHANGE, this);
		AppLib.getInstance().localResMgr.register(GlobalMsgID.RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE, this);
		AppLib.getInstance().localResMgr.register(GlobalMsgID.RESOURCE_VIDEO_ALL_THUMB_CRETED, this);
		AppLib.getInstance().sportsTrackMgr.register(GlobalMsgID.TRACK_UPDATE_SUCCESS, this);
	}

	@Override
	public boolean msgArrival(int what, Object arg0) {
		VLog.v("AlbumListDisplay", "msgArrival " + what);
		// Any of the four registered messages causes the same full reload; all others are ignored,
		// and returning false leaves them unconsumed.
		if (what == GlobalMsgID.ALBUM_LOCAL_FILE_NUMBER_CHANGE 
				|| what == GlobalMsgID.RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE 
				|| what == GlobalMsgID.RESOURCE_VIDEO_ALL_THUMB_CRETED
				|| what == GlobalMsgID.TRACK_UPDATE_SUCCESS) {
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
