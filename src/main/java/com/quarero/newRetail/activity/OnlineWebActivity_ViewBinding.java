/*
 * Binds the views of OnlineWebActivity's layout to the activity's fields and routes clicks on the
 * back view to the activity's onViewClick. The constructor looks up each view by id under a root
 * view, and unbind clears those fields and detaches the click listener. Both run on the UI thread,
 * and unbind may be called only once per binding.
 */
package com.quarero.newRetail.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarero.newRetail.R;

public class OnlineWebActivity_ViewBinding implements Unbinder {
  private OnlineWebActivity target;

  /**
   * Keeps the back view so unbind can remove its listener after the activity's own field has been
   * cleared.
   */
  private View rlBackView;

  @UiThread
  public OnlineWebActivity_ViewBinding(OnlineWebActivity target) {
    // The window's decor view is the root, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlineWebActivity_ViewBinding(final OnlineWebActivity target, View source) {
    this.target = target;

    target.flBrowser = Utils.findRequiredViewAsType(source, R.id.fl_browser, "field 'flBrowser'", FrameLayout.class);
    target.mView = Utils.findRequiredView(source, R.id.tbar, "field 'mView'");
    View view;
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", LinearLayout.class);
    rlBackView = view;
    // Clicks on the back view pass the clicked view on to the activity's onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    OnlineWebActivity target = this.target;
    // The first unbind sets target to null, so any later call fails here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.flBrowser = null;
    target.mView = null;
    target.rlBack = null;
    target.tvTitle = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
