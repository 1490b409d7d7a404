package com.quarero.newRetail.model;

public class TrackSwitchResponse extends VehicleBaseResponse {

    private String data;

    public String getData() {
        return data;
    }
}
