/*
 * Builder collects the picture, button texts, listeners and flags. The constructor makes one
 * BaseDialog on the dialog_live_activity layout and passes itself as the view callback, so the
 * views are bound in onCreateViewOk once the dialog has built them. Because the builder is kept by
 * reference, its texts, listeners and flags are read at that time, except the outside-touch flag,
 * which is read in the constructor.
 */
package com.quarero.newRetail.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.quarero.app.common.ui.widget.BaseDialog;
import com.quarero.app.common.ui.widget.CustomDialog.OnDialogClickListener;
import com.quarero.newRetail.R;

/**
 * Live-event popup on the home screen: the event's picture, "watch" (the positive button) and a
 * close button (the negative one, shown when hasCancel). Each button dismisses the dialog before
 * its listener runs, with which = 0 for close and 1 for watch.
 */
public class LiveActivityDialog implements BaseDialog.OnCreateView {

    private final Builder builder;
    private final BaseDialog mDialog;

    public LiveActivityDialog(Builder builder) {
        this.builder = builder;
        mDialog = new BaseDialog();
        // Passing this makes onCreateViewOk run with the inflated view.
        mDialog.setContentView(R.layout.dialog_live_activity, this);
        mDialog.setGravity(Gravity.CENTER);
        mDialog.setDimAmount(0.6f);
        // Read only here, so changing it on the builder after construction has no effect.
        mDialog.setCanceledOnTouchOutSide(builder.canCeledOnTouchOutSide);
    }

    public void show() {
        // Any other context shows nothing, without an error.
        if (builder.context instanceof FragmentActivity) {
            mDialog.showDialog((FragmentActivity) builder.context);
        }
    }

    @Override
    public void onCreateViewOk(View view) {
        ImageView image = view.findViewById(R.id.iv_live_image);
        Glide.with(image).load(builder.imageUrl).into(image);
        TextView negative = view.findViewById(R.id.tv_live_close);
        TextView positive = view.findViewById(R.id.tv_live_watch);
        // GONE also removes the close button from the layout, not just from sight.
        negative.setVisibility(builder.hasCancel ? View.VISIBLE : View.GONE);
        // Empty or unset text keeps the label from the layout.
        if (!TextUtils.isEmpty(builder.negativeText)) {
            negative.setText(builder.negativeText);
        }
        if (!TextUtils.isEmpty(builder.positiveText)) {
            positive.setText(builder.positiveText);
        }
        negative.setOnClickListener(v -> click(builder.negativeListener, 0));
        positive.setOnClickListener(v -> click(builder.positiveListener, 1));
        // Returns true only for back when canBack is false, which swallows the key and keeps the
        // dialog open; other keys go on as usual.
        mDialog.getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && !builder.canBack);
    }

    private void click(OnDialogClickListener listener, int which) {
        mDialog.dismissAllowingStateLoss();
        // A button without a listener only closes the dialog.
        if (listener != null) {
            listener.onClick(mDialog, which);
        }
    }

    public static class Builder {
        private final Context context;
        private String imageUrl;
        /**
         * By default the close button shows and back may close the dialog, while a touch outside
         * does not.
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

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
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
