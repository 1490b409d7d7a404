/*
 * Declares a Binder interface with no methods of its own; its descriptor identifies the callback
 * across processes. The Stub attaches itself under that descriptor so that asInterface finds the
 * local object in the same process and wraps any other binder in a Proxy. The Stub answers only
 * the interface query transaction. Every other code falls to Binder's default handling.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback for the notifications of one car's characteristic, registered with the BLE wake
 * service.
 */
public interface BleNotifyCallback extends IInterface {
    abstract class Stub extends Binder implements BleNotifyCallback {
        private static final String DESCRIPTOR = "com.fennetix.kppsdkv2.BleNotifyCallback";

        public Stub() {
            // Registers this object under the descriptor, which lets queryLocalInterface return it
            // directly to callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object in the same process, else a proxy that marshals each call. */
        public static BleNotifyCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof BleNotifyCallback) {
                return (BleNotifyCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                // Replies with the descriptor when a peer asks which interface this binder
                // implements.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // No transaction codes are declared, so every other incoming call gets Binder's
            // default handling.
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements BleNotifyCallback {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // The proxy sends nothing itself and only exposes the remote binder it wraps.
                return remote;
            }
        }
    }
}
