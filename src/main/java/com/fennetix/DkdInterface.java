/*
 * A hand-written Binder interface for DKD requests. asInterface gives the local object when the
 * binder lives in this process and otherwise wraps it in a Proxy. The Proxy turns sendRequest into
 * transaction 1 carrying the interface token, the dk id and the callback binder. Stub.onTransact
 * reads those values back in the same order and calls the service.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for DKD requests, with descriptor "com.fennetix.kppsdkv2.DKDInterface".
 */
public interface DkdInterface extends IInterface {
    void sendRequest(String dkId, DkdCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements DkdInterface {
        public static DkdInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // An in-process binder gives back the same object, so calls skip parceling; a remote
            // binder gets a Proxy.
            IInterface iInterface = iBinder.queryLocalInterface("com.fennetix.kppsdkv2.DKDInterface");
            if (iInterface instanceof DkdInterface) {
                return (DkdInterface) iInterface;
            }
            return new Proxy(iBinder);
        }

        public Stub() {
            // Registers the descriptor so queryLocalInterface can find this object within the
            // process.
            attachInterface(this, "com.fennetix.kppsdkv2.DKDInterface");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The Stub must be a DkdService, since both transactions cast this before
                // dispatching.
                case 1: {
                    // Checks the token written by writeInterfaceToken and throws SecurityException
                    // if it does not match.
                    data.enforceInterface("com.fennetix.kppsdkv2.DKDInterface");
                    String dkId = data.readString();
                    // The read order must match the Proxy's write order: the string first, then
                    // the binder.
                    DkdCallback callback = DkdCallback.Stub.asInterface(data.readStrongBinder());
                    ((DkdService) this).sendRequest(dkId, callback);
                    reply.writeNoException();
                    return true;
                }
                // Code 2 also reads a device id; Proxy offers no call for it, so only other
                // clients can send it.
                case 2: {
                    data.enforceInterface("com.fennetix.kppsdkv2.DKDInterface");
                    String dkId = data.readString();
                    String deviceId = data.readString();
                    DkdCallback callback = DkdCallback.Stub.asInterface(data.readStrongBinder());
                    ((DkdService) this).sendRequestWithDeviceId(dkId, deviceId, callback);
                    reply.writeNoException();
                    return true;
                }
                // Answers descriptor queries with the interface name.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.fennetix.kppsdkv2.DKDInterface");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements DkdInterface {
            public IBinder mRemote;

            @Override
            public void sendRequest(String dkId, DkdCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                // Both parcels come from a pool and are recycled in finally, even when transact
                // throws.
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fennetix.kppsdkv2.DKDInterface");
                    data.writeString(dkId);
                    data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    // Flags 0 make this a blocking call that returns after the reply is written.
                    mRemote.transact(1, data, reply, 0);
                    // Rethrows on this side any exception the remote wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }
        }
    }
}
