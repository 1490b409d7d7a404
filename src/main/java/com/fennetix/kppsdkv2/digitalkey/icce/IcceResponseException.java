package com.fennetix.kppsdkv2.digitalkey.icce;

/**
 * An ICCE command that cannot be served; status is the response status sent back to the car.
 */
public class IcceResponseException extends RuntimeException {
    public final int status;

    /**
     * Unchecked, so handlers can raise it without a throws clause.
     */
    public IcceResponseException(String message, int status) {
        super(message);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
