/*
 * Delivers raw status bytes from one process to another. The receiver implements Stub and hands
 * out its binder, and the sender calls onStatus through Proxy, which writes the token and the
 * array and sends code 1. Stub.onTransact checks the token and passes the array on unchanged. The
 * descriptor literal appears in four places, and all of them must be equal.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface that carries raw vehicle status bytes; code 1 means onStatus.
 */
public interface IVehicleStatusCallback extends IInterface {
    void onStatus(byte[] cmd) throws RemoteException;

    public abstract static class Stub extends Binder implements IVehicleStatusCallback {

        public Stub() {
            this.attachInterface(this, "com.fennetix.kppsdkv2.VehicleStatusCallback");
        }

        /**
         * Gives the local implementation when it lives in this process, otherwise a proxy; a null
         * binder gives null.
         */
        public static IVehicleStatusCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A Binder from this process registered under the descriptor is returned as is.
            // onStatus then runs on the caller's thread without any parcelling.
            IInterface iface = binder.queryLocalInterface("com.fennetix.kppsdkv2.VehicleStatusCallback");
            if (iface != null && iface instanceof IVehicleStatusCallback) {
                return (IVehicleStatusCallback) iface;
            }
            return new Proxy(binder);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int transactCode, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (transactCode) {
                case 1: {
                    data.enforceInterface("com.fennetix.kppsdkv2.VehicleStatusCallback");
                    // The array is read with createByteArray, matching the proxy's writeByteArray,
                    // so a null array stays null.
                    onStatus(data.createByteArray());
                    reply.writeNoException();
                    return true;
                }
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("com.fennetix.kppsdkv2.VehicleStatusCallback");
                    return true;
                }
                default: {
                    return super.onTransact(transactCode, data, reply, flags);
                }
            }
        }

        /**
         * Client-side proxy; the blocking transact rethrows any exception sent back by the remote
         * side.
         */
        private static class Proxy implements IVehicleStatusCallback {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.fennetix.IVehicleStatusCallback
            public void onStatus(byte[] cmd) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fennetix.kppsdkv2.VehicleStatusCallback");
                    // Example: a 3-byte array travels as length 3 followed by its bytes. The
                    // receiver gets a new array with the same contents, not the sender's object.
                    data.writeByteArray(cmd);
                    // Flags 0 make the sender wait until the receiver's onStatus has returned.
                    this.remote.transact(0x01, data, reply, 0x00);
                    reply.readException();
                } finally {
                    // Recycled in finally so the parcels are freed even when the call fails.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
