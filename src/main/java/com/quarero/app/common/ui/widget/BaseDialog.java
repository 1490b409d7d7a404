/*
 * DialogFragment whose content and window look come from fields set before it is shown.
 * setContentView stores a layout id and a callback; the layout is inflated in onCreateView and
 * handed back through OnCreateView once the view exists. Window settings are applied in onStart,
 * after the dialog's window exists, so gravity, dim amount, animation and size take effect each
 * time the dialog starts. The settings live only in instance fields, so they must be set on each
 * instance before showDialog.
 */
package com.quarero.app.common.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A dialog on a DialogFragment: content from a layout handed back through OnCreateView once
 * inflated, with its window's gravity, dim, animation and size set as asked.
 */
public class BaseDialog extends DialogFragment {

    /**
     * Must be set through setContentView before showing, because onCreateView inflates it without
     * a check.
     */
    private int layoutId;
    private OnCreateView onCreateView;
    private int gravity = Gravity.CENTER;
    /**
     * Default dim of 0.5; 0 means no dimming and 1 means fully dark.
     */
    private float dimAmount = 0.5f;
    private int animations;
    /**
     * Fractions of the screen size; a value of 0 or below makes that side WRAP_CONTENT.
     */
    private double widthRatio;
    private double heightRatio;
    /**
     * Kept so that a value set before the dialog exists is applied in onCreateDialog.
     */
    private boolean canceledOnTouchOutside;

    public void setContentView(int layoutId, OnCreateView onCreateView) {
        this.layoutId = layoutId;
        this.onCreateView = onCreateView;
    }

    public void setWindowAnimations(int animations) {
        this.animations = animations;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public void setDialogSizeRatio(double widthRatio, double heightRatio) {
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    public void setCanceledOnTouchOutSide(boolean cancel) {
        canceledOnTouchOutside = cancel;
        // If the dialog already exists, the new value is applied to it at once as well.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancel);
        }
    }

    public void showDialog(FragmentActivity activity) {
        // The subclass's simple name is the fragment tag, so two dialogs of the same subclass
        // share a tag.
        show(activity.getSupportFragmentManager(), getClass().getSimpleName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested before any content is added, since window features cannot be requested later.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the view is created, so the caller can find and wire views in the
        // inflated layout.
        if (onCreateView != null) {
            onCreateView.onCreateViewOk(view);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no dialog or no window, nothing is applied.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.dimAmount = dimAmount;
        // 0 keeps the window's default animation.
        if (animations != 0) {
            params.windowAnimations = animations;
        }
        android.util.DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Example: on a 1080-pixel-wide screen, widthRatio 0.8 gives 864 pixels; the int cast
        // truncates any fraction.
        params.width = widthRatio > 0 ? (int) (metrics.widthPixels * widthRatio) : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = heightRatio > 0 ? (int) (metrics.heightPixels * heightRatio) : ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public interface OnCreateView {
        void onCreateViewOk(View view);
    }
}
