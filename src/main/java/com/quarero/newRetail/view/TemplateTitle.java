package com.quarero.newRetail.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarero.newRetail.R;

/**
 * Title bar of a screen: a back text on the left (shown when canBack, closes the screen), the
 * title, and a "more" text or image on the right whose action the screen sets.
 */
public class TemplateTitle extends LinearLayout {
    private final TextView back;
    private final TextView title;
    private final TextView more;

    public TemplateTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TemplateTitle);
        back = add(a.getString(R.styleable.TemplateTitle_backText), 0);
        title = add(a.getString(R.styleable.TemplateTitle_titleText), 1);
        more = add(a.getString(R.styleable.TemplateTitle_moreText), 0);
        // An unset moreImg gives resource id 0, which draws no image.
        more.setCompoundDrawablesWithIntrinsicBounds(0, 0, a.getResourceId(R.styleable.TemplateTitle_moreImg, 0), 0);
        // The back text shows unless canBack is set to false.
        back.setVisibility(a.getBoolean(R.styleable.TemplateTitle_canBack, true) ? VISIBLE : GONE);
        a.recycle();
        back.setOnClickListener(v -> {
            // Closes the screen only when the context is the Activity itself; inside a wrapped
            // context a tap on back does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
    }

    private TextView add(String text, float weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // Weight 0 keeps back and more at their own width, and the title's weight 1 takes the
        // rest.
        addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    /** Sets what a tap on the "more" text does. */
    public void setMoreTextAction(View.OnClickListener listener) {
        more.setOnClickListener(listener);
    }
}
