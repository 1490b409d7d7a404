/*
 * Screen that reads a code either from the camera through a ZXingView or from text the user types,
 * and hands it back to the caller as the "qrCode" extra with RESULT_OK before finishing. The
 * mIsManual flag selects the mode. onClick switches between camera scanning and manual entry by
 * moving the flashlight and manual buttons, showing or hiding the input field, and stopping or
 * restarting detection. onStart reads the flashlight state back from the camera and restarts it in
 * the current mode, and onStop stops it. The brightness callback adds or removes a dark-scene hint
 * in the scan box tip.
 */
package com.galvino.union.qr_scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.galvino.union.R;
import com.quarero.app.common.utils.KeyboardUtils;

public class QrScanActivity extends AppCompatActivity implements QRCodeView.Delegate, View.OnClickListener {
    private static final String TAG = QrScanActivity.class.getSimpleName();
    /**
     * 开灯状态
     */
    private Boolean mIsOpen = false;
    /**
     * True while the text input is shown; detection is stopped then, and the next tap on the
     * manual button submits the typed text instead of switching modes.
     */
    private Boolean mIsManual = false;
    /**
     * These views are assigned in onCreate, which the lifecycle runs before onStart and before any
     * click, so the other methods use them without null checks.
     */
    private ZXingView mQRCodeView = null;
    private AppCompatImageView mIvBack = null;
    private LinearLayout mSwitchFlashLightLayout = null;
    private AppCompatImageView mSwitchFlashLightBtn = null;
    private TextView mSwitchManualCodeBtn = null;
    private EditText mManualCodeInput = null;
    private AppCompatImageView mSwitchScanCodeBtn = null;


    /**
     * 扫描完成
     * @param qrCode 二维码对应字符串
     */
    private void codeFinish(String qrCode){
        // Both the camera path and the manual path end here; an empty typed string is returned
        // unchanged.
        Intent intent = new Intent();
        intent.putExtra("qrCode",qrCode);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    /**
     * 刷新闪灯icon
     */
    private void refreshFlashIcon(){
        // The icon follows mIsOpen only, so callers update mIsOpen first.
        if(mIsOpen){
            mSwitchFlashLightBtn.setImageResource(R.drawable.ic_flash_light_open);
        }
        else {
            mSwitchFlashLightBtn.setImageResource(R.drawable.ic_flash_light_close);
        }
    }

    /**
     * 震动200毫秒
     */
    private void vibrate() {
        // Called only from onScanQRCodeSuccess, just before the screen finishes.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }



    @Override
    protected void onStart() {
        super.onStart();
        /**
         * 获取当前闪灯状态
         */
        mIsOpen = mQRCodeView.isFlashLightOpen();
        Log.i(TAG,"闪光灯状态："+mIsOpen);
        refreshFlashIcon();
        // In scan mode detection restarts with the scan box; in manual mode only the camera
        // preview restarts, so no detection can end the screen while the user types.
        if(!mIsManual){
            /**
             * 显示扫描边线
             */
            mQRCodeView.startSpotAndShowRect();
        }else{
            mQRCodeView.startCamera();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        /**
         * 停止相机
         */
        mQRCodeView.stopCamera();
    }

    @Override
    protected void onDestroy() {
        // Releases the view's resources before the activity's own teardown.
        mQRCodeView.onDestroy();
        super.onDestroy();
    }


    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        //播报光线
        String tipText = mQRCodeView.getScanBoxView().getTipText();
        // The hint begins with a newline so it sits on its own line under the existing tip; the
        // contains() check stops repeated dark callbacks from adding it twice.
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mQRCodeView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Cuts the tip where the hint starts, dropping it and anything after it; a tip T
                // followed by the hint becomes T again.
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mQRCodeView.getScanBoxView().setTipText(tipText);
            }
        }

    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG,"扫描结果为："+result);
        // Every successful read ends the screen at once, so no second result can be delivered.
        vibrate();
        codeFinish(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only logs; the screen stays open with no result set, so if the user then leaves, the
        // caller gets the default RESULT_CANCELED.
        Log.e(TAG,"打开相机出错");
    }

    @Override
    public void onClick(View view) {
        // Closes without setResult, so the caller receives RESULT_CANCELED.
        if(view.getId()==R.id.iv_back){
            finish();
        }else if(view.getId()==R.id.switch_flash_light){
            // The stored state flips first, then the light and the icon are driven from it.
            mIsOpen = !mIsOpen;
            if(mIsOpen){
                mQRCodeView.openFlashlight();
            }
            else {
                mQRCodeView.closeFlashlight();
            }
            refreshFlashIcon();
        }else if(view.getId()==R.id.switch_manual_code){
            /**
             * 需要手动输入
             */
            if(!mIsManual){
                // The layout params are changed in place and set back so the new top margins take
                // effect; the casts require both views to sit in a FrameLayout.
                FrameLayout.LayoutParams flashLightLayoutParams = (FrameLayout.LayoutParams) mSwitchFlashLightLayout.getLayoutParams();
                FrameLayout.LayoutParams manualBtnLayoutParams = (FrameLayout.LayoutParams) mSwitchManualCodeBtn.getLayoutParams();
                mManualCodeInput.setVisibility(View.VISIBLE);
                mSwitchScanCodeBtn.setVisibility(View.VISIBLE);
                flashLightLayoutParams.topMargin = (int)getResources().getDimension(R.dimen.dp_150);
                mSwitchFlashLightLayout.setLayoutParams(flashLightLayoutParams);
                manualBtnLayoutParams.topMargin=(int)getResources().getDimension(R.dimen.dp_220);
                mSwitchManualCodeBtn.setLayoutParams(manualBtnLayoutParams);
                mSwitchManualCodeBtn.setText(getResources().getString(R.string.qr_scan_btn_manual_confirm));
                // Detection stops so the camera cannot finish the screen while the user types.
                mQRCodeView.stopSpotAndHiddenRect();
                // The flag flips only after the layout has switched; the next tap on this button
                // takes the else branch and submits.
                mIsManual = !mIsManual;
            }
            else {
                /**
                 * 手动确定条形码
                 */
                String code = mManualCodeInput.getText().toString();
                // There is no check on the text, so an empty field returns an empty string as the
                // code.
                codeFinish(code);
            }
        }
        else if(view.getId()==R.id.switch_scan_code){
            /**
             * 隐藏软键盘
             */
            KeyboardUtils.hideSoftInput(this);
            // Undoes the manual-mode layout with the larger dp_360 and dp_480 margins and the
            // switch label, then restarts detection.
            FrameLayout.LayoutParams flashLightLayoutParams = (FrameLayout.LayoutParams) mSwitchFlashLightLayout.getLayoutParams();
            FrameLayout.LayoutParams manualBtnLayoutParams = (FrameLayout.LayoutParams) mSwitchManualCodeBtn.getLayoutParams();
            mManualCodeInput.setVisibility(View.GONE);
            mSwitchScanCodeBtn.setVisibility(View.GONE);
            flashLightLayoutParams.topMargin = (int)getResources().getDimension(R.dimen.dp_360);
            mSwitchFlashLightLayout.setLayoutParams(flashLightLayoutParams);
            manualBtnLayoutParams.topMargin=(int)getResources().getDimension(R.dimen.dp_480);
            mSwitchManualCodeBtn.setLayoutParams(manualBtnLayoutParams);
            mSwitchManualCodeBtn.setText(getResources().getString(R.string.qr_scan_btn_manual_switch));
            mQRCodeView.startSpotAndShowRect();
            // This button is only made visible in manual mode, so the toggle sets mIsManual back
            // to false, matching the restored scan layout.
            mIsManual = !mIsManual;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views can only be looked up after setContentView; one listener routes all four buttons
        // through onClick by view id.
        setContentView(R.layout.activity_qr_scan);
        /**
         * 布局控件绑定
         */
        mQRCodeView = findViewById(R.id.qrCodeView);

        // Registers this activity for scan results, camera errors and brightness changes.
        mQRCodeView.setDelegate(this);

        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mSwitchFlashLightLayout = findViewById(R.id.switch_flash_light_layout);
        mSwitchFlashLightBtn = findViewById(R.id.switch_flash_light);
        mSwitchFlashLightBtn.setOnClickListener(this);
        mSwitchManualCodeBtn = findViewById(R.id.switch_manual_code);
        mSwitchManualCodeBtn.setOnClickListener(this);
        mManualCodeInput = findViewById(R.id.manual_code_input);
        mSwitchScanCodeBtn = findViewById(R.id.switch_scan_code);
        mSwitchScanCodeBtn.setOnClickListener(this);

    }
}
