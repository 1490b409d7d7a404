/*
 * Tracks how many mobile-data bytes have been used since init and decides when to warn the user
 * about traffic. init reads an optional level size in MB from a properties file and records a
 * TrafficStats baseline. Later byte counts are measured against that baseline and split into
 * levels of LEVELLIMIT bytes. isNeedRemind and isRemoteNeedRemind answer on demand. Registering a
 * listener starts a 3-second timer that calls every listener while the current level is above
 * lastRemindLevel. preInit must run before any listener method because it creates the list, and
 * two flags stored in VParams can switch the first-time and level warnings off.
 */
package com.bririrex.app.sdk.bz.flowcontrol;

import android.content.Context;
import android.net.TrafficStats;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 流量控制
 * 
 */
public class FlowControlService extends AbsService {
    /**
     * Called from the flow meter's TimerTask rather than from the registering thread, with the
     * bytes used since init.
     */
    public interface OnFlowRemindListener {
        /** totalUsed:总共使用数 */
        void onRemind(long totalUsed);
    }

    private static String                 TAG                   = "FlowControlService";
    /**
     * Created lazily under the class lock, so every caller shares one baseline, level size and
     * listener list.
     */
    private static FlowControlService     instance;
    /**
     * Created in preInit; a copy-on-write list lets the timer iterate while other threads register
     * or unregister listeners.
     */
    private List<OnFlowRemindListener>    remindListeners      ;       //提醒监听
    private VTimer                        flowMeterTimer        ;       //流量计
    private boolean                       isTimerRuning         ;       //计时器运行标记
    /**开始启动时统计的移动流量:byte*/
    private long                          totalMobileDataAtStart;
    /**
     * Starts at 0, so the first level reminder needs getFlowLevel to reach 1, which means more
     * than one LEVELLIMIT of usage.
     */
    private long                          lastRemindLevel       ;       //lastRemindLevel*LEVELLIMIT为最近提醒流量(总流量，包括非APP)
    /**
     * Default is 200 MB; initLocalConfigFile or setLevel replaces it.
     */
    private long                          LEVELLIMIT            = 200*1024*1024l; // byte
    private long                          TIMERPERIOD           = 3*1000l;         // 毫秒
    private boolean                       isSetedLevel          ;

    private FlowControlService(Context context) {
        super(context);
    }

    /**
     * The context only matters on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static FlowControlService getInstance(Context context) {
        synchronized (FlowControlService.class) {
            if (instance == null) {
                instance = new FlowControlService(context);
            }
            return instance;
        }
    }

    @Override
    public void preInit() {
        remindListeners = new CopyOnWriteArrayList<OnFlowRemindListener>();
    }

    @Override
    public void initData() {
    }

    @Override
    public void init() {
        // The config is read before the baseline is taken, and usage is counted only from this
        // point on.
        initLocalConfigFile();
        totalMobileDataAtStart = getTotalMobileFlow();
    }

    private void initLocalConfigFile() {
        FileInputStream fis = null;
        String level = null;
        try {
            File file = new File(StorageMgr.TRUNK_PATH_ROOT+"config.info");
            // A missing file keeps the 200 MB default.
            if (!file.exists() || !file.isFile()) {
                return;
            }
            fis = new FileInputStream(file);
            Properties p = new Properties();
            p.load(fis);
            level = p.getProperty("flow_remind_level");
        } catch (Exception e) {
            VLog.e("GlobalConfig.initLocalConfigFile", e);
        } finally {
            IoUtils.closeSilently(fis);
            // Runs in finally, so a level read before a later failure is still applied; the value
            // is in MB, e.g. "300" becomes 300*1024*1024 = 314,572,800 bytes.
            if (!StringUtils.isEmpty(level) && StringUtils.isNumbers(level))
                setLevel(Long.parseLong(level)*1024*1024);
        }
    }

    /**
     * 是否需要首次提醒或升级提醒
     * 
     * @return
     */
    public boolean isNeedRemind(String url){
        if(StringUtils.isEmpty(url))
            return false;
        if(!StringUtils.isNetworkUrl(url))
            return false;
        // A cached copy of the URL means playing it needs no network traffic, so there is nothing
        // to warn about.
        File file = new File(StorageMgr.CACHE_VIDEO_FILE+StringUtils.md5hash(url));
        if(file.exists()){
            return false;
        }
        // A warning is only given on mobile data with no internet Wi-Fi link.
        if (!AppLib.getInstance().phoneMgr.netMgr.isMobileNetworkConnected()){
            return false;
        }
        
        if(AppLib.getInstance().phoneMgr.netMgr.isInternetWifiConnected()){
            return false;
        }
        
        // The first-time prompt takes priority. isLevelRemind(false) leaves lastRemindLevel
        // unchanged, so repeated calls keep returning true until isLevelRemind(true) records the
        // level.
        if(isFirstRemind()){
            return true;
        }else{
            if (isLevelRemind(false)){
                return true;
            }else{
                return false;
            }
        }
    }
    
    /**
     * 远程预览计算流量
     * @return
     */
    public boolean isRemoteNeedRemind(){
        //1.不在网络环境提醒
        if (!AppLib.getInstance().phoneMgr.netMgr.isMobileNetworkConnected()){
            // Runs the same network and flag checks as isNeedRemind, without the URL and cache
            // tests.
            return false;
        }
        
        if(AppLib.getInstance().phoneMgr.netMgr.isInternetWifiConnected()){
            return false;
        }
        //2.再判断是否首次提醒
        if(isFirstRemind()){
            return true;
        }else{
            //3.再判断流量提示
            if (isLevelRemind(false)){
                return true;
            }else{
                return false;
            }
           
        }
    }
    /**
     * 判断是否需要首次提醒
     * 
     * @return
     */
    public boolean isFirstRemind() {
        // Defaults to true, so every check reports a first reminder until setFirstRemind(false)
        // has been stored.
        return (Boolean) VParams.getParam("app_is_flow_control_first_tagboolean", true);
    }

    /**
     * 设置首次提醒标记，值为false代表首次提醒时点了不再提醒
     * 
     * @param isRemind
     */
    public void setFirstRemind(boolean isRemind) {
        VLog.v(TAG, " setFirstRemind isRemind =" + isRemind);
        VParams.putParam("app_is_flow_control_first_tagboolean", isRemind);
    }

    /**
     * 判断是否需要流量升级提醒
     * 
     * @return
     */
    public boolean isLevelRemind(boolean isUpdateLastLevel) {
        // Defaults to true; once it is stored as false, level reminders stay off.
        if(!(Boolean) VParams.getParam("app_is_flow_control_level_tagboolean", true)){
            return false;
        }
        long usedFlow = getTotalMobileDataFromStart();
        long fl = getFlowLevel(usedFlow);
        VLog.v(TAG, "isLevelRemind lastRemindLevel="+lastRemindLevel+"fl="+fl);
        // Passing true marks the level as shown. For example, at 450 MB used with 200 MB levels,
        // fl is 2, and the next true result needs more than 600 MB.
        if(fl>lastRemindLevel){
            if(isUpdateLastLevel){
                lastRemindLevel = fl;
            }
            return true;
        }else{
            return false;
        }
    }

    /**
     * 设置等级提醒标记，值为false代表等级提醒时点了不再提醒
     * 
     * @param isRemind
     */
    public void setLevelRemind(boolean isRemind) {
        VLog.v(TAG, " setLevelRemind isRemind =" + isRemind);
        VParams.putParam("app_is_flow_control_level_tagboolean", isRemind);
    }

    /**
     * 获取移动流量byte
     * @return
     */
    private long getTotalMobileFlow() {
        // Counts sent and received bytes on all mobile interfaces for the whole device, not only
        // this app.
        long flow = TrafficStats.getMobileTxBytes() + TrafficStats.getMobileRxBytes();
        VLog.v(TAG, "getTotalMobileFlow="+flow);
        return flow;
    }

    /**
     * 获取当前已使用流量byte，是从开始到目前的
     * 
     * @return
     */
    public long getTotalMobileDataFromStart() {
        // A result of zero or less maps to level -1 in getFlowLevel, which never triggers a
        // reminder.
        long usedFlow = getTotalMobileFlow() - totalMobileDataAtStart;
        VLog.v(TAG, "usedFlow="+usedFlow);
        return usedFlow;
    }

    /**
     * @param flow byte
     * @return
     */
    private long getFlowLevel(long flow) {
        // Counts how many whole LEVELLIMIT steps can be taken while the remainder stays positive.
        // With 200 MB levels: 150 MB gives 0, exactly 200 MB gives 0, and 450 MB gives 2 (450 →
        // 250 → 50, then the next subtraction goes negative).
        if (0 < flow) {
            long share = 0;
            long level = 1;
            do {
                share = flow - LEVELLIMIT;
                // LEVELLIMIT must be positive here, because only a remainder of zero or less ends
                // the loop.
                if (0 >= share)
                    break;
                level++;
                flow = share;
            } while (true);
            return level - 1;
        } else {
            return -1;
        }
    }

    private void startFlowMeterTimer() {
        // Stops a second timer from starting when more listeners register.
        if (isTimerRuning)
            return;
        flowMeterTimer = new VTimer("FlowMeterTimer");
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Turning the level flag off stops the timer, which also drops every listener.
                if(!(Boolean) VParams.getParam("app_is_flow_control_level_tagboolean", true)){
                    stopFlowMeterTimer();
                    return;
                }
                long totalUsed = getTotalMobileDataFromStart();
                
                long fl = getFlowLevel(totalUsed);
                VLog.v(TAG, "lastRemindLevel="+lastRemindLevel+"fl="+fl);

                // The timer does not update lastRemindLevel, so listeners are called on each
                // 3-second tick until isLevelRemind(true) raises it.
                if (fl > lastRemindLevel) {
                    if (0 < remindListeners.size()) {
                        Iterator<OnFlowRemindListener> iterator = remindListeners.iterator();
                        while (iterator.hasNext()) {
                            OnFlowRemindListener listener = iterator.next();
                            listener.onRemind(totalUsed);
                        }
                    }
                }
            }
        };
        // The first check runs after 3 seconds and then repeats every 3 seconds.
        flowMeterTimer.schedule(task, TIMERPERIOD, TIMERPERIOD);
        isTimerRuning= true;
    }

    @Override
    public void destroy() {
        stopFlowMeterTimer();
        super.destroy();
    }

    private void stopFlowMeterTimer() {
        VLog.v(TAG, "stopFlowMeterTimer");
        if (flowMeterTimer != null) 
        	flowMeterTimer.cancel();
        flowMeterTimer = null;
        isTimerRuning = false;
        // The listener list is cleared as well, so after a stop or destroy, callers have to
        // register again.
        remindListeners.clear();
    }

    public void registerRemindListener(OnFlowRemindListener listener) {
        if (listener == null)
            return;
        // Duplicates are ignored, so one unregister call removes a listener completely.
        if (!remindListeners.contains(listener))
            remindListeners.add(listener);
        if(!isTimerRuning){
            startFlowMeterTimer();
        }
    }

    public void unRegisterRemindListener(OnFlowRemindListener listener) {
        if (listener == null)
            return;
        remindListeners.remove(listener);
        // The timer stops when the last listener leaves.
        if(remindListeners.size()<=0){
            stopFlowMeterTimer();
        }
    }

    /**
     * The level is in bytes. lastRemindLevel is not recalculated, so changing the size changes
     * what existing levels mean.
     */
    public void setLevel(long level) {
        VLog.v(TAG, "setLevel="+level);

        LEVELLIMIT = level;
        isSetedLevel = true;
    }
    
    /**
     * Formats bytes using 1024 steps. Values under 1 KB, including negative ones, get "B", and KB
     * values are whole numbers.
     */
    public static String getFlowText(long flow){
        VLog.v(TAG, "flow="+flow);
        long flowv=0l;
        long flowv2=0l;
        flowv = flow/1024;
        if(flowv<=0){
            return flow+"B";
        }else{
            flowv2 = flowv/1024;
            if(flowv2<=0){
                return flowv+"KB";
            }else{
                if(flowv2/1024<=0){
                    // MB and GB values are cut, not rounded, to one decimal. For example,
                    // 1,572,864 bytes is 1536 KB, and 15360/1024 = 15, giving "1.5MB".
                    return ((double)(flowv*10/1024)/(double)10)+"MB";
                }else{
                    // For example, 1536 MB gives 15360/1024 = 15, which is "1.5GB".
                    return ((double)(flowv2*10/1024)/(double)10)+"GB";
                }
            }
        }
    }
}
