/*
 * Binder interface through which a remote party reports success or a KPPException failure. Stub is
 * the receiving side: it unpacks transaction 1 into onSuccess and transaction 2 into onFailure,
 * while asInterface returns the local object when the binder lives in this process and otherwise
 * wraps it in RemoteProxy. RemoteProxy is the sending side and writes the same interface token and
 * codes, so both sides must agree on the token string and the numbering.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public interface IWearPassCallback extends IInterface {
    void onFailure(KPPException exception) throws RemoteException;

    void onSuccess() throws RemoteException;

    public static abstract class Stub extends Binder implements IWearPassCallback {

        public Stub() {
            // Registers the descriptor so queryLocalInterface on this binder returns this object,
            // letting asInterface skip the proxy in-process.
            attachInterface(this, "com.fennetix.kppsdkv2.IWearPassCallback");
        }

        public static IWearPassCallback asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface iInterface = binder.queryLocalInterface("com.fennetix.kppsdkv2.IWearPassCallback");
            if (iInterface != null && iInterface instanceof IWearPassCallback)
                return (IWearPassCallback) iInterface;
            else
                return new RemoteProxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    data.enforceInterface("com.fennetix.kppsdkv2.IWearPassCallback");
                    onSuccess();
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.fennetix.kppsdkv2.IWearPassCallback");
                    KPPException exception;
                    // A leading int marks whether an exception follows: 0 means null is passed to
                    // onFailure, matching how RemoteProxy.onFailure writes a null exception.
                    if (data.readInt() != 0)
                        exception = KPPException.CREATOR.createFromParcel(data);
                    else
                        exception = null;
                    onFailure(exception);
                    reply.writeNoException();
                    return true;
                }
                // Answers the framework's descriptor query with the same token the other cases
                // enforce.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.fennetix.kppsdkv2.IWearPassCallback");
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class RemoteProxy implements IWearPassCallback {

            public IBinder remote;

            public RemoteProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fennetix.kppsdkv2.IWearPassCallback");
                    // Flags 0 makes this a synchronous call that blocks until the remote side
                    // replies; readException rethrows any exception the stub reported.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFailure(KPPException exception) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fennetix.kppsdkv2.IWearPassCallback");
                    if (exception != null) {
                        data.writeInt(1);
                        exception.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
