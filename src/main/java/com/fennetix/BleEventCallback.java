/*
 * AIDL-style binder interface for a single event call. Stub receives transactions and unpacks the
 * arguments in order, while Proxy packs them into a Parcel and sends them across processes. Both
 * sides must keep the same descriptor, transaction code and argument order (string, int, int,
 * string), or calls are rejected or misread.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder form of the app's BLE event listener: the state as its ordinal, and code 0 with a
 * null description when there is no error.
 */
public interface BleEventCallback extends IInterface {
    void onBleEvent(String mac, int state, int code, String description) throws RemoteException;

    abstract class Stub extends Binder implements BleEventCallback {
        private static final String DESCRIPTOR = "com.fennetix.kppsdkv2.BleEventInterface";
        static final int TRANSACTION_onBleEvent = 1;

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in the same
            // process finds it.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object in the same process, else a proxy that marshals each call. */
        public static BleEventCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof BleEventCallback) {
                return (BleEventCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onBleEvent: {
                    // Rejects a Parcel whose interface token differs from the descriptor by
                    // throwing SecurityException.
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the exact order Proxy wrote them: mac, state, code,
                    // description.
                    onBleEvent(data.readString(), data.readInt(), data.readInt(), data.readString());
                    // Marks the reply as exception-free so that the Proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements BleEventCallback {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onBleEvent(String mac, int state, int code, String description) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(mac);
                    _data.writeInt(state);
                    _data.writeInt(code);
                    _data.writeString(description);
                    // Flag 0 makes the call synchronous: the caller blocks until the remote
                    // onTransact returns.
                    remote.transact(TRANSACTION_onBleEvent, _data, _reply, 0);
                    // Rethrows on this side any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
