/*
 * Binder interface through which a remote app reports DK id and DK list results, with a Stub and a
 * Proxy written in the AIDL pattern. The Proxy writes each call into a Parcel with the interface
 * token and a transaction code. Stub.onTransact reads the parcel back and invokes the matching
 * method on the local implementation. The codes are 1 for list updated, 2 for ids error, 3 for ids
 * updated and 4 for list error. Exceptions travel as an int presence flag followed by the
 * parcelled KPPException.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.ArrayList;
import java.util.List;

public interface DkListCallback extends IInterface {
    void onDkIdsError(KPPException exception) throws RemoteException;

    void onDkIdsUpdated(List<String> list) throws RemoteException;

    void onDkListError(KPPException exception) throws RemoteException;

    void onDkListUpdated(List<String> list) throws RemoteException;

    /**
     * Base class for local implementations; the constructor registers this object under the
     * descriptor string so that asInterface can find it within the same process.
     */
    public static abstract class Stub extends Binder implements DkListCallback {
        public Stub() {
            attachInterface(this, "com.fennetix.kppsdkv2.DKListCallback");
        }

        /**
         * Returns the local object when the binder is in this process and implements the
         * interface; otherwise it wraps the binder in a Proxy. A null binder gives null.
         */
        public static DkListCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.fennetix.kppsdkv2.DKListCallback");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof DkListCallback)) ? new Proxy(binder) : (DkListCallback) queryLocalInterface;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION only asks for the descriptor, which is answered after the
            // switch.
            if (code != INTERFACE_TRANSACTION) {
                KPPException newObj = null;
                switch (code) {
                    case 1:
                        // enforceInterface rejects parcels whose token differs from this
                        // descriptor, so both sides must use the same string.
                        data.enforceInterface("com.fennetix.kppsdkv2.DKListCallback");
                        ArrayList<String> createStringArrayList = data.createStringArrayList();
                        onDkListUpdated(createStringArrayList);
                        reply.writeNoException();
                        // The list is written back into the reply, and the Proxy reads it into the
                        // caller's list, so changes the implementation made to the list reach the
                        // caller.
                        reply.writeStringList(createStringArrayList);
                        return true;
                    case 2:
                        data.enforceInterface("com.fennetix.kppsdkv2.DKListCallback");
                        // A zero flag means the sender passed null, so the callback receives a
                        // null exception.
                        if (data.readInt() != 0) {
                            newObj = KPPException.CREATOR.createFromParcel(data);
                        }
                        onDkIdsError(newObj);
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface("com.fennetix.kppsdkv2.DKListCallback");
                        ArrayList<String> dkIds = data.createStringArrayList();
                        onDkIdsUpdated(dkIds);
                        reply.writeNoException();
                        reply.writeStringList(dkIds);
                        return true;
                    case 4:
                        data.enforceInterface("com.fennetix.kppsdkv2.DKListCallback");
                        if (data.readInt() != 0) {
                            newObj = KPPException.CREATOR.createFromParcel(data);
                        }
                        onDkListError(newObj);
                        reply.writeNoException();
                        return true;
                    default:
                        // Unknown codes fall through to Binder's default handling.
                        return super.onTransact(code, data, reply, flags);
                }
            }
            reply.writeString("com.fennetix.kppsdkv2.DKListCallback");
            return true;
        }

        private static class Proxy implements DkListCallback {
            /**
             * Remote binder through which every call of this proxy is sent.
             */
            public IBinder binder;

            public Proxy(IBinder binder) {
                this.binder = binder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.binder;
            }

            @Override // com.fennetix.DkListCallback
            public void onDkListUpdated(List<String> dkIds) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fennetix.kppsdkv2.DKListCallback");
                    data.writeStringList(dkIds);
                    // Flag 0 makes the call synchronous, so it blocks until the remote side
                    // returns.
                    this.binder.transact(1, data, reply, 0);
                    // readException rethrows any exception the remote side wrote, before the list
                    // is read back.
                    reply.readException();
                    // Replaces the contents of dkIds with the list echoed back by the Stub.
                    reply.readStringList(dkIds);
                } finally {
                    // Both parcels are returned to the pool even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.fennetix.DkListCallback
            public void onDkIdsUpdated(List<String> dkIds) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fennetix.kppsdkv2.DKListCallback");
                    data.writeStringList(dkIds);
                    // Code 3 matches the ids-updated branch of onTransact.
                    this.binder.transact(3, data, reply, 0);
                    reply.readException();
                    reply.readStringList(dkIds);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.fennetix.DkListCallback
            public void onDkIdsError(KPPException exception) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fennetix.kppsdkv2.DKListCallback");
                    // The 1/0 flag lets the receiver tell a null exception apart from a parcelled
                    // one.
                    if (exception != null) {
                        data.writeInt(1);
                        exception.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.binder.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.fennetix.DkListCallback
            public void onDkListError(KPPException exception) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fennetix.kppsdkv2.DKListCallback");
                    if (exception != null) {
                        data.writeInt(1);
                        exception.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 4 matches the list-error branch of onTransact.
                    this.binder.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * The Stub is itself the binder, so it is handed out directly.
         */
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }
    }
}
