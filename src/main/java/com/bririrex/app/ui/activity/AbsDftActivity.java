/*
 * Lighter base activity that uses fade transitions when opening and closing. onResume stamps the
 * time, and onPause sends the whole seconds since then to the statistics manager when one exists.
 * Overriding the four animation getters changes both the onCreate and finish transitions.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.ui.IAnimAdapter;

/**
 * Activity基类
 */
public class AbsDftActivity extends AppCompatActivity implements IAnimAdapter {

	private long onPauseTime;
	private int onLineTime;
	private long onResumeTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.overridePendingTransition(getOpenEnter(), getOpenExit());
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		onResumeTime = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		super.onPause();
		onPauseTime = System.currentTimeMillis();
		if (AppLib.getInstance().statisticMgr != null) {
			// Truncates to whole seconds: 900 ms gives 0 and nothing is reported, while 3,400 ms
			// reports 3.
			onLineTime = (int) ((onPauseTime - onResumeTime) / 1000);
			if (onLineTime > 0)
				AppLib.getInstance().statisticMgr.addStatisticEvent(
						new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.OTHER_ONLINE_TIME, onLineTime));
		}
	}

	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(getCloseEnter(), getCloseExit());
	}

	@Override
	public int getOpenEnter() {
		return R.anim.window_fade_open_enter;
	}

	@Override
	public int getOpenExit() {
		return R.anim.window_fade_open_exit;
	}

	@Override
	public int getCloseEnter() {
		return R.anim.window_fade_close_enter;
	}

	@Override
	public int getCloseExit() {
		return R.anim.window_fade_close_exit;
	}
}
