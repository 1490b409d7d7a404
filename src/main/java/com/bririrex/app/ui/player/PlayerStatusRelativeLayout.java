/*
 * Status overlay for the player: an animated recording indicator and a warning text line, each
 * toggled by its own method. init stores the device and starts the indicator animation, while the
 * show methods look their views up by id on every call.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.bz.devmgr.model.Device;

public class PlayerStatusRelativeLayout extends RelativeLayout {
    protected RelativeLayout mStatusView = null;
    protected Device mDev;

    public PlayerStatusRelativeLayout(Context context) {
        super(context);
    }

    public PlayerStatusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerStatusRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(Device device) {
        mDev = device;
        // When this layout carries the status_view id, as the lookup in PlayerFrameLayout expects,
        // findViewById returns this view itself.
        mStatusView = (RelativeLayout) findViewById(R.id.status_view);
        ImageView imgView = (ImageView) findViewById(R.id.record_stauts_img);
        // The record image's background must be an AnimationDrawable or this cast fails; the
        // animation is started once here, and later only visibility changes.
        AnimationDrawable myAnimationDrawable = (AnimationDrawable) imgView
                .getBackground();
        myAnimationDrawable.start();
    }

    /**
     * 显示录像状态
     *
     * @param isShow true:显示,false:不显示
     */
    public void showRecStaus(boolean isShow) {

        final ImageView imgView = (ImageView) findViewById(R.id.record_stauts_img);
        imgView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示致命信息
     *
     * @param isShow true:显示,false:不显示
     */
    public void showFatalInfo(boolean isShow, int stationInfo) {
        final TextView warnInfo = (TextView) findViewById(R.id.warn_stauts_info);
        if (isShow) {
            warnInfo.setVisibility(View.VISIBLE);
            // stationInfo is a string resource id, resolved through the context.
            warnInfo.setText(getContext().getString(stationInfo));
        } else {
            // Hiding also clears the text, so the next show always sets it anew.
            warnInfo.setText("");
            warnInfo.setVisibility(View.GONE);
        }
    }

    public void showFatalInfo(boolean isShow, String stationInfo) {
        final TextView warnInfo = (TextView) findViewById(R.id.warn_stauts_info);
        if (isShow) {
            warnInfo.setText(stationInfo);
            warnInfo.setVisibility(View.VISIBLE);
        } else {
            warnInfo.setText("");
            warnInfo.setVisibility(View.GONE);
        }
    }
}
