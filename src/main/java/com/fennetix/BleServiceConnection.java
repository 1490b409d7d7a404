package com.fennetix;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * One connection per bind of the BLE wake service. It updates the session state of its owner.
 */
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
        BindingSession.getHolder(owner)
                .logImpl
                .logDebugMessage(BindingSession.TAG, "onBindingDied");
        try {
            // Error code 1001001 tells the caller the binding died; a RemoteException from the
            // callback is only printed.
            bleCallback.onInitFailure(1001001, "bind ble service died");
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        }
    }

    @Override
    public void onNullBinding(ComponentName componentName) {
        BindingSession.getHolder(owner)
                .logImpl
                .logDebugMessage(BindingSession.TAG, "onNullBinding");
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        BindingSession.getHolder(owner)
                .logImpl
                .logDebugMessage(BindingSession.TAG, "ble service connected");
        try {
            // The service must be set before registerCallback and bindDevice below, because both
            // read it back from the session.
            BindingSession.setService(owner, IBleWakeService.Stub.asInterface(iBinder));
            BindingSession.getBleService(owner).registerCallback(new LogForwarder(BindingSession.getHolder(owner).logCallback));
            // Binds a device only when one was requested before the service connected.
            if (BindingSession.isBindRequested(owner)) {
                BindingSession.getBleService(owner).bindDevice(
                        BindingSession.getDeviceName(owner),
                        BindingSession.getDeviceAddress(owner)
                );
            }

            BindingSession.getHolder(owner).logImpl
                    .logDebugMessage(BindingSession.TAG, "Init ble success");
            // Bound is set and success reported only after every remote call above succeeded. On a
            // RemoteException neither happens and no failure callback is sent.
            BindingSession.setBound(owner, true);
            bleCallback.onInitSuccess();
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        BindingSession.getHolder(owner)
                .logImpl
                .logDebugMessage(BindingSession.TAG, "ble service disconnected");
        // Clears state only when this is still the session's current connection, so a late
        // disconnect from an old connection cannot reset a newer one.
        if (BindingSession.getConnection(owner) == this) {
            BindingSession.setConnection(owner, null);
            BindingSession.setService(owner, null);
            BindingSession.setBound(owner, false);
        }
    }
}
