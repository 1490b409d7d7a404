/*
 * Binds AlbumListDisplay to album id -30 and reloads it with initData(false) whenever
 * ALBUM_LOCAL_FILE_NUMBER_CHANGE arrives. The registration made in init is removed in onDestroy,
 * after the base class cleanup.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.util.AttributeSet;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.framework.IMsgObserver;

/**
 * 紧急文件view
 *
 */
public class AlbumUrgentModeView2New extends AlbumListDisplay implements IMsgObserver {

	public AlbumUrgentModeView2New(Context context) {
		super(context);
		init();
	}

	public AlbumUrgentModeView2New(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public void init() {
		super.init(-30);
		AppLib.getInstance().localResMgr.register(GlobalMsgID.ALBUM_LOCAL_FILE_NUMBER_CHANGE, this);
	}

	@Override
	public boolean msgArrival(int what, Object obj) {
		if (what == GlobalMsgID.ALBUM_LOCAL_FILE_NUMBER_CHANGE) {
			initData(false);
		}
		return false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLib.getInstance().localResMgr.unRegister(this);
	}
}
