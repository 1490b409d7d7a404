/*
 * Shows a car's recorded path on an AMap view and toggles whether the car records one. onInit
 * resolves the vin, customer type and time span, then asks the presenter for the switch state and
 * the track. The presenter answers through the CarTrackView callbacks, which dismiss the loading
 * dialog and redraw. A new span from DateSelectActivity arrives in onActivityResult and triggers a
 * new query, as does a successful switch change. The map view's lifecycle is forwarded from the
 * activity's own callbacks.
 */
package com.quarero.newRetail.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.quarero.app.common.utils.ToastUtils;
import com.quarero.newRetail.R;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.model.TrackResponse;
import com.quarero.newRetail.presenter.CarTrackPresenter;
import com.quarero.newRetail.utils.ThreadUtil;
import com.quarero.newRetail.utils.TimeUtil;
import com.quarero.newRetail.viewfeatures.CarTrackView;
import com.quarero.app.common.base.BaseRxActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Track history: the car's path for a picked day and time span, drawn as a line from a
 * start to an end marker, and the switch that lets the car record its track. The span comes from
 * DateSelectActivity; by default it is today from 00:00 until now.
 */
public class MapCarTrackActivity extends BaseRxActivity<CarTrackPresenter> implements CarTrackView {

    /** operationType of the track switch; the switch query answers it under the same name. */
    public static final String TRACK_SWITCH = "historyTrajectory";
    /**
     * Method types sent with switch requests; onTrackSwitch compares against SET to tell which
     * request it is answering.
     */
    private static final String QUERY = "query";
    private static final String SET = "set";

    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, MapCarTrackActivity.class));
    }

    public static void actionStart(Activity activity, String customerType) {
        Intent intent = new Intent(activity, MapCarTrackActivity.class);
        intent.putExtra("customerType", customerType);
        activity.startActivity(intent);
    }

    private MapView mapView;
    private AMap aMap;
    private TextView tvDate;
    private TextView tvInfo;
    private Switch swTrack;
    private Polyline mTrackLine;
    /**
     * Start and end markers of the drawn track, kept so that clearTrack can remove them before a
     * redraw.
     */
    private final List<Marker> mMarkers = new ArrayList<>();
    private String vin;
    private String customerType;
    private String truckTypeId;
    private Date mDate;
    /**
     * The span of the query in epoch milliseconds; mDate is the picked day, which is handed back
     * to DateSelectActivity.
     */
    private long beginTime;
    private long endTime;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_map_car_track;
    }

    @Override
    protected CarTrackPresenter bindPresenter() {
        return new CarTrackPresenter(this, this);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(R.id.tbar).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("历史轨迹");
        tvDate = findViewById(R.id.tv_track_date);
        tvInfo = findViewById(R.id.tv_track_info);
        swTrack = findViewById(R.id.sw_track);
        mapView = findViewById(R.id.map);
        // onInit runs inside the base onCreate, so this is where the map view gets its onCreate
        // call.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        customerType = getIntent().getStringExtra("customerType");
        // Falls back to customer type "1" when the starter sent none, as actionStart(Activity)
        // does.
        if (customerType == null) {
            customerType = "1";
        }
        // truckTypeId is only read from the intent and may stay null, since neither actionStart
        // puts it.
        truckTypeId = getIntent().getStringExtra("truckTypeId");
        vin = getIntent().getStringExtra("vin");
        if (vin == null) {
            // Without the extra, the car is the one Config.getVin returns.
            vin = Config.getVin();
        }

        // The default span starts at the calendar that getCalendarCurrentByDate(0, 0, 0) gives and
        // ends now; the label shows the day, the start time and the current time.
        Calendar start = TimeUtil.getCalendarCurrentByDate(0, 0, 0);
        mDate = start.getTime();
        beginTime = start.getTimeInMillis();
        endTime = System.currentTimeMillis();
        tvDate.setText(TimeUtil.date2String(mDate) + " " + TimeUtil.getDateString(start) + " - "
                + TimeUtil.getDateString(Calendar.getInstance()));

        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_track_pick).setOnClickListener(v -> DateSelectActivity.actionStart(this, mDate));
        swTrack.setOnClickListener(v -> {
            // The Switch has already flipped when the click arrives, so a refused vin check flips
            // it back and sends nothing.
            if (!Config.checkingVin(this)) {
                swTrack.setChecked(!swTrack.isChecked());
                return;
            }
            showProgressDialog();
            // The new checked state is the value requested: 1 turns recording on, 0 turns it off.
            mPresenter.setTrackSwitch(SET, vin, TRACK_SWITCH, swTrack.isChecked() ? 1 : 0, truckTypeId, customerType);
        });

        // Without a usable vin, the screen keeps its default label and asks the server nothing.
        if (!Config.checkingVin(this)) {
            return;
        }
        showProgressDialog();
        mPresenter.queryTrackSwitch(QUERY, vin);
        queryTrack();
    }

    private void queryTrack() {
        showProgressDialog();
        mPresenter.queryHistoryTrajectory(this, vin, beginTime, endTime, truckTypeId, customerType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from DateSelectActivity that carries both a start and an end replaces the
        // span; a canceled picker keeps the current one.
        if (requestCode == DateSelectActivity.requestCode && resultCode == RESULT_OK && data != null) {
            Date start = (Date) data.getSerializableExtra("startDate");
            Date end = (Date) data.getSerializableExtra("endDate");
            if (start == null || end == null) {
                return;
            }
            mDate = (Date) data.getSerializableExtra("date");
            beginTime = start.getTime();
            endTime = end.getTime();
            tvDate.setText(data.getStringExtra("showDate"));
            queryTrack();
        }
    }

    @Override
    public void showContent(int code, String msg) {
        // ThreadUtil.runOnUIThread moves the dialog and the toast onto the UI thread, whatever
        // thread the presenter answers on.
        ThreadUtil.runOnUIThread(() -> {
            dismissProgressDialog();
            ToastUtils.showShort(msg);
        });
    }

    @Override
    public void onTrackResponse(TrackResponse response) {
        dismissProgressDialog();
        // The previous line and markers are removed first, so each query draws a single track and
        // an empty answer leaves the map bare.
        clearTrack();
        List<TrackResponse.TrackPoint> points = response.getData() == null ? null : response.getData().getHistoryTrajectory();
        if (points == null || points.isEmpty()) {
            tvInfo.setText("该时间段内无行驶轨迹");
            return;
        }
        List<LatLng> line = new ArrayList<>(points.size());
        // The bounds grow to contain every point, so the camera fits the whole path with 100 px of
        // padding.
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (TrackResponse.TrackPoint point : points) {
            LatLng latLng = new LatLng(point.getLat(), point.getLon());
            line.add(latLng);
            bounds.include(latLng);
        }
        mTrackLine = aMap.addPolyline(new PolylineOptions().addAll(line).width(12).color(Color.rgb(0x1E, 0x88, 0xE5)));
        // The first point gets the start marker and the last point the end marker; a one-point
        // track puts both in the same place.
        mMarkers.add(aMap.addMarker(new MarkerOptions().position(line.get(0)).title("起点")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.tima_location_address))));
        mMarkers.add(aMap.addMarker(new MarkerOptions().position(line.get(line.size() - 1)).title("终点")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.tima_location_car_bg))));
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
        // For example, 120 points give "共120个轨迹点" followed by the times of the first and last
        // point.
        tvInfo.setText(String.format("共%d个轨迹点 %s - %s", points.size(),
                TimeUtil.getDateString(calendar(points.get(0).getTime())),
                TimeUtil.getDateString(calendar(points.get(points.size() - 1).getTime()))));
    }

    /**
     * Wraps a millisecond timestamp in a Calendar, the type that TimeUtil.getDateString takes.
     */
    private static Calendar calendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    private void clearTrack() {
        if (mTrackLine != null) {
            mTrackLine.remove();
            mTrackLine = null;
        }
        // Each marker is taken off the map, and clearing the list then makes a second call a
        // no-op.
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
    }

    /** The switch's state as the car has it: success shows status; a refused change is undone. */
    @Override
    public void onTrackSwitch(String methodType, int status, boolean success) {
        // A failed query leaves the switch alone, and a failed set shows the opposite of the
        // reported status; after a successful set, the track for the current span is fetched
        // again.
        ThreadUtil.runOnUIThread(() -> {
            dismissProgressDialog();
            if (success) {
                swTrack.setChecked(status == 1);
                if (SET.equals(methodType)) {
                    queryTrack();
                }
            } else if (SET.equals(methodType)) {
                swTrack.setChecked(status != 1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each activity callback is forwarded to the map view, as AMap's MapView requires.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
