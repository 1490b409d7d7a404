/*
 * Builds and shows a centered two-button dialog on top of BaseDialog. Builder gathers the options,
 * its show() constructs a CustomDialog that copies them, and that constructor sets up a BaseDialog
 * with a layout, an animation and a dim level. setContentView registers this object as the
 * BaseDialog.OnCreateView callback, and onCreateViewOk hands the inflated view to updateDialogUI.
 * Only there are the views looked up and filled from the stored options. Each button dismisses the
 * dialog before calling its listener.
 */
package com.quarero.app.common.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.quarero.app.common.R;

/**
 * <p>
 * description：自定义dialog
 */
public class CustomDialog implements BaseDialog.OnCreateView {

    /**
     * Used both as the host for show(), which needs a FragmentActivity, and to resolve color
     * resources.
     */
    private Context mContext;
    private BaseDialog mDialog;
    /**
     * A string resource id; 0 means no resource title.
     */
    private int titleIds;
    private String title;
    private String message;
    /**
     * Color resource ids; 0 keeps the color set by the layout.
     */
    private int contentColor;
    private int rightBtnColor;
    /**
     * Controls both the left button and the divider line next to it.
     */
    private boolean hasCancel;
    private boolean isShowTitle;
    private boolean canCeledOnTouchOutSide;
    /**
     * When false, the key listener set in updateDialogUI consumes the back key.
     */
    private boolean canBack;
    private CharSequence mNegativeButtonText;
    private CharSequence mPositiveButtonText;

    private OnDialogClickListener mNegativeButtonListener;
    private OnDialogClickListener mPositiveButtonListener;

    private TextView mContentTitle;
    private TextView mContentMessage;
    private TextView mLeftTxt;
    private TextView mRightTxt;
    private View dialogLine;


    /**
     * No BaseDialog is created and mContext stays null, so show() does nothing here.
     */
    public CustomDialog() {
    }

    /**
     * Copies every option out of the builder, so later builder calls do not change this dialog;
     * the views are only filled later in updateDialogUI.
     */
    public CustomDialog(Builder builder) {
        this.mContext = builder.mContext;
        this.titleIds = builder.mTitleResId;
        this.title = builder.mTitle;
        this.message = builder.mMessage;
        this.contentColor = builder.contentColor;
        this.rightBtnColor = builder.rightBtnColor;
        this.hasCancel = builder.hasCancel;
        this.canBack = builder.canBack;
        this.isShowTitle = builder.isShowTitle;
        this.canCeledOnTouchOutSide = builder.canCeledOnTouchOutSide;
        this.mNegativeButtonText = builder.mNegativeButtonText;
        this.mPositiveButtonText = builder.mPositiveButtonText;
        this.mNegativeButtonListener = builder.mNegativeButtonListener;
        this.mPositiveButtonListener = builder.mPositiveButtonListener;
        initView();
    }

    /**
     * Uses the dialog_custom layout, the up-in/down-out animation, a centered gravity and a 0.6
     * dim behind the window.
     */
    private void initView() {
        mDialog = new BaseDialog();
        mDialog.setWindowAnimations(R.style.AnimUpInDownOut);
        mDialog.setContentView(R.layout.dialog_custom, this);
        mDialog.setGravity(Gravity.CENTER);
        mDialog.setDimAmount(0.6f);
    }

    public void setDialogSizeRatio(double widthRatio, double heightRatio) {
        mDialog.setDialogSizeRatio(widthRatio, heightRatio);
    }

    /**
     * Does nothing for any other context, such as an application context, without raising an
     * error.
     */
    public void show() {
        if (mContext instanceof FragmentActivity) {
            mDialog.showDialog((FragmentActivity) mContext);
        }
    }

    /**
     * Dismisses only while showing; dismissAllowingStateLoss avoids the exception a fragment
     * dismiss throws after the activity state is saved.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.getDialog() != null && mDialog.getDialog().isShowing()) {
            mDialog.dismissAllowingStateLoss();
        }
    }


    /**
     * Runs once the layout is inflated, so the view lookups here cannot move into the constructor.
     */
    private void updateDialogUI(View view) {
        mContentTitle = view.findViewById(R.id.tv_title);
        mContentMessage = view.findViewById(R.id.tv_prompt);
        mLeftTxt = view.findViewById(R.id.dialog_left_txt);
        mRightTxt = view.findViewById(R.id.dialog_right_txt);
        dialogLine = view.findViewById(R.id.dialog_line);
        if (isShowTitle) {
            mContentTitle.setVisibility(View.VISIBLE);
            if (titleIds != 0) {
                mContentTitle.setText(titleIds);
            }

            // The string title is applied after the resource title, so when both are set, e.g. an
            // id and "Delete", "Delete" wins.
            if (hasText(title)) {
                mContentTitle.setText(title);
            }
        } else {
            mContentTitle.setVisibility(View.GONE);
        }
        // An empty or null message leaves the layout's default prompt text.
        if (hasText(message)) {
            mContentMessage.setText(message);
        }
        if (contentColor != 0) {
            mContentMessage.setTextColor(ContextCompat.getColor(mContext, contentColor));
        }

        if (rightBtnColor != 0) {
            mRightTxt.setTextColor(ContextCompat.getColor(mContext, rightBtnColor));

        }
        // The touch-outside setting is applied here, with the views, and not in initView.
        mDialog.setCanceledOnTouchOutSide(canCeledOnTouchOutSide);
        // hasCancel false hides the left button and divider even when negative text was set,
        // because the block below needs both the text and hasCancel.
        mLeftTxt.setVisibility(hasCancel ? View.VISIBLE : View.GONE);
        dialogLine.setVisibility(hasCancel ? View.VISIBLE : View.GONE);
        if (hasText(mNegativeButtonText) && hasCancel) {
            mLeftTxt.setVisibility(View.VISIBLE);
            dialogLine.setVisibility(View.VISIBLE);
            mLeftTxt.setText(mNegativeButtonText);
        }

        // Dismisses first, so the listener receives an already dismissed BaseDialog with which
        // equal to 0.
        mLeftTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                if (mNegativeButtonListener != null) {
                    mNegativeButtonListener.onClick(mDialog, 0);
                }
            }
        });

        if (hasText(mPositiveButtonText)) {
            mRightTxt.setText(mPositiveButtonText);
        }
        // Same order as the left button, reporting which equal to 1.
        mRightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                if (mPositiveButtonListener != null) {
                    mPositiveButtonListener.onClick(mDialog, 1);
                }
            }
        });
        // Consume the back key when going back is not allowed
        mDialog.getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && !canBack);
    }

    /**
     * Returns false for both null and "".
     */
    public boolean hasText(CharSequence str) {
        return !TextUtils.isEmpty(str);
    }

    @Override
    public void onCreateViewOk(View view) {
        updateDialogUI(view);
    }

    /**
     * Defaults show the cancel button and the title, allow the back key, and do not cancel on an
     * outside touch.
     */
    public static class Builder {


        private Context mContext;
        private int mTitleResId;
        private String mTitle;
        private String mMessage;
        private int contentColor;
        private int rightBtnColor;
        private boolean hasCancel = true;
        private boolean isShowTitle = true;
        private boolean canBack = true;
        private boolean canCeledOnTouchOutSide;

        private CharSequence mNegativeButtonText;
        private CharSequence mPositiveButtonText;

        private OnDialogClickListener mNegativeButtonListener;
        private OnDialogClickListener mPositiveButtonListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitle(int titleId) {
            mTitleResId = titleId;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setContentColor(int contentColor) {
            this.contentColor = contentColor;
            return this;
        }

        public Builder setRightBtnColor(int rightBtnColor) {
            this.rightBtnColor = rightBtnColor;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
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

        public Builder setShowTitle(boolean showTitle) {
            isShowTitle = showTitle;
            return this;
        }

        public Builder setCanCeledOnTouchOutSide(boolean canCeled) {
            this.canCeledOnTouchOutSide = canCeled;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnDialogClickListener listener) {
            mNegativeButtonText = text;
            mNegativeButtonListener = listener;
            return this;
        }

        /**
         * Leaves any earlier listener in place, unlike the two-argument form, which replaces it
         * even with null.
         */
        public Builder setNegativeButton(CharSequence text) {
            mNegativeButtonText = text;
            return this;
        }

        public Builder setPositiveButton(CharSequence text) {
            mPositiveButtonText = text;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnDialogClickListener listener) {
            mPositiveButtonText = text;
            mPositiveButtonListener = listener;
            return this;
        }

        /**
         * The only builder path that creates a CustomDialog; it shows the dialog at once and
         * returns it for a later dismiss().
         */
        public CustomDialog show() {
            CustomDialog dialog = new CustomDialog(this);
            dialog.show();
            return dialog;
        }
    }

    /**
     * Dialog click listener.
     */
    public interface OnDialogClickListener {

        /**
         * click listener.
         *
         * @param dialog dialog.
         * @param which  clicked button: 0 for the left button, 1 for the right button.
         */
        void onClick(BaseDialog dialog, int which);
    }
}
