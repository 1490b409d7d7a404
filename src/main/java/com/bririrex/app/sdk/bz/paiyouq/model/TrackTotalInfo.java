/*
 * Holds one driving summary of totals, score and sensor status, and keeps the latest summary as a
 * single cached instance persisted as JSON through VParams. saveLastInfo replaces the cache and
 * writes it. getLastInfo loads the stored JSON on first use and returns the cache only when it
 * belongs to the signed-in user, otherwise an empty summary.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

public class TrackTotalInfo {
    private static final String TAG = "TrackTotalInfo";

    public long userId = -1;
    /**
     * Both timestamps default to construction time in milliseconds; getLastInfo sets them to 0 on
     * the empty summary it returns when nothing matches.
     */
    public long strat = System.currentTimeMillis();// ms
    public long end = System.currentTimeMillis();// ms
    public long totalTime; // 行车总时长
    public long totalMileage;// 行车总里程
    public long totalAccelerationNum;// 急加速次数
    public long totalBrakesNum;// 急刹车次数
    public long totalTurnNum; // 急转弯次数
    public int driveScore; // 行车评分
    public String driveComment; // 行车评语
    public int sensorStatus = 1;// 安驾传感器状态

    /**
     * Only a positive totalTime counts, so a fresh or empty summary is invalid.
     */
    public boolean isValid(){
        return totalTime > 0;
    }

    // 上一次点击评分的结果
    private static TrackTotalInfo lastInfo;

    public static TrackTotalInfo getLastInfo() {
        if (lastInfo == null) {
            lastInfo = new TrackTotalInfo();

            String driveScoreInfo = (String) VParams.getParam("track_total_info_tagstring", "");

            if(!StringUtils.isEmpty(driveScoreInfo)){
                try {
                    // Missing keys read as 0, except sensorStatus, which falls back to 1.
                    // driveComment is not stored and stays null. If parsing throws, fields set
                    // before the failure remain, and userId can stay -1.
                    JSONObject jsonObject = new JSONObject(driveScoreInfo);
                    lastInfo.userId = jsonObject.optLong("userId");
                    lastInfo.strat = jsonObject.optLong("strat");
                    lastInfo.end =jsonObject.optLong("end");
                    lastInfo.totalTime = jsonObject.optLong("totalTime");
                    lastInfo.totalMileage =jsonObject.optLong("totalMileage");;
                    lastInfo.totalAccelerationNum = jsonObject.optLong("totalAccelerationNum");
                    lastInfo.totalBrakesNum =jsonObject.optLong("totalBrakesNum");
                    lastInfo.totalTurnNum =  jsonObject.optLong("totalTurnNum");
                    lastInfo.driveScore = jsonObject.optInt("driveScore");
                    lastInfo.sensorStatus = jsonObject.optInt("sensorStatus",1);
                } catch (Exception e) {
                    VLog.e(TAG,e);
                }
            }
        }

        User user = AppLib.getInstance().userMgr.getUser();
        // A userId of -1 never matches, so a summary never tied to a user, or no signed-in user,
        // yields the empty summary.
        if (lastInfo.userId > -1 && user != null && user.serverUserId == lastInfo.userId) {
            return lastInfo;
        }

        TrackTotalInfo info = new TrackTotalInfo();
        info.strat = 0;
        info.end = 0;
        return info;
    }

    public static void saveLastInfo(TrackTotalInfo info) {
        if(info == null){
            return;
        }

        // The cache is replaced before the write, so a failed JSON write still changes what
        // getLastInfo returns in this process.
        lastInfo = info;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId",info.userId);
            jsonObject.put("strat",info.strat);
            jsonObject.put("end",info.end);
            jsonObject.put("totalTime",info.totalTime);
            jsonObject.put("totalMileage",info.totalMileage);
            jsonObject.put("totalAccelerationNum",info.totalAccelerationNum);
            jsonObject.put("totalBrakesNum",info.totalBrakesNum);
            jsonObject.put("totalTurnNum",info.totalTurnNum);
            jsonObject.put("driveScore",info.driveScore);
            jsonObject.put("sensorStatus",info.sensorStatus);

            VParams.putParam("track_total_info_tagstring",jsonObject.toString());
        } catch (Exception e) {
            VLog.e(TAG,e);
        }
    }
}
