/*
 * Touch listener for a pay-password keypad key that only changes how the delete key looks. At
 * index 11, a press or a move shows the `ic_pin_del1` background and lifting the finger restores
 * `ic_pin_del0`. Other keys are left untouched.
 */
package com.fennetix;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fennetix.uauth.R;
import com.fennetix.uauth.view.PayPassView;

public class PayPassTouchListener implements View.OnTouchListener {
    public final int index;
    public final PayPassView.ViewHolder holder;

    public PayPassTouchListener(PayPassKeyboardAdapter payPassView, int index, PayPassView.ViewHolder holder) {
        this.index = index;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // position 11 is the delete key
        if (index == 11) {
            int eventAction = event.getAction();
            if (eventAction != MotionEvent.ACTION_DOWN) {
                if (eventAction != MotionEvent.ACTION_UP) {
                    if (eventAction != MotionEvent.ACTION_MOVE) {
                        // Any action other than down, up or move, for example cancel, returns here
                        // without changing the background.
                        return false;
                    } else {
                        // 手指移动
                        holder.keyView.setBackgroundResource(R.mipmap.ic_pin_del1);
                    }
                } else {
                    // 手指松开
                    TextView vDel = holder.keyView;
                    vDel.setBackgroundResource(R.mipmap.ic_pin_del0);
                }
            } else {
                // 手指触摸
                holder.keyView.setBackgroundResource(R.mipmap.ic_pin_del1);
            }
        }
        // Returning false leaves the event unconsumed, so the view's own click and touch handling
        // still runs after the background change.
        return false;
    }
}
