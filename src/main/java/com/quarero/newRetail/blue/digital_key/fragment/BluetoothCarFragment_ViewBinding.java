package com.quarero.newRetail.blue.digital_key.fragment;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

/**
 * Binds nothing: this fragment looks its views up itself in onInit.
 */
public class BluetoothCarFragment_ViewBinding implements Unbinder {

    @Deprecated
    public BluetoothCarFragment_ViewBinding(BluetoothCarFragment target, View source) {
        // Delegates to the context constructor, which does no work.
        this(target, source.getContext());
    }

    public BluetoothCarFragment_ViewBinding(BluetoothCarFragment target, Context context) {
    }

    @Override
    public void unbind() {
    }
}
