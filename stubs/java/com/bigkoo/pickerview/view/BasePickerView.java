package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.contrarywind.view.WheelView;

/**
 * Stand-in for Android-PickerView's (com.bigkoo, not served by any registry) picker base: a bottom
 * dialog with cancel and submit buttons over a row of wheels (the wheel view stand-in of
 * com.contrarywind). Submit hands the wheels' choice to the listener.
 */
public abstract class BasePickerView {
    protected final Context context;
    protected final LinearLayout wheels;
    protected final Button btnCancel;
    protected final Button btnSubmit;
    private final Dialog dialog;

    protected BasePickerView(Context context, String submitText, int cancelColor, int submitColor, boolean outSideCancelable) {
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        btnCancel = new Button(context);
        btnCancel.setText("取消");
        btnCancel.setTextColor(cancelColor);
        btnSubmit = new Button(context);
        btnSubmit.setText(submitText == null ? "确定" : submitText);
        btnSubmit.setTextColor(submitColor);
        bar.addView(btnCancel, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(btnSubmit, new LinearLayout.LayoutParams(0, -2, 1));
        wheels = new LinearLayout(context);
        root.addView(bar);
        root.addView(wheels);
        // The picker here is always a Dialog, so getDialog never gives null; the library by
        // default adds its view to the activity's decor view and has a dialog only in dialog mode.
        dialog = new Dialog(context);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        btnCancel.setOnClickListener(v -> dismiss());
        btnSubmit.setOnClickListener(v -> {
            returnData(v);
            dismiss();
        });
    }

    protected WheelView addWheel() {
        WheelView wheel = new WheelView(context);
        wheel.setCyclic(false);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, -2, 1));
        return wheel;
    }

    protected abstract void returnData(View submit);

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public Dialog getDialog() {
        return dialog;
    }
}
