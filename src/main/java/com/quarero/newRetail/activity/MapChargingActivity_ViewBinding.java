/*
 * Connects MapChargingActivity's annotated fields to views in a root view and wires four click
 * listeners to onViewClick. The constructor looks up each id, casts the view to the field's type
 * and assigns it to the target, keeping the clickable views so their listeners can be removed
 * later. unbind reverses this by clearing the target reference, every bound field and each
 * listener, and it fails if called a second time.
 */
package com.quarero.newRetail.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.quarero.newRetail.R;

public class MapChargingActivity_ViewBinding implements Unbinder {
  private MapChargingActivity target;

  /**
   * Clickable views are held here so unbind can detach their listeners after the target's fields
   * have been set to null.
   */
  private View rlBackView;
  private View trajectoryView;
  private View guideView;
  private View sendView;

  public MapChargingActivity_ViewBinding(MapChargingActivity target) {
    // The window's decor view is used as the root, so every id is searched across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  public MapChargingActivity_ViewBinding(final MapChargingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field and method given in this text when the
    // id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", LinearLayout.class);
    rlBackView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding the click to
    // onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // findRequiredViewAsType looks up the view and casts it in one step, for views that take no
    // click handler.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.keyWord, "field 'mSearchView'", SearchView.class);
    target.rlyLocationSearch = Utils.findRequiredViewAsType(source, R.id.rly_location_search, "field 'rlyLocationSearch'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.lly_location_trajectory, "field 'llyLocationTrajectory' and method 'onViewClick'");
    target.llyLocationTrajectory = Utils.castView(view, R.id.lly_location_trajectory, "field 'llyLocationTrajectory'", LinearLayout.class);
    trajectoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lly_location_guide, "field 'llyLocationGuide' and method 'onViewClick'");
    target.llyLocationGuide = Utils.castView(view, R.id.lly_location_guide, "field 'llyLocationGuide'", LinearLayout.class);
    guideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvLocationAddress = Utils.findRequiredViewAsType(source, R.id.tv_location_address, "field 'tvLocationAddress'", TextView.class);
    target.tvLocationAddressDistrict = Utils.findRequiredViewAsType(source, R.id.tv_location_address_district, "field 'tvLocationAddressDistrict'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_location_send, "field 'ivLocationSend' and method 'onViewClick'");
    target.ivLocationSend = Utils.castView(view, R.id.iv_location_send, "field 'ivLocationSend'", ImageView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.rllLocationSend = Utils.findRequiredViewAsType(source, R.id.rll_location_send, "field 'rllLocationSend'", RelativeLayout.class);
    target.mInputListView = Utils.findRequiredViewAsType(source, R.id.inputtip_list, "field 'mInputListView'", ListView.class);
  }

  @Override
  public void unbind() {
    MapChargingActivity target = this.target;
    // The target is read and cleared first, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.tvTitle = null;
    target.mapView = null;
    target.mSearchView = null;
    target.rlyLocationSearch = null;
    target.llyLocationTrajectory = null;
    target.llyLocationGuide = null;
    target.tvLocationAddress = null;
    target.tvLocationAddressDistrict = null;
    target.ivLocationSend = null;
    target.rllLocationSend = null;
    target.mInputListView = null;

    // Removing the listeners stops these views from reaching the activity through the anonymous
    // listener classes.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    trajectoryView.setOnClickListener(null);
    trajectoryView = null;
    guideView.setOnClickListener(null);
    guideView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
