/*
 * Binder IPC contract for asking a service to download calibration data, either without names or
 * for a list of names, with results going to a callback binder. Stub is the receiving side:
 * onTransact reads each parcel by transaction code (1 for the single call, 2 for the list call)
 * and calls the abstract methods. Proxy is the calling side and writes the same fields in the same
 * order. Both sides use one descriptor string, which must match on both ends or enforceInterface
 * rejects the call.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public interface IDownloadCalibrationData extends IInterface {
    void downloadCalibrationData(IGetCalibrationDataCallback callback) throws RemoteException;

    void downloadCalibrationDataList(List<String> names, IGetCalibrationDataCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadCalibrationData {

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface in asInterface find this
            // object for callers in the same process.
            this.attachInterface(this, "com.fennetix.kppsdkv2.DownloadCalibrationDataImpl");
        }

        public static IDownloadCalibrationData asInterface(IBinder binder) {
            // A null binder gives a null interface, so callers must check the result.
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.fennetix.kppsdkv2.DownloadCalibrationDataImpl");
                // In the same process, the local object is returned directly. Otherwise calls go
                // through the Proxy transaction stub.
                return (IDownloadCalibrationData) (localInterface != null && localInterface instanceof IDownloadCalibrationData ? localInterface : new Proxy(binder));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // Rejects parcels whose token differs from the descriptor that Proxy writes
                    // with writeInterfaceToken.
                    data.enforceInterface("com.fennetix.kppsdkv2.DownloadCalibrationDataImpl");
                    // The callback arrives as a raw binder, and asInterface wraps it so that calls
                    // to a remote callback go through its own proxy.
                    IGetCalibrationDataCallback callback = IGetCalibrationDataCallback.Stub.asInterface(data.readStrongBinder());
                    this.downloadCalibrationData(callback);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.fennetix.kppsdkv2.DownloadCalibrationDataImpl");
                    // The read order must match Proxy: the string list first, then the callback
                    // binder.
                    ArrayList<String> names = data.createStringArrayList();
                    IGetCalibrationDataCallback listCallback = IGetCalibrationDataCallback.Stub.asInterface(data.readStrongBinder());
                    this.downloadCalibrationDataList(names, listCallback);
                    reply.writeNoException();
                    return true;
                // Answers the framework's descriptor query so clients can check which interface
                // this binder serves.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.fennetix.kppsdkv2.DownloadCalibrationDataImpl");
                    return true;
                default:
                    // Unknown codes fall back to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Turns each interface call into a binder transaction on the held remote binder.
         */
        private static class Proxy implements IDownloadCalibrationData {
            public IBinder binder;

            public Proxy(IBinder binder) {
                this.binder = binder;
            }

            public IBinder asBinder() {
                return this.binder;
            }

            public void downloadCalibrationData(IGetCalibrationDataCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.fennetix.kppsdkv2.DownloadCalibrationDataImpl");
                    IBinder callbackBinder;
                    // A null callback is sent as a null binder, and the Stub side then passes a
                    // null callback to its implementation.
                    if (callback != null) {
                        callbackBinder = callback.asBinder();
                    } else {
                        callbackBinder = null;
                    }

                    data.writeStrongBinder(callbackBinder);
                    // Code 1 must match the case in onTransact, and flags 0 makes this a two-way
                    // call that blocks until the service replies.
                    this.binder.transact(1, data, reply, 0);
                    // Rethrows any exception the service side wrote into the reply.
                    reply.readException();
                } finally {
                    // Parcels from obtain come from a pool, and recycling them in finally returns
                    // them even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }

            }

            public void downloadCalibrationDataList(List<String> names, IGetCalibrationDataCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.fennetix.kppsdkv2.DownloadCalibrationDataImpl");
                    // The names go before the callback, the same order onTransact reads them in; a
                    // null list is written as a null marker and read back as null by
                    // createStringArrayList.
                    data.writeStringList(names);
                    IBinder callbackBinder;
                    if (callback != null) {
                        callbackBinder = callback.asBinder();
                    } else {
                        callbackBinder = null;
                    }

                    data.writeStrongBinder(callbackBinder);
                    this.binder.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}
