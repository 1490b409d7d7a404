/*
 * Binder interface for reporting an outcome, success or failure with an optional KPPException, in
 * the usual AIDL shape. The receiving side extends the stub, which registers itself under the
 * descriptor; asInterface gives the sending side either that same object when it is in the same
 * process, or a Proxy that writes each call into a Parcel and sends it through transact.
 * onTransact unpacks the Parcel and calls the matching method on the stub. Both sides must agree
 * on the descriptor string and the transaction codes.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Binder callback of an instruction list update.
 */
public interface RemoteApi extends IInterface {
    void onSuccess() throws RemoteException;

    void onFailure(KPPException exception) throws RemoteException;

    abstract class RemoteCallbackStub extends Binder implements RemoteApi {
        /**
         * Written as the interface token by the proxy and checked by enforceInterface in
         * onTransact; a caller with a different string has its call rejected with a
         * SecurityException.
         */
        private static final String DESCRIPTOR = "com.fennetix.kppsdkv2.RequestInstructionListCallback";
        /**
         * Codes 1 and 2 must match on both sides; renumbering one without the peer sends calls to
         * the wrong method.
         */
        static final int TRANSACTION_onSuccess = 1;
        static final int TRANSACTION_onFailure = 2;

        public RemoteCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object in the same process, else a proxy that marshals each call. */
        public static RemoteApi asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Non-null only when the binder is a local object registered under this descriptor, in
            // which case no marshalling is needed.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemoteApi) {
                return (RemoteApi) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's query for the descriptor; it is answered
            // before the switch and needs no interface token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onSuccess: {
                    // Rejects a Parcel whose leading token is not this descriptor before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    onSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFailure: {
                    data.enforceInterface(DESCRIPTOR);
                    // The leading int is a presence flag written by the proxy: nonzero means a
                    // parcelled KPPException follows, zero means onFailure receives null.
                    onFailure(data.readInt() != 0 ? KPPException.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes other than these two go to Binder's default handling, which covers the
                    // framework's own transactions.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements RemoteApi {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking call: the thread waits until the stub has run
                    // onSuccess and written its reply.
                    remote.transact(TRANSACTION_onSuccess, _data, _reply, 0);
                    // Rethrows here any exception the stub wrote into the reply; writeNoException
                    // on the stub side means there is none.
                    _reply.readException();
                } finally {
                    // Both Parcels come from a pool and go back in finally, even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFailure(KPPException exception) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Presence flag read by onTransact; the exception's fields follow only when it
                    // is not null, in the order writeToParcel writes them and CREATOR reads them.
                    if (exception != null) {
                        _data.writeInt(1);
                        exception.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onFailure, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
