/*
 * Shows one driving trip's score and statistics inside an AbsHandler view. The constructor uses
 * type to pick one of two layouts and then binds its child views. setData later copies a Resfrag's
 * track into those views. The same type field also chooses the date format and whether the
 * last-drive label shows. The lifecycle overrides do nothing, so views change only through
 * setData.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.contast.DateFormateConstant;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.handlerview.AbsHandler;
import com.bririrex.app.ui.util.LengthUtils;

public class DriveScoreLayout extends AbsHandler {

    /**
     * Selects driver_score_layout, shows the last-drive label and formats times with
     * getLessSecond.
     */
    public static final int TYPE_FOR_MINE = 0;

    /**
     * Selects drive_score_detail_layout, hides the last-drive label and formats times with
     * getLessYearSecond.
     */
    public static final int TYPE_FOR_TRACK_DETAIL = 1;

    private DriveScoreCircleProgress mDriverScoreCircleProgress;

    private TextView mTvLastTimeDrive;

    private LinearLayout mDivider;

    private View mVerticalDivider;

    private TextView mTvStartTimeAndPosition;

    private TextView mTvEndTimeAndPosition;

    private TextView mTvSpeedUpTimes;

    private TextView mTvSpeedCutTimes;

    private TextView mTvSwerveTimes;

    /**行驶里程*/
    private TextView mTvDriveDimension;

    /**行驶时长*/
    private TextView mTvDriveDuration;

    /**平均车速*/
    private TextView mTvDriveSpeed;

    private int type;

    private LinearLayout centerLayout;

    /**
     * The root view must be set before initView, because initView looks up every child view in it.
     */
    public DriveScoreLayout(Context context, int type) {
        super(context, null);
        this.type = type;
        if (type == TYPE_FOR_MINE) {
            setRootView( View.inflate(context, R.layout.driver_score_layout, null));
        }else if (type == TYPE_FOR_TRACK_DETAIL) {
            setRootView( View.inflate(context, R.layout.drive_score_detail_layout, null));
        }
        initView();
    }

    /**
     * The same ids are looked up whichever layout was inflated, so both layouts are expected to
     * supply them. mTvLastTimeDrive is used straight away to set its visibility.
     */
    private void initView() {
        mDriverScoreCircleProgress = (DriveScoreCircleProgress) findViewById(R.id.driver_score_circle_progress);
        centerLayout=(LinearLayout) findViewById(R.id.center_area);
        mTvLastTimeDrive = (TextView) findViewById(R.id.tv_last_time_drive);
        mTvLastTimeDrive.setVisibility(type == TYPE_FOR_MINE ? View.VISIBLE : View.GONE);
        mDivider = (LinearLayout) findViewById(R.id.divider);
        mVerticalDivider = findViewById(R.id.vertical_divider);
        mTvStartTimeAndPosition = (TextView) findViewById(R.id.tv_start_time_and_position);
        mTvEndTimeAndPosition = (TextView) findViewById(R.id.tv_end_time_and_position);
        mTvSpeedUpTimes = (TextView) findViewById(R.id.tv_speed_up_times);
        mTvSpeedCutTimes = (TextView) findViewById(R.id.tv_speed_cut_times);
        mTvSwerveTimes = (TextView) findViewById(R.id.tv_swerve_times);
        mTvDriveDimension = (TextView) findViewById(R.id.tv_drive_dimension);
        mTvDriveDuration = (TextView) findViewById(R.id.tv_drive_duration);
        mTvDriveSpeed = (TextView) findViewById(R.id.tv_drive_speed);
    }
    
    /**
     * When resfrag or its track is null, the method returns without touching any view, so values
     * from an earlier call stay on screen.
     */
    public void setData(Resfrag resfrag) {
        if (resfrag == null|| resfrag.track == null) {
            return;
        }else {
            MotionTrack track = resfrag.track;
            mDriverScoreCircleProgress.setScore(track.score);
            mTvSpeedUpTimes.setText(String.valueOf(track.accelerationNum));
            mTvSpeedCutTimes.setText(String.valueOf(track.brakesNum));
            mTvSwerveTimes.setText(String.valueOf(track.turnNum));
            mTvStartTimeAndPosition.setText(
                    context.getString(R.string.my_journey_time_and_pos,
                            TimeUtils.format(track.createTime, type == TYPE_FOR_MINE ? DateFormateConstant.getLessSecond() : DateFormateConstant.getLessYearSecond(), true),
                            track.getLocationStart(false)));
            // The end time is createTime plus totalTime scaled by 1000, for example 600 adds
            // 600000. The long literal makes the product long arithmetic.
            mTvEndTimeAndPosition.setText(
                    context.getString(R.string.my_journey_time_and_pos,
                            TimeUtils.format(track.createTime + track.totalTime * 1000L, type == TYPE_FOR_MINE ? DateFormateConstant.getLessSecond() : DateFormateConstant.getLessYearSecond(), true),
                            track.getLocationEnd(false)));
            // The cast comes before the division so the fraction is kept, for example 12345
            // becomes 12.345. The result then passes through getKmOrMile, is formatted to one
            // decimal place and gets the matching unit string.
            mTvDriveDimension.setText(StringUtils.getOnePointNum(LengthUtils.getKmOrMile((float)track.totalMileage / 1000))
                    + context.getResources().getString(LengthUtils.getKmOrMileUnit()));
            // totalTime is scaled by 1000 as in the end-time line. Only the first two entries of
            // the returned array are shown, joined with no separator.
            String[] duration = TimeUtils.formatDuration(track.totalTime * 1000L);
            mTvDriveDuration.setText(duration[0] + duration[1]);
            // avgSpeed is divided by 1000 as a float, in the same way as the mileage, and gets the
            // speed unit instead.
            mTvDriveSpeed.setText(StringUtils.getOnePointNum(LengthUtils.getKmOrMile((float)track.avgSpeed / 1000))
                    + context.getResources().getString(LengthUtils.getKmhOrMilehUnit()));
            // A sensorStatus of 0 hides the score ring and center area; any other status shows them.
            if (track.sensorStatus == 0) {
                mDriverScoreCircleProgress.setVisibility(View.GONE);
                centerLayout.setVisibility(View.GONE);
            } else {
                mDriverScoreCircleProgress.setVisibility(View.VISIBLE);
                centerLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * This and the following overrides are empty.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void refreshUI() {

    }

    @Override
    public void onPause() {

    }

}
