/*
 * Vehicle response that carries a VehicleInfo list, read back through getData.
 */
package com.quarero.newRetail.model;

import java.util.List;

public class VehicleListResponse extends VehicleBaseResponse {

    private List<VehicleInfo> data;

    public List<VehicleInfo> getData() {
        return data;
    }
}
