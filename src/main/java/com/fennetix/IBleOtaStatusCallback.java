/*
 * Defines the binder contract for OTA progress reports between processes. A caller holding a
 * remote binder wraps it with asInterface and calls the proxy. Each proxy method writes the
 * interface token and its arguments into a parcel and makes a blocking transact with a fixed code.
 * On the receiving side, onTransact checks the token, reads the arguments in the same order and
 * calls the matching method on the concrete stub, such as BleOtaCallbackAdapter, which passes them
 * on to the app.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Binder interface for OTA status events; the stub unpacks incoming calls and the proxy packs
 * outgoing ones, so both sides must use the same codes and field order.
 */
public interface IBleOtaStatusCallback extends IInterface   {
    abstract class BleOtaStatusCallbackStub extends Binder implements IBleOtaStatusCallback {
        /**
         * Returns null for a null binder, the local object when it is in the same process, and
         * otherwise a proxy that forwards each call over the binder.
         */
        public static IBleOtaStatusCallback asInterface (IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A local object of a different type still gets a proxy, so calls to it go through
            // parcels even in the same process.
            if ((local == null) || !(local instanceof IBleOtaStatusCallback)) {
                return new BleOtaStatusCallbackProxy(obj);
            }

            return (IBleOtaStatusCallback) local;
        }

        /**
         * Both ends check this descriptor in every transaction, so changing it breaks calls to
         * peers built with the old value.
         */
        private static final String DESCRIPTOR = "com.fennetix.kppsdkv2.BleOtaStatusCallback";
        public BleOtaStatusCallbackStub () {
            // Registering under the descriptor is what lets queryLocalInterface return this stub,
            // so callers in the same process skip parcelling entirely.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * These codes are the wire contract with the remote side; renumbering one sends calls to
         * the wrong method.
         */
        static final int TRANSACTION_onComplete      = 2;
        static final int TRANSACTION_onError         = 5;
        static final int TRANSACTION_onProgress      = 4;
        static final int TRANSACTION_onStart         = 3;
        /**
         * The codes do not follow the order of the method declarations: onStateChanged is 1 and
         * onError is 5, so match them by name, not by position.
         */
        static final int TRANSACTION_onStateChanged  = 1;

        /**
         * The stub is its own binder, while the proxy returns the remote binder it wraps.
         */
        @Override
        public IBinder asBinder () { return this; }

        @Override
        public boolean onTransact (int mode, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
            switch (mode) {
                // A peer sends this reserved code to ask for the interface name. It is answered
                // with the descriptor alone, without enforceInterface.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onComplete:
                    // This throws if the caller's token is not this descriptor, so a parcel meant
                    // for another interface never reaches onComplete.
                    data.enforceInterface(DESCRIPTOR);
                    onComplete();
                    // An empty success reply, so the proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    KPPException ex = null;
                    // A leading int flags whether an exception follows: 0 means onError gets null,
                    // any other value means a parcelled KPPException is read next.
                    if (0 != data.readInt()) {
                        // The exception is rebuilt through its own CREATOR, so its fields must be
                        // read in the same order writeToParcel wrote them.
                        ex = KPPException.CREATOR.createFromParcel(data);
                    }
                    // With flag 0 the concrete stub receives null, and BleOtaCallbackAdapter then
                    // passes null to updateOtaFailure.
                    onError(ex);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onProgress:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so offset is read before size,
                    // matching the proxy's write order.
                    onProgress(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onStart:
                    data.enforceInterface(DESCRIPTOR);
                    // Takes no arguments, so only the token is read.
                    onStart();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onStateChanged:
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as an int; any nonzero value is read as true.
                    onStateChanged(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    break;
            }
            // Unknown codes go to Binder's default handling instead of being rejected here.
            return super.onTransact (mode, data, reply, flags);
        }

        private static class BleOtaStatusCallbackProxy implements IBleOtaStatusCallback {
            /**
             * The binder of the object in the other process, and every call below transacts on it.
             */
            public IBinder remote;

            public BleOtaStatusCallbackProxy (IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder () { return this.remote; }

            @Override
            public void onComplete () throws RemoteException {
                // Every proxy call takes two parcels and recycles both in finally, so they go back
                // to the pool even when transact or readException throws.
                Parcel  data = Parcel.obtain (),
                        reply = Parcel.obtain ();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 means a two-way call, so this blocks until the remote onComplete has
                    // run and replied.
                    remote.transact(TRANSACTION_onComplete, data, reply, 0);
                    // readException rethrows any exception the remote side wrote into the reply,
                    // so callers see remote failures as local throws.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError (KPPException err) throws RemoteException {
                Parcel  data = Parcel.obtain (),
                        reply = Parcel.obtain ();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and the parcelled exception, or just 0 for null, matching the flag
                    // the stub reads.
                    if (err != null) {
                        data.writeInt(1);
                        // The 0 here is writeToParcel's flags argument, separate from the int
                        // marker written just before it.
                        err.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onProgress (int offset, int size) throws RemoteException {
                Parcel  data = Parcel.obtain (),
                        reply = Parcel.obtain ();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // For example, onProgress(30, 120) writes 30 and then 120 under code 4, and
                    // the stub calls onProgress(30, 120) on its side.
                    data.writeInt (offset);
                    data.writeInt (size);
                    remote.transact(TRANSACTION_onProgress, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStart () throws RemoteException {
                Parcel  data = Parcel.obtain (),
                        reply = Parcel.obtain ();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Like onComplete, onStart carries no data, so only the transaction code tells
                    // the two apart.
                    remote.transact(TRANSACTION_onStart, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStateChanged (boolean enabled) throws RemoteException {
                Parcel  data = Parcel.obtain (),
                        reply = Parcel.obtain ();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // true is sent as 1 and false as 0.
                    data.writeInt (enabled ? 1 : 0);
                    remote.transact(TRANSACTION_onStateChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Every stub and proxy implements these callbacks. Each may throw RemoteException when the
     * call crosses processes and the binder fails.
     */
    public void onComplete () throws RemoteException;
    public void onError (KPPException err) throws RemoteException;
    /**
     * offset and size are plain ints with no range check on either side, and BleOtaCallbackAdapter
     * reports them as current and total.
     */
    public void onProgress (int offset, int size) throws RemoteException;
    public void onStart () throws RemoteException;
    public void onStateChanged (boolean enabled) throws RemoteException;
}
