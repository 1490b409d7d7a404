package com.quarero.newRetail.model;

public class VehiceSeriesResponse extends VehicleBaseResponse {

    private String data;

    public String getData() {
        return data;
    }
}
