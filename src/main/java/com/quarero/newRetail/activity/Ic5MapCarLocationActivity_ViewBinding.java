/*
 * Binds the views of the car-location map layout into fields of an Ic5MapCarLocationActivity and
 * sends clicks on thirteen of them to the activity's single onViewClick method. The constructor
 * looks up each view under a source view and casts it to the field's type. For each clickable view
 * it installs a debouncing listener and keeps the same View in a private field here. unbind later
 * nulls all twenty bound fields on the activity and detaches each listener through those kept
 * references. It must therefore run after the constructor and at most once.
 */
package com.quarero.newRetail.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.quarero.newRetail.R;

public class Ic5MapCarLocationActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled in; unbind sets this to null and treats null as the
   * already-unbound marker.
   */
  private Ic5MapCarLocationActivity target;

  /**
   * Raw references to the clickable views, kept so unbind can still remove each listener after the
   * activity's typed fields have been nulled.
   */
  private View llBackView;
  private View llRefreshView;
  private View llyLocationTrajectoryView;
  private View llyLocationGuideView;
  private View btNavigationView;
  private View btPlusView;
  private View btMinusView;
  private View llCarPositionView;
  private View llPositionView;
  private View llNaviView;
  private View rbRunView;
  private View rbBickView;
  private View rbDriveView;

  public Ic5MapCarLocationActivity_ViewBinding(Ic5MapCarLocationActivity target) {
    // Searches from the window's decor view, so every id below must already be in the activity's
    // content, which means setContentView has to run before this.
    this(target, target.getWindow().getDecorView());
  }

  public Ic5MapCarLocationActivity_ViewBinding(final Ic5MapCarLocationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the quoted field and method when the id
    // is absent, and castView does the same when the view has another type, so a layout change
    // fails here at bind time rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // The debouncing listener drops further clicks until the main thread re-enables it, so a rapid
    // double tap reaches onViewClick once; every listener here forwards to that one method, which
    // must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_refresh, "field 'llRefresh' and method 'onViewClick'");
    target.llRefresh = Utils.castView(view, R.id.ll_refresh, "field 'llRefresh'", LinearLayout.class);
    llRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    // Views with no click handler are found and cast in one step and get no private View field,
    // because there is nothing to detach.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.keyWord, "field 'mSearchView'", SearchView.class);
    target.rlyLocationSearch = Utils.findRequiredViewAsType(source, R.id.rly_location_search, "field 'rlyLocationSearch'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.lly_location_trajectory, "field 'llyLocationTrajectory' and method 'onViewClick'");
    target.llyLocationTrajectory = Utils.castView(view, R.id.lly_location_trajectory, "field 'llyLocationTrajectory'", LinearLayout.class);
    llyLocationTrajectoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lly_location_guide, "field 'llyLocationGuide' and method 'onViewClick'");
    target.llyLocationGuide = Utils.castView(view, R.id.lly_location_guide, "field 'llyLocationGuide'", LinearLayout.class);
    llyLocationGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_navigation, "field 'btNavigation' and method 'onViewClick'");
    target.btNavigation = Utils.castView(view, R.id.bt_navigation, "field 'btNavigation'", Button.class);
    btNavigationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    // The field btPlus is bound to the ll_plus id and cast to LinearLayout, and btMinus below
    // works the same way.
    view = Utils.findRequiredView(source, R.id.ll_plus, "field 'btPlus' and method 'onViewClick'");
    target.btPlus = Utils.castView(view, R.id.ll_plus, "field 'btPlus'", LinearLayout.class);
    btPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_minus, "field 'btMinus' and method 'onViewClick'");
    target.btMinus = Utils.castView(view, R.id.ll_minus, "field 'btMinus'", LinearLayout.class);
    btMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_car_position, "field 'llCarPosition' and method 'onViewClick'");
    target.llCarPosition = Utils.castView(view, R.id.ll_car_position, "field 'llCarPosition'", LinearLayout.class);
    llCarPositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_position, "field 'llPosition' and method 'onViewClick'");
    target.llPosition = Utils.castView(view, R.id.ll_position, "field 'llPosition'", LinearLayout.class);
    llPositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_navi, "field 'llNavi' and method 'onViewClick'");
    target.llNavi = Utils.castView(view, R.id.ll_navi, "field 'llNavi'", LinearLayout.class);
    llNaviView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.rlNaviMenu = Utils.findRequiredViewAsType(source, R.id.rl_navi_menu, "field 'rlNaviMenu'", RelativeLayout.class);
    // The radio buttons also go through onViewClick rather than a checked-change listener, so the
    // activity gets a click even when the button was already checked.
    view = Utils.findRequiredView(source, R.id.rb_run, "field 'rbRun' and method 'onViewClick'");
    target.rbRun = Utils.castView(view, R.id.rb_run, "field 'rbRun'", RadioButton.class);
    rbRunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_bike, "field 'rbBick' and method 'onViewClick'");
    target.rbBick = Utils.castView(view, R.id.rb_bike, "field 'rbBick'", RadioButton.class);
    rbBickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_drive, "field 'rbDrive' and method 'onViewClick'");
    target.rbDrive = Utils.castView(view, R.id.rb_drive, "field 'rbDrive'", RadioButton.class);
    rbDriveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    // If any id is missing, the constructor throws at that lookup, and fields and listeners from
    // earlier lookups stay assigned.
    target.tvDistanceInfo = Utils.findRequiredViewAsType(source, R.id.tv_distance_info, "field 'tvDistanceInfo'", TextView.class);
    target.mInputListView = Utils.findRequiredViewAsType(source, R.id.inputtip_list, "field 'mInputListView'", ListView.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local before clearing it so the nulling below still reaches the
    // activity, and a second unbind throws here instead of failing on the already-nulled View
    // fields.
    Ic5MapCarLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.llRefresh = null;
    target.tvTitle = null;
    target.mapView = null;
    target.mSearchView = null;
    target.rlyLocationSearch = null;
    target.llyLocationTrajectory = null;
    target.llyLocationGuide = null;
    target.btNavigation = null;
    target.btPlus = null;
    target.btMinus = null;
    target.llCarPosition = null;
    target.llPosition = null;
    target.llNavi = null;
    target.rlNaviMenu = null;
    target.rbRun = null;
    target.rbBick = null;
    target.rbDrive = null;
    target.tvDistanceInfo = null;
    target.mInputListView = null;

    // Listeners are removed through the kept View references because the activity's fields are
    // already null; each anonymous listener holds the activity, so this drops the views'
    // references to it.
    llBackView.setOnClickListener(null);
    llBackView = null;
    llRefreshView.setOnClickListener(null);
    llRefreshView = null;
    llyLocationTrajectoryView.setOnClickListener(null);
    llyLocationTrajectoryView = null;
    llyLocationGuideView.setOnClickListener(null);
    llyLocationGuideView = null;
    btNavigationView.setOnClickListener(null);
    btNavigationView = null;
    btPlusView.setOnClickListener(null);
    btPlusView = null;
    btMinusView.setOnClickListener(null);
    btMinusView = null;
    llCarPositionView.setOnClickListener(null);
    llCarPositionView = null;
    llPositionView.setOnClickListener(null);
    llPositionView = null;
    llNaviView.setOnClickListener(null);
    llNaviView = null;
    rbRunView.setOnClickListener(null);
    rbRunView = null;
    rbBickView.setOnClickListener(null);
    rbBickView = null;
    rbDriveView.setOnClickListener(null);
    rbDriveView = null;
  }
}
