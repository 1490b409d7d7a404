/*
 * Vehicle-service answer with a list of entries. Each entry is tagged by its vin and holds
 * position, mileage, speed, fuel, soc, endurance and maintenance values.
 */
package com.quarero.newRetail.model;

import java.util.List;

public class TruckInfoResponse extends VehicleBaseResponse {

    /**
     * A list, so one answer can cover several vehicles or none, and it is null when absent.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Every value is a String, so callers parse numbers themselves. Any value is null when the
         * answer omits it.
         */
        private String vin;
        private String lat;
        private String lon;
        private String mileage;
        private String speed;
        private String averageFuelConsumption;
        private String remainingOil;
        private String soc;
        private String endurance;
        private String maintenance;

        public String getVin() {
            return vin;
        }

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }

        public String getMileage() {
            return mileage;
        }

        public String getSpeed() {
            return speed;
        }

        public String getAverageFuelConsumption() {
            return averageFuelConsumption;
        }

        public String getRemainingOil() {
            return remainingOil;
        }

        public String getSoc() {
            return soc;
        }

        public String getEndurance() {
            return endurance;
        }

        public String getMaintenance() {
            return maintenance;
        }
    }
}
