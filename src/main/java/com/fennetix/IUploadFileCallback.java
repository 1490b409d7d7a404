/*
 * Binder interface for upload-file results in the AIDL stub-and-proxy layout. The stub registers
 * under a descriptor string and dispatches incoming transactions by code: code 1 calls onSuccess,
 * and code 2 reads an optional KPPException and calls onFailure. asInterface returns the local
 * object for an in-process binder and otherwise wraps it in a proxy that writes the same parcel
 * layout. Only onFailure is declared here, so the stub reaches onSuccess by casting itself to
 * UploadFileCallbackAdapter, and the proxy can only send failures.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public interface IUploadFileCallback extends IInterface {
    /**
     * Returned when uploading file fail.
     *
     * @param e                  error info {@link KPPException}
     * @throws RemoteException remoteException
     */
    void onFailure(KPPException e) throws RemoteException;

    abstract class UploadFileCallbackStub extends Binder implements IUploadFileCallback {
        private static final String DESCRIPTOR = "com.fennetix.kppsdkv2.IUploadFileCallback";

        /**
         * These codes must match between sender and stub, or a call reaches the wrong method.
         */
        static final int TRANSACTION_onSuccess = 1;
        static final int TRANSACTION_onFailure = 2;

        public UploadFileCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null; a local match skips parceling, so calls go straight to the
         * object.
         */
        public static IUploadFileCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface inter = binder.queryLocalInterface(DESCRIPTOR);
            if (inter != null && (inter instanceof IUploadFileCallback)) {
                return (IUploadFileCallback) inter;
            }
            return new IUploadFileCallback.UploadFileCallbackStub.UploadFileCallbackProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onSuccess:
                    // enforceInterface checks the caller's interface token against the descriptor
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    ((UploadFileCallbackAdapter) this).onSuccess();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFailure:
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int flags the exception: nonzero means a parceled KPPException
                    // follows, zero means null, matching what the proxy writes.
                    KPPException kppException = data.readInt() != 0 ?
                            KPPException.CREATOR.createFromParcel(data) : null;
                    ((UploadFileCallbackAdapter) this).onFailure(kppException);
                    reply.writeNoException();
                    return true;
                // INTERFACE_TRANSACTION is the framework's descriptor query, answered with the
                // descriptor string.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    break;
            }
            // Codes not handled above fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class UploadFileCallbackProxy implements IUploadFileCallback {
            public IBinder remote;

            public UploadFileCallbackProxy(IBinder remote) {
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
                    // The token goes first, because the stub's enforceInterface reads it before
                    // the flag.
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (e != null) {
                        data.writeInt(1);
                        e.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(UploadFileCallbackStub.TRANSACTION_onFailure, data, reply, 0);
                    // readException rethrows any exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Recycling in finally returns both parcels even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
