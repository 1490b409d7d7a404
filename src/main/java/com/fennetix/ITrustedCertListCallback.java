/*
 * Binder interface that carries the outcome of a trusted-certificate-list request across
 * processes: onSuccess, or onFailure with an optional KPPException. Stub.asInterface returns the
 * object itself when it lives in the caller's process and otherwise wraps the binder in Proxy.
 * Proxy writes the interface token and arguments into a Parcel and calls transact. Stub.onTransact
 * on the receiving side checks the token, reads the arguments back in the same order and calls the
 * implementation.
 */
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
            // Registers this object under the descriptor, so queryLocalInterface on this binder
            // returns it and asInterface can skip the proxy.
            attachInterface(this, "com.fennetix.kppsdkv2.TrustedCertListCallback");
        }

        public static ITrustedCertListCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A non-null result means caller and callee share a process, so calls go straight to
            // the object; otherwise every call is marshalled through Proxy.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.fennetix.kppsdkv2.TrustedCertListCallback");
            if (queryLocalInterface != null && (queryLocalInterface instanceof ITrustedCertListCallback)) {
                return (ITrustedCertListCallback) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Transaction code 1 is onSuccess and 2 is onFailure; Proxy must send the same
                // codes.
                case 1:
                    data.enforceInterface("com.fennetix.kppsdkv2.TrustedCertListCallback");
                    onSuccess();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.fennetix.kppsdkv2.TrustedCertListCallback");
                    // The int is the presence flag written by Proxy.onFailure: nonzero means a
                    // parcelled KPPException follows, zero delivers null.
                    onFailure(data.readInt() != 0 ? KPPException.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                // Descriptor query from the binder framework, answered with the same token that
                // enforceInterface checks.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.fennetix.kppsdkv2.TrustedCertListCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ITrustedCertListCallback {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onFailure(KPPException kppException) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fennetix.kppsdkv2.TrustedCertListCallback");
                    // The flag must be written before the payload, because onTransact reads the
                    // int first to decide whether to unparcel an exception.
                    if (kppException != null) {
                        data.writeInt(1);
                        kppException.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes the call synchronous: the thread waits for the remote
                    // onTransact, and readException rethrows any exception the remote side wrote
                    // into the reply.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both pooled parcels are recycled in finally, so a failed transact still
                    // returns them.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fennetix.kppsdkv2.TrustedCertListCallback");
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
