/*
 * Broadcast receiver that turns Bluetooth adapter changes and location-provider changes into
 * session actions on the owning BindingSession. When the adapter turns on, it reports BLE_ON and
 * may schedule a scan. When it turns off, it tears down connection state and reports the loss to
 * listeners. A location change can also schedule a scan. A scan is scheduled only when the
 * location mode setting is non-zero and no wake service is bound.
 */
package com.fennetix;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class BluetoothStateReceiver extends BroadcastReceiver {

    public final BindingSession owner;

    public BluetoothStateReceiver(BindingSession owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // The default of 0 matches neither case below, so a missing extra and the in-between
            // turning on and turning off states are all ignored.
            int bleStatus = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            switch (bleStatus) {
                case BluetoothAdapter.STATE_ON:
                    BindingSession.getService(owner).logger.logErrorMessage(BindingSession.TAG, "Ble state change: BLE_ON");
                    owner.notifyBleEvent("", BleEventInterface.State.BLE_ON, null);
                    try {
                        // If the location_mode setting is missing, getInt throws and no scan is
                        // scheduled.
                        if (android.provider.Settings.Secure.getInt(BindingSession.getService(owner).getContentResolver(), "location_mode") != 0 && BindingSession.getBleWakeService(owner) == null) {
                            BindingSession.scheduleScan(owner, 1000L);
                        }
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case BluetoothAdapter.STATE_OFF:
                    BindingSession.getService(owner).logger.logErrorMessage(BindingSession.TAG, "Ble state change: BLE_OFF");
                    // The teardown order matters: the secure-session flag and the connect timer
                    // are cleared before listeners hear BLE_OFF.
                    BindingSession.getService(owner).setBuildingSecureSession(false);
                    owner.cancelConnectTimer();
                    owner.notifyBleEvent("", BleEventInterface.State.BLE_OFF, null);
                    if (BindingSession.getConnectingDevice(owner) != null) {
                        // The device still connecting is told it was disconnected with 10002001
                        // and then forgotten, so a later BLE_OFF does not report it again.
                        owner.notifyBleEvent(BindingSession.getConnectingDevice(owner).device.getVin(), BleEventInterface.State.DISCONNECTED, new KPPException(10002001, "Ble not open"));
                        BindingSession.setConnectingDevice(owner, null);
                    }
                    // With no wake service bound, the local temporary slave list is cleared.
                    // Otherwise the wake service is asked to disconnect everything, and a
                    // RemoteException from that request is dropped.
                    if (BindingSession.getBleWakeService(owner) == null) {
                        BindingSession.setTempSlaveList(owner, null);
                    } else {
                        try {
                            BindingSession.getBleWakeService(owner).disconnectAll();
                        } catch (RemoteException ignore) {
                        }
                    }
                    if (BindingSession.getService(owner) != null && BindingSession.getService(owner).isCarOpSessionActive()) {
                        BindingSession.getService(owner).notifyCarOpError(new KPPException(7015001, "No ble connect"));
                    }
                    break;
            }
        }
        // Checked separately from the adapter branch. A scan here needs both a non-zero location
        // mode and an enabled adapter.
        if (action.equals("android.location.PROVIDERS_CHANGED")) {
            try {
                if (android.provider.Settings.Secure.getInt(BindingSession.getService(owner).getContentResolver(), "location_mode") != 0 && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    if (BindingSession.getBleWakeService(owner) == null) {
                        BindingSession.scheduleScan(owner, 1000L);
                    }
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
