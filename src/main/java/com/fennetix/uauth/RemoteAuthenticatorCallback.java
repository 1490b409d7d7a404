/*
 * Binder interface for delivering an authentication result (an int code and two strings) across
 * processes. The Stub is the receiving side: onTransact unpacks transaction 1 and calls
 * onAuthResult on the implementing object. asInterface gives callers either that same local
 * object, when the binder lives in this process, or a Proxy that writes the three fields in the
 * same order and sends them. Proxy and Stub must agree on the field order and the descriptor
 * string.
 */
package com.fennetix.uauth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteAuthenticatorCallback extends IInterface {

    void onAuthResult(int responseCode, String uauthReference, String signedAttestationData)
            throws RemoteException;

    abstract class Stub extends Binder implements RemoteAuthenticatorCallback {
        public Stub() {
            attachInterface(this, "com.fennetix.uauth.RemoteAuthenticatorCallback");
        }

        /**
         * Returns null for a null binder, so callers may receive a null callback.
         */
        public static RemoteAuthenticatorCallback asInterface(IBinder asBinder) {
            if (asBinder == null) {
                return null;
            }

            IInterface iInterface = asBinder.queryLocalInterface(
                    "com.fennetix.uauth.RemoteAuthenticatorCallback");
            // A binder from another process has no local interface, so calls go through a Proxy; a
            // same-process binder is returned directly and its calls skip parceling.
            if (iInterface == null || !(iInterface instanceof RemoteAuthenticatorCallback)) {
                return new Proxy(asBinder);
            }

            return (RemoteAuthenticatorCallback) iInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // This code asks the binder which interface it implements; the reply is just the
            // descriptor string, and no payload is read.
            if (code == 1598968902) {
                reply.writeString("com.fennetix.uauth.RemoteAuthenticatorCallback");
                return true;
            } else if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            } else {
                data.enforceInterface("com.fennetix.uauth.RemoteAuthenticatorCallback");
                // Arguments are read in the order Proxy.onAuthResult writes them: int, then two
                // strings.
                onAuthResult(data.readInt(), data.readString(), data.readString());
                reply.writeNoException();
                return true;
            }
        }

        private static class Proxy implements RemoteAuthenticatorCallback {
            public IBinder binder;

            public Proxy(IBinder binder) {
                this.binder = binder;
            }

            public void onAuthResult(int responseCode, String uauthReference,
                                     String signedAttestationData)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.fennetix.uauth.RemoteAuthenticatorCallback");
                    _data.writeInt(responseCode);
                    _data.writeString(uauthReference);
                    _data.writeString(signedAttestationData);
                    // Flags 0 makes the call synchronous, so readException can rethrow an
                    // exception raised on the receiving side.
                    binder.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public IBinder asBinder() {
                return binder;
            }
        }
    }
}
