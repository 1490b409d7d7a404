package com.fennetix.kppsdkv2.digitalkey.callback;

/**
 * Status frames pushed by the car.
 */
public abstract class VehicleStatusCallback {
    /**
     * The only method; every pushed status frame arrives here as raw bytes.
     */
    public abstract void vehicleStatus(byte[] status);
}
