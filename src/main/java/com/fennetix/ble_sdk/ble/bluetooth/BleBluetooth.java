/*
 * All callbacks go through the single BluetoothGattCallback held in gattCallback. connect stores
 * the connection callback and starts GATT. A connected state starts service discovery, and only a
 * successful discovery registers the link with the connection manager and reports connect success.
 * Write results are matched by this device's MAC in writeCallbacks, and notifications by
 * characteristic UUID string in notifyListeners. Registration methods and the write-result lookup
 * share this object's monitor. Every callback is reposted to the main looper.
 */
package com.fennetix.ble_sdk.ble.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.fennetix.AppRuntime;
import com.fennetix.BleCallback;
import com.fennetix.BleGattCallback;
import com.fennetix.BaseSoterCore;
import com.fennetix.WriteCallbackRequest;
import com.fennetix.ErrorLog;
import com.fennetix.GattController;
import com.fennetix.ble_sdk.ble.data.BleDevice;
import com.fennetix.ble_sdk.ble.exception.OtherException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One device's GATT link: connects, discovers services, and hands the GATT events to the
 * callbacks registered for them (connection, MTU, writes per characteristic, notifications per
 * characteristic). Events are delivered on the main thread.
 */
public class BleBluetooth {
    public final BleDevice bleDevice;
    /**
     * Set by connect, then replaced with the gatt passed to each connection state change.
     */
    public BluetoothGatt bluetoothGatt;
    public BleGattCallback connectCallback;
    public BleCallback mtuCallback;
    /**
     * A write result is looked up by this device's MAC, so only an entry stored under that key is
     * answered. A new entry under the same key replaces the pending one.
     */
    public final Map<String, BaseSoterCore> writeCallbacks = new HashMap<>();
    /**
     * Keyed by UUID.toString(). A second listener for the same characteristic replaces the first.
     */
    public final Map<String, NotifyListener> notifyListeners = new HashMap<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True after disconnect and false again after connect. onDisConnected receives it, so a
     * requested disconnect can be told from an unexpected one.
     */
    public boolean activeDisconnect;
    public int mark;

    /**
     * Hears one characteristic's notifications or indications, and whether enabling them worked.
     */
    public interface NotifyListener {
        void onEnabled(boolean success);

        void onData(byte[] data);
    }

    public BleBluetooth(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public String getName() {
        return bleDevice.getName();
    }

    public String getKey() {
        return bleDevice.getMac();
    }

    public GattController newConnector() {
        return new GattController(this);
    }

    public synchronized void addMtuChangedCallback(BleCallback callback) {
        this.mtuCallback = callback;
    }

    public synchronized void addWriteCallback(String address, BaseSoterCore request) {
        writeCallbacks.put(address, request);
    }

    public synchronized void addNotifyListener(UUID characteristic, NotifyListener listener) {
        notifyListeners.put(characteristic.toString(), listener);
    }

    public synchronized BluetoothGatt connect(BleDevice device, boolean autoConnect, BleGattCallback callback) {
        this.connectCallback = callback;
        this.activeDisconnect = false;
        // onStartConnect is posted before connectGatt runs, so the listener always sees a start,
        // even for a connect that fails at once.
        mainHandler.post(() -> callback.onStartConnect(device));
        // The field gattCallback receives every event of this link.
        bluetoothGatt = device.getDevice().connectGatt(AppRuntime.Holder.INSTANCE.context, autoConnect, gattCallback);
        if (bluetoothGatt == null) {
            // A null gatt means the connection was not started; the failure is reported, and null
            // is also returned to the caller.
            mainHandler.post(() -> callback.onConnectFail(device, new OtherException("GATT connect exception occurred!")));
        }
        return bluetoothGatt;
    }

    public synchronized void disconnect() {
        // The flag is set before disconnect is requested, so the later state change reports the
        // disconnect as active.
        activeDisconnect = true;
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    public synchronized void destroy() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            // close releases the GATT client. Clearing the maps and the MTU callback means any
            // late event finds no registered write or notify callback.
            bluetoothGatt.close();
        }
        writeCallbacks.clear();
        notifyListeners.clear();
        mtuCallback = null;
    }

    /**
     * Enables notifications (or indications) of a characteristic: locally, then by its client
     * configuration descriptor when it has one.
     */
    public boolean enableNotify(UUID service, UUID characteristicUuid, boolean indicate, NotifyListener listener) {
        // Returns false when there is no gatt, no such service, or no such characteristic, and
        // also when enabling notification locally fails.
        BluetoothGattCharacteristic characteristic = bluetoothGatt == null || bluetoothGatt.getService(service) == null
                ? null : bluetoothGatt.getService(service).getCharacteristic(characteristicUuid);
        if (characteristic == null || !bluetoothGatt.setCharacteristicNotification(characteristic, true)) {
            return false;
        }
        // The listener is registered before the descriptor write, so onDescriptorWrite can find it
        // when the write completes.
        addNotifyListener(characteristicUuid, listener);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor == null) {
            // Without a configuration descriptor there is nothing to write, so enabling counts as
            // done and success is posted at once.
            mainHandler.post(() -> listener.onEnabled(true));
            return true;
        }
        descriptor.setValue(indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // True only means the descriptor write started. Its outcome reaches the listener later
        // through onDescriptorWrite as onEnabled.
        return bluetoothGatt.writeDescriptor(descriptor);
    }

    /**
     * The Client Characteristic Configuration descriptor UUID defined by the Bluetooth standard.
     */
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            bluetoothGatt = gatt;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Discovery is posted to the main thread. Connect success is reported only after
                // onServicesDiscovered, not on the connected state. States other than connected
                // and disconnected are ignored.
                mainHandler.post(() -> gatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The flag is read before anything else runs, so the reported value matches the
                // state at disconnect time.
                boolean active = activeDisconnect;
                AppRuntime.Holder.INSTANCE.connectionManager.removeBleBluetooth(BleBluetooth.this);
                // Reading connectCallback into a local keeps the posted runnable on the callback
                // current now, even if connect replaces it later.
                BleGattCallback callback = connectCallback;
                if (callback != null) {
                    mainHandler.post(() -> callback.onDisConnected(active, bleDevice, gatt, status));
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BleGattCallback callback = connectCallback;
            // With no connection callback, discovery is ignored and the link is not registered
            // with the connection manager.
            if (callback == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The link is registered with the connection manager before success is posted, so
                // a listener can already find it.
                AppRuntime.Holder.INSTANCE.connectionManager.addBleBluetooth(BleBluetooth.this);
                mainHandler.post(() -> callback.onConnectSuccess(bleDevice, gatt, status));
            } else {
                mainHandler.post(() -> callback.onConnectFail(bleDevice, new OtherException("GATT discover services exception occurred!")));
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            BleCallback callback = mtuCallback;
            if (callback == null) {
                return;
            }
            // Any pending message with what 97 on the callback's own handler is removed before the
            // result is posted. The callback itself stays registered for later MTU changes.
            callback.handler.removeMessages(97);
            mainHandler.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callback.onMtuChanged(mtu);
                } else {
                    callback.onError(new OtherException("GATT requestMtu exception, status " + status));
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            BaseSoterCore request;
            synchronized (BleBluetooth.this) {
                // The entry is removed under the same monitor as addWriteCallback, so each
                // registered request is answered at most once. The characteristic is not used to
                // match it.
                request = writeCallbacks.remove(bleDevice.getMac());
            }
            if (request == null) {
                return;
            }
            // Any pending message with what 49 is removed from the request's handler before the
            // result is delivered.
            request.handler.removeMessages(49);
            // Every stored request must be a WriteCallbackRequest, or this cast throws
            // ClassCastException.
            WriteCallbackRequest callbackRequest = (WriteCallbackRequest) request;
            if (callbackRequest.callback == null) {
                return;
            }
            mainHandler.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callbackRequest.callback.onWriteSuccess();
                } else {
                    callbackRequest.callback.onWriteFailure(new OtherException("GATT write exception, status " + status));
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // The UUID of the descriptor's characteristic selects the listener, matching the key
            // used by addNotifyListener.
            NotifyListener listener = notifyListeners.get(descriptor.getCharacteristic().getUuid().toString());
            if (listener != null) {
                mainHandler.post(() -> listener.onEnabled(status == BluetoothGatt.GATT_SUCCESS));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            NotifyListener listener = notifyListeners.get(characteristic.getUuid().toString());
            byte[] value = characteristic.getValue();
            if (listener != null && value != null) {
                // The value is copied because the characteristic's buffer can change before the
                // posted runnable runs.
                byte[] data = value.clone();
                mainHandler.post(() -> listener.onData(data));
            } else {
                // A null value is logged the same way as a missing listener.
                ErrorLog.warn("No listener for " + characteristic.getUuid());
            }
        }
    };
}
