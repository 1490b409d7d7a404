package com.fennetix;

/**
 * A value that can be swapped while others keep a reference to its holder.
 */
public class Holder<T> {
    /**
     * Swapping this changes what every holder of this object reads next.
     */
    public T value;

    public Holder(T value) {
        this.value = value;
    }
}
