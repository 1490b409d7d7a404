package com.bririrex.app.ui.handlerview.ddsport;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.jni.model.output.SR_S_FEATURE_INFO;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.cam.jac_sh_xny_app.R;

import java.util.List;

/**
 * The sport overlay drawn over a playing recording (and, as the water view, into the exported
 * video): the time, speed, direction, position and height of the drive data point at the play
 * position, and at the end the drive's totals. SportHandlerMgr feeds it the data read from the
 * recording's sport file and moves it along with the player.
 */
public class SportHandlerView extends RelativeLayout {
    private final LinearLayout dataLay;
    private final TextView timeTv;
    private final TextView speedTv;
    private final TextView positionTv;
    private final TextView totalTv;

    private int sportType = SportHandlerMgr.TYPE_SPORT_NORMAL;
    private List<GpsRmcInfo> normalData;
    private SR_S_FEATURE_INFO srData;
    private long createTime;
    private long videoDuration;
    private boolean isFixation;
    private int fixWidth, fixHeight;

    public SportHandlerView(Context context) {
        this(context, null);
    }

    /**
     * The views are built in code. The data column sits at the bottom left, and the totals box is
     * centred and hidden until totalDlgShow.
     */
    public SportHandlerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dataLay = new LinearLayout(context);
        dataLay.setOrientation(LinearLayout.VERTICAL);
        timeTv = addText(context);
        speedTv = addText(context);
        positionTv = addText(context);
        LayoutParams dataParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dataParams.addRule(ALIGN_PARENT_BOTTOM);
        dataParams.addRule(ALIGN_PARENT_LEFT);
        addView(dataLay, dataParams);
        totalTv = new TextView(context);
        totalTv.setTextColor(Color.WHITE);
        // ARGB black with alpha 0x99 (153 of 255, about 60%), so the video shows through the
        // totals box.
        totalTv.setBackgroundColor(0x99000000);
        totalTv.setGravity(Gravity.CENTER);
        totalTv.setVisibility(View.GONE);
        LayoutParams totalParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        totalParams.addRule(CENTER_IN_PARENT);
        addView(totalTv, totalParams);
    }

    private TextView addText(Context context) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setShadowLayer(2, 1, 1, Color.BLACK);
        dataLay.addView(tv);
        return tv;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setSrData(SR_S_FEATURE_INFO info, long videoTime) {
        srData = info;
        // The video's time also becomes createTime, the base that the SR point times are added to.
        createTime = videoTime;
    }

    public void setNormalData(List<GpsRmcInfo> list) {
        normalData = list;
    }

    public void setNeedShowTrack(boolean isNeedShow) {
        positionTv.setVisibility(isNeedShow ? View.VISIBLE : View.GONE);
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setVideoDuration(long duration) {
        videoDuration = duration;
    }

    /** Shows the SR data point index (SportHandlerMgr.SR_RATE points a second). */
    public void upDataSrView(int index) {
        if (srData == null) {
            return;
        }
        // Indexes past the end show the last count. shown * 1000L is a long product, so it cannot
        // overflow int. With SR_RATE at 10, index 25 gives createTime + 2500 ms.
        int shown = Math.min(index, srData.length);
        timeTv.setText(TimeUtils.formatTime(createTime + shown * 1000L / SportHandlerMgr.SR_RATE, true));
        speedTv.setText(getContext().getString(R.string.sport_point_of, shown, srData.length));
    }

    /** Shows the normal data point of the play position (refreshCount points a second). */
    public void upDateNormalView(int index, int refreshCount) {
        if (normalData == null || normalData.isEmpty()) {
            return;
        }
        // refreshCount is not used. The index is clamped into the list, so a position before the
        // start shows the first point and one past the end shows the last.
        upDateNormalView(normalData.get(Math.min(Math.max(index, 0), normalData.size() - 1)));
    }

    public void upDateNormalView(GpsRmcInfo info) {
        // A point without its own time (0 or less) shows createTime instead.
        timeTv.setText(TimeUtils.formatTime(info.time > 0 ? info.time : createTime, true));
        speedTv.setText(getContext().getString(R.string.sport_speed_direction,
                info.speed(), Math.round(info.floorDirec)));
        // Without a latitude text the position is empty, but a valid height is still shown.
        String position = info.latitudeDes == null ? "" : info.latitudeDes + " " + info.longitudeDes;
        if (info.elevation != GpsRmcInfo.ELEVATION_INVAILD) {
            position += "  " + getContext().getString(R.string.sport_elevation, Math.round(info.elevation));
        }
        positionTv.setText(position);
    }

    /** The drive's totals: its length and, for normal data, the top speed. */
    public void totalDlgShow() {
        // The top speed starts at 0, so SR data or an empty list shows 0.
        int maxSpeed = 0;
        if (normalData != null) {
            for (GpsRmcInfo info : normalData) {
                maxSpeed = Math.max(maxSpeed, info.speed());
            }
        }
        totalTv.setText(getContext().getString(R.string.sport_total,
                TimeUtils.formatDurationTime(videoDuration), maxSpeed));
        totalTv.setVisibility(View.VISIBLE);
    }

    public void totalDlgHide() {
        totalTv.setVisibility(View.GONE);
    }

    /** Back to the start of the drive: the first point again, totals hidden. */
    public void resetData() {
        totalDlgHide();
        timeTv.setText(null);
        speedTv.setText(null);
        positionTv.setText(null);
    }

    /**
     * Once both data sets are dropped, the update methods return early until new data is set.
     */
    public void clearData() {
        normalData = null;
        srData = null;
        resetData();
    }

    public void onDestroy() {
        clearData();
    }

    /** Keeps the overlay off the navigation bar on the right. */
    public void setRightLayout(int right) {
        // Negative sizes count as 0.
        setPadding(getPaddingLeft(), getPaddingTop(), Math.max(right, 0), getPaddingBottom());
    }

    /** Keeps the overlay below a title bar of the given height. */
    public void setTitleLayout(int top) {
        setPadding(getPaddingLeft(), Math.max(top, 0), getPaddingRight(), getPaddingBottom());
    }

    /** With a fixed size the overlay measures to setViewWidthAndHight's size, not its parent's. */
    public void setFixationView(boolean isFixation) {
        this.isFixation = isFixation;
        requestLayout();
    }

    public void setViewWidthAndHight(int width, int height) {
        fixWidth = width;
        fixHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only fixed mode with both sizes above 0 overrides the parent's specs. A 1280x720 size
        // set while not fixed is ignored.
        if (isFixation && fixWidth > 0 && fixHeight > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(fixWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
