/*
 * Binds the select-car screen's views by finding btn_back and rv_blue_select_car in the given
 * root, which defaults to the window's decor view, and storing them in the activity's fields. Back
 * clicks go through a debouncing listener to onViewClicked. unbind clears those fields and the
 * listener, and throws IllegalStateException on a second call.
 */
package com.quarero.newRetail.blue.blue_auth_selectcar;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarero.newRetail.R;

public class BluetoothSelectCarActivity_ViewBinding implements Unbinder {
	private BluetoothSelectCarActivity target;
	/**
	 * Kept so unbind can remove the click listener set on it.
	 */
	private View btnBackView;

	public BluetoothSelectCarActivity_ViewBinding(BluetoothSelectCarActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public BluetoothSelectCarActivity_ViewBinding(final BluetoothSelectCarActivity target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
		target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
		btnBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked();
			}
		});

		target.rvBlueSelectCar = Utils.findRequiredViewAsType(source, R.id.rv_blue_select_car, "field 'rvBlueSelectCar'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		BluetoothSelectCarActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.btnBack = null;
		target.rvBlueSelectCar = null;

		btnBackView.setOnClickListener(null);
		btnBackView = null;
	}
}
