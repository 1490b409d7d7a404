package com.bririrex.app.ui.widget.switcher;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The on/off switch of the settings rows. A tap turns it over before its click listener runs, so
 * the listener reads the new state with isChecked().
 */
public class Switch extends SwitchCompat {

    public Switch(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor.
     */
    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
