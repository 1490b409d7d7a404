/*
 * Runs one BLE scan at a time through a single shared callback object, using state to reject a
 * second start until stopScan resets it. startScan copies the filters and listener into that
 * callback, gives it a fresh handler thread and asks the adapter to start scanning. Whatever the
 * outcome, it then clears found devices and pending messages, arms a timeout when one is set and
 * posts a start notice to the main handler. stopScan stops the adapter, quits the handler thread
 * and, for a nonzero reason, posts a result dispatch.
 */
package com.fennetix;

import android.os.HandlerThread;

import com.fennetix.ble_sdk.ble.data.BleScanState;

import java.util.UUID;

public class BleScanner {

    /**
     * 当前扫描状态
     */
    public BleScanState state = BleScanState.STATE_IDLE;

    /**
     * 扫描回调类
     */
    public BleManager scanCallback = new LinkContext(this);

    /**
     * 静态内部类实现单例
     */
    static class InstanceHolder {
        /**
         * Created lazily on first access to InstanceHolder, because the JVM initializes the nested
         * class only then.
         */
        public static final BleScanner INSTANCE = new BleScanner();
    }

    /**
     * 开始搜索周围的BLE设备
     *
     * @param serviceUUIDs      需要搜索指定的service的UUID
     * @param macAddresses      需要搜索指定的设备的MAC地址
     * @param targetName        需要搜索指定的设备的名称
     * @param ignoreDuplicates  是否忽略重复的记录
     * @param isActiveScan      是否是主动搜索
     * @param timeoutMillis     搜索的时间限制, <b>为0表示不限制时间</b>
     * @param bluetoothListener 搜索的回调接口
     */
    public final synchronized void startScan(UUID[] serviceUUIDs, String[] macAddresses, String targetName, boolean ignoreDuplicates, boolean isActiveScan, long timeoutMillis, BleListener bluetoothListener) {
        if (state != BleScanState.STATE_IDLE) {
            ErrorLog.d("scan action already exists, complete the previous scan action first");
            return;
        }
        BleManager callback = this.scanCallback;
        callback.macAddresses = macAddresses;
        callback.targetName = targetName;
        callback.ignoreDuplicates = ignoreDuplicates;
        callback.isActiveScan = isActiveScan;
        callback.timeoutMillis = timeoutMillis;
        callback.listener = bluetoothListener;
        callback.handlerThread = new HandlerThread("hc");
        callback.handlerThread.start();
        callback.scanHandler = new BleManager.ScanHandler(callback.handlerThread.getLooper(), callback);
        callback.scanning = true;
        // The adapter receives scanCallback itself, so every field set above must be in place
        // before this call.
        boolean result = AppRuntime.InstanceHolder.INSTANCE.bluetoothAdapter.startLeScan(serviceUUIDs, this.scanCallback);
        state = result ? BleScanState.STATE_SCANNING : BleScanState.STATE_IDLE;
        // On failure the thread started above is quit at once, because stopScan returns early
        // while idle and would never quit it.
        if (!result) {
            callback.handlerThread.quit();
        }
        BleManager started = this.scanCallback;
        started.foundDevices.clear();
        started.clearMessages();
        if (result && started.timeoutMillis > 0L) {
            started.mainHandler.postDelayed(new ScheduledTask(started), started.timeoutMillis);
        }
        started.mainHandler.post(new ScanStartedRunnable(started, result));
    }

    /**
     * 停止指定的搜索操作
     *
     * @param reason 停止搜索原因
     */
    public synchronized void stopScan(int reason) {
        if (state == BleScanState.STATE_IDLE) {
            return;
        }
        AppRuntime.InstanceHolder.INSTANCE.bluetoothAdapter.stopLeScan(this.scanCallback);
        state = BleScanState.STATE_IDLE;
        BleManager callback = this.scanCallback;
        callback.scanning = false;
        callback.handlerThread.quit();
        callback.clearMessages();
        if (reason != 0) {
            callback.mainHandler.post(new ScanResultDispatcher(callback));
        }
    }
}
