/*
 * Loading dialog with a no-title window and a fixed layout. show(int, String) swaps the spinner
 * for an image when an image id is given, and hides the message line when the message is blank.
 */
package com.quarero.app.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarero.app.common.R;

/**
 * The loading dialog: a spinner, or the given image, above a message.
 */
public class MProgressDialog extends Dialog {

    public MProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_m_progress);
    }

    public void show(int imgRes, String message) {
        ImageView image = findViewById(R.id.iv_progress_img);
        // Id 0 keeps the layout's spinner; any other id shows that image and hides the spinner.
        if (imgRes != 0) {
            image.setImageResource(imgRes);
            image.setVisibility(View.VISIBLE);
            findViewById(R.id.pb_progress).setVisibility(View.GONE);
        }
        TextView text = findViewById(R.id.tv_progress_msg);
        text.setText(message);
        // A null, empty or whitespace-only message hides the text view; for example, "  " gives
        // GONE.
        text.setVisibility(message == null || message.trim().isEmpty() ? View.GONE : View.VISIBLE);
        show();
    }
}
