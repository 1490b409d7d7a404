/*
 * ButterKnife binding for MapCarLocationActivity: it looks up each annotated view in the
 * activity's layout and writes it into the matching field. The four clickable views get debounced
 * click listeners that all call target.onViewClick, and are kept here so unbind can detach them.
 * unbind clears every bound field and listener and can run only once.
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

public class MapCarLocationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses a null value to detect a second call.
   */
  private MapCarLocationActivity target;

  private View rlBackView;
  private View llyLocationTrajectoryView;
  private View llyLocationGuideView;
  private View ivLocationSendView;

  public MapCarLocationActivity_ViewBinding(MapCarLocationActivity target) {
    // Binds against the window's decor view, which contains the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public MapCarLocationActivity_ViewBinding(final MapCarLocationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, so a layout without any of
    // these views fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", LinearLayout.class);
    rlBackView = view;
    // DebouncingOnClickListener drops a click that arrives too soon after the previous one, which
    // stops double taps from running onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Views without click handling are looked up and cast in one step and are not kept in this
    // class.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.keyWord, "field 'mSearchView'", SearchView.class);
    target.rlyLocationSearch = Utils.findRequiredViewAsType(source, R.id.rly_location_search, "field 'rlyLocationSearch'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.lly_location_trajectory, "field 'llyLocationTrajectory' and method 'onViewClick'");
    target.llyLocationTrajectory = Utils.castView(view, R.id.lly_location_trajectory, "field 'llyLocationTrajectory'", LinearLayout.class);
    llyLocationTrajectoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lly_location_guide, "field 'llyLocationGuide' and method 'onViewClick'");
    target.llyLocationGuide = Utils.castView(view, R.id.lly_location_guide, "field 'llyLocationGuide'", LinearLayout.class);
    llyLocationGuideView = view;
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
    ivLocationSendView = view;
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
    MapCarLocationActivity target = this.target;
    // A second unbind throws instead of failing on the already-cleared listeners.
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

    // Listeners are removed so the views no longer call back into the activity after unbinding.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    llyLocationTrajectoryView.setOnClickListener(null);
    llyLocationTrajectoryView = null;
    llyLocationGuideView.setOnClickListener(null);
    llyLocationGuideView = null;
    ivLocationSendView.setOnClickListener(null);
    ivLocationSendView = null;
  }
}
