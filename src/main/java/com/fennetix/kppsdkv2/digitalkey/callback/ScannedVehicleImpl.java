package com.fennetix.kppsdkv2.digitalkey.callback;

/**
 * Reports of vehicles seen by a scan.
 */
public interface ScannedVehicleImpl {
}
