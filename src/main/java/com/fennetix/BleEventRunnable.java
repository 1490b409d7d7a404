package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * Delivers one BLE event from the binder to the app's listener on the main thread; code 0 means
 * no error.
 */
public class BleEventRunnable implements Runnable {
    public final BleEventStub stub;
    public final String mac;
    public final int state;
    public final int code;
    public final String description;

    public BleEventRunnable(BleEventStub stub, String mac, int state, int code, String description) {
        this.stub = stub;
        this.mac = mac;
        this.state = state;
        this.code = code;
        this.description = description;
    }

    @Override
    public void run() {
        // Code 0 means no error, so the listener gets a null exception.
        KPPException exception = code == 0 ? null : new KPPException(code, description);
        // state must be a valid ordinal of State; a value outside that range throws
        // ArrayIndexOutOfBoundsException.
        BleEventStub.getEventListener(stub).onBleEvent(mac, BleEventInterface.State.values()[state], exception);
    }
}
