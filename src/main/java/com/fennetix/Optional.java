/*
 * Holds an optional result in which hasValue, not a null check, tells presence, so new
 * Optional(null) counts as present while EMPTY does not.
 */
package com.fennetix;

/**
 * 结果容器
 */
public class Optional<R> {
    public static Optional EMPTY = new Optional();

    public final R value;
    public final boolean hasValue;

    public Optional() {
        this.hasValue = false;
        this.value = null;
    }

    public Optional(R value) {
        this.hasValue = true;
        this.value = value;
    }
}
