/*
 * Runs a car remote-driving screen with four arrow pads, a rotate button and a car image. onCreate
 * looks up the views, starts the arrows disabled and registers touch handling on them. onInit asks
 * the presenter to start a remote session, and a successful start enables the controls. While an
 * arrow is held, its direction code sits in the presenter's active set; releasing the arrow
 * removes it. Leaving the screen after a successful start first shows an end dialog, and either
 * option in that dialog sends the exit command (with or without lock) and tears the presenter
 * down.
 */
package com.quarero.newRetail.blue.digital_key;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.newRetail.R;
import com.quarero.newRetail.blue.BlueControlHelpUtils;
import com.quarero.newRetail.blue.interfaces.BlueBackValueListener;
import com.quarero.newRetail.blue.interfaces.BlueCallBackListener;
import com.quarero.newRetail.blue.interfaces.PhoneOrder;
import com.quarero.newRetail.utils.ThreadUtil;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * 车钥匙-远程控车-控车界面
 *
 */
public class RemoteControlDriveActivity extends BaseRxActivity<RemoteControlDrivePresent> implements RemoteControlDriveView, View.OnTouchListener {
    private static final String TAG = RemoteControlDriveActivity.class.getSimpleName();

    /**
     * Back button that runs the same exit flow as the system back key.
     */
    private ImageView mExistBackImageView;
    private TextView mTipTitleTextView;
    private ImageView mControlUpImageView;
    private ImageView mControlLeftImageView;
    private ImageView mControlDownImageView;
    private ImageView mControlRightImageView;
    private ImageView mControlRotateImageView;
    private ImageView mControlCarImageView;
    /**
     * Highlight images shown only while the matching arrow is held down; controlRunning toggles
     * them.
     */
    private ImageView mControlUpRunningImageView;
    private ImageView mControlLeftRunningImageView;
    private ImageView mControlDownRunningImageView;
    private ImageView mControlRightRunningImageView;

    /**
     * The one tip dialog this screen tracks; showTipDialog dismisses the previous one before
     * replacing it.
     */
    private RemoteControlDialog mRemoteControlTipDialog;
    /**
     * Set when the end dialog is shown, so the next back press skips the dialog and exits
     * directly.
     */
    private boolean mHasShowExitTip = false;
    /**
     * Becomes true only after startRemote succeeds; until then, back exits without the end dialog.
     */
    private boolean mNeedSendExit = false;
    /**
     * Records the choice made in the end dialog: true for the lock option, false for the plain end
     * option.
     */
    private boolean mNeedLockCar = false;

    public static void openPage(Context context) {
        Intent intent = new Intent(context, RemoteControlDriveActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_remote_control_drive;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // The controls stay disabled until this callback reports success; a failure keeps them
        // disabled and sets the unavailable title.
        mPresenter.startRemote(true, new BlueCallBackListener() {
            @Override
            public void onSuccess(String data) {
                DigitalKeyLogUtil.dLog(TAG, "startRemote onSuccess: " + data);
                updateCarStateEnable();
                // Set after the controls are enabled, so from now on a back press asks how to end
                // the session.
                mNeedSendExit = true;
            }

            @Override
            public void onFailure(String data) {
                DigitalKeyLogUtil.dLog(TAG, "startRemote onFailure: " + data);
                updateCarStateDisable();
            }
        });
    }

    private void updateCarState() {

    }

    /**
     * Enables the four arrows and the car image and shows the rotate button; it is the mirror of
     * updateCarStateDisable.
     */
    private void updateCarStateEnable() {
        mTipTitleTextView.setText("遥控驾驶可用");
        mControlUpImageView.setEnabled(true);
        mControlLeftImageView.setEnabled(true);
        mControlDownImageView.setEnabled(true);
        mControlRightImageView.setEnabled(true);
        mControlCarImageView.setEnabled(true);
        mControlRotateImageView.setVisibility(View.VISIBLE);
    }

    private void updateCarStateDisable() {
        mTipTitleTextView.setText("遥控驾驶不可用");
        mControlUpImageView.setEnabled(false);
        mControlLeftImageView.setEnabled(false);
        mControlDownImageView.setEnabled(false);
        mControlRightImageView.setEnabled(false);
        mControlCarImageView.setEnabled(false);
        // INVISIBLE rather than GONE, so the hidden rotate button keeps its space and the layout
        // does not shift.
        mControlRotateImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected RemoteControlDrivePresent bindPresenter() {
        return new RemoteControlDrivePresent(this,this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DigitalKeyLogUtil.dLog(TAG, "onCreate: ");
        // Views must be found before events are bound, because innerViewBindEvent dereferences
        // every field set here.
        findInnerView();
        innerViewBindEvent();
    }

    private void findInnerView() {
        DigitalKeyLogUtil.dLog(TAG, "findInnerView: ");
        mExistBackImageView = findViewById(R.id.iv_exist_back);
        mTipTitleTextView = findViewById(R.id.tv_tip_title);
        mControlUpImageView = findViewById(R.id.iv_control_up);
        mControlLeftImageView = findViewById(R.id.iv_control_left);
        mControlDownImageView = findViewById(R.id.iv_control_down);
        mControlRightImageView = findViewById(R.id.iv_control_right);
        mControlUpRunningImageView = findViewById(R.id.iv_up_running);
        mControlLeftRunningImageView = findViewById(R.id.iv_left_running);
        mControlDownRunningImageView = findViewById(R.id.iv_down_running);
        mControlRightRunningImageView = findViewById(R.id.iv_right_running);
        mControlCarImageView = findViewById(R.id.iv_control_car);
        mControlRotateImageView = findViewById(R.id.iv_control_rotate);
        debugTest();
    }

    private void innerViewBindEvent() {
        DigitalKeyLogUtil.dLog(TAG, "innerViewBindEvent: ");
        mExistBackImageView.setOnClickListener(view -> {
            onBackPressed();
        });
        // Arrows start disabled; Android does not call an OnTouchListener on a disabled view, so
        // no direction is sent before the session starts.
        mControlUpImageView.setEnabled(false);
        mControlLeftImageView.setEnabled(false);
        mControlDownImageView.setEnabled(false);
        mControlRightImageView.setEnabled(false);
        mControlCarImageView.setEnabled(false);
        mControlUpImageView.setOnTouchListener(this);
        mControlLeftImageView.setOnTouchListener(this);
        mControlDownImageView.setOnTouchListener(this);
        mControlRightImageView.setOnTouchListener(this);
        mControlRotateImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DigitalKeyLogUtil.dLog(TAG, "onClick: control rotate");
                // Toggles between exactly 180 and 0: at 0 it goes to 180, at 180 it goes to 0, and
                // any other angle also goes to 180. controlRunning reads this rotation on each
                // press.
                float newRotation = mControlCarImageView.getRotation() == 180f ? 0 : 180;
                mControlCarImageView.setRotation(newRotation);
            }
        });
    }

    @Override
    public void onBackPressed() {
        DigitalKeyLogUtil.dLog(TAG, "onBackPressed: ");
        // Shows the end dialog only once per screen, and only for a started session. Because
        // showDriveEndTipDialog sets mHasShowExitTip, a second back press takes the direct exit
        // path.
        if (mNeedSendExit && !mHasShowExitTip) {
            showDriveEndTipDialog(true, "遥控驾驶结束");
        } else {
            // Releases presenter resources before the default back handling; finish is already
            // called inside, so super.onBackPressed only completes the exit.
            finishRemoteControl();
            super.onBackPressed();
        }
    }


    private void finishRemoteControl() {
        mPresenter.destroyResources();
        finish();
    }

    @Override
    public void showExceptionTipMessage(String message) {
        // Does nothing if any tip dialog is already up, so an end dialog on screen is not replaced
        // by an error message.
        if (mRemoteControlTipDialog != null && mRemoteControlTipDialog.isShowing()) {
            return;
        }
        // Both buttons only log, so dismissing this error dialog leaves the session running.
        RemoteControlDialog.OnOperateClickListener operateClickListener = new RemoteControlDialog.OnOperateClickListener() {
            @Override
            public void onConfirm(RemoteControlDialog dialog) {
                DigitalKeyLogUtil.dLog(TAG, "onConfirm: ");
            }

            @Override
            public void onCancel(RemoteControlDialog dialog) {
                DigitalKeyLogUtil.dLog(TAG, "onCancel: ");
            }
        };
        RemoteControlDialog.Builder tipDialogBuilder = new RemoteControlDialog.Builder(mContext).setShowCancel(false)
                .setShowConfirm(true).setTipMessage(message).setCancelOperateContent("取消")
                .setConfirmOperateContent("确认").setOnOperateClickListener(operateClickListener);
        showTipDialog(tipDialogBuilder.build());
    }

    @Override
    public void showDriveEndTipDialog(boolean fromBackIcon, String message) {
        DigitalKeyLogUtil.dLog(TAG, "showDriveEndTipDialog: tipMessage=" + message);
        // Returns early if a tip dialog is showing. In that case mHasShowExitTip stays unchanged
        // and the next back press tries again.
        if (mRemoteControlTipDialog != null && mRemoteControlTipDialog.isShowing()) {
            DigitalKeyLogUtil.dLog(TAG, "showDriveEndTipDialog: mRemoteControlTipDialog is showing");
            return;
        }
        DigitalKeyLogUtil.dLog(TAG, "showDriveEndTipDialog: will show");
        mHasShowExitTip = true;
        RemoteControlDialog.OnOperateClickListener operateClickListener = new RemoteControlDialog.OnOperateClickListener() {
            @Override
            public void onConfirm(RemoteControlDialog dialog) {
                DigitalKeyLogUtil.dLog(TAG, "onConfirm: ");
                mNeedLockCar = true;
                // The exit command is sent only when the dialog came from the back path. When the
                // presenter opens it (fromBackIcon false), the screen just finishes.
                if (fromBackIcon) {
                    // true asks for exit with lock; the cancel branch below passes false for a
                    // plain exit.
                    mPresenter.sendExitRemoteCmd(true);
                }
                finishRemoteControl();
            }

            @Override
            public void onCancel(RemoteControlDialog dialog) {
                DigitalKeyLogUtil.dLog(TAG, "onCancel: ");
                mNeedLockCar = false;
                if (fromBackIcon) {
                    mPresenter.sendExitRemoteCmd(false);
                }
                finishRemoteControl();
            }
        };
        // A count-down is enabled on this dialog, unlike the error dialog, and both buttons end
        // the screen.
        RemoteControlDialog.Builder tipDialogBuilder = new RemoteControlDialog.Builder(mContext).setShowCancel(true)
                .setShowConfirm(true).setCountDownEnable(true).setTipMessage(message)
                .setCancelOperateContent("仅结束遥控驾驶").setConfirmOperateContent("结束并锁车")
                .setOnOperateClickListener(operateClickListener);
        showTipDialog(tipDialogBuilder.build());
    }

    public void showTipDialog(RemoteControlDialog dialog) {
        if (mRemoteControlTipDialog != null) {
            DigitalKeyLogUtil.dLog(TAG, "showTipDialog: mRemoteControlTipDialog is not null");
            mRemoteControlTipDialog.dismiss();
        }
        DigitalKeyLogUtil.dLog(TAG, "showTipDialog: will show");
        mRemoteControlTipDialog = dialog;
        mRemoteControlTipDialog.show();
    }

    @Override
    public void showCallbackMessage(String message) {
        // Posted to the UI thread so that callers on background threads can update the text view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView testTextView = findViewById(R.id.tv_test_3);
                testTextView.setText(message);
            }
        });
    }

    /**
     * Returns true to consume every event, so the arrows get no click handling of their own. Only
     * DOWN, UP and CANCEL change state; every other action, including moves, is ignored.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                updateControlEventDown(view);
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL is handled like UP, so a gesture taken over by a parent still removes the
            // held direction. Otherwise that direction would stay in the presenter's active set.
            case MotionEvent.ACTION_CANCEL:
                updateControlEventUp(view);
                break;
            default:
                break;
        }
        return true;
    }

    private void updateControlEventDown(View view) {
        // The selected state drives the pressed look of the arrow; it is set before the direction
        // is sent.
        view.setSelected(true);
        int viewId = view.getId();
        // Sends the direction before the branches below, which only log the arrow that was
        // pressed.
        controlRunning(view, true);
        if (viewId == R.id.iv_control_up) {
            DigitalKeyLogUtil.dLog(TAG, "updateControlEventDown control up: ");
        } else if (viewId == R.id.iv_control_left) {
            DigitalKeyLogUtil.dLog(TAG, "updateControlEventDown control left: ");
        } else if (viewId == R.id.iv_control_down) {
            DigitalKeyLogUtil.dLog(TAG, "updateControlEventDown control down: ");
        } else if (viewId == R.id.iv_control_right) {
            DigitalKeyLogUtil.dLog(TAG, "updateControlEventDown control right: ");
        } else if (viewId == R.id.iv_control_rotate) {
            DigitalKeyLogUtil.dLog(TAG, "updateControlEventDown control rotate: ");
        }
    }

    private void updateControlEventUp(View view) {
        // Clears the pressed look, then removes the direction that was stored when the arrow was
        // pressed.
        view.setSelected(false);
        int viewId = view.getId();
        controlRunning(view, false);
        if (viewId == R.id.iv_control_up) {
            DigitalKeyLogUtil.dLog(TAG, "updateControlEventDown control up: ");
        } else if (viewId == R.id.iv_control_left) {
            DigitalKeyLogUtil.dLog(TAG, "updateControlEventDown control left: ");
        } else if (viewId == R.id.iv_control_down) {
            DigitalKeyLogUtil.dLog(TAG, "updateControlEventDown control down: ");
        } else if (viewId == R.id.iv_control_right) {
            DigitalKeyLogUtil.dLog(TAG, "updateControlEventDown control right: ");
        } else if (viewId == R.id.iv_control_rotate) {
            DigitalKeyLogUtil.dLog(TAG, "updateControlEventDown control rotate: ");
        }
    }

    /**
     * Maps a pressed arrow to a direction code and adds it to, or removes it from, the presenter's
     * active set. The code depends on the car image's rotation at the moment of the press, and is
     * kept on the view so that release removes the same code even after a flip in between.
     * Example: up pressed at rotation 0 adds 8; released after a flip to 180, it still removes 8.
     */
    private void controlRunning(View controlView, boolean isStart) {
        int viewId = controlView.getId();
        // Only an angle of exactly 0 counts as the normal orientation; after a flip to 180, each
        // arrow sends its opposite's code.
        boolean offsetRotate = mControlCarImageView.getRotation() == 0;
        // An id that is not one of the four arrows keeps code 0 and no highlight image, yet 0 is
        // still added or removed.
        int controlDirection = 0;
        ImageView runningImageView = null;
        // when the car image is turned by 180 degrees, the opposite direction code is sent
        if (viewId == R.id.iv_control_up) {
            runningImageView = mControlUpRunningImageView;
            controlDirection = offsetRotate ? 8 : 2;
        } else if (viewId == R.id.iv_control_left) {
            runningImageView = mControlLeftRunningImageView;
            controlDirection = offsetRotate ? 4 : 1;
        } else if (viewId == R.id.iv_control_down) {
            runningImageView = mControlDownRunningImageView;
            controlDirection = offsetRotate ? 2 : 8;
        } else if (viewId == R.id.iv_control_right) {
            runningImageView = mControlRightRunningImageView;
            controlDirection = offsetRotate ? 1 : 4;
        }
        if (runningImageView != null) {
            runningImageView.setVisibility(isStart ? View.VISIBLE : View.INVISIBLE);
        }
        if (isStart) {
            controlView.setTag(controlDirection);
            mPresenter.addRemoteControlDriveDirection(controlDirection);
        } else {
            // If the view has no Integer tag, the code computed from the current rotation is used
            // instead.
            if (controlView.getTag() instanceof Integer) {
                controlDirection = (Integer) controlView.getTag();
            }
            mPresenter.removeRemoteControlDriveDirection(controlDirection);
        }
    }


    /**
     * Has no body, so these view callbacks from the presenter leave the screen unchanged.
     */
    @Override
    public void show(String msg) {

    }

    @Override
    public void setErrorCode(int errorCode) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showCarStatus(Object frontDynamic) {

    }

    @Override
    public void onReceiveData2Api(Object data, boolean showToast) {

    }

    @Override
    public void findCarFailure() {

    }

    /**
     * Hides the test panel; INVISIBLE keeps its layout space.
     */
    private void debugTest() {
        findViewById(R.id.ll_test).setVisibility(View.INVISIBLE);
    }

    /**
     * Maps a test button's label text to a PhoneOrder command and sends it through
     * BlueControlHelpUtils. Unknown labels leave operates null, so nothing is sent.
     */
    private void onTestViewClick(View view) {
        String contentText = ((TextView) view).getText().toString();
        byte[] operates = null;
        switch (contentText) {
            case "控车前进":
                operates = PhoneOrder.MP_APP_RemCtrl_GO_FORWARD;
                break;
            case "控车后退":
                operates = PhoneOrder.MP_APP_RemCtrl_GO_BACK;
                break;
            case "控车左转":
                operates = PhoneOrder.MP_APP_RemCtrl_TURN_LEFT;
                break;
            case "控车右转":
                operates = PhoneOrder.MP_APP_RemCtrl_TURN_RIGHT;
                break;
            case "开始召唤":
                operates = PhoneOrder.MP_APP_RemCtrl_START_CALL;
                break;
            case "前进左转":
                operates = PhoneOrder.MP_APP_RemCtrl_FORWARD_LEFT;
                break;
            case "后退左转":
                operates = PhoneOrder.MP_APP_RemCtrl_BACK_LEFT;
                break;
            case "前进右转":
                operates = PhoneOrder.MP_APP_RemCtrl_FORWARD_RIGHT;
                break;
            case "后退右转":
                operates = PhoneOrder.MP_APP_RemCtrl_BACK_RIGHT;
                break;
            case "退出遥控":
                operates = PhoneOrder.MP_APP_RemCtrl_EXIT_REMOTE;
                break;
            case "退出闭锁":
                operates = PhoneOrder.MP_APP_RemCtrl_EXIT_LOCK;
                break;
            case "遥控控车":
                operates = PhoneOrder.MP_APP_RemCtrl_START_REMOTE;
                break;
            default:
                break;

        }
        if (null != operates) {
            DigitalKeyLogUtil.dLog(TAG, "onClick contentText: " + contentText + ", operates: " + BlueControlHelpUtils.byte2hex(operates));
            // A final copy is needed because operates is reassigned in the switch, and the
            // anonymous Runnable can only capture final values.
            byte[] finalOperates = operates;
            // The SDK call runs off the UI thread; success and failure are only logged and do not
            // touch the UI.
            ThreadUtil.runOnSubThread(new Runnable() {
                @Override
                public void run() {
                    BlueControlHelpUtils.getInstance().continueOperateCarSdk(finalOperates, new BlueBackValueListener<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            DigitalKeyLogUtil.dLog(TAG, "test continueOperateCarSdk onSuccess: " + data);
                        }

                        @Override
                        public void onFailure(KPPException data) {
                            DigitalKeyLogUtil.dLog(TAG, "test continueOperateCarSdk onFailure: " + data);
                        }
                    });
                }
            });
        }
        // Checked separately from the switch, so the label test1 calls presenter.testCode without
        // sending any command.
        if ("test1".equals(contentText)) {
            mPresenter.testCode();
        }
    }
}
