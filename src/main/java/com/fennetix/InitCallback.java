/*
 * Binder interface for the SDK init result, plus a request for root CAs. Stub and Proxy mirror
 * each other: Proxy writes the token and arguments, and Stub checks the token and reads them in
 * the same order. A failure travels as a whole parcelable KPPException behind a presence flag.
 * onRootCA passes a live DkdCallback binder, so the receiver can answer later through it.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Binder callback of the SDK init; onRootCA asks the app for the root CAs, which it sends
 * back through the given DkdCallback.
 */
public interface InitCallback extends IInterface {
    void onInitSuccess() throws RemoteException;

    void onInitFailure(KPPException exception) throws RemoteException;

    /**
     * The DkdCallback crosses as a binder reference, and calls on it run back in the sender's
     * process.
     */
    void onRootCA(DkdCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements InitCallback {
        private static final String DESCRIPTOR = "com.fennetix.kppsdkv2.InitCallback";
        static final int TRANSACTION_onInitSuccess = 1;
        static final int TRANSACTION_onInitFailure = 2;
        /**
         * The three codes must match those of the other process, or calls reach the wrong method.
         */
        static final int TRANSACTION_onRootCA = 3;

        public Stub() {
            // Lets asInterface return this object directly when caller and callee share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object in the same process, else a proxy that marshals each call. */
        public static InitCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Non-null only for a binder that lives in this process.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof InitCallback) {
                return (InitCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The system's descriptor query is answered before any token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onInitSuccess: {
                    // The token is checked before the callback runs; a mismatch throws
                    // SecurityException.
                    data.enforceInterface(DESCRIPTOR);
                    onInitSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onInitFailure: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int says whether an exception follows: 0 gives null, and anything
                    // else reads it with KPPException.CREATOR. The flag must precede the object,
                    // which is how Proxy writes it.
                    onInitFailure(data.readInt() != 0 ? KPPException.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRootCA: {
                    data.enforceInterface(DESCRIPTOR);
                    // readStrongBinder gives the sender's binder, and asInterface turns it into
                    // the local DkdCallback or a Proxy; null stays null.
                    onRootCA(DkdCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Private; asInterface is the only way to get one.
         */
        private static class Proxy implements InitCallback {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not a new wrapper.
                return remote;
            }

            @Override
            public void onInitSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Two-way call: the thread waits for the remote onInitSuccess to finish.
                    remote.transact(TRANSACTION_onInitSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onInitFailure(KPPException exception) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 1 and then the exception's own fields, or flag 0 alone for null, which
                    // Stub turns back into null.
                    if (exception != null) {
                        _data.writeInt(1);
                        // writeToParcel and KPPException.CREATOR must write and read the same
                        // fields in the same order.
                        exception.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onInitFailure, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRootCA(DkdCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the binder reference is sent, never the object's state; null is allowed
                    // and arrives as null.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_onRootCA, _data, _reply, 0);
                    // Rethrows any exception written into the reply on the receiving side.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
