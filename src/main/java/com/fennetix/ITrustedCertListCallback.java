package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public interface ITrustedCertListCallback extends IInterface {
    void onFailure(KPPException kppException) throws RemoteException;

    void onSuccess() throws RemoteException;

    abstract class Stub extends Binder implements ITrustedCertListCallback {
        public Stub() {
            // The descriptor must match the string the proxy writes as its interface token, or
            // enforceInterface rejects the call.
            attachInterface(this, "com.fennetix.kppsdkv2.TrustedCertListCallback");
        }

        public static ITrustedCertListCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.fennetix.kppsdkv2.TrustedCertListCallback");
            // In the same process, the local object is returned and called directly, with no
            // parceling.
            if (queryLocalInterface != null && (queryLocalInterface instanceof ITrustedCertListCallback)) {
                return (ITrustedCertListCallback) queryLocalInterface;
            }
            return new Proxy2(iBinder);
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            switch (i) {
                // Transaction code 1 is onSuccess and 2 is onFailure; Proxy2 must send the same
                // codes.
                case 1:
                    parcel.enforceInterface("com.fennetix.kppsdkv2.TrustedCertListCallback");
                    onSuccess();
                    parcel2.writeNoException();
                    return true;
                case 2:
                    parcel.enforceInterface("com.fennetix.kppsdkv2.TrustedCertListCallback");
                    // A leading int marks presence: 0 means a null exception, otherwise a
                    // KPPException follows.
                    onFailure(parcel.readInt() != 0 ? KPPException.CREATOR.createFromParcel(parcel) : null);
                    parcel2.writeNoException();
                    return true;
                // This code is the standard interface-descriptor query; it is answered with the
                // descriptor string.
                case INTERFACE_TRANSACTION:
                    parcel2.writeString("com.fennetix.kppsdkv2.TrustedCertListCallback");
                    return true;
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy2 implements ITrustedCertListCallback {
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onFailure(KPPException kppException) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.fennetix.kppsdkv2.TrustedCertListCallback");
                    if (kppException != null) {
                        obtain.writeInt(1);
                        // Flag 1 followed by the parcelled exception matches the reader in
                        // onTransact case 2.
                        kppException.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(2, obtain, obtain2, 0);
                    // Rethrows any exception the remote side wrote into the reply.
                    obtain2.readException();
                } finally {
                    // Parcels go back to the pool even when transact throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.fennetix.kppsdkv2.TrustedCertListCallback");
                    this.remote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
