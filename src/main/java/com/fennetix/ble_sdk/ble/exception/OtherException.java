/*
 * BleException with code 102 and a caller-supplied description, optionally wrapping an underlying
 * cause.
 */
package com.fennetix.ble_sdk.ble.exception;

public class OtherException extends BleException {

    public OtherException(String description) {
        super(102, description);
    }

    public OtherException(String description, Throwable cause) {
        super(102, description, cause);
    }

}
