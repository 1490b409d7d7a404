package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.common.VCallBack;

/**
 * Warning before a camera update that formats the memory card (UpdateCheckHandler starts it with
 * action_warn_type 1 and sets userChooseCallBack first): the user's choice goes to the callback as
 * Boolean true (go on with the update) or false (cancel, back). The callback is taken once.
 */
public class UpdateWarnActivity extends AbsActionbarActivity {

	public static VCallBack userChooseCallBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_warn_layout);
		setTitleCenter(getSupportActionBar(), getString(R.string.about_update_info));
		if (getIntent().getIntExtra("action_warn_type", 0) == 1) {
			((TextView) findViewById(R.id.update_warn_text)).setText(R.string.update_warn_format_sdcard);
		}
		findViewById(R.id.update_warn_confirm_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose(true);
			}
		});
		findViewById(R.id.update_warn_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose(false);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back counts as cancel, so a waiting callback still gets an answer (false).
		choose(false);
	}

	/**
	 * Clears the static callback before calling it, so a second tap or a back press after a button
	 * cannot answer twice. finish() runs even when no callback was set.
	 */
	private void choose(boolean ok) {
		VCallBack callBack = userChooseCallBack;
		userChooseCallBack = null;
		if (callBack != null) {
			callBack.callBack(ok);
		}
		finish();
	}

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}
}
