/*
 * Binder interface for wallet-pass check results in the AIDL stub-and-proxy layout. Code 1 carries
 * a boolean check result and code 2 an optional KPPException. Only onFailure is declared, so the
 * stub reaches onCheckResult and onFailure by casting itself to WalletPassCheckCallbackAdapter,
 * and the proxy from asInterface can only send failures. asInterface returns the local object
 * in-process and a proxy otherwise.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public interface IWalletPassCheckCallback extends IInterface {
    void onFailure(KPPException e) throws RemoteException;

    abstract class WalletPassCheckCallbackStub extends Binder implements IWalletPassCheckCallback {
        private static final String DESCRIPTOR = "com.fennetix.kppsdkv2.IWalletPassCheckCallback";

        /**
         * Code 1 is only ever received here; no proxy method sends it.
         */
        static final int TRANSACTION_onCheckResult = 1;

        static final int TRANSACTION_onFailure = 2;

        public WalletPassCheckCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null; an in-process object of this type is returned as is, without
         * parceling.
         */
        public static IWalletPassCheckCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface inter = binder.queryLocalInterface(DESCRIPTOR);
            if (inter != null && (inter instanceof IWalletPassCheckCallback)) {
                return (IWalletPassCheckCallback) inter;
            }
            return new IWalletPassCheckCallback.WalletPassCheckCallbackStub.WalletPassCheckCallbackProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onCheckResult:
                    // The token check runs first, so the boolean is read only from a parcel
                    // carrying the right descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean travels as an int, and any nonzero value reads as true; e.g. 2
                    // gives true and 0 gives false.
                    boolean result = data.readInt() != 0;
                    ((WalletPassCheckCallbackAdapter) this).onCheckResult(result);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFailure:
                    data.enforceInterface(DESCRIPTOR);
                    // Nonzero flag means a parceled KPPException follows; zero passes null to the
                    // handler.
                    KPPException kppException = data.readInt() != 0 ?
                            KPPException.CREATOR.createFromParcel(data) : null;
                    ((WalletPassCheckCallbackAdapter) this).onFailure(kppException);
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    break;
            }
            // Codes other than these fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class WalletPassCheckCallbackProxy implements IWalletPassCheckCallback {
            public IBinder remote;

            public WalletPassCheckCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onFailure(KPPException e) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token is written before the flag, in the order the stub reads them.
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (e != null) {
                        data.writeInt(1);
                        e.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes this synchronous, so the caller waits for the stub to finish.
                    this.remote.transact(WalletPassCheckCallbackStub.TRANSACTION_onFailure, data, reply, 0);
                    // Any exception written by the stub is rethrown here as it comes back.
                    reply.readException();
                } finally {
                    // Both parcels are recycled in finally, whether or not the transaction
                    // succeeds.
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
