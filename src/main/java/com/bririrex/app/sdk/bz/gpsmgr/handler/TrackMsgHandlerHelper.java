/*
 * Converts track-related JSON to and from the device protocol and feeds the results into
 * TrackService. Pack methods read SendMsg.paramObj and return a JSON string. Unpack methods accept
 * only JsonRspMsg responses and read their jsonRstData, while mail methods handle pushed events.
 * File names from both paths are checked with GpsTrack.isFileNameValid, grouped by extension and
 * passed to updateTrackList, whose four list arguments are git, gpx, gst and gsx names in that
 * order, with null in the slots a call does not fill.
 */
package com.bririrex.app.sdk.bz.gpsmgr.handler;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.ElevationDatas;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.bz.gpsmgr.model.SensorDatas;
import com.bririrex.app.sdk.bz.gpsmgr.model.TimeSpanInfo;
import com.bririrex.app.sdk.bz.gpsmgr.service.TrackService;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * map消息处理
 */
public class TrackMsgHandlerHelper {
    private static final String TAG = "MapMsgHandlerHelper";
    /**
     * Read once when the helper is built, so AppLib.trackMgr must already be set by then.
     */
    private TrackService trackMgr = AppLib.getInstance().trackMgr;
    
    public String packTimeBucket(SendMsg sendMsg) {
        JSONObject jo = new JSONObject();
        JSONArray jsonArr = new JSONArray();
        try {
            @SuppressWarnings("unchecked")
            ArrayList<TimeSpanInfo> spans = (ArrayList<TimeSpanInfo>)sendMsg.paramObj;
            for(TimeSpanInfo timeSpan : spans) {
                JSONObject timeJo = new JSONObject();
                timeJo.put("start_time", timeSpan.getStartStr());
                timeJo.put("end_time", timeSpan.getEndStr());
                jsonArr.put(timeJo);
            }
            // Produces {"data":[{"start_time":...,"end_time":...}]}. If a JSONException occurs,
            // the partly built object is returned, which is "{}" when the failure comes before
            // "data" is added.
            jo.put("data", jsonArr);
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return jo.toString();
    }

    public String packTrackDivideTime(SendMsg sendMsg) {
        JSONObject jo = new JSONObject();
        try {
            // A null Integer makes put remove the key, so the result is "{}".
            Integer time = (Integer) sendMsg.paramObj;
            jo.put("divide_time", time);
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return jo.toString();
    }
    
    /**
     * 拆包GPS状态
     * 
     * @param rspMsg
     */
    public void unpackGpsState(RspMsg rspMsg) {
        if(!(rspMsg instanceof JsonRspMsg))
            return;
        // The query response and the pushed state event go through the same code, so both update
        // and notify the same way.
        mailGpsState(((JsonRspMsg) rspMsg).jsonRstData);
    }

    public void unpackTrackTarList(RspMsg rspMsg) {
        if (!(rspMsg instanceof JsonRspMsg))
            return;
        JSONObject jo = ((JsonRspMsg) rspMsg).jsonRstData;
        // This response lists objects under "file" with a "name" each, unlike unpackTrackList,
        // which reads plain strings under "files".
        JSONArray ja = jo.optJSONArray("file");
        if (ja == null || ja.length() == 0)
            return;
        ArrayList<String> gitNames = new ArrayList<String>();
        ArrayList<String> gpxNames = new ArrayList<String>();
        for (int i=0;i<ja.length();i++) {
            JSONObject yo = ja.optJSONObject(i);
            String fileName = yo.optString("name");
            if (StringUtils.isEmpty(fileName)
                    || !GpsTrack.isFileNameValid(fileName))
                continue;
            // Only .git and .gpx names are kept; valid names with other endings are dropped.
            if (fileName.endsWith(".git"))
                gitNames.add(fileName);
            else if (fileName.endsWith(".gpx"))
                gpxNames.add(fileName);
        }
        StringUtils.sort(gitNames, true);
        StringUtils.sort(gpxNames, true);
        // The sensor slots are null because this query only returns track archives.
        this.trackMgr.updateTrackList((Device) rspMsg.device, gitNames, gpxNames, null, null);
    }

    public void unpackSensorTarList(RspMsg rspMsg) {
        if (!(rspMsg instanceof JsonRspMsg))
            return;
        JSONObject jo = ((JsonRspMsg) rspMsg).jsonRstData;
        JSONArray ja = jo.optJSONArray("file");
        if (ja == null || ja.length() == 0)
            return;
        ArrayList<String> gstNames = new ArrayList<String>();
        ArrayList<String> gsxNames = new ArrayList<String>();
        for (int i=0;i<ja.length();i++) {
            JSONObject yo = ja.optJSONObject(i);
            String fileName = yo.optString("name");
            if (StringUtils.isEmpty(fileName)
                    || !GpsTrack.isFileNameValid(fileName))
                continue;
            if (fileName.endsWith(".gst"))
                gstNames.add(fileName);
            else if (fileName.endsWith(".gsx"))
                gsxNames.add(fileName);
        }
        StringUtils.sort(gstNames, true);
        StringUtils.sort(gsxNames, true);
        // The track slots are null because this query only returns sensor archives.
        this.trackMgr.updateTrackList((Device) rspMsg.device, null, null, gstNames, gsxNames);
    }

    /***
     * 返回轨迹文件路径列表
     * @param rspMsg
     */
    public void unpackTrackList(RspMsg rspMsg) {
        if(!(rspMsg instanceof JsonRspMsg))
            return;
        
        JSONObject jo = ((JsonRspMsg)rspMsg).jsonRstData;
        JSONArray ja = jo.optJSONArray("files");
        if(ja == null || ja.length() == 0)
            return;
        
        ArrayList<String> updateTracks = new ArrayList<String>();
        for(int i=0;i<ja.length();i++) {
            // Paths are passed on as they are, with no name check or sorting.
            String path = ja.optString(i);
            updateTracks.add(path);
        }
        this.trackMgr.updateTrackFiles((Device)rspMsg.device, updateTracks);
    }
    
    public void mailGpsState(JSONObject jo) {
        // A missing "gpsstate" key reads as 0, which leaves device support unchanged.
        this.trackMgr.gpsStateInfo.state = jo.optInt("gpsstate");
        if (this.trackMgr.gpsStateInfo.state > 0) {
            Device dev = AppLib.getInstance().devMgr.getCurConnectDev();
            // Only the first positive state for a device that is not yet marked changes anything.
            // It updates the in-memory device, the global flag and the stored record keyed by
            // bssid.
            if (dev != null && !dev.isSupportGps) {
                dev.isSupportGps = true;
                GlobalConfig.IS_SUPPORT_GPS = true;
                AppLib.getInstance().devMgr.devDao.updateGpsEnableByBssid(dev.bssid, true);
            }
        }
        // The change is announced for every state, including 0, and the shared gpsStateInfo object
        // is passed.
        this.trackMgr.notifyMessage(GlobalMsgID.GPS_STATE_CHANGE, this.trackMgr.gpsStateInfo);
    }

    public void mailSportPointData(Device dev, JSONObject jo) {
    }

    public void mailGpsDataReady(JSONObject jo) {
    }

    public void mailAddGpxFile(Device dev, JSONObject jo) {
        String fileName = jo.optString("file");
        // Events that arrive before the base track list is loaded, or that carry an invalid name,
        // are dropped.
        if (!this.trackMgr.isBaseTracksOk || !GpsTrack.isFileNameValid(fileName))
            return;
        ArrayList<String> gpxNames = new ArrayList<String>();
        gpxNames.add(fileName);
        // The single gpx name goes into the second slot.
        this.trackMgr.updateTrackList(dev, null, gpxNames, null, null);
    }

    public void mailAddGitFile(Device dev, JSONObject jo) {
        String fileName = jo.optString("file");
        if (!this.trackMgr.isBaseTracksOk || !GpsTrack.isFileNameValid(fileName))
            return;
        ArrayList<String> gitNames = new ArrayList<String>();
        gitNames.add(fileName);
        // The single git name goes into the first slot.
        this.trackMgr.updateTrackList(dev, gitNames, null, null, null);
    }

    public void mailAddGsxFile(Device dev, JSONObject jo) {
        String fileName = jo.optString("file");
        if (!this.trackMgr.isBaseTracksOk || !GpsTrack.isFileNameValid(fileName))
            return;
        ArrayList<String> gsxNames = new ArrayList<String>();
        gsxNames.add(fileName);
        // The single gsx name goes into the fourth slot.
        this.trackMgr.updateTrackList(dev, null, null, null, gsxNames);
    }

    public void mailAddGstFile(Device dev, JSONObject jo) {
        String fileName = jo.optString("file");
        if (!this.trackMgr.isBaseTracksOk || !GpsTrack.isFileNameValid(fileName))
            return;
        ArrayList<String> gstNames = new ArrayList<String>();
        gstNames.add(fileName);
        // The single gst name goes into the third slot.
        this.trackMgr.updateTrackList(dev, null, null, gstNames, null);
    }

    public void mailGpsData(JSONObject jo) {
        // The "gpsdata" and "ggadata" strings are combined into one GpsRmcInfo, which is passed in
        // the middle slot of onRealTrackData.
        GpsRmcInfo info = new GpsRmcInfo(jo.optString("gpsdata"));
        info.setElevation(ElevationDatas.build(jo.optString("ggadata")));
        this.trackMgr.onRealTrackData(null, info, null);
    }

    public void mailGsensorData(JSONObject jo) {
        // Sensor samples go in the first slot of onRealTrackData, and the GPS slot is left null.
        SensorDatas datas = SensorDatas.build(jo.optString("gsensordata"));
        this.trackMgr.onRealTrackData(datas, null, null);
    }
}
