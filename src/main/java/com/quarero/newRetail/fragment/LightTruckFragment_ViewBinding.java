/*
 * Connects LightTruckFragment's view fields and click handler to the views under a given root.
 * Each view is looked up as required and cast to its field type, and clicks on the eight listed
 * ids are forwarded to onViewClicked through debouncing listeners. unbind reverses this once: it
 * nulls the fragment's fields and removes every listener, dropping the references to the old
 * views.
 */
package com.quarero.newRetail.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.quarero.newRetail.R;

public class LightTruckFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private LightTruckFragment target;

  /**
   * These views are kept only so unbind can remove their click listeners; the two zoom views have
   * no matching field in the fragment.
   */
  private View ivBackClick;
  private View tvBackClick;
  private View rlBackClick;
  private View tvRightClick;
  private View llyLocationGuideClick;
  private View llySupportViewClick;
  private View zoomOutClick;
  private View zoomInClick;

  public LightTruckFragment_ViewBinding(final LightTruckFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks the id, so every id
    // here must exist in the fragment's layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackClick = view;
    // Each listener forwards to the single onViewClicked, which tells the views apart by id, and
    // the debouncing base class collapses rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", LinearLayout.class);
    rlBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvTitle, mapView and rlvSupport get no click listener, so each is looked up and cast in one
    // call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.lly_location_guide, "field 'llyLocationGuide' and method 'onViewClicked'");
    target.llyLocationGuide = Utils.castView(view, R.id.lly_location_guide, "field 'llyLocationGuide'", LinearLayout.class);
    llyLocationGuideClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linlay_support_view, "field 'llySupportView' and method 'onViewClicked'");
    target.llySupportView = Utils.castView(view, R.id.linlay_support_view, "field 'llySupportView'", LinearLayout.class);
    llySupportViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlvSupport = Utils.findRequiredViewAsType(source, R.id.rlv_support, "field 'rlvSupport'", RecyclerView.class);
    // The zoom buttons are bound for clicks only; the fragment reaches them just through the view
    // passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_location_zoomout, "method 'onViewClicked'");
    zoomOutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location_zoomin, "method 'onViewClicked'");
    zoomInClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LightTruckFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvBack = null;
    target.rlBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.mapView = null;
    target.llyLocationGuide = null;
    target.llySupportView = null;
    target.rlvSupport = null;

    ivBackClick.setOnClickListener(null);
    ivBackClick = null;
    tvBackClick.setOnClickListener(null);
    tvBackClick = null;
    rlBackClick.setOnClickListener(null);
    rlBackClick = null;
    tvRightClick.setOnClickListener(null);
    tvRightClick = null;
    llyLocationGuideClick.setOnClickListener(null);
    llyLocationGuideClick = null;
    llySupportViewClick.setOnClickListener(null);
    llySupportViewClick = null;
    zoomOutClick.setOnClickListener(null);
    zoomOutClick = null;
    zoomInClick.setOnClickListener(null);
    zoomInClick = null;
  }
}
