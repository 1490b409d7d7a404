package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.ui.fragment.SettingDeviceAdvancedFragment;

/**
 * H.265 check before the camera records in H.265 (SettingDeviceAdvancedFragment starts it for a result
 * when the phone's hard decoding is not confirmed): the user confirms that this phone plays H.265, and the
 * result carries SettingDeviceAdvancedFragment.KEY_OPEN_H265 true; cancel or back leaves the switch off.
 */
public class H265PreviewActivity extends AbsActionbarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h265_preview_layout);
		setTitleCenter(getSupportActionBar(), getString(R.string.setting_lable_h265));
		// Only confirm returns RESULT_OK with KEY_OPEN_H265 true, which is what lets the caller
		// turn H.265 on.
		findViewById(R.id.h265_confirm_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra(SettingDeviceAdvancedFragment.KEY_OPEN_H265, true);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		// Cancel finishes without setResult, so the caller gets RESULT_CANCELED, the same as with
		// back.
		findViewById(R.id.h265_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}
}
