/*
 * BleException with fixed code 103, meaning the previous operation has not finished.
 */
package com.fennetix.ble_sdk.ble.exception;

public class BusyException extends BleException {

    public BusyException() {
        super(103, "Last operation has not finished");
    }
}
