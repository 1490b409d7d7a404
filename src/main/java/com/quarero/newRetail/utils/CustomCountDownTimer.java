package com.quarero.newRetail.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on a "get code" button: shows the seconds left while running, then gives the button
 * back (clickable, unselected) with its text asking for a new code.
 */
public class CustomCountDownTimer extends CountDownTimer {

    private final TextView textView;
    private final Context context;

    public CustomCountDownTimer(long millisInFuture, long countDownInterval, TextView textView, Context context) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,800 ms left shows as 59.
        textView.setText(context.getString(com.quarero.newRetail.R.string.count_down_seconds, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        // This class never makes the button unclickable or selected. Whatever starts the timer
        // does that, and this undoes it.
        textView.setText(com.quarero.newRetail.R.string.count_down_again);
        textView.setClickable(true);
        textView.setSelected(false);
    }
}
