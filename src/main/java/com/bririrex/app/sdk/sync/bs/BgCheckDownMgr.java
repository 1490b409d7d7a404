/*
 * Decides on each broadcast whether the background process should download camera files itself. If
 * so, it starts a pool thread that goes through the bound devices and connects to any device whose
 * BSSID shows up in a nearby Wi-Fi scan. It then polls the download manager until nothing is left
 * to download, the task is cancelled, or five minutes pass. One static BgDownTask is shared by all
 * runs: each run replaces it, a new run is refused until the previous one is marked ended, and
 * cancelLastTask flags whichever task is current. The phone's original network is marked before
 * the device loop and restored after it.
 */
package com.bririrex.app.sdk.sync.bs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.sync.BgProcessService;
import com.bririrex.app.sdk.sync.model.BgDownTask;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台下载及检查管理类
 */
public class BgCheckDownMgr extends BroadcastReceiver{
    private static final String                 TAG = "BgCheckDownMgr";
    /**下载数据的检查周期*/
    public static final long                    check_rate = 4000L;
    private BgProcessService                    bgService;
    private NetworkMgr                          netMgr;
    /**下载数据最长周期5分钟*/
    public static final long                    max_duration = 5*60*1000;
    /**
     * Reassigned in isNeedCheckDown to the phone manager's device list itself, so doCycleDev walks
     * that shared list.
     */
    private List<Device>                        bindDevList = new ArrayList<Device>();
    /**
     * Starts already ended (and cancelled) so the isEnd check in isNeedCheckDown lets the first
     * broadcast start a run.
     */
    private static BgDownTask                   task = new BgDownTask(true, true);

    /**
     * Looks up the service and network manager again on every broadcast and fails if any link in
     * that chain is null.
     */
    private boolean init(){
        bgService = BgProcessService.getInstance();
        if(bgService == null){
            return false;
        }
        if(bgService.phoneMgr == null){
            return false;
        }
        netMgr = bgService.phoneMgr.netMgr;
        if(netMgr == null){
            return false;
        }
        return true;
    }

    /**
     * 
     * <p>描述：停止上一次在进行的任务</p>
     */
    public static void cancelLastTask(){
        task.cancel();
    }

    @Override
    public void onReceive(Context context, Intent intent){
        if(!init()){
            VLog.i(TAG, "onReceive() init() fail");
            // A failed lookup means the background service is not usable, so a restart is
            // requested instead of a download.
            BgProcessService.tryRebootBgProcess(context);
            return;
        }
        if(isNeedCheckDown()){
            // Safe to replace here because isNeedCheckDown only passes when the previous task has
            // ended.
            task = new BgDownTask();
            VThreadPool.start(new VRunnable("bg_auto_download_camera_file_thread") {
                @Override
                public void vrun(){
                    VLog.v(TAG, "start cycle dev and check down.");
                    // Marked first so that switching to device hotspots can be undone once the
                    // loop finishes.
                    netMgr.forceMarkOriginalNetwork();
                    // The catch makes sure markEnd and the network restore still run; without them
                    // the task would never end and every later broadcast would be refused.
                    try {
                        doCycleDev(task);
                    } catch (Exception e) {
                        VLog.e(TAG,e);
                    }
                    task.markEnd();
                    netMgr.restoreOriginalNetwork(true);
                    VLog.v(TAG, "end cycle dev and check down.");
                }
            });
        }
    }

    /**
     * Returns true only if the UI is not connected to a device, the last task ended, Wi-Fi is on,
     * battery is not low, the phone is in background, at least one device is bound and storage
     * allows downloading; the checks run in that order.
     */
    private boolean isNeedCheckDown(){
        if(bgService.uiStatus.isConnectDev()){
            VLog.v(TAG, "ui process is connect device. no need check download on bg.");
            return false;
        }
        if(!task.isEnd() || !bgService.phoneMgr.netMgr.isWifiEnabled()){
            VLog.v(TAG, "!task.isEnd() "+ !task.isEnd());
            return false;
        }
        if(bgService.isPatteryLow() || !bgService.isPhoneBg()){
            VLog.v(TAG, "isPatteryLow()  "+bgService.isPatteryLow());
            return false;
        }
        bindDevList = bgService.phoneMgr.deviceList;
        if(bindDevList.isEmpty() || !bgService.phoneMgr.storeMgr.isAllowDownload()){
            VLog.v(TAG, "bindDevList.isEmpty() "+ bindDevList.isEmpty());
            return false;
        }
        return true;
    }

    /**
     * Scans nearby Wi-Fi again before each device, because an earlier device's connection and
     * download can take minutes. The whole loop stops at the first low-battery, empty-scan,
     * timeout or cancel result, so later devices are skipped.
     */
    private void doCycleDev(final BgDownTask task){
        if(task.isCancel()){
            return;
        }
        for(final Device dev : bindDevList){
            final List<WifiHandler.VWifi> nearlist = netMgr.wifiHandler.getNearbyWifis();
            if(bgService.isPatteryLow() || nearlist.isEmpty() || task.isTooLong() || task.isCancel()){
                break;
            }
            for(WifiHandler.VWifi wifi : nearlist){
                // Exact, case-sensitive match; only the first matching scan entry starts a
                // connection.
                if(wifi.BSSID.equals(dev.bssid)){
                    tryConnDevNetwork(task, dev);
                    break;
                }
            }
        }
    }

    /**
     * Hands the connection to the network manager and reacts through its callbacks.
     */
    private void tryConnDevNetwork(final BgDownTask task, final Device dev){
        if(task.isCancel()){
            return;
        }
        netMgr.startNetworkConnectTask(dev, new NetworkConnectListener() {
            @Override
            public void onException(int type){
            }
            @Override
            public boolean onPreConn(boolean isWifi, boolean isLast){
                // When onPreConn reports Wi-Fi, checkDown runs inside the callback before isWifi
                // is returned to the network manager.
                boolean isAllow = isWifi;
                if(isWifi){
                    checkDown(task, dev);
                }
                return isAllow;
            }
            @Override
            public boolean onConnecting(){
                // Returning the cancel flag lets a cancelled task report itself to the connect
                // attempt while it is in progress.
                return task.isCancel();
            }
            @Override
            public void onConnectResult(boolean success, boolean isLast){
                if(task.isCancel()){
                    return;
                }
                if(success){
                    checkDown(task, dev);
                }
            }
        });
    }

    /**
     * If the device is not connected, connectToDev(device, 1) must return 0, or the device is
     * abandoned. After each polling pass the method calls itself again, and it ends only when
     * nothing is left to download, the connection fails, or the task is cancelled or too long.
     * Example: a task started 4 minutes ago has 60 s left, which is about 15 polls of 4 s.
     */
    private void checkDown(BgDownTask task, Device device){
        if(!device.isConnected && bgService.connectToDev(device, 1) != 0){
            return;
        }
        if(task.isCancel() || task.isTooLong()){
            VLog.v(TAG, device.ssid+" check timeout or task is cancel.");
            return;
        }
        bgService.downMgr.bind2Dev(device);
        if(!bgService.downMgr.isDownloading() || !bgService.downMgr.isNeedDownload()){
            // Stops downloading on both stop paths (true, then false) so no transfer keeps running
            // after this device is left.
            bgService.downMgr.setDownloadEnable(false);
            bgService.downMgr.forceStopOnceDownload(true);
            bgService.downMgr.forceStopOnceDownload(false);
            return;
        }
        while(!task.isCancel() && !task.isTooLong()){
            TimeUtils.sleep(check_rate);
            if(!bgService.downMgr.isDownloading() || !bgService.downMgr.isNeedDownload()){
                VLog.v(TAG, "download is finish or stop no need download.");
                break;
            }
        }
        bgService.downMgr.setDownloadEnable(false);
        bgService.downMgr.forceStopOnceDownload(true);
        bgService.downMgr.forceStopOnceDownload(false);
        VLog.v(TAG, device.ssid+" check end, try check again.");
        checkDown(task, device);
    }
}
