/*
 * Builds its layout in code at onCreate: a vertical column of title, message and a row of two
 * equal-width buttons. Text set before then is kept in the fields and applied once the views
 * exist; later changes go straight to the views.
 */
package com.quarero.me.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A question dialog: title, message and two buttons (negative, positive) reported to the
 * OnClickBottomListener.
 */
public class MsgDialog extends Dialog {
    /**
     * These fields hold the text until onCreate makes the views.
     */
    private String title = "";
    private String message = "";
    private String positive = "确定";
    private String negtive = "取消";
    private TextView titleTv;
    private TextView messageTv;
    private OnClickBottomListener listener;

    public MsgDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels: at density 2.0 that gives 32 px.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleTv = new TextView(getContext());
        titleTv.setTextSize(17);
        messageTv = new TextView(getContext());
        LinearLayout buttons = new LinearLayout(getContext());
        Button no = new Button(getContext());
        // The labels are read only here, so setPositive and setNegtive take effect only when
        // called before the dialog is first shown.
        no.setText(negtive);
        no.setOnClickListener(v -> {
            // The buttons do not dismiss the dialog; the listener must do so.
            if (listener != null) listener.onNegtiveClick();
        });
        Button yes = new Button(getContext());
        yes.setText(positive);
        yes.setOnClickListener(v -> {
            if (listener != null) listener.onPositiveClick();
        });
        // Width 0 with weight 1 on both splits the row into equal halves.
        buttons.addView(no, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(yes, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleTv);
        root.addView(messageTv);
        root.addView(buttons);
        setContentView(root);
        show(title, message);
    }

    private void show(String t, String m) {
        // The views are null before onCreate, and the text then stays in the fields only.
        if (titleTv != null) titleTv.setText(t);
        if (messageTv != null) messageTv.setText(m);
    }

    /**
     * This takes a String, so it is an overload beside Dialog's setTitle(CharSequence); a
     * CharSequence that is not a String goes to Dialog's version instead.
     */
    public void setTitle(String title) {
        this.title = title;
        show(title, message);
    }

    public void setMessage(String message) {
        this.message = message;
        show(title, message);
    }

    public void setPositive(String positive) {
        this.positive = positive;
    }

    public void setNegtive(String negtive) {
        this.negtive = negtive;
    }

    public void setOnClickBottomListener(OnClickBottomListener listener) {
        this.listener = listener;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
