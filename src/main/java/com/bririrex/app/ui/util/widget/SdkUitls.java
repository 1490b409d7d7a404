/*
 * Entry points that launch the app's UI from outside it. Each one first initializes the
 * application, then checks isNeedInitSplash to open either the splash screen or the target screen
 * as a new task. One entry opens the main screen. The other parses a pushed alarm JSON into the
 * shared static pushJacAlarm, then opens the alarm detail screen. The splash path passes only a
 * "from_push_msg" flag, so the parsed alarm is reachable there only through the static field. A
 * separate static holder keeps OBD network credentials.
 */
package com.bririrex.app.ui.util.widget;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.alarmmgr.model.JACAlarm;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.JACAlarmDetailActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkUitls {
    private static final String TAG = "SdkUitls";
    
    /**
     * Replaced at the start of every push call, before parsing. Malformed JSON therefore leaves an
     * empty alarm here rather than the previous one.
     */
    public static JACAlarm pushJacAlarm = null;
    
    public static void startCameraMoudule(Application application) {
        // Initialization must come first, because isNeedInitSplash and getContext() are read from
        // the initialized application.
        VApplication.getApplication().initApplication(application);
        if (VApplication.getApplication().isNeedInitSplash) {
            Intent intent = new Intent(VApplication.getApplication().getContext(),
                    SplashActivity.class);
            // NEW_TASK is needed because the start comes from an application context, not from an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            VApplication.getApplication().getContext().startActivity(intent);
        } else {
            Intent intent = new Intent(VApplication.getApplication().getContext(),
                    MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            VApplication.getApplication().getContext().startActivity(intent);
        }
    }
    
    public static void displayCollisionMessageDetail(Application application,String json) {
        VLog.v(TAG, "displayCollisionMessageDetail:" + json);
        try {
            pushJacAlarm = new JACAlarm();
            // Only this constructor can throw here, since the opt getters never do. Unparseable
            // JSON jumps to the catch, and no screen is opened.
            JSONObject jsonObj = new JSONObject(json);
            
            // Missing keys fall back to the org.json defaults: 0 for ints and longs, NaN for
            // doubles and "" for strings.
            pushJacAlarm.setChangeReason(jsonObj.optInt("changeReason"));
            pushJacAlarm.setLatitude(jsonObj.optDouble("latitude"));
            pushJacAlarm.setLatd(jsonObj.optDouble("latd"));
            pushJacAlarm.setServerTime(jsonObj.optLong("serverTime"));
            pushJacAlarm.setId(jsonObj.optLong("id"));
            pushJacAlarm.setTime(jsonObj.optLong("time"));
            pushJacAlarm.setEventType(jsonObj.optInt("eventType"));
            pushJacAlarm.setUuid(jsonObj.optString("uuid"));
            pushJacAlarm.setLongitude(jsonObj.optDouble("longitude"));
            
            // Null when "detail" is absent; an empty object then stands in so the getters
            // below yield their defaults.
            JSONObject detail = jsonObj.optJSONObject("detail");
            if (detail == null) {
                detail = new JSONObject();
            }
            pushJacAlarm.setVideourl(detail.optString("videourl"));
            pushJacAlarm.setHdurl(detail.optString("hdurl"));
            pushJacAlarm.setThumbnailurl(detail.optString("thumbnailurl"));
            pushJacAlarm.setStatus(detail.optInt("status"));
            pushJacAlarm.setSpeed(detail.optInt("speed"));
            
            // Runs after parsing, so no screen opens unless the JSON parsed.
            VApplication.getApplication().initApplication(application);
            if (VApplication.getApplication().isNeedInitSplash) {
                Intent intent = new Intent(VApplication.getApplication().getContext(),
                        SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The alarm itself is not attached on this path; only the flag marks that the
                // launch came from a push.
                intent.putExtra("from_push_msg", true);
                VApplication.getApplication().getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(VApplication.getApplication().getContext(),
                        JACAlarmDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // On this path the alarm goes along as an extra, in addition to staying in
                // pushJacAlarm.
                intent.putExtra("jac_alarm_detail", pushJacAlarm);
                VApplication.getApplication().getContext().startActivity(intent);
            }
        } catch (JSONException e) {
            // The error is only logged; the caller gets no signal and no screen opens.
            VLog.v(TAG,e.toString());
        }
    }
    
    public static String OBD_SSID = "";
    public static String OBD_BSSID = "";
    public static String OBD_PWD = "";
    /**
     * Sets only the SSID and password; OBD_BSSID keeps whatever value it already had.
     */
    public static void setObdConnectInfo(String ssid , String pwd){
        OBD_SSID = ssid;
        OBD_PWD = pwd;
    }
}
