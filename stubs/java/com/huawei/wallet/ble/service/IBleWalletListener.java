package com.huawei.wallet.ble.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Huawei Wallet BLE service SDK (not served by any registry): 
 * what the wallet app calls back on.
 */
public interface IBleWalletListener extends IInterface {
    void notifyBluetoothStatus(String address, int status) throws RemoteException;

    String notifyCommand(String address, String command) throws RemoteException;

    void notifyProcedureStatus(String address, BleProcedureStatus status) throws RemoteException;

    abstract class Stub extends Binder implements IBleWalletListener {
        public static final String DESCRIPTOR = "com.huawei.wallet.ble.service.IBleWalletListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
