/*
 * Runnable that delivers one BLE state change to the owner's event listener on whatever thread or
 * handler runs it. stateIndex is an index into BleEventInterface.State.values() and must be within
 * that array's range. A KPPException is built from the error code and message in every case, even
 * when nothing failed.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class BleStateEventTask implements Runnable {
    public final String address;
    public final int errorCode;
    public final String errorMessage;
    public final BleEventStub owner;
    public final int stateIndex;

    public BleStateEventTask(BleEventStub bleEventStub, String address, int stateIndex, int errorCode, String errorMessage) {
        this.owner = bleEventStub;
        this.address = address;
        this.stateIndex = stateIndex;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        BleEventStub.getEventListener(this.owner).onBleEvent(this.address, BleEventInterface.State.values()[this.stateIndex], new KPPException(this.errorCode, this.errorMessage));
    }
}
