/*
 * Binder contract between a client and the authenticator service, with seven operations that each
 * use a fixed transaction code from 1 to 7. A client wraps the service binder with
 * Stub.asInterface and calls a Proxy method. That method writes the descriptor token and the
 * arguments into a Parcel, transacts synchronously, and reads back any exception and, for the two
 * boolean queries, the result. On the service side Stub.onTransact checks the token, reads the
 * arguments in the same order and calls the implementation, such as RemoteUAuthApiImpl. Callbacks
 * cross as binders, so later results arrive through RemoteInitCallback or
 * RemoteAuthenticatorCallback.
 */
package com.fennetix.uauth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteUAuthApi extends IInterface {

    /**
     * Transaction 6; it sends only the scene and a callback binder, and any result comes back
     * through callback.
     */
    void cancelRequest(int scene, RemoteAuthenticatorCallback callback) throws RemoteException;

    /**
     * Transaction 2; completion is reported later as a boolean through the RemoteInitCallback.
     */
    void changeAuthenticators(String userUID, int[] authenticatorTypes,
                              RemoteInitCallback callback)
            throws RemoteException;

    /**
     * Transaction 1; it uses the same wire layout as changeAuthenticators and differs only in the
     * code.
     */
    void initAuthenticators(String userUID, int[] authenticatorTypes, RemoteInitCallback callback)
            throws RemoteException;

    /**
     * Transaction 5; one of the two calls that return a value, which is sent as an int after the
     * reply's exception marker.
     */
    boolean isAvailable(RemoteAuthenticatorType type, int scene) throws RemoteException;

    /**
     * Transaction 7; it has the same argument layout as isAvailable, with the type first and then
     * the scene.
     */
    boolean isSupported(RemoteAuthenticatorType type, int scene) throws RemoteException;

    /**
     * Transaction 3; arguments go in the order userRef, password, scene, type presence flag and
     * type, then callback binder.
     */
    void startAuthentication(String userRef, String password, int scene,
                             RemoteAuthenticatorType type,
                             RemoteAuthenticatorCallback callback)
            throws RemoteException;

    /**
     * Transaction 4; same layout as startAuthentication without the password.
     */
    void startEnrollment(String userRef, int scene, RemoteAuthenticatorType type,
                         RemoteAuthenticatorCallback callback)
            throws RemoteException;

    /**
     * Server-side base class: subclasses supply the seven methods, and this class routes incoming
     * transactions to them by code.
     */
    abstract class Stub extends Binder implements RemoteUAuthApi {
        public Stub() {
            attachInterface(this, "com.fennetix.uauth.RemoteUAuthApi");
        }

        /**
         * Returns null for a null binder, the local implementation when the binder is in this
         * process, and otherwise a new Proxy wrapping it.
         */
        public static RemoteUAuthApi asInterface(IBinder asBinder) {
            if (asBinder == null) {
                return null;
            }

            IInterface iInterface = asBinder.queryLocalInterface(
                    "com.fennetix.uauth.RemoteUAuthApi");
            if (iInterface == null || !(iInterface instanceof RemoteUAuthApi)) {
                return new Proxy(asBinder);
            }

            return (RemoteUAuthApi) iInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // _arg0 starts null and stays null when the sender's presence flag is 0, so the
            // implementation then receives a null type.
            RemoteAuthenticatorType _arg0 = null;
            // Interface query from the framework: the reply carries only the descriptor string.
            if (code == 1598968902) {
                reply.writeString("com.fennetix.uauth.RemoteUAuthApi");
                return true;
            } else {
                boolean _result;
                switch (code) {
                    case 1:
                        // enforceInterface checks the token that Proxy wrote first; a mismatch
                        // throws before any argument is read.
                        data.enforceInterface("com.fennetix.uauth.RemoteUAuthApi");
                        // Arguments are read in the order they were written: string, int array,
                        // then the callback binder turned back into a RemoteInitCallback, which is
                        // null if the sender passed none.
                        initAuthenticators(data.readString(), data.createIntArray(),
                                RemoteInitCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface("com.fennetix.uauth.RemoteUAuthApi");
                        changeAuthenticators(data.readString(), data.createIntArray(),
                                RemoteInitCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface("com.fennetix.uauth.RemoteUAuthApi");
                        String _arg02 = data.readString();
                        String _arg1 = data.readString();
                        int _arg2 = data.readInt();
                        // A leading int says whether a RemoteAuthenticatorType follows: 1 from
                        // Proxy means a parcelled object comes next, and 0 means none.
                        if (data.readInt() != 0) {
                            _arg0 = RemoteAuthenticatorType.CREATOR
                                    .createFromParcel(data);
                        }
                        // Example: startAuthentication("u", "p", 2, type, cb) arrives as token,
                        // "u", "p", 2, 1, the type's fields, then cb's binder, and the fields are
                        // read back in exactly that order.
                        startAuthentication(_arg02, _arg1, _arg2, _arg0,
                                RemoteAuthenticatorCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface("com.fennetix.uauth.RemoteUAuthApi");
                        String _arg03 = data.readString();
                        int _arg12 = data.readInt();
                        if (data.readInt() != 0) {
                            _arg0 = RemoteAuthenticatorType.CREATOR
                                    .createFromParcel(data);
                        }
                        startEnrollment(_arg03, _arg12, _arg0,
                                RemoteAuthenticatorCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface("com.fennetix.uauth.RemoteUAuthApi");
                        // For the two queries the type comes before the scene, the reverse of
                        // startEnrollment, so the flag and the type must be read before scene.
                        if (data.readInt() != 0) {
                            _arg0 = RemoteAuthenticatorType.CREATOR
                                    .createFromParcel(data);
                        }
                        _result = isAvailable(_arg0, data.readInt());
                        reply.writeNoException();
                        // The boolean result follows the no-exception marker as 1 or 0, and
                        // Proxy.isAvailable reads it in that same order.
                        reply.writeInt(_result ? 1 : 0);
                        return true;
                    case 6:
                        data.enforceInterface("com.fennetix.uauth.RemoteUAuthApi");
                        // Reads the scene, then the callback binder, matching Proxy.cancelRequest.
                        cancelRequest(data.readInt(),
                                RemoteAuthenticatorCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 7:
                        data.enforceInterface("com.fennetix.uauth.RemoteUAuthApi");
                        if (data.readInt() != 0) {
                            _arg0 = RemoteAuthenticatorType.CREATOR
                                    .createFromParcel(data);
                        }
                        _result = isSupported(_arg0, data.readInt());
                        reply.writeNoException();
                        reply.writeInt(_result ? 1 : 0);
                        return true;
                    default:
                        // Unknown codes fall back to Binder's default handling.
                        return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client side: each method packs its arguments, blocks in transact and unpacks the reply.
         * Both Parcels are recycled in finally even when transact or readException throws.
         */
        private static class Proxy implements RemoteUAuthApi {
            public IBinder binder;

            public Proxy(IBinder binder) {
                this.binder = binder;
            }

            public void initAuthenticators(String userUID, int[] authenticatorTypes,
                                           RemoteInitCallback callback)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.fennetix.uauth.RemoteUAuthApi");
                    _data.writeString(userUID);
                    _data.writeIntArray(authenticatorTypes);
                    // A null callback is sent as a null binder, and the stub then passes a null
                    // callback to the implementation.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Code 1 must match case 1 in onTransact, or a different method would run on
                    // the service.
                    binder.transact(1, _data, _reply, 0);
                    // Rethrows an exception written into the reply by the service, if there is
                    // one.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public IBinder asBinder() {
                return binder;
            }

            public void changeAuthenticators(String userUID, int[] authenticatorTypes,
                                             RemoteInitCallback callback)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.fennetix.uauth.RemoteUAuthApi");
                    _data.writeString(userUID);
                    _data.writeIntArray(authenticatorTypes);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Code 2 selects changeAuthenticators on the stub; the payload is the same as
                    // for initAuthenticators.
                    binder.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void startAuthentication(String userRef, String password, int scene,
                                            RemoteAuthenticatorType type,
                                            RemoteAuthenticatorCallback callback)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.fennetix.uauth.RemoteUAuthApi");
                    _data.writeString(userRef);
                    _data.writeString(password);
                    _data.writeInt(scene);
                    // Writes 1 followed by the type's own fields, or 0 alone for null, which is
                    // the presence check onTransact expects.
                    if (type != null) {
                        _data.writeInt(1);
                        type.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Synchronous call with code 3; the result comes later through callback, not
                    // in _reply.
                    binder.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void startEnrollment(String userRef, int scene, RemoteAuthenticatorType type,
                                        RemoteAuthenticatorCallback callback)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.fennetix.uauth.RemoteUAuthApi");
                    _data.writeString(userRef);
                    _data.writeInt(scene);
                    if (type != null) {
                        _data.writeInt(1);
                        type.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Code 4 maps to startEnrollment in onTransact.
                    binder.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean isAvailable(RemoteAuthenticatorType type, int scene)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.fennetix.uauth.RemoteUAuthApi");
                    if (type != null) {
                        _data.writeInt(1);
                        type.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The scene goes after the type, in the order case 5 reads them.
                    _data.writeInt(scene);
                    binder.transact(5, _data, _reply, 0);
                    _reply.readException();
                    // Must come after readException, because the reply holds the exception marker
                    // first and then the 1 or 0 result; any nonzero value means true.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void cancelRequest(int scene, RemoteAuthenticatorCallback callback)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.fennetix.uauth.RemoteUAuthApi");
                    _data.writeInt(scene);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Code 6 maps to cancelRequest; the reply carries only the exception marker.
                    binder.transact(6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean isSupported(RemoteAuthenticatorType type, int scene)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.fennetix.uauth.RemoteUAuthApi");
                    if (type != null) {
                        _data.writeInt(1);
                        type.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(scene);
                    // Code 7 maps to isSupported; sending 5 here would call isAvailable instead.
                    binder.transact(7, _data, _reply, 0);
                    _reply.readException();
                    // Decoded the same way as isAvailable: any nonzero int is true.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
