/*
 * Sends remote-parking commands to the car over Bluetooth and turns the car's status frames into
 * screen updates. The constructor starts a background HandlerThread, whose handler runs the retry
 * loops for the START_REMOTE and START_CALL commands, and it registers a vehicle status callback.
 * Each status frame updates mCarEnergyState, which the START_REMOTE loop polls to decide whether
 * it succeeded. The same frame's state code, gear and remaining distance are posted to the view on
 * the UI thread. onDestroy clears the callback and quits the thread, so pending retry messages
 * stop there.
 */
package com.quarero.newRetail.blue.digital_key;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.base.BaseRxPresenter;
import com.quarero.app.common.utils.ToastUtils;
import com.quarero.newRetail.blue.BleInstructionDescUtils;
import com.quarero.newRetail.blue.BlueControlHelpUtils;
import com.quarero.newRetail.blue.interfaces.BlueBackValueListener;
import com.quarero.newRetail.blue.interfaces.BlueCallBackListener;
import com.quarero.newRetail.blue.interfaces.PhoneOrder;
import com.quarero.newRetail.utils.ThreadUtil;
import com.fennetix.kppsdkv2.digitalkey.callback.VehicleStatusCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class RemoteControlParkPresent extends BaseRxPresenter<RemoteControlParkView> {

    private static final String TAG = "RemoteControlParkPresent";

    /**
     * Gap between START_REMOTE attempts; START_CALL repeats every
     * REMOTE_CONTROL_START_CALL_MESSAGE_DELAY_MILLIS instead.
     */
    public static final long REMOTE_CONTROL_START_REMOTE_MESSAGE_DELAY_MILLIS = 500;
    public static final long REMOTE_CONTROL_START_CALL_MESSAGE_DELAY_MILLIS = 100;
    public static final int REMOTE_CONTROL_MESSAGE_START_REMOTE = 1;
    public static final int REMOTE_CONTROL_MESSAGE_START_CALL = 2;
    public static final int REMOTE_CONTROL_MESSAGE_DRIVE = 3;

    /**
     * START_REMOTE goes out at most five times, and the message after the fifth send reports
     * failure.
     */
    private static final int PREPARE_START_REMOTE_DRIVE_MAX_COUNT = 5;
    private static final int PREPARE_START_CALL_DRIVE_MAX_COUNT = 2;

    private int mStartRemoteCount = 0;
    private int mStartCallCount = 0;
    /**
     * Last energy state read from bits of status byte 3. It is written by the status callback and
     * read by the START_REMOTE loop on the handler thread.
     */
    private int mCarEnergyState = 0x00;

    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private BlueCallBackListener mStartRemoteCallBackListener = null;


    public RemoteControlParkPresent(RemoteControlParkView view, BaseRxActivity activity) {
        super(view, activity);
        DigitalKeyLogUtil.dLog(TAG, "RemoteControlDrivePresent create: ");

        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("handler-thread");
            mHandlerThread.start();
        }

        // Bound to the background looper, so the send loops run off the UI thread one message at a
        // time and update their counters in order.
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                onHandleMessageInner(msg);
            }
        };

        //监听车辆状态变化回调回复
        DigitalKeyLogUtil.dLog(TAG, "setVehicleStatusCallback: ");
        // From here on, every status frame goes through handleVehicleStatusMessage.
        BlueControlHelpUtils.getInstance().setVehicleStatusCallback(mVehicleStatusCallback);

        initCarOderMap();
    }

    /**
     * The screen is destroyed: the car's status no longer comes here and the handler thread is
     * stopped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BlueControlHelpUtils.getInstance().setVehicleStatusCallback(null);
        mHandlerThread.quit();
    }

    /**
     * Any other what value, including REMOTE_CONTROL_MESSAGE_DRIVE, falls to default and does
     * nothing.
     */
    public void onHandleMessageInner(Message msg) {
        DigitalKeyLogUtil.dLog(TAG, "onHandleMessageInner: " + msg.what + ", thread: " + Thread.currentThread());
        switch (msg.what) {
            case REMOTE_CONTROL_MESSAGE_START_REMOTE:
                onHandleMessageStartRemote(msg);
                break;
            case REMOTE_CONTROL_MESSAGE_START_CALL:
                onHandleMessageStartCall(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Takes a pooled Message; the delay is counted from now on the handler thread's queue.
     */
    private void sendMessageDelayedToHandler(int what, long delayMillis) {
        Message message = Message.obtain();
        message.what = what;
        mHandler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * 发送使能操作
     * 延迟0秒发送，之后每0.5秒重发，直到使能状态为0x03或者达到最大重发次数5次
     */
    public synchronized void startRemote(boolean isFirstLoad, BlueCallBackListener blueCallBackListener) {
        // Only one START_REMOTE sequence is tracked at a time, so a call made while a listener is
        // held is dropped and its listener never hears back.
        if (mStartRemoteCallBackListener != null) {
            DigitalKeyLogUtil.dLog(TAG, "startRemote mStartRemoteCallBackListener is not null");
            return;
        }
        mStartRemoteCallBackListener = blueCallBackListener;


        // A zero delay makes the first attempt run right away, but on the handler thread.
        sendMessageDelayedToHandler(REMOTE_CONTROL_MESSAGE_START_REMOTE, 0);
    }

    /**
     * 轮盘解锁点击发送结果，延迟发送，循环发送，成功停止
     */
    private void onHandleMessageStartRemote(Message msg) {
        DigitalKeyLogUtil.dLog(TAG, "onHandleMessageStartRemote: " + Thread.currentThread().getName()
                + ", mStartRemoteCount: " + mStartRemoteCount);

        // Success needs at least one send so far and an energy state of 0x03 from the car. Any
        // queued retry is removed so the loop ends here.
        if (mStartRemoteCount != 0 && 0x03 == mCarEnergyState) {
            if (mStartRemoteCallBackListener != null) {
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mStartRemoteCallBackListener.onSuccess("\u4f7f\u80fd\u6210\u529f");
                    }
                });
            }
            DigitalKeyLogUtil.dLog(TAG, "onHandleMessageStartRemote mCarEnergyState is 0x03");
            mHandler.removeMessages(REMOTE_CONTROL_MESSAGE_START_REMOTE);
            return;
        }
        // Example without 0x03: the sends at 0, 500, 1000, 1500 and 2000 ms raise the count to 5,
        // and the message at 2500 ms reports failure without queuing another one.
        if (mStartRemoteCount >= PREPARE_START_REMOTE_DRIVE_MAX_COUNT) {
            if (mStartRemoteCallBackListener != null) {
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mStartRemoteCallBackListener.onFailure("\u4f7f\u80fd\u5931\u8d25");
                    }
                });
            }
            DigitalKeyLogUtil.dLog(TAG, "onHandleMessageStartRemote mStartRemoteCount is max count");
            return;
        }

        byte[] startRemoteOpeOrderByFsrc = PhoneOrder.MP_APP_RemCtrl_START_REMOTE;
        BleInstructionDescUtils.printSendFriendlyTips(startRemoteOpeOrderByFsrc);
        // The count goes up before the send, so the limit counts attempts whether or not the SDK
        // replies.
        mStartRemoteCount++;
        // The SDK reply is only logged; success is judged only by the energy state in later status
        // frames.
        BlueControlHelpUtils.getInstance().continueOperateCarSdk(startRemoteOpeOrderByFsrc,
                new BlueBackValueListener() {
                    @Override
                    public void onSuccess(Object result) {
                        DigitalKeyLogUtil.dLog(TAG, "startRemote onSuccess: " + result);
                    }

                    @Override
                    public void onFailure(KPPException e) {
                        DigitalKeyLogUtil.dLog(TAG, "startRemote onFailure: " + e);
                    }
                });

        // Queues the next check and attempt, and this is the only thing that keeps the loop going.
        sendMessageDelayedToHandler(REMOTE_CONTROL_MESSAGE_START_REMOTE,
                REMOTE_CONTROL_START_REMOTE_MESSAGE_DELAY_MILLIS);
    }

    private void onHandleMessageStartCall(Message msg) {
        DigitalKeyLogUtil.dLog(TAG, "onHandleMessageStartCall: mStartCallCount: " + mStartCallCount);
        // START_CALL is sent at most 2 times per sequence, 100 ms apart. The count is reset when
        // the sequence ends, so a later call to startCall sends again.
        if (mStartCallCount >= PREPARE_START_CALL_DRIVE_MAX_COUNT) {
            mStartCallCount = 0;
            return;
        }

        byte[] startCallOrder = PhoneOrder.MP_APP_RemCtrl_START_CALL;
        //根据不同命令打印不同提示信息
        BleInstructionDescUtils.printSendFriendlyTips(startCallOrder);
        mStartCallCount++;
        // As with START_REMOTE, the reply is only logged and does not stop the repeats.
        BlueControlHelpUtils.getInstance().continueOperateCarSdk(startCallOrder,
                new BlueBackValueListener() {
                    @Override
                    public void onSuccess(Object result) {
                        DigitalKeyLogUtil.dLog(TAG, "startCall onSuccess: " + result);

                    }

                    @Override
                    public void onFailure(KPPException e) {
                        DigitalKeyLogUtil.dLog(TAG, "startCall onFailure: " + e.getMessage());
                    }
                });

        // Repeats until the count check at the top ends the sequence.
        sendMessageDelayedToHandler(REMOTE_CONTROL_MESSAGE_START_CALL,
                REMOTE_CONTROL_START_CALL_MESSAGE_DELAY_MILLIS);

    }

    /**
     * 发送开始召唤指令
     */
    public synchronized void startCall() {
        // Each call queues one START_CALL message; calls that overlap a running sequence share
        // mStartCallCount with it.
        DigitalKeyLogUtil.dLog(TAG, "startCall");
        Message message = new Message();
        message.what = REMOTE_CONTROL_MESSAGE_START_CALL;
        mHandler.sendMessageDelayed(message, 0);
    }


    /*vehicle status*/
    private final com.fennetix.kppsdkv2.digitalkey.callback.VehicleStatusCallback mVehicleStatusCallback =
            new VehicleStatusCallback() {
                @Override
                public void vehicleStatus(byte[] status) {
                    handleVehicleStatusMessage(status);
                }
            };

    private String mPreviousVehicleStatusMessage = null;
    private byte[] mPreviousBytes = null;

    // 车辆状态监控回调
    private void handleVehicleStatusMessage(byte[] bytes) {
        //记录最近一次的数据
        String hex = BlueControlHelpUtils.byte2hex(bytes);

        // A frame equal to the previous one is ignored, so the view only updates on change. The
        // first frame always passes because nothing is stored yet.
        if (Arrays.equals(bytes, mPreviousBytes)) {
            return;
        }

        DigitalKeyLogUtil.dLog(TAG, "handleVehicleStatusMessage# original=" + Arrays.toString(bytes) +
                ", state=" + BlueControlHelpUtils.getBits(bytes[1], 0, 6));

        DigitalKeyLogUtil.dLog(TAG, "handleVehicleStatusMessage# total=" + hex);

        mPreviousVehicleStatusMessage = hex;
        // Stores the array reference for the next comparison.
        mPreviousBytes = bytes;

        DigitalKeyLogUtil.dLog(TAG, "handleVehicleStatusMessage length: " + bytes.length + ", bytes: 0x" + hex);

        //Byte3的Bit0~Bit2为使能状态
        Byte byte3 = bytes[3];
        // This is the value onHandleMessageStartRemote compares with 0x03. Reading bytes 1, 3, 4
        // and 5 requires a frame of at least six bytes.
        mCarEnergyState = BlueControlHelpUtils.getBits(byte3, 0, 3);

        DigitalKeyLogUtil.dLog(TAG, "handleVehicleStatusMessage " +
                "CarEnergyState\u4f7f\u80fd\u72b6\u6001: " + mCarEnergyState);

        //Byte1的Bit0~Bit5为车辆状态码
        int carStateCode = BlueControlHelpUtils.getBits(bytes[1], 0, 6);
        DigitalKeyLogUtil.eLog(TAG, "handleVehicleStatusMessage " +
                "CarStateCode\u8f66\u8f86\u72b6\u6001: " + carStateCode);


        //Byte3的Bit3和Bit4代表档位
        int gear = BlueControlHelpUtils.getBits(byte3, 3, 2);
        DigitalKeyLogUtil.dLog(TAG, "handleVehicleStatusMessage " +
                "CarGear\u6863\u4f4d: " + getCarGearChar(gear));

        //Byte4(低位)和Byte5(高位)组成剩余距离，除以100并保留一位小数
        BigDecimal bigDecimal = BigDecimal.valueOf(RemoteParkUtils.toTruePoint(bytes[4], bytes[5]));
        // Rounds to one decimal with HALF_UP, so 125 gives 1.3 and 124 gives 1.2.
        BigDecimal remainDistance = bigDecimal.divide(BigDecimal.valueOf(100),
                1, RoundingMode.HALF_UP);

        DigitalKeyLogUtil.dLog(TAG, "handleVehicleStatusMessage " +
                "RemainDistance\u5269\u4f59\u8ddd\u79bb: " + remainDistance);

        // The view is only touched on the UI thread; the lambda captures the values parsed above.
        ThreadUtil.runOnUIThread(() -> {
            mView.updateByCarState(carStateCode, remainDistance.floatValue(), gear);
        });
    }

    private static void showCarStatusCode(int carStateCode) {
        ToastUtils.showShort("\u8f66\u8f86\u72b6\u6001\u7801:" + carStateCode);

    }


    /**
     * Keys are hex text as produced by intToHex, upper case with no leading zero, so order byte
     * 0x0C looks up "C" and 0x10 looks up "10".
     */
    private Map<String, String> mCarOderMap = new HashMap<>(16);

    private void initCarOderMap() {
        mCarOderMap.put("6", "\u9065\u63a7\u63a7\u8f66");
        mCarOderMap.put("7", "\u5f00\u59cb\u53ec\u5524");
        mCarOderMap.put("C", "\u9000\u51fa\u9065\u63a7\u6cca\u8f66");
        mCarOderMap.put("D", "\u9000\u51fa\u5e76\u95ed\u9501");
        mCarOderMap.put("E", "\u5f00\u59cb\u6cca\u5165");
        mCarOderMap.put("F", "\u5f00\u59cb\u6cca\u51fa");
        mCarOderMap.put("10", "\u6682\u505c\u6cca\u8f66");
        mCarOderMap.put("11", "\u7ee7\u7eed\u6cca\u8f66");
        mCarOderMap.put("16", "\u5de6\u6cca\u5165");
        mCarOderMap.put("17", "\u53f3\u6cca\u5165");
        mCarOderMap.put("18", "\u5de6\u6cca\u51fa");
        mCarOderMap.put("19", "\u53f3\u6cca\u51fa");

    }

    /**
     * Sends one order without retrying and shows the SDK's success or failure as a toast. Byte 1
     * of the order is used as its type for the log line, so the order must have at least two
     * bytes.
     */
    public void sendVehicleOrder(byte[] order) {
        BleInstructionDescUtils.printSendFriendlyTips(order);
        BlueControlHelpUtils.getInstance().continueOperateCarSdk(order,
                new BlueBackValueListener() {
                    @Override
                    public void onSuccess(Object result) {
                        DigitalKeyLogUtil.dLog(TAG, "vehicle control onSuccess: " + result);
                        ToastUtils.showShort("\u6307\u4ee4\uff1a" + Arrays.toString(order) + "onSuccess");
                    }

                    @Override
                    public void onFailure(KPPException e) {
                        DigitalKeyLogUtil.dLog(TAG, "vehicle control onFailure: " + e.getMessage());
                        ToastUtils.showShort("\u6307\u4ee4\uff1a" + Arrays.toString(order) + "onFailure->" + e.getMessage());
                    }
                });

        //记录下当前指令的类型内容,打印命令
        String orderDescribe = RemoteParkUtils.intToHex(order[1]);
        DigitalKeyLogUtil.eLog(TAG, "VehicleOrder\u4e0b\u53d1\u6307\u4ee4\uff1a0x" + orderDescribe + "->" + mCarOderMap.get(orderDescribe));
    }


    /**
     * 将档位值转换为档位字符
     */

    private char getCarGearChar(final int gear) {
        char P = 'P';
        char R = 'R';
        char N = 'N';
        char D = 'D';
        char result;
        switch (gear) {
            case 0:
                result = N;
                break;
            case 1:
                result = D;
                break;
            case 2:
                result = R;
                break;
            case 3:
                result = P;
                break;
            default:
                result = N;
        }
        return result;
    }

    private final BlueBackValueListener emptyListener = new BlueBackValueListener() {
        @Override
        public void onSuccess(Object result) {
            DigitalKeyLogUtil.dLog(TAG, "vehicle control onSuccess: " + result);
        }

        @Override
        public void onFailure(KPPException e) {
            DigitalKeyLogUtil.dLog(TAG, "vehicle control onFailure: " + e.getMessage());
        }
    };
}
