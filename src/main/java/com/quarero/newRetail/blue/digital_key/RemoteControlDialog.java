/*
 * Shows a full-screen confirmation dialog configured by a Builder, with either a confirm/cancel
 * pair or a single confirm button. When the countdown is enabled, show() queues a one-second
 * message on a private HandlerThread. Each tick decrements the counter, posts a label refresh to
 * the main thread, and requeues itself until the count reaches zero; the confirm action is then
 * posted to the main thread as if it had been tapped. Confirm and cancel both notify the optional
 * listener before dismiss(), which drops pending ticks and stops the background thread, so a later
 * show() starts a new one.
 */
package com.quarero.newRetail.blue.digital_key;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarero.newRetail.R;
import com.quarero.newRetail.blue.tima_dialog.TipType;

public class RemoteControlDialog extends Dialog {
    private static final String TAG = "RemoteControlDialog";
    /**
     * Used as the `what` code of every countdown tick, so dismiss() can remove all queued ticks by
     * this value alone.
     */
    public static final int REMOTE_CONTROL_DIALOG_MESSAGE_COUNT = 1;
    private TextView mTipMessageTextView;
    private ImageView mTipIconImageView;
    /**
     * Set by show() and cleared by dismiss(), and read through isshow().
     */
    private boolean mIsShow =false;
    private LinearLayout mOperateDoubleLinearLayout;
    private TextView mCancelOperateTextView;
    private TextView mConfirmOperateTextView;
    private LinearLayout mOperateSingleLinearLayout;
    private TextView mConfirmSingleOperateTextView;
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    /**
     * Seconds still shown in the confirm label; it is written on the main thread during init but
     * decremented on the handler thread.
     */
    private int mCountDown;

    /**
     * Holds every display and behaviour setting; the dialog reads it directly instead of copying
     * values into fields.
     */
    private Builder mBuilder;

    // Ticks the countdown once per second; confirms on the main thread when it runs out.
    public void onHandleMessageInner(Message msg) {
        Log.d(TAG, "onHandleMessageInner: " + msg.what);
        if (msg.what == REMOTE_CONTROL_DIALOG_MESSAGE_COUNT) {
            // The count drops before the check, so with the default of 10 the label reads 10, 9,
            // …, 1 and confirm fires on the tenth tick, about ten seconds after show(). Any
            // starting value of 1 or less confirms on the first tick.
            --mCountDown;
            if(mCountDown>0){
                // Views may only be touched on the main thread, so the label refresh is posted
                // there rather than run on the handler thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        updateConfirmOperateContent();
                    }
                });
                Message tMessage = new Message();
                tMessage.what = REMOTE_CONTROL_DIALOG_MESSAGE_COUNT;
                // Each tick schedules the next one, so ticks continue only while this branch is
                // taken and stop once the count reaches zero or dismiss() removes them.
                mHandler.sendMessageDelayed(tMessage, 1000);
            }else{
                Handler mainThreadHandler = new Handler(Looper.getMainLooper());
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        confirmClickEvent();
                    }
                });
            }
        }
    }

    private void findSubView() {
        mTipMessageTextView = findViewById(R.id.tv_tip_message);
        mTipIconImageView = findViewById(R.id.iv_tip_icon);
        mOperateDoubleLinearLayout = findViewById(R.id.ll_operate_contain_double);
        mCancelOperateTextView = findViewById(R.id.tv_operate_cancel);
        mConfirmOperateTextView = findViewById(R.id.tv_operate_confirm);
        mOperateSingleLinearLayout = findViewById(R.id.ll_operate_contain_single);
        mConfirmSingleOperateTextView = findViewById(R.id.tv_operate_confirm_single);
    }

    private void init() {
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_digital_key_remote_control, null);
        setContentView(rootView);

        // The transparent background and MATCH_PARENT size let the inflated layout draw its own
        // frame across the whole screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        findSubView();

        // An empty or null message leaves whatever text the layout defines.
        String tipMessage = mBuilder.mTipMessage;
        if (!TextUtils.isEmpty(tipMessage)) {
            mTipMessageTextView.setText(tipMessage);
        }

        mCancelOperateTextView.setText(mBuilder.mCancelOperateContent);
        // The countdown is reset from the Builder here, once per construction, and show() does not
        // reset it.
        mCountDown = mBuilder.mCountDownValue;
        updateConfirmOperateContent();

        // Only when both flags are true is the two-button row shown; every other combination shows
        // the single confirm row, even when showConfirm is false.
        boolean showDoubleOperateButton = mBuilder.mShowConfirm && mBuilder.mShowCancel;
        mOperateDoubleLinearLayout.setVisibility(showDoubleOperateButton ? View.VISIBLE : View.GONE);
        mOperateSingleLinearLayout.setVisibility(showDoubleOperateButton ? View.GONE : View.VISIBLE);

        mCancelOperateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnOperateClickListener onOperateClickListener = mBuilder.mOnOperateClickListener;
                if(onOperateClickListener != null){
                    onOperateClickListener.onCancel(RemoteControlDialog.this);
                }
                // The listener runs before dismissal, so it receives a dialog that is still
                // showing.
                dismiss();
            }
        });
        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               confirmClickEvent();
            }
        };
        mConfirmOperateTextView.setOnClickListener(confirmListener);
        mConfirmSingleOperateTextView.setOnClickListener(confirmListener);

        setCanceledOnTouchOutside(false);
        // With back-press and outside touches disabled, the dialog closes only through a button,
        // the countdown, or an explicit dismiss().
        setCancelable(false);
    }

    private void confirmClickEvent() {
        OnOperateClickListener onOperateClickListener = mBuilder.mOnOperateClickListener;
        if(onOperateClickListener != null){
            onOperateClickListener.onConfirm(RemoteControlDialog.this);
        }
        dismiss();
    }

    private RemoteControlDialog(Builder builder) {
        super(builder.mContext, R.style.digital_key_remote_control_dialog);
        this.mBuilder = builder;
        init();
        // The thread is created here so mHandler is non-null before dismiss() can run, even if
        // show() is never called.
        startHandlerThread();
    }

    private void startHandlerThread() {
        // The null check makes repeated calls harmless; the field is only null again after
        // dismiss() quits the thread.
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("handler-thread");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    onHandleMessageInner(msg);
                }
            };
        }
    }

    private void updateConfirmOperateContent() {
        String confirmOperateContent = mBuilder.mConfirmOperateContent;
        if(mBuilder.mCountDownEnable){
            // Appends the remaining seconds in parentheses, for example "OK" with 7 left becomes
            // "OK（倒计时7s）".
            confirmOperateContent = String.format("%s（倒计时%ds）",confirmOperateContent,mCountDown);
        }
        mConfirmOperateTextView.setText(confirmOperateContent);
        mConfirmSingleOperateTextView.setText(confirmOperateContent);
    }

    public boolean isshow() {
        return mIsShow;
    }

    @Override
    public void show() {
        super.show();
        mIsShow = true;
        // Recreates the handler thread if an earlier dismiss() stopped it, so the dialog can be
        // shown again.
        startHandlerThread();


        // The first tick is delayed a full second because init() has already shown the starting
        // count.
        if(mBuilder.mCountDownEnable){
            Message tMessage = new Message();
            tMessage.what = REMOTE_CONTROL_DIALOG_MESSAGE_COUNT;
            mHandler.sendMessageDelayed(tMessage, 1000);
        }
    }


    @Override
    public void dismiss() {
        Log.d(TAG, "dismiss: ");
        super.dismiss();
        // Pending ticks are removed before the looper quits, so no queued tick survives into a
        // later show().
        mHandler.removeMessages(REMOTE_CONTROL_DIALOG_MESSAGE_COUNT);
        mIsShow = false;
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    public static class Builder{
        protected Context mContext;

        protected String mTipMessage;
        /**
         * Defaults give a single confirm button with no countdown; a countdown of 10 applies once
         * it is enabled.
         */
        protected boolean mShowCancel = false;
        protected boolean mShowConfirm = true;

        protected boolean mCountDownEnable = false;
        protected int mCountDownValue = 10;
        /**
         * Unset button texts stay null and are passed straight to setText or String.format.
         */
        protected String mCancelOperateContent;
        protected String mConfirmOperateContent;

        protected int mTipIconType = 0;
        protected OnOperateClickListener mOnOperateClickListener;
        protected TipType type = TipType.TIP_TYPE_DEFAULT;

        public Builder(Context context){
            this.mContext = context;
        }


        public Builder setTipMessage(String tipMessage){
            this.mTipMessage = tipMessage;
            return this;
        }

        public Builder setShowCancel(boolean showCancel){
            mShowCancel = showCancel;
            return this;
        }
        public Builder setShowConfirm(boolean showConfirm){
            mShowConfirm = showConfirm;
            return this;
        }
        public Builder setCountDownEnable(boolean countDownEnable){
            mCountDownEnable = countDownEnable;
            return this;
        }
        public Builder setCountDownValue(int countDownValue){
            mCountDownValue = countDownValue;
            return this;
        }
        public Builder setCancelOperateContent(String cancelOperateContent){
            this.mCancelOperateContent = cancelOperateContent;
            return this;
        }
        public Builder setConfirmOperateContent(String confirmOperateContent){
            this.mConfirmOperateContent = confirmOperateContent;
            return this;
        }
        public Builder setTipIconType(int tipIconType){
            this.mTipIconType = tipIconType;
            return this;
        }


        public Builder setOnOperateClickListener(OnOperateClickListener onOperateClickListener){
            this.mOnOperateClickListener = onOperateClickListener;
            return this;
        }

        /**
         * Each build() inflates a new dialog and starts its handler thread immediately, before
         * show().
         */
        public RemoteControlDialog build(){
            return new RemoteControlDialog(this);
        }

    }

    /**
     * Both callbacks run on the main thread just before the dialog dismisses itself; onConfirm is
     * also called when the countdown expires.
     */
    public interface OnOperateClickListener{
        void onConfirm(RemoteControlDialog dialog);
        void onCancel(RemoteControlDialog dialog);
    }
}
