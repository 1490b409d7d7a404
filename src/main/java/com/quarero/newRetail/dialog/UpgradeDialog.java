/*
 * Builder gathers texts, flags and listeners, and the constructor hands layout, gravity and dim to
 * a BaseDialog. show() displays it only when the builder's context is a FragmentActivity; any
 * other context does nothing. BaseDialog then calls onCreateViewOk with the inflated view, which
 * applies the texts, the negative button's visibility, the click handlers and the back-key rule.
 * Both buttons end in click().
 */
package com.quarero.newRetail.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quarero.app.common.ui.widget.BaseDialog;
import com.quarero.app.common.ui.widget.CustomDialog.OnDialogClickListener;
import com.quarero.newRetail.R;

/**
 * App upgrade prompt: the new version, "later" (the negative button, shown when hasCancel) and
 * "update now". Each button dismisses the dialog before its listener runs, with which = 0 for
 * the negative and 1 for the positive button.
 */
public class UpgradeDialog implements BaseDialog.OnCreateView {

    private final Builder builder;
    private final BaseDialog mDialog;

    public UpgradeDialog(Builder builder) {
        this.builder = builder;
        mDialog = new BaseDialog();
        mDialog.setContentView(R.layout.dialog_upgrade, this);
        mDialog.setGravity(Gravity.CENTER);
        mDialog.setDimAmount(0.6f);
        // This flag is read once, here. The other builder fields are read later in onCreateViewOk
        // through the kept builder reference, so changing them after construction still takes
        // effect.
        mDialog.setCanceledOnTouchOutSide(builder.canCeledOnTouchOutSide);
    }

    public void show() {
        // An application or service context fails this check, and the dialog is silently never
        // shown.
        if (builder.context instanceof FragmentActivity) {
            mDialog.showDialog((FragmentActivity) builder.context);
        }
    }

    @Override
    public void onCreateViewOk(View view) {
        ((TextView) view.findViewById(R.id.tv_upgrade_title)).setText(builder.title);
        ((TextView) view.findViewById(R.id.tv_upgrade_message)).setText(builder.message);
        TextView negative = view.findViewById(R.id.tv_upgrade_negative);
        TextView positive = view.findViewById(R.id.tv_upgrade_positive);
        negative.setVisibility(builder.hasCancel ? View.VISIBLE : View.GONE);
        // Null or empty text leaves the label the layout already has. The same holds for the
        // positive button below.
        if (!TextUtils.isEmpty(builder.negativeText)) {
            negative.setText(builder.negativeText);
        }
        if (!TextUtils.isEmpty(builder.positiveText)) {
            positive.setText(builder.positiveText);
        }
        negative.setOnClickListener(v -> click(builder.negativeListener, 0));
        positive.setOnClickListener(v -> click(builder.positiveListener, 1));
        // Returning true consumes the key. With canBack false, back presses are swallowed. With
        // canBack true, this returns false and the dialog's default back handling runs. The code
        // needs getDialog() to be non-null by the time BaseDialog calls this method.
        mDialog.getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && !builder.canBack);
    }

    private void click(OnDialogClickListener listener, int which) {
        // Dismissing first means that a listener which opens another dialog or leaves the screen
        // runs with this one already gone.
        mDialog.dismissAllowingStateLoss();
        if (listener != null) {
            listener.onClick(mDialog, which);
        }
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        /**
         * hasCancel and canBack default to true, so without setters the negative button shows and
         * back works. Touch-outside cancelling defaults to false.
         */
        private boolean hasCancel = true;
        private boolean canBack = true;
        private boolean canCeledOnTouchOutSide;
        private CharSequence negativeText;
        private CharSequence positiveText;
        private OnDialogClickListener negativeListener;
        private OnDialogClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setHasCancel(boolean hasCancel) {
            this.hasCancel = hasCancel;
            return this;
        }

        public Builder setCanBack(boolean canBack) {
            this.canBack = canBack;
            return this;
        }

        public Builder setCanCeledOnTouchOutSide(boolean canCeled) {
            this.canCeledOnTouchOutSide = canCeled;
            return this;
        }

        /**
         * A null listener still replaces an earlier one; click() then only dismisses.
         */
        public Builder setNegativeButton(CharSequence text, OnDialogClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnDialogClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }
    }
}
