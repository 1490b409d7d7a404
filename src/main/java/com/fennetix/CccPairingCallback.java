/*
 * Binder plumbing for a callback interface that declares no methods of its own. Stub turns an
 * IBinder into a CccPairingCallback, using the local object when one is registered and a Proxy
 * otherwise.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface CccPairingCallback extends IInterface {

    public static abstract class Stub extends Binder implements CccPairingCallback {
        /**
         * A null binder gives null, and a local object of another type is wrapped in a Proxy.
         */
        public static CccPairingCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.fennetix.kppsdkv2.CccPairingCallback");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof CccPairingCallback)) {
                return new Proxy(iBinder);
            }
            return (CccPairingCallback) queryLocalInterface;
        }

        private static class Proxy implements CccPairingCallback {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
