/*
 * Carries instruction outcomes across a Binder boundary: a result map, a plain message, and errors
 * and warnings with an int code. `Proxy` packs each call into a parcel headed by the interface
 * token and sends it under a fixed code. `Stub.onTransact` checks the token, reads the arguments
 * in the same order and calls the matching method on the receiving side. `asInterface` chooses
 * between the local `Stub` and a `Proxy`. Every call is synchronous, and `onResult` is the only
 * one that returns data to the caller.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

/**
 * Binder interface for instruction results sent across processes. Stub receives the calls and
 * Proxy sends them, so both must agree on the descriptor, the codes and the argument order.
 */
public interface InstructionCallback extends IInterface {
    /**
     * The map is an in-out argument across processes: entries the receiver adds during `onResult`
     * are copied back into the caller's map when the call returns.
     */
    public void onResult(Map result) throws RemoteException;

    public void onMessage(String message) throws RemoteException;

    public void onError(int code, String message) throws RemoteException;

    public void onWarning(int code, String message) throws RemoteException;

    public abstract class Stub extends Binder implements InstructionCallback {
        /**
         * Both sides write and check this exact string. A peer using a different descriptor fails
         * `enforceInterface`, and `queryLocalInterface` finds no local object.
         */
        private static final String DESCRIPTOR = "com.fennetix.kppsdkv2.PreInstructionCallback";
        /**
         * Transaction codes are part of the wire format. Proxy passes the same numbers as
         * literals, so change both sides together.
         */
        public static final int TRANSACTION_onError = 4;
        public static final int TRANSACTION_onMessage = 3;
        public static final int TRANSACTION_onResult = 1;
        public static final int TRANSACTION_onWarning = 2;

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // `INTERFACE_TRANSACTION` is the framework's descriptor query and is answered with the
            // descriptor alone; every other code goes through the switch.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_onResult:
                        // `enforceInterface` checks the token `Proxy` wrote first and throws
                        // `SecurityException` on a mismatch, before any argument is read.
                        data.enforceInterface(DESCRIPTOR);
                        // The stub's class loader is used to rebuild any `Parcelable` values
                        // stored in the map.
                        HashMap result = data.readHashMap(getClass().getClassLoader());
                        onResult(result);
                        // The no-exception header must come before the map, because `Proxy` calls
                        // `readException` before `readMap`.
                        reply.writeNoException();
                        reply.writeMap(result);
                        return true;
                    case TRANSACTION_onWarning:
                        data.enforceInterface(DESCRIPTOR);
                        int code2 = data.readInt();
                        String message = data.readString();
                        onWarning(code2, message);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onMessage:
                        data.enforceInterface(DESCRIPTOR);
                        String message2 = data.readString();
                        onMessage(message2);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onError:
                        data.enforceInterface(DESCRIPTOR);
                        int code3 = data.readInt();
                        String message3 = data.readString();
                        onError(code3, message3);
                        reply.writeNoException();
                        return true;
                    default:
                        // Unknown codes fall back to Binder's default handling, which returns
                        // false for codes it does not recognise.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public Stub() {
            // Registering this object under the descriptor lets `queryLocalInterface` return it,
            // so same-process callers skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. In the same process it returns the local Stub itself;
         * otherwise calls go through a Proxy that parcels them.
         */
        public static InstructionCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof InstructionCallback)) {
                return new Proxy(obj);
            }
            return (InstructionCallback) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements InstructionCallback {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.fennetix.InstructionCallback
            public void onResult(Map result) throws RemoteException {
                // Both parcels come from the pool and are recycled in `finally`, so they are
                // released even when `transact` or `readException` throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeMap(result);
                    // Flag 0 makes this a blocking two-way call: the thread waits until the stub
                    // has run `onResult` and written the reply.
                    this.mRemote.transact(1, _data, _reply, 0);
                    // `readException` rethrows an exception reported by the remote side; otherwise
                    // it consumes the header so the map can be read next.
                    _reply.readException();
                    // `readMap` adds entries to the caller's own map without clearing it. A caller
                    // map `{a=1}` whose receiver put `b=2` ends as `{a=1, b=2}`, and keys the
                    // receiver removed stay.
                    _reply.readMap(result, getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.fennetix.InstructionCallback
            public void onMessage(String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(message);
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.fennetix.InstructionCallback
            public void onError(int code, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The code is written before the message to match the stub's
                    // `readInt`-then-`readString` order.
                    _data.writeInt(code);
                    _data.writeString(message);
                    this.mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.fennetix.InstructionCallback
            public void onWarning(int code, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(message);
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
