package com.quarero.me.utils;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * The length limit of the voice and nickname fields.
 */
public class InputLenLimit {
    public static final int MAX_LEN = 10;

    public static void lengthFilter(EditText editText) {
        // setFilters replaces any filters the field had before.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LEN)});
    }
}
