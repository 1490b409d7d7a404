/*
 * Delivers the result of a digital key revoke request from one process to another. Success carries
 * the key id as a string, and failure carries a nullable KPPException.
 * DkRevokeReqCallbackStub.asInterface gives same-process callers the stub itself, and everyone
 * else gets a DkRevokeReqCallbackProxy that parcels each call. Success uses transaction code 1 and
 * failure uses code 2, whatever the declaration order. The proxy's writes and the stub's reads
 * must keep the same order, with the token first.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Binder interface for delivering digital key revoke results across processes.
 */
public interface IDkRevokeReqCallback extends IInterface {
    /**
     * Travels as transaction code 2 although declared first; the codes come from the literals in
     * the proxy and stub, not from declaration order.
     */
    void onRevokeFailure(KPPException error) throws RemoteException;

    /**
     * Travels as code 1 with dkID written as a single string, which may be null.
     */
    void onRevokeSuccess(String dkID) throws RemoteException;

    /**
     * Receiving side: unpacks incoming transactions and calls the matching callback method.
     */
    public static abstract class DkRevokeReqCallbackStub extends Binder implements IDkRevokeReqCallback {
        public DkRevokeReqCallbackStub() {
            // The descriptor must match the proxy's interface token, or enforceInterface rejects
            // the call.
            attachInterface(this, "com.fennetix.kppsdkv2.DkRevokeReqCallback");
        }

        /**
         * Returns the local object when caller and callee share a process, and a proxy otherwise.
         */
        public static IDkRevokeReqCallback asInterface(IBinder binder) {
            // A null binder yields null rather than a proxy, so callers must check before invoking
            // a callback.
            if (binder == null) {
                return null;
            }
            // The lookup returns the object registered in the constructor only when the binder
            // lives in this process.
            IInterface iin = binder.queryLocalInterface("com.fennetix.kppsdkv2.DkRevokeReqCallback");
            // The instanceof test also rejects a local interface of another type, which then gets
            // a proxy.
            if (iin == null || !(iin instanceof IDkRevokeReqCallback)) {
                return new DkRevokeReqCallbackProxy(binder);
            }
            // A same-process caller reaches the callback methods directly, with no parceling and
            // no Binder thread hop.
            return (IDkRevokeReqCallback) iin;
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the Binder that is written into parcels so another process can
            // call it.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION only asks for the descriptor, which the else branch answers.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                // _arg0 is declared outside the switch but is set and used only in case 2.
                KPPException _arg0;
                switch (code) {
                    // Transaction code 1 is success with a string; it must match the proxy's
                    // transact(1, ...).
                    case 1:
                        data.enforceInterface("com.fennetix.kppsdkv2.DkRevokeReqCallback");
                        // The key id is the only argument after the token, read in the order
                        // onRevokeSuccess in the proxy wrote it.
                        onRevokeSuccess(data.readString());
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface("com.fennetix.kppsdkv2.DkRevokeReqCallback");
                        // An int flag of 0 means the sender passed a null exception, so none is
                        // unparceled.
                        if (data.readInt() != 0) {
                            _arg0 = KPPException.CREATOR.createFromParcel(data);
                        } else {
                            _arg0 = null;
                        }
                        // Implementations must accept null here, since a null error sent by the
                        // caller arrives as null.
                        onRevokeFailure(_arg0);
                        reply.writeNoException();
                        return true;
                    default:
                        // Codes other than 1 and 2 fall back to Binder's default handling.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString("com.fennetix.kppsdkv2.DkRevokeReqCallback");
                return true;
            }
        }

        /**
         * Sending side: writes the token and arguments into a Parcel and makes a blocking
         * transact.
         */
        private static class DkRevokeReqCallbackProxy implements IDkRevokeReqCallback {
            /**
             * Every call from this proxy is sent through this binder.
             */
            public IBinder remote;

            public DkRevokeReqCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void onRevokeSuccess(String dkID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.fennetix.kppsdkv2.DkRevokeReqCallback");
                    _data.writeString(dkID);
                    // Flag 0 blocks until the receiver's onRevokeSuccess returns and the reply
                    // comes back.
                    this.remote.transact(1, _data, _reply, 0);
                    // readException rethrows any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // The finally block recycles both parcels even if transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped binder, not the proxy, so the callback can be written into
                // another parcel and still reach the original stub.
                return this.remote;
            }

            @Override
            public void onRevokeFailure(KPPException error) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.fennetix.kppsdkv2.DkRevokeReqCallback");
                    // Writes a 1/0 presence flag before the exception so a null error can be sent;
                    // onTransact reads it in the same order.
                    if (error != null) {
                        _data.writeInt(1);
                        error.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 2 selects the failure case, which reads the presence flag and then the
                    // exception body.
                    this.remote.transact(2, _data, _reply, 0);
                    // Any exception written into the reply by the receiving side is thrown again
                    // here, after the remote onRevokeFailure finishes.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
