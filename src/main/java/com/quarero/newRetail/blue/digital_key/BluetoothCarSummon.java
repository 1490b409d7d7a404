/*
 * Runs a hold-to-move remote summon screen. On start it asks the presenter to put the car into
 * summon mode. While the forward or back button is held, a worker thread resends one operation
 * from the BluetoothOperation list about every 200 ms until the finger lifts. The touch handlers,
 * the worker loop and onPause share the longPress flag and the count field, and the worker sends
 * status text back through a main-thread Handler. Car replies carry a status byte that may open a
 * tip dialog, and each exit path here (back icon, back key, pause, dialog confirm) goes through
 * onBackPressed, which sends the operation at index 11 before finishing.
 */
package com.quarero.newRetail.blue.digital_key;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.utils.ToastUtils;
import com.quarero.newRetail.R;
import com.quarero.newRetail.blue.bean.BluetoothOperation;
import com.quarero.newRetail.blue.interfaces.BlueBackValueListener;
import com.quarero.newRetail.blue.interfaces.BlueCallBackListener;
import com.quarero.newRetail.blue.interfaces.IBleConnectionHandler;
import com.quarero.newRetail.blue.interfaces.PhoneOrder;
import com.quarero.newRetail.blue.tima_dialog.TipDialog;
import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class BluetoothCarSummon extends BaseRxActivity<BluetoothDigitalKeyPresent> implements BluetoothDigitalKeyView, BleEventInterface, IBleConnectionHandler, View.OnTouchListener {

    @BindView(R.id.btn_blue_exist_0)
    ImageView btnBlueExist;

    private Button bt_forward;
    private Button btn_back;
    private Button bt_ForwardLeftOut;
    private Button bt_ForwardRightOut;
    private Button bt_LeftOut;
    private Button stopcar;
    private Button bt_RightOut;
    private Button bt_backwardleftout;

    private Button bt_BackwardRightOut;
    private TextView tv_word1;
    private TipDialog dialog;
    private ImageView jt_forward;
    private ImageView jt_back;
    /**
     * Operations are looked up by position: 9 and 10 for forward and back, 11 on exit, and 12 to
     * 20 for the side buttons, so the list needs at least 21 entries.
     */
    List<BluetoothOperation> bluetoothBtns;


    private boolean booleanConnect = false;
    /**
     * Static, so it is shared by every instance of this screen; a press starts the repeat loop
     * only when at least 1000 ms have passed since this time.
     */
    private static long lastClickTime;
    /**
     * Counts loop passes across presses and wraps to 0 at 20, which paces the status text toggle.
     */
    private int count;
    /**
     * Written on the UI thread and read by each worker loop; it is cleared on release, on cancel
     * and in onPause, and that is what ends the loop.
     */
    private boolean longPress = false;
    /**
     * Plain launcher with no extras, so the screen needs no input data.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, BluetoothCarSummon.class);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_bluetooth_car_summon;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // The back icon goes through onBackPressed, so the exit operation is sent before the
        // screen closes.
        btnBlueExist.setOnClickListener(view -> {
            onBackPressed();
        });

        //初始化时发送召唤使能指令
        mPresenter.interOperateCar(PhoneOrder.MP_APP_RemCtrl_SUMMON_MODE, true, new BlueCallBackListener() {
            @Override
            public void onSuccess(String msg) {
                Timber.i("zhao huan shi neng cheng gong");
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort("召唤使能失败！");
                showActive((byte) 0x70);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Runs before finish so the car gets the exit operation; onPause and the dialog's confirm
        // button also come here.
        recyclerViewClick(11);
        finish();
    }

    @Override
    protected BluetoothDigitalKeyPresent bindPresenter() {
        return new BluetoothDigitalKeyPresent(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lookups run after super.onCreate and must finish before key() and peizhi(), which
        // use the fields.
        bt_forward = (Button) findViewById(R.id.bt_forward);
        btn_back = findViewById(R.id.btn_back);
        tv_word1 = findViewById(R.id.tv_word1);
        jt_forward = findViewById(R.id.jt_forward);
        jt_back = findViewById(R.id.jt_back);
        bt_ForwardLeftOut = findViewById(R.id.bt_ForwardLeftOut);
        bt_ForwardRightOut = findViewById(R.id.bt_ForwardRightOut);
        bt_LeftOut = findViewById(R.id.bt_LeftOut);
        stopcar = findViewById(R.id.stopcar);
        bt_RightOut = findViewById(R.id.bt_RightOut);
        bt_backwardleftout = findViewById(R.id.bt_backwardleftout);
        bt_BackwardRightOut = findViewById(R.id.bt_BackwardRightOut);
        // The seven side buttons share this activity as their listener, and onTouch tells them
        // apart by view id.
        bt_ForwardLeftOut.setOnTouchListener(this);
        bt_ForwardRightOut.setOnTouchListener(this);
        bt_LeftOut.setOnTouchListener(this);
        stopcar.setOnTouchListener(this);
        bt_RightOut.setOnTouchListener(this);
        bt_backwardleftout.setOnTouchListener(this);
        bt_BackwardRightOut.setOnTouchListener(this);
        // This must be loaded before any touch arrives, because every command indexes into it.
        bluetoothBtns = BluetoothOperation.getOperations();
        key();
        peizhi();
    }

    /**
     * Forward passes code 0 and back passes code 1. Returning true consumes the whole gesture, so
     * ACTION_UP reaches the handler and can stop the loop.
     */
    protected void key() {
        bt_forward.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                LongTouchSendCmd(BluetoothCarSummon.this, "", event, 0);
                return true;
            }

        });
        btn_back.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                LongTouchSendCmd(BluetoothCarSummon.this, "", event, 1);
                return true;
            }

        });

    }

    //长按连续车控命令
    private void LongTouchSendCmd(final Activity context, String serverAddress, final MotionEvent event, final int cspeed) {
        // cspeed picks the button: 0 is forward, 1 is back, and 12 to 20 are the side buttons set
        // in onTouch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (cspeed == 0) {
                    bt_forward.setScaleX(1.2f);
                    bt_forward.setScaleY(1.2f);
                    jt_forward.setVisibility(View.VISIBLE);

                } else if (cspeed == 1) {
                    btn_back.setScaleX(1.2f);
                    btn_back.setScaleY(1.2f);
                    jt_back.setVisibility(View.VISIBLE);
                }
                // Only codes 12 to 20 match here; forward and back were already scaled above.
                switch (cspeed) {
                    case 12:
                        btnScale(stopcar, true);
                        break;
                    case 13:
                        btnScale(btn_back, true);
                        break;
                    case 14:
                        btnScale(bt_forward, true);
                        break;
                    case 15:
                        btnScale(bt_ForwardLeftOut, true);
                        break;
                    case 16:
                        btnScale(bt_ForwardRightOut, true);
                        break;
                    case 17:
                        btnScale(bt_backwardleftout, true);
                        break;
                    case 18:
                        btnScale(bt_ForwardRightOut, true);
                        break;
                    case 19:
                        btnScale(bt_LeftOut, true);
                        break;
                    case 20:
                        btnScale(bt_RightOut, true);
                        break;
                }
                // With lastClickTime at 0, for example, the gap is the whole clock value, so the
                // loop always starts.
                if (System.currentTimeMillis() - lastClickTime >= 1 * 1000) {
                    longPress = true;
                    // The first second is a hold threshold: if a tap is released after 600 ms,
                    // longPress is already false when the sleep ends, the while test fails, and no
                    // command is sent.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // The loop exits only when longPress becomes false, which happens on
                            // ACTION_UP, ACTION_CANCEL or when the screen pauses.
                            while (longPress) {
                                // Each pass sleeps 200 ms, so 20 passes take at least 4 seconds
                                // before the text flips between the two hints.
                                count++;
                                if (count >= 20) {
                                    count = 0;
                                    // The text is handed to the Handler, not set here, because
                                    // views may only be changed on the main thread.
                                    if (!tv_word1.getText().equals("召唤可用")) {
                                        Message message = new Message();
                                        message.obj = "召唤可用";
                                        message.what = 0;
                                        handler.sendMessage(message);
                                    } else {
                                        Message message = new Message();
                                        message.obj = "松开即可停止";
                                        message.what = 0;
                                        handler.sendMessage(message);
                                    }
                                }
                                Timber.i("发送蓝牙指令1");
                                try {
                                    // Forward maps to operation 9 and back to 10; side codes are
                                    // used directly as the index, so code 15 sends operation 15.
                                    if (cspeed == 0) {
                                        recyclerViewClick(9);
                                    } else if (cspeed == 1) {
                                        recyclerViewClick(10);
                                    } else {
                                        recyclerViewClick(cspeed);
                                    }
                                    // The sleep paces sending to about five commands per second,
                                    // plus the time each send takes.
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }.start();
                }

                break;
            // Release and cancel restore the size of the pressed button and hide its arrow.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (cspeed == 0) {
                    bt_forward.setScaleX(1.0f);
                    bt_forward.setScaleY(1.0f);
                    jt_forward.setVisibility(View.GONE);

                } else {
                    btn_back.setScaleX(1.0f);
                    btn_back.setScaleY(1.0f);
                    jt_back.setVisibility(View.GONE);
                }
                // The worker sees this after its current 200 ms sleep and leaves the loop, so at
                // most one more command may follow the release.
                longPress = false;
                break;

        }
    }

    /**
     * true enlarges the button to 1.2 times its size, and false restores 1.0.
     */
    private void btnScale(Button button, Boolean action) {
        if (action) {
            button.setScaleX(1.2f);
            button.setScaleY(1.2f);
        } else {
            button.setScaleX(1.0f);
            button.setScaleY(1.0f);
        }
    }

    /**
     * position must be a valid index into bluetoothBtns. The reply arrives through the presenter
     * callback and may open a dialog through showActive.
     */
    private void recyclerViewClick(int position) {
        final BluetoothOperation item = bluetoothBtns.get(position);

        Timber.i("执行车控指令");

        mPresenter.operateCarCallBack(item.getOrder(), false, new BlueBackValueListener() {
            @Override
            public void onSuccess(Object object) {
                // A null reply is ignored; otherwise the reply is treated as a byte array with at
                // least 16 bytes, and byte 15 is the summon status code.
                if (object != null) {
                    byte[] bytes = (byte[]) object;
                    Timber.i("接收车况指令*****     =>" + Arrays.toString(bytes));
                    showActive(bytes[15]);
                }
            }

            @Override
            public void onFailure(KPPException exception) {
                // Failures are only logged, with the order bytes, the position and the exception;
                // nothing is shown to the user and the loop keeps resending.
                Timber.i("车控失败*****" + new String(item.getOrder()) + "******" + position + "**************" + exception.toString());
                exception.printStackTrace();
            }
        });
    }

    /**
     * 弹出召唤状态提示弹框
     *
     * @param code 召唤状态码
     */
    private void showActive(Byte code) {
        // Only the six listed codes produce a dialog; any other code returns early, so routine
        // replies every 200 ms cause no popup.
        String content = "";
        switch (code) {
            case (byte) 0x70:
                content = "召唤使能失败";
                break;
            case (byte) 0x03:
                content = "召唤已停止，达到单次召唤最远距离";
                break;
            case (byte) 0x04:
                content = "召唤已退出，车辆系统故障";
                break;
            case (byte) 0x05:
                content = "离开泊车页面退出泊车流程";
                break;
            case (byte) 0x06:
                content = "召唤停止，驾驶员主动操作";
                break;
            case (byte) 0x07:
                content = "召唤功能无法使用";
                break;
            default:
                return;
        }
        // The previous dialog is dismissed, then a new one is built and stored in the field.
        // Confirming leaves the screen through onBackPressed.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Cancel only closes the dialog and leaves summon running; confirm calls onBackPressed,
        // which sends the exit operation and finishes.
        dialog = new TipDialog.Builder(mContext)
                //设置标题
                .setTitle("提示")
                //设置内容
                .setMessage(content)
                //设置确定按钮文本
                .setPositiveTitle("确认")
                //设置取消按钮文本
                .setNegativeTitle("取消")
                .setOnNegativeListener(new TipDialog.OnCancelListener() {
                    @Override
                    public void cancel(TipDialog dialog) {
                        dialog.dismiss();
                    }
                }).setOnPositiveListener(new TipDialog.OnConfirmListener() {
            @Override
            public void confirm(TipDialog dialog) {
                BluetoothCarSummon.this.onBackPressed();
            }
        }).build();
        dialog.show();

    }






    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag first stops any running loop, then onBackPressed sends the exit
        // operation and closes, so this screen never stays open in the background.
        longPress = false;
        onBackPressed();
    }

    @Override
    public void setErrorCode(int code) {

    }

    @Override
    public void openBluetooth() {

    }

    @Override
    public boolean checkBleConnectionStateAndTryConnect() {
        // When the check returns false, a toast asks the user to reconnect, and the same false is
        // returned to the caller.
        boolean connected = checkBleConnectionState();
        if (!connected) {
            ToastUtils.showShort("蓝牙不可用，请重新连接蓝牙！");
        }
        return connected;
    }

    @Override
    public void onReceiveData2Api(Object object, boolean success) {

    }

    @Override
    public void showDialog() {

    }

    @Override
    public void findCarFailure() {

    }

    @Override
    public void requestPermission() {

    }

    @Override
    public void show(String content) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void connecting() {

    }

    @Override
    public void connectBleSuccess() {

    }

    @Override
    public void connectBleFailure() {
        hideLoading();
    }

    @Override
    public void tryBleConnectionProcess() {

    }

    @Override
    public void buildSecureSessionSuccess() {

    }

    @Override
    public boolean checkBleConnectionState() {
        return false;
    }

    @Override
    public void showPromptDialog(String msg) {

    }

    @Override
    public void showCarStatus(Object object) {

    }

    @Override
    public void showCarData(String content) {

    }

    @Override
    public void onBleEvent(String bleAddress, BleEventInterface.State event, KPPException exception) {


    }

    /**
     * Each side button maps to a fixed code that LongTouchSendCmd also uses as the operation
     * index; true is returned for every view so that release events keep arriving.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.bt_ForwardLeftOut) {
            LongTouchSendCmd(BluetoothCarSummon.this, "", motionEvent, 15);
        }
        if (view.getId() == R.id.bt_ForwardRightOut) {
            LongTouchSendCmd(BluetoothCarSummon.this, "", motionEvent, 16);
        }
        if (view.getId() == R.id.bt_LeftOut) {
            LongTouchSendCmd(BluetoothCarSummon.this, "", motionEvent, 19);
        }
        if (view.getId() == R.id.stopcar) {
            LongTouchSendCmd(BluetoothCarSummon.this, "", motionEvent, 12);
        }
        if (view.getId() == R.id.bt_RightOut) {
            LongTouchSendCmd(BluetoothCarSummon.this, "", motionEvent, 20);
        }
        if (view.getId() == R.id.bt_backwardleftout) {
            LongTouchSendCmd(BluetoothCarSummon.this, "", motionEvent, 17);
        }
        if (view.getId() == R.id.bt_BackwardRightOut) {
            LongTouchSendCmd(BluetoothCarSummon.this, "", motionEvent, 18);
        }
        return true;
    }

    /**
     * The seven side buttons are hidden right after they get listeners, so only forward, back and
     * their arrows are shown.
     */
    protected void peizhi() {
        bt_ForwardLeftOut.setVisibility(View.GONE);
        bt_ForwardRightOut.setVisibility(View.GONE);
        bt_LeftOut.setVisibility(View.GONE);
        stopcar.setVisibility(View.GONE);
        bt_RightOut.setVisibility(View.GONE);
        bt_backwardleftout.setVisibility(View.GONE);
        bt_BackwardRightOut.setVisibility(View.GONE);
    }

    /**
     * Built during field setup on the thread that creates the activity, so handleMessage runs
     * there; only messages with what 0 change the status text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                tv_word1.setText(msg.obj.toString());
            }

        }
    };


}
