/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.fennetix;

public abstract interface EmptyCallback {
}
