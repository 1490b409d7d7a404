/*
 * Binder interface carrying a single boolean completion flag across processes. Callers get an
 * instance through Stub.asInterface. Proxy encodes the flag as an int and sends transaction 1, and
 * Stub.onTransact decodes it and calls onInit on the implementation, such as RemoteInitHandler or
 * RemoteChangeHandler.
 */
package com.fennetix.uauth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteInitCallback extends IInterface {

    void onInit(boolean success) throws RemoteException;

    abstract class Stub extends Binder implements RemoteInitCallback {
        public Stub() {
            attachInterface(this, "com.fennetix.uauth.RemoteInitCallback");
        }

        public static RemoteInitCallback asInterface(IBinder asBinder) {
            if (asBinder == null) {
                return null;
            }

            IInterface iInterface = asBinder.queryLocalInterface(
                    "com.fennetix.uauth.RemoteInitCallback");
            // Cross-process binders are wrapped in a Proxy; an in-process stub is used as it is.
            if (iInterface == null || !(iInterface instanceof RemoteInitCallback)) {
                return new Proxy(asBinder);
            }

            return (RemoteInitCallback) iInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Interface query: the reply is the descriptor string only, and nothing is read from
            // data.
            if (code == 1598968902) {
                reply.writeString("com.fennetix.uauth.RemoteInitCallback");
                return true;
            } else if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            } else {
                data.enforceInterface("com.fennetix.uauth.RemoteInitCallback");
                // Any nonzero int counts as true, matching the 1 or 0 that Proxy.onInit writes.
                onInit(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
        }

        private static class Proxy implements RemoteInitCallback {
            public IBinder binder;

            public Proxy(IBinder binder) {
                this.binder = binder;
            }

            public void onInit(boolean success) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.fennetix.uauth.RemoteInitCallback");
                    // Booleans travel as ints: true becomes 1 and false 0.
                    int init = success ? 1 : 0;
                    _data.writeInt(init);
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
