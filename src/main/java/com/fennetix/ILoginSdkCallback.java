/*
 * Carries the result of an SDK login back across processes. The side holding an ILoginSdkCallback
 * gets it from asInterface, which returns a Proxy when the implementation lives in another
 * process. Each call is parcelled with the descriptor token and a numbered code.
 * AutoLoginStub.onTransact maps that code back to onSuccess or onFailure on the implementing
 * object. The Proxy's write order and the stub's read order together form the wire format, so they
 * must change together.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of an SDK login.
 */
public interface ILoginSdkCallback extends IInterface {
    void onSuccess() throws RemoteException;

    void onFailure(int code, String message) throws RemoteException;

    abstract class AutoLoginStub extends Binder implements ILoginSdkCallback {
        /**
         * Proxy writes this as the interface token and onTransact checks it with enforceInterface.
         * Every process that uses this callback must agree on the exact string, or the call is
         * rejected.
         */
        private static final String DESCRIPTOR = "com.fennetix.kppsdkv2.LoginSdkCallback";
        /**
         * Codes 1 and 2 select the method in onTransact, and the Proxy sends these same constants.
         * Renumbering one therefore changes both ends in this file, but not in a peer process
         * compiled with the old values.
         */
        static final int TRANSACTION_onSuccess = 1;
        static final int TRANSACTION_onFailure = 2;

        public AutoLoginStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object in the same process, else a proxy that marshals each call. */
        public static ILoginSdkCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ILoginSdkCallback) {
                return (ILoginSdkCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Descriptor queries carry no interface token, so they are answered before the switch
            // and without enforceInterface.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    onSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFailure: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the int code is read before the
                    // message. That matches the Proxy's writeInt followed by writeString.
                    onFailure(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ILoginSdkCallback {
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
                    // Flags 0 make this a blocking call. It returns only after the
                    // implementation's onSuccess has run and the reply has come back.
                    remote.transact(TRANSACTION_onSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFailure(int code, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(message);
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
