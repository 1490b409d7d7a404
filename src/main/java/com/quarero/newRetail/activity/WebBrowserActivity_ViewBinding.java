/*
 * Binds WebBrowserActivity's views and its back-row click to fields and a handler, and later
 * clears them. The constructor looks up each view by id under a root view, and unbind detaches the
 * listener and nulls every field it set, after which the binding can't be unbound again.
 */
package com.quarero.newRetail.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarero.newRetail.R;

public class WebBrowserActivity_ViewBinding implements Unbinder {
  private WebBrowserActivity target;

  private View view725;

  public WebBrowserActivity_ViewBinding(WebBrowserActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public WebBrowserActivity_ViewBinding(final WebBrowserActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing, or if a typed lookup finds a view of
    // another type; the quoted text names the field in the error.
    target.flBrowser = Utils.findRequiredViewAsType(source, R.id.fl_browser, "field 'flBrowser'", FrameLayout.class);
    target.mView = Utils.findRequiredView(source, R.id.tbar, "field 'mView'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
    // Kept only so unbind can remove the listener.
    view725 = view;
    // The debouncing listener collapses rapid repeated taps into a single onViewClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WebBrowserActivity target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flBrowser = null;
    target.mView = null;
    target.tvTitle = null;

    view725.setOnClickListener(null);
    view725 = null;
  }
}
