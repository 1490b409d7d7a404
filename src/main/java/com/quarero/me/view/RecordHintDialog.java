/*
 * Shows a fixed-layout message dialog that cannot be dismissed by tapping outside. The message can
 * be set before the dialog is created; it is cached and applied when the views are looked up in
 * onCreate.
 */
package com.quarero.me.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarero.me.R;

public class RecordHintDialog extends Dialog {
    private TextView msgTv;
    private ImageView iconIv;
    private String msg = "";

    public RecordHintDialog(Context context) {
        super(context, R.style.RecordHintDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_record_hint);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        msgTv = (TextView) findViewById(R.id.dialog_record_hint_msg_iv);
        iconIv = (ImageView) findViewById(R.id.dialog_record_hint_icon_iv);
        // An empty cached message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(msg)) {
            msgTv.setText(msg);
        }
    }

    /**
     * The message is cached so a call made before onCreate is still shown; once the view exists,
     * it updates immediately.
     */
    public void setMsg(String msg) {
        this.msg = msg;
        if (msgTv != null) {
            msgTv.setText(msg);
        }
    }
}
