/*
 * Builds a pay-password sheet in code: a vertical stack of a close button, a hint, a masked
 * password field and a three-column number pad. The pad's adapter receives this view, and key
 * positions go into onKey, which edits the password buffer and mirrors it into the field. When the
 * buffer reaches six characters, the text is copied out, the buffer is cleared and the listener
 * gets it; the close button calls onPayClose. With no listener set, a full entry stays in the
 * buffer and further digits are ignored until delete is pressed.
 */
package com.fennetix.uauth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennetix.PayPassKeyboardAdapter;
import com.fennetix.uauth.R;

/**
 * Pay-password sheet: a hint, the masked digits, a close button and the number pad. The listener
 * gets the password once six digits are in, or the close.
 */
public class PayPassView extends LinearLayout {
    /**
     * Digits needed before the listener is called, and also the cap on the buffer length.
     */
    public static final int PASSWORD_LENGTH = 6;

    public interface PayPassListener {
        void onPassFinish(String password);

        void onPayClose();
    }

    public static class ViewHolder {
        public TextView keyView;
    }

    public final TextView hintView;
    public final PasswordEditText passwordView;
    public final TextView closeView;
    public final GridView keyboardView;
    /**
     * Holds the entered digits; in the code shown, only onKey changes it.
     */
    public final StringBuilder password = new StringBuilder();
    public PayPassListener listener;

    public PayPassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.uauth_sheet_background));
        closeView = new TextView(context);
        closeView.setText(R.string.uauth_pay_pass_close);
        closeView.setPadding(32, 24, 32, 24);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPayClose();
                }
            }
        });
        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        passwordView = new PasswordEditText(context);
        // Not focusable, so the field never takes focus and digits come only from the pad.
        passwordView.setFocusable(false);
        passwordView.setGravity(Gravity.CENTER);
        keyboardView = new GridView(context);
        keyboardView.setNumColumns(3);
        // Passes this view to the adapter, which holds the KEYS table that onKey reads by
        // position.
        keyboardView.setAdapter(new PayPassKeyboardAdapter(this));
        addView(closeView);
        addView(hintView);
        addView(passwordView);
        addView(keyboardView);
    }

    public void setPayClickListener(PayPassListener listener) {
        this.listener = listener;
    }

    public void setHintText(String hint) {
        hintView.setText(hint);
    }

    /**
     * A key of the pad at this position: a digit, the blank key (9) or delete (11).
     */
    public void onKey(int position) {
        // Position 11 removes the last digit and does nothing on an empty buffer. Position 9 is
        // ignored. Any other position appends KEYS[position] while fewer than six digits are in.
        if (position == 11) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
            }
        } else if (position != 9 && password.length() < PASSWORD_LENGTH) {
            password.append(PayPassKeyboardAdapter.KEYS[position]);
        }
        // Refreshes the field after every key, including ignored ones.
        passwordView.setText(password);
        // Example: five digits are in and one more makes the length 6. The text is taken, the
        // buffer is set to length 0, and only then is the listener called, so a new entry starts
        // empty even if the listener calls onKey.
        if (password.length() == PASSWORD_LENGTH && listener != null) {
            String entered = password.toString();
            password.setLength(0);
            listener.onPassFinish(entered);
        }
    }
}
