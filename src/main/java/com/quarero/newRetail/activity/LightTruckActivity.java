/*
 * Shows where one or more vehicles are on an AMap map and opens a telemetry popup for each marker.
 * onInit reads the intent extras, sets up the views, the map and the support grid, and must finish
 * first, because later steps read customerType and truckTypeId. Three places request vehicle data
 * through the presenter, each with the same three-way argument choice: onResume, the map-loaded
 * callback and the location-guide button. The presenter answers through showVehicleCondition or
 * showContent. showVehicleCondition builds the marker options, drawCarMarker replaces markers that
 * have the same VIN and attaches each DataBean to its marker, and getInfoWindow draws the popup
 * from that attached object.
 */
package com.quarero.newRetail.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.event.LoginEvent;
import com.quarero.app.common.ui.dialog.ClickCallback;
import com.quarero.app.common.ui.dialog.ReLoginDialog;
import com.quarero.app.common.utils.ClickUtils;
import com.quarero.app.common.utils.ToastUtils;
import com.quarero.newRetail.R;
import com.quarero.newRetail.adapter.TruckSupportAdapter;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.constant.ConstantHttp;
import com.quarero.newRetail.model.TruckInfoResponse;
import com.quarero.newRetail.model.VehicleSupportEntity;
import com.quarero.newRetail.presenter.MapLightTruckPresenter;
import com.quarero.newRetail.utils.AMapUtil;
import com.quarero.newRetail.utils.SPUtil;
import com.quarero.newRetail.viewfeatures.MapLightTruckView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Serves as its own marker-click listener, info-window adapter, support-grid item listener, click
 * listener and presenter view, so every callback below runs on this activity and shares its
 * fields.
 */
public class LightTruckActivity extends BaseRxActivity<MapLightTruckPresenter> implements
		AMap.OnMarkerClickListener,
		TruckSupportAdapter.SupportAdapterLinsenter, AMap.InfoWindowAdapter, MapLightTruckView, View.OnClickListener {

	TextView tvBack;
	LinearLayout rlBack;
	TextView tvTitle;
	TextView tvRight;
	ImageView ivBack;
	MapView mapView;

	private AMap aMap;
	LinearLayout llyLocationGuide;
	private boolean isFirst = true;

	/**
	 * Starting car position, which each valid point in showVehicleCondition overwrites; the camera
	 * centres on whichever point was written last.
	 */
	private LatLng mCarLatLng = new LatLng(31.169647, 121.407332);//车位置经纬度
	private String defultAddress = "未知地址";

	LinearLayout llySupportView;
	RecyclerView rlvSupport;

	/**
	 * 附加功能：历史轨迹、流量查询
	 */
	private ArrayList<VehicleSupportEntity> data = new ArrayList<>(2);

	/**
	 * icons and names are parallel arrays that initData pairs by index, and its loop bound is
	 * icons.length, so names needs at least as many entries.
	 */
	private int[] icons = {
			R.mipmap.icon_support_location,
			R.mipmap.icon_support_flow
	};
	private String[] names = {
			"历史轨迹",
			"流量查询"
	};

	String teamId;
	String truckTypeId;
	String customerType;
	/**
	 * Set and replaced only by the no-argument drawCarMarker; both drawCarMarker methods destroy
	 * it before drawing.
	 */
	private Marker mMarkerCar;
	/**
	 * VIN array passed in the intent extras, used only when truckTypeId is "7" and customerType is
	 * "2".
	 */
	private String[] vins;

	/**
	 * Refreshes the data on every resume and shows a progress dialog that showVehicleCondition or
	 * showContent later dismisses. Brand 7 with customerType "1" sends a one-element array holding
	 * Config.vin. Truck type "7" with customerType "2" sends the vins extra. Any other case sends
	 * an empty-string VIN plus teamId, where the other two request sites send Config.vin.
	 * customerType and truckTypeId must be non-null here, because equals is called on them.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		showProgressDialog();
		if (Config.getBrandID() == 7 && customerType.equals("1")) {
			String vin = Config.vin;
			String[] split = {vin};
			mPresenter.getVehicleCondition(this, null, null, truckTypeId, customerType, split);
		} else if (truckTypeId.equals("7") && customerType.equals("2")) {
			mPresenter.getVehicleCondition(this, null, null, truckTypeId, customerType, vins);
		} else {
			mPresenter.getVehicleCondition(this, "", teamId, truckTypeId, customerType);
		}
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
		// The map view is destroyed before super.onDestroy, matching the forwarding in onPause and
		// onSaveInstanceState that AMap's MapView needs.
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void initImmersionBar() {
		super.initImmersionBar();
		mImmersionBar.titleBar(R.id.tbar).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
				.statusBarDarkFont(true, 0.2f).init();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_map_light_truck;
	}

	@Override
	protected void onInit(Bundle savedInstanceState) {
		findViewById(R.id.lly_location_guide).setOnClickListener(this::onClick);
		findViewById(R.id.linlay_support_view).setOnClickListener(this::onClick);
		findViewById(R.id.iv_location_zoomin).setOnClickListener(this::onClick);
		findViewById(R.id.iv_location_zoomout).setOnClickListener(this::onClick);
		// Extras are read before initData and onResume run, because both branch on truckTypeId and
		// customerType.
		Intent intent = getIntent();
		if (intent != null) {
			teamId = getIntent().getStringExtra("TeamId");
			truckTypeId = intent.getStringExtra("truckTypeId");
			customerType = intent.getStringExtra("customerType");
			vins = getIntent().getExtras().getStringArray("vins");
		}
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvBack = (TextView) findViewById(R.id.tv_back);
		rlBack = (LinearLayout) findViewById(R.id.rl_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvRight = (TextView) findViewById(R.id.tv_right);
		mapView = (MapView) findViewById(R.id.map);
		llyLocationGuide = (LinearLayout) findViewById(R.id.lly_location_guide);
		llySupportView = (LinearLayout) findViewById(R.id.linlay_support_view);
		rlvSupport = (RecyclerView) findViewById(R.id.rlv_support);
		tvTitle.setText("实时监控");
		tvTitle.setTextColor(ContextCompat.getColor(this,R.color.tima_colors_blue));
		tvBack.setVisibility(View.GONE);
		ivBack.setVisibility(View.VISIBLE);
		tvBack.setTextSize(14);
		tvBack.setTextColor(ContextCompat.getColor(this,R.color.tima_colors_blue));
		tvBack.setText("更多功能");
		tvRight.setVisibility(View.GONE);

		// The MapView must receive onCreate before initMap calls getMap.
		mapView.onCreate(savedInstanceState);
		initMap();
		initData();
	}

	@Override
	protected MapLightTruckPresenter bindPresenter() {
		return new MapLightTruckPresenter(this, this);
	}

	private void initMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		// A saved position is stored as two strings; the longitude is parsed only when the
		// latitude is non-empty, and then the camera starts there instead of the default.
		String lat = SPUtil.getString( "MAP_ADDRESS_LATITUDE","");
		String loat = SPUtil.getString( "MAP_ADDRESS_LONGITUDE","");
		if (!TextUtils.isEmpty(lat)) {
			LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(loat));
			aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
		}
		// Zoom 13 applies whether or not a saved position was found; drawCarMarker later moves the
		// camera closer to zoom 17.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
//        设置定位蓝点
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationType(5);
		// Location updates for the blue dot are requested every 5000 ms.
		myLocationStyle.interval(5000);
		myLocationStyle.showMyLocation(true);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationEnabled(true);
		UiSettings uiSettings = aMap.getUiSettings();
		uiSettings.setMyLocationButtonEnabled(true);
		uiSettings.setZoomPosition(2);
		uiSettings.setZoomControlsEnabled(false);
		// Once the map has loaded, it requests data only if Config.checkingVin passes; otherwise
		// the method returns before the progress dialog is shown.
		aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
			@Override
			public void onMapLoaded() {
				Timber.w("onMapLoaded() init.");
				isFirst = false;
				if (!Config.checkingVin(LightTruckActivity.this)) {
					return;
				}
				showProgressDialog();
				if (Config.getBrandID() == 7 && customerType.equals("1")) {
					String vin = Config.vin;
					String[] split = {vin};

					mPresenter.getVehicleCondition(LightTruckActivity.this, null, null, truckTypeId,customerType, split);
				} else {
					if (truckTypeId.equals("7") && customerType.equals("2")) {
						mPresenter.getVehicleCondition(LightTruckActivity.this, null, null, truckTypeId, customerType, vins);
					} else {
						mPresenter.getVehicleCondition(LightTruckActivity.this, Config.vin, teamId, truckTypeId, customerType);

					}
				}

			}
		});
		aMap.setOnMarkerClickListener(this);
		aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {

			}
		});
		// Makes AMap build every marker popup through getInfoWindow below.
		aMap.setInfoWindowAdapter(this);
	}

	/**
	 * Builds one support entity per icon, using the loop index as its id. Each cell is a quarter
	 * of the screen width, matching the 4-column grid, so a 1080 px wide screen gives 270 px
	 * cells. The panel is hidden in the same two cases where the data request sends a VIN array.
	 */
	private void initData() {
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		for (int i = 0; i < icons.length; i++) {
			VehicleSupportEntity item = new VehicleSupportEntity(i, icons[i], names[i]);
			data.add(item);
		}
		TruckSupportAdapter mAdapter = new TruckSupportAdapter(this, data, width / 4);
		mAdapter.setSupportAdapterLinsenter(this);
		// Vertical scrolling is turned off so the grid never scrolls on its own.
		rlvSupport.setLayoutManager(new GridLayoutManager(this, 4) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		rlvSupport.setNestedScrollingEnabled(false);
		rlvSupport.setAdapter(mAdapter);
		if ((Config.getBrandID() == 7 && customerType.equals("1")) || (truckTypeId.equals("7") && customerType.equals("2"))) {
			llySupportView.setVisibility(View.GONE);
		}
	}

	/**
	 * The location guide re-requests data after the same checkingVin gate and three-way choice as
	 * onMapLoaded. The support view toggles its own visibility, and the zoom buttons animate the
	 * camera one zoom level.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.lly_location_guide) {
			if (!Config.checkingVin(LightTruckActivity.this)) {
				return;
			}
			showProgressDialog();
			if (Config.getBrandID() == 7 && customerType.equals("1")) {
				String vin = Config.vin;
				String[] split = {vin};

				mPresenter.getVehicleCondition(LightTruckActivity.this, null, null, truckTypeId, customerType, split);
			} else {
				if (truckTypeId.equals("7") && customerType.equals("2")) {
					mPresenter.getVehicleCondition(LightTruckActivity.this, null, null, truckTypeId, customerType, vins);
				} else {
					mPresenter.getVehicleCondition(LightTruckActivity.this, Config.vin, teamId, truckTypeId, customerType);

				}
			}
		} else if (id == R.id.linlay_support_view) {
			if (llySupportView.getVisibility() == View.VISIBLE) {
				llySupportView.setVisibility(View.GONE);
			} else {
				llySupportView.setVisibility(View.VISIBLE);
			}
		} else if (id == R.id.iv_location_zoomin) {//放大
			aMap.animateCamera(CameraUpdateFactory.zoomIn());
		} else if (id == R.id.iv_location_zoomout) {//缩小
			aMap.animateCamera(CameraUpdateFactory.zoomOut());
		}
	}

	/**
	 * Toggles the tapped marker's info window and returns true, so AMap treats the tap as handled
	 * and skips its default marker handling.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		Timber.w("onMarkerClick: " + marker.getId());
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		return true;
	}

	/**
	 * Chooses the action by display name, so the strings here must match the entries in names.
	 * ClickUtils.isFastClick drops a repeated tap before the panel is hidden and a new screen
	 * opens; unmatched names show a toast.
	 */
	@Override
	public void onItemClick(VehicleSupportEntity data) {
		Timber.w(data.getName());
		if ("车辆体检".equals(data.getName())) {
			if (ClickUtils.isFastClick()) {
				return;
			}
			llySupportView.setVisibility(View.GONE);
			WebBrowserActivity.actionStart(this, ConstantHttp.getHttpHostCurrentGlobal() + "/JACH5/#/light/main/?diagnosis", "", true);
		}
		else if ("流量查询".equals(data.getName())) {
			if (ClickUtils.isFastClick()) {
				return;
			}
			llySupportView.setVisibility(View.GONE);
			WebBrowserActivity.actionStart(this, ConstantHttp.getHttpHostCurrentGlobal() + "/JACH5/#/light/main/?traffic", "", true);
		} else if ("历史轨迹".equals(data.getName())) {
			if (ClickUtils.isFastClick()) {
				return;
			}
			llySupportView.setVisibility(View.GONE);
			MapCarTrackActivity.actionStart(this);
		} else {
			ToastUtils.showShort("敬请期待！");
		}

	}

	/**
	 * Inflates a new popup view on each call and fills it from the DataBean that drawCarMarker
	 * attached as the marker object. A marker without such an object keeps the layout's default
	 * texts. Each field is set only when its value is non-empty: mileage gets "Km", speed "Km/h",
	 * soc "%" (shown in the fuel-consumption view) and endurance "Km" (shown in the fuel-oil
	 * view).
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow = LayoutInflater.from(this).inflate(R.layout.layout_car_team_light_truck_info_window, null);
		TextView tv_driven_distance = (TextView) infoWindow.findViewById(R.id.tv_driven_distance);
		TextView tv_current_speed = (TextView) infoWindow.findViewById(R.id.tv_current_speed);
		TextView tv_fuel_consumption = (TextView) infoWindow.findViewById(R.id.tv_fuel_consumption);
		TextView tv_fuel_oil = (TextView) infoWindow.findViewById(R.id.tv_fuel_oil);
		TextView tv_car_vin = (TextView) infoWindow.findViewById(R.id.tv_car_vin);
		TextView tv_upkeep = (TextView) infoWindow.findViewById(R.id.tv_upkeep);
		ImageView imgAttention = (ImageView) infoWindow.findViewById(R.id.img_attention);

		//获取Marker
		TruckInfoResponse.DataBean object = null;
		String mileage = null; //行驶里程
		String vin = null;
		String speed = null;
		String soc = null;//电量
		String endurance = null;//续航里程
		String mainTenace = null;//是否保养
		Timber.tag("xx").i("进入了值判断");
		if (marker.getObject() instanceof TruckInfoResponse.DataBean) {
			object = (TruckInfoResponse.DataBean) marker.getObject();
			mileage = object.getMileage();
			vin = object.getVin();
			speed = object.getSpeed();
			object.getAverageFuelConsumption();
			object.getRemainingOil();
			soc = object.getSoc();
			endurance = object.getEndurance();
			mainTenace = object.getMaintenance();
			Timber.tag("xx").i(object.toString());
		} else {
			soc = null;
			endurance = null;


		}
		Timber.tag("xx").i("离开了值判断");
		if (!TextUtils.isEmpty(mileage)) {
			tv_driven_distance.setText(mileage + "Km");
		}
		if (!TextUtils.isEmpty(vin)) {
			tv_car_vin.setText("VIN:" + vin);
		}
		if (!TextUtils.isEmpty(speed)) {
			tv_current_speed.setText(speed + "Km/h");
		}
		if (!TextUtils.isEmpty(soc)) {
			tv_fuel_consumption.setText(soc + "%");
		}
		if (!TextUtils.isEmpty(endurance)) {
			tv_fuel_oil.setText(endurance + "Km");
		}
		// Any maintenance value other than null or "0" counts as needing upkeep. For example, "1"
		// shows "需要保养" and the attention icon, while "0" or a missing value shows the grey "无需保养"
		// and hides the icon.
		if (mainTenace != null && !mainTenace.equals("0")) {
			tv_upkeep.setText("需要保养");
			tv_upkeep.setTextColor(Color.parseColor("#555555"));
			imgAttention.setVisibility(View.VISIBLE);
		} else {//无需保养的时候做处理给一个灰色的样式
			//不需要保养，赋值 没保养则不显示 显示为无需保养
			tv_upkeep.setText("无需保养");
			tv_upkeep.setTextColor(Color.parseColor("#cccccc"));
			imgAttention.setVisibility(View.GONE);


		}
		return infoWindow;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * Always dismisses the progress dialog first. The offline code opens a re-login dialog; its
	 * positive button posts a sticky LoginEvent(false) and starts LoginActivity. Any other flag
	 * only toasts a non-empty message.
	 */
	@Override
	public void showContent(int flag, String msg) {

		dismissProgressDialog();
		if (flag == Config.HTTP_OFF_LINE_CODE) {
			new ReLoginDialog(this).show(new ClickCallback() {
				@Override
				public void clickPositiveBtn() {

					EventBus.getDefault().postSticky(new LoginEvent(false));
					startActivity(new Intent(LightTruckActivity.this, LoginActivity.class));
				}
			});
		} else {
			if (!TextUtils.isEmpty(msg)) {
				ToastUtils.showShort(msg);
			}
		}
	}

	/**
	 * Converts each record into marker options, but the first record with a missing or invalid
	 * coordinate aborts the whole batch, so no markers are drawn at all. For example, with three
	 * records where the second lacks lon, one toast appears and the map stays unchanged. this.data
	 * here is the support-entity field, not the local response list, which hides it under the same
	 * name.
	 */
	@Override
	public void showVehicleCondition(TruckInfoResponse model) {
		dismissProgressDialog();
		if (model == null || model.getData() == null) {
			return;
		}
		List<TruckInfoResponse.DataBean> data = model.getData();
		ArrayList<MarkerOptions> dataList = new ArrayList<>();
		if (data == null || data.size() == 0) {
			return;
		}
		Timber.i("准备加入了一共" + data.size() + "个点");
		for (int i = 0; i < data.size(); i++) {
			TruckInfoResponse.DataBean dataBean = data.get(i);
			//判断data数组集合是否为空  判断lat和lon是否为空
			if (this.data == null || TextUtils.isEmpty(dataBean.getLat()) || TextUtils.isEmpty(dataBean.getLon())) {
				ToastUtils.showShort("无车辆位置信息");
				return;
			}

			//转换精确的经纬度
			double lat = Double.parseDouble(dataBean.getLat());
			double lon = Double.parseDouble(dataBean.getLon());
			//校验坐标是否合法
			if (!AMapUtil.checkLocation(lat, lon)) {
				ToastUtils.showShort("非法坐标位置信息");
				return;
			}
			// Because this is overwritten in each pass, the camera later centres on the last
			// record's position.
			mCarLatLng = new LatLng(lat, lon);
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(mCarLatLng);
			markerOptions.title(defultAddress);
			markerOptions.anchor(0.5f, 0.5f);
			markerOptions.infoWindowEnable(true);
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.tima_location_car_truck_bg));
			dataList.add(markerOptions);
		}
		// dataList and data have the same size and order here, because every record added exactly
		// one option; drawCarMarker relies on this when it pairs them by index.
		drawCarMarker(dataList, data);
		Timber.i("加入了一共" + dataList.size() + "个点");
	}
	/**
	 * Markers drawn from earlier responses, each carrying its DataBean; drawCarMarker uses them to
	 * find markers with the same VIN.
	 */
	ArrayList<Marker> markers = new ArrayList<>();

	/**
	 * Before adding new markers, destroys and removes every earlier marker whose VIN appears in
	 * the new data, so refreshes replace points instead of stacking them. Markers for VINs missing
	 * from the new response stay on the map. For example, old markers A and B with new data A and
	 * C leave B, then add new A and C and open C's info window.
	 */
	private void drawCarMarker(ArrayList<MarkerOptions> dataList, List<TruckInfoResponse.DataBean> data) {
		if (mMarkerCar != null) {
			mMarkerCar.destroy();
		}
		if (dataList != null && dataList.size() > 0) {
			//从上个列表删除相同数据
			if (!markers.isEmpty()) {
				for (TruckInfoResponse.DataBean dataBean : data) {
					String vinNumber = dataBean.getVin();
					for (Iterator<Marker> iterator = markers.iterator(); iterator.hasNext();) {
						Marker next = iterator.next();
						if (next.getObject() instanceof TruckInfoResponse.DataBean) {
							TruckInfoResponse.DataBean bean = (TruckInfoResponse.DataBean) next.getObject();
							if (bean.getVin().equals(vinNumber)) {
								Timber.i("更新了" + next.getObject().toString() + "这个点的参数");
								next.destroy();
								iterator.remove();
							}
						}
					}
				}
			}
			aMap.moveCamera(CameraUpdateFactory.newLatLng(mCarLatLng));
			aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
			ArrayList<Marker> listMarker = aMap.addMarkers(dataList, true);
			if (listMarker != null && listMarker.size() > 0) {
				for (int i = 0; i < listMarker.size(); i++) {
					// Attaches each response record to the marker made from the option at the same
					// index, which is what getInfoWindow reads.
					listMarker.get(i).setObject(data.get(i));
				}
				boolean isSuccess = markers.addAll(listMarker);
				if (isSuccess) {
					// Only the last added marker opens its info window automatically.
					Marker labelMarker = listMarker.get(listMarker.size() - 1);
					if (labelMarker != null && !labelMarker.isInfoWindowShown()) {
						labelMarker.showInfoWindow();
					}
				}
			}

		}
	}

	/**
	 * Draws a single marker at mCarLatLng that has no attached DataBean, so its popup shows the
	 * layout defaults and "无需保养". It destroys the previous single marker before adding the new
	 * one.
	 */
	private void drawCarMarker() {
		//先判断是否已经存在了，如果存在则需要进行销毁操作
		if (mMarkerCar != null) {
			mMarkerCar.destroy();
		}
		//        移动屏幕
		aMap.moveCamera(CameraUpdateFactory.newLatLng(mCarLatLng));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
		mMarkerCar = aMap.addMarker(new MarkerOptions().position(mCarLatLng).title(defultAddress)
				.anchor(0.5f, 0.5f)
				.icon(BitmapDescriptorFactory.fromResource(R.mipmap.tima_location_car_truck_bg)));
		mMarkerCar.showInfoWindow();
	}

}
