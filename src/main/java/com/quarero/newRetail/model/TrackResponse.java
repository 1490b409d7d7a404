package com.quarero.newRetail.model;

public class TrackResponse extends VehicleBaseResponse {

}
