/*
 * Parses JSON messages pushed by the live-video server and routes them by content. Both
 * handleTopvdnMsg overloads store any "playUrl" as the service's rtmpUrl. They then parse the
 * nested "msg" string twice: first for cover and camera-switch results, and again, only when
 * "from" is also present, for device status and for call, capture, download, parking and standby
 * results. Each result handler turns its fields into a message id, a data string and a flag and
 * hands them to VodService.msgCallback. Status updates are written into the Device and its
 * VodDevice, and then listeners are notified. Any exception is caught and logged, which ends
 * processing of that one message without reaching the caller.
 */
package com.bririrex.app.sdk.bz.vod.handler;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.vod.model.CallRequestMsg;
import com.bririrex.app.sdk.bz.vod.model.VodDevice;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.utils.VLog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播服务器返回设备消息处理
 * 
 */
public class TopvdnMsgHandler{
    private static final String tag = "TopvdnMsgHandler";
    /**
     * Service that the topic overload and every result handler report to; the one-argument
     * overload writes rtmpUrl through AppLib's shared vodService instead.
     */
    private VodService vodServer;
    
	public TopvdnMsgHandler(VodService vodServer){
	    this.vodServer = vodServer;
	}
	
	/**
	 * Variant with no topic, so it has no awaken handling and no OnlineStatus check; the rest of
	 * the flow matches the topic overload.
	 */
	public void handleTopvdnMsg(String msg) {
		JSONObject msgjs = null;
		try {
			VLog.v(tag, "msg:" + msg);
			msgjs = new JSONObject(msg);
			if (msgjs.has("playUrl")) {
				AppLib.getInstance().vodService.rtmpUrl = msgjs.optString("playUrl");
			}
			if (msgjs.has("playUrl")) {
				AppLib.getInstance().vodService.rtmpUrl = msgjs.optString("playUrl");
			}
			if (msgjs.has("msg")) {
				// "msg" carries a JSON document encoded as a string, so it is parsed a second
				// time; if it is not valid JSON, the catch block ends the call and the status and
				// action steps below never run.
				JSONObject json = new JSONObject(msgjs.optString("msg"));
				if (json.has("action")) {
					String action = json.optString("action");
					// coverRst and switchCamRst are handled here even without "from"; the second
					// block below checks only other actions, so each action is dispatched once.
					if ("coverRst".equals(action)) {
						dealWithCoverRst(json);
					} else if ("switchCamRst".equals(action)) {
					    dealWithSwitchRemoteCamRst(json);
                    }
				}
			}
			VLog.v(tag, "msgjs.has(TopvdnMsg.MSG) = " + msgjs.has("msg") + ", msgjs.has(TopvdnMsg.FROM) = "
					+ msgjs.has("from"));
			// A sender is required because "from" is used as the device uuid when applying status.
			if (msgjs.has("msg") && msgjs.has("from")) {
				String from = msgjs.optString("from");
				JSONObject topvdnMsg = new JSONObject(msgjs.optString("msg"));
				VLog.v(tag, "topvdnMsg = " + topvdnMsg);
				if (topvdnMsg.has("status")) {
					JSONObject status = topvdnMsg.optJSONObject("status");
					handleVodDevStatus(status, from);
				}

				if(topvdnMsg.has("action")) {
					VLog.v(tag,"topvdnMsg.has(TopvdnMsg.ACTION) true");
					String action = topvdnMsg.optString("action");
					VLog.v(tag, "action:" + action);
					// The action strings are matched exactly as written: "call" raises an incoming
					// call request, while "accept" and "rejuct" are treated as answers.
					if ("call".equals(action)
							|| "accept".equals(action)
							|| "rejuct".equals(action)) {
						dealWithActionCallAbout(topvdnMsg);
					}else if ("captureRst".equals(action)
                            || "downRst".equals(action)) {
                        dealWithCaptureRstOrDownPic(topvdnMsg);
                    } else if ("startParkModeRst".equals(action)
                                || "startStandByRst".equals(action)) {
                            dealWithParkingStanbyRst(topvdnMsg);
                    }
				} else {
					VLog.v(tag,"topvdnMsg.has(TopvdnMsg.ACTION) false");
				}
			}
		} catch(Exception e) {
			VLog.e(tag, msg + ":" + e.getMessage());
		}
	}

	/**
	 * Used when the topic is known. An awaken topic fires phone notifications and drops that
	 * subscription before the body is parsed like in the other overload.
	 */
	public void handleTopvdnMsg(String topic, String msg) {
		JSONObject msgjs = null;
		try {
			VLog.v(tag,"msg:"+msg);
			if (topic.contains("device/awaken/")) {//设备功能唤醒处理
				AppLib.getInstance().phoneMgr.notifyMessage(GlobalMsgID.PHONE_AP_DEVICE_WIFI_NEARBY_NEWEST, null);
				// The awaken topic dropped is the one for the first device returned by
				// devMgr.getDevs(), not one taken from the incoming topic.
				vodServer.mqttClient.unsubscribe("device/awaken/"+AppLib.getInstance().devMgr.getDevs().get(0).devUuid);
				AppLib.getInstance().phoneMgr.notifyMessage(GlobalMsgID.JAV_MQTT_CONNECT_SUCCESS, null);
				AppLib.getInstance().phoneMgr.notifyMessage(GlobalMsgID.JAV_MQTT_AWAKEN_UP, null);
			}
			// Parsing happens after the awaken block, so awaken notifications are still sent even
			// if the body is not JSON.
			msgjs = new JSONObject(msg);
			if (msgjs.has("playUrl")) {
				vodServer.rtmpUrl = msgjs.optString("playUrl");
			}
			// Only the key's presence matters and its value is ignored; this method only ever sets
			// the flag to true.
			if (msgjs.has("OnlineStatus")) {
				vodServer.onlineStatus = true;
			}
			if (msgjs.has("msg")) {
				JSONObject json = new JSONObject(msgjs.optString("msg"));
				if (json.has("action")) {
					String action = json.optString("action");
					if ("coverRst".equals(action)) {
						dealWithCoverRst(json);
					} else if ("switchCamRst".equals(action)) {
                        dealWithSwitchRemoteCamRst(json);
                    }
				}
			}
			VLog.v(tag, "msgjs.has(TopvdnMsg.MSG) = " + msgjs.has("msg") + ", msgjs.has(TopvdnMsg.FROM) = " + msgjs.has("from"));
			if (msgjs.has("msg") && msgjs.has("from")) {
				String from = msgjs.optString("from");
				JSONObject topvdnMsg = new JSONObject(msgjs.optString("msg"));
				VLog.v(tag, "topvdnMsg = " + topvdnMsg);
				if (topvdnMsg.has("status")) {
					JSONObject status = topvdnMsg.optJSONObject("status");
					handleVodDevStatus(status, from);
				}

				if (topvdnMsg.has("action")) {
					VLog.v(tag, "topvdnMsg.has(TopvdnMsg.ACTION) true");
					String action = topvdnMsg.optString("action");
					VLog.v(tag, "action:" + action);
					if ("call".equals(action)
							|| "accept".equals(action)
							|| "rejuct".equals(action)) {
						dealWithActionCallAbout(topvdnMsg);
					} else if ("captureRst".equals(action)
                            || "downRst".equals(action)) {
                        dealWithCaptureRstOrDownPic(topvdnMsg);
                    } else if ("startParkModeRst".equals(action)
                            || "startStandByRst".equals(action)) {
                        dealWithParkingStanbyRst(topvdnMsg);
                    }
				} else {
					VLog.v(tag, "topvdnMsg.has(TopvdnMsg.ACTION) false");
				}
			}
		} catch (Exception e) {
			VLog.e(tag,msg+":"+e.getMessage());
		}
	}

	/**
	 * Any nonzero "rst" gives true, while 0 or a missing "rst" (optInt reads it as 0) gives false;
	 * no data string is passed.
	 */
	private void dealWithSwitchRemoteCamRst(JSONObject json) {
	    String msgId = json.optString("msgid");
	    boolean res = json.optInt("rst") != 0;
	    vodServer.msgCallback(msgId, "", res, false);
    }

    /**
     * The flag is true whenever "result" is not exactly "ok", including when it is missing. For
     * example, {"msgid":"42","result":"ok","url":"u"} yields msgCallback("42", "{\"url\":\"u\"}",
     * false, false). Any result other than "ok" or "fail" sends "{}".
     */
    private void dealWithCaptureRstOrDownPic(JSONObject topvdnMsg) throws JSONException {
	    String msgId = topvdnMsg.optString("msgid");
	    boolean res = !"ok".equals(topvdnMsg.optString("result"));
	    JSONObject object = new JSONObject();
	    if("ok".equals(topvdnMsg.optString("result"))){
	        if (!topvdnMsg.isNull("url")) {
	            object.put("url", topvdnMsg.optString("url"));
            }
	        if (!topvdnMsg.isNull("covurl")) {
	            object.put("covurl", topvdnMsg.optString("covurl"));
            }
	    }
	    if ("fail".equals(topvdnMsg.optString("result")) && !topvdnMsg.isNull("simStatus")) {
	        object.put("simStatus", topvdnMsg.optString("simStatus"));
        }
	    vodServer.msgCallback(msgId, object.toString(), res, false);
    }

	/**
	 * "result" is copied verbatim into the data object so the callback can tell values apart
	 * beyond the ok/not-ok flag.
	 */
	private void dealWithParkingStanbyRst(JSONObject topvdnMsg) throws JSONException {
	    String msgId = topvdnMsg.optString("msgid");
	    JSONObject object = new JSONObject();
	    boolean res = !"ok".equals(topvdnMsg.optString("result"));
	    if (!topvdnMsg.isNull("result")) {
	        object.put("result", topvdnMsg.optString("result"));
        }
	    vodServer.msgCallback(msgId, object.toString(), res, false);
    }

	/**
	 * The cover URL is passed as a raw string, or "" when "covurl" is absent.
	 */
	private void dealWithCoverRst(JSONObject json) {
		String msgId = json.optString("msgid");
		boolean res = !"ok".equals(json.optString("result"));
		String url = json.optString("covurl");
		vodServer.msgCallback(msgId, url, res,false);
	}

	/**
	 * Maps the whole message onto CallRequestMsg, and a mapping failure propagates as IOException
	 * to the caller's catch. An answer first completes the pending request through msgCallback,
	 * using the action as data, and then broadcasts it.
	 */
	private void dealWithActionCallAbout(JSONObject topvdnMsg) throws IOException {
		CallRequestMsg callRequestMsg = CallRequestMsg.omapper.readValue(topvdnMsg.toString(), CallRequestMsg.class);
		if ("call".equals(callRequestMsg.action)) {
			vodServer.notifyMessage(GlobalMsgID.VOD_CALL_REQUEST ,callRequestMsg);
		} else {
			// 呼叫挂断，拒绝
			vodServer.msgCallback(callRequestMsg.msgid,callRequestMsg.action,false,false);
			vodServer.notifyMessage(GlobalMsgID.VOD_CALL_REQUEST_RESPONE ,callRequestMsg);
		}
	}

	/**
	 * devUuid comes from the message's "from". If the device or its vodRelativeDev is missing, the
	 * method returns before setting isRecivIngStatus or notifying anyone.
	 */
	private void handleVodDevStatus(JSONObject status, String devUuid){
		Device dev = AppLib.getInstance().devMgr.getDevByUuid(devUuid);
		if (dev == null) {
			VLog.v(tag, "get device faild :" + devUuid);
			return;
		}

		VodDevice vodDevice = dev.vodRelativeDev;
		if (vodDevice == null) {
			VLog.v(tag, "get voddevice faild status:" + status);
			return;
		}
		vodServer.isRecivIngStatus = true;
		// Missing numeric keys become 0, and missing "lat", "lon" or "latd" become NaN through
		// optDouble.
		vodDevice.shareInfo.currentUsed = status.optLong("livetraf");                // 已使用流量
		vodDevice.shareInfo.shareTimeDuration = status.optLong("livetime");           // 直播时长
		vodDevice.speed = status.optInt("speed");                                    // 车速
		vodDevice.gpsState = status.optInt("gps");                                   // gps状态
		vodDevice.latitude = status.optDouble("lat");                           // 纬度
		vodDevice.longitude = status.optDouble("lon");                        // 经度
		vodDevice.latDirection = (float)status.optDouble("latd");      // 纬度方向
		vodDevice.rearState = status.optInt("rearState");                           // 倒车状态
		vodDevice.remoteOptCam = status.optInt("remoteOptCam");
		dev.params.dataDirectUsed = status.optLong("useddir");
		dev.params.dataUnDirectUsed = status.optLong("usedfree");
		// Only the value 1 turns the MIC flag on; any other value, or a missing key, turns it off.
		dev.params.isOpenMIC = status.optInt("mic") == 1 ? true : false;              // MIC是否开启,1:开启
		// For example, volumes of 1000 and 500 with 300 and 100 used leave 1100. This uses the
		// usage values just written above together with the stored volumes.
		vodDevice.shareInfo.currentSpareDataFlow = dev.params.dataDirectVolume + dev.params.dataUnDirectVolume
				- dev.params.dataDirectUsed - dev.params.dataUnDirectUsed;                          // 剩余流量

		AppLib.getInstance().devMgr.notifyMessage(GlobalMsgID.DEVICE_SHARE_NETFLOE_CHANG,dev);
		vodServer.notifyMessage(GlobalMsgID.VOD_MIC_STATUS_CHANGE,dev);
	}
}
