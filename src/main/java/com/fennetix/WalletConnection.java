/*
 * Handles binding events for two external services and tells them apart only by package name.
 * Events from any other package are ignored. On connect, it stops the matching timer, stores the
 * interface under the manager's lock and then resumes pending work in that order. On disconnect,
 * it clears the stored interface and reports failure with code 11001010 to waiting callers. Only
 * the wallet service is bound again after a disconnect.
 */
package com.fennetix;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.wallet.ble.service.IBleWalletService;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class WalletConnection implements ServiceConnection {
    public final BleIcceManager manager;

    public WalletConnection(BleIcceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (name.getPackageName().equals("com.huawei.wallet")) {
            // The bind timer is stopped before the lock is taken, so a timeout cannot fire for a
            // bind that has already succeeded.
            BleIcceManager.stopBindTimer(manager);
            synchronized (manager) {
                BleIcceManager.setWalletService(manager, IBleWalletService.Stub.asInterface(service));
                // asInterface returns null for a null binder, so the follow-up work runs only when
                // a usable interface was stored.
                if (BleIcceManager.getWalletService(manager) != null) {
                    AppLogger.logInfo("BleIcceManager", "bind wallet service success");
                    // The bluetooth states are refreshed only when at least one VIN-to-pass
                    // mapping exists. Otherwise setup waits and only a warning is logged.
                    if (!BleIcceManager.getVinToPassId(manager).isEmpty()) {
                        manager.refreshBluetoothStates();
                    } else {
                        AppLogger.logWarn("BleIcceManager", "Pass is empty, init wallet later");
                    }
                    // Work that was requested before the service was bound runs now: a pass
                    // request when a MAC is waiting, and a pass check when a VIN is waiting.
                    if (BleIcceManager.getPassMac(manager) != null) {
                        BleIcceManager.requestWalletPass(manager);
                    }
                    if (BleIcceManager.getPendingVin(manager) != null) {
                        BleIcceManager.checkWalletPass(manager);
                    }
                }
            }
        } else if (name.getPackageName().equals("com.huawei.health")) {
            BleIcceManager.cancelRequestTimer(manager);
            synchronized (manager) {
                // The wear service uses the same wallet interface type, so the same asInterface
                // conversion applies.
                BleIcceManager.setWearService(manager, IBleWalletService.Stub.asInterface(service));
                if (BleIcceManager.getWearService(manager) != null) {
                    AppLogger.logInfo("BleIcceManager", "bind wear service success");
                    if (BleIcceManager.getWearMac(manager) != null) {
                        BleIcceManager.requestWearPass(manager);
                    }
                    // A car key check that was waiting for this binding is run now.
                    if (BleIcceManager.getPendingCarKey(manager) != null) {
                        BleIcceManager.checkWearPass(manager);
                    }
                }
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (name.getPackageName().equals("com.huawei.wallet")) {
            synchronized (manager) {
                BleIcceManager.setWalletService(manager, null);
                // After a disconnect the registered listener is treated as gone, so it must be
                // registered again after the next connect.
                BleIcceManager.setListenerRegistered(manager, false);
            }
            BleIcceManager.stopBindTimer(manager);
            AppLogger.logInfo("BleIcceManager", "bind wallet service disconnect");
            // Binding starts again before the failure is reported, so callers that react to the
            // failure find a new bind already under way.
            BleIcceManager.startBindWalletService(manager);
            BleIcceManager.notifyPassFailure(manager, new KPPException(11001010, "wallet service disconnected"));
        } else if (name.getPackageName().equals("com.huawei.health")) {
            synchronized (manager) {
                BleIcceManager.setWearService(manager, null);
            }
            BleIcceManager.cancelRequestTimer(manager);
            AppLogger.logInfo("BleIcceManager", "bind wear service disconnect");
            // Unlike the wallet branch, nothing here binds the wear service again. Waiting callers
            // only get the failure.
            BleIcceManager.notifyWearFailure(manager, new KPPException(11001010, "wear service disconnected"));
        }
    }
}
