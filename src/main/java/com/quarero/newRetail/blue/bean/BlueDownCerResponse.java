/*
 * Answer body whose data is a list of entries, each a vin, a data string and a vehicleCode.
 */
package com.quarero.newRetail.blue.bean;

import java.util.List;

public class BlueDownCerResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String vin;
        private String data;
        private String vehicleCode;

        public String getVin() {
            return vin;
        }

        public String getData() {
            return data;
        }

        public String getVehicleCode() {
            return vehicleCode;
        }
    }
}
