/*
 * Binds DateSelectActivity's annotated views and clicks for ButterKnife. The constructor looks up
 * each required view, stores it in the activity's package-visible fields, and routes clicks to
 * onViewClick through DebouncingOnClickListener. It keeps its own references to the clickable
 * views so that unbind can clear their listeners and the activity's fields; unbind may run only
 * once.
 */
package com.quarero.newRetail.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarero.newRetail.R;

public class DateSelectActivity_ViewBinding implements Unbinder {
    private DateSelectActivity target;

    private View tvDateView;
    private View etStartTimeView;
    private View etEndTimeView;
    private View btnSubmitView;
    private View rlBackView;

    public DateSelectActivity_ViewBinding(DateSelectActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public DateSelectActivity_ViewBinding(final DateSelectActivity target, View source) {
        this.target = target;

        View view;
        // Utils.findRequiredView throws when an id is absent, and the description string names the
        // field or method in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onViewClick'");
        target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
        tvDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_start_time, "field 'etStartTime' and method 'onViewClick'");
        target.etStartTime = Utils.castView(view, R.id.et_start_time, "field 'etStartTime'", EditText.class);
        etStartTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_end_time, "field 'etEndTime' and method 'onViewClick'");
        target.etEndTime = Utils.castView(view, R.id.et_end_time, "field 'etEndTime'", EditText.class);
        etEndTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onViewClick'");
        target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // rl_back has no field in the activity; only its click is bound, and the view is kept so
        // unbind can clear the listener.
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
        rlBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DateSelectActivity target = this.target;
        // A second call throws because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvDate = null;
        target.etStartTime = null;
        target.etEndTime = null;
        target.btn_submit = null;

        // Clearing the listeners stops the views from holding references to the activity.
        tvDateView.setOnClickListener(null);
        tvDateView = null;
        etStartTimeView.setOnClickListener(null);
        etStartTimeView = null;
        etEndTimeView.setOnClickListener(null);
        etEndTimeView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
        rlBackView.setOnClickListener(null);
        rlBackView = null;
    }
}
