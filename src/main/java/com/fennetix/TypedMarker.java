/*
 * Generic marker interface with no members, carrying only a type parameter.
 */
package com.fennetix;

public interface TypedMarker<T> {
}
