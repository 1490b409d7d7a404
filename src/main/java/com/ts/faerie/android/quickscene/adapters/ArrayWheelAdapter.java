/*
 * Serves a list of strings to a WheelAdapter-based wheel view, reading straight from the list
 * given to the constructor, so later changes to that list show up in the wheel.
 */
package com.ts.faerie.android.quickscene.adapters;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

public class ArrayWheelAdapter implements WheelAdapter<String> {
    // items
    private final List<String> mItems;

    public ArrayWheelAdapter(List<String> items) {
        this.mItems = items;
    }

    public List<String> getItems() {
        return mItems;
    }

    @Override
    public String getItem(int index) {
        // An index out of range gives an empty string instead of throwing.
        if (index >= 0 && index < mItems.size()) {
            return mItems.get(index);
        }
        return "";
    }

    @Override
    public int getItemsCount() {
        return mItems.size();
    }

    @Override
    public int indexOf(String o) {
        return mItems.indexOf(o);
    }
}
