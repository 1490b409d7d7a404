/*
 * Shows a dialog with a multi-line edit field limited to WORD_DESC characters, a
 * remaining-characters counter, and cancel and confirm buttons. Each constructor inflates the
 * layout, finds the views and calls initListener. Its TextWatcher keeps the counter and the
 * confirm button's enabled state in step with the typed text. show, show(int) and dismiss act
 * directly on the main thread and otherwise post a message to uiHandler, which repeats the same
 * steps. updateContentText and setCancelButtonEnable always go through uiHandler. When
 * isAutoPopInputMethod is set, show opens the soft keyboard after a timer delay, and dismiss hides
 * the keyboard before closing on both paths.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 带输入框的提示文字对话框
 */

public class InfoEditDlg extends VDialog {
    /** 输入文字的最大长度 */
    public static final int WORD_DESC = 80;
    /**
     * Only the six-argument constructor sets this; when true, show() on either path also schedules
     * the soft keyboard to open.
     */
    private boolean isAutoPopInputMethod = false;

    private TextView title,hint, cancel, confirm, textNum;
    private EditText text;
    private int dlgWidth;
    private int dlgHeight;
    private DisplayMetrics dm;
    /**
     * Assigned only by the cancel button's click handler and never cleared, so isCancel() reports
     * whether cancel was used rather than any other way of closing.
     */
    private boolean isCancel;
    /**
     * Pattern from R.string.comm_word_num_hint; MessageFormat receives one argument, a string such
     * as "80/80".
     */
    private String wordHintFormat;
    private static final int UPATE_TEXT = 0;
    private static final int UPATE_BUTTON = 1;
    private static final int DISMISS_DLG = 2;
    private static final int SHOW_DLG = 3;
    private static final int SHOW_TIME_DLG = 4;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the dialog, so the
     * posted steps run on that thread; they reach the UI thread only when the dialog is built
     * there.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any exception from a view update or from the superclass show or dismiss is caught
            // and dropped here.
            try {
                switch (msg.what) {
                    case UPATE_TEXT:
                        text.setText((String) msg.obj);
                        break;
                    case UPATE_BUTTON:
                        cancel.setClickable(((Boolean) msg.obj).booleanValue());
                        break;
                    case DISMISS_DLG:
                        hideInputMethod();
                        InfoEditDlg.super.dismiss();
                        break;
                    case SHOW_DLG:
                        VDialog.dismissDialog("waiting_cancel_dlg");
                        InfoEditDlg.super.show();
                        if(isAutoPopInputMethod) {
                            showInputMethodDelay();
                        }
                        break;
                    case SHOW_TIME_DLG:
                        VDialog.dismissDialog("waiting_cancel_dlg");
                        InfoEditDlg.super.show(msg.arg1);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
        }
    };

    public InfoEditDlg(Context context, String text, int dlgWidth, int dlgHeight) {
        super(context, "waiting_cancel_dlg");
        this.dlgWidth = dlgWidth;
        this.dlgHeight = dlgHeight;
        dm = context.getResources().getDisplayMetrics();
        View viewDialog = View.inflate(context, R.layout.info_edit_dialog, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(viewDialog, params);
        cancel = (TextView) findViewById(R.id.cancel_btn);
        confirm = (TextView) findViewById(R.id.confirm_btn);
        this.text = (EditText) findViewById(R.id.info_text);
        // The initial text is set before initListener attaches the TextWatcher, so it does not
        // update the counter or the confirm button; both change only on the first edit.
        this.text.setText(text);
        this.text.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.textNum = (TextView)findViewById(R.id.info_word_num_text);
        wordHintFormat = getContext().getString(R.string.comm_word_num_hint);
        // The counter starts at full capacity, "80/80" with WORD_DESC 80, whatever the initial
        // text.
        textNum.setText(MessageFormat.format(wordHintFormat, WORD_DESC+"/"+WORD_DESC));

        initListener();
    }

    /***
     * @param cantouch  为 true 时确定按钮初始不可用
     */
    public InfoEditDlg(Context context, String text, int dlgWidth, int dlgHeight,boolean cantouch) {
        super(context, "waiting_cancel_dlg");
        this.dlgWidth = dlgWidth;
        this.dlgHeight = dlgHeight;
        dm = context.getResources().getDisplayMetrics();
        View viewDialog = View.inflate(context, R.layout.info_edit_dialog, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(viewDialog, params);
        cancel = (TextView) findViewById(R.id.cancel_btn);
        confirm = (TextView) findViewById(R.id.confirm_btn);
        this.text = (EditText) findViewById(R.id.info_text);
        // Disabled when cantouch is true, but afterTextChanged overwrites this on the first edit:
        // any non-empty text enables confirm again.
        this.confirm.setEnabled(!cantouch);
        this.text.setText(text);
        this.text.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.textNum = (TextView)findViewById(R.id.info_word_num_text);
        wordHintFormat = getContext().getString(R.string.comm_word_num_hint);
        textNum.setText(MessageFormat.format(wordHintFormat, WORD_DESC+"/"+WORD_DESC));

        initListener();
    }

    public InfoEditDlg(Context context, String text, int dlgWidth, int dlgHeight,boolean cantouch,boolean openInputMethodDelay) {
        super(context, "waiting_cancel_dlg");
        this.dlgWidth = dlgWidth;
        this.dlgHeight = dlgHeight;
        dm = context.getResources().getDisplayMetrics();
        View viewDialog = View.inflate(context, R.layout.info_edit_dialog, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(viewDialog, params);
        cancel = (TextView) findViewById(R.id.cancel_btn);
        confirm = (TextView) findViewById(R.id.confirm_btn);
        this.text = (EditText) findViewById(R.id.info_text);
        this.confirm.setEnabled(!cantouch);
        this.isAutoPopInputMethod = openInputMethodDelay;
        this.text.setText(text);
        this.text.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.textNum = (TextView)findViewById(R.id.info_word_num_text);
        wordHintFormat = getContext().getString(R.string.comm_word_num_hint);
        textNum.setText(MessageFormat.format(wordHintFormat, WORD_DESC+"/"+WORD_DESC));

        initListener();
    }


    private void initListener() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCancel is set before onCancel runs, so an override of onCancel already sees
                // isCancel() return true.
                isCancel = true;
                onCancel();
                dismiss();
            }
        });
        this.text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(WORD_DESC)});
        this.text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Remaining over maximum: with 25 characters typed and WORD_DESC 80 the argument
                // is "55/80".
                textNum.setText(MessageFormat.format(wordHintFormat, (WORD_DESC -s.length()) +"/"+WORD_DESC));
                // Confirm is enabled and drawn in the theme color only while there is text;
                // clearing the field greys it out and disables it.
                if (s.length() > 0) {
                    confirm.setTextColor(mContext.getResources().getColor(R.color.comm_theme_color));
                    confirm.setEnabled(true);
                } else {
                    confirm.setTextColor(mContext.getResources().getColor(R.color.gray_80));
                    confirm.setEnabled(false);
                }
            }
        });
    }

    public String getText(){
        return text.getText().toString();
    }

    public void setHint(String hintText) {
        // Input that StringUtils.isEmpty treats as empty sets an empty hint instead of the value.
        if(StringUtils.isEmpty(hintText)) {
            text.setHint("");
        } else {
            text.setHint(hintText);
        }
    }

    public EditText getEditTextView() {
        return text;
    }

    public void setConfirmBtnText(String str) {
        confirm.setText(str);
    }

    public void setCancelBtnText(String str) {
        cancel.setText(str);
    }

    /**
     * This class attaches no other click listener to confirm, so the caller supplies its whole
     * behaviour, including any dismiss.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirm.setOnClickListener(listener);
    }

    public boolean isCancel() {
        return isCancel;
    }

    public void updateContentText(String content) {
        // Always posted, even on the main thread, so the text appears after the current message
        // finishes; setText still passes through the LengthFilter and fires the TextWatcher.
        android.os.Message msg = uiHandler.obtainMessage(UPATE_TEXT, content);
        uiHandler.sendMessage(msg);
    }

    public void setCancelButtonEnable(boolean enable) {
        // The handler changes only the cancel button's clickability, not its enabled state.
        android.os.Message msg = uiHandler.obtainMessage(UPATE_BUTTON, Boolean.valueOf(enable));
        uiHandler.sendMessage(msg);
    }

    /**
     * Empty hook called by the cancel button before dismissing; subclasses may override it.
     */
    public void onCancel() {
    }

    @Override
    public void dismiss() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The keyboard is hidden before the window goes away, while the edit field still has a
            // window token to pass to hideSoftInputFromWindow.
            hideInputMethod();
            super.dismiss();
        } else {

            android.os.Message msg = uiHandler.obtainMessage(DISMISS_DLG);
            uiHandler.sendMessage(msg);
        }
    }

    @Override
    public void show() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            VDialog.dismissDialog("waiting_cancel_dlg");
            super.show();
            if(isAutoPopInputMethod) {
                showInputMethodDelay();
            }
        } else {
            android.os.Message msg = uiHandler.obtainMessage(SHOW_DLG);
            uiHandler.sendMessage(msg);
        }
        // Moves the cursor to the end of the current text, position 3 for "abc" or 0 when empty; a
        // failure is logged rather than thrown.
        int length = 0;
        if(text.getText().toString()!=null&&text.getText().toString().length()>0){
            length = text.getText().toString().length();
        }
        try {
            text.setSelection(length);
        }catch (Exception e){
            VLog.e("VDialog", e);
        }
    }

    @Override
    public void show(int delaySeconds) {
        // Unlike show(), this variant neither opens the keyboard nor moves the cursor; the value
        // reaches the handler in msg.arg1.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            VDialog.dismissDialog("waiting_cancel_dlg");
            super.show(delaySeconds);
        } else {
            android.os.Message msg = uiHandler.obtainMessage(SHOW_TIME_DLG);
            msg.arg1 = delaySeconds;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * toggleSoftInput flips the keyboard state, so it opens the keyboard only when it is hidden at
     * that moment.
     */
    private void ShowInputMethod() {
        InputMethodManager m = (InputMethodManager)
                mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
    }

    /**
     * 延迟 200ms 弹出软键盘
     */
    private void showInputMethodDelay(){
        // Each call creates a new Timer, whose background thread runs ShowInputMethod once the
        // delay elapses.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ShowInputMethod();
            }
        }, 200);
    }
}
