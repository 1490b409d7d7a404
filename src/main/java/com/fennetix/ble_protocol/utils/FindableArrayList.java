/*
 * Adds a linear search to ArrayList. findIndex tests elements in index order and returns the first
 * match or -1, and find returns that element. A null result from find means no match or a matching
 * null element.
 */
package com.fennetix.ble_protocol.utils;

import com.fennetix.ValueMapper;

import java.util.ArrayList;

/**
 * An ArrayList that finds its first element matching a predicate.
 */
public class FindableArrayList<T> extends ArrayList<T> {

    public T find(ValueMapper<T, Boolean> predicate) {
        int index = findIndex(predicate);
        return index == -1 ? null : get(index);
    }

    public int findIndex(ValueMapper<T, Boolean> predicate) {
        for (int i = 0; i < size(); i++) {
            if (predicate.apply(get(i))) {
                return i;
            }
        }
        return -1;
    }
}
