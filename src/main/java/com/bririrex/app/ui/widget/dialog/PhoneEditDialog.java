/*
 * Shows a dialog with a title, a length-limited text field and an agreement checkbox that controls
 * the confirm button. The constructor inflates the layout and wires the listeners, and callers
 * read the entry through getText and respond through setConfirmListener. Calls that show, dismiss
 * or change content check the calling thread. On the main looper they act directly; otherwise they
 * post a message code to uiHandler, which repeats the same steps on the thread that built the
 * dialog. Showing also focuses the field, moves the cursor to the end and requests the soft
 * keyboard after a short delay.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 带输入框的对话框
 */
public class PhoneEditDialog extends VDialog {

    /**
     * Maximum number of characters the field accepts; the LengthFilter set in initListener cuts
     * off any input beyond 15 characters.
     */
    public static final int WORD_DESC        = 15;

    /**
     * Message codes for uiHandler; each one names the action the handler replays on its own
     * thread.
     */
    private static final int UPATE_TEXT             = 0;   //更新对话框内容
    private static final int UPATE_BUTTON           = 1;   //更新取消按钮状态
    private static final int DISMISS_DLG            = 2;   //取消对话框
    private static final int SHOW_DLG               = 3;   //显示对话框
    private static final int SHOW_TIME_DLG          = 4;   //显示对话框

    private EditText  text;
    private TextView  textNum;
    private TextView  confirm;
    private TextView  cancel;
    private TextView  hint;
    private TextView  titleTv;
    private LinearLayout layoutAgreeNote;
    private ImageView btnDutyConfirm;
    private boolean   isCancel;
    /**
     * Agreement checkbox state. It starts false, so confirm stays disabled until the user taps the
     * agreement row.
     */
    private boolean isCheck = false;

    private DisplayMetrics dm;
    private int       dlgWidth;
    private int       dlgHeight;
    private String wordHintFormat;
    private Context mContext;


    /**
     * The content width is fixed to dlgWidth while the height wraps the layout. The title and
     * initial text are applied only when non-null; otherwise the layout's own values stay. The tag
     * passed to the parent is the same one that show later passes to dismissDialog.
     */
    public PhoneEditDialog(Context context, String title, String text, int dlgWidth, int dlgHeight) {
        super(context, "waiting_cancel_dlg");
        this.dlgWidth = dlgWidth;
        this.dlgHeight = dlgHeight;
        mContext = context;
        dm = context.getResources().getDisplayMetrics();
        View view = View.inflate(context, R.layout.phone_edit_dialog, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setContentView(view, layoutParams);
        cancel = (TextView)findViewById(R.id.cancel_btn);
        confirm = (TextView)findViewById(R.id.confirm_btn);
        layoutAgreeNote = (LinearLayout)findViewById(R.id.layout_agree_note);
        btnDutyConfirm = (ImageView)findViewById(R.id.iv_duty_confirm);
        this.text = (EditText)findViewById(R.id.info_text);
        titleTv = (TextView)findViewById(R.id.tv_title);
        // Scrolling movement lets long content scroll inside the field.
        this.text.setMovementMethod(ScrollingMovementMethod.getInstance());
        if(title != null) {
            titleTv.setText(title);
        }
        if(text != null) {
            this.text.setText(text);
        }
        // Listeners are attached last because they use the views looked up above.
        initListener();
    }

    private void initListener() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set and onCancel runs before dismiss, so an overriding onCancel runs
                // while the dialog is still showing.
                isCancel = true;
                PhoneEditDialog.this.onCancel();
                PhoneEditDialog.this.dismiss();
            }
        });
        // Each tap flips isCheck and pushes the new state to the checkbox image and the confirm
        // button.
        layoutAgreeNote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isCheck){
					isCheck = !isCheck;
					setCheck(isCheck);
				}else{
					isCheck = !isCheck;
					setCheck(isCheck);
				}
			}
		});
        
        text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(WORD_DESC)});
        // Applies the initial unchecked state, so the confirm button starts grey and disabled.
        setCheck(isCheck);
    }

    /**
     * 设置条约同意状态
     * @param isCheck
     */
	public void setCheck(boolean isCheck) {
		// Checked shows the checked image and enables confirm in the theme colour. Unchecked greys
		// confirm out and disables it, so a confirm listener cannot fire before agreement.
		if(isCheck){
        	btnDutyConfirm.setImageResource(R.drawable.event_checked);
			confirm.setTextColor(mContext.getResources().getColor(R.color.comm_theme_color));
			confirm.setEnabled(true);
        }else{
        	btnDutyConfirm.setImageResource(R.drawable.event_unchecked);
			confirm.setTextColor(mContext.getResources().getColor(R.color.gray_80));
			confirm.setEnabled(false);
        }
	}


    public String getText() {
        // Returns the entry with leading and trailing whitespace removed, so " 138 " yields "138".
        return this.text.getText().toString().trim();
    }

    public String getTitle() {
        return this.titleTv.getText().toString().trim();
    }

    public void setTitle(String title) {
        this.titleTv.setText(title);
    }

    public void setHint(String text) {
        // When StringUtils.isEmpty reports the argument empty, the hint is cleared to an empty
        // string instead of being set from it.
        if(StringUtils.isEmpty(text)) {
            this.text.setHint("");
        }else{
            this.text.setHint(text);
        }
    }

    public void setConfirmBtnText(String text) {
        confirm.setText(text);
    }

    public void setCancelBtnText(String text) {
        cancel.setText(text);
    }

    public void setConfirmListener(View.OnClickListener l) {
        confirm.setOnClickListener(l);
    }

    /**
     * Empty hook called by the cancel button before dismissal; subclasses override it to react to
     * cancellation.
     */
    public void onCancel() {
    }

    public void updateContentText(String value){
        // Always posted, even from the main thread, so the new text and the cursor move happen on
        // a later turn of the handler's loop.
        Message msg = uiHandler.obtainMessage(UPATE_TEXT, value);
        uiHandler.sendMessage(msg);
    }

    public void setCancelButtonEnable(boolean enable) {
        // Changes only whether cancel is clickable, not its enabled state; posted like
        // updateContentText.
        Message msg = uiHandler.obtainMessage(UPATE_BUTTON, enable);
        uiHandler.sendMessage(msg);
    }

    /**
     * 取消对话框
     */
    public void dismiss(){
        // On the main thread the keyboard is hidden first, while the field still has a valid
        // window token, and then the dialog closes. Other threads post DISMISS_DLG for the same
        // steps.
        if (Looper.myLooper() == Looper.getMainLooper()){
            hideInputMethod();
            super.dismiss();
        }else{
            Message msg = uiHandler.obtainMessage(DISMISS_DLG);
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * 显示属于自己的对话框
     */
    public void show() {
        // Calls dismissDialog with the tag given to the parent constructor, then shows the dialog,
        // focuses the field and schedules the keyboard. Off the main thread the same sequence runs
        // from SHOW_DLG.
        if (Looper.myLooper() == Looper.getMainLooper()){
            dismissDialog("waiting_cancel_dlg");
            super.show();
            setSelect();
            showInputMethodDelay();
        }else{
            Message msg = uiHandler.obtainMessage(SHOW_DLG);
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Makes the field focusable and focused, then places the cursor after the last character:
     * index 3 for "138", 0 for empty text. A failure in setSelection is logged rather than thrown.
     */
    private void setSelect(){
        text.setFocusable(true);
        text.setFocusableInTouchMode(true);
        text.requestFocus();
        int index = 0;
        if(text.getText() != null && text.getText().length() > 0){
            index = text.getText().length();
        }
        try {
            text.setSelection(index);
        }catch (Exception e){
            VLog.e("VDialog",e);
        }
    }



    /**
     * Shows the dialog for a duration handled by the parent; off the main thread, the millisecond
     * value travels in the message's arg1.
     */
    public void show(int showTimeMill){
        if (Looper.myLooper() == Looper.getMainLooper()){
            dismissDialog("waiting_cancel_dlg");
            super.show(showTimeMill);
        }else{
            Message msg = uiHandler.obtainMessage(SHOW_TIME_DLG);
            msg.arg1 = showTimeMill;
            uiHandler.sendMessage(msg);
        }
    }

    private void ShowInputMethod() {
        InputMethodManager m = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput opens the keyboard when it is hidden; it is called only from the delayed
        // task.
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideInputMethod(){
        InputMethodManager inputManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so this must run before the dialog window is removed.
        inputManager.hideSoftInputFromWindow(text.getWindowToken(), 0);
    }

    private void showInputMethodDelay(){
        // Requests the keyboard 200 ms after show returns; the TimerTask runs on the Timer's own
        // thread, not the main thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                ShowInputMethod();
            }
        }, 200);
    }


    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the dialog. The posted paths act on the main thread only if the dialog was built
     * there. Any exception thrown in a case is caught and discarded.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case UPATE_BUTTON:
                        // msg.obj carries the boxed Boolean from setCancelButtonEnable.
                        cancel.setClickable((Boolean)msg.obj);
                        break;
                    case UPATE_TEXT:
                        // After the text is replaced, the cursor is moved to its end again.
                        text.setText((String) msg.obj);
                        setSelect();
                        break;
                    case DISMISS_DLG:
                        hideInputMethod();
                        PhoneEditDialog.super.dismiss();
                       break;
                    case SHOW_DLG:
                        dismissDialog("waiting_cancel_dlg");
                        PhoneEditDialog.super.show();
                        setSelect();
                        showInputMethodDelay();
                        break;
                    case SHOW_TIME_DLG:
                        dismissDialog("waiting_cancel_dlg");
                        PhoneEditDialog.super.show(msg.arg1);
                        setSelect();
                        showInputMethodDelay();
                        break;
                }
            }catch (Exception e){
            }
        }
    };
}
