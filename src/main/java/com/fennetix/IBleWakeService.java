/*
 * Defines a Binder IPC contract for a BLE wake service: whitelisting MAC addresses, binding and
 * unbinding devices, scan control, state queries and log-callback registration. Callers obtain an
 * implementation through Stub.asInterface, which hands back the local object in-process or a Proxy
 * otherwise. Each Proxy call marshals its arguments into a Parcel tagged with the interface token,
 * sends it under a fixed transaction code and reads the reply; Stub.onTransact on the serving side
 * checks the token, unmarshals in the same order and calls the matching method. Write order in
 * Proxy and read order in onTransact must stay paired per code.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fennetix.ble_sdk.ble.data.BleDevice;

public interface IBleWakeService extends IInterface {

    /**
     * Server-side base that a concrete service extends; it serves incoming transactions and
     * supplies the asInterface lookup.
     */
    public static abstract class Stub extends Binder implements IBleWakeService {
        /**
         * Interface token; Proxy writes the same text as a literal, and the two must match or
         * enforceInterface on the receiving side throws SecurityException.
         */
        private static final String DESCRIPTOR = "com.fennetix.kppsdkv2.IBleWakeService";

        private static class Proxy implements IBleWakeService {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void setWhiteList(String[] macList) throws RemoteException {
                // Each call obtains two pooled Parcels and recycles them in finally, so they are
                // returned even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.fennetix.kppsdkv2.IBleWakeService");
                    _data.writeStringArray(macList);
                    // Flag 0 makes the call synchronous, waiting for the reply; readException then
                    // rethrows any exception the service wrote into the reply.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.fennetix.kppsdkv2.IBleWakeService");
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // The int is read only after readException, matching case 2, which writes the
                    // no-exception marker before the result.
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopScan() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.fennetix.kppsdkv2.IBleWakeService");
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void bindDevice(String idValue, String kkey) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.fennetix.kppsdkv2.IBleWakeService");
                    // idValue goes first and kkey second; case 4 reads them back in that order
                    // because Java evaluates the two readString arguments left to right.
                    _data.writeString(idValue);
                    _data.writeString(kkey);
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(ILogInterface callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.fennetix.kppsdkv2.IBleWakeService");
                    // A null callback is sent as a null binder rather than failing here.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unbindDevice(String idValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.fennetix.kppsdkv2.IBleWakeService");
                    _data.writeString(idValue);
                    this.remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void disconnectAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.fennetix.kppsdkv2.IBleWakeService");
                    // Transaction codes are fixed wire identifiers: 8 here and 11 for setScanMode
                    // must equal the case labels in onTransact, or the service would run a
                    // different method.
                    this.remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setScanMode(int scanType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.fennetix.kppsdkv2.IBleWakeService");
                    _data.writeInt(scanType);
                    this.remote.transact(11, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * attachInterface records this object with DESCRIPTOR so queryLocalInterface returns it
         * directly to callers in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when it lives in this process and
         * implements the interface, and a new Proxy in every other case, so in-process calls skip
         * parceling.
         */
        public static IBleWakeService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IBleWakeService)) {
                return new Proxy(obj);
            }
            return (IBleWakeService) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        // Transactions 7, 9 and 10 are served only by the local binder implementation.
        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int i) throws RemoteException {
            // Each numbered case first calls enforceInterface, which rejects parcels whose token
            // is not DESCRIPTOR, then unmarshals arguments, runs the method and writes the
            // no-exception marker that the Proxy's readException expects.
            switch (code) {
                case 1:
                    String[] macList;
                    parcel.enforceInterface(DESCRIPTOR);
                    // createStringArray mirrors the writeStringArray done by the Proxy's
                    // setWhiteList.
                    macList = parcel.createStringArray();
                    setWhiteList(macList);
                    reply.writeNoException();
                    return true;
                case 2:
                    int _result;
                    parcel.enforceInterface(DESCRIPTOR);
                    _result = getState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 3:
                    parcel.enforceInterface(DESCRIPTOR);
                    stopScan();
                    reply.writeNoException();
                    return true;
                case 4:
                    parcel.enforceInterface(DESCRIPTOR);
                    bindDevice(parcel.readString(), parcel.readString());
                    reply.writeNoException();
                    return true;
                case 5:
                    parcel.enforceInterface(DESCRIPTOR);
                    // The incoming binder is wrapped through the log interface's own asInterface
                    // before being registered.
                    registerCallback(ILogInterface.LogServiceStub.asInterface(parcel.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 6:
                    parcel.enforceInterface(DESCRIPTOR);
                    unbindDevice(parcel.readString());
                    reply.writeNoException();
                    return true;
                case 7:
                    parcel.enforceInterface(DESCRIPTOR);
                    macList = parcel.createStringArray();
                    ((BleWakeServiceBinder) this).addWhiteList(macList);
                    reply.writeNoException();
                    return true;
                case 8:
                    parcel.enforceInterface(DESCRIPTOR);
                    disconnectAll();
                    reply.writeNoException();
                    return true;
                case 9:
                    parcel.enforceInterface(DESCRIPTOR);
                    BleDevice[] _result2 = ((BleWakeServiceBinder) this).getConnectedDevices();
                    reply.writeNoException();
                    // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, telling each device parcelable it
                    // is being written as a return value.
                    reply.writeTypedArray(_result2, 1);
                    return true;
                case 10:
                    parcel.enforceInterface(DESCRIPTOR);
                    ((BleWakeServiceBinder) this).setNotifyCallback(parcel.readString(), BleNotifyCallback.Stub.asInterface(parcel.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 11:
                    parcel.enforceInterface(DESCRIPTOR);
                    setScanMode(parcel.readInt());
                    reply.writeNoException();
                    return true;
                // Answers the framework's interface-descriptor query with DESCRIPTOR, without a
                // token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Other codes go to Binder.onTransact, which handles the remaining system
                    // codes and returns false for the rest.
                    return super.onTransact(code, parcel, reply, i);
            }
        }
    }

    void bindDevice(String idValue, String kkey) throws RemoteException;

    void disconnectAll() throws RemoteException;

    int getState() throws RemoteException;

    void registerCallback(ILogInterface bleCallback) throws RemoteException;

    void setScanMode(int scanType) throws RemoteException;

    void setWhiteList(String[] macList) throws RemoteException;

    void stopScan() throws RemoteException;

    void unbindDevice(String idValue) throws RemoteException;
}
