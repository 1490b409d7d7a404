/*
 * Connects the activity's annotated fields to views in its layout and sends clicks on the back and
 * add buttons to onViewClicked. The one-argument constructor searches from the window's decor
 * view. Each lookup throws if the view is missing or has another type, and the error message names
 * the field. unbind clears every field and both listeners, and a second call throws
 * IllegalStateException.
 */
package com.quarero.newRetail.blue.blue_auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarero.newRetail.R;

public class BluetoothAuthorizationActivity_ViewBinding implements Unbinder {
  private BluetoothAuthorizationActivity target;

  /**
   * Keeps the add-authorization view so unbind can remove its click listener.
   */
  private View view7f09019a;

  /**
   * Keeps the back button view for the same reason.
   */
  private View view7f090124;

  public BluetoothAuthorizationActivity_ViewBinding(BluetoothAuthorizationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BluetoothAuthorizationActivity_ViewBinding(final BluetoothAuthorizationActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    view7f090124 = view;
    // The debouncing listener ignores rapid repeated clicks, so a double tap on back calls finish
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rvBlueAuth = Utils.findRequiredViewAsType(source, R.id.rv_blue_auth, "field 'rvBlueAuth'", RecyclerView.class);
    target.ivBlueAuth = Utils.findRequiredViewAsType(source, R.id.iv_blue_auth, "field 'ivBlueAuth'", ImageView.class);
    target.tvBlueAuth = Utils.findRequiredViewAsType(source, R.id.tv_blue_auth, "field 'tvBlueAuth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_authorization, "field 'btnAddAuthorization' and method 'onViewClicked'");
    target.btnAddAuthorization = Utils.castView(view, R.id.btn_add_authorization, "field 'btnAddAuthorization'", ConstraintLayout.class);
    view7f09019a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Bound as a plain View, so no type is checked for the empty layout.
    target.emptyLayout = Utils.findRequiredView(source, R.id.layout_blue_auth_empty, "field 'emptyLayout'");
  }

  @Override
  public void unbind() {
    BluetoothAuthorizationActivity target = this.target;
    // Clearing target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.rvBlueAuth = null;
    target.ivBlueAuth = null;
    target.tvBlueAuth = null;
    target.btnAddAuthorization = null;
    target.emptyLayout = null;

    view7f090124.setOnClickListener(null);
    view7f090124 = null;
    view7f09019a.setOnClickListener(null);
    view7f09019a = null;
  }
}
