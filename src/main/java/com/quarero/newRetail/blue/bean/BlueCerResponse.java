/*
 * Answer body whose data is a list of entries, each a vin, a dataHash and a vehicleCode.
 */
package com.quarero.newRetail.blue.bean;

import java.util.List;

public class BlueCerResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String vin;
        private String dataHash;
        private String vehicleCode;

        public String getVin() {
            return vin;
        }

        public String getDataHash() {
            return dataHash;
        }

        public String getVehicleCode() {
            return vehicleCode;
        }
    }
}
