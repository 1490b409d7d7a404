/*
 * Abstract base that implements BleListener and adds no members; subclasses supply all behavior.
 */
package com.fennetix;

public abstract class BleCallbackBase implements BleListener {
}
