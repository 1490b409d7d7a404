/*
 * Shows the car picture and the secure-session icon on the Bluetooth key home screen, and sends
 * refresh and summon commands through the presenter. Car data arrives in showCarData and is posted
 * to a handler as message 1, which picks an image by car type. The session icon is set once in
 * onInit from the helper's current state, then from BleEvent posts received over EventBus between
 * onViewCreated and onDestroyView. Both buttons first ask a host implementing
 * IBleConnectionHandler to check or restore the connection, and stop when that check fails.
 */
package com.quarero.newRetail.blue.digital_key.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.OnClick;

import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.base.BaseRxFragment;
import com.quarero.app.common.utils.ToastUtils;
import com.quarero.newRetail.R;
import com.quarero.newRetail.blue.BlueControlHelpUtils;
import com.quarero.newRetail.blue.digital_key.BluetoothCarSummon;
import com.quarero.newRetail.blue.digital_key.BluetoothDigitalKeyActivity;
import com.quarero.newRetail.blue.digital_key.BluetoothDigitalKeyPresent;
import com.quarero.newRetail.blue.digital_key.BluetoothDigitalKeyView;
import com.quarero.newRetail.blue.digital_key.DigitalKeyLogUtil;
import com.quarero.newRetail.blue.interfaces.BlueCallBackListener;
import com.quarero.newRetail.blue.interfaces.IBleConnectionHandler;
import com.quarero.newRetail.blue.interfaces.PhoneOrder;
import com.quarero.newRetail.event.BleEvent;
import com.quarero.newRetail.utils.LogUtil;
import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 蓝牙车辆首页
 *
 */
public class BluetoothCarFragment extends BaseRxFragment<BluetoothDigitalKeyPresent> implements BluetoothDigitalKeyView {

    private static final String TAG = "BluetoothCarFragment";

    ImageView ivBlueCar;

    ImageView btnBlueBleStatus;

    /**
     * Bound to the looper of the thread that builds the fragment; only what 1 has a case, so any
     * other message falls to the default branch and leaves the views unchanged.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    String carType = (String) message.obj;
                    // A null or empty payload leaves the current image as it is.
                    if (TextUtils.isEmpty(carType)) {
                        break;
                    }
                    DigitalKeyLogUtil.iLog(TAG, "Cartype@handleMessage 当前车型为：" + carType);
                    // Any type containing this name is reduced to it, so for example "钇为3 Plus"
                    // becomes "钇为3" and matches the case below.
                    if (carType.contains("钇为3")) {
                        carType = "钇为3";
                    }
                    // Starts as the default picture; for example "思皓E50A Pro" becomes e50apro,
                    // "思皓X041" becomes jac_car_x041, and any unlisted name keeps this one.
                    int drawableId = R.mipmap.jac_blue_olda_car;
                    // 根据车型选择车辆图片，未知车型使用默认图片
                    switch (carType) {
                        case "思皓X041":
                        case "钇为3":
                            drawableId = R.mipmap.jac_car_x041;
                            break;
                        case "思皓E50A":
                        case "思皓E50A Pro":
                            drawableId = R.mipmap.e50apro;
                            break;
                        default:
                            break;
                    }
                    // 当前drawableId已经根据车型有所变化
                    if (null == ivBlueCar) {
                        // Looked up here as well because car data can reach the handler before
                        // onInit has set the field; this relies on rootView already being
                        // inflated.
                        ivBlueCar = rootView.findViewById(R.id.iv_blue_car);
                    }
                    ivBlueCar.setImageResource(drawableId);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which is empty on
            // a plain Handler.
            return false;
        }
    });

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_base_num_key_new;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView; the pair must stay matched or a second
        // register on a recreated view would throw.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {

        // The handler may have filled the field already, so it is only looked up when still null.
        if (ivBlueCar == null) {
            ivBlueCar = rootView.findViewById(R.id.iv_blue_car);
        }

        // 初始化的时候设置安全连接图标的显示
        btnBlueBleStatus = rootView.findViewById(R.id.btn_blue_ble_status);
        // Reflects the session state at this moment; later changes reach the icon through
        // onReceiveBleEvent.
        if (BlueControlHelpUtils.getInstance().checkSecureSessionSuccess()) {
            btnBlueBleStatus.setImageResource(R.mipmap.jac_blue_olda_true);
        } else {
            btnBlueBleStatus.setImageResource(R.mipmap.jac_blue_olda_false);
        }
    }

    @Override
    protected BluetoothDigitalKeyPresent bindPresenter() {
        // The presenter gets both this view and the host; the cast throws ClassCastException if
        // the host is not a BaseRxActivity.
        return new BluetoothDigitalKeyPresent(this, (BaseRxActivity) getActivity());
    }

    @Override
    public void show(String msg) {
        // Messages and loading state are handed to the host when it implements the view interface,
        // and are dropped otherwise.
        if (getActivity() instanceof BluetoothDigitalKeyView) {
            ((BluetoothDigitalKeyView) getActivity()).show(msg);
        }
    }

    @Override
    public void showLoading() {
        if (getActivity() instanceof BluetoothDigitalKeyView) {
            ((BluetoothDigitalKeyView) getActivity()).showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() instanceof BluetoothDigitalKeyView) {
            ((BluetoothDigitalKeyView) getActivity()).hideLoading();
        }
    }

    @Override
    public void showCarStatus(Object carStatus) {
        // Sent as what 2, which the handler's switch routes to its default branch, so the view
        // does not change.
        Message message = new Message();
        message.what = 2;
        message.obj = carStatus;
        handler.sendMessage(message);
    }

    @Override
    public void onResume() {
        // Each resume asks the host to reload all cars; the cast requires the host to be a
        // BluetoothDigitalKeyActivity.
        super.onResume();
        ((BluetoothDigitalKeyActivity) getActivity()).getAllCar("BluetoothDigitalKeyActivity");
    }

    @Override
    public void showCarData(String jsonCarData) {
        DigitalKeyLogUtil.dLog(TAG, "Cartype@showCarData方法入参=" + jsonCarData);

        // The handler uses this string directly as the car type name and compares it with the
        // names it knows, without parsing it.
        Message message = new Message();
        message.what = 1;
        message.obj = jsonCarData;
        handler.sendMessage(message);
    }

    @Override
    public void requestPermission() {

    }

    /**
     * Does the same as the summon branch of onViewClicked: check the connection, enable summon
     * mode, then open the summon screen on success or show a toast on failure.
     */
    public void doSummon() {
        // When the host does not implement IBleConnectionHandler, the command is sent without any
        // connection check.
        if (getActivity() instanceof IBleConnectionHandler) {
            if (!((IBleConnectionHandler) getActivity()).checkBleConnectionStateAndTryConnect()) {
                return;
            }
        }
        mPresenter.interOperateCar(PhoneOrder.MP_APP_RemCtrl_SUMMON_MODE, true,
                new BlueCallBackListener() {
                    @Override
                    public void onSuccess(String success) {
                        BluetoothCarSummon.actionStart(getActivity());
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.showShort("召唤使能失败！");
                    }
                });
    }

    @OnClick({R.id.btn_blue_refresh, R.id.btn_blue_ble_summon})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        // The debounced binding sends both buttons here, and they are told apart by id.
        if (viewId == R.id.btn_blue_refresh) {
            // 刷新
            if (getActivity() instanceof IBleConnectionHandler) {
                if (!((IBleConnectionHandler) getActivity()).checkBleConnectionStateAndTryConnect()) {
                    return;
                }
            }
            // Refresh requests the car status over Bluetooth with the same connection check as
            // summon.
            mPresenter.operateCar(PhoneOrder.MP_APP_RemCtrl_CAR_STATUE, true);
        } else if (viewId == R.id.btn_blue_ble_summon) {
            if (getActivity() instanceof IBleConnectionHandler) {
                if (!((IBleConnectionHandler) getActivity()).checkBleConnectionStateAndTryConnect()) {
                    return;
                }
            }
            mPresenter.interOperateCar(PhoneOrder.MP_APP_RemCtrl_SUMMON_MODE, true,
                    new BlueCallBackListener() {
                        @Override
                        public void onSuccess(String success) {
                            BluetoothCarSummon.actionStart(getActivity());
                        }

                        @Override
                        public void onFailure(String msg) {
                            ToastUtils.showShort("召唤使能失败！");
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super.onDestroyView means no later event can set an icon on a view
        // that is going away.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * MAIN mode runs this on the UI thread whatever thread posts the event, so setImageResource is
     * safe to call here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBleEvent(BleEvent event) {
        LogUtil.d(TAG, event.toString());
        BleEventInterface.State state = event.getState();
        // 安全连接成功
        int iconId;
        // Every state other than secure-session success, including a plain connection, shows the
        // false icon.
        if (BleEventInterface.State.BUILD_SECURE_SESSION_SUCCESS == state) {
            // 建连成功，切换图标显示
            iconId = R.mipmap.jac_blue_olda_true;
        } else {
            iconId = R.mipmap.jac_blue_olda_false;
        }
        // Relies on onInit having assigned btnBlueBleStatus.
        btnBlueBleStatus.setImageResource(iconId);
    }


    /**
     * These connection callbacks do nothing here; the icon is driven by onInit and
     * onReceiveBleEvent instead.
     */
    @Override
    public void connecting() {

    }

    @Override
    public void connectBleSuccess() {

    }

    @Override
    public void setErrorCode(int code) {

    }

    @Override
    public void connectBleFailure() {

    }

    @Override
    public void buildSecureSessionSuccess() {

    }

    @Override
    public void openBluetooth() {

    }


    @Override
    public void findCarFailure() {

    }

    @Override
    public void showPromptDialog(String msg) {

    }

    @Override
    public void showDialog() {

    }


    @Override
    public void onReceiveData2Api(Object o, boolean isOk) {

    }
}
