/*
 * Turns calls from the device layer into JSON request bodies, and applies camera responses and
 * pushed messages to in-memory Device objects. Request builders read sendMsg.paramObj or device
 * fields and return a serialized JSONObject. Response handlers act only when the RspMsg is a
 * JsonRspMsg, copy fields from jsonRstData onto rspMsg.device, usually persist through
 * devMgr.devDao, and notify listeners through devMgr, alarmMgr or vodService. Push handlers
 * receive a Device and JSONObject directly, and several wrap them in a fresh JsonRspMsg to reuse a
 * response handler. The association handlers attach, detach and connect sub-devices under a parent
 * through handleDevOnlineChange, editing the parent's associationdevList and the shared device
 * list in devMgr.
 */
package com.bririrex.app.sdk.bz.devmgr.handler;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.alarmmgr.model.Alarm;
import com.bririrex.app.sdk.bz.alarmmgr.service.AlarmService;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.bz.devmgr.model.LogonInfo;
import com.bririrex.app.sdk.bz.devmgr.model.RemoteResStatis;
import com.bririrex.app.sdk.bz.devmgr.model.S3AuthInfo;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.contast.DateFormateConstant;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.language.LanguageMgr;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息和响应消息协助处理类
 */
public class DeviceMsgHandlerHepler {
   private static final String TAG = "DeviceMsgHandlerHepler";
   /**
    * Read once from the AppLib singleton when the helper is constructed, so AppLib must already
    * hold its device service by then; every persist and notify call below goes through this
    * reference.
    */
   private DeviceService       devMgr = AppLib.getInstance().devMgr;

   /**
    * Builds the login body from the credentials and login level stored on sendMsg.device, plus the
    * phone IMEI as uid. A JSONException is only logged, so the returned string holds whatever keys
    * were put before the failure.
    */
   protected String devAuthParams(SendMsg sendMsg) {
      JSONObject jobj = new JSONObject();
      try {
         jobj.put("user", ((Device) sendMsg.device).userName);
         jobj.put("password", ((Device) sendMsg.device).userPwd);
         jobj.put("level", ((Device) sendMsg.device).loginLevel);
         jobj.put("uid", AppLib.getInstance().phoneMgr.getImei());
      } catch (JSONException e) {
         VLog.e(TAG, "", e);
      }
      return jobj.toString();
   }

   /**
    * 获取通用设备基础信息
    */
   protected Device handleGeneralDev(RspMsg rspMsg) {
      // Non-JSON responses return the device untouched; otherwise the maker, type, model and p2p
      // id overwrite the device fields, with optString and optInt turning missing keys into empty
      // strings and 0.
      Device dev = (Device) rspMsg.device;
      if (rspMsg instanceof JsonRspMsg) {
         JsonRspMsg jsonRspMsg = (JsonRspMsg) rspMsg;
         JSONObject jobj = jsonRspMsg.jsonRstData;
         dev.mfgr = jobj.optString("mfr");
         dev.devType = jobj.optInt("type");
         dev.model = jobj.optString("model");
         dev.p2pUuid = jobj.optString("p2p_uuid");
      }
      return dev;
   }

   /**
    * 获取安居模式秘钥
    */
   protected Device handleSessionReq(RspMsg rspMsg) {
      // Only the session id is copied; a missing acSessionId leaves an empty string in dev.session
      // instead of keeping the old value.
      Device dev = (Device) rspMsg.device;
      if (rspMsg instanceof JsonRspMsg) {
         JsonRspMsg jsonRspMsg = (JsonRspMsg) rspMsg;
         JSONObject jobj = jsonRspMsg.jsonRstData;
         dev.session = jobj.optString("acSessionId");
      }
      return dev;
   }

   /**
    * 获取摄像机基础信息
    */
   protected Device handleDevBaseInfo(RspMsg rspMsg) {
      // Refreshes identity, firmware and storage fields of the device and of its params object
      // from one base-info response, and raises or clears SD-card alarms from the reported
      // capacity. The returned object is the same Device carried by rspMsg.
      Device dev = (Device) rspMsg.device;
      DeviceParamInfo paramInfo = dev.params;
      if (rspMsg instanceof JsonRspMsg) {
         JsonRspMsg jsonRspMsg = (JsonRspMsg) rspMsg;
         JSONObject jobj = jsonRspMsg.jsonRstData;
         dev.deviceName = jobj.optString("nickname");
         dev.model = jobj.optString("model");
         dev.version = jobj.optString("version");
         // Absent keys fall back to the given defaults here and for the e-dog fields, so an older
         // camera that omits them still gets usable values instead of 0 or empty text.
         dev.btnVersion = jobj.optInt("btnver", 1);
         dev.orderNum = jobj.optString("ordernum");
         dev.eDogModel = jobj.optString("edog_model", "e-dog_vYou_e1");
         dev.eDogVersion = jobj.optString("edog_version", "v0.0.0.0");
         dev.eDogStatus = jobj.optInt("edog_status");
         dev.sn = jobj.optString("sn");
         // Thumbnail support is computed from the version just read, so it is only recomputed when
         // a version came back; an empty version keeps the previous capability flag.
         if (!StringUtils.isEmpty(dev.version)) {
            dev.capacity.isSupportThumb = FeatureSupportChecker.isSupportThumb(dev);
         }
         // The MAC is replaced only when the camera reports a non-empty value that differs from
         // the stored one, so an empty macaddr never wipes a known address.
         if (!StringUtils.isEmpty(jobj.optString("macaddr")) && !jobj.optString("macaddr").equals(dev.macAddr)) {
            dev.macAddr = jobj.optString("macaddr");
         }
         dev.devUuid = jobj.optString("uuid");
         dev.deviceCID = jobj.optString("cid");
         dev.vodRelativeDev.deviceCId = dev.deviceCID;
         dev.vodRelativeDev.devUuid = dev.devUuid;
         dev.isLegal = true;
         dev.bindedPhoneFlag = jobj.optString("default_user");
         dev.runTime = jobj.optInt("totalruntime");
         // Devices matching the VerConstant version check always get 0; the others take
         // is_neeed_update, with -1 when the key is absent.
         if(VerConstant.isLowerDdpCamV3(dev)) {
            dev.updateStatus = 0;
         } else {
            dev.updateStatus = jobj.optInt("is_neeed_update", -1);
         }
         
         // 按钮电量刷新
         paramInfo.btnBattery = jobj.optInt("button_battery");
         paramInfo.sdCapacity = jobj.optInt("sdcapacity");
         paramInfo.sdSpare = jobj.optInt("sdspare");
         paramInfo.hbBitrate = jobj.optInt("hbbitrate");
         paramInfo.hsBitrate = jobj.optInt("hsbitrate");
         paramInfo.mbBitrate = jobj.optInt("mbbitrate");
         paramInfo.msBitrate = jobj.optInt("msbitrate");
         paramInfo.lbBitrate = jobj.optInt("lbbitrate");
         paramInfo.lsBitrate = jobj.optInt("lsbitrate");
         // The sdcapacity value chooses the card state: 0 gives state 2 with a not-found alarm, -1
         // gives state 3 with a need-format alarm and capacity reset to 0, and a positive value on
         // a device whose card is not already OK gives state 0, clears the mode-1281 warnings and
         // reports the card OK.
         if (paramInfo.sdCapacity == 0) {
            dev.sdcardState = 2;
            AppLib.getInstance().alarmMgr.notifyMessage(GlobalMsgID.SD_DEVICE_NOTFOUND_ALARM, new Alarm(1));
         } else if (paramInfo.sdCapacity == -1) {
            dev.sdcardState = 3;
            paramInfo.sdCapacity = 0;
            AppLib.getInstance().alarmMgr.notifyMessage(GlobalMsgID.SD_DEVICE_NEED_FORMAT_ALARM, new Alarm(1));
         } else if (paramInfo.sdCapacity > 0 && !dev.isSdcardStatsOK()) {
            dev.sdcardState = 0;
            AppLib.getInstance().alarmMgr.cleanWarnByModeKey(1281);
            AppLib.getInstance().alarmMgr.notifyMessage(GlobalMsgID.SD_DEVICE_IS_OK, true);
         }
      }
      return dev;
   }

   /**
    * 设置摄像机基础信息后，SDK重新查询
    */
   protected void handlePostDevBaseInfo(RspMsg rspMsg) {
      // Re-reads base info after it was set, but only for a hard-associated device; any other
      // association type returns before touching the name or other fields.
      Device dev = (Device) rspMsg.device;
      // 设备非独立模式，不修改设备名
      if (dev.associationType != Device.ASSOCIATION_TYPE_HARD) {
         return;
      }
      DeviceParamInfo paramInfo = dev.params;
      if (rspMsg instanceof JsonRspMsg) {
         JsonRspMsg jsonRspMsg = (JsonRspMsg) rspMsg;
         JSONObject jobj = jsonRspMsg.jsonRstData;
         // A response without a MAC address is ignored entirely, so no field is half-updated from
         // an incomplete reply.
         if (StringUtils.isEmpty(jobj.optString("macaddr"))) {
            VLog.v("DeviceMsgHandlerHepler", "macaddr = null");
            return;
         }
         dev.deviceName = jobj.optString("nickname");
         dev.model = jobj.optString("model");
         dev.version = jobj.optString("version");
         dev.orderNum = jobj.optString("ordernum");
         dev.macAddr = jobj.optString("macaddr");
         // The bssid is forced equal to the MAC just stored, which handlers such as
         // handlerPostPositiveCamConnectInfo later extend to derive the rear camera's identifiers.
         dev.bssid = dev.macAddr;
         dev.devUuid = jobj.optString("uuid");
         paramInfo.hbBitrate = jobj.optInt("hbbitrate");
         paramInfo.hsBitrate = jobj.optInt("hsbitrate");
         paramInfo.mbBitrate = jobj.optInt("mbbitrate");
         paramInfo.msBitrate = jobj.optInt("msbitrate");
         paramInfo.lbBitrate = jobj.optInt("lbbitrate");
         paramInfo.lsBitrate = jobj.optInt("lsbitrate");
      }
   }

   /**
    * 获取指定类型的设备模块状态
    */
   protected void handleDevModuleState(RspMsg rspMsg) {
      // Delegates to mailModuleState, which the push path can also call directly with a raw
      // JSONObject.
      if (rspMsg instanceof JsonRspMsg) {
         JsonRspMsg jsonRspMsg = (JsonRspMsg) rspMsg;
         JSONObject jobj = jsonRspMsg.jsonRstData;
         Device dev = (Device) rspMsg.device;
         this.mailModuleState(dev, jobj);
      }
   }

   /**
    * The whole JSON object is handed to moduleState as a string and the device is then persisted,
    * so the stored module state always follows the in-memory one.
    */
   protected void mailModuleState(Device dev, JSONObject jobj) {
      dev.moduleState.updateState(jobj.toString());
      devMgr.devDao.updateModuleState(dev);
   }

   /**
    * 手机推送时间信息到摄像机
    */
   protected String handleCurrDateTimeParam() {
      // Sends the phone's current local time, IMEI, time-zone offset, date format and app language
      // so the camera can align its clock and display; the date uses the pattern yyyyMMddHHmmss in
      // the default zone.
      JSONObject jobj = new JSONObject();
      try {
         long curTime = System.currentTimeMillis();
         SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
         jobj.put("date", df.format(curTime));
         jobj.put("imei", AppLib.getInstance().phoneMgr.getImei());
         // getRawOffset is in milliseconds and ignores daylight saving; dividing by 1000 sends
         // seconds, so UTC+8 becomes 28800000 / 1000 = 28800.
         jobj.put("time_zone", TimeZone.getDefault().getRawOffset() / 1000);
         jobj.put("format", DateFormateConstant.getFull());
         jobj.put("lang", LanguageMgr.getAppLanStr());
      } catch (JSONException e) {
         VLog.e(TAG, "", e);
      }
      return jobj.toString();
   }

   /**
    * 手机推送单位信息到摄像机
    */
   protected String handleUnitParam() {
      // The body holds a single unit key taken from the global length-metric setting.
      JSONObject jobj = new JSONObject();
      try {
         jobj.put("unit", GlobalConfig.getLengthMetric());
      } catch (JSONException e) {
         VLog.e(TAG, "", e);
      }
      return jobj.toString();
   }
   /**
    * Packs the SSID and password of the given Wi-Fi entry as name and passwd for the router-auth
    * request.
    */
   protected String handleSetRouterAuth(WifiHandler.VWifi vWifi) {
      JSONObject jobj = new JSONObject();
      try {
         jobj.put("name", vWifi.SSID);
         jobj.put("passwd", vWifi.wifiPwd);
      } catch (JSONException e) {
         VLog.e(TAG, "", e);
      }
      return jobj.toString();
   }

   /**
    * 摄像机音量设置
    */
   public String handleVoiceParam(SendMsg sendMsg) {
      // paramObj must be an Integer; the cast fails with ClassCastException for any other type
      // before the try block can help.
      JSONObject jobj = new JSONObject();
      try {
         jobj.put("speaker_turn", (Integer) sendMsg.paramObj);
      } catch (JSONException e) {
         VLog.e(TAG, "", e);
      }
      return jobj.toString();
   }

   /**
    * 发送查询摄像机参数请求
    */
   public String handleQueryCameraParam(SendMsg sendMsg) {
      // paramObj must be a String array of parameter keys, which JsonUtils.packGeneralKey turns
      // into the query body.
      String[] genParams = (String[]) sendMsg.paramObj;
      return JsonUtils.packGeneralKey(genParams);
   }

   /**
    * 保存摄像机参数
    */
   public String handleSaveCameraParam(SendMsg sendMsg) {
      // Splits a GeneralParam into int_params and string_params arrays, one item per map entry,
      // built with the JsonUtils general-object helpers.
      JSONObject jobj = new JSONObject();
      JSONArray intArr = new JSONArray();
      JSONArray strArr = new JSONArray();
      try {
         // Both arrays are put into jobj before they are filled; org.json keeps the array
         // references, so items added later still appear in the output.
         jobj.put("int_params", intArr);
         jobj.put("string_params", strArr);

         GeneralParam genParam = (GeneralParam) sendMsg.paramObj;
         Set<String> keySet = genParam.intParam.keySet();
         Iterator<String> ite = keySet.iterator();
         while (ite.hasNext()) {
            String key = ite.next();
            JSONObject itemObj = JsonUtils.createIntGeneralObj(key, genParam.intParam.get(key));
            intArr.put(itemObj);
         }
         keySet = genParam.strParam.keySet();
         ite = keySet.iterator();
         while (ite.hasNext()) {
            String key = ite.next();
            JSONObject itemObj = JsonUtils.createStringGeneralObj(key, genParam.strParam.get(key));
            strArr.put(itemObj);
         }
      } catch (JSONException e) {}
      // A JSONException in the loops is dropped silently, so the result can hold only the items
      // added before the failure.
      return jobj.toString();
   }

   /**
    * 手机推送本地固件MD5码
    */
   public String handleMD5Code(SendMsg sendMsg) {
      // Only the file name part of localFilePath is sent with the full-image MD5, so the camera
      // matches on name rather than on phone path.
      JSONObject jobj = new JSONObject();
      try {
         UpdateInfo updInfo = (UpdateInfo) sendMsg.paramObj;
         jobj.put("filename", FileUtils.getFileName(updInfo.localFilePath));
         jobj.put("md5", updInfo.md5Code);
      } catch (JSONException e) {
         VLog.e(TAG, "", e);
      }
      return jobj.toString();
   }

   /**
    * 手机推送分区升级固件MD5码
    */
   public String handlePartMD5Code(SendMsg sendMsg) {
      // Same shape as handleMD5Code, but built from the partition image path and its MD5.
      JSONObject jobj = new JSONObject();
      try {
         UpdateInfo updInfo = (UpdateInfo) sendMsg.paramObj;
         jobj.put("filename", FileUtils.getFileName(updInfo.localPartFilePath));
         jobj.put("md5", updInfo.md5PartCode);
      } catch (JSONException e) {
         VLog.e(TAG, "", e);
      }
      return jobj.toString();
   }

   /**
    * 发送手机IMEI号
    */
   public String handlePhoneImei(SendMsg sendMsg) {
      // Produces the general-parameter layout with an empty int_params array and a single
      // default_user string entry whose value is paramObj, which must be a String.
      JSONObject jobj = new JSONObject();
      JSONArray intArr = new JSONArray();
      JSONArray strArr = new JSONArray();
      try {
         JSONObject itemObj = JsonUtils.createStringGeneralObj("default_user", (String) sendMsg.paramObj);
         strArr.put(itemObj);

         jobj.put("int_params", intArr);
         jobj.put("string_params", strArr);
      } catch (JSONException e) {
         VLog.e(TAG, "", e);
      }
      return jobj.toString();
   }

   /**
    * 手机推送APP登录用户信息
    */
   public String handleSendLogonInfo(SendMsg sendMsg) {
      // Writes the same four keys that handleLogonInfoReq reads back, so a LogonInfo sent here
      // round-trips through the camera's logon list.
      JSONObject jobj = new JSONObject();
      try {
         LogonInfo logonInfo = (LogonInfo) sendMsg.paramObj;
         jobj.put("device_name", logonInfo.devName);
         jobj.put("imei", logonInfo.imei);
         jobj.put("logon_time", logonInfo.logonTime);
         jobj.put("postion", logonInfo.logonPostion);
      } catch (JSONException e) {
         VLog.e(TAG, "", e);
      }
      return jobj.toString();
   }

   /**
    * 发送查询系统运行时间请求
    */
   public String handleQueryRunTime(SendMsg sendMsg) {
      // paramObj is ignored; the query always asks for the single key system_run_time.
      String[] genParams = new String[1];
      genParams[0] = "system_run_time";
      return JsonUtils.packGeneralKey(genParams);
   }

   /**
    * 处理系统运行时间
    */
   public void handleQueryRunTimeRes(RspMsg rspMsg) {
      // The response is cast without a JsonRspMsg check, so any other RspMsg type throws
      // ClassCastException here.
      JSONObject jobj = ((JsonRspMsg) rspMsg).jsonRstData;
      JSONObject resObj = JsonUtils.unpackGeneralRes2Comm(jobj);
      Device dev = (Device) rspMsg.device;
      dev.params.devRunTime = resObj.optInt("system_run_time");
      // The boot moment is derived backwards from now: a reported run time of 3600 seconds gives
      // devBootTime = now - 3600 * 1000 = now - 3,600,000 ms.
      dev.params.devBootTime = System.currentTimeMillis() - dev.params.devRunTime * 1000;
   }

   /**
    * 远端设备存储统计
    */
   public void handlerRemoteStorageStatis(RspMsg rspMsg) {
      // Recomputes storage statistics from one response: the byte sizes, the event counts, the
      // optional SMART card health, and the not-found and need-format alarm states.
      RemoteResStatis resStatis = ((Device) rspMsg.device).resStatis;
      if (rspMsg instanceof JsonRspMsg) {
         JsonRspMsg jsonRspMsg = (JsonRspMsg) rspMsg;
         JSONObject jobj = jsonRspMsg.jsonRstData;
         // Sizes arrive in KB; multiplying by the long literal 1024L makes the product a long, so
         // a large card does not overflow int. For example sdcapacity 1000 gives 1,024,000 bytes.
         resStatis.storeAllSize = jobj.optInt("sdcapacity") * 1024L;
         resStatis.nbNum = jobj.optInt("n_num");
         resStatis.freeSize = jobj.optInt("sdspare") * 1024L;
         resStatis.gWarnNum = jobj.optInt("g_num");
         resStatis.gWarnSize = resStatis.gWarnNum * 9113600L;
         AlarmService alarmMgr = AppLib.getInstance().alarmMgr;
         // SMART fields are cleared before parsing, so a response without smart_ok leaves no stale
         // card-health values from an earlier query.
         resStatis.clearSmartInfo();
         // isNull is true both for an absent key and for JSON null, so either one skips the whole
         // SMART block.
         if (!jobj.isNull("smart_ok")){
           resStatis.isSmartCard = jobj.optInt("smart_ok") == 1;
           if (resStatis.isSmartCard) {
               resStatis.backUpBlockUsedNum = jobj.optInt("increasebadblock");
               resStatis.backUpBlockSpareNum = jobj.optInt("replaceblockleft");
               resStatis.lifeTime = jobj.optInt("totalruntime");
               resStatis.consumeLifeTime = jobj.optInt("runtime");
               resStatis.spareLifeTime = resStatis.lifeTime - resStatis.consumeLifeTime;
               // While spare lifetime is above 24, an existing lifetime alarm in alarmMap gets an
               // Alarm(2) notification; nothing is sent when no such alarm is present. With
               // totalruntime 100 and runtime 70, spare is 30 and the check passes.
               if(resStatis.spareLifeTime > 24){
                  if(alarmMgr.alarmMap.containsKey(GlobalMsgID.SD_DEVICE_SMART_LIFETIME_NOT_ENOUGH_ALARM)){
                     alarmMgr.notifyMessage(GlobalMsgID.SD_DEVICE_SMART_LIFETIME_NOT_ENOUGH_ALARM, new Alarm(2));
                  }
               }
               // Same pattern for spare backup blocks: above 2 and with an alarm already recorded,
               // an Alarm(2) notification is sent for that key.
               if(resStatis.backUpBlockSpareNum > 2){
                  if(alarmMgr.alarmMap.containsKey(GlobalMsgID.SD_DEVICE_SMART_BACKUP_BLOCK_NOT_ENOUGH_ALARM)){
                     alarmMgr.notifyMessage(GlobalMsgID.SD_DEVICE_SMART_BACKUP_BLOCK_NOT_ENOUGH_ALARM, new Alarm(2));
                  }
               }
           }
         }
         // With stmsize 50000, g_num 2 and n_num 3: 51,200,000 - 18,227,200 + 1,843,200 +
         // 2,764,800 = 37,580,800. gWarnSize was gWarnNum * 9113600 just above.
         resStatis.nbSize = jobj.optInt("stmsize") * 1024L - resStatis.gWarnSize +
               resStatis.gWarnNum * 921600L + resStatis.nbNum * 921600L;
         resStatis.playbackSize = jobj.optInt("playback_size") * 1024L;
         resStatis.playbackRemainSize = jobj.optInt("cycle_record_space") * 1024L;
         // Space that is neither free nor playback: with capacity 1000 KB, spare 300 KB and
         // playback 500 KB this gives 1,024,000 - 307,200 - 512,000 = 204,800 bytes.
         resStatis.otherSize = resStatis.storeAllSize - resStatis.freeSize - resStatis.playbackSize;
         // Branches depend on the KB value times 1024: a positive size updates lastUpdateTime and
         // sends Alarm(2) for any recorded not-found or need-format alarm; 0 raises not-found
         // unless it is already recorded; sdcapacity -1 gives storeAllSize -1024, so only the last
         // branch can match it and raise need-format.
         if (resStatis.storeAllSize > 0) {
            resStatis.lastUpdateTime = System.currentTimeMillis();
            if(alarmMgr.alarmMap.containsKey(GlobalMsgID.SD_DEVICE_NOTFOUND_ALARM)){
               alarmMgr.notifyMessage(GlobalMsgID.SD_DEVICE_NOTFOUND_ALARM, new Alarm(2));
            }
            if(alarmMgr.alarmMap.containsKey(GlobalMsgID.SD_DEVICE_NEED_FORMAT_ALARM)){
               alarmMgr.notifyMessage(GlobalMsgID.SD_DEVICE_NEED_FORMAT_ALARM, new Alarm(2));
            }
         } else if (resStatis.storeAllSize == 0 && !alarmMgr.alarmMap.containsKey(GlobalMsgID.SD_DEVICE_NOTFOUND_ALARM)) {
            // Before the not-found alarm is raised, a recorded need-format alarm gets an Alarm(2)
            // notification, so the two card states are not both reported as raised by this branch.
            if(alarmMgr.alarmMap.containsKey(GlobalMsgID.SD_DEVICE_NEED_FORMAT_ALARM)){
               alarmMgr.notifyMessage(GlobalMsgID.SD_DEVICE_NEED_FORMAT_ALARM, new Alarm(2));
            }
            alarmMgr.notifyMessage(GlobalMsgID.SD_DEVICE_NOTFOUND_ALARM, new Alarm(1));
         } else if (jobj.optInt("sdcapacity") == -1 && !alarmMgr.alarmMap.containsKey(GlobalMsgID.SD_DEVICE_NEED_FORMAT_ALARM)) {
            // The mirror case: a recorded not-found alarm gets an Alarm(2) notification before
            // need-format is raised with Alarm(1).
            if(alarmMgr.alarmMap.containsKey(GlobalMsgID.SD_DEVICE_NOTFOUND_ALARM)){
               alarmMgr.notifyMessage(GlobalMsgID.SD_DEVICE_NOTFOUND_ALARM, new Alarm(2));
            }
            alarmMgr.notifyMessage(GlobalMsgID.SD_DEVICE_NEED_FORMAT_ALARM, new Alarm(1));
         }
      }
   }

   /**
    * 获取Device的测试时间(需摄像机+手机配合)
    */
   public void handlerDevTestDate(RspMsg rspMsg) {
      // Parses the camera's date as yyyy-MM-dd HH:mm in the phone's default time zone into epoch
      // milliseconds on testDate.
      if (rspMsg instanceof JsonRspMsg) {
         JsonRspMsg jsonRspMsg = (JsonRspMsg) rspMsg;
         JSONObject jobj = jsonRspMsg.jsonRstData;
         String timeString=jobj.optString("date");
         if(!StringUtils.isEmpty(timeString)){
            // A new SimpleDateFormat is built on each call; instances of that class are not
            // thread-safe, so a shared one would need locking.
            SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
               long testLong=dateFormat.parse(timeString).getTime();
               ((Device) rspMsg.device).testDate=testLong;
            } catch (ParseException e) {
               VLog.e(TAG, e);
            }
            // The device is persisted even when parsing failed, keeping the previous testDate; an
            // empty date string skips both parsing and persisting.
            devMgr.devDao.update((Device) rspMsg.device);
         }
         VLog.v(TAG, "timeString="+timeString+",testDate="+((Device) rspMsg.device).testDate);
      }
   }

   /**
    * 获取Device Wifi 模式
    */
   public void handlerWifiCapacity(RspMsg rspMsg) {
      // The string and int arrays are given in matching order, sta with 1, ap&sta with 2 and na
      // with 0, and the resulting wifiMode is stored on the device capacity.
      if (rspMsg instanceof JsonRspMsg) {
         JsonRspMsg jsonRspMsg = (JsonRspMsg) rspMsg;
         JSONObject jobj = jsonRspMsg.jsonRstData;
         ((Device) rspMsg.device).capacity.wifiMode = JsonUtils.turnString2Int(jobj, "wifi",
               new String[] { "sta", "ap&sta", "na" }, new int[] { 1, 2, 0 });
         // Persisting right away makes the new Wi-Fi mode survive a restart without waiting for
         // another save.
         devMgr.devDao.update((Device) rspMsg.device);
      }
   }

   /**
    * Wifi 网络组网信息(需摄像机配合)
    */
   public void handlerWifiNetWorkInfo(RspMsg rspMsg) {
      // Reconciles the parent device's associated sub-devices with the camera's Wi-Fi network
      // report: the own object gives the parent's role, the other array lists the peers. Peers are
      // found or created by bssid, attached, saved and brought online or offline; devices dropped
      // from the report are detached.
      if (rspMsg instanceof JsonRspMsg) {
         JsonRspMsg jsonRspMsg = (JsonRspMsg) rspMsg;
         JSONObject jobj = jsonRspMsg.jsonRstData;
         JSONObject ownJobj = jobj.optJSONObject("own");
         JSONArray otherJarr = jobj.optJSONArray("other");
         Device dev = (Device) rspMsg.device;
         // Without an own object the previous relationShip value stays in force for the check
         // below.
         if (ownJobj != null) {
            dev.params.relationShip = JsonUtils.turnString2Int(ownJobj, "relationship", new String[] { "master", "slave",
                  "na" }, new int[] { 1, 2, 0 });
         }
         // Peers are handled only when the parent is master (1) and the report lists at least one
         // peer; otherwise any soft-associated children are released.
         if (dev.params.relationShip != 1 || otherJarr == null || otherJarr.length() == 0) {
            // Hard-associated parents are skipped here, since their single rear device is managed
            // by handlerPostPositiveCamConnectInfo.
            if (dev.associationdevList.size() > 0 && dev.associationType != Device.ASSOCIATION_TYPE_HARD) {//去关联
               // A copy is iterated, so the clear() below and any change to associationdevList
               // made by the called methods do not disturb the loop.
               List<Device> copyDev = new ArrayList<Device>();
               copyDev.addAll(dev.associationdevList);
               for (Device removeDev : copyDev) {
                  this.handleDevOnlineChange(removeDev, false);
                  removeDev.setParentDev(null);
                  devMgr.devDao.update(removeDev);
               }
               dev.associationdevList.clear();
               // After releasing children, a Wi-Fi scan is started and listeners receive the
               // parent device.
               AppLib.getInstance().phoneMgr.netMgr.wifiHandler.startScan();
               devMgr.notifyMessage(GlobalMsgID.DEVICE_WIFI_NETWORK_INFO_CHANGE, rspMsg.device);
            }
         } else {
            // newAss collects every peer in this report and becomes the authoritative list if any
            // device has dropped out.
            List<Device> newAss = new ArrayList<Device>();
            if (dev.associationdevList == null) {
               VLog.v("DeviceMsgHandlerHepler", "rspMsg.device.associationdevList == null");
               dev.associationdevList = new ArrayList<Device>();
            }

            // An empty list before the loop counts as a change, so the first report always
            // notifies listeners.
            boolean changed = dev.associationdevList.size() == 0;
            for (int i = 0; i < otherJarr.length(); i++) {
               JSONObject oneObj = otherJarr.optJSONObject(i);
               String otherBssid = oneObj.optString("bssid");
               String ipAddr = oneObj.optString("ip");
               String instMac = oneObj.optString("mac");
               String otherSsid = oneObj.optString("ssid");
               boolean isOnline = JsonUtils.turnString2Boolean(oneObj, "status", new String[] { "offline", "online" },
                     new boolean[] { false, true });
               int relationShip = JsonUtils.turnString2Int(oneObj, "relationship", new String[] { "master", "slave", "na" },
                     new int[] { 1, 2, 0 });
               // A known device is reused by bssid, keeping its stored settings; an unknown one
               // starts with the default Wi-Fi password and is inserted below.
               Device assDev = devMgr.getDevByBSSID(otherBssid);
               boolean isExisting;
               if (assDev == null) {
                  assDev = new Device();
                  assDev.wifiPwd = GlobalConfig.DFT_VY_WIFI_PWD;
                  isExisting = false;
               } else {
                  isExisting = true;
               }
               assDev.bssid = otherBssid;
               assDev.ipAddrStr = ipAddr;
               assDev.macAddr = instMac;
               assDev.ssid = otherSsid;
               assDev.params.relationShip = relationShip;
               // Parent MAC and parent object are set before handleDevOnlineChange runs, because
               // its connect path reads the parent's login level.
               assDev.setParentDevMac(dev.macAddr);

               assDev.setParentDev(dev);
               newAss.add(assDev);
               dev.addAssociatedDev(assDev);
               // Existing rows are updated; new ones are inserted, added to the shared device list
               // and the list is re-sorted so callers see it in order.
               if (isExisting) {
                  devMgr.devDao.update(assDev);
               } else {
                  devMgr.devDao.insert(assDev);
                  devMgr.getDevs().add(assDev);
                  DeviceService.doSortDevs(devMgr.getDevs());
               }
               // Only an actual change of online state does work; an unchanged state returns early
               // inside handleDevOnlineChange.
               this.handleDevOnlineChange(assDev, isOnline);
            }
            // A size mismatch after the loop marks removals: every listed device missing from
            // newAss is set offline, unparented and saved, then the list is rebuilt from newAss.
            // For example, a list holding A and B with a report of only A releases B.
            if (dev.associationdevList.size() != newAss.size()) {// 判断是否有设备掉线
               List<Device> copyDev = new ArrayList<Device>();
               copyDev.addAll(dev.associationdevList);
               for (Device removeDev : copyDev) {
                  if (!newAss.contains(removeDev)) {
                     this.handleDevOnlineChange(removeDev, false);
                     removeDev.setParentDev(null);
                     devMgr.devDao.update(removeDev);
                  }
               }
               dev.associationdevList.clear();
               dev.associationdevList.addAll(newAss);
               changed = true;
            }
            // Listeners hear of the network change only on the first report or when the membership
            // was rebuilt.
            if (changed) {
               devMgr.notifyMessage(GlobalMsgID.DEVICE_WIFI_NETWORK_INFO_CHANGE, rspMsg.device);
            }
         }
      }
   }

   /**
    * Applies an online or offline transition to one device and returns at once when the state is
    * unchanged. Going online either refreshes a post camera or initialises and connects the device
    * through its parent; going offline disconnects only a device that was connected.
    */
   private void handleDevOnlineChange(Device oneObj, boolean isOnline) {
      VLog.v(TAG, "handleDevOnlineChange->");
      // Comparing first makes repeated reports of the same state cheap and stops a second connect
      // attempt for an already-online device.
      if (oneObj.isOnLine == isOnline) {
         return;
      }
      oneObj.isOnLine = isOnline;
      if (oneObj.isOnLine) {
         int initResult = 0;
         // Post cameras are not connected here: base info is fetched, the connected flag follows
         // its result, the parent is notified and the playback list is queried, then the method
         // returns.
         if (oneObj.isPostCamDev()) {
            int result = devMgr.getPostCamDevBaseInfo(oneObj);
            devMgr.devDao.update(oneObj);
            // A getPostCamDevBaseInfo result of 0 means connected; any other value leaves
            // isConnected false.
            oneObj.isConnected = result == 0;
            devMgr.notifyMessage(GlobalMsgID.DEVICE_ASSOCIATION_DEV_CONNECT_STATUS_CHANGE, oneObj.getParentDev());
            AppLib.getInstance().liveMgr.queryPlaybackList(oneObj);
            return ;
         }
         // General-type initialisation runs only for devices with no model yet; initResult stays 0
         // for devices that already have one.
         if (oneObj.model == null || oneObj.model.isEmpty()) {
            initResult = devMgr.initDevGeneralType(oneObj);
            devMgr.devDao.update(oneObj);
         }
         // A non-zero initialisation result stops the method before connectDev, leaving the device
         // marked online but not connected.
         if (initResult != 0) {
            return;
         }

         // The child connects with its parent's login level, so the parent must be set before this
         // call; the three true flags are passed through unchanged.
         devMgr.connectDev(oneObj, oneObj.getParentDev().loginLevel, true, true, true);
      } else {
         // The offline branch runs its steps only for a connected device: clears the flag,
         // disconnects, saves, and tells the parent's listeners.
         if (oneObj.isConnected) {
            oneObj.isConnected = false;
            oneObj.disConnected();
            devMgr.devDao.update(oneObj);
            devMgr.notifyMessage(GlobalMsgID.DEVICE_ASSOCIATION_DEV_CONNECT_STATUS_CHANGE, oneObj.getParentDev());
            // When the device that went away is the one currently operated, control moves to
            // another associated device and a power-off message is broadcast for it.
            if (oneObj.getCurOprDev() == oneObj) {
               oneObj.associatDevSwitchDev();
               AppLib.getInstance().devMgr.notifyMessage(GlobalMsgID.DEVICE_POWEROFF_MSG, oneObj);
            }
         }
      }
   }

   /**
    * 事件历史请求信息(需摄像机配合)
    */

   public void handleDevParkingEventList(RspMsg rspMsg) {
      if (rspMsg == null || rspMsg instanceof JsonRspMsg == false)
         return;

      JSONObject jobj = ((JsonRspMsg) rspMsg).jsonRstData;
      Device dev = (Device) rspMsg.device;

      try {
         jobj.getJSONArray("event");
      } catch (JSONException e) {
         VLog.e(TAG, e.getMessage().toString());
      }
   }

   /**
    * 后摄像机在线状态信息
    */
   public void handlerPostPositiveCamConnectInfo(RspMsg rspMsg) {
      // Attaches the rear camera reported by the state push as the parent's hard-associated
      // sub-device and applies its online state; a missing state key leaves everything untouched.
      if (rspMsg == null || rspMsg instanceof JsonRspMsg == false)
         return;
      Device dev = (Device) rspMsg.device;
      JSONObject jobj = ((JsonRspMsg) rspMsg).jsonRstData;
      // state of 1 means online, any other number offline.
      if (jobj.isNull("state")) {
         return;
      }
      int rearCamState = jobj.optInt("state");
      VLog.v("DeviceMsgHandlerHepler", "rearCamState=" + rearCamState);
      List<Device> newAss = new ArrayList<Device>();
      if (dev.associationdevList == null) {
         VLog.v("DeviceMsgHandlerHepler", "rspMsg.device.associationdevList == null");
         dev.associationdevList = new ArrayList<Device>();
      }
      boolean changed = dev.associationdevList.size() == 0;

      // The rear camera's identifiers are derived by suffixing the parent's, so bssid AA becomes
      // AA_ddp_rear and the same device is found again on the next report.
      String otherBssid = dev.bssid + "_ddp_rear";
      String instMac = dev.macAddr + "_ddp_rear";
      boolean isOnline = rearCamState == 1;

      Device assDev;
      // A hard-associated parent with a child reuses its first child directly, since that mode
      // pairs only one device; otherwise the lookup is by the derived bssid.
      if (!dev.associationdevList.isEmpty() && dev.isAssociateByHard()) {// 独立模式只有1组配对
         assDev = dev.associationdevList.get(0);
      } else {
         assDev = devMgr.getDevByBSSID(otherBssid);
      }
      // isNewBssid stays true when a device was found and becomes false when a new Device is
      // created here, which selects update or insert below.
      boolean isNewBssid = true;
      if (assDev == null) {
         assDev = new Device();
         assDev.wifiPwd = GlobalConfig.DFT_VY_WIFI_PWD;
         assDev.ssid = dev.ssid + "_ddp_rear";// 设置副设备ssid&密码
         assDev.bssid = otherBssid;
         assDev.macAddr = instMac;
         assDev.isAutoDown = AppLib.getInstance().configMgr.config.isAutoDownFileOnWifi;
         isNewBssid = false;
      }
      // The port, association type, parent links, IP and thumbnail support are reapplied on every
      // report, so a reused device always mirrors its parent.
      assDev.avDataPort = 6202; // 修改播放通道
      assDev.associationType = Device.ASSOCIATION_TYPE_HARD;
      assDev.setParentDevMac(dev.macAddr);
      assDev.setParentDev(dev);
      assDev.ipAddrStr = dev.ipAddrStr;
      assDev.capacity.isSupportThumb = dev.capacity.isSupportThumb;
      // The parent is switched to hard association and saved, which makes later network reports
      // skip the soft-association release path.
      dev.associationType = Device.ASSOCIATION_TYPE_HARD;
      devMgr.devDao.update(dev);
      newAss.add(assDev);

      dev.addAssociatedDev(assDev);
      // A found device is updated; a new one is inserted, added to the shared device list and the
      // list is re-sorted.
      if (isNewBssid) {
         devMgr.devDao.update(assDev);
      } else {
         devMgr.devDao.insert(assDev);
         devMgr.getDevs().add(assDev);
         DeviceService.doSortDevs(devMgr.getDevs());
      }
      // Runs after setParentDev above, since the connect path reads the parent's login level.
      handleDevOnlineChange(assDev, isOnline);

      // Same drop detection as in handlerWifiNetWorkInfo: any listed device other than the rear
      // camera is taken offline, unparented and saved, and the list is reset to the rear camera
      // alone.
      if (dev.associationdevList.size() != newAss.size()) {// 判断是否有设备掉线
         for (Device removeDev : dev.associationdevList) {
            if (!newAss.contains(removeDev)) {
               this.handleDevOnlineChange(removeDev, false);
               removeDev.setParentDev(null);
               devMgr.devDao.update(removeDev);
            }
         }
         dev.associationdevList.clear();
         dev.associationdevList.addAll(newAss);
         changed = true;
      }
      if (changed) {
         devMgr.notifyMessage(GlobalMsgID.DEVICE_WIFI_NETWORK_INFO_CHANGE, rspMsg.device);
      }
   }

   /**
    * 处理双向设备 流量信息
    */
   public void handleNetDataInfo(RspMsg rspMsg) {
      // Copies network type and the two traffic quotas, each as volume and used, onto the device
      // and persists; calculateSpareFlow later combines these four numbers.
      if (rspMsg instanceof JsonRspMsg) {
         JSONObject jobj = ((JsonRspMsg) rspMsg).jsonRstData;
         Device dev = (Device) rspMsg.device;
         dev.capacity.networkType = jobj.optInt("nettype");
         dev.params.dataUnDirectVolume = jobj.optInt("totalfreetraffic");
         dev.params.dataUnDirectUsed = jobj.optInt("usedfreetraffic");
         dev.params.dataDirectVolume = jobj.optInt("totaldirtraffic");
         dev.params.dataDirectUsed = jobj.optInt("useddirtraffic");
         devMgr.devDao.update(dev);
      }
   }

   /**
    * 处理SIM卡状态信息
    */
   public void handleSimStateInfo(RspMsg rspMsg) {
      // Updates SIM card information only when the reply is newer than what is stored or names a
      // different card, then persists the device whether or not anything changed.
      if (rspMsg instanceof JsonRspMsg) {
         JSONObject jobj = ((JsonRspMsg) rspMsg).jsonRstData;
         Device dev = (Device) rspMsg.device;
         dev.simCardParamInfo.simSupport = jobj.optInt("supportsimcard");
         String date = jobj.optString("date");
         // Empty dates and values starting with 0. or -0. are treated as 0, so they never count as
         // newer than a stored date.
         if (StringUtils.isEmpty(date) || date.startsWith("0.") || date.startsWith("-0.")) {
            date = "0";
         }
         // The condition below parses date as a double and truncates it to long, so 1234.9
         // compares as 1234; a non-numeric date makes Double.parseDouble throw
         // NumberFormatException out of the method.
         String simCcid = jobj.optString("simccid");
         //本地对比时间和ccid,防止不一致覆盖
         if (dev.simCardParamInfo.simSupport == 1 && !StringUtils.isEmpty(simCcid)
               && ((long) Double.parseDouble(date) > dev.simCardParamInfo.lastModifyDate
                     || !simCcid.equals(dev.simCardParamInfo.simCcid))) {
            
            dev.simCardParamInfo.lifeState = jobj.optString("state");//(非必须)当sdk向摄像机主动发送后该参数返回有值
            // The stored date becomes the camera's date, which later comparisons and
            // handleSetDevSimState use.
            dev.simCardParamInfo.lastModifyDate = (long) Double.parseDouble(date);
            dev.simCardParamInfo.simCcid = jobj.optString("simccid");

            dev.simCardParamInfo.assistantflag = jobj.optInt("assistantflag"); //辅助标识:0未发送请求，1正在发送未返回，2发送成功,(1,2状态对商城不返回）
                                                                     //3(已停卡)，4(本地停卡)同步添加一个时间,5 直接延续之前可用状态（不正常）
            dev.simCardParamInfo.simNetworkState = jobj.optInt("simnetwork");
            dev.simCardParamInfo.assistantflag = jobj.optInt("assistantflag");
            dev.simCardParamInfo.simCardType = jobj.optInt("category", 1);
            dev.simCardParamInfo.plugstatus = jobj.optInt("plugstatus", 1);
            // When the SIM info says an enable tip is needed, listeners get the
            // SIMCARD_NEED_ACTIVATE message with the device.
            if (dev.simCardParamInfo.isNeedSimEnableTip()) {
               devMgr.notifyMessage(GlobalMsgID.SIMCARD_NEED_ACTIVATE, dev);
            }
         }
         VLog.d(TAG, "rspMsg.device.simCardParamInfo:" + dev.simCardParamInfo.toString());
         devMgr.devDao.update(dev);
      }
   }

   /**
    * 停用SIM卡命令发送成功后设置暂时的停卡信息
    */
   public void handleSimPauseState(RspMsg rspMsg) {
      // Runs after a pause request succeeds, recording the paused state locally before the camera
      // confirms it.
      if (rspMsg instanceof JsonRspMsg) {
         Device dev = (Device) rspMsg.device;
         dev.simCardParamInfo.lifeState = "DEACTIVATED_NAME";
         dev.simCardParamInfo.assistantflag = 4;
         // tempModifyDate was set to the current epoch seconds by handlePauseSimcardState when the
         // request body was built, so that builder must run before this handler.
         dev.simCardParamInfo.lastModifyDate = dev.simCardParamInfo.tempModifyDate;
         devMgr.devDao.update(dev);
      }
   }

   /**
    * 请求商城,流量信息
    */
   public void handleQueryFlow(RspMsg rspMsg) {
      // Reads traffic totals with the throwing getters: a missing or non-numeric key stops the
      // remaining fields from being read, yet the device is still saved with the values already
      // set.
      if (rspMsg instanceof JsonRspMsg) {
         JSONObject jobj = ((JsonRspMsg) rspMsg).jsonRstData;
         Device dev = (Device) rspMsg.device;
         try {
            dev.simCardParamInfo.dataTotalTraffic = jobj.getLong("totalFlow");
            dev.simCardParamInfo.dataUsedTraffic = jobj.getLong("usedFlow");
            dev.simCardParamInfo.dataRemainTraffic = jobj.getLong("remainFlow");
            dev.simCardParamInfo.dataUsedThisMonth = jobj.getDouble("usedMonth");
            dev.simCardParamInfo.planStatus = jobj.optInt("planStatus", 2);
            VLog.d(TAG, "rspMsg.device.simCardParamInfo:" + dev.simCardParamInfo.toString());
         } catch (JSONException e) {
            VLog.e(TAG, e.getMessage());
         }
         // planStatus uses optInt with 2 as default, so only the four getters above can abort the
         // block.
         devMgr.devDao.update(dev);
      }
   }
   
   /**
    * 获取单个视频、图片文件大小
    */
   public void handleQueryStorageFileSize(RspMsg rspMsg) {
      // Single video and photo sizes arrive in KB and are kept in bytes; if video is missing,
      // photo is not read either because getLong throws first.
      if (rspMsg instanceof JsonRspMsg) {
         JSONObject jobj = ((JsonRspMsg) rspMsg).jsonRstData;
         Device dev = (Device) rspMsg.device;
         try {
            dev.resStatis.singleVideoSize = jobj.getLong("video")*1024L;
            dev.resStatis.singleImageSize = jobj.getLong("photo")*1024L;
         } catch (JSONException e) {
            VLog.e(TAG, e.getMessage());
         }
      }
   }
   
   /**
    * 获取第三方设备WIFI名称、密码和bssid
    */
   public void handleQueryWifiSsidAndPassword(RspMsg rspMsg) {
      // Stores the Wi-Fi credentials a third-party device reports, keeping the bssid in lower
      // case.
      if (rspMsg instanceof JsonRspMsg) {
         JSONObject jobj = ((JsonRspMsg) rspMsg).jsonRstData;
         Device dev = (Device) rspMsg.device;
         try {
            dev.thirdDeviceSsid = jobj.optString("username");
            dev.thirdDevicePwd = jobj.optString("password");
            // optString returns an empty string for a missing key, so toLowerCase always has a
            // value to work on.
            dev.thirdDeviceBssid = jobj.optString("bssid").toLowerCase();
         } catch (Exception e) {
            VLog.e(TAG, e);
         }
      }
   }
   
   /**
    * 获取图片数量
    */
   public void handleQueryEventNum(RspMsg rspMsg) {
      // A missing or non-integer num is logged and leaves the previous image count in place.
      if (rspMsg instanceof JsonRspMsg) {
         JSONObject jobj = ((JsonRspMsg) rspMsg).jsonRstData;
         Device dev = (Device) rspMsg.device;
         try {
            dev.resStatis.iamgeNum = jobj.getInt("num");
         } catch (JSONException e) {
            VLog.e(TAG, e.getMessage());
         }
      }
   }

   /**
    * 摄像机直播通知
    */
   public void handlerVodStatusInfo(RspMsg rspMsg) {
      // Hands the payload to mailShareState, the same routine the push path uses for live-share
      // updates.
      if (rspMsg instanceof JsonRspMsg) {
         JSONObject jobj = ((JsonRspMsg) rspMsg).jsonRstData;
         this.mailShareState((Device) rspMsg.device, jobj);
      }
   }

   /**
    * 处理gps g-sensor 刷新间隔
    */
   public void handlerGpsAndGsensorRefresh(RspMsg rspMsg) {
      // Both refresh intervals default to 1 when the camera omits them, and the device is saved
      // straight away.
      if (rspMsg instanceof JsonRspMsg) {
         JSONObject jobj = ((JsonRspMsg) rspMsg).jsonRstData;
         Device dev = (Device) rspMsg.device;
         dev.gpsRefreshTime = jobj.optInt("gpsrefresh", 1);
         dev.gsensorRefreshTime = jobj.optInt("gsensorrefresh", 1);
         VLog.v(TAG, "handlerGpsAndGsensorRefresh:" + dev.gpsRefreshTime + " " + dev.gsensorRefreshTime);
         devMgr.devDao.update(dev);
      }
   }

   /**
    * 直播通知
    */
   public void mailShareState(Device dev ,JSONObject jobj) {
      // Applies a live-share status report: sets the share duration once, refreshes traffic
      // figures when usage changes, and starts or stops remote status polling when the live status
      // changes.
      long liveTime = jobj.optLong("livetime");
      // Only a zero duration is replaced, so the first non-zero livetime is kept for the rest of
      // the session.
      if (dev.vodRelativeDev.shareInfo.shareTimeDuration == 0) {
         dev.vodRelativeDev.shareInfo.shareTimeDuration = liveTime;
      }

      // Traffic is refreshed and broadcast only when livetraffic differs from the last stored
      // value, so identical reports send nothing.
      long livetraffic = jobj.optLong("livetraffic");
      // 增加流量消耗广播
      if (livetraffic != dev.vodRelativeDev.shareInfo.currentUsed) {
         dev.vodRelativeDev.shareInfo.currentUsed = livetraffic;
         dev.params.dataUnDirectUsed = jobj.optLong("usedfreetraffic");
         dev.params.dataDirectUsed = jobj.optLong("useddirtraffic");
         // Must follow the two used-traffic assignments above, because the spare value is computed
         // from them.
         dev.vodRelativeDev.shareInfo.currentSpareDataFlow = calculateSpareFlow(dev);
         devMgr.notifyMessage(GlobalMsgID.DEVICE_SHARE_NETFLOE_CHANG, dev);
      }

      // livestatus is compared with the stored status, so polling is started or stopped only on a
      // transition.
      int status = jobj.optInt("livestatus");
      if (dev.vodRelativeDev.status != status) {
         dev.vodRelativeDev.status = status;
         // When sharing, polling restarts with 0 as its second argument; otherwise polling stops
         // and the last share state is cleared, so a later session starts fresh.
         if (dev.vodRelativeDev.isSharing()) {
            AppLib.getInstance().vodService.startQueryRemoteDevStatus(dev, 0);
         } else {
            AppLib.getInstance().vodService.stopQueryRemoteDevStatus(dev.vodRelativeDev);
            dev.vodRelativeDev.shareInfo.cleareLastState();
         }
         devMgr.notifyMessage(GlobalMsgID.DEVICE_SHARE_STATE_CHANGE, dev);
      }
   }

   /**
    * 计算设备剩余流量
    */
   private long calculateSpareFlow(Device dev) {
      // Spare flow is both quotas minus both used amounts: direct 1000 + undirect 500 - direct
      // used 200 - undirect used 100 = 1200.
      return dev.params.dataDirectVolume + dev.params.dataUnDirectVolume - dev.params.dataDirectUsed
            - dev.params.dataUnDirectUsed;
   }

   /**
    * activate 之后远端呼叫手机请求
    */
   public void mailCallRequest(Device dev, JSONObject jobj) {
      // The device argument is ignored; the whole message is forwarded as a string to the video
      // service's message handler.
      AppLib.getInstance().vodService.msgHandler.handleTopvdnMsg(jobj.toString());
   }

   /**
    * SD卡警告
    */
   public void mailSDcardWarn(Device dev, JSONObject jobj) {
      // Maps the camera's SD error code to device state, alarms and cleanup; codes without a
      // branch only clear warnings and set sdcardState.
      int sdErr = jobj.optInt("error");
      AlarmService alarmMgr = AppLib.getInstance().alarmMgr;
      // Warnings under mode key 1281 are cleared before every code is handled, so only the alarm
      // raised below stays active.
      alarmMgr.cleanWarnByModeKey(1281);

      // Code 7, which is answered with DEVICE_SDCARD_FORMAT_FAILED, keeps the previous card state
      // instead of storing the error code.
      if (sdErr != 7) {
         dev.sdcardState = sdErr;
      }
      // 1 raises the full-card alarm; the other branches pair each code with the notification
      // named in them.
      if (sdErr == 1) {
         alarmMgr.notifyMessage(GlobalMsgID.SD_DEVICE_FULL_ALARM, new Alarm(1));
      } else if (sdErr == 2) {
         // Card removal ends any format in progress and clears playback lists of the device and,
         // for hard association, of its children.
         dev.resStatis.isSDcardFormating = false;
         alarmMgr.notifyMessage(GlobalMsgID.SD_DEVICE_NOTFOUND_ALARM, new Alarm(1));
         AppLib.getInstance().liveMgr.cleanPlaybackList(dev);
         // Hard-associated children share the parent's card, so their cached playback data is
         // cleared too.
         if (dev.isAssociateByHard() && dev.associationdevList != null) {
            for (Device assDev : dev.associationdevList) {
               AppLib.getInstance().liveMgr.cleanPlaybackList(assDev);
            }
         }
      } else if (sdErr == 3) {
         alarmMgr.notifyMessage(GlobalMsgID.SD_DEVICE_UNAVAILABE_ALARM, new Alarm(1));
      } else if (sdErr == 4) {
         alarmMgr.notifyMessage(GlobalMsgID.SD_DEVICE_IS_OK, new Alarm(2));
         // On code 4 the download manager refreshes the device and each hard-associated child.
         AppLib.getInstance().localResMgr.downMgr.update(dev);
         if (dev.isAssociateByHard() && dev.associationdevList != null) {
            for (Device assDev : dev.associationdevList) {
               AppLib.getInstance().localResMgr.downMgr.update(assDev);
            }
         }
      } else if (sdErr == 5) {
         dev.resStatis.isSDcardFormating = false;
         alarmMgr.notifyMessage(GlobalMsgID.SD_DEVICE_IS_OK, new Alarm(2));
         devMgr.notifyMessage(GlobalMsgID.DEVICE_SDCARD_FORMAT_SUCCESS, dev);
         // A successful format clears playback lists, thumbnails and cached counters on the device
         // and each hard-associated child through doAfterFormat.
         this.doAfterFormat(dev);
         if (dev.isAssociateByHard() && dev.associationdevList != null) {
            for (Device assDev : dev.associationdevList) {
               this.doAfterFormat(assDev);
            }
         }
      } else if (sdErr == 6) {
         dev.resStatis.isSDcardFormating = false;
         devMgr.notifyMessage(GlobalMsgID.DEVICE_SDCARD_FORMAT_SUCCESS, dev);
         alarmMgr.notifyMessage(GlobalMsgID.SD_DEVICE_MOUNT_FAILED_ALARM, new Alarm(1));
         // Code 6 reports format success and a mount-failure alarm together, and thumbnails are
         // cleared for the device and its hard-associated children.
         AppLib.getInstance().liveMgr.getDevPlaybackMgr(dev).clearThumb(true);
         if (dev.isAssociateByHard() && dev.associationdevList != null) {
            for (Device assDev : dev.associationdevList) {
               AppLib.getInstance().liveMgr.getDevPlaybackMgr(assDev).clearThumb(true);
            }
         }
      } else if (sdErr == 7) {
         // A failed format only ends the formatting flag and notifies; no card alarm is raised.
         dev.resStatis.isSDcardFormating = false;
         devMgr.notifyMessage(GlobalMsgID.DEVICE_SDCARD_FORMAT_FAILED, dev);
      } else if (sdErr == 8) {
         alarmMgr.notifyMessage(GlobalMsgID.SD_DEVICE_MOUNT_FAILED_ALARM, new Alarm(1));
      } else if (sdErr == 9) {
         alarmMgr.notifyMessage(GlobalMsgID.SD_DEVICE_SMART_LIFETIME_NOT_ENOUGH_ALARM, new Alarm(1));
      } else if (sdErr == 10) {
         alarmMgr.notifyMessage(GlobalMsgID.SD_DEVICE_SMART_BACKUP_BLOCK_NOT_ENOUGH_ALARM, new Alarm(1));
      }
   }

   /**
    * Drops cached playback and thumbnail data after a format and persists the device.
    */
   private void doAfterFormat(Device assDev) {
      AppLib.getInstance().liveMgr.cleanPlaybackList(assDev);
      AppLib.getInstance().liveMgr.getDevPlaybackMgr(assDev).clearThumb(true);
      // Counters are reset only when the new statistics mode is on; otherwise they are left as
      // they were.
      if (assDev.resStatis.isUseNewStatis) {
         assDev.resStatis.playbackFiles.clear();
         assDev.resStatis.playbackFileNum = 0;
         assDev.resStatis.iamgeNum = 0;
      }
      // The e-dog version is emptied and then saved, so it must be read again from the camera
      // later.
      assDev.eDogVersion = "";
      devMgr.devDao.update(assDev);
   }

   /**
    * 没有账户不存图片提示
    */
   public void mailRecordStore(JSONObject jobj) {
      // error 0 sends Alarm(2) and error 1 sends Alarm(1) for the record-store alarm; other values
      // send nothing.
      int error = jobj.optInt("error");
      if (error == 0) {
         AppLib.getInstance().alarmMgr.notifyMessage(GlobalMsgID.SD_DEVICE_RECORD_ALARM, new Alarm(2));
      } else if (error == 1) {
         AppLib.getInstance().alarmMgr.notifyMessage(GlobalMsgID.SD_DEVICE_RECORD_ALARM, new Alarm(1));
      }
   }

   /**
    * 设备超级下载开启、关闭
    */
   public String handleSuperDownload(SendMsg sendMsg) {
      // Unboxing a null paramObj throws NullPointerException; true sends on and false sends off.
      boolean enable = (Boolean) sendMsg.paramObj;

      JSONObject jobj = new JSONObject();
      try {
         jobj.put("switch", enable ? "on" : "off");
      } catch (JSONException e) {
         VLog.e(TAG, "", e);
      }
      return jobj.toString();
   }

   /**
    * 设置对象存储鉴权参数
    */
   public String handleS3AuthSet(SendMsg sendMsg) {
      // Copies the six storage-auth fields of S3AuthInfo into the request; handleS3AuthInfo reads
      // the same keys back.
      S3AuthInfo authInfo = (S3AuthInfo) sendMsg.paramObj;
      JSONObject jobj = new JSONObject();
      try {
         jobj.put("bucket", authInfo.bucket);
         jobj.put("access_key", authInfo.accessKey);
         jobj.put("secret_access_key", authInfo.secretAccessKey);
         jobj.put("sync_time", authInfo.syncTime);
         jobj.put("time_zone", authInfo.syncTimeZone);
         jobj.put("time_zone_id", authInfo.syncTimeZoneId);
      } catch (JSONException e) {
         VLog.e(TAG, "", e);
      }
      return jobj.toString();
   }

   /**
    * 设备号uuid与mac
    */
   public String handleSetDevUuid(SendMsg sendMsg) {
      // paramObj is the UUID string sent to the device.
      String uuid = (String) sendMsg.paramObj;
      JSONObject jobj = new JSONObject();
      try {
         jobj.put("uuid", uuid);
         // matchid is the current hour followed by day of month, so 14:05 on the 9th gives 1409.
         jobj.put("matchid", new SimpleDateFormat("HHdd").format(new Date()));
      } catch (JSONException e) {
         VLog.e(TAG, "", e);
      }
      return jobj.toString();
   }

   /**
    * 手机发送sim状态到设备端
    */
   public String handleSetDevSimState(SendMsg sendMsg) {
      // Sends the stored SIM state; the date is written as a string, for example 1234 becomes
      // "1234".
      JSONObject jobj = new JSONObject();
      Device dev = (Device) sendMsg.device;
      try {
         jobj.put("state", dev.simCardParamInfo.lifeState);
         jobj.put("date", "" + dev.simCardParamInfo.lastModifyDate);
         jobj.put("assistantflag", dev.simCardParamInfo.assistantflag);
      } catch (JSONException e) {
         VLog.e(TAG, e.getMessage());
      }
      return jobj.toString();
   }

   /**
    *商城停卡
    */
   public String handlePauseSimcardState(SendMsg sendMsg) {
      // Builds the pause request and records its time as tempModifyDate, which handleSimPauseState
      // later promotes to lastModifyDate.
      JSONObject jobj = new JSONObject();
      Device dev = (Device) sendMsg.device;
      try {
         // Dividing milliseconds by 1000 stores epoch seconds.
         dev.simCardParamInfo.tempModifyDate = System.currentTimeMillis() / 1000;
         jobj.put("state", "DEACTIVATED_NAME");
         jobj.put("date", "" + dev.simCardParamInfo.tempModifyDate);
         jobj.put("assistantflag", 4);
      } catch (JSONException e) {
         VLog.e(TAG, e.getMessage());
      }
      return jobj.toString();
   }

   /**
    * 商城获取cmcc卡信息
    */
   public String handleGetSimState(SendMsg sendMsg) {
      // The body is always the fixed value from 0, with no input from sendMsg.
      JSONObject jobj = new JSONObject();
      try {
         jobj.put("from", 0);
      } catch (JSONException e) {
         VLog.e(TAG, e.getMessage());
      }
      return jobj.toString();
   }

   /**
    * 手机发送远端呼叫应答消息到设备端
    */
   public String handleResponeCallRequest(SendMsg sendMsg) {
      // paramObj must already be the serialized reply; it is returned unchanged.
      return (String) sendMsg.paramObj;
   }

   /**
    * 处理摄像机关机消息
    */
   public void mailCameraPowerOff(Device dev, JSONObject jobj) {
      VLog.v(TAG, "mailCameraPowerOff dev.getCurConnectDev() = " + dev.getCurConnectDev().deviceName + ", dev = " + dev.deviceName);
      // For the device the parent currently connects through, listeners get a power-off message
      // and the device is disconnected; for any other device the offline transition goes through
      // handleDevOnlineChange.
      if (dev != null && dev.getCurConnectDev().equals(dev)) {
         devMgr.notifyMessage(GlobalMsgID.DEVICE_POWEROFF_MSG, dev);
         devMgr.deviceDisconnected(dev);
      } else {
         VLog.v(TAG, "dev.isOnLine = " + dev.isOnLine + ", dev.isConnected = " + dev.isConnected);
         handleDevOnlineChange(dev, false);
      }
   }

   /**
    * 处理摄像机配对消息
    */
   public void mailCameraMatch(Device dev, JSONObject jobj) {
      // The match timer is reset to 0 whatever the result; listeners get true only when ret is 0,
      // and a missing ret also reads as 0.
      int ret = jobj.optInt("ret");
      dev.matchTime = 0;
      devMgr.notifyMessage(GlobalMsgID.DEVICE_REMOTE_CTRL_MATCH_OPT_RSP, (ret == 0 ? true : false));
   }

   /**
    * 处理按钮电池电量消息
    */
   public void mailCameraBtnBattery(Device dev, JSONObject jobj) {
      // A missing button_battery sets the level to 0 before listeners are notified.
      dev.params.btnBattery = jobj.optInt("button_battery");
      devMgr.notifyMessage(GlobalMsgID.DEVICE_BUTTON_BATTERY_CHANGE, dev);
   }

   /**
    * 停止超时摄像机在线下载
    */
   public String handleStopDownload(SendMsg sendMsg) {
      // paramObj must be an Integer, sent as the download type.
      JSONObject jobj = new JSONObject();
      try {
         jobj.put("type", (Integer) sendMsg.paramObj);
      } catch (JSONException e) {
         VLog.e(TAG, "", e);
      }
      return jobj.toString();
   }

   /**
    * 登录后所有信息
    */
   public String handleLogonInfoDetail(SendMsg sendMsg) {
      // Always asks for 6 entries, the same size handleLogonInfoReq uses as its list capacity.
      JSONObject jobj = new JSONObject();
      try {
         jobj.put("num", 6);
      } catch (JSONException e) {
         VLog.e(TAG, "", e);
      }
      return jobj.toString();
   }

   /**
    * 登录后所有信息
    */
   public Object handleLogonInfoReq(RspMsg rspMsg) {
      // The capacity of 6 only sizes the list at first; more entries are still added.
      List<LogonInfo> logonInfos = new ArrayList<LogonInfo>(6);
      if (rspMsg instanceof JsonRspMsg) {
         JsonRspMsg jsonRspMsg = (JsonRspMsg) rspMsg;
         JSONObject jobj = jsonRspMsg.jsonRstData;
         try {
            // Any exception in parsing is swallowed, so the result holds the entries read before
            // it, or is empty when info is missing.
            JSONArray json = jobj.getJSONArray("info");
            int len;
            if ((len = json.length()) > 0) {
               JSONObject oneObj;
               for (int i = 0; i < len; i++) {
                  oneObj = json.getJSONObject(i);

                  LogonInfo logonInfo = new LogonInfo();
                  logonInfo.devName = oneObj.optString("device_name");
                  logonInfo.imei = oneObj.optString("imei");
                  logonInfo.logonTime = oneObj.optString("logon_time");
                  logonInfo.logonPostion = oneObj.optString("postion");
                  logonInfos.add(logonInfo);
               }
            }
         } catch (Exception e) {}
      }
      // The list is returned as an Object; callers must cast it back to List<LogonInfo>.
      return logonInfos;
   }
   
   /**
    * 查看路由状态
    */
   public void handleRouterStatus(RspMsg rspMsg) {
      // Sets the router-auth flag true only when isauth_valid is 1; missing or other values give
      // false.
      if (rspMsg instanceof JsonRspMsg) {
         JSONObject jobj = ((JsonRspMsg) rspMsg).jsonRstData;
         try {
            ((Device) rspMsg.device).isRouterAuthVaild = jobj.optInt("isauth_valid") == 1;
         } catch (Exception e) {}
      }
   }

   /**
    * 查看对象存储鉴权参数
    */
   public void handleS3AuthInfo(RspMsg rspMsg) {
      // A new S3AuthInfo is always stored in cusObj, even for a non-JSON response, so callers get
      // empty fields instead of null.
      S3AuthInfo authInfo = new S3AuthInfo();
      if (rspMsg instanceof JsonRspMsg) {
         JSONObject jobj = ((JsonRspMsg) rspMsg).jsonRstData;
         try {
            authInfo.bucket = jobj.optString("bucket");
            authInfo.accessKey = jobj.optString("access_key");
            authInfo.secretAccessKey = jobj.optString("secret_access_key");
            authInfo.syncTime = jobj.optString("sync_time");
            authInfo.syncTimeZone = jobj.optInt("time_zone");
            authInfo.syncTimeZoneId = jobj.optString("time_zone_id");
         } catch (Exception e) {}
      }
      // The result goes back through rspMsg.cusObj, not through a return value.
      rspMsg.cusObj = authInfo;
   }

   /**
    * 消息MSGTYPE_DEVICE_UPGRADESTATUS：升级状态变化
    */
   public void mailUpdateStatusChange(Device dev, JSONObject jobj) {
      // A missing key stores -1, the same default handleDevBaseInfo uses.
      dev.updateStatus = jobj.optInt("is_neeed_update", -1);
      devMgr.notifyMessage(GlobalMsgID.DEVICE_UPDATE_STATUS_CHANGE, dev);
   }

   /**
    * 消息MSGTYPE_DEVICE_SETROUTEREQ：设置路由器操作结果
    */
   public void mailSetRouterRsp(Device dev, JSONObject jobj) {
      // Only ret 0 reports 0; a missing ret and any other value report -1.
      int ret = jobj.optInt("ret", -1);
      devMgr.notifyMessage(GlobalMsgID.DEVICE_ROUTER_CFG_FINISH, ret == 0 ? 0 : -1);
   }

   /**
    * 消息MSGTYPE_DEVICE_UPGRADEFAILREQ：升级失败操作结果
    */
   public void mailUpdateFailedRsp(Device dev, JSONObject jobj) {
      // A missing ret is forwarded as -1, outside the range of the codes listed below.
      int ret = jobj.optInt("ret", -1);
      //0表示cam重启成功，1表示校验失败，2表示升级服务器未启动，3是tcp传接错误
      devMgr.notifyMessage(GlobalMsgID.DEVICE_UPDATE_CAMERA_ERR, ret);
   }

   /**
    * 处理MSGTYPE_DEVICE_RECORDREQ：录制开始、暂停、停止消息
    */
   public void mailRecordStatusRsp(Device dev, JSONObject jobj) {
      // The on value selects started; any other value or a missing key selects stoped.
      if (JsonUtils.turn2Boolean(jobj, "record_status", "on")) {
         dev.recordInfo.started();
      } else {
         dev.recordInfo.stoped();
      }
   }

   /**
    * 处理MSGTYPE_DEVICE_RECORDINFOREQ：轨迹信息
    */
   public void mailTrackInfoRsp(Device dev, JSONObject jobj) {
      // avg_speed is multiplied by 3600, so 20 becomes 72000; listeners are notified with a null
      // payload.
      dev.avgSpeed = jobj.optInt("avg_speed") * 3600L;
      dev.totalTime = jobj.optLong("total_time");
      dev.totalMileage = jobj.optLong("total_mileage");
      devMgr.notifyMessage(GlobalMsgID.DEVICE_TRACK_INFO_CHANGE, null);
   }

   /**
    * Same computation as mailTrackInfoRsp, but the cast to JsonRspMsg is unchecked and throws
    * ClassCastException for other response types.
    */
   public void handleQueryTrackInfo(RspMsg rspMsg) {
      JSONObject jobj = ((JsonRspMsg) rspMsg).jsonRstData;
      Device dev = (Device) rspMsg.device;
      dev.avgSpeed = jobj.optInt("avg_speed") * 3600L;
      dev.totalTime = jobj.optLong("total_time");
      dev.totalMileage = jobj.optLong("total_mileage");
      devMgr.notifyMessage(GlobalMsgID.DEVICE_TRACK_INFO_CHANGE, null);
   }

   /**
    * MSGTYPE_DEVICE_EDOGSTATUSCHANGED：E狗状态变化消息
    */
   public void mailEDogStatusChanged(Device dev, JSONObject jobj) {
      // A missing edog_status stores 0 before listeners are notified.
      dev.eDogStatus = jobj.optInt("edog_status");
      devMgr.notifyMessage(GlobalMsgID.DEVICE_EDOG_STATUS_CHANGE, dev);
   }

   /**
    * MSGTYPE_DEVICE_ONLINECHANGED：有WIFI链接变化
    */
   public void mailDevOnlineChanged(Device dev, JSONObject jobj) {
      // Wraps the push payload in a JsonRspMsg so the network-info reconciliation runs the same
      // way for pushes and queries.
      JsonRspMsg rspMsg = new JsonRspMsg();
      rspMsg.jsonRstData = jobj;
      rspMsg.device=dev;
      this.handlerWifiNetWorkInfo(rspMsg);
   }

   /**
    * MSGTYPE_DEVICE_POSTCAMONLINECHANGED：后摄像机在线离线变化消息
    */
   public void mailPostCamOnlineChanged(Device dev, JSONObject jobj) {
      // Same wrapping, routed to the rear-camera handler.
      JsonRspMsg rspMsg = new JsonRspMsg();
      rspMsg.jsonRstData = jobj;
      rspMsg.device=dev;
      this.handlerPostPositiveCamConnectInfo(rspMsg);
   }
   

   /**
    * MSGTYPE_DEVICE_BINDWIFIRESULT：绑定WIFI认证结果
    */
   public void mailBindWifiResult(Device dev, JSONObject jobj) {
      // A successful bind re-queries Wi-Fi network info for the device; a failure sends nothing.
      boolean isSuccess = jobj.optInt("ret") == 0 ? true : false;
      if (isSuccess) {
         devMgr.getWifiNetWorkInfo(dev);
      }
   }

   /**
    * MSGTYPE_DEVICE_BINDWIFIBEGIN
    */
   public void mailBindWifiBegin(Device dev, JSONObject jobj) {
      boolean isMaster = JsonUtils.turnString2Boolean(jobj, "relationship", new String[] { "master", "slave" }, new boolean[] { false,
            true });
      devMgr.notifyMessage(GlobalMsgID.DEVICE_ASSOCIATE_START, isMaster);
   }

   /**
    * Forwards only the new SSID, or an empty string when the key is absent.
    */
   public void mailWifiChangeSta(Device dev, JSONObject jobj) {
      VLog.v(TAG,jobj.toString());
      devMgr.notifyMessage(GlobalMsgID.AP_WIFI_STATUS_CHANGE, jobj.optString("ssid"));
   }
   
   public void handle4gCameraStatusInfo(RspMsg rspMsg) {
      if (rspMsg instanceof JsonRspMsg) {
         JSONObject jobj = ((JsonRspMsg) rspMsg).jsonRstData;
         // The chained assignment gives workingStatus and vodRelativeDev.status the same
         // camstatues value; mqttstatus defaults to 1.
         Device dev = (Device) rspMsg.device;
         // 0：未拨号或已休眠 1：已经拨号
         dev.workingStatus = dev.vodRelativeDev.status = jobj.optInt("camstatues");
         dev.vodRelativeDev.mqttStatus = jobj.optInt("mqttstatus", 1);
         devMgr.devDao.update(dev);
      }
   }
   
   /**
    * A missing plugstatus stores 1 before the device is saved.
    */
   public void handle4gMoudleStatusChange(RspMsg rspMsg) {
      if (rspMsg instanceof JsonRspMsg) {
         JSONObject jobj = ((JsonRspMsg) rspMsg).jsonRstData;
         Device dev = (Device) rspMsg.device;
         dev.simCardParamInfo.plugstatus = jobj.optInt("plugstatus", 1); //0标识模块插入   1标识模块拔出
         devMgr.devDao.update(dev);
      }
   }
   
   /**
    * MSGTYPE_PCAM_CAM_STATUS：4G摄像机工作状态变化
    */
   public void mail4GWorkingStatusChange(Device dev, JSONObject jobj) {
      // Reuses the response handler to update and save the device, then tells the video service so
      // its listeners can refresh.
      JsonRspMsg rspMsg = new JsonRspMsg();
      rspMsg.jsonRstData = jobj;
      rspMsg.device=dev;
      this.handle4gCameraStatusInfo(rspMsg);
      AppLib.getInstance().vodService.notifyMessage(GlobalMsgID.REMOTE_DEV_WORKING_STATUS_CHANGE, dev);
   }
   
   /**
    * MSGTYPE_PCAM_SIMPLUG_STATUS：4G模块拔插状态变化
    */
   public void mail4gPlugStatusChange(Device dev, JSONObject jobj) {
      // Same pattern for plug status: update and save through the response handler, then notify
      // the video service.
      JsonRspMsg rspMsg = new JsonRspMsg();
      rspMsg.jsonRstData = jobj;
      rspMsg.device=dev;
      this.handle4gMoudleStatusChange(rspMsg);
      AppLib.getInstance().vodService.notifyMessage(GlobalMsgID.REMOTE_DEV_WORKING_STATUS_CHANGE, dev);
   }

   /**
    * 获取同步列表请求参数
    */
   public String handleGetBanMaSync(SendMsg sendMsg) {
      // paramObj must be a JSONObject built by the caller; it is serialized as it is.
      return ((JSONObject) sendMsg.paramObj).toString();
   }

   public String handleStopCamUpVideo(SendMsg sendMsg) {
      return "";
   }
}
