/*
 * Base unchecked exception for BLE errors, pairing a numeric code with a description; subclasses
 * fix the code (100 timeout, 102 other, 103 busy). The description is kept only in its own field
 * and is not passed as the RuntimeException message, so read it through getDescription or
 * toString.
 */
package com.fennetix.ble_sdk.ble.exception;

import java.io.Serializable;

public abstract class BleException extends RuntimeException implements Serializable {

    /**
     * Serial version id
     */
    public static final long serialVersionUID = 8004414918500865564L;

    public int code;
    public String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * For a default TimeoutException this yields BleException { code=100, description='Timeout
     * Exception Occurred!'}.
     */
    @Override
    public String toString() {
        return (new StringBuilder(
                "BleException { code=")).append(code)
                .append(", description='").append(description)
                .append('\'')
                .append('}')
                .toString();
    }

    public BleException(int code, String description, Throwable cause) {
        super(cause);
        this.code = code;
        this.description = description;
    }
}
