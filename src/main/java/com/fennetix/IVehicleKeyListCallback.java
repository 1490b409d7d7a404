/*
 * Returns the result of a vehicle key list request across processes. The requesting side
 * implements Stub and passes it as a binder. The other side then calls onSuccess with the list, or
 * onFailure with a KPPException, through Proxy. Proxy writes the interface token and the payload
 * and sends code 1 or 2. Stub.onTransact checks the token, rebuilds the list with
 * VehicleKeyData.CREATOR or rebuilds the exception behind a presence flag, and calls the
 * implementation. The descriptor is repeated as a literal in each method, and every copy must be
 * equal.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.entity.VehicleKeyData;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.List;

/**
 * Binder interface for returning a vehicle key list or a failure across processes; both sides must
 * use the same descriptor string and codes.
 */
public interface IVehicleKeyListCallback extends IInterface {
    void onSuccess(List<VehicleKeyData> keyData) throws RemoteException;

    void onFailure(KPPException exception) throws RemoteException;

    public abstract static class Stub extends Binder implements IVehicleKeyListCallback {

        /**
         * Returns the local object when the binder lives in this process, otherwise wraps it in a
         * proxy; null gives null.
         */
        public static IVehicleKeyListCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Only a Binder created in this process under the same descriptor returns a local
            // interface. A binder from another process returns null here and gets wrapped in a
            // Proxy.
            IInterface iface = binder.queryLocalInterface("com.fennetix.kppsdkv2.VehicleKeyListCallback");
            if (iface != null && iface instanceof IVehicleKeyListCallback) {
                return (IVehicleKeyListCallback) iface;
            }
            return new Proxy(binder);
        }

        public Stub() {
            // Registers this object under the descriptor so asInterface can find it locally
            // instead of building a Proxy.
            this.attachInterface(this, "com.fennetix.kppsdkv2.VehicleKeyListCallback");
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int transactCode, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (transactCode) {
                // Code 1 is onSuccess; the list is read with VehicleKeyData.CREATOR, in the same
                // order the proxy writes it.
                case 1: {
                    data.enforceInterface("com.fennetix.kppsdkv2.VehicleKeyListCallback");
                    // A list written as null comes back as null, and an empty list comes back
                    // empty. Each element is rebuilt by VehicleKeyData.CREATOR.
                    onSuccess(data.createTypedArrayList(VehicleKeyData.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                // Code 2 is onFailure; a leading int of 0 means the exception is null, anything
                // else means a parcelled KPPException follows.
                case 2: {
                    data.enforceInterface("com.fennetix.kppsdkv2.VehicleKeyListCallback");
                    onFailure(data.readInt() != 0 ? KPPException.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                // Answers descriptor queries without checking an interface token.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("com.fennetix.kppsdkv2.VehicleKeyListCallback");
                    return true;
                }
                default: {
                    return super.onTransact(transactCode, data, reply, flags);
                }
            }
        }

        /**
         * Client side: writes the token and arguments, makes a blocking transact, then rethrows
         * any exception sent back by the remote side.
         */
        private static class Proxy implements IVehicleKeyListCallback {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.fennetix.IVehicleKeyListCallback
            public void onSuccess(List<VehicleKeyData> keyData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fennetix.kppsdkv2.VehicleKeyListCallback");
                    // writeTypedList writes the size and then each element through its
                    // writeToParcel. That is the layout createTypedArrayList reads on the other
                    // side.
                    data.writeTypedList(keyData);
                    // Code 1 with flags 0 blocks until the remote onSuccess returns.
                    this.remote.transact(0x01, data, reply, 0x00);
                    reply.readException();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.fennetix.IVehicleKeyListCallback
            public void onFailure(KPPException exception) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fennetix.kppsdkv2.VehicleKeyListCallback");
                    // Presence flag 1 or 0 comes before the exception; it must match the readInt
                    // check in onTransact.
                    if (exception != null) {
                        // Example: a null exception sends only the int 0, and the stub passes
                        // null. A non-null exception sends 1 followed by the exception's own
                        // fields.
                        data.writeInt(0x01);
                        exception.writeToParcel(data, 0x00);
                    } else {
                        data.writeInt(0x00);
                    }
                    this.remote.transact(0x02, data, reply, 0x00);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
