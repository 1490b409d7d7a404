package com.quarero.newRetail.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.quarero.newRetail.R;

/**
 * Full-screen launch advert over the home screen; its content is the view the caller inflates
 * with createView and hands to setContentView.
 */
public class AdvertisingDialog extends Dialog {

    public AdvertisingDialog(Activity activity) {
        super(activity, R.style.AdvertisingDialog);
    }

    public View createView(Context context, int layoutId) {
        // With no parent, the root's layout_width and layout_height in the layout file are
        // ignored.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
