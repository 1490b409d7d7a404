/*
 * Drives the digital-key Bluetooth flow for a screen through the shared BlueControlHelpUtils
 * singleton. beginBle resolves the VIN, checks that BLE is ready, disconnects a car connected for
 * a different VIN, syncs pre-instructions, and then calls connectBluetooth whether that sync
 * succeeds or fails. The three command methods send an instruction byte array and handle the reply
 * in SDK callbacks. operateCar feeds status bytes to the view, operateCarCallBack only forwards
 * the outcome, and interOperateCar also notifies a caller listener, keeps toast text and may
 * trigger a status refresh. Callbacks check mView before touching the view.
 */
package com.quarero.newRetail.blue.digital_key;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.base.BaseRxPresenter;
import com.quarero.newRetail.blue.BleInstructionDescUtils;
import com.quarero.newRetail.blue.BlueControlHelpUtils;
import com.quarero.newRetail.blue.bean.BluetoothOperation;
import com.quarero.newRetail.blue.interfaces.BlueBackValueListener;
import com.quarero.newRetail.blue.interfaces.BlueCallBackListener;
import com.quarero.newRetail.blue.interfaces.BlueSdkListener;
import com.quarero.newRetail.blue.interfaces.PhoneOrder;
import com.quarero.newRetail.utils.SPUtil;
import com.fennetix.kppsdkv2.digitalkey.callback.ConnectCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.Arrays;

public class BluetoothDigitalKeyPresent extends BaseRxPresenter<BluetoothDigitalKeyView> {

    public boolean isDisconnected = false;

    private static final String TAG="BluetoothDigitalKeyPresent";
    private Boolean operateStatus = true;

    /**
     * Starts at -1, meaning unknown, and changes only through setRequestLockState.
     */
    private int mLockStateInRequest = -1;

    private String mPreviousVehicleStatusMessage = null;

    /**
     * Shared between interOperateCar calls: a non-status command stores its success or failure
     * text here, and a later status query shows that text before the status.
     */
    private String toastStr;
    private Activity mActivity;

    public BluetoothDigitalKeyPresent(BluetoothDigitalKeyView view, BaseRxActivity activity) {
        super(view, activity);
        mActivity = activity;
    }

    /**
     * Both are set by beginBle; vin is the resolved VIN that the sync callbacks pass on to
     * connectBluetooth.
     */
    private String tag;
    private String vin;

    /**
     * 开始BLE流程：
     * @param myVin 车辆vin，为空时取已保存的vin
     * @param tag 标记
     */
    public void beginBle(String myVin,String tag) {
        dLog("connectBle( myVin,tag,xxx )");
        this.tag = tag;
        // A null or empty myVin falls back to the saved "CONTROL_APP_VIN" preference, which itself
        // defaults to "".
        vin=TextUtils.isEmpty(myVin) ? SPUtil.getString("CONTROL_APP_VIN", "") : myVin;
        // checkBleReady returns false on any KPPException, and then no sync or connect is
        // attempted.
        if (checkBleReady()) {
            BlueControlHelpUtils.getInstance().setAutoConnectSdk(true);
            String carSdk = BlueControlHelpUtils.getInstance().getConnectedCarSdk();
            // A connected car whose id differs from vin is disconnected before the new sync; an
            // empty value or the same VIN skips this.
            if (!TextUtils.isEmpty(carSdk) && !carSdk.equals(vin)) {
                dLog(" disconnectCar");
                iLog("disconnectCar2");
                BlueControlHelpUtils.getInstance().disconnectCar(carSdk);
            }
            // Both callbacks go on to connect, so a failed sync only warns with a toast; the toast
            // is posted with runOnUiThread because Toast must be shown from the UI thread.
            BlueControlHelpUtils.getInstance().syncPreInstruction(vin, TAG, new BlueSdkListener() {
                @Override
                public void onSuccess() {
                    connectBluetooth(vin);
                }

                @Override
                public void onFailure(KPPException exception) {
                    connectBluetooth(vin);
                    mActivity.runOnUiThread(() -> Toast.makeText(mActivity, "加入白名单失败，建立通道可能会有异常！", Toast.LENGTH_SHORT).show());
                }
            });
        }
    }

    private boolean checkBleReady() {
        try {
            BlueControlHelpUtils.getInstance().checkBleReady();
            return true;
        } catch (KPPException e) {
            iLog("checkBleReady Failure-->code::" + e.getCode() + "desc::" + e.getDescription());
            handlerKppException(e);
            return false;
        }
    }

    /**
     * Only this one code leads to a prompt dialog, and only while a view is attached; for every
     * other code checkBleReady only logs.
     */
    private void handlerKppException(KPPException e) {
        if (e.getCode() == 10001001) {
            if(getView()!=null){
                getView().showPromptDialog("手机不支持低功耗蓝牙");
            }
        }
    }

    /**
     * 连接车辆
     */
    public void connectBluetooth(String carVin) {
        DigitalKeyLogUtil.kLog(TAG, " 第十一步： connectBluetooth 连接车辆-开始");
        // The VIN falls back the same way as in beginBle; the connection outcome is only logged
        // and is never reported to the view.
        String vin = TextUtils.isEmpty(carVin) ? SPUtil.getString("CONTROL_APP_VIN", "") : carVin;
        BlueControlHelpUtils.getInstance().connectCarSdk(vin, new ConnectCallback() {
            @Override
            public void connecting() {
                DigitalKeyLogUtil.kLog(TAG, "connectCar 蓝牙连接车辆-连接中");
            }

            @Override
            public void success() {
                DigitalKeyLogUtil.kLog(TAG, "connectCar 蓝牙连接车辆-成功");
            }

            @Override
            public void Failure(KPPException e) {
                DigitalKeyLogUtil.kLog(TAG, " 第十一步：" + "connectCar 蓝牙连接车辆-失败，原因=" + e.description);
            }
        });
    }

    /**
     * 请求车锁状态后，存储车锁状态
     * @param lockState 车锁状态，-1为未知
     */
    public void setRequestLockState(int lockState) {
        mLockStateInRequest = lockState;
    }

    /**
     * 车辆操作
     * @param operate 操作码
     */
    public void operateCar(byte[] operate, boolean status) {
        BleInstructionDescUtils.printSendFriendlyTips(operate);
        BlueControlHelpUtils.getInstance().operateCarSdk(operate, new BlueBackValueListener() {
            @Override
            public void onSuccess(Object o) {
                DigitalKeyLogUtil.kLog(TAG, " 车控命令： 成功 " + Arrays.toString(operate));
                // When the view has detached, the reply is dropped and no loading state is
                // changed.
                if (mView != null) {
                    // The SDK hands back the car's answer bytes (the key SDK builds the secure
                    // session first when there is none).
                    byte[] receive = (byte[]) o;
                    dLog("接收指令:" + Arrays.toString(receive));
                    iLog("接收指令 =>" + Arrays.toString(receive));
                    if (receive != null) {
                        dLog("接收指令" + Arrays.toString(receive) + "::size::" + receive.length);
                        BleInstructionDescUtils.printSendFriendlyTips(operate, true);
                        // Only a status query passes its reply to showCarStatus; other replies are
                        // logged, and hideLoading runs in either case, even for a null reply.
                        if (status) {
                            mView.showCarStatus(receive);
                        }
                    }
                    mView.hideLoading();
                }
            }

            @Override
            public void onFailure(KPPException exception) {
                DigitalKeyLogUtil.kLog(TAG, " 车控命令： 失败 " + Arrays.toString(operate) + exception.getMessage());
                exception.printStackTrace();
                BleInstructionDescUtils.printSendFriendlyTips(operate, false);
                if (mView != null) {
                    // The SDK's error code goes to the view before loading is hidden.
                    mView.setErrorCode(exception.getCode());
                    mView.hideLoading();
                }
            }

            private void showSuccessToast() {
                Toast.makeText(mActivity, "命令执行成功！", Toast.LENGTH_SHORT).show();
            }

            private void showFailureToast() {
                Toast.makeText(mActivity, "命令执行失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 车辆操作
     * @param operate 操作码
     * @param blueBackValueListener 获取回调
     */
    public void operateCarCallBack(byte[] operate, boolean status, BlueBackValueListener blueBackValueListener) {
        BleInstructionDescUtils.printSendFriendlyTips(operate);
        BlueControlHelpUtils.getInstance().operateCarSdk(operate, new BlueBackValueListener() {
            @Override
            public void onSuccess(Object o) {
                // Both outcomes reset operateStatus to true and forward the SDK result unchanged;
                // this path neither shows nor hides loading.
                operateStatus = true;
                blueBackValueListener.onSuccess(o);
            }

            @Override
            public void onFailure(KPPException exception) {
                operateStatus = true;
                blueBackValueListener.onFailure(exception);
            }

        });
    }

    /**
     * 车辆操作的回调
     * @param operate 操作码
     * @param status 是否为车辆状态查询
     * @param blueCallBackListener 获取回调
     */
    public void interOperateCar(byte[] operate, boolean status, BlueCallBackListener blueCallBackListener) {
        // Loading is shown at once and is hidden in either callback only while mView is still set.
        mView.showLoading();
        BleInstructionDescUtils.printSendFriendlyTips(operate);
        BlueControlHelpUtils.getInstance().operateCarSdk(operate, new BlueBackValueListener() {
            @Override
            public void onSuccess(Object o) {
                // The caller's listener is told of failure when the reply begins with 'T', and of
                // success otherwise.
                byte[] reply = (byte[]) o;
                if (reply != null && reply.length > 0 && reply[0] == 'T') {
                    blueCallBackListener.onFailure("召唤使能失败");
                } else {
                    blueCallBackListener.onSuccess("召唤使能成功");
                }
                // The caller's listener has already been told the outcome by this point, so the
                // view handling below can't change what it received.
                if (mView != null) {
                    byte[] receive = (byte[]) o;
                    dLog("接收指令" + Arrays.toString(receive));
                    iLog("接收指令 =>" + Arrays.toString(receive));
                    if (receive != null) {
                        dLog("接收指令" + Arrays.toString(receive) + "::size::" + receive.length);
                        BleInstructionDescUtils.printSendFriendlyTips(operate,true);
                        if(status){
                            // For a status query, the text left in toastStr by an earlier
                            // non-status command (possibly null) is shown, followed by the whole
                            // reply as status.
                            mView.show(toastStr);
                            mView.showCarStatus(o);
                        }else {
                            // No known operation for these bytes leaves toastStr null; otherwise a
                            // reply such as {'T', ...} picks the failed text and any other first
                            // byte picks the success text.
                            BluetoothOperation bluetoothOperation = BluetoothOperation.getOperation(operate);
                            toastStr =bluetoothOperation != null ? receive[0] == 'T' ? bluetoothOperation.getOperationFailed() : bluetoothOperation.getOperationSuccess()
                                    : null;
                            // == compares array references, so this matches only when the caller
                            // passed the PhoneOrder constant itself.
                            if (operate == PhoneOrder.MP_APP_RemLockCmd_FIND_CAR && receive[0] == 'T') {
                                //找车失败单独回调
                                mView.findCarFailure();
                            }
                            // A 'T' reply, or one already starting with the status command byte,
                            // triggers a fresh status query through operateCar, which feeds the
                            // view and hides loading when its own reply arrives.
                            if(receive[0]=='T'|| receive[0]== PhoneOrder.MP_APP_RemCtrl_CAR_STATUE[0]) {

                                operateCar(PhoneOrder.MP_APP_RemCtrl_CAR_STATUE,true);
                            }else {
                                // Otherwise the reply gets the status command byte as a prefix:
                                // {0x01, 0x02} becomes {S, 0x01, 0x02}, where S is
                                // MP_APP_RemCtrl_CAR_STATUE[0]. This local array shadows the
                                // status flag inside the block.
                                byte[] status = new byte[receive.length + 1];
                                status[0] = PhoneOrder.MP_APP_RemCtrl_CAR_STATUE[0];
                                for (int i = 0; i < receive.length; i++) {
                                    status[i + 1] = receive[i];
                                }
                                // Again a reference check: only the status constant itself shows
                                // the refresh text, and every other command shows toastStr.
                                if (operate == PhoneOrder.MP_APP_RemCtrl_CAR_STATUE) {
                                    mView.show("刷新成功!");
                                }else{
                                    mView.show(toastStr);
                                }
                                mView.showCarStatus(status);
                            }
                        }

                    }
                    mView.hideLoading();
                }
            }

            @Override
            public void onFailure(KPPException exception) {
                // Every SDK failure reports the same failure text to the caller, whatever the
                // exception's code.
                blueCallBackListener.onFailure("召唤使能失败");
                exception.printStackTrace();
                BleInstructionDescUtils.printSendFriendlyTips(operate, false);
                if (mView != null) {
                    mView.setErrorCode(exception.getCode());
                    mView.hideLoading();
                }
            }

        });
    }


    /**
     * These helpers pass TAG to DigitalKeyLogUtil, so every line from this presenter carries the
     * same tag.
     */
    private void dLog(String msg) {
        DigitalKeyLogUtil.dLog(TAG,msg);
    }

    private void iLog(String msg) {
        DigitalKeyLogUtil.iLog(TAG,msg);
    }

    private void eLog(String msg) {
        DigitalKeyLogUtil.eLog(TAG,msg);
    }
}
