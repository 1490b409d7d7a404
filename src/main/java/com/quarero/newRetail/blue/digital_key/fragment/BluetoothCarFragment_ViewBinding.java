/*
 * Wires click handling for BluetoothCarFragment: the View constructor attaches a debouncing
 * listener to each of the two button ids, and each listener passes the clicked view to
 * onViewClicked.
 */
package com.quarero.newRetail.blue.digital_key.fragment;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarero.newRetail.R;

/**
 * Binds the refresh and summon buttons to onViewClicked; the fragment looks its views up itself in onInit.
 */
public class BluetoothCarFragment_ViewBinding implements Unbinder {

    @Deprecated
    public BluetoothCarFragment_ViewBinding(final BluetoothCarFragment target, View source) {
        this(target, source.getContext());
        // findRequiredView throws if either id is missing from the inflated layout.
        for (int id : new int[]{R.id.btn_blue_refresh, R.id.btn_blue_ble_summon}) {
            Utils.findRequiredView(source, id, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }
    }

    /**
     * Binds nothing, and unbind has nothing to clear, since no field or listener reference is
     * kept.
     */
    public BluetoothCarFragment_ViewBinding(BluetoothCarFragment target, Context context) {
    }

    @Override
    public void unbind() {
    }
}
