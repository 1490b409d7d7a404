/*
 * Shows a dialog for editing a nickname and a round-cropped icon, and reports button and icon taps
 * to a single listener. The nickname and icon path can be set before or after the dialog is
 * created. Until onCreate runs, the views are null, so the values are only stored and are applied
 * in initView. Tapping outside does not close the dialog, and the dialog never dismisses itself;
 * the listener decides what each tap does.
 */
package com.quarero.me.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.quarero.me.R;
import com.quarero.me.utils.InputLenLimit;

public class EditVoiceDialog extends Dialog {
    /**
     * This field is public and can also be set with setOnClickBottomListener. When it is null,
     * taps do nothing.
     */
    public OnClickBottomListener onClickBottomListener;
    private Button negtiveBn;
    private Button positiveBn;
    private ImageView iconIv;
    private EditText nameEt;
    private View columnLineView;

    /**
     * When no icon has been set, the empty string is what onPositiveClick receives.
     */
    private String iconPath = "";
    private String nickname = "";

    public EditVoiceDialog(Context context) {
        super(context, R.style.RecordUploadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_voice);
        setCanceledOnTouchOutside(false);
        // initView must run before initEvent, because initEvent attaches listeners to the views
        // found there.
        initView();
        initEvent();
    }

    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    // The name is read at tap time, so any edits the user made are included, and
                    // the current icon path is passed alongside it.
                    onClickBottomListener.onPositiveClick(nameEt.getText().toString(), iconPath);
                }
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });

        iconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onIconClick();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    private void initView() {
        negtiveBn = (Button) findViewById(R.id.negtiveEdit);
        positiveBn = (Button) findViewById(R.id.positiveEdit);
        iconIv = (ImageView)findViewById(R.id.icon);
        nameEt = (EditText) findViewById(R.id.editName);
        columnLineView = findViewById(R.id.column_line);
        // Values stored before creation are pushed into the newly found views here.
        if (!TextUtils.isEmpty(nickname)) {
            nameEt.setText(nickname);
        }

        if (iconIv != null && !TextUtils.isEmpty(iconPath)) {
            Glide.with(getContext()).load(iconPath).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iconIv);
        } else {
            Glide.with(getContext()).load(R.mipmap.me_icon).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iconIv);
        }
        // The length filter is attached after any preset nickname has been filled in.
        InputLenLimit.lengthFilter(nameEt);
    }

    /**
     * A non-empty path loads that image. An empty or null path falls back to the default icon, but
     * only once the views exist. The path is stored either way.
     */
    public void setIcon(String path) {
        if (iconIv != null && !TextUtils.isEmpty(path)) {
            Glide.with(getContext()).load(path).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iconIv);
        }
        if (iconIv != null && TextUtils.isEmpty(path)) {
            Glide.with(getContext()).load(R.mipmap.me_icon).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iconIv);
        }
        this.iconPath = path;
    }

    public void setNickname(String nickname) {
        // An empty nickname leaves the current text unchanged rather than clearing it.
        if (nameEt != null && !TextUtils.isEmpty(nickname)) {
            nameEt.setText(nickname);
        }
        this.nickname = nickname;
    }

    public View getNameEt() {
        return nameEt;
    }

    /**
     * Returns this dialog so the call can be chained after construction.
     */
    public EditVoiceDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        public void onPositiveClick(String nickname, String icon);

        public void onNegtiveClick();

        void onIconClick();
    }
}
