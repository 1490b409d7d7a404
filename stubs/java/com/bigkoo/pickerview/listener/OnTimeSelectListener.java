package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Stand-in for Android-PickerView's (com.bigkoo, not served by any registry) time listener. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
