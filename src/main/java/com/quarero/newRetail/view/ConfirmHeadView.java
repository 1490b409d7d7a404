package com.quarero.newRetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarero.newRetail.R;

/**
 * Step bar of the certification screen: base info, ID card, driving licence, confirm. The step
 * shown is marked; switchItem(index) moves the mark as the screen switches steps.
 */
public class ConfirmHeadView extends LinearLayout {

    private static final String[] STEPS = {"基本信息", "身份证", "行驶证", "确认提交"};

    public ConfirmHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (String step : STEPS) {
            TextView item = new TextView(context);
            item.setText(step);
            item.setGravity(Gravity.CENTER);
            // Width 0 and weight 1 make the four steps share the bar's width equally.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        switchItem(0);
    }

    /**
     * An index outside 0..3 marks no step, and every step gets the other colour.
     */
    public void switchItem(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // The constructor adds only TextViews as children, so this cast holds.
            TextView item = (TextView) getChildAt(i);
            item.setSelected(i == index);
            item.setTextColor(ContextCompat.getColor(getContext(),
                    i == index ? R.color.pay_step_current : R.color.pay_step_other));
        }
    }
}
