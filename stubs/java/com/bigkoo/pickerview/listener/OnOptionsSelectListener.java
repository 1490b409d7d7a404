package com.bigkoo.pickerview.listener;

import android.view.View;

/** Stand-in for Android-PickerView's (com.bigkoo, not served by any registry) options listener. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
