/*
 * Fills the digital key activity's view fields by id from a source view, casting each one to its
 * declared type, and sets them all back to null on unbind. The one-argument constructor uses the
 * activity's window decor view as the source. Each lookup is required, so a layout missing any of
 * these ids fails at bind time, before the activity can use the fields.
 */
package com.quarero.newRetail.blue.digital_key;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarero.newRetail.R;

public class BluetoothDigitalKeyActivity_ViewBinding implements Unbinder {
  private BluetoothDigitalKeyActivity target;

  /**
   * Uses the decor view as the root so that every view in the activity's window can be found.
   */
  public BluetoothDigitalKeyActivity_ViewBinding(BluetoothDigitalKeyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BluetoothDigitalKeyActivity_ViewBinding(BluetoothDigitalKeyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id under source and casts the result; the quoted field
    // name is only used in the error message if the lookup fails.
    target.btnBlueExist = Utils.findRequiredViewAsType(source, R.id.btn_blue_exist, "field 'btnBlueExist'", ImageView.class);
    target.btnBlueSelectCar = Utils.findRequiredViewAsType(source, R.id.btn_blue_select_car, "field 'btnBlueSelectCar'", ImageView.class);
    target.flMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'flMain'", FrameLayout.class);
    target.btnBlueAuth = Utils.findRequiredViewAsType(source, R.id.btn_blue_auth, "field 'btnBlueAuth'", ImageView.class);
    target.doShare = Utils.findRequiredViewAsType(source, R.id.doShare, "field 'doShare'", Button.class);
    target.llLocks = Utils.findRequiredViewAsType(source, R.id.ll_locks, "field 'llLocks'", LinearLayout.class);
    target.ctlUnlock = Utils.findRequiredViewAsType(source, R.id.ctl_unlock, "field 'ctlUnlock'", ConstraintLayout.class);
    target.ctlLock = Utils.findRequiredViewAsType(source, R.id.ctl_lock, "field 'ctlLock'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    BluetoothDigitalKeyActivity target = this.target;
    // The target is cleared before the fields are nulled, so a second unbind call throws instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBlueExist = null;
    target.btnBlueSelectCar = null;
    target.flMain = null;
    target.btnBlueAuth = null;
    target.doShare = null;
    target.llLocks = null;
    target.ctlUnlock = null;
    target.ctlLock = null;
  }
}
