package com.fennetix;

/**
 * Rules of the background scan that keeps registered cars in reach.
 */
public interface KeepAliveRules {
}
