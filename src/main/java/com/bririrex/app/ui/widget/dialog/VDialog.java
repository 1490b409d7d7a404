package com.bririrex.app.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The module's dialog: a borderless dialog known by a name, so that the screens find
 * (getDialog), close (dismissDialog, dismissAll) and time out (show(seconds)) the dialogs they
 * opened. A dialog is listed from its creation or showing until it is dismissed.
 */
public class VDialog extends Dialog {

    /** The views a dialog can take from VDialog itself */
    public enum ENUM_DIALOG_VIEW {
        /** a text and one button (setText, setFirstBtnListener) */
        ONE_BUTTON_VIEW
    }

    /**
     * This lists every VDialog from registration until dismiss. All access synchronizes on the
     * list.
     */
    private static final List<VDialog> dialogs = new ArrayList<VDialog>();
    /**
     * The handler runs on the main looper, so timeouts dismiss on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    protected Context mContext;
    /** Back closes the dialog only when set */
    public boolean isBackCancel = false;
    private final String dlgName;
    private TextView textView;
    private View firstBtn;
    /**
     * Posted only by show(seconds). Every show and dismiss removes it, so an older timer cannot
     * close a dialog shown again.
     */
    private final Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public VDialog(Context context, String dlgName) {
        this(context, R.style.DialogStyle, dlgName);
    }

    public VDialog(Context context, int theme, String dlgName) {
        super(context, theme);
        this.mContext = context;
        // The name must not be null, because the lookups call equals on it.
        this.dlgName = dlgName;
        // The dialog is listed from construction, so getDialog finds it even before it is shown.
        register(this);
    }

    public void setContentView(int layoutResId, int width, int height) {
        setContentView(View.inflate(mContext, layoutResId, null), new ViewGroup.LayoutParams(width, height));
    }

    /**
     * This sets textView and firstBtn; setText and setFirstBtnListener need it called first.
     */
    public void setContentView(ENUM_DIALOG_VIEW viewType) {
        View view = View.inflate(mContext, R.layout.vdialog_one_button, null);
        textView = (TextView) view.findViewById(R.id.vdialog_text);
        firstBtn = view.findViewById(R.id.vdialog_first_btn);
        // The width is 4/5 of the screen; 1080 pixels gives 864.
        int width = mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** As setContentView(viewType), the text centred, or laid out from the start of its lines when long (isLongText) */
    public void setContentView(ENUM_DIALOG_VIEW viewType, boolean isLongText) {
        setContentView(viewType);
        // This comes after setContentView(viewType), which creates textView.
        textView.setGravity(isLongText ? Gravity.START : Gravity.CENTER);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setFirstBtnListener(View.OnClickListener listener) {
        firstBtn.setOnClickListener(listener);
    }

    @Override
    public void show() {
        showNow();
    }

    private void showNow() {
        // A pending timeout is cancelled, so a plain show keeps the dialog open.
        handler.removeCallbacks(timeOut);
        // The dialog is listed again, because dismiss took it out of the list.
        register(this);
        super.show();
    }

    /**
     * Shows the dialog and closes it after the given seconds (VDialog's own show: a subclass's
     * show() may hand on to this one, as InfoToastDialog's does)
     */
    public void show(int seconds) {
        showNow();
        // Milliseconds are counted as a long so that a large seconds value cannot overflow. A
        // value of 0 or less closes the dialog at the main loop's next turn.
        handler.postDelayed(timeOut, seconds * 1000L);
    }

    @Override
    public void dismiss() {
        // The timer is cancelled and the dialog unlisted before closing, so a repeated dismiss
        // leaves the list unchanged.
        handler.removeCallbacks(timeOut);
        synchronized (dialogs) {
            dialogs.remove(this);
        }
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back is otherwise swallowed instead of cancelling the dialog.
        if (isBackCancel) {
            dismiss();
        }
    }

    private static void register(VDialog dlg) {
        synchronized (dialogs) {
            // A dialog is listed once, however often it is constructed into or shown.
            if (!dialogs.contains(dlg)) {
                dialogs.add(dlg);
            }
        }
    }

    private static List<VDialog> listed() {
        synchronized (dialogs) {
            // This returns a copy, because dismiss removes from the list while callers walk it.
            return new ArrayList<VDialog>(dialogs);
        }
    }

    public static VDialog getDialog(String dlgName) {
        for (VDialog dlg : listed()) {
            // Names need not be unique, and the first listed match is returned.
            if (dlg.dlgName.equals(dlgName)) {
                return dlg;
            }
        }
        return null;
    }

    public static void dismissDialog(String dlgName) {
        for (VDialog dlg : listed()) {
            if (dlg.dlgName.equals(dlgName)) {
                // Every listed dialog with this name is closed, not just the first.
                dlg.dismiss();
            }
        }
    }

    public static void dismissAll() {
        for (VDialog dlg : listed()) {
            dlg.dismiss();
        }
    }

    /** Closes the dialogs opened on the given screen */
    public static void dismissAll(Activity activity) {
        for (VDialog dlg : listed()) {
            // This compares the exact context the dialog was built with. A dialog built from
            // another context, such as a wrapper around the activity, is not matched.
            if (dlg.mContext == activity) {
                dlg.dismiss();
            }
        }
    }
}
