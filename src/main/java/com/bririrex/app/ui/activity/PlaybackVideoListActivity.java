/*
 * Shows the playback video list of one device inside an AlbumListDisplay and keeps it current. The
 * device comes from the extra_uuid and extra_bssid intent extras; when it resolves, a live
 * listener and a thumbnail listener are registered for it. The list reloads on resume, on
 * playback-list event 0 and on a camera Wi-Fi connection, and thumbnails refresh on the UI thread.
 * onDestroy unregisters the listeners, and the screen closes on back, home, a left-to-right slide
 * or a disconnect of its device.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.service.ILiveStateListener;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.bz.phone.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.phone.model.VNetworkInfo;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.app.ui.util.VToast;

import java.text.MessageFormat;
import java.util.List;

public class PlaybackVideoListActivity extends AbsActionbarActivity implements IDeviceStateListener, PlaybackMgr.UpdateThumbListener {

	private final static String TAG = PlaybackVideoListActivity.class.getSimpleName();
	private AlbumListDisplay mPlaybackListView;
	public final static String FILE_LIST_KEY = "file_list_key";
	/**
	 * Null when the extras are absent or name no known device; then no live or thumbnail listener
	 * is registered.
	 */
	private Device mDevice;
	private NetworkSwitchListener swihListener;
	private PlaybackMgr playbackMgr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playback_video_list);
		getSupportActionBar().setTitle(getString(R.string.playback_video_list));
		setTitleCenter(getSupportActionBar(),getString(R.string.playback_video_list));
		initViews();
		initListener();
		mPlaybackListView.init(getIntent());
	}

	@Override
	protected void onResume() {
		super.onResume();
		VLog.v(TAG, "onResume");
		if (null != mPlaybackListView) {
			// Reloads the list each time the screen resumes, including the first time after
			// onCreate.
			mPlaybackListView.initData(false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPlaybackListView.onPause();
	}

	@Override
	protected void onDestroy() {
		// Listeners are removed before super.onDestroy, and the live and thumbnail ones only under
		// the same null checks that guarded their registration.
		mPlaybackListView.onDestroy();
		AppLib.getInstance().localResMgr.unRegister(this);
		AppLib.getInstance().devMgr.unRegisterDeviceStateListener(this);
		if (null != mDevice) {
			AppLib.getInstance().liveMgr.unRegisteLiveListener(mDevice.id);
		}
		AppLib.getInstance().phoneMgr.netMgr.unRegisterNetworkSwitchListener(swihListener);
		if (null != playbackMgr) {
			VLog.v(TAG, "playbackMgr.registerUpdateThumbListener(this, true);");
			playbackMgr.unRegisterUpdateThumbListener(this);
		}
		super.onDestroy();
	}

	private void initViews() {
		mPlaybackListView = new AlbumListDisplay(this);
		LinearLayout ll_video_list_display = (LinearLayout) findViewById(R.id.ll_playback_video_list);
		LinearLayout.LayoutParams position = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mPlaybackListView.setLayoutParams(position);
		ll_video_list_display.addView(mPlaybackListView);
	}

	private void initListener() {
		AppLib.getInstance().localResMgr.register(GlobalMsgID.LOACL_RESOURCE_THUMB_DOWNLOAD_FINISH, this);
		AppLib.getInstance().devMgr.registerDeviceStateListener(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String uuid = bundle.getString("extra_uuid");
			String bssid = bundle.getString("extra_bssid");
			mDevice = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssid);
			if (null != mDevice) {
				AppLib.getInstance().liveMgr.registeLiveListener(mDevice.id, new ILiveStateListener() {
					@Override
					public void recFrameData(int arg0, CacheBitmap bitmap) {
					}

					@Override
					public void liveVideoEnd(int arg0, int arg1) {
					}

					@Override
					public void liveVideoStarted(int arg0, int arg1) {
					}

					@Override
					public void playbackListUpdate(int event, Object object) {
						// Only event 0 reloads the list; other events are ignored.
						if (event == 0) {
							VLog.v(TAG, "receive playback video list changed");
							mPlaybackListView.initData(false);
						}
					}
				});
				playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice);
				if (null != playbackMgr) {
					VLog.v(TAG, "playbackMgr.registerUpdateThumbListener(this, true);");
					playbackMgr.registerUpdateThumbListener(this, true);
				}
			}
		}

		swihListener = new NetworkSwitchListener() {

			@Override
			public void onInternetConnected(VNetworkInfo networkInfo) {

			}

			@Override
			public void onCameraWifiConnected(Device device) {
				if (isFinishing()) {
					return;
				}

				if (mPlaybackListView != null) {
					VLog.v(TAG, "onCameraWifiConnected initData");
					mPlaybackListView.initData(false);
				}
			}

			@Override
			public void onCameraWifiDisconnected(boolean res) {

			}

		};
		AppLib.getInstance().phoneMgr.netMgr.registerNetworkSwitchListener(swihListener);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// There is no break, so after finish the item still goes on to the superclass.
		case android.R.id.home:
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public boolean onHorizentalSlide(boolean slideLeft2Right, int movedDistance) {
		if (null == mPlaybackListView) {
			return false;
		}

		// In select mode slides are left to the list and never close the screen.
		if (mPlaybackListView.isSelectMode()) {
			return false;
		}

		if (slideLeft2Right) {
			finish();
			return true;
		}

		return false;
	}

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		// True only when a device was resolved and its devType is 1.
		return mDevice != null && mDevice.devType == 1;
	}

	@Override
	public void connected(Device dev) {

	}

	@Override
	public void disconnected(Device dev) {
		if (isFinishing()) {
			return;
		}

		// Only a disconnect of this screen's own device, matched by devUuid ignoring case, shows a
		// toast with its name and closes the screen.
		if (mDevice != null && dev.devUuid.equalsIgnoreCase(mDevice.devUuid)) {
			VToast.makeLong(MessageFormat.format(getString(R.string.device_msg_disconncet), dev.getName()));
			finish();
		}
	}

	@Override
	public void updateThumb(List<PlaybackMgr.ThumbInfo> thumbInfos) {
		VLog.v(TAG, "updateThumb notify");
		if (null != mPlaybackListView) {
			// runOnUiThread keeps the list update on the UI thread whichever thread delivers the
			// notification.
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mPlaybackListView.notifyUpdateThumb();
				}
			});

		}

	}
}
