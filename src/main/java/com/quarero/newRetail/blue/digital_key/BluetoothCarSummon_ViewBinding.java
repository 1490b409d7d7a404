/*
 * Binds the back icon of the summon screen by view id and clears it again on unbind; the
 * one-argument constructor searches the activity's decor view.
 */
package com.quarero.newRetail.blue.digital_key;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarero.newRetail.R;

public class BluetoothCarSummon_ViewBinding implements Unbinder {
  private BluetoothCarSummon target;

  public BluetoothCarSummon_ViewBinding(BluetoothCarSummon target) {
    this(target, target.getWindow().getDecorView());
  }

  public BluetoothCarSummon_ViewBinding(BluetoothCarSummon target, View source) {
    this.target = target;

    target.btnBlueExist = Utils.findRequiredViewAsType(source, R.id.btn_blue_exist_0, "field 'btnBlueExist'", ImageView.class);
  }

  @Override
  public void unbind() {
    BluetoothCarSummon target = this.target;
    // A second unbind throws, because the first call has already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBlueExist = null;
  }
}
