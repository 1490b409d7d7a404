/*
 * Shows a dialog that collects a nickname and a round-cropped icon, then hands both to an
 * OnActionListener when the upload action is tapped. Taps on the icon are forwarded separately, so
 * the caller can pick an image and pass its path back through setIcon. One onClick handles both
 * views, dispatching on the view id.
 */
package com.quarero.me.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.quarero.me.R;
import com.quarero.me.utils.InputLenLimit;

public class RecordUploadDialog extends Dialog implements View.OnClickListener {
    private EditText nicknameEt;
    private TextView uploadTv;
    private ImageView iconIv;
    private String iconPath = "";
    private OnActionListener mOnActionListener;
    private TextView hintTv;

    public RecordUploadDialog(Context context) {
        super(context, R.style.RecordUploadDialog);
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.mOnActionListener = onActionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_upload_record);
        initView();
    }

    private void initView() {
        nicknameEt = (EditText) findViewById(R.id.dialog_upload_record_edit);
        iconIv = (ImageView) findViewById(R.id.dialog_upload_record_icon);
        uploadTv = (TextView) findViewById(R.id.dialog_upload_record_action);
        hintTv = (TextView) findViewById(R.id.dialog_upload_record_hint);

        // An icon path set before creation is loaded here; otherwise the default icon is shown.
        if (TextUtils.isEmpty(iconPath)) {
            Glide.with(getContext()).load(R.mipmap.me_icon).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iconIv);
        } else {
            Glide.with(getContext()).load(iconPath).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iconIv);
        }
        InputLenLimit.lengthFilter(nicknameEt);
        iconIv.setOnClickListener(this);
        uploadTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the two views registered in initView reach this method. With no listener set, the
        // taps are ignored.
        if (id == R.id.dialog_upload_record_action) {
            if (mOnActionListener != null) {
                mOnActionListener.onUploadAction(nicknameEt.getText().toString(), iconPath);
            }
        } else if (id == R.id.dialog_upload_record_icon) {
            if (mOnActionListener != null) {
                mOnActionListener.onIconAction();
            }
        }
    }

    public void setIcon(String path) {
        // The path is stored first, so a later upload reports it even when it is empty or the
        // views don't exist yet.
        iconPath = path;
        if (iconIv != null && !TextUtils.isEmpty(path)) {
            // The hint is hidden only when a real image path arrives after the views exist. An
            // empty path leaves both the hint and the current image unchanged.
            hintTv.setVisibility(View.GONE);
            Glide.with(getContext()).load(path).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iconIv);
        }
    }

    public View getNicknameView() {
        return nicknameEt;
    }

    public interface OnActionListener {
        void onUploadAction(String name, String iconPath);

        void onIconAction();
    }
}
