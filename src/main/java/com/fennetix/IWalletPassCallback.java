/*
 * Binder interface for wallet-pass results in the AIDL stub-and-proxy layout, with onSuccess and
 * onFailure both declared. The stub registers itself under a descriptor, and in onTransact it
 * turns code 1 into onSuccess and code 2 into onFailure with an optional KPPException; subclasses
 * supply both methods. asInterface returns the local object for an in-process binder and otherwise
 * a proxy. The proxy's methods write matching parcels, send them as blocking calls and rethrow any
 * exception reported by the remote side.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public interface IWalletPassCallback extends IInterface {
    void onSuccess() throws RemoteException;

    void onFailure(KPPException e) throws RemoteException;

    abstract class WalletPassCallbackStub extends Binder implements IWalletPassCallback {
        private static final String DESCRIPTOR = "com.fennetix.kppsdkv2.IWalletPassCallback";

        /**
         * Codes 1 and 2 are shared with the proxy and must agree on both sides, or calls land on
         * the wrong method.
         */
        static final int TRANSACTION_onSuccess = 1;

        static final int TRANSACTION_onFailure = 2;

        public WalletPassCallbackStub() {
            // attachInterface lets queryLocalInterface find this object, which is how asInterface
            // avoids the proxy within one process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null; a binder whose local interface is of this type is returned directly,
         * and any other binder is wrapped in a new proxy.
         */
        public static IWalletPassCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface inter = binder.queryLocalInterface(DESCRIPTOR);
            if (inter != null && (inter instanceof IWalletPassCallback)) {
                return (IWalletPassCallback) inter;
            }
            return new IWalletPassCallback.WalletPassCallbackStub.WalletPassCallbackProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onSuccess:
                    // The interface token is checked before the handler runs, so a call carrying a
                    // different descriptor is rejected.
                    data.enforceInterface(DESCRIPTOR);
                    this.onSuccess();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFailure:
                    data.enforceInterface(DESCRIPTOR);
                    // An int flag precedes the exception: nonzero means a parceled KPPException
                    // follows, zero means null was sent.
                    KPPException kppException = data.readInt() != 0 ?
                            KPPException.CREATOR.createFromParcel(data) : null;
                    this.onFailure(kppException);
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    // The framework's descriptor query is answered with the descriptor string
                    // alone.
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    break;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class WalletPassCallbackProxy implements IWalletPassCallback {
            public IBinder remote;

            public WalletPassCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Only the interface token is sent; a success carries no arguments.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking call that waits for the reply.
                    this.remote.transact(WalletPassCallbackStub.TRANSACTION_onSuccess, data, reply, 0);
                    // readException rethrows an exception the remote side reported, so remote
                    // failures surface to the caller here.
                    reply.readException();
                } finally {
                    // Recycling in finally releases both parcels even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFailure(KPPException e) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // This flag is what the stub's onTransact reads before deciding whether to
                    // unparcel an exception.
                    if (e != null) {
                        data.writeInt(1);
                        e.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(WalletPassCallbackStub.TRANSACTION_onFailure, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
