/*
 * Lets one process register an InstructionCallback for a vin, optionally with a list of strings,
 * with the implementor of this interface. The same interface reports instruction success, or a
 * status code with a message, to that implementor. Proxy packs each call into a parcel headed by
 * the descriptor token and sends it with a fixed code. PreInstructionServiceStub.onTransact checks
 * the token, reads the fields back in the same order, calls the abstract method and writes an
 * empty success reply. Callbacks cross as binders, so the receiver can later call the
 * InstructionCallback back in the registering process.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Binder service for registering instruction callbacks per vin and for reporting status.
 * PreInstructionServiceStub receives the calls and Proxy sends them.
 */
public interface IPreInstructionInterface extends IInterface {
    public void forwardInstructionSuccess() throws RemoteException;

    public void notifyStatus(int code, String message) throws RemoteException;

    public void registerCallback(String vin, InstructionCallback cb) throws RemoteException;

    public void registerCallbackWithList(String vin, List<String> list, InstructionCallback cb) throws RemoteException;

    public abstract class PreInstructionServiceStub extends Binder implements IPreInstructionInterface {
        /**
         * A caller's interface token must equal this string, or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.fennetix.kppsdkv2.PreInstructionInterface";
        /**
         * These codes must equal the literals Proxy passes to transact. Changing one side alone
         * routes calls to the wrong method.
         */
        public static final int TRANSACTION_forwardInstructionSuccess = 3;
        public static final int TRANSACTION_notifyStatus = 4;
        public static final int TRANSACTION_registerCallback = 1;
        public static final int TRANSACTION_registerCallbackWithList = 2;

        /**
         * onTransact runs on a Binder thread for calls from another process. Same-process callers
         * that went through asInterface call the methods directly and never reach this code. If an
         * implementation throws, writeNoException is never written.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is answered with the descriptor only.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_registerCallback:
                        data.enforceInterface(DESCRIPTOR);
                        String vin = data.readString();
                        // A null binder becomes a null callback; a binder from another process is
                        // wrapped in an InstructionCallback proxy.
                        InstructionCallback cb = InstructionCallback.Stub.asInterface(data.readStrongBinder());
                        registerCallback(vin, cb);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_forwardInstructionSuccess:
                        data.enforceInterface(DESCRIPTOR);
                        forwardInstructionSuccess();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_notifyStatus:
                        data.enforceInterface(DESCRIPTOR);
                        // notifyStatus arguments arrive as an int and then a string, the order
                        // Proxy.notifyStatus writes them. A null message stays null.
                        int notifyType = data.readInt();
                        String extra = data.readString();
                        notifyStatus(notifyType, extra);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_registerCallbackWithList:
                        data.enforceInterface(DESCRIPTOR);
                        String vin3 = data.readString();
                        // Reads must follow the write order in Proxy: vin, list, then the
                        // callback binder.
                        ArrayList<String> list = data.createStringArrayList();
                        // As with registerCallback, a null binder yields a null callback. The list
                        // is also null when the sender wrote a null list, while an empty list
                        // stays empty.
                        InstructionCallback cb3 = InstructionCallback.Stub.asInterface(data.readStrongBinder());
                        registerCallbackWithList(vin3, list, cb3);
                        reply.writeNoException();
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Attaching this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
         * return it directly to callers in the same process.
         */
        public PreInstructionServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Same-process callers get the stub itself and remote ones get a Proxy. Null in gives
         * null out.
         */
        public static IPreInstructionInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Any binder whose local interface is missing or of another type is treated as remote
            // and wrapped.
            if (iin == null || !(iin instanceof IPreInstructionInterface)) {
                return new Proxy(obj);
            }
            return (IPreInstructionInterface) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IPreInstructionInterface {
            /**
             * Binder of the receiving side. asBinder hands it back, so passing this proxy on to
             * another call sends the original binder rather than the wrapper.
             */
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.fennetix.IPreInstructionInterface
            public void registerCallback(String vin, InstructionCallback cb) throws RemoteException {
                // Parcels are recycled in finally, so a failed transact still returns them to the
                // pool.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PreInstructionServiceStub.DESCRIPTOR);
                    // A null vin is written as a null string and read back as null by readString.
                    _data.writeString(vin);
                    // A null callback travels as a null binder and arrives as null on the
                    // receiving side.
                    _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    // Code 1 is TRANSACTION_registerCallback.
                    this.mRemote.transact(1, _data, _reply, 0);
                    // readException rethrows an exception the service reported in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.fennetix.IPreInstructionInterface
            public void forwardInstructionSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PreInstructionServiceStub.DESCRIPTOR);
                    // Code 3 is TRANSACTION_forwardInstructionSuccess, and no arguments follow the
                    // token.
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.fennetix.IPreInstructionInterface
            public void notifyStatus(int notifyType, String extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PreInstructionServiceStub.DESCRIPTOR);
                    _data.writeInt(notifyType);
                    _data.writeString(extra);
                    // Code 4 is TRANSACTION_notifyStatus. notifyType is written before extra, the
                    // order onTransact reads them.
                    this.mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.fennetix.IPreInstructionInterface
            public void registerCallbackWithList(String vin, List<String> versionList, InstructionCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PreInstructionServiceStub.DESCRIPTOR);
                    _data.writeString(vin);
                    // The write order here must match the read order in onTransact.
                    _data.writeStringList(versionList);
                    _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    // Code 2 is TRANSACTION_registerCallbackWithList. Flags 0 make this call block
                    // until the receiver has run registerCallbackWithList and replied.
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
