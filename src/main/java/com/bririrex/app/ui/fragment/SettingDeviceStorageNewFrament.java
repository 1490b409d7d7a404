/*
 * Shows a connected device's memory-card storage: total size, the picture and video share, recent
 * daily usage or smart-card health, card alarm warnings, and a format action. setParameters must
 * run first, because it fills the device, the services and an initial pieInfos list that the later
 * steps read. onCreateView inflates the storage layout and registers for messages only when the
 * device is connected. onResume and every arriving message rerun initData, which fetches
 * statistics on a background thread and renders them on the UI thread. Formatting goes through a
 * confirm dialog and a background format request, then a waiting dialog whose progress a timer
 * drives through uiHandler.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.alarmmgr.service.AlarmService;
import com.bririrex.app.sdk.bz.devmgr.DevVerConst;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.model.RemoteResStatis;
import com.bririrex.app.sdk.bz.devmgr.model.RemoteResStatis.ShowCameraInfo;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.ArcProgressView;
import com.bririrex.app.ui.widget.CircleChartView;
import com.bririrex.app.ui.widget.LineChartView;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.SdcardFormattingDig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

/**
 * Acts as an observer for both the device service and the alarm manager, and onDestroy unregisters
 * it from both.
 */
public class SettingDeviceStorageNewFrament extends AbsFragment implements IMsgObserver {
    private String tag = "SettingDeviceStorageNewFrament";
    private Device device;
    private DeviceParamInfo info;
    // 设备录像图片统计信息
    private RemoteResStatis remoteStatis;
    private TextView totalSizeTv;
    private TextView formatTv;
    private TextView sdWarnTv;
    private CircleChartView storageStatisticInfo;
    private LineChartView oldSizeUsedChart;
    private DeviceService devService;
    private AlarmService alarmMgr;
    /**
     * Written on the background thread and read on the UI thread after it; in the normal-card path
     * it is sorted in place by date before charting, and setCurLastStorageUsed treats index 0 as
     * the newest entry.
     */
    private List<ShowCameraInfo> pieInfos;
    private View waitInd;
    /**
     * Cleared on the first render, so the query-failed toast appears at most once per fragment
     * instance.
     */
    private boolean isFirstInitData = true;

    private RelativeLayout newSdcardInfo;
    private TextView smartWarnTv;
    private TextView smartSpareLifeTimeTv;
    private TextView smartConcumLifeTmTv;
    private TextView smSpareBuclokcNumTv;
    private TextView smConcumNumTv;

    private ImageView sdcardTypeIcon;
    // 新的读卡方式的卡健康度
    private ArcProgressView newSdHealthCheckChart;
    public static final int HEALTH_SCORE_FRESH = 1;
    public static final int HEALTH_SCORE_FRESH_TIME = 5000;
    private InfoSimpleDlg confirmDlg;
    /**
     * Timer tasks run off the main thread and post here, so view updates happen on the UI thread;
     * the handler reads the shared counters, not the message arguments.
     */
    private WeakHandler<SettingDeviceStorageNewFrament> uiHandler = new WeakHandler<SettingDeviceStorageNewFrament>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HEALTH_SCORE_FRESH:
                    newSdHealthCheckChart.setProgress(progress);
                    if(progress == newSdHealthScore) {
                        progress = 0;
                        stopHealthScoreTimer();
                    }
                    break;
                // Pushes the current formatProgress, which the format timer increments, into the
                // waiting dialog.
                case FRESH_FORMAT_PTROGRESS:
                    formatWaitDlg.setProgress(formatProgress);
                    break;
            }
        }
    };

    /**
     * Both warning flags are reset at the start of every updateAralm pass.
     */
    private boolean isSmartCardWarn;
    private boolean isContainWarn;
    /**
     * Percentage from getNewSdcardScore or getNewcardBadScore, which is drawn directly on the arc
     * chart.
     */
    private int newSdHealthScore;
    private TextView curUsedSizeTv;
    private TextView lastUsedSizeTv;
    private LinearLayout curLastSizelayout;

    private VTimer healthScroeTimer;
    private SdcardFormattingDig formatWaitDlg;

    private int progress = 0;

    private VTimer formatTimer;
    /**
     * 40000 ms split into 100 steps gives a 400 ms tick, so the counter reaches 100 after about 40
     * s; the timer itself does not stop at 100, only through stopFormatTimer.
     */
    public static final int FRESH_FORMAT_PROGRESS_DURATION = 40000;
    /**
     * Message id 2, which is distinct from HEALTH_SCORE_FRESH (1), so the handler's switch can
     * tell the two apart.
     */
    public static final int FRESH_FORMAT_PTROGRESS = 2;
    private int formatProgress = 0;

    @Override
    public void setParameters(Object data) {
        device = (Device) data;
        devService = AppLib.getInstance().devMgr;
        info = device.params;
        remoteStatis = device.resStatis;
        pieInfos = remoteStatis.getNewShowInfoList(AppLib.getInstance().liveMgr.getDevPlaybackList(device));
        alarmMgr = AppLib.getInstance().alarmMgr;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (null != device && device.isConnected) {
            View view = inflater.inflate(R.layout.setting_fragment_device_new_storage_layout, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            totalSizeTv = (TextView) view.findViewById(R.id.storage_sum_size);
            formatTv = (TextView) view.findViewById(R.id.format_sdcard_btn);
            sdWarnTv = (TextView) view.findViewById(R.id.sdcard_warn_info);
            storageStatisticInfo = (CircleChartView) view.findViewById(R.id.stroage_size_used_detail);
            curLastSizelayout = (LinearLayout) view.findViewById(R.id.storage_last_cur_used);
            curUsedSizeTv = (TextView) view.findViewById(R.id.storage_current_used_size);
            lastUsedSizeTv = (TextView) view.findViewById(R.id.storage_last_used_size);

            oldSizeUsedChart = (LineChartView) view.findViewById(R.id.old_sdcard_size_used_chart);
            // Under this build variant, the line chart is drawn in a different color.
            if (GlobalConfig.isVolvoVersion()){
                oldSizeUsedChart.setPaintColor(R.color.blue_007bcd);
            }
            newSdcardInfo = (RelativeLayout) view.findViewById(R.id.new_sdcard_detail_layout);
            newSdHealthCheckChart = (ArcProgressView) view.findViewById(R.id.sdcard_used_progerss_show);

            smartWarnTv = (TextView) view.findViewById(R.id.card_need_update_tip);
            smartSpareLifeTimeTv = (TextView) view.findViewById(R.id.spare_lifetime_data);
            smartConcumLifeTmTv = (TextView) view.findViewById(R.id.lifetime_used_data);
            smSpareBuclokcNumTv = (TextView) view.findViewById(R.id.spare_backup_block_data);
            smConcumNumTv = (TextView) view.findViewById(R.id.backup_block_used_data);
            sdcardTypeIcon = (ImageView) view.findViewById(R.id.sdcard_type_icon);
            waitInd = view.findViewById(R.id.wait_progress);
            // Registration and the click listener happen only in the connected branch, while
            // onDestroy unregisters in either case.
            registerMsg();
            initListener();
            return view;
        } else {
            View view = inflater.inflate(R.layout.dev_unconnect_layout, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }
    }

    /**
     * Every id registered here arrives at msgArrival, which ignores the id and reloads the whole
     * screen.
     */
    private void registerMsg() {
        // 设备参数及存储统计更新消息
        devService.register(GlobalMsgID.DEVICE_SDCARD_FORMAT_SUCCESS, this);
        devService.register(GlobalMsgID.DEVICE_SDCARD_FORMAT_FAILED, this);
        // sd卡告警消息
        alarmMgr.register(GlobalMsgID.SD_DEVICE_NOTFOUND_ALARM, this);
        alarmMgr.register(GlobalMsgID.SD_DEVICE_NEED_FORMAT_ALARM, this);
        alarmMgr.register(GlobalMsgID.SD_DEVICE_FULL_ALARM, this);
        alarmMgr.register(GlobalMsgID.SD_DEVICE_MOUNT_FAILED_ALARM, this);
        alarmMgr.register(GlobalMsgID.SD_DEVICE_UNAVAILABE_ALARM, this);
        alarmMgr.register(GlobalMsgID.SD_DEVICE_RECORD_ALARM, this);
        alarmMgr.register(GlobalMsgID.SD_DEVICE_SMART_LIFETIME_NOT_ENOUGH_ALARM, this);
        alarmMgr.register(GlobalMsgID.SD_DEVICE_SMART_BACKUP_BLOCK_NOT_ENOUGH_ALARM, this);
    }

    /*
     * （非 Javadoc）
     * @see com.bririrex.app.ui.fragment.AbsFragment#
     * onResume()
     */
    @Override
    public void onResume() {
        // Reloads the data on every resume, so the numbers stay current after returning from
        // another screen.
        super.onResume();
        if (null != device && device.isConnected) {
            initData();
        } else {
            return;
        }
    }

    /**
     * Shows the spinner, refreshes remoteStatis and pieInfos in the background, and then renders
     * either the smart-card view or the normal-card view, ending with the alarm text and the
     * format state.
     */
    private void initData() {
        // 耗时操作放到异步线程中
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Void>() {
            protected void onPreExecute() {
                super.onPreExecute();
                waitInd.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Object... params) {
                // The device can disconnect between onResume and this run; returning early keeps
                // the previous remoteStatis and pieInfos, and onPostExecute still renders them.
                if(!device.isConnected) {
                    return null;
                }
                remoteStatis = devService.getRemoteStorageStatis(device);
                // When the device fails this version check, event counts and file sizes are
                // fetched first and the list is built from the statistics alone; otherwise the
                // device playback list is passed in.
                if(!DevVerConst.isUpdateFormatSDCard(device)) {
                    devService.getDeviceEventNum(device);
                    devService.getDevieStorageFileSize(device);
                    remoteStatis.isUseNewStatis = true;
                    pieInfos = remoteStatis.getNewShowInfoList();
                } else {
                    pieInfos = remoteStatis.
                            getNewShowInfoList(AppLib.getInstance().liveMgr.getDevPlaybackList(device));
                }
                VLog.d(tag, "pieInfos:" + String.valueOf(pieInfos) + "pieInfos.size():" + pieInfos.size());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The fragment may no longer be visible when the task ends; in that case no view
                // is touched, and the spinner is left as it was.
                if (!isVisible()) {
                    return;
                }
                waitInd.setVisibility(View.GONE);
                VLog.d(tag, "remoteStatis.isDataValid():" + remoteStatis.isDataValid());
                if (isFirstInitData) {
                    isFirstInitData = false;
                    if (!remoteStatis.isDataValid()) {
                        VToast.makeLong(R.string.query_fail);
                    }
                }
                // Set before updateAralm, which may replace it with an unknown-size text when
                // certain alarms are present.
                String sizeText = FileUtils.showFileSize(remoteStatis.storeAllSize);
                totalSizeTv.setText(sizeText);
                VLog.d(tag, "remoteStatis.isSmartCard:" + remoteStatis.isSmartCard);
                // A smart card gets the health panel and the current/last usage row, while a
                // normal card gets the dated line chart instead.
                if (remoteStatis.isSmartCard) {
                    newSdcardInfo.setVisibility(View.VISIBLE);
                    oldSizeUsedChart.setVisibility(View.GONE);
                    sdcardTypeIcon.setImageResource(R.drawable.sdcard_smart_type);
                    curLastSizelayout.setVisibility(View.VISIBLE);
                    initNewSdcardInfo();
                } else {
                    newSdcardInfo.setVisibility(View.GONE);
                    oldSizeUsedChart.setVisibility(View.VISIBLE);
                    curLastSizelayout.setVisibility(View.GONE);
                    /**对于旧的sdcard，如果统计数据中获取不到数据，仍然可以通过手动计算读取，这时需要自己对pieInfos进行排序 */
                    setStorageStatisticsInfo();
                    sdcardTypeIcon.setImageResource(R.drawable.sdcard_normal_type);
                    // Sorts pieInfos in place, oldest date first, before charting; an entry whose
                    // dateStr fails to parse counts as the current time, so it sorts after every
                    // parsed past date.
                    Collections.sort(pieInfos, new Comparator<ShowCameraInfo>() {
                        @Override
                        public int compare(ShowCameraInfo lhs, ShowCameraInfo rhs) {
                            long ltime = getTimeFromDataStr(lhs.dateStr);
                            long rtime = getTimeFromDataStr(rhs.dateStr);
                            //根据时间从小到大排序
                            if (ltime > rtime) {
                                return 1;
                            } else if (ltime < rtime) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });
                    VLog.d(tag, "after sort pieInfos:" + pieInfos.toString());
                    oldSizeUsedChart.setShowInfos(pieInfos);
                }
                // Runs last, so alarm text and the unknown-size override come after the normal
                // values.
                updateAralm();
            }
        });
    }

    /**
     * 将yyyy-MM-dd格式的日期转换为毫秒时间，解析失败时返回当前时间
     */
    private long getTimeFromDataStr(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Fills the smart-card fields, with remaining life computed as lifeTime minus consumeLifeTime
     * and shown without a unit, unlike the consumed value. A card counts as bad when spareLifeTime
     * is under 24 or fewer than 2 spare backup blocks remain, which are the same thresholds passed
     * into the smart alarm texts in updateAralm.
     */
    private void initNewSdcardInfo() {
        VLog.d(tag, "remoteStatis:" + remoteStatis.toString());
        smartSpareLifeTimeTv.setText(String.valueOf(remoteStatis.lifeTime - remoteStatis.consumeLifeTime));
        smartConcumLifeTmTv.setText(remoteStatis.consumeLifeTime + "h");

        smSpareBuclokcNumTv.setText(String.valueOf(remoteStatis.backUpBlockSpareNum));
        smConcumNumTv.setText(remoteStatis.backUpBlockUsedNum + getString(R.string.tfcard_storage_smart_backup_block_unit));

        //以下为本地计算数据
        setCurLastStorageUsed();
        setStorageStatisticsInfo();

        // For example, with spareLifeTime 500 and backUpBlockSpareNum 6, neither threshold is hit,
        // so the good score is used.
        if (!(remoteStatis.spareLifeTime < 24 || remoteStatis.backUpBlockSpareNum < 2)) {
            VLog.d(tag, "is good sdcard");
            newSdHealthCheckChart.setSdcardBad(false);
            newSdHealthScore = getNewSdcardScore();
        } else {
            VLog.d(tag, "is bad sdcard");
            newSdHealthCheckChart.setSdcardBad(true);
            newSdHealthScore = getNewcardBadScore();
        }
        VLog.d(tag, "newSdHealthScore:" + newSdHealthScore);
        newSdHealthCheckChart.setProgress(newSdHealthScore);
    }
    
    /**
     * Reads at most the first two entries and depends on their order: if entry 0 is today it
     * becomes the current size and entry 1 the last size; otherwise the current size is "0G" and
     * entry 0 becomes the last size. With one entry that is not today, the result is current "0G"
     * and last equal to that entry's size.
     */
    private void setCurLastStorageUsed() {
        if(pieInfos.size() == 0) {
            curUsedSizeTv.setText("0G");
            lastUsedSizeTv.setText("0G");
        } else if(pieInfos.size() == 1){
            if(pieInfos.get(0).isToday) {
                curUsedSizeTv.setText(FileUtils.showFileSize(pieInfos.get(0).size));
                lastUsedSizeTv.setText("0G");
            } else {
                curUsedSizeTv.setText("0G");
                lastUsedSizeTv.setText(FileUtils.showFileSize(pieInfos.get(0).size));
            }
        } else if(pieInfos.size() > 1) {
            if(pieInfos.get(0).isToday) {
                curUsedSizeTv.setText(FileUtils.showFileSize(pieInfos.get(0).size));
                lastUsedSizeTv.setText(FileUtils.showFileSize(pieInfos.get(1).size));
            } else {
                curUsedSizeTv.setText("0G");
                lastUsedSizeTv.setText(FileUtils.showFileSize(pieInfos.get(0).size));
            }
        }
    }

    /**
     * 设置存储统计信息
     */
    private void setStorageStatisticsInfo() {
        if(!remoteStatis.isDataValid()) {
            return;
        }
        //设置图片统计信息比例
        int picPro = (int)(((double) remoteStatis.getImageSize() / (double) remoteStatis.storeAllSize) * 360);
        VLog.d(tag, "picPro:" +picPro);
        //设置视频统计信息比例
        int videoPro = (int)(((double) remoteStatis.getVideoSize() / (double) remoteStatis.storeAllSize) * 360);
        VLog.d(tag,"videoPro:" + videoPro);

        storageStatisticInfo.setProgress(picPro, videoPro);
    }

    private void startHealthScoreTimer() {
        stopHealthScoreTimer();
        healthScroeTimer = new VTimer("refersh_health_score");
        healthScroeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                progress++;
                Message msg = Message.obtain();
                msg.arg1 = progress;
                msg.what = HEALTH_SCORE_FRESH;
                uiHandler.sendMessage(msg);
            }
        }, 0, HEALTH_SCORE_FRESH_TIME / newSdHealthScore);
    }

    /**
     * Cancels and purges the timer and then drops the reference, so repeated calls do nothing.
     */
    private void stopHealthScoreTimer() {
        if(healthScroeTimer != null) {
            healthScroeTimer.cancel();
            healthScroeTimer.purge();
            healthScroeTimer = null;
        }
    }

    /**
     * Averages the remaining-lifetime fraction and the spare-block fraction, then scales to a
     * percentage and truncates; the zero checks keep both divisors nonzero. For example, lifeTime
     * 1000, consumed 250, spare 6 and used 2 gives (0.75 + 0.75)/2*100 = 75.
     */
    private int getNewSdcardScore() {
        if(remoteStatis.lifeTime == 0 
                || ((remoteStatis.backUpBlockSpareNum + remoteStatis.backUpBlockUsedNum) == 0)) {
            return 0;
        }
        return (int)(( ((double)(remoteStatis.lifeTime - remoteStatis.consumeLifeTime)/(double)remoteStatis.lifeTime) 
                        + (double)remoteStatis.backUpBlockSpareNum 
                        / (double)(remoteStatis.backUpBlockSpareNum + remoteStatis.backUpBlockUsedNum) )/2 * 100);
    }

    /**
     * Mirrors the good score using the consumed fractions instead. For example, lifeTime 1000,
     * consumed 990, spare 1 and used 9 gives (0.99 + 0.9)/2*100 = 94.5, which truncates to 94.
     */
    private int getNewcardBadScore() {
        if(remoteStatis.lifeTime == 0 
                || ((remoteStatis.backUpBlockSpareNum + remoteStatis.backUpBlockUsedNum) == 0)) {
            return 0;
        }
        return (int)(( ((double)remoteStatis.consumeLifeTime/(double)remoteStatis.lifeTime) 
                        + (double)remoteStatis.backUpBlockUsedNum 
                        / (double)(remoteStatis.backUpBlockSpareNum + remoteStatis.backUpBlockUsedNum) )/2 * 100);
    }

    /**
     * Under the same build variant, formatting requires the device to be bound to this user: a
     * device bound by nobody and one bound by another user each get their own toast. A format
     * already in progress shows a toast instead of the dialog.
     */
    private void initListener() {
        formatTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalConfig.isVolvoVersion()){
                    if (!device.isBinded() && !device.isOtherBinded() ){
                        VToast.makeLong(R.string.device_setting_no_main_user_tip_text);
                        return;
                    }
                    if (!device.isBinded() && device.isOtherBinded() ){
                        VToast.makeLong(R.string.device_setting_not_main_user_tip_text);
                        return;
                    }
                }
                if (!remoteStatis.isSDcardFormating) {
                    handleFormatSDCard();
                } else {
                    VToast.makeLong(R.string.storage_msg_dev_sdcard_format_process);
                }
            }
        });
    }

    /**
     * Opens at most one confirm dialog at a time. The text depends on edogStatus 1 or 3, and
     * otherwise on three specific model names returned by VerConstant.modeMatchMethod.
     */
    private void handleFormatSDCard() {
        if (confirmDlg != null && confirmDlg.isShowing()) {
            return;
        }

        String confirmText = "";
        int caValue = device.params.edogStatus;
        if (caValue == 1 || caValue == 3) {
            confirmText = getStrings(R.string.storage_con_dev_sdcard_format_edog_hint);
        } else {
            if (VerConstant.modeMatchMethod(device).equals("BelteTix Mini3") || VerConstant.modeMatchMethod(device).equals("BelteTix miniONE") || VerConstant.modeMatchMethod(device).equals("BelteTix mix3")){
                confirmText = getStrings(R.string.storage_con_dev_sdcard_format_confirm_emmc);
            }else
            confirmText = getStrings(R.string.storage_con_dev_sdcard_format_confirm);
        }
        confirmDlg = DialogUitls.createConfirmDlg(getActivity(), confirmText);
        confirmDlg.isBackCancel = true;
        confirmDlg.setTileText("是否格式化");
        confirmDlg.setConfirmBtnText("格式化");
        confirmDlg.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons null confirmDlg after dismissing it, so a second tap after the
                // first is ignored.
                if (confirmDlg == null) {
                    return;
                }
                confirmDlg.dismiss();
                confirmDlg = null;
                // The device may disconnect while the dialog is open; in that case no format
                // request is sent.
                if (!device.isConnected) {
                    return;
                }
                SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Object... params) {
                        // Runs the format request off the UI thread, and only its faultNo is
                        // passed on.
                        return devService.formatDeviceSDCard(device).faultNo;
                    }

                    @Override
                    protected void onPostExecute(Integer result) {
                        if (!isVisible()) {
                            return;
                        }
                        // A faultNo of 0 marks the card as formatting locally, and
                        // updateFormatState then opens the waiting dialog and starts the progress
                        // timer.
                        if (result == 0) {
                            remoteStatis.isSDcardFormating = true;
                            updateFormatState();
                            VToast.makeLong(R.string.storage_msg_dev_sdcard_format_process);
                        } else {
                            VToast.makeLong(R.string.storage_msg_dev_sdcard_format_fail);
                        }
                    }
                });
            }
        });
        confirmDlg.setSecondBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDlg == null) {
                    return;
                }
                confirmDlg.dismiss();
                confirmDlg = null;
            }
        });
        confirmDlg.isBackCancel = true;
        confirmDlg.show();
    }

    /**
     * Builds two separate warnings, one general and one for the smart card. The storage-low prompt
     * applies only when the data is valid, the warn level is reached and the device passes the
     * version check. Each alarm key found then overwrites noticeText or smartNoticeTxt, so with
     * several alarms the last one in the map's iteration order is shown. The method ends with
     * updateFormatState, so the format dialog follows every refresh.
     */
    private void updateAralm() {
        /**srdcard notfound    327937;
            srdcard need format 327938;
            srdcard full    327939;
            srdcard sdcard_error    327940;
            srdcard sdcard_insert_error    327941;
            srdcard sdcard_storage_low  327942；
            smart_spare_lifetime_not_enought    327943;
            smart_backup_block_lifetime_not_enought     327944;**/
        int almInfoId = 0;
        isContainWarn = false;
        isSmartCardWarn = false;
        String noticeText = "";
        String smartNoticeTxt = "";
        if(remoteStatis.isDataValid() && remoteStatis.isArriveWarn()
                && DevVerConst.isUpdateFormatSDCard(device)) {
            isContainWarn = true;
            noticeText = getStrings(R.string.storage_con_size_camera_clean_promp);
        }
        // 设置sd卡的提示
        for (Object id : ((AbstractMap) alarmMgr.alarmMap).keySet()) {
            almInfoId = (Integer) id;
            switch (almInfoId) {
                case GlobalMsgID.SD_DEVICE_NOTFOUND_ALARM:
                    isContainWarn = true;
                    noticeText = getStrings(R.string.storage_con_dev_sdcard_notfound);
                    break;
                case GlobalMsgID.SD_DEVICE_NEED_FORMAT_ALARM:
                    isContainWarn = true;
                    noticeText = getStrings(R.string.storage_con_dev_sdcard_need_format);
                    // These two alarms replace the total size set in onPostExecute with the
                    // unknown text.
                    totalSizeTv.setText(getStrings(R.string.comm_unknown));
                    break;
                case GlobalMsgID.SD_DEVICE_FULL_ALARM:
                    isContainWarn = true;
                    noticeText = getStrings(R.string.storage_con_dev_sdcard_full);
                    break;
                case GlobalMsgID.SD_DEVICE_UNAVAILABE_ALARM:
                    isContainWarn = true;
                    noticeText = getStrings(R.string.storage_con_dev_sdcard_error);
                    totalSizeTv.setText(getStrings(R.string.comm_unknown));
                    break;
                case GlobalMsgID.SD_DEVICE_MOUNT_FAILED_ALARM:
                    isContainWarn = true;
                    noticeText = getStrings(R.string.storage_con_dev_sdcard_insert_error);
                    break;
                case GlobalMsgID.SD_DEVICE_RECORD_ALARM:
                    noticeText = getStrings(R.string.storage_con_dev_sdcard_full);
                    isContainWarn = true;
                    break;
                case GlobalMsgID.SD_DEVICE_SMART_LIFETIME_NOT_ENOUGH_ALARM:
                    // The 24 and 2 passed here match the bad-card thresholds in initNewSdcardInfo.
                    smartNoticeTxt = String.format(getStrings(
                            R.string.tfcard_storage_spare_lifetime_not_enought_for_devicelist),
                            Integer.valueOf(24));
                    isSmartCardWarn = true;
                    break;
                case GlobalMsgID.SD_DEVICE_SMART_BACKUP_BLOCK_NOT_ENOUGH_ALARM:
                    smartNoticeTxt = String.format(getStrings(
                            R.string.tfcard_storage_backup_block_not_enought_for_devicelist),
                            Integer.valueOf(2));
                    isSmartCardWarn = true;
                    break;
            }
        }
        if (isContainWarn) {
            sdWarnTv.setVisibility(View.VISIBLE);
            sdWarnTv.setText(noticeText);
        } else {
            sdWarnTv.setVisibility(View.GONE);
        }
        if (isSmartCardWarn) {
            smartWarnTv.setVisibility(View.VISIBLE);
            smartWarnTv.setText(smartNoticeTxt);
        } else {
            smartWarnTv.setVisibility(View.GONE);
        }
        updateFormatState();
    }

    /**
     * While a format is running and its dialog is showing, nothing changes, so the progress keeps
     * counting. Otherwise any dialog is closed and its progress reset; a format in progress then
     * gets a fresh dialog and a restarted timer, and a finished one stops the timer.
     */
    private void updateFormatState() {
        if(remoteStatis.isSDcardFormating && formatWaitDlg != null
                && formatWaitDlg.isShowing()) {
            return;
        }
        disMissFormatWaitDlg();
        if(remoteStatis.isSDcardFormating) {
            createFormatWaitDlg();
            startFormatTimer();
        } else {
            stopFormatTimer();
        }
    }

    private void createFormatWaitDlg() {
        formatWaitDlg = new SdcardFormattingDig(activity, "sdcard_storage_format_wait");
        formatWaitDlg.show(60);
    }

    /**
     * Stops any earlier timer first, so only one timer ticks at a time; the first tick fires
     * immediately and then every 400 ms.
     */
    private void startFormatTimer() {
        stopFormatTimer();
        formatTimer = new VTimer("format_storage_timer");
        formatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                formatProgress ++;
                Message msg = Message.obtain();
                msg.what = FRESH_FORMAT_PTROGRESS;
                uiHandler.sendMessage(msg);
            }
        }, 0, FRESH_FORMAT_PROGRESS_DURATION / 100);
    }

    private void stopFormatTimer() {
        if(formatTimer != null) {
            formatTimer.purge();
            formatTimer.cancel();
            formatTimer = null;
        }
    }

    private void disMissFormatWaitDlg() {
        // Resets the counter even when there is no dialog, so the next waiting dialog starts from
        // 0.
        formatProgress = 0;
        if(formatWaitDlg != null) {
            formatWaitDlg.dismiss();
        }
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Unregisters from both services and stops the format timer before the handler is
        // destroyed, so no further format ticks are queued.
        super.onDestroy();
        alarmMgr.unRegister(this);
        devService.unRegister(this);
        stopFormatTimer();
        uiHandler.destroy();
    }

    @Override
    public String getTitle() {
        return getStrings(R.string.setting_title_storage);
    }

    @Override
    public boolean msgArrival(int what, Object arg) {
        VApplication.getApplication().globalUiHanlder.post(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
        return false;
    }
}
