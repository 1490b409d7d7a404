/*
 * Builds and sends the remote-camera, live-view, remote-device and SIM-card requests to the
 * server. Each request method goes through get or post, which hand a request to call; call sets
 * the JSON content type and the session cookie from AbsSrvDao, writes the body if there is one,
 * logs the exchange and wraps the status and body in a SvrRstWrapper. Request bodies are built
 * with json and array, and the SIM calls that take a Device read its card id through iccid.
 */
package com.bririrex.app.sdk.bz.vod.db;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.vod.model.CloudDevice;
import com.bririrex.app.sdk.bz.vod.model.VodDevice;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Remote (4G) camera, live and SIM-card calls to the vendor server. Each answers the raw body:
 * faultNo 0 with the body on HTTP 200, else the HTTP status (-1 when the server cannot be
 * reached), which VodService parses.
 */
public class VodNao extends AbsSrvDao {
    private static final String TAG = "VodNao";

    /**
     * GET with no body; the null body tells call to skip sending one.
     */
    private SvrRstWrapper<String> get(String url) {
        return call(HttpRequest.get(url), url, null);
    }

    /**
     * POST whose body is the argument's toString, so a JSONObject goes out as its JSON text and a
     * String goes out unchanged; a null argument means no body is written.
     */
    private SvrRstWrapper<String> post(String url, Object body) {
        return call(HttpRequest.post(url), url, body == null ? null : body.toString());
    }

    private SvrRstWrapper<String> call(HttpRequest request, String url, String body) {
        try {
            request.contentType("application/json");
            request.header("Cookie", getCookie());
            if (body != null) {
                request.send(body);
            }
            int code = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, body, code, rbody));
            // Only status 200 counts as success (faultNo 0); any other status, for example 401,
            // becomes the faultNo, with the server's body kept in obj so the caller can read the
            // error.
            return code == 200 ? new SvrRstWrapper<String>(rbody, 0) : new SvrRstWrapper<String>(rbody, code);
        } catch (RuntimeException e) {
            VLog.e(TAG, e);
            return new SvrRstWrapper<String>(null, -1);
        }
    }

    /**
     * Builds a JSONObject from alternating keys and values; for example, json("uuid", u, "page",
     * 2) gives {"uuid":u,"page":2}. Each even slot must be a String key.
     */
    private static JSONObject json(Object... keyValues) {
        JSONObject obj = new JSONObject();
        try {
            // The i + 1 bound drops a trailing key that has no value, so three arguments put only
            // the first pair.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                obj.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            VLog.e(TAG, e);
        }
        return obj;
    }

    private static JSONArray array(String[] values) {
        JSONArray array = new JSONArray();
        for (String value : values) {
            array.put(value);
        }
        return array;
    }

    /**
     * A device without SIM parameter info gives an empty string here instead of a
     * NullPointerException.
     */
    private static String iccid(Device dev) {
        return dev.simCardParamInfo == null ? "" : dev.simCardParamInfo.simCcid;
    }

    // ---- 直播摄像头 ----
    public SvrRstWrapper<String> getCamCoverUrl(VodDevice dev) {
        // Uses the camera-info URL with the cover selector; upDateCameraCloudCap posts to the same
        // template with netType.
        return get(String.format(ServerApiV1.VOD_UPDATE_CAMERA_INFO, dev.deviceCId, "cover"));
    }

    public SvrRstWrapper<String> bindCameras(String userName, String[] cids) {
        // Binds all the given camera ids to the user in one request, sending them as a JSON array
        // under cids.
        return post(ServerApiV1.VOD_BIND_CAMERA, json("userName", userName, "cids", array(cids)));
    }

    public SvrRstWrapper<String> unBindCameras(String[] cids) {
        return post(ServerApiV1.VOD_UNBIND_CAMERA, json("cids", array(cids)));
    }

    public SvrRstWrapper<String> upDateCameraCloudCap(String cid, int networkType) {
        return post(String.format(ServerApiV1.VOD_UPDATE_CAMERA_INFO, cid, "netType"), json("networkType", networkType));
    }

    public SvrRstWrapper<String> setCameraPublicStatus(String cid, int status) {
        // The camera id and the status go into the URL, and the POST carries no body; reportCamera
        // follows the same pattern.
        return post(String.format(ServerApiV1.VOD_UPDATE_CAMERA_PUBLIC_STATE, cid, status), null);
    }

    public SvrRstWrapper<String> queryDevQiniuPlayRtmpUrl(String cid) {
        return get(String.format(ServerApiV1.QUERY_JAC_QINIU_DEV_PLAY_RTMPURL, cid));
    }

    public SvrRstWrapper<String> queryVodRtmp(String cid) {
        return get(String.format(ServerApiV1.VOD_QUERY_RTMP, cid));
    }

    public SvrRstWrapper<String> queryHeartInfoByCid(String uuid) {
        return get(String.format(ServerApiV1.VOD_QUERY_HEAT_INFO, uuid));
    }

    public SvrRstWrapper<String> reportCamera(String cid, int onoff) {
        return post(String.format(ServerApiV1.VOD_REPORT_CAMERA, cid, onoff), null);
    }

    public SvrRstWrapper<String> updateSharedUrl(String cid, String sharedUrl, int status) {
        // The JSON keys differ from the parameter names: sharedUrl goes out as shareUrl and status
        // as shareStatus.
        return post(ServerApiV1.VOD_UPDATE_SHARED_URL, json("cid", cid, "shareUrl", sharedUrl, "shareStatus", status));
    }

    public SvrRstWrapper<String> querySharedUrl(String uuid) {
        return get(String.format(ServerApiV1.VOD_QUERY_SHARED_URL, uuid));
    }

    public SvrRstWrapper<String> watchUserAdd(User user, String cid) {
        // A null user is sent as userId -1 instead of throwing; watchUserLeave does the same, so
        // join and leave send matching ids.
        return post(ServerApiV1.VOD_WATCH_USER_ADD, json("userId", user == null ? -1 : user.id, "cid", cid));
    }

    public SvrRstWrapper<String> watchUserLeave(User user, String cid) {
        return post(ServerApiV1.VOD_WATCH_USER_LEAVE, json("userId", user == null ? -1 : user.id, "cid", cid));
    }

    public SvrRstWrapper<String> queryWatchingUsersInfo(String uuid) {
        return get(String.format(ServerApiV1.VOD_WATCHING_USERS_INFO, uuid));
    }

    public SvrRstWrapper<String> queryTotalWatchedNum(String cid) {
        return get(String.format(ServerApiV1.VOD_DEV_TOTAL_WATCHED_NUM, cid));
    }

    public SvrRstWrapper<String> sendCallRequestMsg(String msg) {
        return post(ServerApiV1.TOPVDN_MSG_SER_CALLBACK, msg);
    }

    // ---- 远程设备 ----
    public SvrRstWrapper<String> getRemoteDevs(long userId) {
        return post(ServerApiV1.QUERY_REMOTE_DEVICES_FOR_USER, json("userId", userId));
    }

    public SvrRstWrapper<String> bindRemoteDevs(long userId, List<CloudDevice> devs) {
        // Each device becomes one JSON object with uuid, cid, macAddr and deviceName; an empty
        // list sends an empty devs array, and a null list throws before any request is made.
        JSONArray array = new JSONArray();
        for (CloudDevice dev : devs) {
            array.put(json("uuid", dev.uuid, "cid", dev.cid, "macAddr", dev.macAddr, "deviceName", dev.deviceName));
        }
        return post(ServerApiV1.BIND_REMOTE_DEVICES_TO_USER, json("userId", userId, "devs", array));
    }

    public SvrRstWrapper<String> deleteRemoteDevs(String[] uuids) {
        return post(ServerApiV1.DELETE_REMOTE_DEVICE_FOR_USER, json("uuids", array(uuids)));
    }

    public SvrRstWrapper<String> authorityRemoteDev(String[] uuids) {
        return post(ServerApiV1.AUTHORITY_REMOTE_DEVICES_FOR_USER, json("uuids", array(uuids)));
    }

    public SvrRstWrapper<String> queryDevAuthorityStatus(String uuid) {
        return post(ServerApiV1.QUERY_REMOTE_DEVICE_AUTHORITY_STATUS, json("uuid", uuid));
    }

    public SvrRstWrapper<String> getRemoteDevWorkingStatus(String uuid) {
        return get(String.format(ServerApiV1.QUERY_REMOTE_DEVICE_WORKING_STATUS, uuid));
    }

    public SvrRstWrapper<String> queryDeviceEventList(String uuid) {
        return get(String.format(ServerApiV1.QUERY_REMOTE_DEVICE_EVENTS, uuid));
    }

    public SvrRstWrapper<String> queryRemoteDevLineState(String uuid) {
        return post(ServerApiV1.SIM_QUERY_DEVICE_LINE_STATE, json("uuid", uuid));
    }

    public SvrRstWrapper<String> wakeUpRemoteDev(String uuid, String cid, int smsType, String smsContent) {
        return post(ServerApiV1.SIM_REMOTE_WAKEUP_DEVICE, json("uuid", uuid, "cid", cid, "smsType", smsType, "content", smsContent));
    }

    /**
     * Sends the IMEI from phoneMgr as the push id and drops the result, so a failure shows only in
     * the log.
     */
    public void updateServerPushId() {
        post(ServerApiV1.UPDATE_SERVER_PUSHID, json("pushId", AppLib.getInstance().phoneMgr.getImei()));
    }

    /** Downloads a picture the remote camera uploaded */
    public void startDownRemotePic(String remoteImgPath, String localImgPath, DownloadProgressListener callback) {
        // Does not go through call; it hands the URL and the target file straight to
        // HttpDownloader together with the listener.
        try {
            new HttpDownloader().downloadFile(remoteImgPath, new File(localImgPath), callback, false);
        } catch (IOException e) {
            VLog.e(TAG, e);
            if (callback != null) {
                callback.onDownError(new TransportException(e));
            }
        }
    }

    // ---- 物联卡 ----
    public SvrRstWrapper<String> firstActivateDev(Device dev) {
        return post(ServerApiV1.SIM_STATE_FIRST_ACTIVATED + iccid(dev), json("uuid", dev.devUuid));
    }

    public SvrRstWrapper<String> checkSimcardLifeState(Device dev) {
        return get(ServerApiV1.SIM_GET_LIFESTATE + iccid(dev));
    }

    public SvrRstWrapper<String> querySimEvent(Device dev) {
        return post(ServerApiV1.SIM_QUERY_EVENT, json("iccid", iccid(dev), "uuid", dev.devUuid));
    }

    public SvrRstWrapper<String> queryDevSimFlowFromServer(String iccid) {
        // Takes the card id directly rather than a Device, so the caller supplies it and the
        // SIM-info null check in iccid does not apply.
        return get(ServerApiV1.SIM_QUERY_FLOW + iccid);
    }

    public SvrRstWrapper<String> queryRatePlanFromSer(String iccid) {
        return post(ServerApiV1.SIM_QUERY_PURCHASE_RATEPLAN, json("iccid", iccid));
    }

    public SvrRstWrapper<String> querySalesRatePlan(String iccid, int ratePlanType) {
        return post(ServerApiV1.SIM_QUERY_SALES_RATEPLAN, json("iccid", iccid, "ratePlanType", ratePlanType));
    }

    public SvrRstWrapper<String> querySimPurchaseFlowMaxLimit() {
        return get(ServerApiV1.SIM_QUERY_PURCHASE_FLOW_LIMIT);
    }

    public SvrRstWrapper<String> querySimFlowUsedHistory(String iccid, int page) {
        return post(ServerApiV1.SIM_QUERY_HISTORY_FLOW_USE_INFO, json("iccid", iccid, "page", page));
    }

    public SvrRstWrapper<String> queryRateplanDiscount() {
        return get(ServerApiV1.SIM_QUERY_RATEPLAN_DISCOUNT);
    }

    public SvrRstWrapper<String> preBuyRateplanOrder(Map<String, String> args) {
        // The map is copied into a JSONObject with its keys as given, so the caller decides the
        // field names of the order; submitButRateplan posts its map the same way.
        return post(ServerApiV1.SIM_BUY_REATEPLAN_PRE_ORDER, new JSONObject(args));
    }

    public SvrRstWrapper<String> submitButRateplan(Map<String, String> args) {
        return post(ServerApiV1.SIM_BUY_RATEPLAN_RESULT, new JSONObject(args));
    }

    public SvrRstWrapper<String> queryPayResult(String tradeId) {
        return post(ServerApiV1.SIM_QUERY_PAY_RESULT, json("tradeId", tradeId));
    }

    public SvrRstWrapper<String> setSimToDeactive(Device dev) {
        // Posts only the card id; activateSimCard does the same against the activate endpoint.
        return post(ServerApiV1.SIM_SET_DEACTIVATED, json("iccid", iccid(dev)));
    }

    public SvrRstWrapper<String> activateSimCard(Device dev) {
        return post(ServerApiV1.SIM_ACTIVATE_CARD, json("iccid", iccid(dev)));
    }
}
