/*
 * Reacts to the four GATT connection events for a BindingSession and keeps the session's device
 * slots, reconnect VIN, connect timer and scan scheduling consistent. A start records the device
 * as connecting. A failure or disconnect clears state and then either whitelists the VIN in the
 * wake service or schedules a scan. A success makes the device current and wires its
 * characteristics. A disconnect that was neither active nor requested, on the last connected VIN,
 * is retried through BleReconnectTask with the same IConnectCallback.
 */
package com.fennetix;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.fennetix.ble_sdk.ble.data.BleDevice;
import com.fennetix.ble_sdk.ble.exception.BleException;
import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.Calendar;

public class BleConnectCallback extends BleGattCallback {
    public final BindingSession manager;
    public final String address;
    public final IConnectCallback callback;

    public BleConnectCallback(BindingSession manager, String address, IConnectCallback callback) {
        this.manager = manager;
        this.address = address;
        this.callback = callback;
    }

    @Override
    public void onStartConnect(BleDevice device) {
        // The address given to this callback becomes the device VIN, which every later lookup and
        // event in this class uses.
        device.setVin(this.address);
        if (BindingSession.getKeyManager(this.manager).getVehicle(this.address) != null) {
            device.setName(BindingSession.getKeyManager(this.manager).getVehicle(this.address).bluetoothName);
        }
        this.manager.notifyBleEvent(device.getVin(), BleEventInterface.State.CONNECTING, (KPPException) null);
        try {
            // onConnected is called when the attempt starts, before any result; a RemoteException
            // from it is ignored, so the connecting device is still recorded.
            if (this.callback != null) {
                this.callback.onConnected();
            }
        } catch (RemoteException e) {
        }
        BindingSession.setConnectingDevice(this.manager, new BleDeviceController(device));
    }

    @Override
    public void onConnectFail(BleDevice device, BleException exception) {
        int result;
        // The reconnect VIN is dropped only when the failing device has a VIN that differs from
        // it; a failed reconnect of that same VIN, or a device without a VIN, keeps it.
        if (device.getVin() != null && !device.getVin().equals(BindingSession.getReconnectVin(this.manager))) {
            BindingSession.setReconnectVin(this.manager, (String) null);
        }
        this.manager.cancelConnectTimer();
        BindingSession.getKeyManager(this.manager).logger.logErrorMessage(BindingSession.TAG, "onConnect fail!" + exception.getDescription());
        BindingSession.getKeyManager(this.manager).onDeviceDisconnected(device.getVin());
        BindingSession.setNextVin(this.manager, device.getVin());
        // Without a wake service, a scan is rescheduled after 500 ms; with one, the failed VIN is
        // whitelisted and the service state is only logged.
        if (BindingSession.getBleWakeService(this.manager) == null) {
            BindingSession.scheduleScan(this.manager, 500L);
        } else {
            try {
                BindingSession.getBleWakeService(this.manager).setWhiteList(new String[]{device.getVin()});
                result = BindingSession.getBleWakeService(this.manager).getState();
                BindingSession.getKeyManager(this.manager).logger.logErrorMessage(BindingSession.TAG, "Start background scan result: " + result);
            } catch (RemoteException e) {
                BindingSession.getKeyManager(this.manager).logger.logErrorMessage(BindingSession.TAG, "bleWakeService run remote fail");
                e.printStackTrace();
            }
        }
        BindingSession.setConnectingDevice(this.manager, (BleDeviceController) null);
    }

    @Override
    public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
        if (!TextUtils.isEmpty(BindingSession.getReconnectVin(this.manager))) {
            BindingSession.setReconnectVin(this.manager, (String) null);
        }
        this.manager.pendingConnectVin = null;
        this.manager.cancelConnectTimer();
        BindingSession.setCurrentDevice(this.manager, new BleDeviceController(device));
        BindingSession.getKeyManager(this.manager).resetCarOpData();
        // A new controller starts with connectRequested false, so a later drop counts as
        // accidental in onDisConnected unless the flag is set again.
        BindingSession.getCurrentDevice(this.manager).connectRequested = false;
        BindingSession.getKeyManager(this.manager).logger.logDebugMessage(BindingSession.TAG, "CONNECT SUCCESS" + device.getVin());
        Calendar.getInstance();
        GattCharacteristicFinder characteristicFinder = new GattCharacteristicFinder(gatt);
        // Only when the finder locates the characteristics is the connection set up with the
        // notify, write, info and service characteristics; otherwise CONNECT_FAIL is reported and
        // the device is disconnected with false.
        if (characteristicFinder.discoverCharacteristics()) {
            BindingSession.setupDeviceConnection(this.manager, BindingSession.getCurrentDevice(this.manager), characteristicFinder.notifyCharacteristic, characteristicFinder.writeCharacteristic, characteristicFinder.infoCharacteristic, characteristicFinder.serviceCharacteristic, true);
        } else {
            this.manager.notifyBleEvent(BindingSession.getCurrentDevice(this.manager).device.getVin(), BleEventInterface.State.CONNECT_FAIL, (KPPException) null);
            BindingSession.getCurrentDevice(this.manager).disconnect(false);
        }
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
        BleDeviceController controller;
        this.manager.cancelConnectTimer();
        // Finds which slot the dropped device occupies, checking current, pending, slave and temp
        // in that order. The first match wins, and an unknown device gets a new controller, so
        // controller is never null below.
        if (BindingSession.getCurrentDevice(this.manager) != null && device.equals(BindingSession.getCurrentDevice(this.manager).device)) {
            controller = BindingSession.getCurrentDevice(this.manager);
        } else if (BindingSession.getPendingDevice(this.manager) != null && device.equals(BindingSession.getPendingDevice(this.manager).device)) {
            controller = BindingSession.getPendingDevice(this.manager);
        } else if (BindingSession.getSlaveDevice(this.manager) != null && device.equals(BindingSession.getSlaveDevice(this.manager).device)) {
            controller = BindingSession.getSlaveDevice(this.manager);
        } else if (BindingSession.getTempDevice(this.manager) != null && device.equals(BindingSession.getTempDevice(this.manager).device)) {
            controller = BindingSession.getTempDevice(this.manager);
        } else {
            controller = new BleDeviceController(device);
        }
        this.manager.pendingConnectVin = null;
        BindingSession.setReconnectVin(this.manager, (String) null);
        this.manager.cancelConnectTimer();
        BindingSession.getKeyManager(this.manager).logger.logInfoMessage(BindingSession.TAG, "System report " + device.getName() + " disconnected");
        if (BindingSession.getBleWakeService(this.manager) != null) {
            try {
                // As in onConnectFail, the dropped VIN is whitelisted in the wake service; a
                // RemoteException is ignored.
                BindingSession.getBleWakeService(this.manager).setWhiteList(new String[]{controller.device.getVin()});
            } catch (RemoteException e) {
            }
        }
        BindingSession.unregisterProximityListener(this.manager);
        BindingSession.getKeyManager(this.manager).stopVehicleInit();
        BindingSession.getKeyManager(this.manager).setBuildingSecureSession(false);
        BindingSession.getKeyManager(this.manager).clearCarOpData();
        BindingSession.getKeyManager(this.manager).resetCarOpData();
        BindingSession.getKeyManager(this.manager).clearTaskManager();
        if (controller != null) {
            BleFrameRequest packetConnection = controller.connection;
            if (packetConnection != null) {
                // The frame connection must be a BleAuthDataTask, or this cast throws
                // ClassCastException. Pending pairing-timeout and retry callbacks are removed,
                // then a CloseTask is queued, and quitSafely still delivers messages already due,
                // including that CloseTask, before the writer looper stops.
                SplitPacketWriter connection = (BleAuthDataTask) packetConnection;
                connection.writerHandler.removeCallbacks(connection.pairingTimeoutTask);
                connection.writerHandler.removeCallbacks(connection.retryTask);
                connection.writerHandler.post(new CloseTask(connection));
                connection.writerThread.quitSafely();
                connection.transport.close();
            }
        }
        // A stored BLE state, when present, is reported once in place of DISCONNECTED and then
        // cleared.
        if (BindingSession.getBleState(this.manager) != null) {
            BindingSession.getKeyManager(this.manager).notifyBleState(device.getVin(), BindingSession.getBleState(this.manager), (KPPException) null);
            BindingSession.setBleState(this.manager, (BleEventInterface.State) null);
        } else {
            BindingSession.getKeyManager(this.manager).notifyBleState(device.getVin(), BleEventInterface.State.DISCONNECTED, (KPPException) null);
        }
        try {
            if (BindingSession.getDisconnectCallback(this.manager) != null) {
                BindingSession.getDisconnectCallback(this.manager).onDisconnected();
            }
        } catch (Exception e2) {
        }
        // If the adapter is on and the runtime still reports the device as connected, it is
        // disconnected again and the method returns early. In that case the retry removal, the
        // reconnect decision, the clearing of the current slot and the car-op error below are all
        // skipped in this call.
        if (AppRuntime.Holder.INSTANCE.bluetoothAdapter.isEnabled() && AppRuntime.Holder.INSTANCE.isConnected(device)) {
            AppRuntime.Holder.INSTANCE.disconnect(device);
            if (BindingSession.getBleWakeService(this.manager) == null) {
                BindingSession.scheduleScan(this.manager, 2000L);
            }
            BindingSession.getKeyManager(this.manager).logger.logErrorMessage(BindingSession.TAG, " disconnect again!");
            return;
        }
        BindingSession.getMainHandler(this.manager).removeCallbacks(BindingSession.getRetryTask(this.manager));
        String lastDisConnectVin = BleWakeConfig.lastConnectVin;
        // Example: a drop with isActiveDisConnected false, connectRequested false and a VIN equal
        // to BleWakeConfig.lastConnectVin schedules BleReconnectTask after 100 ms. An active drop
        // of the same VIN instead clears the connection, releases the car operation and
        // disconnects the pending, slave and temp devices.
        if (!isActiveDisConnected && (controller == null || !controller.connectRequested) && lastDisConnectVin != null && lastDisConnectVin.equals(device.getVin())) {
            BindingSession.getKeyManager(this.manager).logger.logErrorMessage(BindingSession.TAG, "accidental disconnect ble!");
            // new Handler() binds to the calling thread's Looper, so this callback must run on a
            // thread that has one.
            new Handler().postDelayed(new BleReconnectTask(this, device), 100L);
        } else {
            BindingSession.getKeyManager(this.manager).clearConnection();
            BindingSession.getKeyManager(this.manager).releaseCarOp();
            this.manager.postDisconnect(BindingSession.getPendingDevice(this.manager));
            this.manager.postDisconnect(BindingSession.getSlaveDevice(this.manager));
            this.manager.postDisconnect(BindingSession.getTempDevice(this.manager));
            if (BindingSession.getBleWakeService(this.manager) == null) {
                BindingSession.scheduleScan(this.manager, 2000L);
            }
        }
        // Device objects are compared by reference, so the current slot is cleared only when it
        // holds the same BleDevice instance; a match found only in the pending slot leaves it as
        // is.
        if (BindingSession.getCurrentDevice(this.manager) != null && BindingSession.getCurrentDevice(this.manager).device == controller.device) {
            BindingSession.setCurrentDevice(this.manager, (BleDeviceController) null);
        }
        // Without a wake service, the temp slave list is reset; with one, getState is called, and
        // both its result and any RemoteException are ignored.
        if (BindingSession.getBleWakeService(this.manager) == null) {
            BindingSession.setTempSlaveList(this.manager, null);
        } else {
            try {
                BindingSession.getBleWakeService(this.manager).getState();
            } catch (RemoteException e3) {
            }
        }
        // A car operation still in progress is failed with 7015001 because the BLE link is gone.
        if (BindingSession.getKeyManager(this.manager).isCarOpSessionActive()) {
            BindingSession.getKeyManager(this.manager).notifyCarOpError(new KPPException(7015001, "No ble connect"));
        }
    }
}
