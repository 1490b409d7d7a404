/*
 * Text field for password entry whose constructor prepares an anti-aliased, dithered Paint, reads
 * size and colour attributes from XML into public fields, then turns on password input with no
 * cursor and no background. Size defaults are held in dp and converted to pixels only when used as
 * fallbacks.
 */
package com.fennetix.uauth.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import com.fennetix.uauth.R;

public class PasswordEditText extends AppCompatEditText {
    public Paint paint;

    public int bgColor = Color.parseColor("#d1d2d6");
    public int bgSize = 1;
    /**
     * Field initializers run in order, so this takes the gray value already assigned to bgColor.
     */
    public int divisionLineColor = bgColor;
    public int divisionLineSize = 1;
    public int passwordRadius = 4;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        // Must run while the size fields still hold their dp defaults, since readAttributes treats
        // them as dp.
        readAttributes(context, attrs);

        // The text class with the password variation flag is set, and the cursor and default
        // background are dropped.
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setCursorVisible(false);
        setBackground(null);
    }

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public final int dpToPx(int dp) {
        // applyDimension returns a float that the cast truncates; at density 1.5, 1 dp gives 1.5
        // and becomes 1, and 4 dp gives 6.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PasswordEditText);
        // Each fallback is the field's current value converted from dp, so an attribute missing
        // from XML yields the default in pixels.
        divisionLineSize = (int) ta.getDimension(R.styleable.PasswordEditText_divisionLineSize, dpToPx(this.divisionLineSize));
        passwordRadius = (int) ta.getDimension(R.styleable.PasswordEditText_passwordRadius, dpToPx(this.passwordRadius));
        bgSize = (int) ta.getDimension(R.styleable.PasswordEditText_bgSize, dpToPx(this.bgSize));
        ta.getDimension(R.styleable.PasswordEditText_bgCorner, 0);
        bgColor = ta.getColor(R.styleable.PasswordEditText_bgColor, this.bgColor);
        divisionLineColor = ta.getColor(R.styleable.PasswordEditText_divisionLineColor, this.divisionLineColor);
        ta.getColor(R.styleable.PasswordEditText_passwordColor, divisionLineColor);
        // Returns the TypedArray to the system; it must not be read after this.
        ta.recycle();
    }
}
