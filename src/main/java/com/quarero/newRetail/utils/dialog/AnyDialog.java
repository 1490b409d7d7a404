/*
 * getInstance returns a fresh dialog on every call. createView inflates the layout and sets it as
 * content. getContentView returns null until createView has run.
 */
package com.quarero.newRetail.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * A dialog around any layout: createView inflates it, getContentView hands it back.
 */
public class AnyDialog extends Dialog {

    private View contentView;

    private AnyDialog(Context context) {
        super(context);
        // A window feature must be requested before any content is set, which doing it here
        // guarantees.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static AnyDialog getInstance(Context context) {
        return new AnyDialog(context);
    }

    public View createView(Context context, int layoutId) {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied.
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(contentView);
        return contentView;
    }

    public View getContentView() {
        return contentView;
    }
}
