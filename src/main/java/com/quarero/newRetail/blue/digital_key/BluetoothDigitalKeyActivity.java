/*
 * Drives the Bluetooth digital-key screen for one vehicle identified by vin. It restores the
 * cached vehicle list and current vin, adds the car fragment, and two seconds later starts a
 * chain: location check, permission request, Bluetooth switch-on, SDK initialisation, and finally
 * an activation dialog that asks the presenter to begin the BLE connection. The SDK reports
 * progress through onBleEvent, which updates the shared tipDialog's status, cancels the scan
 * timeout and reposts the state on EventBus, where onReceiveBleEvent stores it for
 * checkBleConnectionState. Lock and unlock commands are checked against the secure session and
 * sent on a dedicated worker thread. The fields vin, tipDialog, timeOutRun and mHandler are shared
 * by all of these steps, and onDestroy releases them.
 */
package com.quarero.newRetail.blue.digital_key;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.utils.ToastUtils;
import com.quarero.newRetail.R;
import com.quarero.newRetail.blue.Api;
import com.quarero.newRetail.blue.BlueControlHelpUtils;
import com.quarero.newRetail.blue.BlueToothOkHttpUtils;
import com.quarero.newRetail.blue.bean.BluetoothOperation;
import com.quarero.newRetail.blue.digital_key.fragment.BluetoothCarFragment;
import com.quarero.newRetail.blue.digital_key.fragment.BluetoothFindCarFragment;
import com.quarero.newRetail.blue.interfaces.BlueCallBackListener;
import com.quarero.newRetail.blue.interfaces.BlueSdkListener;
import com.quarero.newRetail.blue.interfaces.IBleConnectionHandler;
import com.quarero.newRetail.blue.interfaces.PhoneOrder;
import com.quarero.newRetail.blue.tima_dialog.TipDialog;
import com.quarero.newRetail.blue.tima_dialog.TipType;
import com.quarero.newRetail.event.BleEvent;
import com.quarero.newRetail.model.VehicleInfo;
import com.quarero.newRetail.utils.BlueSpUtils;
import com.quarero.newRetail.utils.SPUtil;
import com.quarero.newRetail.utils.ThreadUtil;
import com.quarero.newRetail.utils.dialog.AnyDialog;
import com.quarero.newRetail.utils.dialog.DialogUtil;
import com.quarero.newRetail.utils.dialog.ProgressDialogUtil;
import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Acts as the presenter's view, as the SDK's BLE event sink (registered in initBluetooth) and as
 * the connection handler, so the presenter and the SDK both call back into this Activity rather
 * than into separate objects.
 */
public class BluetoothDigitalKeyActivity extends BaseRxActivity<BluetoothDigitalKeyPresent> implements BluetoothDigitalKeyView, BleEventInterface, IBleConnectionHandler {
    private static final String TAG = "BluetoothDigitalKeyActivity";
    /**
     * Request codes that onActivityResult answers by calling openBluetooth again, so returning
     * from such a screen resumes the connection chain.
     */
    public static final int CODE_OPEN_BLUETOOTH = 102;
    public static final int CODE_OPEN_LOCATION = 103;
    /**
     * Used for the combined location and Bluetooth permission request built in requestPermission.
     * onRequestPermissionsResult checks its grants, and onActivityResult reruns requestPermission
     * for it.
     */
    private final int REQUEST_PHONE_PERMISSIONS = 262;
    /**
     * Used only on API 31 and above for the three runtime Bluetooth permissions requested from
     * enableBluetooth; a full grant leads to enableBluetooth(false).
     */
    private final int REQUEST_BLUETOOTH_PERMISSIONS = 263;
    /**
     * Request code for the car list screen; onActivityResult reads the chosen vin from its result
     * Intent.
     */
    public static final int SELECT_CAR = 275;
    /**
     * Filled by showCarData with "brand plate" strings; it is null-checked there because nothing
     * in this class creates it.
     */
    OptionsPickerView pvOptions;
    @BindView(R.id.fl_main)
    FrameLayout flMain;
    @BindView(R.id.btn_blue_exist)
    ImageView btnBlueExist;
    @BindView(R.id.btn_blue_selectCar)
    ImageView btnBlueSelectCar;
    @BindView(R.id.btn_blue_auth)
    ImageView btnBlueAuth;
    @BindView(R.id.ll_locks)
    LinearLayout llLocks;
    @BindView(R.id.ctl_unlock)
    ConstraintLayout ctlUnlock;
    @BindView(R.id.ctl_lock)
    ConstraintLayout ctlLock;
    private String doSummon;
    @BindView(R.id.do_share)
    Button doShare;
    /**
     * Last code passed to setErrorCode; kept only for reference by this class.
     */
    private int errorCode;
    String modelName;
    TipDialog tipDialog;
    BluetoothFindCarFragment bluetoothFindCarFragment;
    BluetoothCarFragment bluetoothCarFragment;
    FragmentManager supportFragmentManager;
    /**
     * Current vehicle identifier. Dialogs, SDK events, disconnects and navigation all compare
     * against or pass this value, so it must be set before the connection chain reaches
     * defaultToast.
     */
    String vin = "";
    String summon;
    /**
     * Background looper for lock and unlock commands, so presenter.operateCar never blocks the UI
     * thread; it is stopped in onDestroy.
     */
    private HandlerThread mWorker;
    private Handler mWorkHandler;
    /**
     * Scan timeout for the activation flow: 90000 ms, that is 90 seconds, after which the screen
     * gives up and closes.
     */
    private final long delayMillis = 90000;
    /**
     * Main-thread handler that holds the delayed chain start and timeOutRun. onDestroy clears and
     * nulls it, which is why later callbacks test it for null first.
     */
    private Handler mHandler = new Handler();
    /**
     * setErrorCode acts only when this is true; it starts false.
     */
    private boolean isClickItem = false;
    private boolean isConnect = false;
    /**
     * The single pending timeout runnable; every poster removes the previous one first, so at most
     * one is queued on mHandler.
     */
    private Runnable timeOutRun;
    /**
     * Last BLE state received through EventBus. While it is null, checkBleConnectionState reports
     * not connected.
     */
    private BleEventInterface.State mBleState = null;
    List<VehicleInfo> infoList;
    List<BluetoothOperation> bluetoothBtns;
    List<String> carList;
    /**
     * Status the activation dialog opens with. It moves from 0 to 1 after the first begin request,
     * so a rebuilt dialog resumes at 1, and it is reset to 0 when switching to another car.
     */
    private int mInitActiveStatus = 0;

    /**
     * Removes the pending scan timeout before finishing, so the timeout cannot fire later and call
     * onBackPressed on a closed screen. finish is used instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (mHandler != null && timeOutRun != null) {
            mHandler.removeCallbacks(timeOutRun);
        }
        finish();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_blue_num_key;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status bar icons at 0.2 alpha, and pan instead of resize when the keyboard opens.
        mImmersionBar.statusBarDarkFont(true, 0.2f).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .init();
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        DigitalKeyLogUtil.iLog("蓝牙钥匙流程", "进入数字钥匙界面");
        // The worker thread is created only once, but its handler is rebuilt each time from the
        // running looper.
        if (mWorker == null) {
            mWorker = new HandlerThread("thread_operate_car");
            mWorker.start();
        }
        mWorkHandler = new Handler(mWorker.getLooper());
        infoList = new ArrayList<>();

        // The vehicle list cached under "carList" is the JSON array saved by getAllCar; it is
        // parsed with fastjson so changeCarPic and defaultToast can use it without a network call.
        String data = (String) BlueSpUtils.get("carList", "");
        iLog("Cartype@车辆列表数据 data=" + data);
        if (!TextUtils.isEmpty(data)) {
            List<VehicleInfo> demoList = JSON.parseArray(data, VehicleInfo.class);
            infoList.addAll(demoList);
        }

        // An extra vin wins and is persisted as CONTROL_APP_VIN. Without one, the last persisted
        // vin is reused, so reopening the screen with no extras targets the previous vehicle.
        vin = getIntent().getStringExtra("vin");
        summon = getIntent().getStringExtra("summon");
        modelName = getIntent().getStringExtra("modelName");
        iLog("Cartype@从前页获取的vin=" + vin + ", summon=" + summon + ", 车型1modelName=" + modelName);

        if (!TextUtils.isEmpty(vin)) {
            SPUtil.putString("CONTROL_APP_VIN", vin);
        } else {
            vin = SPUtil.getString("CONTROL_APP_VIN", "");
        }

        btnBlueExist.setOnClickListener(view -> onBackPressed());

        doShare.setOnClickListener(v -> {
            ARouter.getInstance().build("/new_retail/BluetoothAuthorizationActivity").withString("vin", vin).navigation();
        });
        setDKDEnrollCallBack(vin, "setForwardInstructionImpl");
        // The auth button opens the bottom sheet, which first requires a logged-in user.
        btnBlueAuth.setOnClickListener(view -> showBottomListDialog());
        supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // The car fragment is obtained through an ARouter route and added under a tag;
        // findCarFailure later shows it again if it was hidden.
        bluetoothCarFragment = ((BluetoothCarFragment) ARouter.getInstance().
                build("/new_retail/BluetoothDigitalKeyFragment")
                .navigation());
        transaction.add(R.id.fl_main, bluetoothCarFragment, "BluetoothCarFragment");
        transaction.commit();

        // Starts the location → permission → Bluetooth chain two seconds after setup. The runnable
        // sits on mHandler, so onDestroy drops it if the screen closes first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tryBleConnectionProcess();
            }
        }, 2000);
    }

    //获取车辆列表
    public void getAllCar(String vin) {
        // Returns early when the cached list already gives a model for vin. Otherwise it fetches
        // the vehicle list for vin, replaces the cache and the in-memory list, and reruns
        // changeCarPic. Request failures are only logged, and parse errors are caught and printed.
        if (changeCarPic())
            return;
        // The listener may run off the main thread, which is why the view update below is posted
        // with runOnUiThread.
        BlueToothOkHttpUtils.getRequest(Api.API_BLUE_HEAD_URL + "public/digitalKey/getAllVehicle", new BlueCallBackListener() {
            @Override
            public void onFailure(String msg) {
                Timber.tag("xxx").i("获取控车列表失败 " + msg);
            }

            @Override
            public void onSuccess(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Timber.tag("xxx").i("存入了 :" + jsonArray.toString());
                        // The response's data array is saved as text and then read back, so
                        // infoList is parsed from exactly what later launches will read from the
                        // cache.
                        BlueSpUtils.put("carList", jsonArray.toString());
                        String data = (String) BlueSpUtils.get("carList", "");
                        iLog("Cartype@车辆列表数据 data=" + data);
                        if (!TextUtils.isEmpty(data)) {
                            //JSON转换
                            infoList.clear();
                            // infoList is cleared just before, so the fresh list replaces the old
                            // entries rather than appending duplicates.
                            List<VehicleInfo> demoList = JSON.parseArray(data, VehicleInfo.class);
                            //列表添加数据
                            infoList.addAll(demoList);
                        }
                        // changeCarPic changes view visibility and listeners, so it has to run on
                        // the UI thread.
                        runOnUiThread(() -> {
                            changeCarPic();
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, vin);
    }

    /**
     * Builds the action sheet once and caches it in anyDialog. Its click listeners read the vin
     * field when clicked, so they always use the current vehicle. A user who is not logged in is
     * sent to login and the screen finishes.
     */
    private void showBottomListDialog() {
        //未登录直接返回
        if (!maybeLogin()) {
            return;
        }
        // Computed on every call because vin can change between showings, for example after a car
        // is selected.
        boolean noVin = TextUtils.isEmpty(vin);
        if (anyDialog == null) {
            anyDialog = AnyDialog.getInstance(mContext);
            View contentView = anyDialog.createView(mContext, R.layout.pop_layout);
            contentView.findViewById(R.id.tv_nfc).setOnClickListener(v -> {
                ARouter.getInstance().build("/new_retail/NFCWriteActivity").withString("vin", vin).navigation();
                anyDialog.dismiss();
            });
            contentView.findViewById(R.id.tv_share).setOnClickListener(v -> {
                ARouter.getInstance().build("/new_retail/BluetoothAuthorizationActivity").withString("vin", vin).navigation();
                anyDialog.dismiss();
            });
            contentView.findViewById(R.id.tv_disconnect).setOnClickListener(v -> {
                // Disconnects only when the SDK's connected car is this screen's vin; tapping
                // disconnect for any other car just closes the sheet.
                String connectedCarSdk = BlueControlHelpUtils.getInstance().getConnectedCarSdk();
                if (!TextUtils.isEmpty(connectedCarSdk) && connectedCarSdk.equals(vin)) {
                    Timber.i(" 车控：断开蓝牙 开始执行{connectedCarSdk：" + connectedCarSdk + ",vin:" + vin + "}");
                    BlueControlHelpUtils.getInstance().disconnectCar(connectedCarSdk);
                }
                anyDialog.dismiss();
            });
            contentView.findViewById(R.id.tv_selectCar).setOnClickListener(v -> {
                //跳转选择车辆
                ARouter.getInstance().build("/new_retail/BluetoothCarListActivity").navigation(this, SELECT_CAR);
                anyDialog.dismiss();
            });
            contentView.findViewById(R.id.tv_clean).setOnClickListener(v -> {
                anyDialog.dismiss();
            });
        }
        // Visibility is reset on every show: NFC is always hidden, disconnect always shown, and
        // share only when a vin exists.
        anyDialog.getContentView().findViewById(R.id.tv_nfc).setVisibility(View.GONE);
        anyDialog.getContentView().findViewById(R.id.tv_disconnect).setVisibility(View.VISIBLE);
        anyDialog.getContentView().findViewById(R.id.tv_share).setVisibility(noVin ? View.GONE : View.VISIBLE);
        anyDialog.show();
    }

    /**
     * Stores the code. Only while isClickItem is true does one specific code show a reconnect
     * toast and schedule showDialog one second later as the pending timeOutRun.
     */
    @Override
    public void setErrorCode(int errorCode) {
        iLog("showCarLocksDialog()#code=" + errorCode);
        this.errorCode = errorCode;
        if (isClickItem) {
            if (errorCode == 7015001) {
                ToastUtils.showShort("蓝牙连接失效，正在重新连接！");
                if (mHandler != null) {
                    if (timeOutRun != null) {
                        mHandler.removeCallbacks(timeOutRun);
                    }
                    // Reuses timeOutRun, so this reconnect prompt replaces any pending scan
                    // timeout instead of running alongside it.
                    mHandler.postDelayed(timeOutRun = this::showDialog, 1000);
                }
            }
        }
    }

    //切换车辆
    private boolean changeCarPic() {
        // Returns true only when vin is set, the list is non-empty and the matching entry has a
        // model or series name. Example: vin "A", list [B, A(model "M", series "S")] shows "M";
        // with an empty model it shows "S". Any exception is logged and returns false.
        try {
            if (!TextUtils.isEmpty(vin) && infoList.size() > 0) {
                String seriesName = "";
                String modelName = "";
                for (int i = 0, size = infoList.size(); i < size; i++) {
                    if (vin.equals(infoList.get(i).getVin())) {
                        seriesName = infoList.get(i).getSeriesName();
                        modelName = infoList.get(i).getModelName();
                        break;
                    }
                }
                // No matching entry leaves both names empty, so false tells getAllCar to fetch the
                // list from the server.
                if (TextUtils.isEmpty(modelName) && TextUtils.isEmpty(seriesName)) {
                    iLog("Cartype@车型为=null");
                    return false;
                }

                if (bluetoothCarFragment != null) {
                    bluetoothCarFragment.showCarData(!TextUtils.isEmpty(modelName) ? modelName : seriesName);
                }

                iLog("Cartype@车型为=" + modelName);
                //通过车型判断是否显示开锁按钮
                boolean showLocks = ("思皓X041".equals(modelName) || modelName.contains("钇为3"));
                iLog("Cartype@显示开锁闭锁按钮");
                // INVISIBLE keeps the row's space in the layout. Clearing the listeners makes taps
                // on the hidden controls do nothing.
                llLocks.setVisibility(showLocks ? View.VISIBLE : View.INVISIBLE);
                ctlUnlock.setOnClickListener(showLocks ? v -> showCarLocksDialog(true) : null);
                ctlLock.setOnClickListener(showLocks ? v -> showCarLocksDialog(false) : null);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any failure, such as a missing view, is logged and reported as false, so getAllCar
            // will try the network.
            eLog("切换图片出错-->" + e.getMessage());
            return false;
        }
    }

    /**
     * Offers to rebuild the lost secure session: confirming restarts the whole connection chain,
     * and cancelling leaves the screen.
     */
    private void handleBlueToothDisconnect() {
        TipDialog alert = new TipDialog.Builder(this).setTitle("蓝牙通道已断开").setMessage("蓝牙安全通道已断开，需要重新激活，是否重试！").setPositiveTitle("确认").setNegativeTitle("取消").setOnNegativeListener(new TipDialog.OnCancelListener() {
            @Override
            public void cancel(TipDialog dialog) {
                dialog.dismiss();
                onBackPressed();
            }
        }).setOnPositiveListener(new TipDialog.OnConfirmListener() {
            @Override
            public void confirm(TipDialog dialog) {
                dialog.dismiss();
                tryBleConnectionProcess();
            }
        }).build();
        alert.show();
    }

    //开锁或闭锁
    public void showCarLocksDialog(boolean isOpen) {
        // Commands need an established secure session; without one the user is asked to reconnect
        // instead of seeing the confirm dialog.
        if (!BlueControlHelpUtils.getInstance().checkSecureSessionSuccess()) {
            handleBlueToothDisconnect();
            return;
        }
        String type = "";
        if (isOpen) {
            type = "确认开锁";
        } else {
            type = "确认闭锁";
        }
        iLog(" 车控：showCarLocksDialog() " + type);
        // Copy that the lambdas below can capture, since type is reassigned above.
        String finalType = type;
        TipDialog alert = new TipDialog.Builder(this).setType(TipType.TIP_TYPE7).setTitle(type).setOnPositiveListener(dialog -> {
            dialog.dismiss();
            // The try only guards posting to the worker; exceptions thrown inside the posted block
            // happen later on the worker thread and are not caught here.
            try {
                mWorkHandler.post(() -> {
                    long start = System.currentTimeMillis();
                    // The requested lock state is set before the command, so the presenter can
                    // match the result to it: 1 for unlock, 0 for lock.
                    mPresenter.setRequestLockState(isOpen ? 1 : 0);
                    mPresenter.operateCar(isOpen ? PhoneOrder.MP_APP_RemLockCmd_DOOR_UNLOCK : PhoneOrder.MP_APP_RemLockCmd_DOOR_LOCK, false);
                    DigitalKeyLogUtil.iLog("BluetoothDigitalKeyActivity", finalType + "命令已发送！耗时：" + (System.currentTimeMillis() - start) + "ms.");
                });
            } catch (Exception e) {
                DigitalKeyLogUtil.eLog("BluetoothDigitalKeyActivity", finalType + "命令发送失败！" + e.getMessage());
            }
        }).setOnNegativeListener(dialog -> {
            dialog.dismiss();
        }).build();

        alert.show();
    }

    //检测蓝牙是否初始化
    private void checkBlueToothInit() {
        // First use initialises the SDK behind a progress dialog. On success the helper's flag is
        // set and the SDK is started before continuing to initBluetooth through bluInitResult; on
        // failure the screen closes. An SDK that is already initialised goes straight on.
        if (!BlueControlHelpUtils.getInstance().getBlueToothInitSuccess()) {
            showBluInitProgressDialog();
            BlueControlHelpUtils.getInstance().initBleSdk(new BlueSdkListener() {
                @Override
                public void onSuccess() {
                    // The flag is set before starting, so a later call to checkBlueToothInit skips
                    // initialisation.
                    BlueControlHelpUtils.getInstance().setBlueToothInitSuccess(true);
                    BlueControlHelpUtils.getInstance().startBleSdk(null);
                    Timber.i("initBleSdk onSuccess");
                    hideBlueToothInitLoading(true);
                }

                @Override
                public void onFailure(KPPException kppSDKException) {
                    Timber.i("initBleSdk onFailure");
                    hideBlueToothInitLoading(false);
                }
            });
        } else {
            initBluetooth();
        }
    }

    //初始化蓝牙
    private void initBluetooth() {
        // Registers this Activity as the SDK's event sink on every pass, then decides whether a
        // new connection is needed.
        DigitalKeyLogUtil.kLog(TAG, "initBluetooth()");
        iLog("vin = " + vin + " ; " + (BlueControlHelpUtils.getInstance().checkDkExistSdk(vin) ? "存在DK" : "不存在DK"));
        String connectedCarSdk = BlueControlHelpUtils.getInstance().getConnectedCarSdk();
        BlueControlHelpUtils.getInstance().setBleEventImplSdk(this);

        // A secure session to this same vin already exists, so no dialog or new connection is
        // started.
        if (BlueControlHelpUtils.getInstance().checkSecureSessionSuccess() && !TextUtils.isEmpty(connectedCarSdk) && connectedCarSdk.equals(vin)) {
            return;
        }
        // A secure session to a different car is dropped first, so the new vin can be connected.
        if (BlueControlHelpUtils.getInstance().checkSecureSessionSuccess() && !TextUtils.isEmpty(connectedCarSdk)) {
            BlueControlHelpUtils.getInstance().disconnectCar(connectedCarSdk);
        }
        // Reached when there is no usable session for vin.
        defaultToast();
    }

    /**
     * Picks a vehicle if none is set, then either asks the user to choose one or shows the start
     * dialog. Confirming with a vin opens the activation dialog, cancelling leaves the screen, and
     * the dialog's select-car action opens the car list for a result.
     */
    private void defaultToast() {
        iLog("defaultToast()");
        // With no vin, the first listed car is used. It is persisted as CONTROL_APP_VIN, and as
        // APP_VIN only if that is still empty.
        if (TextUtils.isEmpty(vin) && infoList.size() > 0) {
            vin = infoList.get(0).getVin();
            SPUtil.putString("CONTROL_APP_VIN", vin);
            //主Vin为空时同步赋值
            String mainVin = SPUtil.getString("APP_VIN", "");
            if (TextUtils.isEmpty(mainVin)) {
                SPUtil.putString("APP_VIN", vin);
            }
        }
        // Still no vin (empty list) while logged in: prompt and open the sheet. A user who is not
        // logged in falls through to the dialog, whose confirm then sends them to login.
        if (TextUtils.isEmpty(vin) && isLogin()) {
            Toast.makeText(this.getApplication(), R.string.select_car_tip, Toast.LENGTH_LONG).show();
            showBottomListDialog();
        } else {
            // Passes the stored APP_VIN and the VEHICLE_COUNT flag as the dialog's series and
            // multiple-vehicle arguments, and allows dismissing by touching outside.
            curToast(SPUtil.getString("APP_VIN", ""), SPUtil.getBoolean("VEHICLE_COUNT"), true, "", "", "", "", TipType.TIP_TYPE_DEFAULT, new TipDialog.OnResultListener() {
                @Override
                public void confirm(TipDialog dialog) {
                    dialog.dismiss();
                    //车主带登录态，但没vin码-还是没车来的
                    if (TextUtils.isEmpty(vin)) {
                        // Returns when redirected to login, because maybeLogin has already
                        // finished this screen.
                        if (!maybeLogin()) {
                            return;
                        }
                        Toast.makeText(getApplication(), R.string.select_car_tip, Toast.LENGTH_LONG).show();
                    } else {
                        showInitActiveDialog();
                    }
                }

                @Override
                public void cancel(TipDialog dialog) {
                    dialog.dismiss();
                    onBackPressed();
                }
            }, dialog -> {
                // The chosen car comes back through onActivityResult with SELECT_CAR.
                ARouter.getInstance().build("/new_retail/BluetoothCarListActivity").navigation(this, SELECT_CAR);
                dialog.dismiss();
            });
        }
    }

    /**
     * Has side effects when the user is not logged in: opens login, shows a toast and finishes
     * this screen. Callers must stop when it returns false.
     */
    private boolean maybeLogin() {
        boolean isLogin = isLogin();
        if (!isLogin) {
            ARouter.getInstance().build("/new_retail/LoginActivity").navigation();
            Toast.makeText(this.getApplication(), R.string.login_tip, Toast.LENGTH_LONG).show();
            finish();
        }
        return isLogin;
    }

    /**
     * The login flag is stored as an object and unboxed here; false when it was never stored.
     */
    private boolean isLogin() {
        return (boolean) SPUtil.getObject("APP_LOGIN", false);
    }

    /**
     * Action sheet built lazily in showBottomListDialog and reused afterwards.
     */
    private AnyDialog anyDialog;
    /**
     * Explanation popup shown while permissions are requested; onRequestPermissionsResult
     * dismisses it.
     */
    private PopupWindow popupWindow;

    /**
     * Three cases: no adapter shows a close-only dialog; adapter on continues to SDK
     * initialisation; adapter off asks to switch it on, and cancelling leaves the screen.
     */
    @Override
    public void openBluetooth() {
        iLog("openBluetooth()");
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled()) {
                checkBlueToothInit();
            } else {
                tipDialog = new TipDialog.Builder(this).setCurrentVehicle(vin).setTitle("提示").setMessage("蓝牙功能尚未打开，是否打开蓝牙").setOnPositiveListener(dialog -> {
                    // The dialog stays open when enableBluetooth returns false, for example on API
                    // 31+ without BLUETOOTH_CONNECT, where a permission request starts instead.
                    if (enableBluetooth(true)) {
                        dialog.dismiss();
                        checkBlueToothInit();
                    }
                }).setOnNegativeListener(dialog -> {
                    dialog.dismiss();
                    onBackPressed();
                }).setNegativeTitle("取消").setPositiveTitle("确定").build();
                tipDialog.show();
            }
        } else {
            // No adapter means nothing can be connected, so the only action closes the screen.
            tipDialog = new TipDialog.Builder(this).
                    setCurrentVehicle(vin).
                    setTitle("该设备不支持蓝牙或没有蓝牙模块").setType(TipType.TIP_TYPE1).setOnNegativeListener(dialog -> {
                dialog.dismiss();
                onBackPressed();
            }).build();
            tipDialog.show();
        }
    }

    //提示打开系统定位设置
    private void showRequestLocationDialog() {
        // Confirming opens the system location settings. onRestart picks the chain up again when
        // the user returns.
        iLog("showRequestLocationDialog()");
        tipDialog = new TipDialog.Builder(this).setCurrentVehicle(vin).setTitle("提示").setMessage("请打开GPS定位").setOnPositiveListener(dialog -> {
            openSysSettingOfLocation();
            dialog.dismiss();
        }).setOnNegativeListener(dialog -> {
            dialog.dismiss();
        }).setNegativeTitle("取消").setPositiveTitle("确定").build();
        tipDialog.show();
    }

    /**
     * Reconnect prompt: confirming turns Bluetooth on and asks the presenter to begin BLE for vin,
     * tagged with this Activity's class name. The dialog stays open while enabling fails.
     */
    @Override
    public void showDialog() {
        iLog("showDialog()");
        tipDialog = new TipDialog.Builder(this).setCurrentVehicle(vin).setTitle("提示").setMessage("蓝牙功能尚未连接,请尝试重新连接").setOnPositiveListener(dialog -> {
            if (enableBluetooth(true)) {
                mPresenter.beginBle(vin, getLocalClassName());
                dialog.dismiss();
            }
        }).setOnNegativeListener(dialog -> {
            dialog.dismiss();
        }).setNegativeTitle("取消").setPositiveTitle("确定").build();
        tipDialog.show();
    }

    /**
     * Returns the result of BluetoothAdapter.enable, which is true once switching on has started.
     * On API 31+ (Android 12) that call needs BLUETOOTH_CONNECT; without it a 350 px explanation
     * popup is shown at the top of fl_main and false is returned.
     */
    public boolean enableBluetooth(boolean isNeedPermission) {
        iLog("enableBluetooth()+" + isNeedPermission);
        boolean success = false;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            ToastUtils.showShort("该设备不支持蓝牙或没有蓝牙模块");
            return false;
        }
        // 31 is the Android 12 API level, where Bluetooth became a runtime permission group.
        if (Build.VERSION.SDK_INT >= 31) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                success = mBluetoothAdapter.enable();
            } else {
                // Popup failures are swallowed, so the permission request below still happens.
                try {
                    TextView textView = new TextView(this);
                    textView.setText("在您使用数字钥匙、车辆订购、经销商网点、维保网点、发布此刻、参加活动以及地图相关功能时，我们需要获取您设备的位置权限！使用数字钥匙功能需要获取您的蓝牙权限和位置权限！");
                    textView.setTextColor(getResources().getColor(R.color.white));
                    textView.setPadding(10, 10, 10, 10);
                    textView.setTextSize(20);
                    // Semi-transparent black background. The popup needs a background so that it
                    // can be dismissed by an outside touch.
                    ColorDrawable cd = new ColorDrawable(0xB0000000);
                    if (popupWindow != null) {
                        popupWindow = null;
                    }
                    popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.MATCH_PARENT, 350, true);
                    //设置背景，不然没办法dismiss掉。
                    popupWindow.setBackgroundDrawable(cd);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.showAtLocation((View) findViewById(R.id.fl_main), Gravity.TOP, 0, 0);
                } catch (Exception e) {

                }
                // The permission-result path passes false, so a grant handled there never starts a
                // second request from here.
                if (isNeedPermission) {
                    requestBluetoothPermissionsAbove12();
                }
            }
        } else {
            success = mBluetoothAdapter.enable();
        }
        iLog("蓝牙功能开启结果：" + (success ? "成功" : "失败"));
        return success;
    }

    /**
     * Requests the three Android 12 runtime Bluetooth permissions together; the result arrives in
     * onRequestPermissionsResult under REQUEST_BLUETOOTH_PERMISSIONS.
     */
    private void requestBluetoothPermissionsAbove12() {
        String[] permissions = new String[]{android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_ADVERTISE, android.Manifest.permission.BLUETOOTH_CONNECT};
        ActivityCompat.requestPermissions(this, permissions, REQUEST_BLUETOOTH_PERMISSIONS);
    }

    /**
     * Shows the activation dialog at mInitActiveStatus. Its active listener closes the dialog at
     * status 4, which updateShowingTipDialog sets when the secure session succeeds. Any other
     * status arms the scan timeout and begins BLE; cancelling leaves the screen.
     */
    private void showInitActiveDialog() {
        iLog("showInitActiveDialog()");
        tipDialog = new TipDialog.Builder(this).setCurrentVehicle(vin).setType(TipType.TIP_TYPE2).setOnActiveListener((dialog, activeStatus) -> {
            if (activeStatus == 4) {
                dialog.dismiss();
            } else {
                // timeOutRun is kept so that onBackPressed, connectBleSuccess and onBleEvent can
                // remove it. Any earlier runnable is removed before it is replaced here.
                if (timeOutRun != null) {
                    mHandler.removeCallbacks(timeOutRun);
                }
                // Example: begun at time T, the screen closes at T + 90 s unless connectBleSuccess
                // or any onBleEvent removes the runnable first.
                mHandler.postDelayed(timeOutRun = () -> {
                    ToastUtils.showShort("蓝牙未扫描到您的车辆!");
                    iLog("蓝牙扫描超时，未扫描到车辆");
                    onBackPressed();
                }, delayMillis);

                // tipDialog still refers to this activation dialog here, because curToast and the
                // other builders replace it only when they run.
                mPresenter.beginBle(vin, getLocalClassName());
                // Only the first attempt moves the dialog from 0 to 1; mInitActiveStatus keeps
                // that value for later dialogs until a car switch resets it.
                if (mInitActiveStatus == 0) {
                    if (tipDialog != null && tipDialog.isShowing()) {
                        mInitActiveStatus++;
                        tipDialog.setActiveStatus(1);
                    }
                }
            }
        }).setActiveStatus(mInitActiveStatus).setOnNegativeListener(dialog -> {
            dialog.dismiss();
            onBackPressed();
        }).build();
        tipDialog.show();
    }

    /**
     * 判断系统定位开关是否打开
     */
    public boolean isLocationEnabled() {
        // LOCATION_MODE_HIGH_ACCURACY is the highest mode value, so only high-accuracy mode counts
        // as enabled; battery-saving and device-only modes return false.
        try {
            // A missing setting is printed and treated as disabled.
            return Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE) >= Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Registers on EventBus early so BLE states posted from any screen reach onReceiveBleEvent;
     * onDestroy unregisters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Receives every posted BleEvent on the main thread, including the ones onBleEvent posts
     * itself, so mBleState follows the SDK's latest state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBleEvent(BleEvent event) {
        DigitalKeyLogUtil.kLog("BluetoothDigitalKeyActivity", "onReceiveBleEvent：" + event.toString());
        mBleState = event.getState();
    }

    //返回页面时若安全通道未建立，重新检查蓝牙连接
    @Override
    protected void onRestart() {
        super.onRestart();
        // This also runs after returning from the location settings screen, which is started
        // without a request code.
        if (!BlueControlHelpUtils.getInstance().checkSecureSessionSuccess()) {
            tryBleConnectionProcess();
        }
    }

    /**
     * Entry point of the connection chain. Without high-accuracy location it only shows the
     * location prompt; otherwise permissions are checked next.
     */
    @Override
    public void tryBleConnectionProcess() {
        iLog("tryBleConnectionProcess()");
        if (isLocationEnabled()) {
            requestPermission();
        } else {
            showRequestLocationDialog();
        }
    }

    /**
     * True only when the last state is CONNECTED or BUILD_SECURE_SESSION_SUCCESS, the adapter
     * exists and is on, and location is in high-accuracy mode.
     */
    @Override
    public boolean checkBleConnectionState() {
        iLog("checkBleConnectionState()");
        if (mBleState != null) {
            switch (mBleState) {
                case CONNECTED:
                case BUILD_SECURE_SESSION_SUCCESS:
                    //判断蓝牙是否开启
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    // A missing or disabled adapter falls through to the failure case and returns
                    // false.
                    if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                        boolean locationEnable = isLocationEnabled();
                        return locationEnable;
                    }

                case BUILD_SECURE_SESSION_FAILURE:
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Callers get the current state at once; when it is false, the chain restarts in the
     * background and they must check again later.
     */
    @Override
    public boolean checkBleConnectionStateAndTryConnect() {
        iLog("checkBleConnectionStateAndTryConnect()");
        boolean connectionState = checkBleConnectionState();
        if (!connectionState) {
            tryBleConnectionProcess();
        }
        return connectionState;
    }

    /**
     * Collects only the permissions still missing, for the running API level. If any are missing,
     * it shows an explanation popup and requests them; otherwise it moves straight to
     * openBluetooth.
     */
    @Override
    public void requestPermission() {
        iLog("requestPermission()");
        // Checked again because other callers can reach this method directly, not only through
        // tryBleConnectionProcess.
        if (isLocationEnabled()) {
            List<String> permissionList = new ArrayList<>();

            // 定位权限：
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }


            // Example on API 33 with location granted but no Bluetooth grants: the list becomes
            // BLUETOOTH_SCAN, BLUETOOTH_CONNECT, BLUETOOTH_ADVERTISE.
            if (Build.VERSION.SDK_INT >= 31) {
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(android.Manifest.permission.BLUETOOTH_SCAN);
                }
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(android.Manifest.permission.BLUETOOTH_CONNECT);
                }
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_ADVERTISE) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(android.Manifest.permission.BLUETOOTH_ADVERTISE);
                }
            } else {
                // Before API 31, BLUETOOTH is an install-time permission, so in practice only the
                // location permissions end up in the list.
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(android.Manifest.permission.BLUETOOTH);
                }

            }


            // 如果权限列表不为空 ，则申请权限
            if (!permissionList.isEmpty()) {
                // Popup errors are swallowed, so the permission request is still made.
                try {
                    BluetoothDigitalKeyActivity con = this;
                    // The popup is shown on the UI thread and attached to the decor view, which
                    // always exists at this point.
                    ThreadUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            TextView textView = new TextView(con);
                            textView.setText("在您使用数字钥匙、车辆订购、经销商网点、维保网点、发布此刻、参加活动以及地图相关功能时，我们需要获取您设备的位置权限！使用数字钥匙功能需要获取您的蓝牙权限和位置权限！");
                            textView.setTextColor(con.getResources().getColor(R.color.white));
                            textView.setPadding(10, 10, 10, 10);
                            textView.setTextSize(20);
                            ColorDrawable cd = new ColorDrawable(0xB0000000);

                            if (popupWindow != null) {
                                popupWindow = null;
                            }

                            // 400 px tall here, against 350 px in enableBluetooth.
                            popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.MATCH_PARENT, 400, true);
                            //设置背景，不然没办法dismiss掉。
                            popupWindow.setBackgroundDrawable(cd);
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);

                        }
                    });
                } catch (Exception e) {

                }


                // The outcome is handled in onRequestPermissionsResult, which continues with
                // openBluetooth only when every permission was granted.
                String[] permissions = permissionList.toArray(new String[permissionList.size()]);
                // 申请权限
                ActivityCompat.requestPermissions(this, permissions, REQUEST_PHONE_PERMISSIONS);
            } else {
                //蓝牙权限申请
                openBluetooth();
            }
        } else {//系统定位未打开
            ToastUtils.showShort("请开启定位功能!");
            showRequestLocationDialog();
        }
    }

    /**
     * Opens the system location settings in a new task without a request code; the return is
     * handled by onRestart.
     */
    private void openSysSettingOfLocation() {
        Intent mapInent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        mapInent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mapInent);
    }

    /**
     * The presenter receives this Activity both as its context and as its view.
     */
    @Override
    protected BluetoothDigitalKeyPresent bindPresenter() {
        return new BluetoothDigitalKeyPresent(this, this);
    }

    /**
     * Either button closes the screen after a failed BLE connection.
     */
    @Override
    public void connectBleFailure() {
        hideLoading();
        curToast("蓝牙连接失败，请稍后重试\n或者重启手机后再次尝试", "提醒", "取消", "确定", TipType.TIP_TYPE_DEFAULT, new TipDialog.OnResultListener() {
            @Override
            public void confirm(TipDialog dialog) {
                dialog.dismiss();
                onBackPressed();
            }

            @Override
            public void cancel(TipDialog dialog) {
                dialog.dismiss();
                onBackPressed();
            }
        });
    }

    //显示隐藏需在主线程中
    @Override
    public void show(String msg) {
        // Messages containing the success word ("成功") or the failure word ("失败") get the result
        // dialog; anything else is a plain toast. Example: an unlock-success message shows a
        // success result dialog. Success is checked first.
        if (!TextUtils.isEmpty(msg)) {
            runOnUiThread(() -> {
                Boolean isSuccess = null;
                if (msg.contains("成功")) {
                    isSuccess = true;
                } else if (msg.contains("失败")) {
                    isSuccess = false;
                }
                if (isSuccess == null) {
                    ToastUtils.showShort(msg);
                } else {
                    showOperationResult(isSuccess, msg);
                }
            });
        }

    }

    /**
     * Shows the shared success or failure result dialog for a command message.
     */
    private void showOperationResult(boolean isSuccess, String msg) {
        DialogUtil.showOperationResult(this, isSuccess, msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Skipped while finishing, so no dialog is attached to a window that is closing.
     */
    private void showOperationProgressDialog() {
        if (!isFinishing()) {
            ProgressDialogUtil.showProgressDialog(this);
        }
    }

    private void dismissOperationProgressDialog() {
        if (!isFinishing()) {
            ProgressDialogUtil.dismissProgressDialog(this);
        }
    }

    /**
     * Posted to the UI thread because it is called from checkBlueToothInit before the SDK
     * callbacks arrive.
     */
    private void showBluInitProgressDialog() {
        runOnUiThread(() -> {
            if (!isFinishing()) {
                ProgressDialogUtil.showBluInitDialog(this);
            }
        });
    }

    /**
     * The SDK's init listener may run off the main thread, so the dialog is closed and the flow
     * resumed on the UI thread.
     */
    private void hideBlueToothInitLoading(boolean isSuccess) {
        runOnUiThread(() -> {
            dismissOperationProgressDialog();
            bluInitResult(isSuccess);
        });
    }

    /**
     * Success continues to initBluetooth; failure shows a toast and closes the screen.
     */
    private void bluInitResult(boolean isSuccess) {
        if (isSuccess) {
            initBluetooth();
        } else {
            Toast.makeText(this, "蓝牙初始化失败，请重试！", Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }

    /**
     * Swaps back from the find-car fragment to the car fragment; if the car fragment is already
     * visible, nothing changes.
     */
    @Override
    public void findCarFailure() {
        if (!bluetoothCarFragment.isHidden()) {
            return;
        }
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.show(bluetoothCarFragment);
        transaction.remove(bluetoothFindCarFragment);
        transaction.commit();
        bluetoothFindCarFragment = null;
    }

    /**
     * Non-cancellable progress dialog while connecting.
     */
    @Override
    public void connecting() {
        ProgressDialogUtil.showProgressDialog(this, "蓝牙连接中。。。", false);
    }

    @Override
    public void showLoading() {
        runOnUiThread(() -> {
            showOperationProgressDialog();
        });
    }

    /**
     * Closes both the operation dialog and the base class's progress dialog, since either may be
     * showing.
     */
    @Override
    public void hideLoading() {
        runOnUiThread(() -> {
            dismissOperationProgressDialog();
            dismissProgressDialog();
        });
    }

    /**
     * Message-only dialog whose buttons both close the screen.
     */
    @Override
    public void showPromptDialog(String message) {
        curToast("", message, "", "", TipType.TIP_TYPE1, new TipDialog.OnResultListener() {
            @Override
            public void confirm(TipDialog dialog) {
                dialog.dismiss();
                onBackPressed();
            }

            @Override
            public void cancel(TipDialog dialog) {
                dialog.dismiss();
                onBackPressed();
            }
        });
    }

    /**
     * Once the secure session exists, the first command asks the car for its status; the result
     * reaches the fragment through showCarStatus.
     */
    @Override
    public void buildSecureSessionSuccess() {
        //KPP通道已连接
        mPresenter.operateCar(PhoneOrder.MP_APP_RemCtrl_CAR_STATUE, true);
    }

    @Override
    public void showCarStatus(Object obj) {
        if (bluetoothCarFragment != null) bluetoothCarFragment.showCarStatus(obj);
    }

    /**
     * Cancels the scan timeout on connection; the secure session is built afterwards and reported
     * through onBleEvent.
     */
    @Override
    public void connectBleSuccess() {
        if (mHandler != null && timeOutRun != null) {
            mHandler.removeCallbacks(timeOutRun);
        }
        Timber.i("蓝牙已连接--开始建立连接通道");
        hideLoading();
    }

    //先关闭并清空已有弹窗，再显示新弹窗
    private void curToast(String serisesName, boolean isMult, boolean canCancel, String message, String title, String cancelTitle, String confirmTitle, TipType type, TipDialog.OnResultListener onResultListener, TipDialog.OnSelectCar onSelectCar) {
        // Keeps a single tipDialog: the previous one is dismissed and dropped before the new one
        // replaces it.
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }

        // The result listener's confirm and cancel become the positive and negative button
        // listeners.
        tipDialog = new TipDialog.Builder(this).setCurrentVehicle(vin).setTitle(title).setMessage(message).setSeriesName(serisesName).setMultiple(isMult).setNegativeTitle(cancelTitle).setPositiveTitle(confirmTitle).
                setType(type).setOnSelectCar(onSelectCar).setCanceledOnTouchOutside(canCancel).setOnPositiveListener(onResultListener::confirm).setOnNegativeListener(onResultListener::cancel).build();
        tipDialog.show();
    }

    /**
     * Same single-dialog rule as the longer curToast, without series, multiple-vehicle,
     * outside-touch or select-car settings.
     */
    private void curToast(String message, String title, String cancelTitle, String confirmTitle, TipType type, TipDialog.OnResultListener onResultListener) {
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }
        tipDialog = new TipDialog.Builder(this).setCurrentVehicle(vin).setTitle(title).setMessage(message).setNegativeTitle(cancelTitle).setPositiveTitle(confirmTitle).setType(type).setOnPositiveListener(onResultListener::confirm).setOnNegativeListener(onResultListener::cancel).build();
        tipDialog.show();
    }

    /**
     * Permission prompt whose positive button is labelled "go to phone settings"; callers supply
     * what each button does.
     */
    private void perToast(String message, TipDialog.OnResultListener onResultListener) {
        curToast(message, "提醒", "取消", "去手机设置", TipType.TIP_TYPE_DEFAULT, onResultListener);
    }

    /**
     * Teardown order: dismiss the dialog, leave EventBus, drop every pending runnable on mHandler,
     * null it so guarded callbacks skip, forget the BLE state, then stop the worker.
     */
    @Override
    protected void onDestroy() {
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }

        EventBus.getDefault().unregister(this);
        // Removes the delayed chain start, the scan timeout and any reconnect prompt together.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        mBleState = null;
        // quitSafely lets messages that are already due finish; delayed ones are dropped.
        mWorker.quitSafely();
        super.onDestroy();
    }

    /**
     * Closes the explanation popup first, then continues only when every requested permission was
     * granted. Any denial shows a prompt to open this app's settings; cancelling it leaves the
     * screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        iLog("onRequestPermissionsResult()");
        ThreadUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // For the combined request, an empty result array (an interrupted request) also continues
        // to openBluetooth.
        if (requestCode == REQUEST_PHONE_PERMISSIONS) {
            //此处是遍历权限组是否已全部获取
            if (grantResults.length > 0) {
                // The first denied entry shows the settings prompt and stops the loop.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        String permission = permissions[i];
                        perToast("缺少附近的设备（蓝牙）、定位权限，请打开设置更改应用权限后以继续", new TipDialog.OnResultListener() {
                            @Override
                            public void confirm(TipDialog dialog) {
                                dialog.dismiss();
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The "package:" URI with this app's package name opens its
                                // details page in system settings.
                                Uri uri = Uri.parse("package:" + mContext.getPackageName());
                                intent.setData(uri);
                                startActivity(intent);
                            }

                            @Override
                            public void cancel(TipDialog dialog) {
                                dialog.dismiss();
                                onBackPressed();
                            }
                        });

                        // Stops here, so openBluetooth is not reached while a permission is
                        // missing.
                        return;
                    }
                }
                //蓝牙权限申请
                openBluetooth();
            } else {
                //蓝牙权限申请
                openBluetooth();
            }
        } else if (requestCode == REQUEST_BLUETOOTH_PERMISSIONS) {

            // -1 is PackageManager.PERMISSION_DENIED.
            for (int permission : grantResults) {
                if (permission == -1) {
                    perToast("缺少附近的设备（蓝牙）权限，请打开设置更改应用权限后以继续", new TipDialog.OnResultListener() {
                        @Override
                        public void confirm(TipDialog dialog) {
                            dialog.dismiss();
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.parse("package:" + mContext.getPackageName());
                            intent.setData(uri);
                            startActivity(intent);
                        }

                        @Override
                        public void cancel(TipDialog dialog) {
                            dialog.dismiss();
                            onBackPressed();
                        }
                    });
                    return;
                }
            }
            // false prevents another permission request from enableBluetooth if it cannot switch
            // the adapter on.
            enableBluetooth(false);
        } else {
            //蓝牙权限申请
            openBluetooth();
        }
    }

    /**
     * Resumes the matching step after another screen returns: permissions, Bluetooth, or car
     * selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-checks permissions when returning under the permission request code.
        if (requestCode == REQUEST_PHONE_PERMISSIONS) {
            requestPermission();
        } else if (requestCode == CODE_OPEN_BLUETOOTH || requestCode == CODE_OPEN_LOCATION) {
            // Returns from these screens go back to the Bluetooth step of the chain.
            openBluetooth();
        } else if (requestCode == SELECT_CAR) {
            // With no result and no vin, nothing can be controlled, so the screen closes; with no
            // result but a vin, the current car is kept.
            if (data == null && TextUtils.isEmpty(vin)) {
                Toast.makeText(this, R.string.select_car_tip, Toast.LENGTH_LONG).show();
                onBackPressed();
                return;
            } else if (data == null) {
                return;
            }
            // The "vin" extra wins; when it is empty, the "CONTROL_APP_VIN" extra is used instead.
            String tempVin = data.getStringExtra("vin");
            modelName = data.getStringExtra("modelName");
            Timber.i("车型2-->" + modelName);
            String vinToSdk = data.getStringExtra("CONTROL_APP_VIN");
            if (TextUtils.isEmpty(tempVin)) {
                tempVin = vinToSdk;
            }

            // Example: the SDK is connected to "A" and the user picks "B": "A" is disconnected,
            // vin becomes "B" and initBluetooth starts over. When no car is connected, or the same
            // car is picked, only vin and the stored values change.
            String connectedCarSdk = BlueControlHelpUtils.getInstance().getConnectedCarSdk();
            if (!TextUtils.isEmpty(connectedCarSdk) && !connectedCarSdk.equals(tempVin)) {
                Timber.i("disconnectCar6");
                BlueControlHelpUtils.getInstance().disconnectCar(connectedCarSdk);
                // Reset so the next activation dialog starts from status 0 again.
                mInitActiveStatus = 0;
                // Posting DISCONNECTED makes mBleState, here and in other subscribers, stop
                // reporting the old car as connected.
                EventBus.getDefault().post(BleEvent.newEvent(BleEventInterface.State.DISCONNECTED));
                Toast.makeText(mContext, "蓝牙已断开！", Toast.LENGTH_SHORT).show();
                vin = tempVin;
                initBluetooth();
                iLog("onActivityResult#SELECT_CAR, disconnectCar");
            } else {
                // An empty result vin leaves the current vehicle unchanged.
                if (!TextUtils.isEmpty(tempVin)) {
                    vin = tempVin;
                    SPUtil.putString("CONTROL_APP_VIN", tempVin);
                    //主Vin为空时同步赋值
                    String mainVin = SPUtil.getString("APP_VIN", "");
                    if (TextUtils.isEmpty(mainVin)) {
                        SPUtil.putString("APP_VIN", vin);
                    }
                }
            }
        }
    }

    /**
     * Log helpers that tag every line with this Activity's TAG.
     */
    private void iLog(String log) {
        DigitalKeyLogUtil.iLog(TAG, log);
    }

    private void eLog(String log) {
        DigitalKeyLogUtil.eLog(TAG, log);
    }

    /**
     * Builds picker rows from the response's data array. Example:
     * {"brandName":"X","plateLicenseNo":"Y"} gives "X Y". A JSON error is printed and leaves the
     * picker as it was.
     */
    @Override
    public void showCarData(String result) {
        List<String> data = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String dataJson = jsonObject.getString("data");
            JSONArray jsonArray = new JSONArray(dataJson);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject single = jsonArray.getJSONObject(i);
                    // A missing brandName or plateLicenseNo throws and stops the whole list, so no
                    // partial list reaches the picker.
                    data.add(single.getString("brandName") + " " + single.getString("plateLicenseNo"));
                }
            }
            if (pvOptions != null) pvOptions.setPicker(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveData2Api(Object data, boolean success) {

    }

    public void setDKDEnrollCallBack(String vin, String operate) {
    }

    //sdk回调
    @Override
    public void onBleEvent(String vin, BleEventInterface.State state, KPPException error) {
        // Any SDK event counts as progress, so the scan timeout is cancelled first, even for
        // events that are ignored below.
        if (mHandler != null && timeOutRun != null) {
            mHandler.removeCallbacks(timeOutRun);
        }
        iLog("KppSdk@onBleEvent# vin=" + vin + ", state=" + state.name());
        if (error != null) {
            eLog("KppSdk@onBleEvent# error=" + error.getDescription());
        }
        // Events for another vehicle are dropped without updating the dialog or EventBus. An empty
        // vin is accepted as belonging to this screen.
        if (!TextUtils.isEmpty(vin)) {
            if (!this.vin.equals(vin)) {
                iLog("KppSdk@onBleEvent# sdk返回vin" + vin + "!=本地" + this.vin);
                return;
            }
        }

        // Maps states to activation dialog statuses: BLE_NOT_OPEN 5, CONNECTING 1, CONNECTED 3,
        // CONNECT_FAIL 6, BUILDING_SECURE_SESSION 1, BUILD_SECURE_SESSION_FAILURE 2,
        // BUILD_SECURE_SESSION_SUCCESS 4.
        switch (state) {
            case BLE_NOT_OPEN:
                iLog("Activity-onBleEvent—蓝牙未打开");
                updateShowingTipDialog(5, vin);
                break;
            case CONNECTING:
                iLog("Activity-onBleEvent—蓝牙连接中");
                updateShowingTipDialog(1, vin);

                break;
            // A connection clears the presenter's disconnected flag and cancels the timeout again
            // through connectBleSuccess.
            case CONNECTED:
                mPresenter.isDisconnected = false;
                iLog("Activity-onBleEvent—蓝牙连接成功");
                updateShowingTipDialog(3, vin);
                isConnect = true;
                connectBleSuccess();
                break;
            case CONNECT_FAIL:
                iLog("Activity-onBleEvent—蓝牙连接失败");
                updateShowingTipDialog(6, vin);
                connectBleFailure();
                break;
            case DISCONNECTED:
                mPresenter.isDisconnected = true;
                iLog("Activity-onBleEvent—蓝牙与车端连接已断开");
                mPresenter.isDisconnected = false;
                ToastUtils.showShort("蓝牙与车端连接已断开！");
                break;
            case BUILDING_SECURE_SESSION:
                iLog("Activity-onBleEvent—通道建立中");
                updateShowingTipDialog(1, vin);
                break;
            case BUILD_SECURE_SESSION_FAILURE:
                iLog("Activity-onBleEvent—通道建立失败");
                updateShowingTipDialog(2, vin);
                break;
            // Status 4 lets the activation dialog close itself; the car status query follows.
            case BUILD_SECURE_SESSION_SUCCESS:
                iLog("Activity-onBleEvent—通道建立成功");
                updateShowingTipDialog(4, vin);

                buildSecureSessionSuccess();
                break;
            case BLE_ON:
                iLog("Activity-onBleEvent—蓝牙已开启");
                break;
            default:
                break;
        }
        // Every accepted state is reposted, so onReceiveBleEvent and other subscribers stay in
        // step with the SDK.
        EventBus.getDefault().post(BleEvent.newEvent(state));
    }

    //更新是否连接成功的dialog管理
    private void updateShowingTipDialog(int connectStatus, String vin) {
        //蓝牙流程为空或者流程没显示--不做弹窗改变
        if (tipDialog != null && tipDialog.isShowing()) {
            // Statuses only change a dialog that is showing; when no dialog is open, the event
            // just logs and is posted.
            tipDialog.setActiveStatus(connectStatus);
            // Status 2 (secure session failed) also disconnects the car named by the event, so the
            // next attempt starts from a clean connection.
            if (connectStatus == 2) {
                BlueControlHelpUtils.getInstance().disconnectCar(vin);
            }
        }
    }
}
