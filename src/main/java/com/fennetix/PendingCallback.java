package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Binder callback contract registered under the descriptor
 * "com.fennetix.kppsdkv2.CarOperationCallback", not the interface's own name. Both sides must
 * use this exact string. Transaction codes are 1 onData and 2 onError.
 */
public interface PendingCallback extends IInterface {

    public static abstract class Stub extends Binder implements PendingCallback {
        public Stub() {
            attachInterface(this, "com.fennetix.kppsdkv2.CarOperationCallback");
        }

        /**
         * Returns null for a null binder and the local Stub when in-process. Any other binder is
         * wrapped in Proxy2.
         */
        public static PendingCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.fennetix.kppsdkv2.CarOperationCallback");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof PendingCallback)) {
                return new Proxy2(iBinder);
            }
            return (PendingCallback) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // INTERFACE_TRANSACTION only answers the descriptor query. Codes other than 1 and 2 go
            // to Binder's default handling.
            if (i != IBinder.INTERFACE_TRANSACTION) {
                if (i == 1) {
                    parcel.enforceInterface("com.fennetix.kppsdkv2.CarOperationCallback");
                    // createByteArray reads the length-prefixed array written by writeByteArray. A
                    // null array written by the proxy arrives as null.
                    onData(parcel.createByteArray());
                    parcel2.writeNoException();
                    return true;
                } else if (i != 2) {
                    return super.onTransact(i, parcel, parcel2, i2);
                } else {
                    parcel.enforceInterface("com.fennetix.kppsdkv2.CarOperationCallback");
                    // A leading int of 0 means a null exception and anything else means a
                    // parcelled KPPException, matching the 1/0 flag written in Proxy2.onError.
                    onError(parcel.readInt() != 0 ? KPPException.CREATOR.createFromParcel(parcel) : null);
                    parcel2.writeNoException();
                    return true;
                }
            } else {
                parcel2.writeString("com.fennetix.kppsdkv2.CarOperationCallback");
                return true;
            }
        }

        /**
         * Client side of the contract. Calls are synchronous (flags 0), and readException rethrows
         * errors raised by the remote callback.
         */
        private static class Proxy2 implements PendingCallback {
            public IBinder remoteBinder;

            public Proxy2(IBinder iBinder) {
                this.remoteBinder = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remoteBinder;
            }

            @Override // com.fennetix.PendingCallback
            public void onData(byte[] bArr) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.fennetix.kppsdkv2.CarOperationCallback");
                    obtain.writeByteArray(bArr);
                    this.remoteBinder.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    // Both parcels are recycled in finally, even if transact or readException
                    // throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.fennetix.PendingCallback
            public void onError(KPPException kPPException) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.fennetix.kppsdkv2.CarOperationCallback");
                    // The flag int lets a null exception cross the binder.
                    if (kPPException != null) {
                        obtain.writeInt(1);
                        kPPException.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remoteBinder.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    void onData(byte[] bArr) throws RemoteException;

    void onError(KPPException kPPException) throws RemoteException;
}
