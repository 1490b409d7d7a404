/*
 * Wraps one connection's BluetoothGatt so callers can pick a characteristic, request an MTU, set
 * connection priority and write data. Each operation that takes a callback registers it with
 * BleBluetooth and then posts a timeout message to a GattHandler on a private HandlerThread. Each
 * message uses a code that the matching cancel method removes. selectCharacteristic has to run
 * before write, because write rejects a null characteristic. Failures go to the caller's callback
 * instead of being thrown.
 */
package com.fennetix;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.fennetix.ble_sdk.ble.bluetooth.BleBluetooth;
import com.fennetix.ble_sdk.ble.exception.OtherException;

import java.util.UUID;

public class GattController {

    public BluetoothGatt gatt;

    public BluetoothGattService service;

    public BluetoothGattCharacteristic characteristic;

    public BleBluetooth bleBluetooth;

    public HandlerThread thread;

    public Handler handler;

    /**
     * The gatt is taken from bleBluetooth once, so a later change to bleBluetooth.bluetoothGatt is
     * not seen here. The dedicated thread's looper runs the timeout messages.
     */
    public GattController(BleBluetooth bleBluetooth) {
        this.bleBluetooth = bleBluetooth;
        gatt = bleBluetooth.bluetoothGatt;

        thread = new HandlerThread("Za");
        thread.start();
        handler = new GattHandler(this, thread.getLooper());
    }

    /**
     * Each lookup keeps the old value when its input is null. If the service is not found, service
     * becomes null but characteristic keeps its earlier value. Returns this for chaining.
     */
    public GattController selectCharacteristic(UUID serviceUUID, UUID characterUUID) {
        if (serviceUUID != null && gatt != null) {
            service = gatt.getService(serviceUUID);
        }
        if (service != null && characterUUID != null) {
            characteristic = service.getCharacteristic(characterUUID);
        }
        return this;
    }

    public final UUID toUuid(String uuid) {
        return uuid == null ? null : UUID.fromString(uuid);
    }

    //////////////////requestMtu///////////////
    public void requestMtu(int requiredMtu, BleCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (callback != null) {
                // Clears any earlier MTU timeout so that only one is pending. The posted message
                // carries the callback to GattHandler after operateTimeout.
                cancelMtuTimeout();
                callback.handler = handler;
                bleBluetooth.addMtuChangedCallback(callback);
                Message message = handler.obtainMessage(97, callback);
                handler.sendMessageDelayed(message, AppRuntime.Holder.INSTANCE.operateTimeout);
            }

            // The MTU is requested even when the callback is null; in that case only the outcome
            // goes unreported.
            boolean result = gatt.requestMtu(requiredMtu);
            // A false return means the request never started, so the timeout is cancelled and the
            // error is reported at once.
            if (!result) {
                cancelMtuTimeout();
                if (callback != null) {
                    callback.onError(new OtherException("gatt requestMtu fail"));
                }
            }
        } else {
            if (callback != null) {
                callback.onError(new OtherException("API level lower than 21"));
            }
        }
    }

    public void cancelMtuTimeout() {
        handler.removeMessages(97);
    }

    //////////////////setConnectionPriority///////////////
    public boolean setConnectionPriority(int priority) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return gatt.requestConnectionPriority(priority);
        }
        return false;
    }

    //////////////////write///////////////
    public void write(byte[] data, BaseSoterCore request, String address) {
        // Checks run in this order: empty data, unwritable characteristic, failed setValue. Each
        // one reports a failure and returns before anything is registered. A non-null request must
        // be a WriteCallbackRequest, because it is cast to one.
        if (data == null || data.length <= 0) {
            if (request != null) {
                OtherException e = new OtherException("the data to be written is empty");
                ProtocolConfig.WriteCallback writeCallback = ((WriteCallbackRequest) request).callback;
                if (writeCallback != null) {
                    writeCallback.onWriteFailure(e);
                }
            }
            return;
        }

        // Passes only if the characteristic exists and supports write with or without response.
        // Note that && binds tighter than ||.
        if (characteristic == null || (characteristic.getProperties()
                & BluetoothGattCharacteristic.PROPERTY_WRITE) == 0
                && (characteristic.getProperties()
                & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) == 0) {
            if (request != null) {
                OtherException e = new OtherException("this characteristic not support write!");
                ProtocolConfig.WriteCallback writeCallback = ((WriteCallbackRequest) request).callback;
                if (writeCallback != null) {
                    writeCallback.onWriteFailure(e);
                }
            }
            return;
        }

        if (!characteristic.setValue(data)) {
            if (request != null) {
                OtherException e = new OtherException("Updates the locally stored value of this characteristic fail");
                ProtocolConfig.WriteCallback writeCallback = ((WriteCallbackRequest) request).callback;
                if (writeCallback != null) {
                    writeCallback.onWriteFailure(e);
                }
            }
            return;
        }

        if (request != null) {
            // The request is registered under the address and the write timeout is armed before
            // writing, so an early completion finds them in place.
            cancelWriteTimeout();
            request.address = address;
            request.handler = handler;
            bleBluetooth.addWriteCallback(address, request);
            Message message = handler.obtainMessage(49, request);
            handler.sendMessageDelayed(message, AppRuntime.Holder.INSTANCE.operateTimeout);
        }

        // If the write cannot start, the armed timeout is removed and the failure is reported
        // directly.
        if (!gatt.writeCharacteristic(characteristic)) {
            cancelWriteTimeout();
            if (request != null) {
                OtherException e = new OtherException("gatt writeCharacteristic fail");
                ProtocolConfig.WriteCallback writeCallback = ((WriteCallbackRequest) request).callback;
                if (writeCallback != null) {
                    writeCallback.onWriteFailure(e);
                }
            }
        }

    }

    public void cancelWriteTimeout() {
        handler.removeMessages(49);
    }

    /**
     * Nothing in this class posts codes 17 or 33; these methods only remove such messages from the
     * shared handler.
     */
    public void cancelNotifyTimeout() {
        handler.removeMessages(17);
    }

    public void cancelIndicateTimeout() {
        handler.removeMessages(33);
    }

}
