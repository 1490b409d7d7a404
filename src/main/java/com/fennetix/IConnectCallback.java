/*
 * Defines a Binder callback with three events (connected, disconnected and failure) and the two
 * halves that carry it between processes. A sender gets a Proxy from Stub.asInterface. The Proxy
 * writes the descriptor token and any arguments into a parcel and calls transact with a
 * transaction code. The receiver extends Stub, whose onTransact checks the token, rebuilds the
 * arguments and calls the matching abstract method. Codes 1 to 3 and the descriptor string form
 * the wire contract, and the write order in each Proxy method must equal the read order in
 * onTransact. Every call passes flag 0, so the sender blocks until the receiver's method returns.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * AIDL callback interface for receiving connection events
 * including connection established, disconnection, and failure.
 */
public interface IConnectCallback extends IInterface {

    /**
     * Called when the connection to the remote device is successfully established.
     *
     * @throws RemoteException if an IPC communication error occurs
     */
    void onConnected() throws RemoteException;

    /**
     * Called when the connection to the remote device is disconnected.
     *
     * @throws RemoteException if an IPC communication error occurs
     */
    void onDisconnected() throws RemoteException;

    /**
     * Called when the connection or authentication fails with an error.
     *
     * @param exception The {@link KPPException} containing failure details
     * @throws RemoteException if an IPC communication error occurs
     */
    void onFailure(KPPException exception) throws RemoteException;

    /**
     * Stub implementation for {@link IConnectCallback} that handles
     * Binder IPC communication and delegates callbacks to local or remote
     * listeners.
     */
    abstract class Stub extends Binder implements IConnectCallback {

        /**
         * The interface descriptor token for this Binder service.
         */
        private static final String DESCRIPTOR = "com.fennetix.kppsdkv2.ConnectCallback";

        /**
         * Constant for {@link #onConnected()} transaction code.
         */
        static final int TRANSACTION_onConnected = 1;

        /**
         * Constant for {@link #onDisconnected()} transaction code.
         */
        static final int TRANSACTION_onDisconnected = 2;

        /**
         * Constant for {@link #onFailure(KPPException)} transaction code.
         */
        static final int TRANSACTION_onFailure = 3;

        /**
         * Creates the Binder stub and registers the interface descriptor.
         */
        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object to callers in
            // the same process, so they skip the proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Casts the given {@link IBinder} to a {@link IConnectCallback} stub.
         * If the binder represents a local object, it is cast directly;
         * otherwise a proxy is created for cross-process communication.
         *
         * @param binder The IBinder to cast
         * @return A IConnectCallback instance for local or remote use
         */
        public static IConnectCallback asInterface(IBinder binder) {
            // A null binder yields null rather than a Proxy wrapping nothing, so callers must
            // check the result before invoking a callback on it.
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns the object registered by the Stub constructor only when
            // the binder lives in this process; for a binder from another process it returns null.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A local object under this descriptor that does not implement IConnectCallback still
            // falls through to a proxy.
            if (local != null && local instanceof IConnectCallback) {
                // An in-process caller gets the Stub itself, so its callbacks run directly on the
                // calling thread and no parcels are built.
                return (IConnectCallback) local;
            }
            // Any other binder, local or remote, is wrapped so calls go through transact.
            return new Proxy(binder);
        }

        /**
         * Processes incoming Binder transactions by reading parameters
         * from the {@link Parcel} and invoking the corresponding callback method.
         *
         * @param transactionCode The transaction code to execute
         * @param dataIn The parcel containing the input data (call parameters)
         * @param dataOut The parcel for outgoing return values
         * @param flags Additional operation flags
         * @return true if the transaction was handled by this stub, false otherwise
         * @throws RemoteException if an IPC communication error occurs
         */
        @Override
        public boolean onTransact(int transactionCode, Parcel dataIn,
                                  Parcel dataOut, int flags) throws RemoteException {
            // Each case maps a code written by one Proxy method to one abstract method, so these
            // constants must equal the values the sending process passes to transact.
            switch (transactionCode) {
                case TRANSACTION_onConnected: {
                    // Each call first checks the interface token the proxy wrote, so a parcel
                    // built for another interface throws here and no callback runs.
                    dataIn.enforceInterface(DESCRIPTOR);
                    // When the call comes from another process, this runs on a Binder thread of
                    // the receiving process, not on its main thread.
                    this.onConnected();
                    // Writing no exception is needed because the proxy calls readException on the
                    // reply.
                    dataOut.writeNoException();
                    // Returning true tells Binder the code was handled, so the reply goes back and
                    // the sender's transact returns.
                    return true;
                }
                // Same sequence as onConnected: check the token, call the method, write an empty
                // reply.
                case TRANSACTION_onDisconnected: {
                    dataIn.enforceInterface(DESCRIPTOR);
                    this.onDisconnected();
                    dataOut.writeNoException();
                    return true;
                }
                case TRANSACTION_onFailure: {
                    dataIn.enforceInterface(DESCRIPTOR);
                    KPPException exception;
                    // The proxy writes 1 before a parcelled exception and 0 for null, so a 0 here
                    // gives onFailure a null argument.
                    if (0 != dataIn.readInt()) {
                        // The CREATOR must read exactly the fields, in the order, that
                        // writeToParcel wrote them on the sending side, or the rest of the parcel
                        // is misread.
                        exception = KPPException.CREATOR.createFromParcel(dataIn);
                    } else {
                        exception = null;
                    }
                    // Implementations must accept a null argument, which arrives whenever the
                    // sender passed null to Proxy.onFailure.
                    this.onFailure(exception);
                    // Reached only when onFailure returns normally; an exception thrown by the
                    // callback skips this line.
                    dataOut.writeNoException();
                    return true;
                }
                // Answers a descriptor query with the bare string and no interface check, as
                // Binder expects.
                case INTERFACE_TRANSACTION: {
                    dataOut.writeString(DESCRIPTOR);
                    return true;
                }
                default: {
                    // Unknown codes go to Binder, which returns false for them.
                    return super.onTransact(transactionCode, dataIn, dataOut, flags);
                }
            }
        }

        /**
         * Returns this Binder instance as an {@link IBinder}.
         *
         * @return This Stub as an IBinder
         */
        @Override
        public IBinder asBinder() {
            // The Stub is its own Binder, so writing asBinder() into a parcel lets another process
            // reach this object's onTransact.
            return this;
        }

        /**
         * Proxy implementation of {@link IConnectCallback} that delegates
         * callback methods to a remote Binder via transaction calls.
         */
        private static class Proxy implements IConnectCallback {

            /**
             * The remote Binder proxy used for transactions.
             */
            public IBinder remote;

            /**
             * Creates a new proxy wrapper around the given {@link IBinder}.
             *
             * @param iBinder The remote binder to wrap for proxy calls
             */
            public Proxy(IBinder iBinder) {
                // Every Proxy call goes to this binder, and asBinder hands it back so it can be
                // passed on unchanged.
                remote = iBinder;
            }

            /**
             * Notifies the remote side that the connection has been established.
             *
             * @throws RemoteException if an IPC communication error occurs
             */
            @Override
            public void onConnected() throws RemoteException {
                // dataIn holds the request that the receiver reads, and dataOut receives the reply
                // that readException inspects.
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    // The token must come first, since onTransact enforces it before it reads
                    // anything else.
                    dataIn.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous; it waits for the reply parcel.
                    this.remote.transact(TRANSACTION_onConnected, dataIn, dataOut, 0);
                    // Rethrows on this side any exception written into the reply.
                    dataOut.readException();
                } finally {
                    // Both parcels are recycled in finally so they go back to the pool even when
                    // transact or readException throws.
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            /**
             * Notifies the remote side that the connection has been disconnected.
             *
             * @throws RemoteException if an IPC communication error occurs
             */
            @Override
            public void onDisconnected() throws RemoteException {
                // Same steps as onConnected, using code 2 and no arguments after the token.
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    dataIn.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_onDisconnected, dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            /**
             * Returns the underlying remote Binder proxy.
             *
             * @return The remote IBinder proxy
             */
            @Override
            public IBinder asBinder() {
                // Returns the wrapped binder, not the Proxy, so the callback can be written into
                // another parcel and still reach the original Stub.
                return this.remote;
            }

            /**
             * Serializes the connection failure exception and notifies the remote side.
             *
             * @param exception The {@link KPPException} to deliver, or null if not applicable
             * @throws RemoteException if an IPC communication error occurs
             */
            @Override
            public void onFailure(KPPException exception) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    dataIn.writeInterfaceToken(DESCRIPTOR);
                    // The int marker tells the stub whether a parcelled exception follows; the two
                    // sides must keep the same order.
                    if (exception != null) {
                        dataIn.writeInt(1);
                        // Flag 0 writes the exception as plain data; the Stub's CREATOR must
                        // consume exactly what this writes.
                        exception.writeToParcel(dataIn, 0);
                    } else {
                        dataIn.writeInt(0);
                    }
                    // Code 3 selects the onFailure case, which reads the marker first and then the
                    // exception body.
                    this.remote.transact(TRANSACTION_onFailure, dataIn, dataOut, 0);
                    // An exception the receiving side wrote into its reply is thrown again here,
                    // after the remote onFailure has finished.
                    dataOut.readException();
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }
        }
    }
}
