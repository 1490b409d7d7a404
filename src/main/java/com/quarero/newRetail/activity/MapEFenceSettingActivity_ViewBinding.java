/*
 * Connects MapEFenceSettingActivity to its layout. The constructor looks up the four annotated
 * fields and the six clickable views in the given root, and unbind later undoes each step. Every
 * click listener is a DebouncingOnClickListener that forwards to target.onViewClick, so rapid
 * repeat taps are filtered before the activity sees them. The one-argument constructor uses the
 * window's decor view as the root, so it must run after the activity's content view is set.
 */
package com.quarero.newRetail.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.quarero.newRetail.R;

public class MapEFenceSettingActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the activity's fields; it is null after unbind.
     */
    private MapEFenceSettingActivity target;

    /**
     * Each clickable view is kept so unbind can detach its listener later.
     */
    private View view1267;
    private View view139f;
    private View view1165;
    private View view1167;
    private View view1163;
    private View view1166;

    public MapEFenceSettingActivity_ViewBinding(MapEFenceSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MapEFenceSettingActivity_ViewBinding(final MapEFenceSettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field or method in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etSetting = Utils.findRequiredViewAsType(source, R.id.et_setting, "field 'etSetting'", EditText.class);
        target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
        target.mapOpLayout = Utils.findRequiredViewAsType(source, R.id.map_op_layout, "field 'mapOpLayout'", ViewGroup.class);
        // The local view is reused for all six buttons, and each one is stored in its own field
        // before its listener is set.
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClick'");
        view1267 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClick'");
        view139f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        // The less and plus map buttons also go to onViewClick, where the switch passes their ids
        // on to AMapTool.
        view = Utils.findRequiredView(source, R.id.map_location_less, "method 'onViewClick'");
        view1165 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.map_location_plus, "method 'onViewClick'");
        view1167 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.map_location_car, "method 'onViewClick'");
        view1163 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.map_location_me, "method 'onViewClick'");
        view1166 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        MapEFenceSettingActivity target = this.target;
        // A second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so this binding no longer holds the activity.
        this.target = null;

        target.tvTitle = null;
        target.etSetting = null;
        target.mapView = null;
        target.mapOpLayout = null;

        // Removing the listeners drops each anonymous listener's reference to the activity.
        view1267.setOnClickListener(null);
        view1267 = null;
        view139f.setOnClickListener(null);
        view139f = null;
        view1165.setOnClickListener(null);
        view1165 = null;
        view1167.setOnClickListener(null);
        view1167 = null;
        view1163.setOnClickListener(null);
        view1163 = null;
        view1166.setOnClickListener(null);
        view1166 = null;
    }
}
