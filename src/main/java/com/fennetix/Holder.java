package com.fennetix;

/**
 * A value that can be replaced while others keep a reference to the holder, such as the logger
 * that forwarders read on every message.
 */
public class Holder<T> {
    public T value;

    public Holder(T value) {
        this.value = value;
    }
}
