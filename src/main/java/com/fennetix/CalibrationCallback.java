/*
 * Carries calibration progress events across processes. Proxy writes the interface token and the
 * arguments into a Parcel and makes a blocking transact call. Stub.onTransact reads the values
 * back in the same order and calls the matching abstract method. Each side's read order must match
 * the other side's write order exactly.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Binder callback contract for calibration. Transaction codes are 1 onStart, 2 onSuccess, 3
 * onFailure and 4 onAllSuccess, the steps of the app's CalibrationCallback. Stub and Proxy must
 * agree on these codes and on the descriptor string, or calls are rejected or reach the wrong method.
 */
public interface CalibrationCallback extends IInterface {
    public static abstract class Stub extends Binder implements CalibrationCallback {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface in asInterface find this object
            // when caller and callee share a process.
            attachInterface(this, "com.fennetix.kppsdkv2.CalibrationCallback");
        }

        /**
         * Returns null for a null binder. A local Stub is returned as-is, so calls skip parceling.
         * Any other binder is wrapped in Proxy.
         */
        public static CalibrationCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.fennetix.kppsdkv2.CalibrationCallback");
            if (queryLocalInterface != null && (queryLocalInterface instanceof CalibrationCallback)) {
                return (CalibrationCallback) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's descriptor query. It is answered with the
            // descriptor string and calls no callback.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                if (code != 1) {
                    if (code != 2) {
                        if (code != 3) {
                            if (code != 4) {
                                // Unknown codes go to Binder's default handling, which does not
                                // treat them as calibration events.
                                return super.onTransact(code, data, reply, flags);
                            }
                            // enforceInterface throws if the incoming token differs from this
                            // descriptor, so a parcel meant for another interface never reaches
                            // onAllSuccess.
                            data.enforceInterface("com.fennetix.kppsdkv2.CalibrationCallback");
                            onAllSuccess();
                            // Writing the no-exception marker gives the caller's
                            // reply.readException something to read, so it returns normally.
                            reply.writeNoException();
                            return true;
                        }
                        data.enforceInterface("com.fennetix.kppsdkv2.CalibrationCallback");
                        // A leading int of 0 means a null exception and anything else means a
                        // parcelled one. This mirrors the 1/0 flag written by Proxy.onFailure.
                        KPPException exception = data.readInt() != 0 ? KPPException.CREATOR.createFromParcel(data) : null;
                        onFailure(exception);
                        reply.writeNoException();
                        return true;
                    }
                    data.enforceInterface("com.fennetix.kppsdkv2.CalibrationCallback");
                    // A single int is read here because Proxy.onSuccess writes exactly one int
                    // after the token.
                    int status = data.readInt();
                    onSuccess(status);
                    reply.writeNoException();
                    return true;
                }
                data.enforceInterface("com.fennetix.kppsdkv2.CalibrationCallback");
                int progress = data.readInt();
                onStart(progress);
                reply.writeNoException();
                return true;
            }
            reply.writeString("com.fennetix.kppsdkv2.CalibrationCallback");
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements CalibrationCallback {
            /**
             * The other process's binder. Every call goes through it and blocks until the remote
             * onTransact returns.
             */
            public IBinder remoteBinder;

            public Proxy(IBinder iBinder) {
                this.remoteBinder = iBinder;
            }

            @Override
            public void onAllSuccess() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fennetix.kppsdkv2.CalibrationCallback");
                    // Flags of 0 make this a two-way call, so the caller's thread waits for the
                    // reply parcel.
                    this.remoteBinder.transact(4, data, reply, 0);
                    // Rethrows an exception that the remote side recorded in the reply, instead of
                    // failing silently.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool in a finally block, so a failed transact
                    // still releases them.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStart(int progress) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fennetix.kppsdkv2.CalibrationCallback");
                    data.writeInt(progress);
                    this.remoteBinder.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than itself, so passing this proxy on to
                // another process hands over the real endpoint.
                return this.remoteBinder;
            }

            @Override
            public void onSuccess(int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fennetix.kppsdkv2.CalibrationCallback");
                    data.writeInt(status);
                    this.remoteBinder.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFailure(KPPException exception) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fennetix.kppsdkv2.CalibrationCallback");
                    if (exception != null) {
                        // The flag must come before the exception's fields because the Stub reads
                        // the int first to decide whether any exception follows.
                        data.writeInt(1);
                        exception.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remoteBinder.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void onFailure(KPPException exception) throws RemoteException;

    void onStart(int progress) throws RemoteException;

    void onSuccess(int status) throws RemoteException;

    void onAllSuccess() throws RemoteException;
}
