/*
 * Implements TypedMarker with type argument Object and declares no members of its own.
 */
package com.fennetix;

public class ObjectWrapper implements TypedMarker<Object> {
}
