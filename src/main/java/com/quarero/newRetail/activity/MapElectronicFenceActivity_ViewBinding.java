/*
 * Connects MapElectronicFenceActivity's annotated fields and click handler to the views in its
 * layout, and undoes the links on unbind. The constructor looks up each view by id, casts it to
 * the field's type and assigns it to the target. Seven clickable views get a debouncing listener
 * that forwards to onViewClick. unbind must be called at most once: it nulls the fields and
 * listeners so the views no longer reach the activity.
 */
package com.quarero.newRetail.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.quarero.newRetail.R;

public class MapElectronicFenceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a second unbind is detected.
   */
  private MapElectronicFenceActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners, including the four that
   * have no matching field in the activity.
   */
  private View rlBackView;
  private View rlyENewView;
  private View btnDeleteView;
  private View mapLocationLessView;
  private View mapLocationPlusView;
  private View mapLocationCarView;
  private View mapLocationMeView;

  public MapElectronicFenceActivity_ViewBinding(MapElectronicFenceActivity target) {
    // With no root view given, lookups start at the window's decor view, which contains the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  public MapElectronicFenceActivity_ViewBinding(final MapElectronicFenceActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string is used in the error thrown when the id is not found, so a layout
    // without this view fails at bind time and not later with a null field.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", LinearLayout.class);
    rlBackView = view;
    // The debouncing listener ignores a repeat click that arrives before the first one has been
    // handled, so for example one double tap opens the delete confirmation only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    target.tvEFenceNew = Utils.findRequiredViewAsType(source, R.id.tv_e_new, "field 'tvEFenceNew'", TextView.class);
    target.llyFenceNew = Utils.findRequiredViewAsType(source, R.id.lly_fence_new, "field 'llyFenceNew'", LinearLayout.class);
    target.rllNoData = Utils.findRequiredViewAsType(source, R.id.rll_no_data, "field 'rllNoData'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rll_e_new, "field 'rlyENew' and method 'onViewClick'");
    target.rlyENew = Utils.castView(view, R.id.rll_e_new, "field 'rlyENew'", RelativeLayout.class);
    rlyENewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", TextView.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mapOpLayout = Utils.findRequiredViewAsType(source, R.id.map_op_layout, "field 'mapOpLayout'", ViewGroup.class);
    // Bound only for the click, with no field. onViewClick sends these ids to its default branch.
    view = Utils.findRequiredView(source, R.id.map_location_less, "method 'onViewClick'");
    mapLocationLessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_location_plus, "method 'onViewClick'");
    mapLocationPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_location_car, "method 'onViewClick'");
    mapLocationCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_location_me, "method 'onViewClick'");
    mapLocationMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MapElectronicFenceActivity target = this.target;
    // A second call fails at once instead of dereferencing the already-released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.tvTitle = null;
    target.mapView = null;
    target.tvEFenceNew = null;
    target.llyFenceNew = null;
    target.rllNoData = null;
    target.rlyENew = null;
    target.btnDelete = null;
    target.mapOpLayout = null;

    // Detaching the listeners is needed because each one captures the target activity, and the
    // views could otherwise keep it reachable.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlyENewView.setOnClickListener(null);
    rlyENewView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    mapLocationLessView.setOnClickListener(null);
    mapLocationLessView = null;
    mapLocationPlusView.setOnClickListener(null);
    mapLocationPlusView = null;
    mapLocationCarView.setOnClickListener(null);
    mapLocationCarView = null;
    mapLocationMeView.setOnClickListener(null);
    mapLocationMeView = null;
  }
}
