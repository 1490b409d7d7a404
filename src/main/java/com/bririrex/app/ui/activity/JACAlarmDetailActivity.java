package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.bz.alarmmgr.model.JACAlarm;
import com.bririrex.app.sdk.contast.IntentConstant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Detail of one collision alarm (a push handed on by SdkUitls.displayCollisionMessageDetail, or by
 * SplashActivity once the module is up): the alarm from the extra jac_alarm_detail with its time,
 * speed, place and cloud picture (the HD one when there is one, else the thumbnail); play opens its
 * video in NetworkPlayerActivity. Without an alarm the screen closes.
 */
public class JACAlarmDetailActivity extends AbsActionbarActivity {

	private JACAlarm alarm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a serialized JACAlarm in the extra, the screen closes before any layout is set.
		alarm = (JACAlarm) getIntent().getSerializableExtra(IntentConstant.JAC_ALARM_DETAIL);
		if (alarm == null) {
			finish();
			return;
		}
		setContentView(R.layout.jac_alarm_detail_layout);
		setTitleCenter(getSupportActionBar(), getString(R.string.jac_alarm_detail_title));
		// alarm.getTime() is used as epoch milliseconds and shown in the phone's time zone and
		// locale.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		((TextView) findViewById(R.id.jac_alarm_time)).setText(format.format(new Date(alarm.getTime())));
		((TextView) findViewById(R.id.jac_alarm_speed)).setText(getString(R.string.jac_alarm_speed, alarm.getSpeed()));
		((TextView) findViewById(R.id.jac_alarm_location)).setText(getString(R.string.jac_alarm_location,
				alarm.getLatitude(), alarm.getLongitude()));
		// The HD picture wins, and an empty HD url falls back to the thumbnail. With both empty,
		// the image view keeps its layout content.
		String picture = TextUtils.isEmpty(alarm.getHdurl()) ? alarm.getThumbnailurl() : alarm.getHdurl();
		if (!TextUtils.isEmpty(picture)) {
			Glide.with(this).load(picture).into((ImageView) findViewById(R.id.jac_alarm_thumb));
		}
		final String video = alarm.getVideourl();
		View play = findViewById(R.id.jac_alarm_play_btn);
		// Play is hidden when there is no video url, so NetworkPlayerActivity is never opened
		// without one.
		play.setVisibility(TextUtils.isEmpty(video) ? View.GONE : View.VISIBLE);
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JACAlarmDetailActivity.this, NetworkPlayerActivity.class);
				intent.putExtra(NetworkPlayerActivity.EXTRA_VIDEO_URL, video);
				startActivity(intent);
			}
		});
	}

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}
}
