/*
 * Shows one vehicle's electronic fence on an AMap map: the car marker, a grey circle of the fence
 * radius, and an info window whose button turns the fence on or off. onInit picks the vehicle id
 * and shows a progress dialog. When the map has loaded, init asks EFencePresenter either to query
 * the fence or to fetch the vehicle list. The presenter answers through the EFenceView callbacks,
 * which dismiss the dialog and redraw on the UI thread. The fields latLng, radius, mRadius and
 * mControlType hold the current fence. The callbacks, onActivityResult and the info window all
 * read and write them.
 */
package com.quarero.newRetail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.event.LoginEvent;
import com.quarero.app.common.ui.dialog.ClickCallback;
import com.quarero.app.common.ui.dialog.ReLoginDialog;
import com.quarero.app.common.utils.ToastUtils;
import com.quarero.newRetail.R;
import com.quarero.newRetail.blue.tima_dialog.TipDialog;
import com.quarero.newRetail.blue.tima_dialog.TipType;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.model.EFenceResponse;
import com.quarero.newRetail.model.LocationResponse;
import com.quarero.newRetail.presenter.EFencePresenter;
import com.quarero.newRetail.utils.AMapTool;
import com.quarero.newRetail.utils.ThreadUtil;
import com.quarero.newRetail.utils.dialog.ProgressDialogUtil;
import com.quarero.newRetail.viewfeatures.EFenceView;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class MapElectronicFenceActivity extends BaseRxActivity<EFencePresenter> implements AMap.InfoWindowAdapter,
                                                                                           EFenceView {
    /**
     * Text that marks the "new fence" button as "go set up". onViewClick compares the button's
     * current text with it to decide between opening settings and deleting.
     */
    private static final String NEW_TYPE = "去设置";
    /**
     * Info window labels. The label in use is derived from mControlType, and a click reads the
     * label back to choose the switch value to send.
     */
    private static final String CONTROL_TYPE_ON = "点击开启";
    private static final String CONTROL_TYPE_OFF = "点击关闭";
    @BindView(R.id.rl_back)
    LinearLayout rlBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.tv_e_new)
    TextView tvEFenceNew;
    @BindView(R.id.lly_fence_new)
    LinearLayout llyFenceNew;
    @BindView(R.id.rll_no_data)
    RelativeLayout rllNoData;
    @BindView(R.id.rll_e_new)
    RelativeLayout rlyENew;
    @BindView(R.id.btn_delete)
    TextView btnDelete;
    @BindView(R.id.map_op_layout)
    ViewGroup mapOpLayout;
    
    private AMap aMap;
    private EFenceResponse mEFenceResponse;
    private double mRadius;
    private String vin;
    private String radius;
    private String customerType;
    /**
     * Map centre and fence centre. It holds this fixed fallback until a query or settings result
     * replaces it with the fence's own lat/lon.
     */
    private LatLng latLng = new LatLng(31.169647, 121.407332);
    private TextView tvControl;
    private Marker mMarkerCar;
    private Circle mCircleCar;
    /**
     * 0 means the fence is disabled; any other value is treated as enabled.
     */
    private int mControlType;
    private LatLng mLatLng;
    
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, MapElectronicFenceActivity.class));
    }
    
    @OnClick({R.id.rl_back, R.id.rll_e_new, R.id.btn_delete, R.id.map_location_car, R.id.map_location_me,
              R.id.map_location_plus, R.id.map_location_less
             })
    public void onViewClick(View view) {
        // Zoom plus and minus are not handled here, so they fall to default and go to AMapTool.
        switch (view.getId()) {
            case R.id.lly_fence_new:
                MapEFenceSettingActivity.actionStart(this, customerType, vin);
                break;
            case R.id.rll_e_new:
                // onDeleteEFence sets this text back to NEW_TYPE. Any other text means a fence
                // exists, so a tap asks to delete it instead of opening settings.
                if (NEW_TYPE.equals(tvEFenceNew.getText().toString())) {
                    MapEFenceSettingActivity.actionStart(this, customerType, vin);
                } else {
                    meyDeleteEFence();
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_delete:
                meyDeleteEFence();
                break;
            case R.id.map_location_car:
                moveCameraToCarLocation();
                break;
            case R.id.map_location_me:
                moveCameraToMeLocation();
                break;
            default:
                AMapTool.handleMapOptionsClick(aMap, view.getId());
                break;
        }
    }
    
    private void moveCameraToMeLocation() {
        if (aMap != null) {
            // getMyLocation has no fix until the location layer reports one, so without a fix the
            // camera is left where it is.
            Location myLocation = aMap.getMyLocation();
            if (myLocation == null) {
                return;
            }
            double latitude = myLocation.getLatitude();
            double longitude = myLocation.getLongitude();
            LatLng latLng = new LatLng(latitude, longitude);
            aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            // Two separate camera moves, centre first and then a fixed zoom of 13, the same as
            // moveCameraToCarLocation.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
        }
    }
    
    private void meyDeleteEFence() {
        // Confirmation only. The delete request is sent from the positive button, and the progress
        // dialog it opens is closed by onDeleteEFence or showContent.
        new TipDialog.Builder(this).setMessage("是否要删除电子围栏？")
                                   .setMultiple(false)
                                   .setType(TipType.TIP_TYPE6)
                                   .setCanceledOnTouchOutside(true)
                                   .setOnPositiveListener(new TipDialog.OnConfirmListener() {
                                       @Override
                                       public void confirm(TipDialog dialog) {
                                           mPresenter.deleteEFence(vin);
                                           dialog.dismiss();
                                           showProgressDialog();
                                       }
                                   }).build().show();
    }
    
    @Override
    public void showProgressDialog() {
        ProgressDialogUtil.showProgressDialog(this);
    }
    
    @Override
    public void dismissProgressDialog() {
        ProgressDialogUtil.dismissProgressDialog(this);
    }
    
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_map_e_fence;
    }
    
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(R.id.tbar)
                     .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                     .statusBarDarkFont(true, 0.2f)
                     .init();
    }
    
    @Override
    protected void onInit(Bundle savedInstanceState) {
        tvTitle.setText("电子围栏");
        // MapView must get onCreate before getMap is used; the lifecycle overrides below forward
        // the other events for the same reason.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        customerType = getIntent().getStringExtra("customerType");
        // Customer type "2" takes the vehicle id from the launching intent; every other type,
        // including a missing extra, uses the id stored in Config.
        if (customerType != null && customerType.equals("2")) {
            vin = getIntent().getStringExtra("vin");
        } else {
            vin = Config.getVin();
        }
        
        // Stays open until a presenter callback or showContent dismisses it.
        showProgressDialog();
        
        init();
        
    }
    
    private void moveCameraToCarLocation() {
        if (latLng != null) {
            if (aMap != null) {
                aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
            }
        }
    }
    
    @Override
    protected EFencePresenter bindPresenter() {
        return new EFencePresenter(this, this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
    
    private void init() {
        AMapTool.moveCameraDefault(aMap);
        AMapTool.updateUiSettings(aMap);
        // The fence request waits for the map to finish loading, so the marker and circle are
        // never drawn on a map that is not ready. The marker is placed at the fallback latLng
        // first and moved once the fence arrives.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                Timber.w("onMapLoaded: ");
                drawCarMarker();
                if (customerType != null && customerType.equals("2")) {
                    mPresenter.qureyEFence(vin);
                } else {
                    mPresenter.getVehicleList(Config.getNo(), Config.getTspId(), Config.getUid3A(), Config.getMobile());
                }
            }
        });
        aMap.setInfoWindowAdapter(this);
        AMapTool.setMyLocation(aMap, this);
    }
    
    /**
     * The zoom is 12 here, while the location buttons use 13. The old marker is destroyed before a
     * new one is made, so the map keeps at most one car marker.
     */
    private void drawCarMarker() {
        aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
        if (mMarkerCar != null) mMarkerCar.destroy();
        mMarkerCar = AMapTool.createCarMarker(this, aMap, latLng);
    }
    
    private void drawCarEfence() {
        // Removes the previous circle so that redrawing, for example after a switch-on or a new
        // query, does not stack circles.
        if (mCircleCar != null) {
            mCircleCar.remove();
        }
        mCircleCar = aMap.addCircle(new CircleOptions().center(latLng)
                                                       .radius(mRadius)
                                                       .fillColor(getResources().getColor(R.color.new_colors_white_45))
                                                       .strokeColor(Color.GRAY)
                                                       .strokeWidth(2));
    }
    
    private void dissCarEfence() {
        if (mCircleCar != null) {
            mCircleCar.remove();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for request code 0x301 with a result intent, and then does the same state
        // update as onQueryEFence. Here mControlType is set before the info window can be rebuilt.
        if (requestCode == 0x301 && data != null) {
            Log.e("TAG", "getInfoWindow: ");
            mEFenceResponse = (EFenceResponse)data.getSerializableExtra("result");
            radius = mEFenceResponse.getData().getRadius();
            mControlType = mEFenceResponse.getData().getEnabled();
            rllNoData.setVisibility(View.GONE);
            rlyENew.setVisibility(View.GONE);
            btnDelete.setVisibility(View.VISIBLE);
            mapOpLayout.setVisibility(View.VISIBLE);
            // The radius string is in kilometres, as the "KM" label in the info window shows,
            // while the circle takes metres. For example, "1.5" gives 1500.0.
            mRadius = Double.parseDouble(radius) * 1000;
            double lat = Double.parseDouble(mEFenceResponse.getData().getLat());
            double lon = Double.parseDouble(mEFenceResponse.getData().getLon());
            latLng = new LatLng(lat, lon);
            drawCarMarker();
            drawCarEfence();
        }
    }
    
    @Override
    public void showContent(int code, String errmsg) {
        dismissProgressDialog();
        // An offline code leads to re-login instead of a toast. The sticky LoginEvent(false) is
        // posted before LoginActivity starts, so it is delivered even if the subscriber registers
        // later.
        if (code == Config.HTTP_OFF_LINE_CODE) {
            new ReLoginDialog(MapElectronicFenceActivity.this).show(new ClickCallback() {
                @Override
                public void clickPositiveBtn() {
                    EventBus.getDefault().postSticky(new LoginEvent(false));
                    startActivity(new Intent(MapElectronicFenceActivity.this, LoginActivity.class));
                }
            });
            return;
        }
        ThreadUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // This exact error text is dropped without a toast; every other message is shown.
                if ("数据不存在".equals(errmsg)) return;
                ToastUtils.showShort(errmsg);
            }
        });
    }
    
    
    @Override
    public View getInfoWindow(Marker marker) {
        Log.e("TAG", "getInfoWindow: ");
        // A new view is inflated each time AMap asks, and tvControl is pointed at the newest one.
        // That is the label onEFenceSwitch later rewrites.
        View infoView = LayoutInflater.from(this).inflate(R.layout.layout_efence_info_window, null);
        tvControl = infoView.findViewById(R.id.tv_info_control);
        TextView tvRadius = infoView.findViewById(R.id.tv_info_radius);
        tvRadius.setText(radius + "KM");
        if (mControlType == 0) {
            tvControl.setText(CONTROL_TYPE_ON);
        } else {
            tvControl.setText(CONTROL_TYPE_OFF);
        }
        tvControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value sent is read from the label, not from mControlType. If the label says
                // "click to close", 0 is sent to disable the fence; otherwise 1 is sent to enable
                // it.
                int type = CONTROL_TYPE_OFF.equals(tvControl.getText().toString()) ? 0 : 1;
                showProgressDialog();
                mPresenter.setEFenceSwitch(MapElectronicFenceActivity.this.vin, type);
            }
        });
        return infoView;
    }
    
    @Override
    public View getInfoContents(Marker marker) {
        // AMap uses getInfoWindow's view, so no contents view is supplied.
        return null;
    }
    
    @Override
    public void onNewEFence() {
        
    }
    
    @Override
    public void onDeleteEFence() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Returns the screen to its no-fence state. Resetting the text to NEW_TYPE makes
                // the next tap on rll_e_new open settings instead of deleting.
                dissCarEfence();
                rllNoData.setVisibility(View.VISIBLE);
                tvEFenceNew.setText("去设置");
                tvEFenceNew.setVisibility(View.VISIBLE);
                rlyENew.setVisibility(View.VISIBLE);
                btnDelete.setVisibility(View.GONE);
                mapOpLayout.setVisibility(View.GONE);
            }
        });
        dismissProgressDialog();
    }
    
    @Override
    public void onQueryEFence(final EFenceResponse response) {
        dismissProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mEFenceResponse = response;
                radius = mEFenceResponse.getData().getRadius();
                rllNoData.setVisibility(View.GONE);
                rlyENew.setVisibility(View.GONE);
                btnDelete.setVisibility(View.VISIBLE);
                mapOpLayout.setVisibility(View.VISIBLE);
                // mRadius and latLng are set before drawCarMarker and drawCarEfence, which both
                // read them. The circle is drawn whatever the enabled state is.
                mRadius = Double.parseDouble(radius) * 1000;
                double lat = Double.parseDouble(mEFenceResponse.getData().getLat());
                double lon = Double.parseDouble(mEFenceResponse.getData().getLon());
                latLng = new LatLng(lat, lon);
                drawCarMarker();
                mControlType = mEFenceResponse.getData().getEnabled();
                drawCarEfence();
            }
        });
    }
    
    @Override
    public void onEFenceSwitch(final int type) {
        dismissProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mControlType = type;
                // Type 0 hides the circle and offers "enable"; any other type redraws the circle
                // at the stored latLng and mRadius and offers "disable".
                if (type == 0) {
                    dissCarEfence();
                    tvControl.setText(CONTROL_TYPE_ON);
                } else {
                    tvControl.setText(CONTROL_TYPE_OFF);
                    drawCarEfence();
                }
            }
        });
    }
    
    @Override
    public void onVehicleLocation(LocationResponse response) {
    
    }
}
