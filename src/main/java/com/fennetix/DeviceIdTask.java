/*
 * Fetches the pass device id from the wear service on whatever thread runs it and hands the
 * outcome to a BlockingResult. A waiting caller gets either the id or the RemoteException. Logging
 * happens only when the KPP service is present.
 */
package com.fennetix;

import android.os.RemoteException;

import com.huawei.wallet.ble.service.PassResponse;

public class DeviceIdTask implements Runnable {
    public final BleIcceManager manager;
    public final BlockingResult callback;

    public DeviceIdTask(BleIcceManager manager, BlockingResult callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            if (BleIcceManager.getKppService(manager) != null) {
                BleIcceManager.getKppService(manager).logger.logErrorMessage("BleIcceManager", "call getWearDeviceId");
            }
            // Expects the wear service to be bound. A null service throws outside the
            // RemoteException catch, and then neither setValue nor setException is called.
            PassResponse response = BleIcceManager.getWearService(manager).getPassDeviceId(BleIcceManager.getWalletTypeId(manager));
            if (BleIcceManager.getKppService(manager) != null) {
                BleIcceManager.getKppService(manager).logger.logErrorMessage("BleIcceManager", "getWearDeviceId resultCode: " + response.getResultCode());
            }
            // The id is passed on whatever the result code is. The code is only logged.
            callback.setValue(response.getPassDeviceId());
        } catch (RemoteException e) {
            e.printStackTrace();
            callback.setException(e);
        }
    }
}
