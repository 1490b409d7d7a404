/*
 * Map screen that shows the device location, centers on the first fix and places a marker there,
 * and opens a bottom sheet when a marker is tapped. onCreate styles the status bar, finds the
 * MapView and passes it savedInstanceState, and then init sets the zoom, the location style, the
 * listeners and a RouteSearch. The MapView follows the activity through onCreate, onResume,
 * onPause, onDestroy and onSaveInstanceState. Of the route callbacks, only the walk result is
 * acted on, and it is printed.
 */
package com.quarero.newRetail.activity;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quarero.newRetail.R;
import com.quarero.newRetail.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity implements AMap.OnMyLocationChangeListener, AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener {


  private MapView mapView;

  private AMap aMap;
  private Display display;
  /**
   * Null until the first non-null location arrives, and replaced on every later update.
   */
  private LatLng mLatLng;
  /**
   * Ensures the camera move and the marker happen for the first non-null location only. Later
   * fixes update only the stored coordinates.
   */
  private boolean isFirst = true;
  private RouteSearch routeSearch;
  private LatLonPoint toPath = new LatLonPoint(33.169647, 125.407332);
  private LatLonPoint mLatLonPoint_locate;
  private Marker marker;
  private Circle circle;

  MyLocationStyle myLocationStyle;
  private LinearLayout llBack;
  /**
   * Entries build up over time: each marker tap appends eight, so after two taps it holds 16.
   */
  private List<String> mdatas = new ArrayList<>();
  private ListView mListView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    View decorView = getWindow().getDecorView();
    decorView.setSystemUiVisibility(0);
    // setStatusBarColor exists from API 21, so older devices keep the default status bar.
    if (Build.VERSION.SDK_INT >= 21) {
      Window window = MapActivity.this.getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(getResources().getColor(R.color.color_0e0e0e, null));
    }

    llBack = findViewById(R.id.ll_back);
    llBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    display = getWindowManager().getDefaultDisplay();
    mapView = (MapView) findViewById(R.id.map);
    // The MapView gets its onCreate, with any saved state, before getMap is called on it.
    mapView.onCreate(savedInstanceState);
    if (aMap == null) {
      aMap = mapView.getMap();
    }
    init();
  }

  private void init() {
    // The zoom is set before any location is known, and the first fix later moves the camera
    // without changing this zoom.
    final CameraUpdate zoomTo = CameraUpdateFactory.zoomTo(15);
    aMap.moveCamera(zoomTo);
    //初始化定位蓝点样式类
    myLocationStyle = new MyLocationStyle();
    //定位蓝点展示模式
    myLocationStyle.myLocationType(5);
    myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
    myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_map));
    aMap.setMyLocationStyle(myLocationStyle);
    aMap.getUiSettings().setMyLocationButtonEnabled(true); //设置默认定位按钮是否显示，非必需设置。
    aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
    //只监听位置变化
    aMap.setOnMyLocationChangeListener(this);
    aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
      @Override
      public void onMapLoaded() {
        Log.i("BaseActivity", "onMapLoaded: ");
      }
    });
    //设置标记监听
    aMap.setOnMarkerClickListener(this);

    routeSearch = new RouteSearch(this);
    routeSearch.setRouteSearchListener(this);
  }

  @Override
  public void onMyLocationChange(Location location) {
    // Null updates are ignored, so mLatLng and mLatLonPoint_locate keep their previous values.
    if (location != null) {
      LogUtil.i("mapactivity ++++++ latitude", location.getLatitude() + "longtitude" + location.getLongitude());
      mLatLonPoint_locate = new LatLonPoint(location.getLatitude(), location.getLongitude());
      mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
      if (isFirst) {
        isFirst = false;
        aMap.moveCamera(CameraUpdateFactory.newLatLng(mLatLng));
        aMap.addMarker(new MarkerOptions().position(mLatLng).title("dd").snippet("DefaultMarker"));
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    //在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
    mapView.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    //在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
    mapView.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
    mapView.onDestroy();
  }

  @Override
  public int getLayout() {
    return R.layout.activity_map;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，实现地图生命周期管理
    mapView.onSaveInstanceState(outState);
  }

  @Override
  public boolean onMarkerClick(Marker marker) {
    // Builds a new dialog on each tap. Returning true marks the click as handled by this listener.
    Log.i("BaseActivity", "onMarkerClick: "+marker.getId());
    //设置dialog显示
    final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this,R.style.CenterDialog);
    final View view = LayoutInflater.from(this).inflate(R.layout.dialog_map, null);
    mListView = view.findViewById(R.id.listview);
    for (int i = 0;i<8;i++){
      mdatas.add("垃圾水电费离开静安寺浪费空间埃里克司法局"+i);
    }
    bottomSheetDialog.setContentView(view);
    bottomSheetDialog.show();

    return true;
  }

  /**
   * Centers the camera on the last stored fix, and mLatLng is null until onMyLocationChange has
   * received a location.
   */
  public void onClick(View view) {

    aMap.moveCamera(CameraUpdateFactory.newLatLng(mLatLng));
  }

  @Override
  public void onBusRouteSearched(BusRouteResult result, int errorCode) {

  }

  @Override
  public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

  }

  @Override
  public void onRideRouteSearched(RideRouteResult result, int errorCode) {

  }

  @Override
  public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
    // The error code is not checked, so the result is printed whatever the outcome.
    System.out.println(walkRouteResult);
  }
}
