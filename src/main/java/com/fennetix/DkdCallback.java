/*
 * Binder interface by which the app returns root CA certificates or an enrolled DKD certificate
 * across processes. Stub is the receiving side: it checks the interface token, reads the arguments
 * from the Parcel and calls the abstract method. Proxy is the sending side and writes the same
 * arguments in the same order. Both ends must agree on the descriptor, the four transaction codes
 * and the argument order, or a call reaches the wrong method or fails the token check. Calls are
 * two-way: the sender waits for the reply and rethrows any exception written into it.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback with the app's root CAs or its enrolled DKD certificate; failures carry the
 * code and description of the app's KPPException.
 */
public interface DkdCallback extends IInterface {
    /**
     * The array crosses whole, and a null array stays null, since writeStringArray and
     * createStringArray both carry null.
     */
    void onGetRootCASuccess(String[] rootCAs) throws RemoteException;

    /**
     * Code and description go as two plain values rather than as an exception object, unlike
     * InitCallback.onInitFailure.
     */
    void onGetRootCAFailure(int code, String description) throws RemoteException;

    void onEnrollSuccess(String dkdCert) throws RemoteException;

    void onEnrollFailure(int code, String description) throws RemoteException;

    abstract class Stub extends Binder implements DkdCallback {
        /**
         * Proxy writes this as the interface token and Stub checks it with enforceInterface; both
         * processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.fennetix.kppsdkv2.DkdCallback";
        /**
         * Codes start at 1, Binder's FIRST_CALL_TRANSACTION; renumbering one side alone sends
         * calls to the wrong method.
         */
        static final int TRANSACTION_onGetRootCASuccess = 1;
        static final int TRANSACTION_onGetRootCAFailure = 2;
        static final int TRANSACTION_onEnrollSuccess = 3;
        static final int TRANSACTION_onEnrollFailure = 4;

        public Stub() {
            // Registers this object under the descriptor, so that asInterface's
            // queryLocalInterface finds it within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object in the same process, else a proxy that marshals each call. */
        public static DkdCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Non-null only when the binder lives in this process; calls on it then skip parceling
            // altogether.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof DkdCallback) {
                return (DkdCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the system's descriptor query; the answer tells a caller
            // which interface this binder implements.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onGetRootCASuccess: {
                    // A token other than DESCRIPTOR throws SecurityException before any argument
                    // is read.
                    data.enforceInterface(DESCRIPTOR);
                    onGetRootCASuccess(data.createStringArray());
                    // Marks a normal return, which readException on the proxy side reads as no
                    // error.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGetRootCAFailure: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read in the order Proxy writes them: the int code first, then the
                    // description.
                    onGetRootCAFailure(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEnrollSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    onEnrollSuccess(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEnrollFailure: {
                    data.enforceInterface(DESCRIPTOR);
                    onEnrollFailure(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes outside the four go to Binder's own handling, which covers the system
                    // codes and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Private, so callers reach it only through asInterface.
         */
        private static class Proxy implements DkdCallback {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Hands back the remote binder itself, so passing a proxy across Binder again
                // sends the original object rather than a wrapper.
                return remote;
            }

            @Override
            public void onGetRootCASuccess(String[] rootCAs) throws RemoteException {
                // Parcels come from a pool; the finally block returns both even when transact or
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(rootCAs);
                    // Flags 0 makes the call two-way, so this thread blocks until the other
                    // process has run the method.
                    remote.transact(TRANSACTION_onGetRootCASuccess, _data, _reply, 0);
                    // Rethrows an exception that the receiving side wrote into the reply, so a
                    // failure over there surfaces here.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onGetRootCAFailure(int code, String description) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written in the order Stub reads them, int first.
                    _data.writeInt(code);
                    _data.writeString(description);
                    remote.transact(TRANSACTION_onGetRootCAFailure, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onEnrollSuccess(String dkdCert) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(dkdCert);
                    remote.transact(TRANSACTION_onEnrollSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onEnrollFailure(int code, String description) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(description);
                    remote.transact(TRANSACTION_onEnrollFailure, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
