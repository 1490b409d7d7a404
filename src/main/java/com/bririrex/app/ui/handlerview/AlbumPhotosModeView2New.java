/*
 * Binds AlbumListDisplay to album id -10 and keeps it current. init passes that id to the base
 * class and registers for ALBUM_LOCAL_FILE_NUMBER_CHANGE, msgArrival reloads through
 * initData(false), and onDestroy runs base cleanup before unregistering.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.util.AttributeSet;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.framework.IMsgObserver;

public class AlbumPhotosModeView2New extends AlbumListDisplay implements IMsgObserver {


	public AlbumPhotosModeView2New(Context context) {
		super(context);
		init();
	}

	public AlbumPhotosModeView2New(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {
		super.init(-10);
		AppLib.getInstance().localResMgr.register(GlobalMsgID.ALBUM_LOCAL_FILE_NUMBER_CHANGE, this);
	}

	@Override
	public boolean msgArrival(int what, Object arg0) {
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
