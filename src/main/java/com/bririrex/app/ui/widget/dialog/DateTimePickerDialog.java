/*
 * A bottom-anchored PopupWindow holding a date picker and a 24-hour time picker. Every show call,
 * including the anchor and location overloads, only posts a message. The handler then skips if the
 * popup is already showing, dims the activity window, notifies onShow, and shows the content at
 * the bottom of the decor view. On dismissal, onDismiss reads the pickers, restores the window
 * alpha, and reports the values to the change listener before the display listener.
 */
package com.bririrex.app.ui.widget.dialog;

import android.app.Activity;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.widget.WeakHandler;

/**
 * 底部弹出的日期时间选择
 */
@SuppressWarnings("deprecation")
public class DateTimePickerDialog extends PopupWindow implements PopupWindow.OnDismissListener {
    private Activity  activity;
    private View      showView;
    private DatePicker datePicker;
    private TimePicker timePicker;
    
    /**
     * Last values read from the pickers in onDismiss. month comes from DatePicker.getMonth and is
     * zero-based, so March is stored as 2.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int min;
    private int sec;
    
    /**
     * Message code the handler matches to perform the deferred show. Messages with any other code
     * are ignored.
     */
    private static final int ID_HANDLER_SHOW = 6688;
    // 表示点击PopWindows以外区域，自动dismiss掉PopWindows
    private boolean isOutsideTouchDismiss = true;
    // 是否启用背景透明度设置
    private boolean backgroundAlphaEnable = true;
    
    /**
     * onShow fires just before the popup appears. onDismiss fires after the change listener has
     * already received the picked values.
     */
    public interface OnDisplayListener {
        void onShow();
        
        void onDismiss();
    }
    public interface OnDateTimeChangedListener {
        void onDateTimeChanged(int year, int month, int day, int hour, int min, int sec);
    }
    private OnDisplayListener listener;
    private OnDateTimeChangedListener dateTimeChangedListener;
    
    public DateTimePickerDialog(Activity activity) {
        super();
        this.activity = activity;
        
        setAnimationStyle(R.style.widget_dialog_bottom_style);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        
        // Inflated without a parent, so the size comes from the window layout mode set above: full
        // width, wrapped height.
        showView = activity.getLayoutInflater().inflate(R.layout.date_time_pick_layout, null);
        datePicker = showView.findViewById(R.id.datepicker);
        //日期只能选择当前日期及之后的日期
        datePicker.setMinDate(System.currentTimeMillis());
        timePicker = showView.findViewById(R.id.timepicker);
        timePicker.setIs24HourView(true);
        setContentView(showView);
        
        // Registers this class itself. The public setOnDismissListener below is overridden to do
        // nothing, so outside code cannot replace this registration.
        super.setOnDismissListener(this);
    }
    
    /**
     * Measures the content with unspecified specs to get its natural size, even before the popup
     * is shown. On any exception it falls back to the popup's configured height.
     */
    public int getMeasuredHeight() {
        try {
            this.showView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            return this.showView.getMeasuredHeight();
        } catch (Exception e) {
            return super.getHeight();
        }
    }
    
    public int getMeasuredWidth() {
        try {
            this.showView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            return this.showView.getMeasuredWidth();
        } catch (Exception e) {
            return super.getWidth();
        }
    }
    
    /**
     * Enabling turns on outside touches and adds a drawable background if none is set. Disabling
     * only clears the background and leaves setOutsideTouchable as it was. The flag also decides
     * whether show dims the window and dismiss restores it.
     */
    public void setOutsideTouchDismiss(boolean outsideTouchDismiss) {
        this.isOutsideTouchDismiss = outsideTouchDismiss;
        if (this.isOutsideTouchDismiss) {
            this.setOutsideTouchable(true);
            if (getBackground() == null) {
                this.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.comm_empty_inexist));
            }
        } else {
            this.setBackgroundDrawable(null);
        }
    }
    
    public void setBackgroundAlphaEnable(boolean backgroundAlphaEnable) {
        this.backgroundAlphaEnable = backgroundAlphaEnable;
    }
    
    /**
     * Changes the alpha of the whole activity window, not the popup's. 0.5 dims it while the
     * picker is up and 1 restores it; nothing happens when alpha is disabled.
     */
    private void setBackgroundAlpha(float bgAlpha){
        if(!backgroundAlphaEnable){
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0--1.0
        activity.getWindow().setAttributes(lp);
    }
    
    /**
     * Posts a message instead of showing directly, so the popup appears when the handler processes
     * it. The anchor-based overloads below ignore their arguments and end here too.
     */
    public void show (){
        uiHandler.sendEmptyMessage(ID_HANDLER_SHOW);
    }
    
    public void showAsDropDown(View anchor) {
        this.show();
    }
    
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        this.show();
    }
    
    public void showAtLocation (View parent, int gravity, int x, int y){
        this.show();
    }

    public void dismiss (){
        super.dismiss();
    }
    
    public void setOnDisplayListener(OnDisplayListener listener) {
        this.listener = listener;
    }
    
    public void setDateTimeChangedListener(OnDateTimeChangedListener l){
        this.dateTimeChangedListener = l;
    }
    
    @Override
    @Deprecated
    public void setOnDismissListener(OnDismissListener onDismissListener) {
    }
    
    /**
     * Reads the pickers at dismissal, so whatever is on screen when the popup closes, including
     * after an outside tap, is reported as the chosen value. Hours are 0 to 23 because the picker
     * is in 24-hour view.
     */
    @Override
    public void onDismiss() {
        year = datePicker.getYear();
        month = datePicker.getMonth();
        day = datePicker.getDayOfMonth();
        hour = timePicker.getCurrentHour();
        min = timePicker.getCurrentMinute();
        sec = timePicker.getCurrentMinute(); 

        if (isOutsideTouchDismiss) {
            setBackgroundAlpha(1f);
        }
        if (dateTimeChangedListener != null) {
            dateTimeChangedListener.onDateTimeChanged(year, month, day, hour, min, sec);
        }
        if (listener != null) {
            listener.onDismiss();
        }
    }
    
    private  WeakHandler<DateTimePickerDialog> uiHandler = new WeakHandler<DateTimePickerDialog>(this) {
        public void handleMessage(Message msg) {
            // Any exception while showing is caught and discarded.
            try {
                if (msg.what == ID_HANDLER_SHOW) {
                    // Repeated show requests while visible are dropped, so dimming and onShow
                    // happen once per display.
                    if(isShowing()){
                        return;
                    }
                    View contForView = activity.getWindow().getDecorView();
                    if (isOutsideTouchDismiss) {
                        setBackgroundAlpha(0.5f);
                    }
                    if (listener != null) {
                        listener.onShow();
                    }
                    // Calls PopupWindow's own showAtLocation, because this class's override only
                    // re-posts the show message. The popup is placed at the bottom of the decor
                    // view with no offset.
                    DateTimePickerDialog.super.showAtLocation(contForView, Gravity.BOTTOM, 0, 0);
                }
            } catch (Exception e) {
            }
        };
    };
}
