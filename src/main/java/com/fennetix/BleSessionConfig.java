/*
 * Enables indications on one characteristic of a connected device and relays the outcome and each
 * later indication to an OpenCallback. The link is looked up from the application-wide connection
 * manager at the moment enableIndicate runs. A missing link, or an enableNotify call that does not
 * start, is reported at once as a failure. Otherwise the listener reports the descriptor write
 * result and then forwards incoming data.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.bluetooth.BleBluetooth;
import com.fennetix.ble_sdk.ble.data.BleDevice;
import com.fennetix.ble_sdk.ble.exception.BleException;
import com.fennetix.ble_sdk.ble.exception.OtherException;

import java.util.UUID;

/**
 * The characteristic of a connected device whose indications carry pairing packets.
 */
public class BleSessionConfig {
    public final BleDevice device;
    public final UUID serviceUuid;
    public final UUID characteristicUuid;

    /**
     * Outcome of enabling indications, then each indication.
     */
    public interface OpenCallback {
        void onOpenSuccess();

        void onOpenFailure(BleException exception);

        void onIndicateData(byte[] value);
    }

    public BleSessionConfig(BleDevice device, UUID serviceUuid, UUID characteristicUuid) {
        this.device = device;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
    }

    public String getIdentifier() {
        // Two configs on the same characteristic UUID get the same identifier, whatever their
        // device or service.
        return characteristicUuid.toString();
    }

    public void enableIndicate(OpenCallback callback) {
        BleBluetooth link = AppRuntime.Holder.INSTANCE.connectionManager.getBleBluetooth(device);
        // The short-circuit means a device with no current link never reaches enableNotify, and
        // goes straight to the failure below.
        boolean started = link != null && link.enableNotify(serviceUuid, characteristicUuid, true, new BleBluetooth.NotifyListener() {
            @Override
            public void onEnabled(boolean success) {
                // The success flag comes from the descriptor write, so a false value is reported
                // as a failed descriptor write.
                if (success) {
                    callback.onOpenSuccess();
                } else {
                    callback.onOpenFailure(new OtherException("gatt writeDescriptor fail"));
                }
            }

            @Override
            public void onData(byte[] data) {
                callback.onIndicateData(data);
            }
        });
        // Covers both a missing link and enableNotify returning false; either way the failure is
        // reported synchronously on the caller's thread.
        if (!started) {
            callback.onOpenFailure(new OtherException("this characteristic not support indicate!"));
        }
    }
}
