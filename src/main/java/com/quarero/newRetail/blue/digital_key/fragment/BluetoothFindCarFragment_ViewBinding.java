/*
 * Fills the three ImageView fields of BluetoothFindCarFragment from the inflated view and clears
 * them again later. The constructor keeps the target so unbind can null its fields; unbind also
 * nulls the stored target, so a second call throws IllegalStateException. findRequiredViewAsType
 * throws if an id is missing or its view is not an ImageView.
 */
package com.quarero.newRetail.blue.digital_key.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarero.newRetail.R;

public class BluetoothFindCarFragment_ViewBinding implements Unbinder {
    private BluetoothFindCarFragment target;

    public BluetoothFindCarFragment_ViewBinding(BluetoothFindCarFragment target, View source) {
        this.target = target;

        target.ivBlueRadarGif = Utils.findRequiredViewAsType(source, R.id.iv_blue_radar_gif, "field 'ivBlueRadarGif'", ImageView.class);
        target.ivBlueNumKeyCar = Utils.findRequiredViewAsType(source, R.id.iv_blue_num_key_car, "field 'ivBlueNumKeyCar'", ImageView.class);
        target.ivBlueNumKeyCarLight = Utils.findRequiredViewAsType(source, R.id.iv_blue_num_key_car_light, "field 'ivBlueNumKeyCarLight'", ImageView.class);
    }

    @Override
    public void unbind() {
        BluetoothFindCarFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before its fields, so the guard above catches any repeated unbind.
        this.target = null;

        target.ivBlueRadarGif = null;
        target.ivBlueNumKeyCar = null;
        target.ivBlueNumKeyCarLight = null;
    }
}
