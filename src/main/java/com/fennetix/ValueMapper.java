package com.fennetix;

/**
 * A single-method mapping function, usable as a lambda.
 */
@FunctionalInterface
public interface ValueMapper<T, R> {
    /**
     * Maps the given input to a result.
     *
     * @param t the input
     * @return the mapped result
     */
    R apply(T t);
}
