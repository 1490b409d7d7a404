/*
 * Wraps a list of GetDeviceTEEStateResponse entries in a field named GetDeviceStateResponse, read
 * and written through getGetDeviceTEEStateResponse and setGetDeviceTEEStateResponse. verify
 * returns true.
 */
package com.fennetix.tam.agent.app.message;

import java.util.List;

public class GetDeviceStateResponse extends AbsMessage implements IMsgVerify{
    private List<GetDeviceTEEStateResponse> GetDeviceStateResponse;

    public List<GetDeviceTEEStateResponse> getGetDeviceTEEStateResponse() {
        return GetDeviceStateResponse;
    }

    public void setGetDeviceTEEStateResponse(List<GetDeviceTEEStateResponse> getDeviceStateResponse) {
        GetDeviceStateResponse = getDeviceStateResponse;
    }

    @Override
    public boolean verify() {
        return true;
    }
}
