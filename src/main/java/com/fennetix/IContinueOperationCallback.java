/*
 * Carries a continue-or-fail signal across processes: the receiver extends Stub and is told either
 * to go on or why it cannot. A sender calls asInterface and gets the Stub itself in the same
 * process, or a Proxy that parcels each call and sends it with transact. The descriptor string is
 * repeated literally in asInterface, the constructor, onTransact and both Proxy methods. All
 * copies must stay identical, or enforceInterface rejects incoming calls.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Binder interface for a continue-or-fail callback. Transaction codes 1 and 2 and the descriptor
 * string must match on both sides of the process boundary.
 */
public interface IContinueOperationCallback extends IInterface {

    /**
     * Sent as transaction code 1, with nothing after the interface token.
     */
    void onContinue() throws RemoteException;

    /**
     * Sent as code 2; a null exception travels as a lone 0 marker with no parcelled body.
     */
    void onError(KPPException exception) throws RemoteException;

    abstract class Stub extends Binder implements IContinueOperationCallback {

        /**
         * Returns the local object when the binder lives in this process, otherwise a proxy;
         * returns null for a null binder.
         */
        public static IContinueOperationCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The lookup finds an object only when the binder was made in this process by a Stub
            // registered under the same string.
            IInterface iInterface =
                    binder.queryLocalInterface("com.fennetix.kppsdkv2.ContinueOperationCallback");

            // instanceof is false for null, so this single test covers both a remote binder and a
            // local object of another type.
            if (iInterface instanceof IContinueOperationCallback) {
                return (IContinueOperationCallback) iInterface;
            }
            return new Proxy(binder);
        }

        public Stub() {
            // Registering under the descriptor is what lets asInterface in this process return
            // this object instead of a Proxy.
            this.attachInterface(this, "com.fennetix.kppsdkv2.ContinueOperationCallback");
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Codes 1 and 2 must equal the literals passed to transact in Proxy.onContinue and
            // Proxy.onError.
            switch (code) {
                case 1:
                    data.enforceInterface("com.fennetix.kppsdkv2.ContinueOperationCallback");
                    onContinue();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.fennetix.kppsdkv2.ContinueOperationCallback");
                    // A leading int of 0 means a null exception, matching how Proxy.onError
                    // writes it.
                    onError(data.readInt() != 0 ? KPPException.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                // This code is IBinder.INTERFACE_TRANSACTION, the descriptor query.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.fennetix.kppsdkv2.ContinueOperationCallback");
                    return true;
                default:
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IContinueOperationCallback {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }


            public void onContinue() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fennetix.kppsdkv2.ContinueOperationCallback");
                    // Flag 0 makes the call blocking: it returns only after the receiver's
                    // onContinue has run and the reply is back.
                    remote.transact(1, data, reply, 0);
                    // Any exception written into the reply by the receiving side is thrown again
                    // here.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onError(KPPException exception) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fennetix.kppsdkv2.ContinueOperationCallback");
                    // Writes a 1 or 0 presence flag before the parcelable so the receiver can tell
                    // null apart.
                    if (exception != null) {
                        data.writeInt(1);
                        exception.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 2 must match the onError case in onTransact, which reads the same
                    // marker and body in the same order.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
