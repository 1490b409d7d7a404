/*
 * Binder interface that reports the end of BLE initialization across processes, with a failure
 * carried as an int code plus description text. Stub reads incoming transactions and calls the two
 * abstract methods. Proxy writes calls for a remote binder and waits for the reply. Both sides
 * depend on the same descriptor, the same transaction codes and the same argument order.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of the BLE init.
 */
public interface InitBleCallback extends IInterface {
    void onInitSuccess() throws RemoteException;

    void onInitFailure(int code, String description) throws RemoteException;

    abstract class Stub extends Binder implements InitBleCallback {
        /**
         * The descriptor names KPPBleInitCallback rather than this interface's Java name; what
         * must match is the string the other process uses.
         */
        private static final String DESCRIPTOR = "com.fennetix.kppsdkv2.KPPBleInitCallback";
        /**
         * This call carries no arguments, only the interface token.
         */
        static final int TRANSACTION_onInitSuccess = 1;
        static final int TRANSACTION_onInitFailure = 2;

        public Stub() {
            // Registers this object under the descriptor so asInterface can return it directly
            // inside this process.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object in the same process, else a proxy that marshals each call. */
        public static InitBleCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A hit means the binder is local, and calls on it then skip parceling.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof InitBleCallback) {
                return (InitBleCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the system's descriptor query without any token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onInitSuccess: {
                    // A mismatched token throws SecurityException before onInitSuccess runs.
                    data.enforceInterface(DESCRIPTOR);
                    onInitSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onInitFailure: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the int and then the string, the order in which Proxy's onInitFailure
                    // writes them; the description may be null, since writeString carries null.
                    onInitFailure(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Any other code goes to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements InitBleCallback {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so sending this proxy on passes the original object.
                return remote;
            }

            @Override
            public void onInitSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                // Both parcels are pooled and are recycled in the finally block.
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking two-way call.
                    remote.transact(TRANSACTION_onInitSuccess, _data, _reply, 0);
                    // Rethrows any exception written into the reply on the receiving side.
                    _reply.readException();
                } finally {
                    // Runs even when transact throws a RemoteException, such as when the remote
                    // process has died.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onInitFailure(int code, String description) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code first, then description, matching the order Stub reads.
                    _data.writeInt(code);
                    _data.writeString(description);
                    remote.transact(TRANSACTION_onInitFailure, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
