/*
 * Forwards tagged log messages across a Binder boundary at seven levels, each with its own
 * transaction code from 1 to 7. LogServiceStub.asInterface gives either the in-process
 * implementation or a Proxy. Each Proxy method writes the token, tag and message, blocks on
 * transact and rethrows any remote exception. onTransact checks the token, reads the two strings
 * and calls the matching abstract method. The numbering is shared with the peer, so reordering the
 * constants or the Proxy's write order breaks existing callers.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder form of the app's logger, registered with the service so the service logs reach the
 * app.
 */
public interface ILogInterface extends IInterface {
    /**
     * Tag and message may arrive as null, since both are sent with writeString.
     */
    void log(String tag, String message) throws RemoteException;

    void logAssertMessage(String tag, String message) throws RemoteException;

    void logDebugMessage(String tag, String message) throws RemoteException;

    void logErrorMessage(String tag, String message) throws RemoteException;

    void logInfoMessage(String tag, String message) throws RemoteException;

    void logVerboseMessage(String tag, String message) throws RemoteException;

    /**
     * Uses the same tag-then-message pair as the other six levels, on code 7.
     */
    void logWarnMessage(String tag, String message) throws RemoteException;

    /**
     * Implementations subclass this and supply the seven log methods, while the stub handles only
     * marshalling and dispatch.
     */
    abstract class LogServiceStub extends Binder implements ILogInterface {
        private static final String DESCRIPTOR = "com.fennetix.kppsdkv2.LogInterface";
        /**
         * These codes equal FIRST_CALL_TRANSACTION through FIRST_CALL_TRANSACTION + 6, so log is 1
         * and logWarnMessage is 7. A new level would need code 8 for existing peers to keep
         * working.
         */
        static final int TRANSACTION_log = 1;
        static final int TRANSACTION_logAssertMessage = 2;
        static final int TRANSACTION_logDebugMessage = 3;
        static final int TRANSACTION_logErrorMessage = 4;
        static final int TRANSACTION_logInfoMessage = 5;
        static final int TRANSACTION_logVerboseMessage = 6;
        static final int TRANSACTION_logWarnMessage = 7;

        /**
         * attachInterface ties this object to the descriptor, so asInterface can return it without
         * a Proxy in the same process.
         */
        public LogServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object in the same process, else a proxy that marshals each call. */
        public static ILogInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // instanceof is false for null, so a remote binder with no local interface falls
            // through to the Proxy.
            if (local instanceof ILogInterface) {
                return (ILogInterface) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The descriptor query is answered before the switch and gets no token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_log: {
                    // enforceInterface throws a SecurityException when the leading token is not
                    // this descriptor, so no method runs for a mismatched caller.
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first readString yields the
                    // tag and the second the message, matching the Proxy's write order.
                    log(data.readString(), data.readString());
                    // The no-exception header lets the Proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_logAssertMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    logAssertMessage(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_logDebugMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    logDebugMessage(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_logErrorMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    logErrorMessage(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_logInfoMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    logInfoMessage(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_logVerboseMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    logVerboseMessage(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_logWarnMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    logWarnMessage(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Any other code goes to Binder, which handles its reserved codes and returns
                    // false for unknown ones.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ILogInterface {
            /**
             * This field is final because every call is sent through this one binder, and asBinder
             * returns it unchanged.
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
            public void log(String tag, String message) throws RemoteException {
                // The parcels are pooled, and the finally block recycles both even when transact
                // or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Tag goes before message, and onTransact reads them back in that order.
                    _data.writeString(tag);
                    _data.writeString(message);
                    // A flags value of 0 makes this a blocking two-way call, so logging waits
                    // until the remote log method returns.
                    remote.transact(TRANSACTION_log, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply, so a failing
                    // log call reaches the caller.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void logAssertMessage(String tag, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeString(message);
                    // Same layout as log, sent with code 2.
                    remote.transact(TRANSACTION_logAssertMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void logDebugMessage(String tag, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeString(message);
                    // Same layout as log, sent with code 3.
                    remote.transact(TRANSACTION_logDebugMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void logErrorMessage(String tag, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeString(message);
                    // Sent with code 4, and a remote failure here is rethrown by the next line
                    // just as for the other levels.
                    remote.transact(TRANSACTION_logErrorMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void logInfoMessage(String tag, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeString(message);
                    // Same layout as log, sent with code 5.
                    remote.transact(TRANSACTION_logInfoMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void logVerboseMessage(String tag, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeString(message);
                    // Same layout as log, sent with code 6.
                    remote.transact(TRANSACTION_logVerboseMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void logWarnMessage(String tag, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeString(message);
                    // Same layout as log, sent with code 7.
                    remote.transact(TRANSACTION_logWarnMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
