/*
 * Shows one camera's settings list and opens each row's fragment over it in a container, hiding
 * the list while a fragment shows. The camera is looked up in devMgr from the intent extras;
 * without one, the screen closes before any view is set. backAction serves both the up button and
 * back: it gives the shown fragment the first say, pops the fragment back stack, and brings the
 * list back when the last entry goes. The screen listens to device state and closes when its
 * camera disconnects.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.SettingDeviceAccountFragment;
import com.bririrex.app.ui.fragment.SettingDeviceAdvancedFragment;
import com.bririrex.app.ui.fragment.SettingDeviceStorageNewFrament;

/**
 * Camera settings: the camera named by the extras "extra_uuid" and "extra_bssid" (as LivePlayerActivity,
 * SlideSettingActivity and the media controllers start it), with its rows for the advanced settings, the
 * card storage, the Wi-Fi name and the Wi-Fi password; each row opens its fragment in the container as
 * SlideSettingActivity does. "key_setting_h265" opens the advanced settings at once (the players' H.265 hint).
 */
public class DeviceSettingActivity extends AbsActionbarActivity implements View.OnClickListener, IDeviceStateListener {
	private final static String TAG = "DeviceSettingActivity";

	private ActionBar actionBar;
	private ViewGroup fragmentContainer;
	private View originalLayout;
	/**
	 * The fragment opened last; it is asked first on back and is cleared when the list returns.
	 */
	private AbsFragment curFragment;
	private Device device;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String uuid = getIntent().getStringExtra("extra_uuid");
		String bssid = getIntent().getStringExtra("extra_bssid");
		// Tries uuid together with bssid first, then uuid alone.
		device = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssid);
		if (device == null) {
			device = AppLib.getInstance().devMgr.getDevByUuid(uuid);
		}
		// Finishing here leaves the views unset, which backAction and isAutoRestoreAPDeviceWifi
		// allow for through their null checks.
		if (device == null) {
			VLog.w(TAG, "no device for uuid " + uuid + " bssid " + bssid);
			finish();
			return;
		}
		setContentView(R.layout.device_setting_layout);
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		setTitleCenter(actionBar, getString(R.string.setting_title_camera));

		fragmentContainer = (ViewGroup) findViewById(R.id.fragment_container);
		originalLayout = findViewById(R.id.original_container_layout);
		((TextView) findViewById(R.id.camera_name_text)).setText(VerConstant.getShowWifiName(device.ssid, device));
		findViewById(R.id.advanced_settting_layout).setOnClickListener(this);
		findViewById(R.id.storage_settting_layout).setOnClickListener(this);
		findViewById(R.id.wifi_name_settting_layout).setOnClickListener(this);
		findViewById(R.id.wifi_password_settting_layout).setOnClickListener(this);
		// Paired with the unregister in onDestroy.
		AppLib.getInstance().devMgr.registerDeviceStateListener(this);

		// Opens the advanced settings as if its row had been tapped.
		if (getIntent().getBooleanExtra("key_setting_h265", false)) {
			onClick(findViewById(R.id.advanced_settting_layout));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.advanced_settting_layout) {
			SettingDeviceAdvancedFragment fragment = new SettingDeviceAdvancedFragment();
			fragment.setParameters(device);
			switch2OtherFragment(fragment);
		} else if (v.getId() == R.id.storage_settting_layout) {
			SettingDeviceStorageNewFrament fragment = new SettingDeviceStorageNewFrament();
			fragment.setParameters(device);
			switch2OtherFragment(fragment);
		} else if (v.getId() == R.id.wifi_name_settting_layout) {
			SettingDeviceAccountFragment fragment = new SettingDeviceAccountFragment();
			fragment.setParameters(device, SettingDeviceAccountFragment.SETTING_NAME);
			switch2OtherFragment(fragment);
		} else if (v.getId() == R.id.wifi_password_settting_layout) {
			SettingDeviceAccountFragment fragment = new SettingDeviceAccountFragment();
			fragment.setParameters(device, SettingDeviceAccountFragment.SETTING_PASSWORD);
			switch2OtherFragment(fragment);
		}
	}

	public void switch2OtherFragment(AbsFragment destFragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_container, destFragment);
		curFragment = destFragment;
		ft.addToBackStack(null);
		// commitAllowingStateLoss lets the switch go through even after the activity state has
		// been saved, where commit would throw.
		ft.commitAllowingStateLoss();
		// The container takes the list's place on screen; backAction swaps them back.
		fragmentContainer.setVisibility(View.VISIBLE);
		originalLayout.setVisibility(View.GONE);
	}

	@Override
	public void backAction() {
		if (fragmentContainer == null || fragmentContainer.getVisibility() != View.VISIBLE) {
			finish();
			return;
		}
		// A fragment that returns true from onBack handles back itself, so nothing is popped.
		if (curFragment != null && curFragment.onBack()) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		// With more than one entry, a pop still leaves a fragment showing; the last pop also
		// brings back the list and its title.
		if (fm.getBackStackEntryCount() > 1) {
			fm.popBackStack();
		} else {
			curFragment = null;
			fm.popBackStack();
			fragmentContainer.setVisibility(View.GONE);
			originalLayout.setVisibility(View.VISIBLE);
			setTitleCenter(actionBar, getString(R.string.setting_title_camera));
		}
	}

	@Override
	public void onBackPressed() {
		backAction();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			backAction();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void disconnected(Device dev_) {
		// The settings talk to this camera only; when it goes, so does the screen.
		if (dev_ == device) {
			// finish is posted to the UI thread, so the listener may be called from any thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
		}
	}

	@Override
	public void connected(Device dev_) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLib.getInstance().devMgr.unRegisterDeviceStateListener(this);
	}

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		// True only for a device whose devType is 1; false when the screen closed for lack of a
		// device.
		return device != null && device.devType == 1;
	}
}
