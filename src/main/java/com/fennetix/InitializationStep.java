package com.fennetix;

/**
 * Marker type with no methods; it only tags objects as initialization steps.
 */
public interface InitializationStep {}
