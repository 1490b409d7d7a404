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
    public final ConnectCallback2 callback;

    public BleConnectCallback(BindingSession manager, String address, ConnectCallback2 callback) {
        this.manager = manager;
        this.address = address;
        this.callback = callback;
    }

    @Override
    public void onStartConnect(BleDevice device) {
        device.setVin(this.address);
        if (BindingSession.getKeyManager(this.manager).getBoundKey(this.address) != null) {
            device.setName(BindingSession.getKeyManager(this.manager).getBoundKey(this.address).deviceName);
        }
        this.manager.updateState(device.getVin(), BleEventInterface.State.CONNECTING, (KPPException) null);
        try {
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
        if (device.getVin() != null && !device.getVin().equals(BindingSession.getReconnectVin(this.manager))) {
            BindingSession.setReconnectVin(this.manager, (String) null);
        }
        this.manager.clearConnectTimeout();
        BindingSession.getKeyManager(this.manager).logger.logErrorMessage(BindingSession.TAG, "onConnect fail!" + exception.getDescription());
        BindingSession.getKeyManager(this.manager).onConnectFailed(device.getVin());
        BindingSession.setFailedVin(this.manager, device.getVin());
        if (BindingSession.getBleWakeService(this.manager) == null) {
            BindingSession.scanDelayed(this.manager, 500L);
        } else {
            try {
                BindingSession.getBleWakeService(this.manager).setTargetVin(device.getVin());
                result = BindingSession.getBleWakeService(this.manager).startBackgroundScan();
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
        BindingSession.setConnectingVin(this.manager, (String) null);
        this.manager.clearConnectTimeout();
        BindingSession.setCurrentDevice(this.manager, new BleDeviceController(device));
        BindingSession.getKeyManager(this.manager).resetCommandState();
        BindingSession.getCurrentDevice(this.manager).connectRequested = false;
        BindingSession.getKeyManager(this.manager).logger.logDebugMessage(BindingSession.TAG, "CONNECT SUCCESS" + device.getVin());
        Calendar.getInstance();
        GattCharacteristicFinder characteristicFinder = new GattCharacteristicFinder(gatt);
        if (characteristicFinder.discoverCharacteristics()) {
            BindingSession.initDevice(this.manager, BindingSession.getCurrentDevice(this.manager), characteristicFinder.notifyCharacteristic, characteristicFinder.writeCharacteristic, characteristicFinder.infoCharacteristic, characteristicFinder.serviceCharacteristic, true);
        } else {
            this.manager.updateState(BindingSession.getCurrentDevice(this.manager).device.getVin(), BleEventInterface.State.CONNECT_FAIL, (KPPException) null);
            BindingSession.getCurrentDevice(this.manager).close(false);
        }
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
        BleDeviceController controller;
        BindingSession.clearPendingConnect(this.manager);
        if (BindingSession.getCurrentDevice(this.manager) != null && device.equals(BindingSession.getCurrentDevice(this.manager).device)) {
            controller = BindingSession.getCurrentDevice(this.manager);
        } else if (BindingSession.getPendingDevice(this.manager) != null && device.equals(BindingSession.getPendingDevice(this.manager).device)) {
            controller = BindingSession.getPendingDevice(this.manager);
        } else if (BindingSession.getScanDevice(this.manager) != null && device.equals(BindingSession.getScanDevice(this.manager).device)) {
            controller = BindingSession.getScanDevice(this.manager);
        } else if (BindingSession.getStandbyDevice(this.manager) != null && device.equals(BindingSession.getStandbyDevice(this.manager).device)) {
            controller = BindingSession.getStandbyDevice(this.manager);
        } else {
            controller = new BleDeviceController(device);
        }
        BindingSession.setConnectingVin(this.manager, (String) null);
        BindingSession.setReconnectVin(this.manager, (String) null);
        this.manager.clearConnectTimeout();
        BindingSession.getKeyManager(this.manager).logger.logInfoMessage(BindingSession.TAG, "System report " + device.getName() + " disconnected");
        if (BindingSession.getBleWakeService(this.manager) != null) {
            try {
                BindingSession.getBleWakeService(this.manager).setTargetVin(controller.device.getVin());
            } catch (RemoteException e) {
            }
        }
        BindingSession.clearAuthState(this.manager);
        BindingSession.getKeyManager(this.manager).cancelPendingTasks();
        BindingSession.getKeyManager(this.manager).setConnected(false);
        BindingSession.getKeyManager(this.manager).clearSession();
        BindingSession.getKeyManager(this.manager).resetCommandState();
        BindingSession.getKeyManager(this.manager).clearQueue();
        if (controller != null) {
            PacketConnection packetConnection = controller.connection;
            if (packetConnection != null) {
                SplitPacketWriter connection = (BleAuthDataTask) packetConnection;
                connection.handler.removeCallbacks(connection.timeoutTask);
                connection.handler.removeCallbacks(connection.retryTask);
                connection.handler.post(new ConnectionCloseTask(connection));
                connection.handlerThread.quitSafely();
                connection.channel.close();
            }
        }
        if (BindingSession.getPendingState(this.manager) != null) {
            BindingSession.getKeyManager(this.manager).notifyStateChanged(device.getVin(), BindingSession.getPendingState(this.manager), (KPPException) null);
            BindingSession.setPendingState(this.manager, (BleEventInterface.State) null);
        } else {
            BindingSession.getKeyManager(this.manager).notifyStateChanged(device.getVin(), BleEventInterface.State.DISCONNECTED, (KPPException) null);
        }
        try {
            if (BindingSession.getDisconnectListener(this.manager) != null) {
                BindingSession.getDisconnectListener(this.manager).onDisconnected();
            }
        } catch (Exception e2) {
        }
        if (AppRuntime.Holder.INSTANCE.bluetoothAdapter.isEnabled() && AppRuntime.Holder.INSTANCE.isConnected(device)) {
            AppRuntime.Holder.INSTANCE.disconnect(device);
            if (BindingSession.getBleWakeService(this.manager) == null) {
                BindingSession.scanDelayed(this.manager, 2000L);
            }
            BindingSession.getKeyManager(this.manager).logger.logErrorMessage(BindingSession.TAG, " disconnect again!");
            return;
        }
        BindingSession.getHandler(this.manager).removeCallbacks(BindingSession.getReconnectTask(this.manager));
        String lastDisConnectVin = BleWakeConfig.lastConnectVin;
        if (!isActiveDisConnected && (controller == null || !controller.connectRequested) && lastDisConnectVin != null && lastDisConnectVin.equals(device.getVin())) {
            BindingSession.getKeyManager(this.manager).logger.logErrorMessage(BindingSession.TAG, "accidental disconnect ble!");
            new Handler().postDelayed(new BleReconnectTask(this, device), 100L);
        } else {
            BindingSession.getKeyManager(this.manager).resetBinding();
            BindingSession.getKeyManager(this.manager).clearKeys();
            this.manager.releaseDevice(BindingSession.getPendingDevice(this.manager));
            this.manager.releaseDevice(BindingSession.getScanDevice(this.manager));
            this.manager.releaseDevice(BindingSession.getStandbyDevice(this.manager));
            if (BindingSession.getBleWakeService(this.manager) == null) {
                BindingSession.scanDelayed(this.manager, 2000L);
            }
        }
        if (BindingSession.getCurrentDevice(this.manager) != null && BindingSession.getCurrentDevice(this.manager).device == controller.device) {
            BindingSession.setCurrentDevice(this.manager, (BleDeviceController) null);
        }
        if (BindingSession.getBleWakeService(this.manager) == null) {
            BindingSession.startScan(this.manager, (String[]) null);
        } else {
            try {
                BindingSession.getBleWakeService(this.manager).restartScan();
            } catch (RemoteException e3) {
            }
        }
        if (BindingSession.getKeyManager(this.manager).hasPendingRequest()) {
            BindingSession.getKeyManager(this.manager).failPendingRequest(new KPPException(7015001, "No ble connect"));
        }
    }
}
