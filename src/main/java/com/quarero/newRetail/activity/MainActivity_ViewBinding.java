/*
 * Binds MainActivity's layout views to its fields and wires the tab radio buttons, then undoes all
 * of it in unbind. The constructor looks up each required id under the source view, casts where a
 * typed field needs it, and stores the result on the target. Five buttons get checked-change
 * listeners that all call target.onCheckedChanged(buttonView) and drop isChecked, so the target
 * hears about unchecking as well as checking. The views that carry listeners are kept here so
 * unbind can detach them, and unbind works only once.
 */
package com.quarero.newRetail.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarero.app.common.ui.widget.EmptyLayout;
import com.quarero.newRetail.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the marker that bindings are already cleared.
   */
  private MainActivity target;

  /**
   * These keep their own view references so unbind can still remove the listeners after the
   * target's fields are nulled.
   */
  private View viewFavoriteCar;
  private View viewDiscover;
  private View viewMy;
  private View viewFriend;
  private View viewSurprise;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be set
   * when this runs.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.flBrowser =
        Utils.findRequiredViewAsType(source, R.id.fl_browser, "field 'flBrowser'", FrameLayout.class);
    target.flContainer =
        Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.emptyLayout =
        Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.llyNavi = Utils.findRequiredViewAsType(source, R.id.lly_navi, "field 'llyNavi'", LinearLayout.class);

    target.rgNavi =
        Utils.findRequiredViewAsType(source, R.id.rg_navi, "field 'rgNavi'", RadioGroup.class);
    // Utils.findRequiredView fails with the description string when the id is missing. castView
    // then checks the type before the field is assigned.
    View view = Utils.findRequiredView(source, R.id.rb_favorite_car,
        "field 'rbFavoriteCar' and method 'onCheckedChanged'");
    target.rbFavoriteCar =
        Utils.castView(view, R.id.rb_favorite_car, "field 'rbFavoriteCar'", RadioButton.class);
    viewFavoriteCar = view;
    ((CompoundButton) viewFavoriteCar).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            target.onCheckedChanged(buttonView);
          }
        });

    view = Utils.findRequiredView(source, R.id.rb_discover, "field 'rbDiscover' and method 'onCheckedChanged'");
    target.rbDiscover =
        Utils.castView(view, R.id.rb_discover, "field 'rbDiscover'", RadioButton.class);
    viewDiscover = view;
    ((CompoundButton) viewDiscover).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            target.onCheckedChanged(buttonView);
          }
        });

    view = Utils.findRequiredView(source, R.id.rb_my, "field 'rbMy' and method 'onCheckedChanged'");
    target.rbMy = Utils.castView(view, R.id.rb_my, "field 'rbMy'", RadioButton.class);
    viewMy = view;
    ((CompoundButton) viewMy).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            target.onCheckedChanged(buttonView);
          }
        });

    target.mActionbar = Utils.findRequiredView(source, R.id.top_view, "field 'mActionbar'");
    target.relContent =
        Utils.findRequiredViewAsType(source, R.id.rel_content, "field 'relContent'", RelativeLayout.class);
    // rb_friend and rb_surprise are bound only for their listeners, and no target field holds
    // them.
    viewFriend = Utils.findRequiredView(source, R.id.rb_friend, "method 'onCheckedChanged'");
    ((CompoundButton) viewFriend).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            target.onCheckedChanged(buttonView);
          }
        });
    viewSurprise = Utils.findRequiredView(source, R.id.rb_surprise, "method 'onCheckedChanged'");
    ((CompoundButton) viewSurprise).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            target.onCheckedChanged(buttonView);
          }
        });
  }

  @Override
  public void unbind() {
    // The target is captured in a local before the field is cleared, so a second call finds null
    // and throws instead of clearing twice.
    MainActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.flBrowser = null;
    target.flContainer = null;
    target.emptyLayout = null;
    target.llyNavi = null;

    target.rgNavi = null;
    target.rbFavoriteCar = null;
    target.rbDiscover = null;
    target.rbMy = null;

    target.mActionbar = null;
    target.relContent = null;

    ((CompoundButton) viewFavoriteCar).setOnCheckedChangeListener(null);
    viewFavoriteCar = null;
    ((CompoundButton) viewDiscover).setOnCheckedChangeListener(null);
    viewDiscover = null;
    ((CompoundButton) viewMy).setOnCheckedChangeListener(null);
    viewMy = null;
    ((CompoundButton) viewFriend).setOnCheckedChangeListener(null);
    viewFriend = null;
    ((CompoundButton) viewSurprise).setOnCheckedChangeListener(null);
    viewSurprise = null;
  }
}
