/*
 * Builds and shows modal tip dialogs whose layout and buttons depend on a TipType chosen through
 * the nested Builder. The Builder collects text, flags and listeners. build() passes the Builder
 * to the private constructor, and init() then inflates one layout and wires its buttons from those
 * fields. The Builder stays attached to the dialog and acts as shared state: for TIP_TYPE2,
 * setActiveStatus() writes the new status into it and redraws the status views. A main-looper
 * Handler drives a three-second button countdown, and both setActiveStatus() and dismiss() clear
 * that Handler's pending messages.
 */
package com.quarero.newRetail.blue.tima_dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarero.newRetail.R;

public class TipDialog extends Dialog {

    /**
     * Kept after construction because click lambdas read listeners and activeStatus from it at
     * click time, so later changes to the Builder's fields are seen by the buttons.
     */
    private Builder builder;

    /**
     * Assigned only in the TIP_TYPE2 branch of init(), so for every other type these views stay
     * null.
     */
    ImageView ivTipPoint;
    ImageView ivTipGif;

    /**
     * Also assigned only for TIP_TYPE2; the countdown Handler null-checks it before each text
     * change.
     */
    TextView btnTipActive;

    TextView tvTipMessage;

    /**
     * Calls init() inside the constructor, so the content view and listeners are ready before the
     * caller shows the dialog; the Builder's context also supplies the dialog theme.
     */
    private TipDialog(Builder builder) {
        super(builder.context, R.style.tima_style_loading_dialog);
        this.builder = builder;
        init();
    }
    /**
     * Label the countdown puts back when it ends. Statuses 1 to 4 overwrite it, and for any other
     * status it keeps this initial text.
     */
    private String btnTipActiveText = "立即激活";

    /**
     * Created only for TIP_TYPE2, so dismiss() and setActiveStatus() must null-check it.
     */
    private Handler mCountDownHandler;

    private void init() {
        TextView tvTitle;
        // TIP_TYPE3, TIP_TYPE4 and TIP_TYPE5 have no case of their own and use the default layout.
        switch (builder.type) {
            case TIP_TYPE1:
                setContentView(R.layout.layout_dialog_blue_type1);
                // A registered cancel listener replaces the built-in dismiss, so that listener
                // must dismiss the dialog itself if it should close.
                findViewById(R.id.btn_tip_close).setOnClickListener(v -> {
                    OnCancelListener cancelListener = builder.cancelListener;
                    if (cancelListener != null) {
                        cancelListener.cancel(TipDialog.this);
                    } else {
                        dismiss();
                    }
                });
                // The error icon behaves exactly like the close button.
                findViewById(R.id.iv_tip_error).setOnClickListener(v -> {
                    OnCancelListener cancelListener = builder.cancelListener;
                    if (cancelListener != null) {
                        cancelListener.cancel(TipDialog.this);
                    } else {
                        dismiss();
                    }
                });
                break;
            case TIP_TYPE2:
                setContentView(R.layout.layout_dialog_blue_type2);
                findViewById(R.id.btn_tip_close).setOnClickListener(v -> {
                    OnCancelListener cancelListener = builder.cancelListener;
                    if (cancelListener != null) {
                        cancelListener.cancel(TipDialog.this);
                    } else {
                        dismiss();
                    }
                });

                ivTipPoint=findViewById(R.id.iv_tip_point);

                ivTipGif=findViewById(R.id.iv_tip_gif);

                btnTipActive=findViewById(R.id.btn_tip_active);

                tvTipMessage=findViewById(R.id.tv_tip_message);

                // Draws the starting state only for statuses 1 to 4. Any other value, including
                // the Builder default of 0, shows the point image and hides the gif; statuses 5 to
                // 7 are drawn only by setActiveStatus().
                switch (builder.activeStatus) {
                    case 1:
                        ivTipPoint.setVisibility(View.GONE);
                        ivTipGif.setVisibility(View.VISIBLE);
                        btnTipActiveText="刷新";
                        tvTipMessage.setText("正在建立蓝牙连接通道...");
                        btnTipActive.setTextColor(builder.context.getResources().getColor(R.color.color_orange_x));
                        btnTipActive.setBackgroundResource(R.drawable.blue_tip_btn_bc_white);
                        // Glide loads the drawable into the ImageView, which lets an animated
                        // resource play.
                        Glide.with(builder.context)
                                .load(R.drawable.blue_tip_gif_signal_x)
                                .into(ivTipGif);
                        btnTipActive.setText(btnTipActiveText);
                        break;
                    case 2:
                        ivTipPoint.setVisibility(View.GONE);
                        ivTipGif.setVisibility(View.VISIBLE);
                        btnTipActiveText="刷新";
                        tvTipMessage.setText("不在蓝牙范围内，请确保靠近车辆5米范围内，点击刷新按键车型连接");
                        btnTipActive.setTextColor(btnTipActive.getResources().getColor(R.color.color_orange_x));
                        ivTipGif.setImageResource(R.mipmap.blue_tip_active_error_x);
                        btnTipActive.setBackgroundResource(R.drawable.blue_tip_btn_bc_white);
                        btnTipActive.setText(btnTipActiveText);
                        break;
                    case 3:
                        ivTipPoint.setVisibility(View.GONE);
                        ivTipGif.setVisibility(View.VISIBLE);
                        btnTipActiveText="请稍等";
                        tvTipMessage.setText("蓝牙已连接，请稍等...");
                        btnTipActive.setTextColor(builder.context.getResources().getColor(R.color.color_orange_x));
                        btnTipActive.setBackgroundResource(R.drawable.blue_tip_btn_bc_white);
                        Glide.with(builder.context)
                                .load(R.drawable.blue_tip_gif_loading_x)
                                .into(ivTipGif);
                        btnTipActive.setText("请稍等");
                        break;
                    // Unlike the same status in setActiveStatus(), this branch leaves the button's
                    // colour and background as the layout defines them.
                    case 4:
                        ivTipPoint.setVisibility(View.GONE);
                        ivTipGif.setVisibility(View.VISIBLE);
                        btnTipActiveText="开始使用";
                        tvTipMessage.setText("安全通道已建立，可以使用数字钥匙");
                        btnTipActive.setText("开始使用");
                        ivTipGif.setImageResource(R.mipmap.blue_tip_active_tick_x);
                        break;
                    default:
                        ivTipPoint.setVisibility(View.VISIBLE);
                        ivTipGif.setVisibility(View.GONE);
                        break;
                }
                // Counts the button down 3, 2, 1 and then restores its text
                mCountDownHandler = new Handler(Looper.getMainLooper(),msg -> {
                    switch (msg.what) {
                        case 2:
                            if (btnTipActive != null) {
                                btnTipActive.setText("1");
                                mCountDownHandler.sendEmptyMessageDelayed(3, 1000L);
                            }
                            break;
                        case 1:
                            if (btnTipActive != null) {
                                btnTipActive.setText("2");
                                mCountDownHandler.sendEmptyMessageDelayed(2, 1000L);
                            }
                            break;
                        case 0:
                            if (btnTipActive != null) {
                                btnTipActive.setText("3");
                                // Disabling on the first step blocks repeated taps while the
                                // countdown runs; only message 3 or setActiveStatus() enables the
                                // button again.
                                btnTipActive.setEnabled(false);
                                mCountDownHandler.sendEmptyMessageDelayed(1, 1000L);
                            }
                            break;
                        case 3:
                            if (btnTipActive != null) {
                                btnTipActive.setText(btnTipActiveText);
                                btnTipActive.setEnabled(true);
                            }
                            break;
                    }
                    // Runs after every message, whatever its code.
                    invalidateOptionsMenu();
                    return true;
                });
                // With a listener set, the countdown starts before the listener is told the
                // current status, except at status 4. Without a listener, a tap only dismisses the
                // dialog.
                btnTipActive.setOnClickListener(v -> {
                    if (builder.onActiveListener != null) {
                        // Status 4 is the finished state, so its button gets no countdown and
                        // stays enabled.
                        if (builder.activeStatus != 4) {
                            mCountDownHandler.sendEmptyMessage(0);
                        }
                        builder.onActiveListener.onClick(TipDialog.this, builder.activeStatus);
                    } else {
                        dismiss();
                    }
                });


                break;
            // A null or empty message leaves the text that the layout provides.
            case TIP_TYPE6:
                setContentView(R.layout.layout_dialog_car_operation_confirm);
                TextView view=findViewById(R.id.tv_tip_message);
                String message = builder.message;
                if (!TextUtils.isEmpty(message)) {
                    view.setText(message);
                }
                findViewById(R.id.btn_negative).setOnClickListener(v -> {
                    OnCancelListener cancelListener = builder.cancelListener;
                    if (cancelListener != null) {
                        cancelListener.cancel(TipDialog.this);
                    } else {
                        dismiss();
                    }
                });
                // With no confirm listener, the positive button does nothing; the dialog does not
                // close.
                findViewById(R.id.btn_positive).setOnClickListener(v -> {
                    OnConfirmListener confirmListener = builder.confirmListener;
                    if (confirmListener != null) {
                        confirmListener.confirm(TipDialog.this);
                    }
                });
                break;

            // TIP_TYPE_DEFAULT and any type without its own case share this layout.
            case TIP_TYPE_DEFAULT:
            default:
                setContentView(R.layout.layout_dialog_blue_type_default);
                TextView view2=findViewById(R.id.tv_tip_message);
                TextView btnNegative=findViewById(R.id.btn_negative);
                TextView btnPositive=findViewById(R.id.btn_positive);
                TextView currentVehicle=findViewById(R.id.tv_current_vehicle);
                TextView btnTo=findViewById(R.id.tv_other);

                if (!TextUtils.isEmpty(builder.message)) {
                    view2.setText(builder.message);
                }

                // An empty vehicle name hides the row instead of showing the prefix alone.
                if (!TextUtils.isEmpty(builder.currentVehicle)) {
                    currentVehicle.setText("当前车辆" + builder.currentVehicle);
                } else {
                    currentVehicle.setVisibility(View.GONE);
                }

                // Button titles are replaced only when non-empty; otherwise the layout's labels
                // remain.
                if (!TextUtils.isEmpty(builder.sureBtnTitle)) {
                    btnPositive.setText(builder.sureBtnTitle);
                }

                if (!TextUtils.isEmpty(builder.cancelBtnTitle)) {
                    btnNegative.setText(builder.cancelBtnTitle);
                }

                // When isMultiple is false, the view keeps whatever visibility the layout gives it
                // and gets no click listener.
                if (builder.isMultiple) {
                    btnTo.setVisibility(View.VISIBLE);
                    // Without an OnSelectCar listener, tapping this view just dismisses the
                    // dialog.
                    btnTo.setOnClickListener(v -> {
                        if (builder.onSelectCar != null) {
                            builder.onSelectCar.toSelect(TipDialog.this);
                        } else {
                            dismiss();
                        }
                    });
                }

                btnNegative.setOnClickListener(v -> {
                    OnCancelListener cancelListener = builder.cancelListener;
                    if (cancelListener != null) {
                        cancelListener.cancel(TipDialog.this);
                    } else {
                        dismiss();
                    }
                });
                btnPositive.setOnClickListener(v -> {
                    OnConfirmListener confirmListener = builder.confirmListener;
                    if (confirmListener != null) {
                        confirmListener.confirm(TipDialog.this);
                    }
                });


                break;

            // The lock-confirm layout follows the same cancel and confirm rules as TIP_TYPE6.
            case TIP_TYPE7:
                setContentView(R.layout.layout_dialog_reconfirm_lock_car);
                findViewById(R.id.btn_locks_cancel).setOnClickListener(v -> {
                    OnCancelListener cancelListener = builder.cancelListener;
                    if (cancelListener != null) {
                        cancelListener.cancel(TipDialog.this);
                    } else {
                        dismiss();
                    }
                });
                findViewById(R.id.btn_locks_confirm).setOnClickListener(v -> {
                    OnConfirmListener confirmListener = builder.confirmListener;
                    if (confirmListener != null) {
                        confirmListener.confirm(TipDialog.this);
                    }
                });

                break;
        }
        // Runs after the switch, so it looks up the title view in whichever layout was set. A null
        // or empty title keeps the layout's own text.
        tvTitle=findViewById(R.id.tv_tip_title);
        String title=builder.title;
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        //点击外部区域是否能取消
        setCanceledOnTouchOutside(builder.cancel);
        //物理按钮
        setCancelable(builder.flag);
    }

    /**
     * Stops any running countdown and re-enables the button first, so a status change always
     * cancels a countdown started by a tap. Only TIP_TYPE2 is then redrawn. For example,
     * setActiveStatus(4) while "2" is showing drops the pending messages, enables the button and
     * switches it to white text on an orange background.
     */
    public void setActiveStatus(int activeStatus) {
        if (mCountDownHandler != null) {
            mCountDownHandler.removeCallbacksAndMessages(null);
        }

        if (btnTipActive != null) {
            //   刷新按钮恢复点击
            btnTipActive.setEnabled(true);
        }
        // Other types never assign the status views, so the method returns before touching them.
        if (builder.type!=TipType.TIP_TYPE2){
            return;
        }
        // Writing the status into the Builder lets the button's click lambda report it and decide
        // whether a later tap starts the countdown.
        builder.setActiveStatus(activeStatus);
        switch (builder.activeStatus) {
            case 1:
                ivTipPoint.setVisibility(View.GONE);
                ivTipGif.setVisibility(View.VISIBLE);
                btnTipActiveText="刷新";
                tvTipMessage.setText("正在建立蓝牙连接通道...");
                btnTipActive.setTextColor(builder.context.getResources().getColor(R.color.color_orange_x));
                btnTipActive.setBackgroundResource(R.drawable.blue_tip_btn_bc_white);
                Glide.with(builder.context)
                        .load(R.drawable.blue_tip_gif_signal_x)
                        .into(ivTipGif);
                btnTipActive.setText(btnTipActiveText);
                break;
            case 2:
                ivTipPoint.setVisibility(View.GONE);
                ivTipGif.setVisibility(View.VISIBLE);
                btnTipActiveText="刷新";
                tvTipMessage.setText("建立蓝牙安全连接通道失败，可能是未选择车辆、距离车辆不在5米范围，或其它原因...");
                btnTipActive.setTextColor(btnTipActive.getResources().getColor(R.color.color_orange_x));
                ivTipGif.setImageResource(R.mipmap.blue_tip_active_error_x);
                btnTipActive.setBackgroundResource(R.drawable.blue_tip_btn_bc_white);
                btnTipActive.setText(btnTipActiveText);
                break;
            case 3:
                ivTipPoint.setVisibility(View.GONE);
                ivTipGif.setVisibility(View.VISIBLE);
                btnTipActiveText="请稍等";
                tvTipMessage.setText("蓝牙已连接，请稍等...");
                btnTipActive.setTextColor(builder.context.getResources().getColor(R.color.color_orange_x));
                btnTipActive.setBackgroundResource(R.drawable.blue_tip_btn_bc_white);
                Glide.with(builder.context)
                        .load(R.drawable.blue_tip_gif_loading_x)
                        .into(ivTipGif);
                btnTipActive.setText("请稍等");
                break;
            // Only this redraw gives status 4 white text on an orange background; every other
            // drawn status uses orange text on white.
            case 4:
                ivTipPoint.setVisibility(View.GONE);
                ivTipGif.setVisibility(View.VISIBLE);
                btnTipActiveText="开始使用";
                tvTipMessage.setText("安全通道已建立，可以使用数字钥匙");
                btnTipActive.setText("开始使用");
                btnTipActive.setTextColor(builder.context.getResources().getColor(R.color.white));
                btnTipActive.setBackgroundResource(R.drawable.blue_tip_btn_bc_orange);
                ivTipGif.setImageResource(R.mipmap.blue_tip_active_tick_x);
                break;
            // Statuses 5, 6 and 7 all show the error image with a refresh label and differ only in
            // the message text.
            case 5:
                ivTipPoint.setVisibility(View.GONE);
                ivTipGif.setVisibility(View.VISIBLE);
                btnTipActiveText="刷新";
                tvTipMessage.setText("蓝牙未打开，或初始化失败，请打开蓝牙并重新初始化！");
                btnTipActive.setTextColor(btnTipActive.getResources().getColor(R.color.color_orange_x));
                ivTipGif.setImageResource(R.mipmap.blue_tip_active_error_x);
                btnTipActive.setBackgroundResource(R.drawable.blue_tip_btn_bc_white);
                btnTipActive.setText(btnTipActiveText);
                break;
            case 6:
                ivTipPoint.setVisibility(View.GONE);
                ivTipGif.setVisibility(View.VISIBLE);
                btnTipActiveText="刷新";
                tvTipMessage.setText("蓝牙连接失败！");
                btnTipActive.setTextColor(btnTipActive.getResources().getColor(R.color.color_orange_x));
                ivTipGif.setImageResource(R.mipmap.blue_tip_active_error_x);
                btnTipActive.setBackgroundResource(R.drawable.blue_tip_btn_bc_white);
                btnTipActive.setText(btnTipActiveText);
                break;
            case 7:
                ivTipPoint.setVisibility(View.GONE);
                ivTipGif.setVisibility(View.VISIBLE);
                btnTipActiveText="刷新";
                tvTipMessage.setText("蓝牙未扫描到您的车辆！");
                btnTipActive.setTextColor(btnTipActive.getResources().getColor(R.color.color_orange_x));
                ivTipGif.setImageResource(R.mipmap.blue_tip_active_error_x);
                btnTipActive.setBackgroundResource(R.drawable.blue_tip_btn_bc_white);
                btnTipActive.setText(btnTipActiveText);
                break;
            // Unknown values, 0 included, fall back to the point image.
            default:
                ivTipPoint.setVisibility(View.VISIBLE);
                ivTipGif.setVisibility(View.GONE);
                break;
        }
        invalidateOptionsMenu();
    }

    /**
     * Removing pending messages stops the countdown from changing the button or re-enabling it
     * after the dialog closes.
     */
    @Override
    public void dismiss() {
        if (mCountDownHandler != null) {
            mCountDownHandler.removeCallbacksAndMessages(null);
        }
        super.dismiss();
    }

    /**
     * Called by the positive button of the TIP_TYPE6, TIP_TYPE7 and default layouts.
     */
    public interface OnConfirmListener {
        void confirm(TipDialog dialog);
    }

    /**
     * Replaces the built-in dismiss on cancel and close controls, so an implementation must
     * dismiss the dialog itself when it should close.
     */
    public interface OnCancelListener {
        void cancel(TipDialog dialog);
    }

    /**
     * Receives the status stored in the Builder at the moment of the tap, which setActiveStatus()
     * may have changed since build().
     */
    public interface OnActiveListener {
        void onClick(TipDialog dialog, int activeStatus);
    }

    public interface OnSelectCar {
        void toSelect(TipDialog dialog);
    }

    public interface OnResultListener {
        void confirm(TipDialog dialog);

        void cancel(TipDialog dialog);
    }

    public interface OnDeleteListener {
        void cancel(TipDialog dialog);
    }

    /**
     * Fluent configuration: each setter stores one field and returns this. Fields are read in
     * init() when build() runs, so changes made later reach the views only through click-time
     * reads or the dialog's setActiveStatus().
     */
    public static class Builder {
        /**
         * Left unchanged, the default layout is used.
         */
        protected TipType type = TipType.TIP_TYPE_DEFAULT;

        protected String message, title;
        /**
         * 0 matches no drawn status, so a TIP_TYPE2 dialog starts by showing the point image.
         */
        protected int activeStatus = 0;
        /**
         * Passed to setCancelable() for back-button cancelling. It is false unless set, and only
         * setCanceledOnTouchOutside() sets it.
         */
        protected boolean flag;
        /**
         * Passed to setCanceledOnTouchOutside() on the dialog and false by default, so together
         * with flag the dialog can then close only through its own buttons.
         */
        protected boolean cancel;
        protected String sureBtnTitle;
        protected String cancelBtnTitle;
        protected boolean cancelDeleteBtn;

        protected String seriesName;
        protected String currentVehicle;

        protected boolean isMultiple;

        protected OnConfirmListener confirmListener;
        protected OnCancelListener cancelListener;
        protected OnActiveListener onActiveListener;
        protected OnSelectCar onSelectCar;
        protected OnDeleteListener deleteListener;

        protected Context context;

        /**
         * The context supplies the dialog theme, the colour resources and the Glide request.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCurrentVehicle(String currentVehicle) {
            this.currentVehicle = currentVehicle;
            return this;
        }

        public Builder setType(TipType type) {
            this.type = type;
            return this;
        }

        /**
         * The dialog's setActiveStatus() also calls this after build(), changing the stored value.
         */
        public Builder setActiveStatus(int activeStatus) {
            this.activeStatus = activeStatus;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMultiple(boolean multiple) {
            this.isMultiple = multiple;
            return this;
        }


        public Builder setSeriesName(String seriesName) {
            this.seriesName = seriesName;
            return this;
        }

        public Builder setPositiveTitle(String sureBtnTitle) {
            this.sureBtnTitle = sureBtnTitle;
            return this;
        }

        public Builder setNegativeTitle(String cancelBtnTitle) {
            this.cancelBtnTitle = cancelBtnTitle;
            return this;
        }

        public Builder isCancelDeleteBtn(boolean cancelDeleteBtn) {
            this.cancelDeleteBtn = cancelDeleteBtn;
            return this;
        }

        public Builder setOnPositiveListener(OnConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public Builder setOnSelectCar(OnSelectCar onSelectCar) {
            this.onSelectCar = onSelectCar;
            return this;
        }

        public Builder setOnActiveListener(OnActiveListener onActiveListener) {
            this.onActiveListener = onActiveListener;
            return this;
        }

        public Builder setOnNegativeListener(OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }


        public Builder setOnDeleteListener(OnDeleteListener deleteListener) {
            this.deleteListener = deleteListener;
            return this;
        }

        /**
         * Sets both flags to the same value, so outside-touch cancelling and back-button
         * cancelling are switched on or off together.
         */
        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.cancel = cancel;
            this.flag = cancel;
            return this;
        }

        /**
         * Each call creates a new dialog around this same Builder, so dialogs built from one
         * Builder share its state, including activeStatus.
         */
        public TipDialog build() {
            return new TipDialog(this);
        }
    }
}
