/*
 * Shows one journey's summary: start and end time with place, mileage, duration, average speed,
 * score and counts of hard acceleration, hard braking and sharp turns. Construction sets vertical
 * orientation and 8 dp padding, inflates onroad_journey_data into this view and caches its text
 * views. updateData copies fields from the Resfrag's MotionTrack into those views and can be
 * called again for each new journey.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.contast.DateFormateConstant;
import com.bririrex.app.sdk.utils.JourneyUtils;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.util.DisplayUtils;

/**
 * 行车里程里面的行车评分
 * 
 */
public class OnRoadDriveScoreLayout extends LinearLayout {
	private View     mRootView;
	private TextView tvStartTimePosition;
	private TextView tvTime;
	private TextView tvDriveScore;
	private TextView tvEndTimePosition;
	private TextView tvUrgencySpeedUpCounts;
	private TextView tvUrgencySwerveCounts;
	private TextView tvUrgencySpeedCutCounts;
	private Context  context;
	private TextView tvMileage;
	private TextView tvAverageSpeed;
	private TextView tvTimeDescription;

	/**
	 * Chains to the three-argument constructor with no attributes and default style 0, so every
	 * construction path runs the same setup.
	 */
	public OnRoadDriveScoreLayout(Context context){
		this(context, null);
	}

	public OnRoadDriveScoreLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OnRoadDriveScoreLayout(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		// dip2px converts 8 dp to pixels for this display, and that value is applied to all four
		// sides.
		this.setPadding(DisplayUtils.dip2px(context, 8), DisplayUtils.dip2px(context, 8),
				DisplayUtils.dip2px(context, 8), DisplayUtils.dip2px(context, 8));
		this.setOrientation(LinearLayout.VERTICAL);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		// Passing this as root attaches the layout to this view and returns this view itself, so
		// mRootView.findViewById and plain findViewById find the same children.
		mRootView = LayoutInflater.from(context).inflate(R.layout.onroad_journey_data, this);
		tvStartTimePosition = (TextView) mRootView.findViewById(R.id.tv_start_time_position);
		tvMileage = (TextView) mRootView.findViewById(R.id.tv_mileage);
		tvTime = (TextView) mRootView.findViewById(R.id.tv_time);
		tvTimeDescription = (TextView) findViewById(R.id.tv_time_description);
		tvAverageSpeed = (TextView) mRootView.findViewById(R.id.tv_max_speed);
		tvDriveScore = (TextView) mRootView.findViewById(R.id.tv_drive_score);
		tvEndTimePosition = (TextView) mRootView.findViewById(R.id.tv_end_time_position);
		tvUrgencySpeedUpCounts = (TextView) mRootView.findViewById(R.id.tv_urgency_speed_up_counts);
		tvUrgencySpeedCutCounts = (TextView) mRootView.findViewById(R.id.tv_urgency_speed_cut_counts);
		tvUrgencySwerveCounts = (TextView) mRootView.findViewById(R.id.tv_urgency_swerve_counts);
	}

	public void updateData(Resfrag resfrag){
		// A missing fragment or track leaves every view showing its earlier values.
		if(resfrag == null || resfrag.track == null )
			return;

		MotionTrack mt = resfrag.track;
		tvStartTimePosition.setText(context.getString(R.string.my_journey_time_and_pos,
				TimeUtils.format(mt.createTime, DateFormateConstant.getFull(), true),mt.getLocationStart(false)));

		// End time is the creation time plus the duration scaled by 1000, so totalTime 90 adds
		// 90000 to createTime; the 1000l literal keeps the multiplication in long arithmetic.
		tvEndTimePosition.setText(context.getString(R.string.my_journey_time_and_pos,
				TimeUtils.format(mt.createTime + mt.totalTime * 1000l, DateFormateConstant.getFull(), true),mt.getLocationEnd(false)));

		// Each event count is formatted into its own string resource.
		tvUrgencySpeedUpCounts.setText(context.getString(R.string.on_road_drive_score_urgency_speed_up,mt.accelerationNum));
		tvUrgencySpeedCutCounts.setText(context.getString(R.string.on_road_drive_score_urgency_speed_cut,mt.brakesNum));
		tvUrgencySwerveCounts.setText(context.getString(R.string.on_road_drive_score_urgency_swerve,mt.turnNum));

		tvDriveScore.setText(String.valueOf(mt.score));
		tvAverageSpeed.setText(JourneyUtils.formatSpeed(mt.avgSpeed));
		// LengthUtils chooses between the metric and English label resources for the speed unit;
		// the mileage unit below is chosen the same way.
		TextView tvAverageSpeedUnit = (TextView) mRootView.findViewById(R.id.tv_average_speed_unit);
		tvAverageSpeedUnit.setText(LengthUtils.getMetricUnitOrEnglishUnit(R.string.track_detail_speed_average_description, R.string.track_detail_speed_average_description_english));
		tvMileage.setText(JourneyUtils.formatMileage(mt.totalMileage));
		TextView tvMileageUnit = (TextView) mRootView.findViewById(R.id.tv_mileage_unit);
		tvMileageUnit.setText(LengthUtils.getMetricUnitOrEnglishUnit(R.string.my_journey_mileage,R.string.my_journey_mileage_english));

		// The duration goes in with the same 1000 scaling as the end time; element 0 of the result
		// is shown in tvTime and element 1 is filled into the my_journey_time string.
		String[] d = TimeUtils.formatDuration(mt.totalTime * 1000l);
		tvTime.setText(d[0] );// 时间
		tvTimeDescription.setText(context.getString(R.string.my_journey_time,d[1]));
	}
}
