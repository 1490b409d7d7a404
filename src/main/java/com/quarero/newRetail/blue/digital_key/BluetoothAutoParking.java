/*
 * Activity shell for an auto-parking screen. It reuses the digital-key presenter and view
 * contract, and it also implements the BLE event and connection-handler interfaces. Beyond setting
 * the layout, binding the presenter and registering with EventBus, every callback has an empty
 * body or returns false. Both connection checks therefore report no connection to any caller.
 */
package com.quarero.newRetail.blue.digital_key;

import android.os.Bundle;

import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.newRetail.R;
import com.quarero.newRetail.blue.interfaces.IBleConnectionHandler;
import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class BluetoothAutoParking extends BaseRxActivity<BluetoothDigitalKeyPresent> implements BluetoothDigitalKeyView, BleEventInterface, IBleConnectionHandler {
    private static final String TAG = "BluetoothAutoParking";

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_auto_parking;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {

    }

    @Override
    protected BluetoothDigitalKeyPresent bindPresenter() {
        // Passes this activity as both the view and the host, in the same way as the other
        // screens.
        return new BluetoothDigitalKeyPresent(this,this);
    }

    @Override
    public void onReceiveData2Api(Object data, boolean isSuccess) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers on the default EventBus in onCreate and unregisters in onDestroy.
        EventBus.getDefault().register(this);
        Timber.d("%s created", TAG);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate; without it, the default bus would keep a
        // reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void findCarFailure() {

    }

    @Override
    public void setErrorCode(int code) {

    }

    @Override
    public void showCarStatus(Object object) {

    }

    @Override
    public void showDialog() {

    }

    @Override
    public void show(String message) {

    }

    @Override
    public void buildSecureSessionSuccess() {

    }

    @Override
    public void showPromptDialog(String string) {

    }

    @Override
    public void connectBleSuccess() {

    }

    @Override
    public void connectBleFailure() {

    }

    @Override
    public void showCarData(String carId) {

    }

    @Override
    public void onBleEvent(String bluetoothAddress, State state, KPPException e) {

    }

    /**
     * Overrides back handling with an empty body and never calls super, so a system back press
     * does not close this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void openBluetooth() {

    }

    @Override
    public void requestPermission() {

    }

    /**
     * Always false: this activity never reports a live BLE connection.
     */
    @Override
    public boolean checkBleConnectionState() {
        return false;
    }

    @Override
    public void tryBleConnectionProcess() {

    }

    @Override
    public boolean checkBleConnectionStateAndTryConnect() {
        // Always false, and no connection attempt is made.
        return false;
    }

    @Override
    public void connecting() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

}
