/*
 * Puts a car into remote-control driving over Bluetooth commands. It first enables remote control,
 * then opens the call channel, then sends direction commands for as long as keys are held, and it
 * reacts to status frames that the vehicle pushes. Caller requests become Handler messages, which
 * a private HandlerThread processes one at a time, and each step re-posts itself with a delay
 * until a count limit or a state change stops it. The vehicle status callback sets
 * mCarEnergyState, which the enable loop polls, and it can clear the direction mask to stop
 * driving. destroyResources quits the thread the other methods post to, so it must be called last.
 */
package com.quarero.newRetail.blue.digital_key;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.base.BaseRxPresenter;
import com.quarero.newRetail.blue.BleInstructionDescUtils;
import com.quarero.newRetail.blue.BlueControlHelpUtils;
import com.quarero.newRetail.blue.interfaces.BlueBackValueListener;
import com.quarero.newRetail.blue.interfaces.BlueCallBackListener;
import com.quarero.newRetail.blue.interfaces.PhoneOrder;
import com.quarero.newRetail.utils.ThreadUtil;
import com.fennetix.kppsdkv2.digitalkey.callback.VehicleStatusCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

/**
 * description: [遥控驾驶方向控制Presenter]
 */
public class RemoteControlDrivePresent extends BaseRxPresenter<RemoteControlDriveView> {
    
    private static final String TAG = "RemoteControlDrivePresent";
    
    /**
     * Message what codes for the handler thread; each one selects one of the loops in
     * onHandleMessageInner.
     */
    public static final int REMOTE_CONTROL_MESSAGE_START_REMOTE = 1;
    public static final int REMOTE_CONTROL_MESSAGE_START_CALL = 2;
    public static final int REMOTE_CONTROL_MESSAGE_DRIVE = 3;
    
    /**
     * Number of START_REMOTE commands sent so far; it is only changed in
     * onHandleMessageStartRemote on the handler thread and is capped by
     * PREPARE_START_REMOTE_DRIVE_MAX_COUNT.
     */
    private int mStartRemoteCount = 0;
    /**
     * Number of START_CALL commands sent; with a cap of 1, a single START_CALL goes out and later
     * START_CALL messages stop at the check.
     */
    private int mStartCallCount = 0;
    /**
     * Bitmask of held directions built from the DIRECTION constants below; 0 means no key is held.
     */
    private int mRemoteControlDriveDirection = 0;
    // 车辆能量源状态，0x03 表示遥控使能成功
    private int mCarEnergyState = 0;
    
    /**
     * Retry spacing: the enable command is resent every 2 s, and call and drive messages repeat
     * every 100 ms.
     */
    public static final long REMOTE_CONTROL_START_REMOTE_MESSAGE_DELAY_MILLIS = 2000;
    public static final long REMOTE_CONTROL_START_CALL_MESSAGE_DELAY_MILLIS = 100;
    public static final long REMOTE_CONTROL_DRIVE_MESSAGE_DELAY_MILLIS = 100;
    
    /**
     * With 5 tries 2 s apart, failure is reported about 10 s after startRemote if the energy state
     * never reads 3.
     */
    private static final int PREPARE_START_REMOTE_DRIVE_MAX_COUNT = 5;
    private static final int PREPARE_START_CALL_DRIVE_MAX_COUNT = 1;
    
    /**
     * Bound to mHandlerThread's looper, so every message handler runs in order on that one thread.
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    
    /**
     * Set by the first startRemote call; while it is non-null, further startRemote calls return at
     * once.
     */
    private BlueCallBackListener mStartRemoteCallBackListener = null;
    
    /**
     * 车机主动状态反馈监听回调
     */
    private VehicleStatusCallback mVehicleStatusCallback = new VehicleStatusCallback() {
        @Override
        public void vehicleStatus(byte[] bytes) {
            handleVehicleStatusMessage(bytes);
        }
    };
    
    /**
     * Hex form of the last frame handled, used to drop a frame identical to the one before it.
     */
    private String mPreviousVehicleStatusMessage = null;
    
    public RemoteControlDrivePresent(RemoteControlDriveView view, BaseRxActivity context) {
        super(view, context);
        DigitalKeyLogUtil.dLog(TAG, "RemoteControlDrivePresent create: ");
        if (mHandlerThread == null) {
            // The thread is started before getLooper is called; getLooper waits until the thread's
            // looper exists.
            mHandlerThread = new HandlerThread("handler-thread");
            mHandlerThread.start();
        }
        
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                onHandleMessageInner(msg);
            }
        };
        // The handler is created before the callback is registered, because a status frame can
        // call resetRemoteControlDriveDirection, which uses mHandler.
        DigitalKeyLogUtil.dLog(TAG, "setVehicleStatusCallback: ");
        BlueControlHelpUtils.getInstance().setVehicleStatusCallback(mVehicleStatusCallback);
    }
    
    /**
     * 模拟收到车机发出的状态
     */
    public void testCode() {
        // Posts a fake four-byte frame after 2 s to the calling thread's looper, so it needs a
        // thread with a Looper; the frame takes the same path as a real status push.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handleVehicleStatusMessage(new byte[]{(byte) 0x00, (byte) 0x00, (byte) 0x05, (byte) 0x03});
            }
        }, 2000);
    }
    
    /**
     * 开始使能遥控，使能成功后开始通话
     */
    public synchronized void startRemote(boolean isFirstLoad, BlueCallBackListener callBackListener) {
        if (mStartRemoteCallBackListener != null) {
            DigitalKeyLogUtil.dLog(TAG, "startRemote mStartRemoteCallBackListener is not null");
            return;
        }
        // Only the first listener is kept; the message is posted with no delay, so the enable loop
        // starts on the handler thread.
        mStartRemoteCallBackListener = callBackListener;
        Message message = Message.obtain();
        message.what = REMOTE_CONTROL_MESSAGE_START_REMOTE;
        mHandler.sendMessageDelayed(message, 0);
    }
    
    
    /**
     * 调起通话使能
     */
    public synchronized void startCall() {
        // Called by onHandleMessageStartRemote once energy state 3 is seen; it only queues the
        // message.
        DigitalKeyLogUtil.dLog(TAG, "startCall");
        Message message = Message.obtain();
        message.what = REMOTE_CONTROL_MESSAGE_START_CALL;
        mHandler.sendMessageDelayed(message, 0);
    }
    
    public void onHandleMessageInner(Message msg) {
        DigitalKeyLogUtil.dLog(TAG, "onHandleMessageInner: " + msg.what + ", thread: " + Thread.currentThread());
        // Unknown what codes fall through to default and are ignored.
        switch (msg.what) {
            case REMOTE_CONTROL_MESSAGE_START_REMOTE:
                onHandleMessageStartRemote(msg);
                break;
            case REMOTE_CONTROL_MESSAGE_START_CALL:
                onHandleMessageStartCall(msg);
                break;
            case REMOTE_CONTROL_MESSAGE_DRIVE:
                onHandleMessageDrive(msg);
                break;
            default:
                break;
        }
    }
    
    /**
     * Single-key bits combine by OR, and only these nine values map to a command in
     * onHandleMessageDrive, so opposite keys such as LEFT|RIGHT = 5 send nothing.
     */
    public static final int REMOTE_CONTROL_DRIVE_DIRECTION_NONE = 0;
    public static final int REMOTE_CONTROL_DRIVE_DIRECTION_RIGHT = 1;
    public static final int REMOTE_CONTROL_DRIVE_DIRECTION_DOWN = 2;
    public static final int REMOTE_CONTROL_DRIVE_DIRECTION_RIGHT_DOWN = 3; // 1 + 2
    public static final int REMOTE_CONTROL_DRIVE_DIRECTION_LEFT = 4;
    public static final int REMOTE_CONTROL_DRIVE_DIRECTION_LEFT_DOWN = 6; // 2 + 4
    public static final int REMOTE_CONTROL_DRIVE_DIRECTION_UP = 8;
    public static final int REMOTE_CONTROL_DRIVE_DIRECTION_RIGHT_UP = 9; // 1 + 8
    public static final int REMOTE_CONTROL_DRIVE_DIRECTION_LEFT_UP = 12; // 4 + 8
    
    public void addRemoteControlDriveDirection(int driveDirection) {
        DigitalKeyLogUtil.dLog(TAG, "will add driveDirection: " + driveDirection);
        // Adds the key and restarts the drive loop: the pending DRIVE message is removed and a new
        // one is posted 100 ms later, so a change takes effect on the next tick. Example: mask 1
        // (RIGHT) OR UP 8 gives 9, RIGHT_UP.
        mRemoteControlDriveDirection = mRemoteControlDriveDirection | driveDirection;
        DigitalKeyLogUtil.dLog(TAG, "final driveDirection: " + mRemoteControlDriveDirection);
        mHandler.removeMessages(REMOTE_CONTROL_MESSAGE_DRIVE);
        Message message = Message.obtain();
        message.what = REMOTE_CONTROL_MESSAGE_DRIVE;
        mHandler.sendMessageDelayed(message, REMOTE_CONTROL_DRIVE_MESSAGE_DELAY_MILLIS);
    }
    
    public void removeRemoteControlDriveDirection(int driveDirection) {
        DigitalKeyLogUtil.dLog(TAG, "will remove driveDirection: " + driveDirection);
        // Clears the key's bits with AND NOT. Example: 9 & ~1 = 8, UP; when the mask reaches 0,
        // the next DRIVE message returns without re-posting, which ends the stream.
        mRemoteControlDriveDirection = (mRemoteControlDriveDirection & (~driveDirection));
        DigitalKeyLogUtil.dLog(TAG, "final driveDirection: " + mRemoteControlDriveDirection);
        mHandler.removeMessages(REMOTE_CONTROL_MESSAGE_DRIVE);
        Message message = Message.obtain();
        message.what = REMOTE_CONTROL_MESSAGE_DRIVE;
        mHandler.sendMessageDelayed(message, REMOTE_CONTROL_DRIVE_MESSAGE_DELAY_MILLIS);
    }
    
    /**
     * Clears the mask and cancels the pending DRIVE message, so the stream stops at once; the
     * status handler calls it when driving ends.
     */
    public void resetRemoteControlDriveDirection() {
        DigitalKeyLogUtil.dLog(TAG, "resetRemoteControlDriveDirection: ");
        this.mRemoteControlDriveDirection = REMOTE_CONTROL_DRIVE_DIRECTION_NONE;
        mHandler.removeMessages(REMOTE_CONTROL_MESSAGE_DRIVE);
    }
    
    /**
     * Detaches the status callback, drops pending messages and stops the handler thread.
     */
    public void destroyResources() {
        DigitalKeyLogUtil.dLog(TAG, "destroyResources: ");
        BlueControlHelpUtils.getInstance().setVehicleStatusCallback(null);
        mHandler.removeCallbacksAndMessages(null);
        // After quit, messages posted to mHandler are no longer delivered, so no other method
        // should be called afterwards.
        mHandlerThread.quit();
    }
    
    /**
     * Sends EXIT_LOCK when isExistFrame is true, otherwise EXIT_REMOTE. It runs on a ThreadUtil
     * background thread rather than through mHandler, so it does not wait behind queued drive
     * messages; the result and any thrown exception are only logged.
     */
    public void sendExitRemoteCmd(boolean isExistFrame) {
        byte[] operates = PhoneOrder.MP_APP_RemCtrl_EXIT_REMOTE;
        if (isExistFrame) {
            operates = PhoneOrder.MP_APP_RemCtrl_EXIT_LOCK;
        }
        DigitalKeyLogUtil.dLog(TAG, "exit exitRemote: " + BlueControlHelpUtils.byte2hex(operates));
        final byte[] operateTemp = operates;
        ThreadUtil.runOnSubThread(() -> {
            try {
                BlueControlHelpUtils.getInstance().continueOperateCarSdk(operateTemp, new BlueBackValueListener() {
                    @Override
                    public void onSuccess(Object result) {
                        DigitalKeyLogUtil.dLog(TAG, "exit onSuccess :");
                    }
                    
                    @Override
                    public void onFailure(KPPException error) {
                        DigitalKeyLogUtil.eLog(TAG, "onFailure: " + error);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    
    /**
     * Chooses and sends the exit command the same way as sendExitRemoteCmd; the outcome is only
     * logged.
     */
    public void exit(boolean isExistFrame) {
        byte[] operates = PhoneOrder.MP_APP_RemCtrl_EXIT_REMOTE;
        if (isExistFrame) {
            operates = PhoneOrder.MP_APP_RemCtrl_EXIT_LOCK;
        }
        DigitalKeyLogUtil.dLog(TAG, "exit operates: " + BlueControlHelpUtils.byte2hex(operates));
        final byte[] operateTemp = operates;
        ThreadUtil.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    BlueControlHelpUtils.getInstance().continueOperateCarSdk(operateTemp, new BlueBackValueListener() {
                        @Override
                        public void onSuccess(Object result) {
                            DigitalKeyLogUtil.dLog(TAG, "exit onSuccess :");
                        }
                        
                        @Override
                        public void onFailure(KPPException error) {
                            DigitalKeyLogUtil.eLog(TAG, "onFailure: " + error);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    private void onHandleMessageDrive(Message msg) {
        // The mask is read once, so the command choice and the NONE check use the same value.
        int driveDirection = mRemoteControlDriveDirection;
        DigitalKeyLogUtil.dLog(TAG, "onHandleMessageDrive direction: " + driveDirection);
        if (driveDirection == REMOTE_CONTROL_DRIVE_DIRECTION_NONE) {
            return;
        }
        byte[] operates = null;
        String operateDesc = "";
        // Example: mask 6 (DOWN 2 + LEFT 4) selects BACK_LEFT; a mask with no case, such as 5,
        // leaves operates null.
        switch (driveDirection) {
            case REMOTE_CONTROL_DRIVE_DIRECTION_RIGHT:
                operates = PhoneOrder.MP_APP_RemCtrl_TURN_RIGHT;
                operateDesc = "右转";
                break;
            case REMOTE_CONTROL_DRIVE_DIRECTION_DOWN:
                operates = PhoneOrder.MP_APP_RemCtrl_GO_BACK;
                operateDesc = "后退";
                break;
            case REMOTE_CONTROL_DRIVE_DIRECTION_RIGHT_DOWN:
                operates = PhoneOrder.MP_APP_RemCtrl_BACK_RIGHT;
                operateDesc = "后退+右转";
                break;
            case REMOTE_CONTROL_DRIVE_DIRECTION_LEFT:
                operates = PhoneOrder.MP_APP_RemCtrl_TURN_LEFT;
                operateDesc = "左转";
                break;
            case REMOTE_CONTROL_DRIVE_DIRECTION_LEFT_DOWN:
                operates = PhoneOrder.MP_APP_RemCtrl_BACK_LEFT;
                operateDesc = "后退+左转";
                break;
            case REMOTE_CONTROL_DRIVE_DIRECTION_UP:
                operates = PhoneOrder.MP_APP_RemCtrl_GO_FORWARD;
                operateDesc = "前进";
                break;
            case REMOTE_CONTROL_DRIVE_DIRECTION_RIGHT_UP:
                operates = PhoneOrder.MP_APP_RemCtrl_FORWARD_RIGHT;
                operateDesc = "前进+右转";
                break;
            case REMOTE_CONTROL_DRIVE_DIRECTION_LEFT_UP:
                operates = PhoneOrder.MP_APP_RemCtrl_FORWARD_LEFT;
                operateDesc = "前进+左转";
                break;
            default:
                break;
        }
        
        // An unsupported mask returns before re-posting, so the loop stays stopped until the next
        // add or remove posts a new DRIVE message.
        if (operates == null) {
            DigitalKeyLogUtil.dLog(TAG, "sendDirectionRemoteControlDriveCmd not support cmd");
            return;
        }
        DigitalKeyLogUtil.dLog(TAG, "sendDirectionRemoteControlDriveCmd operateDesc: " + operateDesc);
        BleInstructionDescUtils.printSendFriendlyTips(operates);
        // The send result is only logged, and the next tick is scheduled whether or not the send
        // succeeds.
        BlueControlHelpUtils.getInstance().continueOperateCarSdk(operates, new BlueBackValueListener() {
            @Override
            public void onSuccess(Object result) {
                DigitalKeyLogUtil.dLog(TAG, "continueOperateCarSdk onSuccess: ");
            }
            
            @Override
            public void onFailure(KPPException error) {
                DigitalKeyLogUtil.dLog(TAG, "continueOperateCarSdk onFailure: " + error);
            }
        });
        
        // Re-posting every 100 ms repeats the command for as long as the mask stays non-zero.
        Message nextMessage = Message.obtain();
        nextMessage.what = REMOTE_CONTROL_MESSAGE_DRIVE;
        mHandler.sendMessageDelayed(nextMessage, REMOTE_CONTROL_DRIVE_MESSAGE_DELAY_MILLIS);
    }
    
    /**
     * Each run first checks whether the vehicle already reports energy state 3, then checks the
     * try limit, and otherwise sends START_REMOTE and re-posts itself 2 s later.
     */
    private void onHandleMessageStartRemote(Message msg) {
        DigitalKeyLogUtil.dLog(TAG, "onHandleMessageStartRemote: " + Thread.currentThread().getName() + ", mStartRemoteCount: " + mStartRemoteCount);
        // With a count of 0, no success is reported even if state 3 is already held; at least one
        // START_REMOTE must go out first.
        if (mStartRemoteCount != 0 && mCarEnergyState == 3) {
            if (mStartRemoteCallBackListener != null) {
                // The listener is invoked on the UI thread because this code runs on the handler
                // thread.
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mStartRemoteCallBackListener.onSuccess("使能成功");
                    }
                });
            }
            DigitalKeyLogUtil.dLog(TAG, "onHandleMessageStartRemote mCarEnergyState is 0x03");
            // 移除还未执行的遥控使能指令
            mHandler.removeMessages(REMOTE_CONTROL_MESSAGE_START_REMOTE);
            // startCall only posts START_CALL, which runs after this message returns.
            startCall();
            return;
        }
        
        // The limit is checked after the state test, so the run 2 s after the fifth send can still
        // see state 3 before failure is reported; failure does not re-post, which ends the loop.
        if (mStartRemoteCount >= PREPARE_START_REMOTE_DRIVE_MAX_COUNT) {
            if (mStartRemoteCallBackListener != null) {
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mStartRemoteCallBackListener.onFailure("使能失败");
                    }
                });
            }
            DigitalKeyLogUtil.dLog(TAG, "onHandleMessageStartRemote mStartRemoteCount is max count");
            return;
        }
        byte[] operates = PhoneOrder.MP_APP_RemCtrl_START_REMOTE;
        BleInstructionDescUtils.printSendFriendlyTips(operates);
        // The count rises before the send, so a failed send still uses up a try.
        mStartRemoteCount++;
        BlueControlHelpUtils.getInstance().continueOperateCarSdk(operates, new BlueBackValueListener() {
            @Override
            public void onSuccess(Object result) {
                DigitalKeyLogUtil.dLog(TAG, "startRemote onSuccess: " + result);
            }
            
            @Override
            public void onFailure(KPPException error) {
                DigitalKeyLogUtil.dLog(TAG, "startRemote onFailure: " + error);
            }
        });
        
        Message nextMessage = Message.obtain();
        nextMessage.what = REMOTE_CONTROL_MESSAGE_START_REMOTE;
        mHandler.sendMessageDelayed(nextMessage, REMOTE_CONTROL_START_REMOTE_MESSAGE_DELAY_MILLIS);
    }
    
    /**
     * The first run sends START_CALL and re-posts after 100 ms; that second run sees the count at
     * 1 and returns, which ends the loop.
     */
    private void onHandleMessageStartCall(Message msg) {
        DigitalKeyLogUtil.dLog(TAG, "onHandleMessageStartCall: mStartCallCount: " + mStartCallCount);
        if (mStartCallCount >= PREPARE_START_CALL_DRIVE_MAX_COUNT) {
            return;
        }
        byte[] operates = PhoneOrder.MP_APP_RemCtrl_START_CALL;
        BleInstructionDescUtils.printSendFriendlyTips(operates);
        mStartCallCount++;
        BlueControlHelpUtils.getInstance().continueOperateCarSdk(operates, new BlueBackValueListener() {
            @Override
            public void onSuccess(Object result) {
                DigitalKeyLogUtil.dLog(TAG, "startCall onSuccess: " + result);
            }
            
            @Override
            public void onFailure(KPPException error) {
                DigitalKeyLogUtil.dLog(TAG, "startCall onFailure: " + error.getMessage());
            }
        });
        Message nextMessage = Message.obtain();
        nextMessage.what = REMOTE_CONTROL_MESSAGE_START_CALL;
        mHandler.sendMessageDelayed(nextMessage, REMOTE_CONTROL_START_CALL_MESSAGE_DELAY_MILLIS);
    }
    
    /**
     * Runs on the caller's thread (the status callback or testCode), not necessarily the handler
     * thread. The frame needs at least 4 bytes, since indexes 2 and 3 are read.
     */
    private void handleVehicleStatusMessage(byte[] bytes) {
        String bytesString = BlueControlHelpUtils.byte2hex(bytes);
        // Identical consecutive frames are dropped before parsing, so each state change is acted
        // on once.
        if (bytesString.equals(mPreviousVehicleStatusMessage)) {
            return;
        }
        mPreviousVehicleStatusMessage = bytesString;
        
        DigitalKeyLogUtil.dLog(TAG, "handleVehicleStatusMessage length: " + bytes.length + ", bytes: " + BlueControlHelpUtils.byte2hex(bytes));
        Byte energyByte = bytes[3];
        // The previous state is kept to detect the 3-to-0 change below.
        int preCarEnergyState = mCarEnergyState;
        // 字节3为车辆能量源状态
        mCarEnergyState = BlueControlHelpUtils.getBits(energyByte, 0,3);
        DigitalKeyLogUtil.dLog(TAG, "handleVehicleStatusMessage mCarEnergyState: " + mCarEnergyState);
        boolean driveForcedEnd = false;
        String carTipMessage = null;
        // 驾驶员激活遥控驾驶状态进入遥控驾驶工况后退出了遥控驾驶模式，也属于驾驶结束
        if (preCarEnergyState == 3 && mCarEnergyState == 0) {
            carTipMessage = "遥控驾驶结束";
            driveForcedEnd = true;
            resetRemoteControlDriveDirection();
        }
        
        // 字节2为车辆状态提示值
        int carTipValue = BlueControlHelpUtils.getBits(bytes[2], 0, 8);
        DigitalKeyLogUtil.dLog(TAG, "handleVehicleStatusMessage carTipValue: " + carTipValue);
        // Tip values 4 to 7 force an end of driving and show the end dialog, while 3 only shows a
        // tip. A 3 that arrives with the 3-to-0 energy change keeps driveForcedEnd true from
        // above, so its message goes to the dialog instead.
        switch (carTipValue) {
            case 3:
                carTipMessage = "遥控驾驶已停止，达到单次遥控最远距离";
                // 车辆已退出车辆工况，上一时刻也在进入车辆工况，则弹窗提醒用户
                break;
            case 4:
                carTipMessage = "遥控驾驶结束";
                driveForcedEnd = true;
                break;
            case 5:
                carTipMessage = "遥控驾驶结束，车辆系统故障";
                // 需要弹窗提醒用户
                driveForcedEnd = true;
                break;
            case 6:
                carTipMessage = "遥控驾驶结束，驾驶员主动操作";
                // 驾驶员主动操作需要弹窗提醒用户
                driveForcedEnd = true;
                break;
            case 7:
                carTipMessage = "遥控驾驶功能无法使用";
                driveForcedEnd = true;
                break;
            default:
                break;
        }
        // Any tip clears the direction mask, which also cancels the pending DRIVE message.
        if (!TextUtils.isEmpty(carTipMessage)) {
            resetRemoteControlDriveDirection();
            // Both values are copied to new locals because a lambda can only capture effectively
            // final variables, and both were reassigned above.
            String carTipMessageTemp = carTipMessage;
            boolean driveForcedEndTemp = driveForcedEnd;
            ThreadUtil.runOnUIThread(() -> {
                DigitalKeyLogUtil.dLog(TAG, "showDriveEndTemp: " + driveForcedEndTemp + ", carTipMessageTemp = " + carTipMessageTemp);
                if (driveForcedEndTemp) {
                    mView.showDriveEndTipDialog(false, carTipMessageTemp);
                } else {
                    mView.showExceptionTipMessage(carTipMessageTemp);
                }
            });
        }
        
        
    }
    
}
