/*
 * Builds and carries action messages. Instances hold an action, a target cid and a message id, and
 * their JSON text comes from Jackson serializing the whole object through the shared ObjectMapper.
 * Static helpers use org.json to wrap a payload in outer envelopes: one for another user, one for
 * a camera, and one for a call request that embeds a CallRequestMsg's send text. Each helper logs
 * a JSONException and returns an empty string instead of throwing. Parcel support copies only the
 * three base fields.
 */
package com.bririrex.app.sdk.bz.vod.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.Serializable;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * topvdn消息
 */
public class TopvdnMsg implements Parcelable,Serializable {
    private static final long serialVersionUID = -2349120986646451266L;
    private static String tag = "TopvdnMsg";
    /**
     * Shared by every instance; toString depends on it, so changing its configuration changes
     * every message's JSON.
     */
    public static ObjectMapper omapper = JsonUtils.getObjectMapper();

    /**
     * These are the values for the "Forward" key; creatCallRequestMsg always sends FORWARD_TO_CAM.
     */
    public static int FORWARD_UNDO = 0;
    public static int FORWARD_TO_CAM = 1;
    public static int FORWARD_TO_USER = 2;

    /**
     * JSON key names shared by the builders below.
     */
    public static final String FROM = "from";
    public static final String ACTION = "action";
    public static final String STATUS = "status";
    public static final String MSG = "msg";
    public static final String ONLINESTATUS = "OnlineStatus";
    public static final String PLAY_URL = "playUrl";

    public static final String ACTION_OK = "ok";
    public static final String ACTION_FAIL = "fail";
    public static final String ACTION_CALL = "call";
    public static final String ACTION_ACCEPT = "accept";
    public static final String ACTION_REJUCT = "rejuct";
    public static final String ACTION_OPEN_MIC = "micOpen";
    public static final String ACTION_CLOSE_MIC = "micClose";
    public static final String ACTION_START_LIVE = "startLive";
    public static final String ACTION_CLOSE_LIVE = "stopLive";
    public static final String ACTION_COVER = "cover";
    public static final String ACTION_COVER_RST = "coverRst";
    public static final String ACTION_START_STANDBY = "startStandBy";
    public static final String ACTION_START_STANDBY_RST = "startStandByRst";
    public static final String ACTION_START_PARKINGMODE_RST = "startParkModeRst";
    public static final String ACTION_START_PARKINGMODE = "startParkMode";
    public static final String ACTION_GET_ONLINE_STATUS = "getOnlineStatus";
    public static final String ACTION_SWITCH_REMOTE_CAM = "switchCam";
    public static final String ACTION_SWITCH_REMOTE_CAM_RST = "switchCamRst";
    public static final String ACTION_DOWN_QUALITIMG = "down";
    public static final String ACTION_DOWN_QUALITIMG_RST = "downRst";
    public static final String ACTION_QUERY_STATUS = "querryStatus";
    public static final String ACTION_CAPTURE = "capture";
    public static final String ACTION_CAPTURE_RST = "captureRst";

    /**
     * Empty rather than null until assigned.
     */
    public String cid = "";
    //消息id
    public String msgid;
    public String action;

    /**
     * The id is a random number from 0 to 99999 written in decimal, so two messages can get the
     * same id.
     */
    public TopvdnMsg(){
        Random rand = new Random();
        msgid = String.valueOf(rand.nextInt(100000));
    }
    public TopvdnMsg(String action) {
        this.action = action;
        Random rand = new Random();
        msgid = String.valueOf(rand.nextInt(100000));
    }
    /**
     * Uses the given id instead of drawing a random one.
     */
    public TopvdnMsg(String action,String msgid) {
        this.action = action;
        this.msgid = msgid;
    }

    /**
     * 创建消息结构, 发送到其它用户
     */
    public static String creatToUserMsg(String toCid,String action,String msg) {
        // Builds an object with keys msg, from and to, where from holds the action argument; "" is
        // returned if building fails.
        String msgStr = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put(MSG, msg);
            obj.put(FROM, action);
            obj.put("to", toCid);
            msgStr = obj.toString();
        } catch (JSONException e) {
            VLog.e(tag, e);
        }
        return msgStr;
    }

    /**
     * 创建消息结构, 发送到摄像头的消息
     */
    public static String creatToCamMsg(String msg) {
        // Builds an object with the single key msg, or returns "" if building fails.
        String msgStr = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put(MSG, msg);
            msgStr = obj.toString();
        } catch (JSONException e) {
            VLog.e(tag, e);
        }
        return msgStr;
    }

    /**
     * 创建消息结构, 发送到摄像头的消息
     */
    public static String creatCallRequestMsg(String toCid,CallRequestMsg msg) {
        // Builds {"msgcontent":{"cids":[toCid],"msg":…,"Forward":1}}, with the message taken from
        // msg.getSendMsg().
        String msgStr = "";
        try {
            JSONObject topObj = new JSONObject();
            JSONObject contentObj = new JSONObject();

            JSONArray array = new JSONArray();
            array.put(toCid);
            contentObj.put("cids", array);
            contentObj.put(MSG, msg.getSendMsg());
            contentObj.put("Forward", FORWARD_TO_CAM);

            topObj.put("msgcontent", contentObj);
            msgStr = topObj.toString();
        } catch (JSONException e) {
            VLog.e(tag, e);
        }
        return msgStr;
    }

    /**
     * 发送的消息内容(JSON)
     */
    @JsonIgnore
    public String getSendMsg() {
        // The @JsonIgnore above keeps Jackson from treating this getter as a sendMsg property.
        // Without it, serializing would call toString, which serializes again and recurses without
        // end.
        return this.toString();
    }

    @Override
    public String toString() {
        String str = "";
        try {
            // Serializes the runtime class, so a subclass's fields are included and static
            // constants are not; on failure the error is logged and "" is returned.
            str = omapper.writeValueAsString(this);
            VLog.v(tag, "toString=" + str);
        } catch (JsonProcessingException e) {
            VLog.e(tag, e);
        }
        return str;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes action, cid and msgid in that order; createFromParcel reads them in the same
        // order, so the two must change together.
        out.writeString(action);
        out.writeString(cid);
        out.writeString(msgid);
    }
    public static final Parcelable.Creator<TopvdnMsg> CREATOR = new Parcelable.Creator<TopvdnMsg>() {
        @Override
        public TopvdnMsg createFromParcel(Parcel in) {
            getClass().getClassLoader();
            // The no-arg constructor draws a random id that the parcel value then overwrites; the
            // result is always a plain TopvdnMsg, even when a subclass was written.
            TopvdnMsg msg = new TopvdnMsg();
            msg.action = in.readString();
            msg.cid = in.readString();
            msg.msgid = in.readString();
            return msg;
        }
        @Override
        public TopvdnMsg[] newArray(int size) {
            return new TopvdnMsg[size];
        }
    };
}
