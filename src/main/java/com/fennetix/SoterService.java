/*
 * Client side of the SOTER binder protocol. asInterface wraps a service IBinder in a Proxy, whose
 * methods marshal their arguments into a Parcel, run the numbered transaction synchronously and
 * unmarshal the reply. Integer calls share one helper and export calls another; initSign and
 * finishSign build their own parcels because their arguments differ. Boolean answers arrive as
 * ints, and each parcelable answer is preceded by a presence flag.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.soter.soterserver.SoterExportResult;
import com.tencent.soter.soterserver.SoterSessionResult;
import com.tencent.soter.soterserver.SoterSignResult;

/**
 * Binder interface of the system SOTER service, which keeps each app's secure key (ASK) and auth
 * keys in the TEE and signs with them after a fingerprint match. Every call names the app by uid
 * (0 for the caller).
 */
public interface SoterService extends IInterface {
    int getStatus(int uid) throws RemoteException;

    int generateAppGlobalSecureKey(int uid) throws RemoteException;

    int removeAppGlobalSecureKey(int uid) throws RemoteException;

    boolean hasAppGlobalSecureKey(int uid) throws RemoteException;

    SoterExportResult exportAppGlobalSecureKey(int uid) throws RemoteException;

    int generateAuthKey(int uid, String keyName) throws RemoteException;

    int removeAuthKey(int uid, String keyName) throws RemoteException;

    boolean hasAuthKey(int uid, String keyName) throws RemoteException;

    SoterExportResult exportAuthKey(int uid, String keyName) throws RemoteException;

    int getKeyStatus(int uid, String keyName) throws RemoteException;

    SoterSessionResult initSign(int uid, String keyName, String challenge) throws RemoteException;

    SoterSignResult finishSign(long session) throws RemoteException;

    abstract class SoterServiceStub extends Binder implements SoterService {
        private static final String DESCRIPTOR = "com.tencent.soter.soterserver.ISoterService";
        /**
         * Transaction codes are positional and must match the numbering on the service side;
         * renumbering or reordering them makes the proxy invoke the wrong remote method.
         */
        static final int TRANSACTION_getStatus = 1;
        static final int TRANSACTION_generateAppGlobalSecureKey = 2;
        static final int TRANSACTION_removeAppGlobalSecureKey = 3;
        static final int TRANSACTION_hasAppGlobalSecureKey = 4;
        static final int TRANSACTION_exportAppGlobalSecureKey = 5;
        static final int TRANSACTION_generateAuthKey = 6;
        static final int TRANSACTION_removeAuthKey = 7;
        static final int TRANSACTION_hasAuthKey = 8;
        static final int TRANSACTION_exportAuthKey = 9;
        static final int TRANSACTION_getKeyStatus = 10;
        static final int TRANSACTION_initSign = 11;
        static final int TRANSACTION_finishSign = 12;

        public SoterServiceStub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface hand it
            // back to callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object in the same process, else a proxy that marshals each call to the service. */
        public static SoterService asInterface(IBinder binder) {
            if (binder == null) {
                // A null binder yields null, so callers must check the result before use.
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof SoterService) {
                // Same-process case: the stub itself is returned, and calls run directly without
                // parceling.
                return (SoterService) local;
            }
            // Cross-process case: each call on the proxy becomes a transaction on this binder.
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements SoterService {
            /**
             * Remote end of the service; every transaction in this proxy goes through it.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends the uid and the key name (when given) and returns the reply, which the caller
             * reads and recycles.
             */
            private Parcel call(int code, int uid, String keyName) throws RemoteException {
                // The request parcel is always recycled here. The reply is recycled here only on
                // failure; on success its ownership passes to the caller.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(uid);
                    // Calls without a key name send only the uid, so the service reads exactly the
                    // fields that its transaction expects.
                    if (keyName != null) {
                        data.writeString(keyName);
                    }
                    // Flag 0 makes the call synchronous, so the reply is filled before transact
                    // returns.
                    remote.transact(code, data, reply, 0);
                    // Rethrows any exception that the service wrote into the reply, before any
                    // payload is read.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    // Recycled before rethrowing, because the caller never receives the reply on
                    // this path.
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            /**
             * Reads the single int that the service returned, and recycles the reply even if the
             * read throws.
             */
            private int callInt(int code, int uid, String keyName) throws RemoteException {
                Parcel reply = call(code, uid, keyName);
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            private SoterExportResult callExport(int code, int uid, String keyName) throws RemoteException {
                Parcel reply = call(code, uid, keyName);
                try {
                    // A leading nonzero int means an export result follows and is read from the
                    // same parcel; zero means there is no result, returned as null.
                    return reply.readInt() != 0 ? new SoterExportResult(reply) : null;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public int getStatus(int uid) throws RemoteException {
                return callInt(TRANSACTION_getStatus, uid, null);
            }

            @Override
            public int generateAppGlobalSecureKey(int uid) throws RemoteException {
                return callInt(TRANSACTION_generateAppGlobalSecureKey, uid, null);
            }

            @Override
            public int removeAppGlobalSecureKey(int uid) throws RemoteException {
                return callInt(TRANSACTION_removeAppGlobalSecureKey, uid, null);
            }

            @Override
            public boolean hasAppGlobalSecureKey(int uid) throws RemoteException {
                // The service answers booleans as ints, and any nonzero value counts as true.
                return callInt(TRANSACTION_hasAppGlobalSecureKey, uid, null) != 0;
            }

            @Override
            public SoterExportResult exportAppGlobalSecureKey(int uid) throws RemoteException {
                return callExport(TRANSACTION_exportAppGlobalSecureKey, uid, null);
            }

            @Override
            public int generateAuthKey(int uid, String keyName) throws RemoteException {
                return callInt(TRANSACTION_generateAuthKey, uid, keyName);
            }

            @Override
            public int removeAuthKey(int uid, String keyName) throws RemoteException {
                return callInt(TRANSACTION_removeAuthKey, uid, keyName);
            }

            @Override
            public boolean hasAuthKey(int uid, String keyName) throws RemoteException {
                return callInt(TRANSACTION_hasAuthKey, uid, keyName) != 0;
            }

            @Override
            public SoterExportResult exportAuthKey(int uid, String keyName) throws RemoteException {
                return callExport(TRANSACTION_exportAuthKey, uid, keyName);
            }

            @Override
            public int getKeyStatus(int uid, String keyName) throws RemoteException {
                return callInt(TRANSACTION_getKeyStatus, uid, keyName);
            }

            @Override
            public SoterSessionResult initSign(int uid, String keyName, String challenge) throws RemoteException {
                // Built by hand because it carries a second string; the key name is written even
                // when null, unlike in call.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(uid);
                    data.writeString(keyName);
                    data.writeString(challenge);
                    remote.transact(TRANSACTION_initSign, data, reply, 0);
                    reply.readException();
                    // Same presence flag as the exports: nonzero means a session result follows,
                    // and zero gives null.
                    return reply.readInt() != 0 ? SoterSessionResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    // Unlike call, both parcels are recycled in finally, because the result is
                    // read completely before returning.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public SoterSignResult finishSign(long session) throws RemoteException {
                // Sends just the long session handle, with no uid or key name.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(session);
                    remote.transact(TRANSACTION_finishSign, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? SoterSignResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
