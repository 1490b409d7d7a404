/*
 * Marker interface with no methods, implemented by BleCallbackBase and BleDeviceCallback.
 */
package com.fennetix;

public interface BleListener {
}
