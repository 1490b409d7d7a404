/*
 * Reports the outcome of a disconnect across processes: onDisconnected for success and
 * onDisconnectError with a nullable exception. Stub.asInterface returns the local Stub in the same
 * process, or a Proxy that writes the token and arguments to a parcel. The Proxy then makes a
 * blocking transact call with code 1 or 2. On the receiving side, onTransact checks the token,
 * rebuilds the arguments and calls the abstract method that matches the code.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Binder callback of a disconnect request.
 */
public interface IDisconnectCallback extends IInterface {
    /**
     * Sent as code 1 with no arguments after the interface token.
     */
    void onDisconnected() throws RemoteException;

    /**
     * Sent as code 2; a null exception arrives as null because only the 0 marker is sent.
     */
    void onDisconnectError(KPPException exception) throws RemoteException;

    abstract class Stub extends Binder implements IDisconnectCallback {
        private static final String DESCRIPTOR = "com.fennetix.kppsdkv2.DisconnectCallback";
        static final int TRANSACTION_onDisconnected = 1;
        static final int TRANSACTION_onDisconnectError = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object in the same process, else a proxy that marshals each call. */
        public static IDisconnectCallback asInterface(IBinder binder) {
            // A null binder yields null rather than a Proxy, so callers must check the result.
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDisconnectCallback) {
                return (IDisconnectCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // A descriptor query carries no interface token, so it is answered before any
            // enforceInterface call.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onDisconnected: {
                    data.enforceInterface(DESCRIPTOR);
                    onDisconnected();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDisconnectError: {
                    data.enforceInterface(DESCRIPTOR);
                    // The marker int is read first: 0 gives a null argument, and any other value
                    // means a parcelled KPPException follows.
                    onDisconnectError(data.readInt() != 0 ? KPPException.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IDisconnectCallback {
            public final IBinder remote;

            /**
             * Calls are sent to this binder, and asBinder hands it back so the callback can be
             * forwarded unchanged.
             */
            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onDisconnected() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 blocks until the receiver's onDisconnected returns.
                    remote.transact(TRANSACTION_onDisconnected, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDisconnectError(KPPException exception) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The 1 or 0 marker must come before the body, matching the order in which
                    // onTransact reads it.
                    if (exception != null) {
                        _data.writeInt(1);
                        exception.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onDisconnectError, _data, _reply, 0);
                    // Any exception written into the reply by the receiving side is thrown again
                    // here.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
