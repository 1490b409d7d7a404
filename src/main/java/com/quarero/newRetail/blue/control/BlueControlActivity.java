/*
 * Drives a test screen for the Bluetooth digital-key SDK. onClick routes each button, by view id,
 * either to a call on the BlueControlHelpUtils singleton or to an ARouter navigation. The start
 * button sets off four asynchronous steps linked by listener callbacks: SDK init, then login, then
 * authenticator setup, then the DK list update. Each step starts only from the previous step's
 * onSuccess, so any failure ends the chain. The BLE button registers an event handler first and
 * then initialises and starts BLE in the same chained way. The tip-dialog button advances a
 * counter held by the activity, and onDestroy passes the activity's local class name to closeHttp.
 */
package com.quarero.newRetail.blue.control;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.newRetail.R;
import com.quarero.newRetail.blue.BlueControlHelpUtils;
import com.quarero.newRetail.blue.BlueToothOkHttpUtils;
import com.quarero.newRetail.blue.interfaces.BlueSdkListener;
import com.quarero.newRetail.blue.tima_dialog.TipDialog;
import com.quarero.newRetail.blue.tima_dialog.TipType;
import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BlueControlActivity extends BaseRxActivity<BlueControlPresenter> implements BlueControlView, View.OnClickListener {

    Button functionStart;
    Button functionEnd;
    Button blueConnect;
    Button operationCar;
    EditText carVin;
    Button login;
    Button blueKey;
    Button blueDownKey;
    /**
     * Built and shown only by selectCar.
     */
    OptionsPickerView pvOptions;
    /**
     * Rebuilt on every blueKey click; the dialog listener reads this field, so it always refers to
     * the most recently built dialog.
     */
    TipDialog tipDialog;
    /**
     * Counter kept for the life of the activity and shared by every tip dialog. It starts at 0,
     * and each dialog action increments it and passes the new value to setActiveStatus. Building a
     * new dialog does not reset it: after three clicks in one dialog, the first click in the next
     * dialog sets status 4, even though that dialog was built with status 0.
     */
    int code = 0;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_blue_control;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {

        functionStart = findViewById(R.id.functionStart);
        functionEnd = findViewById(R.id.functionEnd);
        blueConnect = findViewById(R.id.blueConnect);
        operationCar = findViewById(R.id.operationCar);
        carVin = findViewById(R.id.carVin);
        login = findViewById(R.id.login);
        blueKey = findViewById(R.id.blueKey);
        blueDownKey = findViewById(R.id.blueDownKey);

        // Every button routes to onClick, which dispatches on the view id; the carVin field gets
        // no listener.
        blueDownKey.setOnClickListener(this);
        blueKey.setOnClickListener(this);
        functionStart.setOnClickListener(this);
        functionEnd.setOnClickListener(this);
        blueConnect.setOnClickListener(this);
        operationCar.setOnClickListener(this);
        login.setOnClickListener(this);

    }

    @Override
    protected BlueControlPresenter bindPresenter() {
        // The activity is passed twice, once as the view contract and once as the host
        // BaseRxActivity.
        return new BlueControlPresenter(this, this);
    }

    @Override
    public void onReceiveData2Api(Object data, boolean isSuccess) {

    }

    /**
     * SDK初始化成功后登录SDK
     *
     */
    private void initSuccess() {
        // Second step of the start chain. Login runs only after initSdk succeeds, and loginSuccess
        // runs only when login succeeds. A login failure only prints the stack trace, so the later
        // steps never run.
        BlueControlHelpUtils.getInstance().loginSdk(new BlueSdkListener() {
            @Override
            public void onSuccess() {
                Timber.i("loginSdk Success");
                loginSuccess();
            }

            @Override
            public void onFailure(KPPException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 登录SDK成功后设置认证
     *
     */
    private void loginSuccess() {
        // Third step of the chain. Authenticator setup is attempted only after a successful login;
        // a failure is logged and stops the chain there.
        BlueControlHelpUtils.getInstance().setAuthenticatorSdk(new BlueSdkListener() {
            @Override
            public void onSuccess() {
                Timber.i("setAuthenticatorSdk: ");
                setAuthSuccess();
            }

            @Override
            public void onFailure(KPPException e) {
                Timber.i("setAuthenticatorSdk onFailure: " + e.getMessage());
            }
        });
    }

    /**
     * 设置认证成功后更新DK列表
     *
     */
    private void setAuthSuccess() {
        // Last step of the chain. Success and failure of the DK list update are only logged, and
        // nothing on screen changes.
        BlueControlHelpUtils.getInstance().updateDKListSdk(new BlueSdkListener() {
            @Override
            public void onSuccess() {
                Timber.i("生成Dk成功");
            }

            @Override
            public void onFailure(KPPException e) {
                e.printStackTrace();
                Timber.i("生成Dk失败");
            }
        });
    }

    /**
     * Builds a one-level picker from four fixed entries. The selection callback has an empty body,
     * so choosing an entry has no further effect, and taps outside the picker do not dismiss it.
     */
    private void selectCar() {

        List<String> options1Items = new ArrayList<>();
        options1Items.add("说了");
        options1Items.add("说了2");
        options1Items.add("说了3");
        options1Items.add("说了4");
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

            }
        }).setCancelColor(Color.parseColor("#999999"))
                .setSubmitColor(Color.parseColor("#49BBFF"))
                .setOutSideCancelable(false)
                .build();
        pvOptions.setPicker(options1Items);
        pvOptions.show();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.functionStart) {
            // The enroll implementation is registered before initSdk is started; both calls
            // receive the activity's local class name.
            BlueControlHelpUtils.getInstance().setDKDEnrollImplSdk(getLocalClassName(), mContext);
            // On success this starts the chain initSuccess, then loginSuccess, then
            // setAuthSuccess; on failure only the exception message is logged.
            BlueControlHelpUtils.getInstance().initSdk(new BlueSdkListener() {
                @Override
                public void onSuccess() {
                    initSuccess();
                }

                @Override
                public void onFailure(KPPException e) {
                    Timber.i(e.getMessage());
                }
            }, getLocalClassName());
        } else if (vId == R.id.functionEnd) {
            // The result of closing the SDK is ignored in both callbacks.
            BlueControlHelpUtils.getInstance().closeSdk(new BlueSdkListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(KPPException e) {

                }
            });
        } else if (vId == R.id.blueConnect) {
            // Registered before initBleSdk is called below.
            BlueControlHelpUtils.getInstance().setBleEventImplSdk(new BleEventInterface() {
                @Override
                public void onBleEvent(String deviceAddress, State state, KPPException e) {
                    new BleEventInterface() {
                        @Override
                        public void onBleEvent(String bluetoothAddress, State state, KPPException e) {
                            // Each connection state maps to one log line, and any other state is
                            // ignored.
                            switch (state) {
                                case CONNECTING:
                                    Timber.e("initBLE——蓝牙连接中...");
                                    break;
                                case CONNECTED:
                                    Timber.e("蓝牙连接 成功");
                                    Timber.e("initBLE——蓝牙连接 成功");
                                    break;
                                case DISCONNECTED:
                                    Timber.e("initBLE——蓝牙连接 断开");
                                    break;
                                case NOT_FOUND:
                                    Timber.e("initBLE——蓝牙 未找到");
                                    break;
                                case BLE_NOT_OPEN:
                                    Timber.e("initBLE——手机蓝牙 未打开");
                                    break;
                                case TIMEOUT_DISCONNECT:
                                    Timber.e("initBLE——蓝牙连接 断开超时");
                                    break;
                                case CONNECT_FAIL:
                                    Timber.e("initBLE——蓝牙连接 失败");
                                    break;
                                default:
                                    break;
                            }
                        }
                    };
                }
            });
            // startBleSdk is called only from initBleSdk's onSuccess, so BLE is never started
            // after a failed init. Failures at either stage are only logged.
            BlueControlHelpUtils.getInstance().initBleSdk(new BlueSdkListener() {
                @Override
                public void onSuccess() {
                    Timber.i("initBleSdk onSuccess");
                    BlueControlHelpUtils.getInstance().startBleSdk(new BlueSdkListener() {
                        @Override
                        public void onSuccess() {
                            Timber.i("startBleSdk onSuccess");
                        }

                        @Override
                        public void onFailure(KPPException e) {
                            Timber.i("startBleSdk onFailure" + e.getMessage());
                        }
                    });
                }

                @Override
                public void onFailure(KPPException e) {
                    Timber.i("initBleSdk onFailure" + e.getMessage());
                }
            });
        } else if (vId == R.id.operationCar) {
            // Bluetooth is requested before the key screen is opened. startActivity returns at
            // once, so the navigation does not wait for the user's answer to the system prompt.
            initBluetooth();
            ARouter.getInstance().build("/new_retail/BluetoothDigitalKeyActivity").navigation();
        } else if (vId == R.id.blueDownKey) {
            ARouter.getInstance().build("/new_retail/BluetoothAuthorizationActivity").navigation();
        } else if (vId == R.id.blueKey) {
            // A new dialog is built on each click with status 0, but the shared code counter
            // carries on from its previous value.
            tipDialog = new TipDialog.Builder(BlueControlActivity.this)
                    .setType(TipType.TIP_TYPE2)
                    .setOnActiveListener(new TipDialog.OnActiveListener() {
                        @Override
                        public void onClick(TipDialog dialog, int activeStatus) {
                            Timber.i("onClick: activeStatus=" + activeStatus);
                            // Example: starting from 0, the first action sets status 1 and the
                            // second sets status 2, whatever activeStatus the dialog reported.
                            code++;
                            tipDialog.setActiveStatus(code);
                        }
                    }).setActiveStatus(0).build();
            tipDialog.show();
        } else if (vId == R.id.login) {
            // Opens the login screen with the boolean extra "blue" set to true.
            ARouter.getInstance().build("/new_retail/LoginActivity").withBoolean("blue", true).navigation();
        }
    }

    /**
     * 蓝牙未开启时弹出系统可被发现请求（时长 200 秒），同时申请打开蓝牙
     */
    private void initBluetooth() {
        // getDefaultAdapter returns null on a device without Bluetooth, and in that case this
        // method does nothing.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {//检测蓝牙设备是否可用
            if (!bluetoothAdapter.isEnabled()) {
                // The request is sent only while the adapter is off; if Bluetooth is already on,
                // no prompt appears. The duration extra asks for 200 seconds of visibility.
                Intent enable = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                enable.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 200);
                startActivity(enable);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy, with the same local class name that initSdk received.
        BlueToothOkHttpUtils.closeHttp(getLocalClassName());
        super.onDestroy();
    }
}
