/*
 * Defines a Binder callback that carries a failure report across processes. The stub registers
 * itself under a descriptor string, so asInterface hands a same-process caller the stub itself. A
 * remote caller instead gets a proxy that writes the descriptor, a null flag and the exception
 * into a Parcel and sends transaction code 2. onTransact reads the same layout back and dispatches
 * code 1 to onCheck and code 2 to onFailure on the adapter subclass.
 */
package com.fennetix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public interface CarKeyCallback extends IInterface {
  /**
   * 响应失败
   *
   * @param error 错误
   */
  void onFailure(KPPException error) throws RemoteException;

  /**
   * Local-side IPC implementation stub class.
   */
  public abstract static class WearPassCheckCallbackStub extends Binder implements
      CarKeyCallback {
    private static final String DESCRIPTOR = "com.fennetix.kppsdkv2.IWearPassCheckCallback";
    /**
     * FIRST_CALL_TRANSACTION is 1, so this code is 2, leaving 1 for the onCheck case.
     */
    static final int TRANSACTION_onFailure = (IBinder.FIRST_CALL_TRANSACTION + 1);

    /**
     * Construct the stub at attach it to the interface.
     */
    public WearPassCheckCallbackStub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into a CarKeyCallback interface,
     * generating a proxy if needed.
     */
    public static CarKeyCallback asInterface(
        IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // A non-null local interface means the Binder lives in this process, so it is returned as is
      // and calls skip parceling.
      if (((iin != null) && (iin instanceof CarKeyCallback))) {
        return ((CarKeyCallback) iin);
      }
      return new WearPassCheckCallbackStub.WearPassCheckCallbackProxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code) {
        case 1: {
          // Both cases cast this to WearPassCheckCallbackAdapter, so a stub of any other subclass
          // throws ClassCastException on codes 1 and 2.
          data.enforceInterface(descriptor);
          ((WearPassCheckCallbackAdapter) this).onCheck(0 != data.readInt());
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onFailure: {
          data.enforceInterface(descriptor);
          KPPException _arg0;
          // Reads the int flag the proxy writes: nonzero means a KPPException follows, zero means
          // null.
          if ((0 != data.readInt())) {
            _arg0 = KPPException.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          ((WearPassCheckCallbackAdapter) this).onFailure(_arg0);
          reply.writeNoException();
          return true;
        }
        // Answers the framework's descriptor query without the token check the other codes apply.
        case INTERFACE_TRANSACTION: {
          reply.writeString(descriptor);
          return true;
        }
      }
      // Unknown codes go to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    private static class WearPassCheckCallbackProxy implements CarKeyCallback {
      public IBinder mRemote;

      public WearPassCheckCallbackProxy(IBinder remote) {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        return mRemote;
      }

      /**
       * 响应失败
       *
       * @param error 错误
       */
      @Override
      public void onFailure(KPPException error) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The 1 or 0 flag lets the receiving side tell a null error from a parcelled one.
          if ((error != null)) {
            _data.writeInt(1);
            error.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          mRemote.transact(TRANSACTION_onFailure, _data, _reply, 0);
          // Rethrows here any exception the remote side wrote into the reply.
          _reply.readException();
        } finally {
          // Recycled in finally so the pooled parcels are returned even when transact or
          // readException throws.
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }
}
