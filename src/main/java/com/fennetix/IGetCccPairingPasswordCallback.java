/*
 * Returns a pairing password string from a remote caller to a listener, or a KPPException on
 * failure. Stub.asInterface yields either the local object or a Proxy. The Proxy writes the token
 * and arguments and transacts with code 1 or 2, and onTransact checks the token, unmarshals the
 * arguments and dispatches them. Dispatch goes through a cast to
 * GetCccPairingPasswordCallbackAdapter, so the object serving transactions must be of that type.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Operation result callback.
 *
 * 操作结果回调接口
 */

public interface IGetCccPairingPasswordCallback extends IInterface {
    /**
     * May receive null, since writeString and readString carry a null string through unchanged.
     */
    void onSuccess(String value) throws RemoteException;

    void onFailure(KPPException exception) throws RemoteException;

    /**
     * Binder stub for the pairing-password callback. The descriptor and the transaction codes must
     * match the remote side exactly, or calls are rejected or sent to the wrong method.
     */
    public static abstract class Stub extends Binder implements IGetCccPairingPasswordCallback {
        private static final String DESCRIPTOR = "com.fennetix.kppsdkv2.GetCccPairingPasswordCallback";
        /**
         * These literal values equal FIRST_CALL_TRANSACTION and FIRST_CALL_TRANSACTION + 1, and
         * they must stay equal to the sender's codes.
         */
        static final int TRANSACTION_onFailure = 2;
        static final int TRANSACTION_onSuccess = 1;

        private static class Proxy implements IGetCccPairingPasswordCallback {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onSuccess(String password) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The password travels as a plain parcel string, and onTransact reads it back
                    // with readString in the same position right after the token.
                    _data.writeString(password);
                    // A flags value of 0 makes the call block until the listener has handled it.
                    this.remote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onFailure(KPPException exception) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A leading int flag of 1 or 0 marks whether an exception follows, so null can
                    // be sent; onTransact reads the same flag.
                    if (exception != null) {
                        _data.writeInt(1);
                        exception.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(Stub.TRANSACTION_onFailure, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Attaching the descriptor is what lets queryLocalInterface in asInterface find this
         * object within the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGetCccPairingPasswordCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // In the same process the local object is returned as is; otherwise calls go through a
            // proxy.
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps an object registered under the same descriptor but of
            // another type from being returned as this interface.
            return (iInterface == null || !(iInterface instanceof IGetCccPairingPasswordCallback)) ? new Proxy(iBinder) : (IGetCccPairingPasswordCallback) iInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            KPPException _arg0;
            switch (code) {
                case TRANSACTION_onSuccess /*1*/:
                    // After the token check, the call is made through a cast to
                    // GetCccPairingPasswordCallbackAdapter, so this stub must be an instance of
                    // that type for the transaction to be served.
                    data.enforceInterface(DESCRIPTOR);
                    ((GetCccPairingPasswordCallbackAdapter)this).onSuccess(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFailure /*2*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The flag is read before the exception body, and a value of 1 means
                    // createFromParcel consumes exactly the fields that writeToParcel produced.
                    if (data.readInt() != 0) {
                        _arg0 = KPPException.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    ((GetCccPairingPasswordCallbackAdapter)this).onFailure(_arg0);
                    reply.writeNoException();
                    return true;
                // This is the binder interface-descriptor query code; it is answered with the
                // descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Other codes go to Binder's default handling, which returns false for codes
                    // it does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

}
