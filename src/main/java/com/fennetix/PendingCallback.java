/*
 * Remote callback for car operations with two events: a byte payload and an error. Proxy writes
 * the interface token and the value and makes a blocking transact call. Stub.onTransact checks the
 * token, reads the value and calls onData or onError. Both sides must use the same code numbers
 * and the same read and write order.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Binder callback contract registered under the descriptor
 * "com.fennetix.kppsdkv2.CarOperationCallback", not the interface's own name. Both sides must
 * use this exact string. Transaction codes are 1 onData and 2 onError.
 */
public interface PendingCallback extends IInterface {

    public static abstract class Stub extends Binder implements PendingCallback {
        public Stub() {
            // Attaching the descriptor lets asInterface return this object directly when the
            // caller is in the same process.
            attachInterface(this, "com.fennetix.kppsdkv2.CarOperationCallback");
        }

        /**
         * Returns null for a null binder and the local Stub when in-process. Any other binder is
         * wrapped in Proxy.
         */
        public static PendingCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.fennetix.kppsdkv2.CarOperationCallback");
            // Anything other than a matching local PendingCallback is wrapped, including a local
            // object registered under this descriptor that implements a different type.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof PendingCallback)) {
                return new Proxy(iBinder);
            }
            return (PendingCallback) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The framework's descriptor query is answered with the descriptor string and calls
            // neither callback.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                if (code == 1) {
                    // enforceInterface throws on a token mismatch, so onData is never called with
                    // data meant for another interface.
                    data.enforceInterface("com.fennetix.kppsdkv2.CarOperationCallback");
                    // createByteArray reads the length-prefixed array written by writeByteArray. A
                    // null array written by the proxy comes back as null.
                    onData(data.createByteArray());
                    reply.writeNoException();
                    return true;
                } else if (code != 2) {
                    // Codes other than 1 and 2 fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                } else {
                    data.enforceInterface("com.fennetix.kppsdkv2.CarOperationCallback");
                    // A leading int of 0 means a null exception and anything else means a
                    // parcelled KPPException, matching the 1/0 flag written in Proxy.onError.
                    onError(data.readInt() != 0 ? KPPException.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
            } else {
                reply.writeString("com.fennetix.kppsdkv2.CarOperationCallback");
                return true;
            }
        }

        private static class Proxy implements PendingCallback {
            /**
             * The remote endpoint. Calls through it block because every transact here uses flags
             * of 0.
             */
            public IBinder remoteBinder;

            public Proxy(IBinder iBinder) {
                this.remoteBinder = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                // Hands out the remote binder, not the proxy, so the callback can be passed on to
                // another process.
                return this.remoteBinder;
            }

            @Override // com.fennetix.PendingCallback
            public void onData(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fennetix.kppsdkv2.CarOperationCallback");
                    // A null array is allowed and is sent as a negative length, which the Stub
                    // reads back as null.
                    data.writeByteArray(bytes);
                    this.remoteBinder.transact(1, data, reply, 0);
                    // Rethrows an exception that the remote side recorded in the reply.
                    reply.readException();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.fennetix.PendingCallback
            public void onError(KPPException exception) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fennetix.kppsdkv2.CarOperationCallback");
                    if (exception != null) {
                        // The 1 marker must come before the exception's own fields. The Stub reads
                        // it first to tell a parcelled exception from null.
                        data.writeInt(1);
                        exception.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remoteBinder.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void onData(byte[] bytes) throws RemoteException;

    void onError(KPPException exception) throws RemoteException;
}
