/*
 * Declares a final class with no members, holding no state or behavior.
 */
package com.fennetix;

public final class BackportForwarding {
}
