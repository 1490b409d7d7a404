/*
 * Carries a parameterless success signal or a KPPException failure across a Binder boundary. A
 * caller holding an IBinder goes through Stub.asInterface, which hands back either the in-process
 * implementation or a Proxy. The Proxy writes the interface token and arguments into a pooled
 * Parcel and calls transact with the matching code. The receiving Stub's onTransact then checks
 * the token, rebuilds the arguments and invokes the abstract method. Both sides write and read
 * fields in the same order, so any change must be made in Proxy and onTransact together.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Binder interface under the descriptor "com.fennetix.kppsdkv2.IGenericCallback". Transaction 1
 * is onSuccess and 2 is onFailure, and both sides must keep those codes.
 */
public interface IGenericCallback extends IInterface {
    /**
     * Implementations must accept a null error, since the wire format lets either side send one.
     */
    void onFailure(KPPException error) throws RemoteException;

    void onSuccess() throws RemoteException;

    public static abstract class Stub extends Binder implements IGenericCallback {
        /**
         * Returns the local object when it lives in the same process and wraps remote binders in
         * Proxy. A null binder gives null.
         */
        public static IGenericCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iInterface = obj.queryLocalInterface("com.fennetix.kppsdkv2.IGenericCallback");
                return (iInterface != null && iInterface instanceof IGenericCallback ? (IGenericCallback) iInterface : new Proxy(obj));
            }
        }

        /**
         * Registering this object under the descriptor is what lets queryLocalInterface in
         * asInterface find it, so callers in the same process skip marshalling.
         */
        public Stub() {
            attachInterface(this, "com.fennetix.kppsdkv2.IGenericCallback");
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case 1:
                    // enforceInterface throws a SecurityException if the token the Proxy wrote
                    // differs from this descriptor, and it does so before the implementation runs.
                    data.enforceInterface("com.fennetix.kppsdkv2.IGenericCallback");
                    this.onSuccess();
                    // Writing the no-exception header is what lets the caller's readException
                    // return normally.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.fennetix.kppsdkv2.IGenericCallback");
                    KPPException _arg0;
                    // A leading int of 0 marks a null exception, matching how Proxy.onFailure
                    // writes it.
                    if (data.readInt() != 0) {
                        _arg0 = KPPException.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    this.onFailure(_arg0);
                    reply.writeNoException();
                    return true;
                // This is the binder interface-descriptor query code. Only the descriptor string
                // is written back.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.fennetix.kppsdkv2.IGenericCallback");
                    return true;
                default:
                    // Unrecognised codes fall through to Binder, which handles its reserved codes
                    // and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IGenericCallback {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.fennetix.kppsdkv2.IGenericCallback");
                    // A flags value of 0 makes this a blocking two-way call, so onSuccess returns
                    // only after the stub has run and replied.
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows any exception that the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels come from a pool and are recycled even when the transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void onFailure(KPPException error) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.fennetix.kppsdkv2.IGenericCallback");
                    // Writes 1 followed by the parcelled exception, or 0 for null, so the stub can
                    // rebuild a null safely.
                    if (error != null) {
                        _data.writeInt(1);
                        // The exception's own writeToParcel must write its fields in the order its
                        // CREATOR reads them in the stub.
                        error.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}
