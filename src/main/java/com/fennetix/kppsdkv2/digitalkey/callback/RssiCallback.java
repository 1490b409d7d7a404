package com.fennetix.kppsdkv2.digitalkey.callback;

/**
 * Signal strength reports of the connected car.
 */
public abstract class RssiCallback {
}
