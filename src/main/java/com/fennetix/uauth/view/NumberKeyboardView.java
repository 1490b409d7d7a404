/*
 * Shows a numeric keyboard loaded from an XML layout and forwards every key press, release, text
 * and swipe event to the listener last passed to setOnKeyboardActionListener, doing nothing when
 * none is set. The constructor calls init once; init loads the drawables and a 24 dp icon size,
 * then setupKeyboard installs the layout and registers this view with the base class. onDraw lets
 * the base class paint all keys, then paints over each key whose first code is -12 with a blank
 * background and a centred icon scaled to fit the key.
 */
package com.fennetix.uauth.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.fennetix.NumberKeyboardListener;
import com.fennetix.uauth.R;

import java.util.List;

public class NumberKeyboardView extends KeyboardView implements KeyboardView.OnKeyboardActionListener {
    public int iconWidth;
    public int iconHeight;
    public Drawable blankKeyDrawable;
    public Drawable backspaceIcon;
    public OnKeyboardActionListener actionListener;
    /**
     * When null or empty, onDraw computes a centred rect for each matching key; a non-empty rect
     * set here is used unchanged for every such key.
     */
    public Rect iconBounds = null;
    public Context context;

    public NumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        init();
    }

    public final void init() {
        int h;
        // Converts 24 dp to pixels and rounds to nearest; at density 2.0 this gives (int) 48.5 =
        // 48.
        h = (int) (context.getResources().getDisplayMetrics().density * 24 + 0.5f);

        blankKeyDrawable = context.getResources().getDrawable(R.color.colorKeyBlank);
        backspaceIcon = context.getResources().getDrawable(R.mipmap.keyboard_backspace);

        // Both sizes are set, so onDraw keeps them as they are unless a field is changed to zero
        // or less.
        iconWidth = h;
        iconHeight = h;

        setupKeyboard();
    }

    public final void setupKeyboard() {
        setKeyboard(new Keyboard(context, R.xml.number_keyboard));
        setPreviewEnabled(false);
        setEnabled(true);

        setBackgroundColor(0);

        setFocusable(true);
        setFocusableInTouchMode(true);

        // The base setter is called directly because this class's override only stores the
        // listener; without this call the base class would never deliver events to this view, and
        // nothing would be forwarded.
        super.setOnKeyboardActionListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The base class draws first so the custom painting below lands on top of its keys.
        super.onDraw(canvas);

        List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {
            // backspace key
            if (key.codes[0] == -12) {
                if (blankKeyDrawable != null) {
                    // The blank drawable takes the key's current state and fills the whole key
                    // rect, covering what the base class drew there.
                    blankKeyDrawable.setState(key.getCurrentDrawableState());
                    int left = key.x;
                    int top = key.y;
                    int right = left + key.width;
                    int bottom = top + key.height;
                    blankKeyDrawable.setBounds(left, top, right, bottom);
                    blankKeyDrawable.draw(canvas);
                }

                Drawable drawable = backspaceIcon;
                if (drawable != null) {
                    Rect rect = iconBounds;
                    int w = iconWidth;
                    int h = iconHeight;
                    if (rect == null || rect.isEmpty()) {
                        int iw = drawable.getIntrinsicWidth();
                        int ih = drawable.getIntrinsicHeight();
                        // A missing size is filled from the icon's intrinsic ratio; for example
                        // w=48, h=0 and a 96x64 icon give h = 48*64/96 = 32.
                        if (w > 0 && h > 0) {
                            // both sizes set: keep them
                        } else if (w > 0) {
                            h = w * ih / iw;
                        } else if (h > 0) {
                            w = h * iw / ih;
                        } else {
                            w = iw;
                            h = ih;
                        }

                        // The icon shrinks to fit while keeping its ratio: 48x48 in a 40-wide key
                        // becomes h = 48*40/48 = 40, w = 40, and the height check then passes.
                        int widthLimit = key.width;
                        if (w > widthLimit) {
                            h = h * widthLimit / w;
                            w = widthLimit;
                        }
                        int heightLimit = key.height;
                        if (h > heightLimit) {
                            w = w * heightLimit / h;
                            h = heightLimit;
                        }
                        int x = key.x;
                        // Centres the icon; integer division floors the offset, so key.x=10, width
                        // 101 and w=48 give x = 10 + 26 = 36.
                        x += (key.width - w) / 2;
                        int y = key.y;
                        y += (key.height - h) / 2;
                        rect = new Rect(x, y, x + w, y + h);
                    }
                    // Zero-sized bounds are skipped rather than drawn.
                    if (!rect.isEmpty()) {
                        drawable.setBounds(rect.left, rect.top, rect.right, rect.bottom);
                        drawable.draw(canvas);
                    }
                }
            }
        }
    }

    @Override
    public void onPress(int primaryCode) {
        if (actionListener != null) {
            actionListener.onPress(primaryCode);
        }
    }

    @Override
    public void onRelease(int primaryCode) {
        if (actionListener != null) {
            actionListener.onRelease(primaryCode);
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (actionListener != null) {
            actionListener.onKey(primaryCode, keyCodes);
        }
    }

    @Override
    public void onText(CharSequence text) {
        if (actionListener != null) {
            actionListener.onText(text);
        }
    }

    @Override
    public void swipeLeft() {
        if (actionListener != null) {
            actionListener.swipeLeft();
        }
    }

    @Override
    public void swipeRight() {
        if (actionListener != null) {
            actionListener.swipeRight();
        }
    }

    @Override
    public void swipeDown() {
        if (actionListener != null) {
            actionListener.swipeDown();
        }
    }

    @Override
    public void swipeUp() {
        if (actionListener != null) {
            actionListener.swipeUp();
        }
    }

    public void setNumberKeyboardListener(NumberKeyboardListener listener) {
    }

    @Override
    public void setOnKeyboardActionListener(OnKeyboardActionListener listener) {
        // Stores the caller's listener for forwarding instead of replacing this view as the base
        // class's listener.
        this.actionListener = listener;
    }
}
