package com.huawei.wallet.ble.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Stand-in for the Huawei Wallet BLE service SDK (not served by any registry): 
 * the wallet app's BLE key service, reached by binding to the wallet app. Only the calls the SDK
 * makes; a binder from outside this process is not understood, so asInterface gives null for it.
 */
public interface IBleWalletService extends IInterface {
    Response isMeetPreCondition(String packageName) throws RemoteException;

    Response registerListener(String packageName, IBleWalletListener listener) throws RemoteException;

    BleStateResponse getBluetoothState(String address) throws RemoteException;

    BleProcedureStatus getProcedureStatus(String address, String procedure) throws RemoteException;

    PassResponse getPassDeviceId(String typeId) throws RemoteException;

    PassResponse queryPassCardInfo(String callerId, String filter) throws RemoteException;

    void sendMessage(CommandInfo command) throws RemoteException;

    abstract class Stub extends Binder implements IBleWalletService {
        public static final String DESCRIPTOR = "com.huawei.wallet.ble.service.IBleWalletService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBleWalletService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IBleWalletService ? (IBleWalletService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
