/*
 * Tracks active alarms, forwards them to observers, and works out whether the device and phone SD
 * cards are free of alarms. It also fetches, counts and deletes alarm records on the server.
 * preInit subscribes to phone free-space changes, which msgArrival turns into a storage alarm, and
 * init subscribes to device connection changes. Each Alarm passed to notifyMessage updates
 * alarmMap before it is forwarded, and then an SD-card summary for its mode is computed from that
 * map. The server calls are authenticated JSON POSTs whose payload is a JSON string nested in
 * "error_info".
 */
package com.bririrex.app.sdk.bz.alarmmgr.service;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.alarmmgr.model.Alarm;
import com.bririrex.app.sdk.bz.alarmmgr.model.JACAlarm;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.contast.ServerConstant;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 告警相关功能<br/>
 *
 *
 */
public class AlarmService extends AbsService implements IMsgObserver, IDeviceStateListener {
    public static int alamMessageNumber = 0;

    public static boolean obdUsable = true;

    public static String obdMessage = "OBD不可用";

    public static String auto_connect_device = "";

    /**
     * key is mode<<8+type
     */
    public ConcurrentHashMap<Integer, Alarm> alarmMap;
    /**
     * Matched against msgId >> 8: msgId 0x050103 shifts to 0x0501, the device SD-card mode key.
     */
    public static final int MODE_KEY_DEVICE_SDCARD = 0x0501;
    public static final int MODE_KEY_PHONE_SDCARD = 0x0502;
    public static String video_path = "";
    public static String picture_path = "";
    /**
     * Updated only by queryJACAlarmNum.
     */
    public long msgUnReadNum = 0;
    public long msgReadNum = 0;
    /**
     * Page count from the last successful queryJACAlarm; 0 means unknown, which turns the page
     * check off. One value for the whole service, shared by every device queried.
     */
    private int totalPage = 0;
    /**
     * Record count from the last successful queryJACAlarm.
     */
    private long total;

    public AlarmService(Context context) {
        super(context);
        alarmMap = new ConcurrentHashMap<>();
    }

    @Override
    public void preInit() {
        AppLib.getInstance().phoneMgr.register(GlobalMsgID.PHONE_STORE_FREE_SPACE_CHANGE, 1000, this);
    }

    @Override
    public void init() {
        AppLib.getInstance().devMgr.registerDeviceStateListener(this);
    }
    
    @Override
    public void initData() {
        
    }
    
    /**
     * Linear scan of the keys; true if any stored alarm has this mode key.
     */
    public boolean isContainWarnWithModeKey(int modeKey) {
        for (Integer key : alarmMap.keySet()) {
            if (modeKey == key>>8) {
                return true;
            }
        }
        return false;
    }
    
    public void cleanWarnByModeKey(int modeKey) {
        // Removing while iterating a ConcurrentHashMap key set is allowed and throws no
        // ConcurrentModificationException. The removed alarms are not notified one by one.
        for (Integer key : alarmMap.keySet()) {
            if (modeKey == key>>8) {
                alarmMap.remove(key);
            }
        }
    }
    
    @Override
    public void notifyMessage(int msgId, Object data){
        // Defaults to synchronous delivery.
        notifyMessage(msgId, data, true);
    }
    
    /**
     * An alarm with state 1 is stored under msgId. Any other state clears that msgId. After the
     * alarm is forwarded, an SD-card summary is also sent for its mode, carrying true when no
     * alarm of that mode remains. Other data, such as a summary's Boolean, is forwarded as is.
     */
    @Override
    public void notifyMessage(int msgId, Object data, boolean isSyn){
        if(data == null || !(data instanceof Alarm)){
            super.notifyMessage(msgId, data, isSyn);
            return;
        }
        
        Alarm a = (Alarm) data;
        if(a.state == 1){
            // A later alarm for the same msgId replaces the earlier one.
            alarmMap.put(msgId, a);
        }else {
            alarmMap.remove(msgId);
        }
        
        // The map is updated first, so the summary below already reflects this alarm.
        super.notifyMessage(msgId, data, isSyn);
        
        int modeKey = msgId >>8;
       
        if(MODE_KEY_DEVICE_SDCARD == modeKey){//sd卡没告警，连上设备或断开设备都需要去掉SD卡错误
            super.notifyMessage(GlobalMsgID.SD_DEVICE_IS_OK, 
                    !isContainWarnWithModeKey(MODE_KEY_DEVICE_SDCARD));
        }else if(MODE_KEY_PHONE_SDCARD == modeKey){
            super.notifyMessage(GlobalMsgID.SD_PHONE_IS_OK,
                    !isContainWarnWithModeKey(MODE_KEY_PHONE_SDCARD));
        }
    }
    
    @Override
    public boolean msgArrival(int msgId, Object obj) {
        switch(msgId) {
        case GlobalMsgID.PHONE_STORE_FREE_SPACE_CHANGE:
            // The object must be a Boolean, or this throws before either alarm is sent. Either
            // Alarm goes through notifyMessage, which stores or clears it by its state. This
            // method always returns false.
            boolean mounted = (boolean)obj;
            if(mounted) {
                notifyMessage(GlobalMsgID.SD_PHONE_SPACE_INSUFFICIENT_ALARM, new Alarm(2));
            }else {
                notifyMessage(GlobalMsgID.SD_PHONE_SPACE_INSUFFICIENT_ALARM, new Alarm(1));
            }
            break;
        }
        
        return false;
    }

    @Override
    public void disconnected(Device device) {
        // Device SD-card alarms are dropped without notifying each one, and then a single true
        // summary is sent.
        cleanWarnByModeKey(MODE_KEY_DEVICE_SDCARD);
        notifyMessage(GlobalMsgID.SD_DEVICE_IS_OK, true);
    }

    @Override
    public void connected(Device device) {
        // Reports true unless a device SD-card alarm has been stored since the last disconnect
        // cleared them.
        super.notifyMessage(GlobalMsgID.SD_DEVICE_IS_OK,!isContainWarnWithModeKey(MODE_KEY_DEVICE_SDCARD));
    }

    public List<JACAlarm> queryJACAlarm(Device device, int pageNum, int pageSize) {
        // Returns null when pageNum is past a known page count, for example totalPage 3 and
        // pageNum 4. It returns an empty list when the reply is not 200 or fails before any
        // record, and otherwise the records parsed up to any failure.
        if (totalPage != 0 && pageNum > totalPage) {
            VLog.v(TAG, "queryJACAlarm pageNum = " + pageNum + ", totalPage = " + totalPage + ", return.");
            return null;
        }
        List<JACAlarm> alarms = new ArrayList<>();
        String url = ServerApiV1.QUERY_JAC_MSGS;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        ServerConstant.authentication(request, false);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uuid", device.devUuid);
            // Always asks for event type 7 for this device.
            jsonObject.put("eventType", 7);
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
            request.send(jsonObject.toString());
            int rsp = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, jsonObject.toString(), rsp, body));
            // Any other status returns the empty list and leaves total and totalPage unchanged.
            if (rsp == 200) {
                JSONObject objResult = new JSONObject(body);
                String errStr = objResult.optString("error_info");
                // The payload is a JSON string inside error_info, parsed again here. A missing
                // "detail" object is read as an empty one, so its fields take their defaults.
                JSONObject errObject = new JSONObject(errStr);
                // Overwritten on every successful page; a missing key reads as 0, so a missing
                // totalPage turns the page check off.
                total = errObject.optLong("total");
                totalPage = errObject.optInt("totalPage");
                String dataStr = errObject.optString("data");
                JSONArray dataArray = new JSONArray(dataStr);
                for (int i=0;i < dataArray.length();i++) {
                    JACAlarm alarm = new JACAlarm();
                    // A non-object entry throws here and ends the loop with the alarms parsed so
                    // far.
                    JSONObject jsonAlarm = (JSONObject)dataArray.get(i);
                    alarm.setChangeReason(jsonAlarm.optInt("changeReason"));
                    // optDouble gives NaN for a missing coordinate, optLong and optInt give 0, and
                    // optString gives an empty string.
                    alarm.setLatitude(jsonAlarm.optDouble("latitude"));
                    alarm.setLatd(jsonAlarm.optDouble("latd"));
                    alarm.setServerTime(jsonAlarm.optLong("serverTime"));
                    alarm.setId(jsonAlarm.optLong("id"));
                    alarm.setTime(jsonAlarm.optLong("time"));
                    alarm.setEventType(jsonAlarm.optInt("eventType"));
                    alarm.setUuid(jsonAlarm.optString("uuid"));
                    alarm.setLongitude(jsonAlarm.optDouble("longitude"));
                    JSONObject detail = jsonAlarm.optJSONObject("detail");
                    if (detail == null) {
                        detail = new JSONObject();
                    }
                    alarm.setVideourl(detail.optString("videourl"));
                    alarm.setHdurl(detail.optString("hdurl"));
                    alarm.setThumbnailurl(detail.optString("thumbnailurl"));
                    alarm.setStatus(detail.optInt("status"));
                    alarm.setSpeed(detail.optInt("speed"));
                    alarms.add(alarm);
                }
            }
        } catch (Exception e) {
            // Logged at verbose level only; callers cannot tell a failure from an empty page.
            VLog.v(TAG, e.toString());
        }
        return alarms;
    }

    /**
     * Sets msgUnReadNum to the count returned for event type 7 and readStatus 0 on this device. On
     * a non-200 reply, a nonzero error_code or an exception, the previous value is kept.
     */
    public void queryJACAlarmNum(Device device) {
        String url = ServerApiV1.QUERY_JAC_MSG_NUM;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        ServerConstant.authentication(request, false);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uuid", device.devUuid);
            jsonObject.put("eventType", 7);
            jsonObject.put("readStatus", 0);
            request.send(jsonObject.toString());
            int rsp = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, jsonObject.toString(), rsp, body));
            if (rsp == 200) {
                JSONObject objResult = new JSONObject(body);
                String errStr = objResult.optString("error_info");
                int errCode = objResult.optInt("error_code");
                if (errCode == 0) {
                    // As in queryJACAlarm, the count sits in a JSON string inside error_info.
                    JSONObject errObject = new JSONObject(errStr);
                    msgUnReadNum = errObject.optLong("eventCount");
                }
            }
        } catch (Exception e) {
            VLog.v(TAG, e.toString());
        }
    }

    /**
     * Returns 0 when the reply's error_code is 0 and -1 otherwise. The HTTP status is not checked,
     * and a body without error_code also reads as 0. A null list throws inside the try and gives
     * -1, and an empty list sends an empty "ids" array.
     */
    public int deleteJacAlam(List<Long> ids) {
        String url = ServerApiV1.QUERY_JAC_DELETE_ALAM;
        HttpRequest request = HttpRequest.post(String.format(url));
        request.contentType("application/json");
        ServerConstant.authentication(request, false);
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (Long id : ids) {
                jsonArray.put(id.longValue());
            }
            jsonObject.put("ids", jsonArray);
            request.send(jsonObject.toString());
            int rsp = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, jsonObject.toString(), rsp, body));
            JSONObject objResult = new JSONObject(body);
            int errCode = objResult.optInt("error_code");
            if (errCode == 0) {
                return 0;
            }

        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return -1;
    }
}
