/*
 * Sends two requests from a caller to an implementation in another process. Each request takes a
 * certNum string and a DkListCallback, and sendCommandList also passes a list of key ids. The
 * reply parcel carries no result: answers must come back through the callback, which crosses the
 * boundary as a strong binder. Each Proxy method writes the token, certNum, the optional list and
 * then the binder. onTransact reads them in that same order, so the two sides must change
 * together.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder form of the app's key-list source: the service asks it for the key ids, or the keys of
 * the given ids, of the device certificate with the given serial number.
 */
public interface IDKListInterface extends IInterface {
    /**
     * Sent as code 1; certNum is written as a string and may be null.
     */
    void sendCommand(String certNum, DkListCallback callback) throws RemoteException;

    /**
     * Sent as code 2; the id list sits between certNum and the callback binder in the parcel.
     */
    void sendCommandList(String certNum, List<String> dkIds, DkListCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IDKListInterface {
        private static final String DESCRIPTOR = "com.fennetix.kppsdkv2.DKListInterface";
        static final int TRANSACTION_sendCommand = 1;
        static final int TRANSACTION_sendCommandList = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object in the same process, else a proxy that marshals each call. */
        public static IDKListInterface asInterface(IBinder binder) {
            // A null binder yields null instead of a Proxy.
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Only a same-process object registered under DESCRIPTOR that implements this
            // interface is returned directly; anything else is wrapped.
            if (local instanceof IDKListInterface) {
                return (IDKListInterface) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This code is handled ahead of the switch because a descriptor query carries no
            // interface token to enforce.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_sendCommand: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order Proxy.sendCommand wrote them: the string
                    // first, then the binder, which DkListCallback.Stub.asInterface turns into a
                    // callable object.
                    sendCommand(data.readString(), DkListCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendCommandList: {
                    data.enforceInterface(DESCRIPTOR);
                    // createStringArrayList reads what writeStringList wrote, so a null list on
                    // the sending side arrives here as null.
                    sendCommandList(data.readString(), data.createStringArrayList(), DkListCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IDKListInterface {
            /**
             * Final, so a Proxy always talks to the binder it was created with.
             */
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendCommand(String certNum, DkListCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(certNum);
                    // A null callback is written as a null binder, which keeps the parcel layout
                    // the same for both cases.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_sendCommand, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendCommandList(String certNum, List<String> dkIds, DkListCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(certNum);
                    // The list must stay between certNum and the callback, because onTransact
                    // reads the three values in exactly this order.
                    _data.writeStringList(dkIds);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flag 0 blocks until the implementation's sendCommandList returns; any result
                    // arrives later through the callback, not in the reply.
                    remote.transact(TRANSACTION_sendCommandList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
