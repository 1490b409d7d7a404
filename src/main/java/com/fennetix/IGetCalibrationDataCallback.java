/*
 * Delivers calibration results to a remote listener as lists of CalibrationData, plus two error
 * paths that carry a KPPException. Stub.asInterface picks either the in-process object or a Proxy.
 * Each Proxy method marshals its arguments after the interface token and calls transact with its
 * code, and the Stub's onTransact validates the token, unmarshals the arguments and calls the
 * matching abstract method. The two list methods are in-out: the stub writes the list back after
 * the call and the Proxy copies it into the caller's list, so a listener's edits reach the sender.
 * Proxy and onTransact must read and write in identical order.
 */
package com.fennetix;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.entity.CalibrationData;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.List;

/**
 * Binder interface for returning calibration results across processes; the transaction codes must
 * match the peer's.
 */
public interface IGetCalibrationDataCallback extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements com.fennetix.IGetCalibrationDataCallback {
        /**
         * The descriptor must equal the peer's token exactly or enforceInterface rejects the call,
         * even though it differs from this Java name.
         */
        private static final java.lang.String DESCRIPTOR = "com.fennetix.kppsdkv2.GetCalibrationDataCallback";

        /**
         * Codes: onSuccess is FIRST_CALL_TRANSACTION, then onFailure +1, onUpdate +2, onError +3.
         * Changing the order breaks compatibility with existing peers.
         */
        static final int TRANSACTION_onFailure = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * FIRST_CALL_TRANSACTION is 1, so the codes run from 1 to 4 as marked in onTransact.
         */
        static final int TRANSACTION_onSuccess = android.os.IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_onUpdate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object when caller and callee share a process; otherwise wraps the
         * binder in a proxy.
         */
        public static com.fennetix.IGetCalibrationDataCallback asInterface(IBinder binder) {
            // A null binder yields null rather than a Proxy around nothing.
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns the object given to attachInterface in the constructor
            // only when the binder lives in this process. For a remote binder it returns null, and
            // a Proxy is built.
            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            if ((iface != null) && (iface instanceof com.fennetix.IGetCalibrationDataCallback)) {
                return ((com.fennetix.IGetCalibrationDataCallback) iface);
            }
            return new com.fennetix.IGetCalibrationDataCallback.Stub.Proxy(binder);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches by code, and each case checks the token first, so a misrouted call is
         * rejected before any argument is read.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the descriptor query directly; no token check or method call happens for
                // this code.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onSuccess: { // 1
                    data.enforceInterface(DESCRIPTOR);
                    java.util.ArrayList<CalibrationData> _arg0;
                    // Lists are copied in and then written back into the reply, so changes the
                    // callee makes reach the proxy.
                    _arg0 = data.createTypedArrayList(CalibrationData.CREATOR);
                    this.onSuccess(_arg0);
                    // The no-exception header has to come before the list, because the Proxy calls
                    // readException before readTypedList.
                    reply.writeNoException();
                    reply.writeTypedList(_arg0);
                    return true;
                }
                case TRANSACTION_onUpdate: { // 3
                    data.enforceInterface(DESCRIPTOR);
                    java.util.ArrayList<CalibrationData> _arg0;
                    _arg0 = data.createTypedArrayList(CalibrationData.CREATOR);
                    // onUpdate uses the same in-out exchange as onSuccess, so the Proxy's list is
                    // rewritten after each update too.
                    this.onUpdate(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_arg0);
                    return true;
                }
                case TRANSACTION_onFailure: { // 2
                    data.enforceInterface(DESCRIPTOR);
                    com.fennetix.kppsdkv2.digitalkey.exception.KPPException _arg0;
                    // A leading int 0 means a null exception; 1 means a parcelled one follows.
                    // Proxy writes the same flag.
                    if ((0 != data.readInt())) {
                        _arg0 = com.fennetix.kppsdkv2.digitalkey.exception.KPPException.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // No payload follows the call, because for failures and errors the Proxy reads
                    // only the exception header.
                    this.onFailure(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: { // 4
                    data.enforceInterface(DESCRIPTOR);
                    com.fennetix.kppsdkv2.digitalkey.exception.KPPException _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.fennetix.kppsdkv2.digitalkey.exception.KPPException.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // onError shares onFailure's encoding and differs only in its transaction
                    // code, so swapping codes 2 and 4 would send errors to the wrong handler
                    // without any error being raised.
                    this.onError(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.fennetix.IGetCalibrationDataCallback {
            /**
             * Every call is sent through this binder. asBinder returns it, so Proxies for the same
             * remote report the same binder.
             */
            public android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onFailure(com.fennetix.kppsdkv2.digitalkey.exception.KPPException error) throws android.os.RemoteException {
                // Both parcels come from the framework pool, and the finally block returns them
                // even if transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((error != null)) {
                        _data.writeInt(1);
                        error.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A flags value of 0 makes the call synchronous, so the thread blocks until
                    // the remote onFailure has returned.
                    mRemote.transact(Stub.TRANSACTION_onFailure, _data, _reply, 0);
                    // Rethrows on this side any exception the remote side reported.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(com.fennetix.kppsdkv2.digitalkey.exception.KPPException error) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((error != null)) {
                        _data.writeInt(1);
                        error.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Uses code 4, with the same payload layout as onFailure.
                    mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSuccess(java.util.List<CalibrationData> dataList) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null list is written as a null marker.
                    data.writeTypedList(dataList);
                    mRemote.transact(TRANSACTION_onSuccess, data, reply, 0);
                    reply.readException();
                    // Overwrites the caller's list with what the remote side wrote back; the list
                    // must be mutable.
                    reply.readTypedList(dataList, CalibrationData.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onUpdate(java.util.List<CalibrationData> dataList) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same in-out exchange as onSuccess, but on code 3.
                    data.writeTypedList(dataList);
                    mRemote.transact(TRANSACTION_onUpdate, data, reply, 0);
                    reply.readException();
                    // If readException throws, this read is skipped and the caller's list keeps
                    // what was sent.
                    reply.readTypedList(dataList, CalibrationData.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * When called remotely, receives a fresh ArrayList built from the parcel, and whatever that
     * list holds on return is sent back.
     */
    void onSuccess(List<CalibrationData> calibrationDatas) throws RemoteException;

    void onError(KPPException error) throws RemoteException;

    void onFailure(KPPException error) throws RemoteException;

    void onUpdate(List<CalibrationData> calibrationDatas) throws RemoteException;
}
