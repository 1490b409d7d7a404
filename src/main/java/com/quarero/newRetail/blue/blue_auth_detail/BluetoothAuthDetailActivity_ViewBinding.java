/*
 * Connects the activity's annotated fields and its click handler to views found under a root view,
 * and undoes this on unbind. Each lookup requires the id to be present and, where typed, casts the
 * view, failing with the given description otherwise. The seven clickable views each get a
 * debouncing listener that forwards to onViewClicked. Their references are kept only so that
 * unbind can detach those listeners.
 */
package com.quarero.newRetail.blue.blue_auth_detail;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarero.newRetail.R;

public class BluetoothAuthDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind; a second unbind sees null and throws.
   */
  private BluetoothAuthDetailActivity target;

  /**
   * One reference per clickable view, including the two with no field on the activity, so that
   * unbind can remove each listener.
   */
  private View btnBackView;

  private View btnSelectCarView;

  private View btnSelectTimeStartView;

  private View btnSelectTimeEndView;

  private View btnSureAuthView;

  private View btnStartTimeView;

  private View btnEndTimeView;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole window.
   */
  public BluetoothAuthDetailActivity_ViewBinding(BluetoothAuthDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BluetoothAuthDetailActivity_ViewBinding(final BluetoothAuthDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // The description names the field and method and appears in the error if the id is missing or
    // the cast fails.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // The debouncing listener ignores repeated clicks that come before it re-enables, so a double
    // tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", EditText.class);
    target.tvCarNum = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tvCarNum'", TextView.class);
    target.tvCarDetail = Utils.findRequiredViewAsType(source, R.id.tv_car_detail, "field 'tvCarDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_select_car, "field 'btnSelectCar' and method 'onViewClicked'");
    target.btnSelectCar = view;
    btnSelectCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_time_start, "field 'btnSelectTimeStart' and method 'onViewClicked'");
    target.btnSelectTimeStart = Utils.castView(view, R.id.btn_select_time_start, "field 'btnSelectTimeStart'", TextView.class);
    btnSelectTimeStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_time_end, "field 'btnSelectTimeEnd' and method 'onViewClicked'");
    target.btnSelectTimeEnd = Utils.castView(view, R.id.btn_select_time_end, "field 'btnSelectTimeEnd'", TextView.class);
    btnSelectTimeEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure_auth, "field 'btnSureAuth' and method 'onViewClicked'");
    target.btnSureAuth = Utils.castView(view, R.id.btn_sure_auth, "field 'btnSureAuth'", TextView.class);
    btnSureAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // vAll and layoutVin stay plain Views because the activity only changes their visibility.
    target.vAll = Utils.findRequiredView(source, R.id.v_all, "field 'vAll'");
    target.tvVin = Utils.findRequiredViewAsType(source, R.id.tv_car_detail_vin, "field 'tvVin'", TextView.class);
    target.layoutVin = Utils.findRequiredView(source, R.id.layout_car_vin, "field 'layoutVin'");
    // This view and btn_end_time bind only a listener; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.btn_start_time, "method 'onViewClicked'");
    btnStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_end_time, "method 'onViewClicked'");
    btnEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Clears target before anything else so that a repeat call fails fast. It then nulls every
    // activity field and removes each listener, so this binding no longer holds any view.
    BluetoothAuthDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvPhone = null;
    target.tvCarNum = null;
    target.tvCarDetail = null;
    target.btnSelectCar = null;
    target.btnSelectTimeStart = null;
    target.btnSelectTimeEnd = null;
    target.btnSureAuth = null;
    target.vAll = null;
    target.tvVin = null;
    target.layoutVin = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnSelectCarView.setOnClickListener(null);
    btnSelectCarView = null;
    btnSelectTimeStartView.setOnClickListener(null);
    btnSelectTimeStartView = null;
    btnSelectTimeEndView.setOnClickListener(null);
    btnSelectTimeEndView = null;
    btnSureAuthView.setOnClickListener(null);
    btnSureAuthView = null;
    btnStartTimeView.setOnClickListener(null);
    btnStartTimeView = null;
    btnEndTimeView.setOnClickListener(null);
    btnEndTimeView = null;
  }
}
