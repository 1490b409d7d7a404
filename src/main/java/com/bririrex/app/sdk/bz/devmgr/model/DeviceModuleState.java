/*
 * Holds a device's latest module status as a raw JSON string together with the device uuid, and
 * wraps both into one JSON object for sending. updateState stores the string, turning null into
 * "", and getSendString parses it back into a nested object; battery, network4G and both accessors
 * are excluded from Jackson serialisation.
 */
package com.bririrex.app.sdk.bz.devmgr.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备各模块上报的状态信息
 */
public class DeviceModuleState {
    @JsonIgnore
    public int battery;
    @JsonIgnore
    public int network4G;
    private String status = "";
    public String uuid = "";

    public void updateState(String status) {
        this.status = status;
        if (this.status == null) {
            this.status = "";
        }
        parseState();
    }

    @JsonIgnore
    public String getJsonStr() {
        return status;
    }

    private void parseState() {
        if (StringUtils.isEmpty(status)) {
            return;
        }
    }

    @JsonIgnore
    public String getSendString() {
        JSONObject json = new JSONObject();
        try {
            json.put("uuid", uuid);
            // If status does not parse as a JSON object, the JSONException is logged and the
            // returned string carries only the uuid.
            json.put("status", new JSONObject(status));
        }
        catch (JSONException e) {
            VLog.e("DeviceModuleState", e);
        }
        VLog.v("DeviceModuleState", json.toString());
        return json.toString();
    }
}
