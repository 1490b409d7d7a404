/*
 * Tracks the binding to the BLE wake service for one BindingSession and reports the outcome to an
 * InitBleCallback. On connect it stores the binder proxy in the session, registers a LogForwarder,
 * binds the session's connected vehicle if there is one, then sets initialized and reports
 * success. On disconnect it clears the session's proxy, connection and flag, but only when it is
 * still the session's current connection.
 */
package com.fennetix;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

public class BleServiceConnection implements ServiceConnection {
    public final BindingSession owner;
    public final InitBleCallback bleCallback;

    public BleServiceConnection(
            BindingSession bindingSession,
            InitBleCallback callback
    ) {
        this.owner = bindingSession;
        this.bleCallback = callback;
    }

    @Override
    public void onBindingDied(ComponentName componentName) {
        owner.kppService.logger
                .logDebugMessage(BindingSession.TAG, "onBindingDied");
        try {
            // Reports failure but leaves the stored service proxy and the initialized flag as they
            // are; only onServiceDisconnected clears them.
            bleCallback.onInitFailure(1001001, "bind ble service died");
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        }
    }

    @Override
    public void onNullBinding(ComponentName componentName) {
        // Only logs; the InitBleCallback is not told, so init neither succeeds nor fails on this
        // path.
        owner.kppService.logger
                .logDebugMessage(BindingSession.TAG, "onNullBinding");
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        owner.kppService.logger
                .logDebugMessage(BindingSession.TAG, "ble service connected");
        try {
            // The proxy must be stored first, because the next two calls read it back through
            // getBleWakeService.
            BindingSession.setBleWakeService(owner, IBleWakeService.Stub.asInterface(iBinder));
            BindingSession.getBleWakeService(owner).registerCallback(new LogForwarder(owner.kppService.loggerHolder));
            // Binding happens only if a vehicle was already connected before the service came up,
            // using that device's VIN and MAC.
            if (owner.connectedDevice != null) {
                BindingSession.getBleWakeService(owner).bindDevice(
                        owner.connectedDevice.device.getVin(),
                        owner.connectedDevice.device.getMac()
                );
            }

            owner.kppService.logger
                    .logDebugMessage(BindingSession.TAG, "Init ble success");
            // Reached only if no RemoteException was thrown above; a RemoteException skips both
            // the flag and onInitSuccess, so the callback hears nothing.
            owner.initialized = true;
            bleCallback.onInitSuccess();
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        owner.kppService.logger
                .logDebugMessage(BindingSession.TAG, "ble service disconnected");
        // Guards against a stale connection: if the session has since bound a newer connection,
        // this late disconnect leaves the newer state untouched.
        if (BindingSession.getServiceConnection(owner) == this) {
            BindingSession.setServiceConnection(owner, null);
            BindingSession.setBleWakeService(owner, null);
            owner.initialized = false;
        }
    }
}
