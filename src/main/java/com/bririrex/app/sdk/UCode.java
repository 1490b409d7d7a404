package com.bririrex.app.sdk;

/**
 * Marks the classes that carry a user-facing result code (uCode) of a connection attempt.
 */
public interface UCode {
}
