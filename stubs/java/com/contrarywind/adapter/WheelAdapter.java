package com.contrarywind.adapter;

/**
 * Stand-in for the wheel adapter of the Android-PickerView wheel view (com.contrarywind), which no
 * registry serves: the items a WheelView shows. Only the members the app calls.
 */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
