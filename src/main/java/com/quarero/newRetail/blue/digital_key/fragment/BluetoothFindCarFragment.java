/*
 * Shows a find-car animation: a radar GIF loaded with Glide and a car light that blinks by
 * toggling its visibility every 1.5 seconds. onInit starts the loop by posting message 0; each
 * message 0 flips the light and posts the next one, so the loop runs until onDetach clears the
 * handler's queue. findCarFailure posts message 1, which hides the radar GIF. The other view
 * callbacks are empty, so this screen changes only through the blink loop and the failure call.
 */
package com.quarero.newRetail.blue.digital_key.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.quarero.app.common.base.BaseRxFragment;
import com.quarero.newRetail.R;
import com.quarero.newRetail.blue.digital_key.BluetoothDigitalKeyPresent;
import com.quarero.newRetail.blue.digital_key.BluetoothDigitalKeyView;

/**
 * 查找车辆
 *
 */

public class BluetoothFindCarFragment extends BaseRxFragment<BluetoothDigitalKeyPresent>
        implements BluetoothDigitalKeyView {

    @BindView(R.id.iv_blue_radar_gif)
    ImageView ivBlueRadarGif;
    @BindView(R.id.iv_blue_num_key_car)
    ImageView ivBlueNumKeyCar;
    @BindView(R.id.iv_blue_num_key_car_light)
    ImageView ivBlueNumKeyCarLight;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_blue_find_car;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // The light starts visible, so the first tick at 1500 ms hides it: visible for 0–1.5 s,
        // hidden for 1.5–3 s, and so on.
        ivBlueNumKeyCarLight.setVisibility(View.VISIBLE);

        Glide.with(this).load(R.drawable.blue_radar_gif).into(ivBlueRadarGif);

        handler.sendEmptyMessageDelayed(0, 1500);

    }

    /**
     * Supplies no presenter; nothing in this class calls one.
     */
    @Override
    protected BluetoothDigitalKeyPresent bindPresenter() {
        return null;
    }

    @Override
    public void show(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Returning true marks every message as handled; messages with no matching case are ignored.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (ivBlueNumKeyCarLight.getVisibility() == View.GONE) {
                        ivBlueNumKeyCarLight.setVisibility(View.VISIBLE);
                    } else {
                        ivBlueNumKeyCarLight.setVisibility(View.GONE);
                    }
                    // Re-posting from inside the handler keeps exactly one blink message queued at
                    // a time.
                    handler.sendEmptyMessageDelayed(0, 1500);
                    break;
                case 1:
                    // The field is set back to null when the view binding is unbound, so it is
                    // checked before use.
                    if (ivBlueRadarGif != null) {
                        if (ivBlueRadarGif.getVisibility() == View.VISIBLE) {
                            ivBlueRadarGif.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
            return true;
        }
    });

    @Override
    public void showCarData(String jsonCarData) {

    }

    @Override
    public void showCarStatus(Object carStatus) {

    }

    @Override
    public void onReceiveData2Api(Object o, boolean isOk) {

    }

    @Override
    public void openBluetooth() {

    }

    @Override
    public void findCarFailure() {
        // Routed through the handler so the GIF is hidden on the handler's looper, even when this
        // is called from another thread.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void showPromptDialog(String msg) {

    }

    @Override
    public void showDialog() {

    }

    @Override
    public void connecting() {

    }

    @Override
    public void buildSecureSessionSuccess() {

    }

    @Override
    public void connectBleSuccess() {

    }

    @Override
    public void setErrorCode(int code) {

    }

    @Override
    public void connectBleFailure() {

    }

    @Override
    public void onDetach() {
        //移除所有信息
        handler.removeCallbacksAndMessages(null);
        // Clearing the queue before detaching stops the blink loop, which would otherwise keep
        // re-posting itself and touching the views.
        super.onDetach();
    }

    @Override
    public void requestPermission() {

    }
}
