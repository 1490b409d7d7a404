/*
 * BleException with code 100, using a default timeout message unless a description is given.
 */
package com.fennetix.ble_sdk.ble.exception;

public class TimeoutException extends BleException {

    public TimeoutException() {
        super(100, "Timeout Exception Occurred!");
    }

    public TimeoutException(String description) {
        super(100, description);
    }

}
