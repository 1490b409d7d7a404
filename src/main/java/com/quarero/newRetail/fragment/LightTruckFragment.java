/*
 * Shows the selected vehicle on a map, with a grid of feature shortcuts, and loads the vehicle's
 * latest condition through MapLightTruckPresenter. onInit sets up the title bar, the map and the
 * grid. The first request goes out once the map reports it has loaded; later requests come from
 * the location button, or from onResume when Config.hasSyncVehicle is set. The presenter answers
 * through showVehicleCondition, which caches mileage, speed, fuel use and oil level in fields and
 * then redraws the car marker, whose info window reads those fields; a result code and message
 * come back through showContent instead. Grid taps are routed by the item's display name either to
 * a web page on the current HTTP host or to the track screen.
 */
package com.quarero.newRetail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.gyf.barlibrary.ImmersionBar;
import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.base.BaseRxFragment;
import com.quarero.app.common.event.LoginEvent;
import com.quarero.app.common.ui.dialog.ClickCallback;
import com.quarero.app.common.ui.dialog.ReLoginDialog;
import com.quarero.app.common.utils.ClickUtils;
import com.quarero.app.common.utils.ToastUtils;
import com.quarero.newRetail.R;
import com.quarero.newRetail.activity.LoginActivity;
import com.quarero.newRetail.activity.MainActivity;
import com.quarero.newRetail.activity.MapCarTrackActivity;
import com.quarero.newRetail.activity.WebBrowserActivity;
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

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class LightTruckFragment extends BaseRxFragment<MapLightTruckPresenter> implements AMap.OnMarkerClickListener, TruckSupportAdapter.SupportAdapterLinsenter,
        AMap.InfoWindowAdapter, MapLightTruckView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.rl_back)
    LinearLayout rlBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;

    @BindView(R.id.map)
    MapView mapView;

    @BindView(R.id.lly_location_guide)
    LinearLayout llyLocationGuide;
    @BindView(R.id.linlay_support_view)
    LinearLayout llySupportView;
    @BindView(R.id.rlv_support)
    RecyclerView rlvSupport;
    /**
     * Map controller taken from mapView in initMap, and null until then, so the zoom handlers and
     * drawCarMarker depend on onInit having run.
     */
    private AMap aMap;
    /**
     * Used as the car marker's title and never reassigned in this class.
     */
    private String defultAddress = "未知地址";  // 未知地址
    /**
     * Car position used by drawCarMarker; it is replaced only when a response carries coordinates
     * that pass AMapUtil.checkLocation.
     */
    private LatLng mCarLatLng = new LatLng(31.169647,121.407332);
    /**
     * The car marker; drawCarMarker destroys the old one before adding a new one, and
     * onMarkerClick matches taps against its id.
     */
    private Marker mMarkerCar;
    /**
     * Items fed to the grid adapter, filled by initData from one of the three icon and name array
     * pairs.
     */
    private ArrayList<VehicleSupportEntity> data = new ArrayList<>(2);
    /**
     * Must stay the same length as names, since initData indexes both with one counter.
     */
    private int icons[] = new int[]{R.mipmap.icon_support_location, R.mipmap.icon_support_flow,
            R.mipmap.icon_support_examination,R.mipmap.icon_change_pin,R.mipmap.icon_car_control};
    /**
     * Used when the brand ID is 3; it pairs index by index with namesheavy, five entries each.
     */
    private int iconsheavy[] = new int[]{R.mipmap.icon_support_location, R.mipmap.icon_support_flow,
            R.mipmap.oil, R.mipmap.icon_change_pin, R.mipmap.icon_car_control};
    private String[] namesheavy = new String[]{"历史轨迹", "流量查询", "燃油统计", "修改PIN码", "车控"};

    /**
     * Used for brands other than 1 and 3; onItemClick matches these exact strings, so renaming one
     * here cuts it off from its action.
     */
    private String[] names = new String[]{"历史轨迹", "流量查询", "车辆体检", "修改PIN码", "车控"};

    /**
     * Used when the brand ID is 1, giving only the track and traffic items.
     */
    private int iconsTwo[] = new int[]{R.mipmap.icon_support_location, R.mipmap.icon_support_flow};
    private String[] namesTwo = new String[]{"历史轨迹", "流量查询"};
    /**
     * Set by initData to "1" or "3" from the brand ID and sent in every web URL and in the track
     * intent; it stays null for other brands.
     */
    String truckTypeId;
    String customerType;
    /**
     * Views of the current info window, bound again each time getInfoWindow inflates a new one.
     */
    TextView tvDrivenDistance;
    TextView tvCurrentSpeed;
    TextView tvFuelConsumption;
    TextView tvFuelOil;

    /**
     * Latest figures from showVehicleCondition, kept as strings so getInfoWindow can show them
     * whenever the window is rebuilt; null before the first response.
     */
    String mileage,speed,fuel,oil;
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_layout_map_light_truck;
    }

    /**
     * Handles every click wired up in the view binding; an id without a case, such as rl_back,
     * does nothing.
     */
    @OnClick({R.id.rl_back, R.id.tv_right, R.id.lly_location_guide, R.id.linlay_support_view,
             R.id.iv_location_zoomout,R.id.iv_location_zoomin,R.id.iv_back,R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                ((MainActivity) getActivity()).showFragmentPage(false);
                break;
            case R.id.tv_back:
                // The text button and the panel itself both toggle the support grid between
                // visible and gone.
                if (llySupportView.getVisibility() == View.VISIBLE) {
                    llySupportView.setVisibility(View.GONE);
                } else {
                    llySupportView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_right:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Opens the vehicle-switch web page; customerType is fixed at 1 here and in every
                // other URL built in this class.
                String url=ConstantHttp.getHttpHostCurrentGlobal() + "/JACH5/#/light/main/?tabbus&truckTypeId="+truckTypeId+"&customerType=1";
                WebBrowserActivity.actionStart(getActivity(),url,"",true);
                break;
            case R.id.lly_location_guide:
                // Sends a request only when Config.checkingVin accepts the current vehicle;
                // otherwise it returns without one.
                if (!Config.checkingVin(getActivity())) {
                    return;
                }
                // The spinner is dismissed in showVehicleCondition or showContent, whichever the
                // presenter calls.
                showProgressDialog();
                mPresenter.getVehicleCondition(getActivity(),Config.vin,"","","1");
                break;
            case R.id.linlay_support_view:
                if (llySupportView.getVisibility() == View.VISIBLE) {
                    llySupportView.setVisibility(View.GONE);
                } else {
                    llySupportView.setVisibility(View.VISIBLE);
                }
                break;
                case R.id.iv_location_zoomin:
                aMap.animateCamera(CameraUpdateFactory.zoomIn());
                break;
            case R.id.iv_location_zoomout:
                aMap.animateCamera(CameraUpdateFactory.zoomOut());
                break;
        }
    }
    @Override
    protected void onInit(Bundle savedInstanceState) {
        tvTitle.setText(Config.getSeriesName());
        tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.tima_colors_blue));

        tvBack.setVisibility(View.VISIBLE);
        tvBack.setTextSize(14);
        tvBack.setTextColor(ContextCompat.getColor(getContext(), R.color.tima_colors_blue));
        tvBack.setText("更多功能");

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("切换车辆");
        // The title-bar view is handed to ImmersionBar.setTitleBar together with the host
        // activity.
        View titleBar = rootView.findViewById(R.id.tbar);
        ImmersionBar.setTitleBar(getActivity(), titleBar);
        mapView.onCreate(savedInstanceState);
        initMap();

            initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // isFirst is cleared in onMapLoaded, so a resume before the map has loaded sends nothing;
        // later resumes refetch only when Config.hasSyncVehicle is set and a VIN exists.
        if (!isFirst && Config.hasSyncVehicle) {
            if (TextUtils.isEmpty(Config.getVin())) {
                return;
            }
            showProgressDialog();
            mPresenter.getVehicleCondition( getActivity(), Config.vin, "", "", "1");
        }
        // The flag is cleared on every resume, even when no request was sent because the VIN was
        // empty.
        Config.hasSyncVehicle = false;
    }

    @Override
    public void onPause() {
        // The map view receives each lifecycle call; onDestroyView releases it before the base
        // class tears the view down.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }

    private void initData() {
      // Brand 1 maps to "1" and brand 3 to "3"; any other brand leaves truckTypeId untouched.
      if (Config.getBrandID() == 1) {
          truckTypeId="1";
      }else if(Config.getBrandID() == 3) {
          truckTypeId="3";
      }

        // Screen width in pixels, divided by 4 below so that each grid cell is a quarter of the
        // screen; a 1080 px screen gives 270 px cells.
        int wdith = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // The brand picks which array pair fills the grid: 3 gives the heavy set, 1 the two-item
        // set, and any other value the default five.
        if (Config.getBrandID() == 3) {
            for (int i = 0, len = iconsheavy.length; i < len; i++) {
                VehicleSupportEntity entity = new VehicleSupportEntity(i, iconsheavy[i],namesheavy[i]);
                data.add(entity);
            }
        } else if (Config.getBrandID() == 1) {
            for (int i = 0, len = iconsTwo.length; i < len; i++) {
                VehicleSupportEntity entity = new VehicleSupportEntity(i, iconsTwo[i],namesTwo[i]);
                data.add(entity);
            }

        } else {
            for (int i = 0, len = icons.length; i < len; i++) {
                VehicleSupportEntity entity = new VehicleSupportEntity(i, icons[i],names[i]);
                data.add(entity);
            }
        }
        TruckSupportAdapter adapter = new TruckSupportAdapter(getContext(), data, wdith / 4);
        adapter.setSupportAdapterLinsenter(this);
        // Four columns with vertical scrolling turned off, so five items form a row of four and a
        // row of one, and the grid never scrolls on its own.
        rlvSupport.setLayoutManager(new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rlvSupport.setNestedScrollingEnabled(false);
        rlvSupport.setAdapter(adapter);
    }

    @Override
    protected MapLightTruckPresenter bindPresenter() {
        // The host activity must extend BaseRxActivity for this cast to succeed.
        return new MapLightTruckPresenter(this, (BaseRxActivity) getActivity());
    }

    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // A position saved in SPUtil centres the map first; an empty latitude skips this step, and
        // the longitude is parsed whenever the latitude is present.
        String latitude = SPUtil.getString("MAP_ADDRESS_LATITUDE", "");
        String longititude = SPUtil.getString("MAP_ADDRESS_LONGITUDE", "");
        if(!TextUtils.isEmpty(latitude)){
            LatLng latLng=new LatLng(Double.parseDouble(latitude),Double.parseDouble(longititude));
            aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }

        // Zoom 13 is applied on its own, so it holds whether or not a saved centre was used.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);
        // Location updates are requested every 5000 ms.
        myLocationStyle.interval(5 * 1000);
        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        UiSettings settings = aMap.getUiSettings();
        settings.setMyLocationButtonEnabled(true);
        settings.setZoomPosition(2);
        settings.setZoomControlsEnabled(false);// 设置默认缩放按钮是否显示
        // The first vehicle request waits for the map to load, and clearing isFirst here is what
        // lets onResume refresh later.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                Timber.w("onMapLoaded() init.");
                isFirst = false;
                if(!Config.checkingVin(getActivity())){
                    return;
                }
                showProgressDialog();
                mPresenter.getVehicleCondition( getActivity(), Config.vin, "", "", "1");
            }
        });
        aMap.setOnMarkerClickListener(this);//设置marker标记点击事件监听
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
            }
        });
        // This fragment supplies the marker window view through getInfoWindow.
        aMap.setInfoWindowAdapter(this);
    }

    /**
     * 绘制车辆的标记
     */
    private void drawCarMarker() {
        // Destroying the previous marker first keeps at most one car marker on the map.
        if (mMarkerCar != null) {
            mMarkerCar.destroy();
        }
        // The camera centres on the car, then zooms to 17, closer than the initial 13.
        aMap.moveCamera(CameraUpdateFactory.newLatLng(mCarLatLng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        mMarkerCar = aMap.addMarker(new MarkerOptions().position(mCarLatLng)
                .title(defultAddress)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.tima_location_car_truck_bg)));
        // Opening the window makes AMap call getInfoWindow, which reads the figures that
        // showVehicleCondition stored just before.
        mMarkerCar.showInfoWindow();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Timber.w("onMarkerClick: " + marker.getId());
        if (mMarkerCar != null) {
            if (mMarkerCar.getId().equals(marker.getId())) {
                if (mMarkerCar.isInfoWindowShown()) {
                    mMarkerCar.hideInfoWindow();
                } else {
                    mMarkerCar.showInfoWindow();
                }
            }
        }
        return true;
    }

    @Override
    public void onItemClick(VehicleSupportEntity entity) {
        Timber.w(entity.getName());
        if ("车辆体检".equals(entity.getName())) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            llySupportView.setVisibility(View.GONE);
            String url=ConstantHttp.getHttpHostCurrentGlobal() + "/JACH5/#/light/main/?diagnosis&truckTypeId="+truckTypeId+"&customerType=1";
            WebBrowserActivity.actionStart(getActivity(),url,"",true);
        } else if ("流量查询".equals(entity.getName())) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            llySupportView.setVisibility(View.GONE);
            String url=ConstantHttp.getHttpHostCurrentGlobal() + "/JACH5/#/light/main/?traffic&truckTypeId="+truckTypeId+"&customerType=1";
            WebBrowserActivity.actionStart(getActivity(),url,"",true);
        } else if ("历史轨迹".equals(entity.getName())) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            llySupportView.setVisibility(View.GONE);
            // History track opens a native screen and passes the same truckTypeId and customerType
            // that the web pages get in their URLs.
            Intent intent=new Intent(getContext(), MapCarTrackActivity.class);
            intent.putExtra("truckTypeId", truckTypeId);
            intent.putExtra("customerType", "1");
            startActivity(intent);
        }else if ("燃油统计".equals(entity.getName())) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            llySupportView.setVisibility(View.GONE);
            String url=ConstantHttp.getHttpHostCurrentGlobal() + "/JACH5/#/light/main/?fuel&truckTypeId="+truckTypeId+"&customerType=1";
            WebBrowserActivity.actionStart(getActivity(),url,"",true);
        }else if ("修改PIN码".equals(entity.getName())) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            llySupportView.setVisibility(View.GONE);
            String url=ConstantHttp.getHttpHostCurrentGlobal() + "/JACH5/#/light/main/?pin&truckTypeId="+truckTypeId+"&customerType=1";
            WebBrowserActivity.actionStart(getActivity(),url,"",true);
        }else if ("车控".equals(entity.getName())) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            llySupportView.setVisibility(View.GONE);
            String url=ConstantHttp.getHttpHostCurrentGlobal() + "/JACH5/#/light/main/?carcontrol&truckTypeId="+truckTypeId+"&customerType=1";
            WebBrowserActivity.actionStart(getActivity(),url,"",true);
        }else {
            ToastUtils.showShort("敬请期待！");
        }
    }


    @Override
    public View getInfoWindow(Marker marker) {
        View infoView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_light_truck_info_window, null);
         tvDrivenDistance=(TextView)infoView.findViewById(R.id.tv_driven_distance);
         tvCurrentSpeed=(TextView)infoView.findViewById(R.id.tv_current_speed);
        tvFuelConsumption=(TextView)infoView.findViewById(R.id.tv_fuel_consumption);
        tvFuelOil=(TextView)infoView.findViewById(R.id.tv_fuel_oil);
        if(!TextUtils.isEmpty(mileage)){
            tvDrivenDistance.setText(mileage+"Km");
        }
        if(!TextUtils.isEmpty(speed)){
            tvCurrentSpeed.setText(speed+"Km/h");
        }
        if(!TextUtils.isEmpty(fuel)){
            tvFuelConsumption.setText(fuel+"L/100Km");
        }
        if(!TextUtils.isEmpty(oil)){
            tvFuelOil.setText(oil+"%");
        }
        return infoView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void showContent(int code, String msg) {
        dismissProgressDialog();
        if(code==Config.HTTP_OFF_LINE_CODE){
            ReLoginDialog dialog=new ReLoginDialog(getActivity());
            dialog.show(new ClickCallback() {
                @Override
                public void clickPositiveBtn() {
                    // A sticky post keeps the event available to subscribers that register after
                    // it is sent.
                    EventBus.getDefault().postSticky(new LoginEvent(false));
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            });


        }else {
            if(!TextUtils.isEmpty(msg)){
                ToastUtils.showShort(msg);
            }
        }
    }

    @Override
    public void showVehicleCondition(TruckInfoResponse data) {
        dismissProgressDialog();
        if (data != null && data.getData() != null && !data.getData().isEmpty()) {
            TruckInfoResponse.DataBean vehicleData = data.getData().get(0);
            if (vehicleData != null) {
                // The figures are stored before the marker is redrawn, because the redraw opens
                // the info window that reads them.
                mileage=vehicleData.getMileage();
                speed= vehicleData.getSpeed();
                fuel=vehicleData.getAverageFuelConsumption();
                oil=vehicleData.getRemainingOil();
                //里程（Km）
                //当前速度(Km/h)
                //百公里平均油耗(L/100Km)

                if(this.data!=null&&!TextUtils.isEmpty(vehicleData.getLat())&&!TextUtils.isEmpty(vehicleData.getLon())){
                    double latitude=Double.parseDouble(vehicleData.getLat());
                    double longititude=Double.parseDouble(vehicleData.getLon());
                    // Coordinates that fail AMapUtil.checkLocation leave the old marker and
                    // position in place and show an invalid-coordinates toast.
                    if(AMapUtil.checkLocation(latitude,longititude)){
                        mCarLatLng=new LatLng(latitude, longititude);
                        drawCarMarker();
                    }else{
                        ToastUtils.showShort("非法坐标位置信息");
                    }
                }else{
                    ToastUtils.showShort("无车辆位置信息");
                }
            }
        }
    }
}
