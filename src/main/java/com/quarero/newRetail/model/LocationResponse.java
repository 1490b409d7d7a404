/*
 * Vehicle-service answer carrying one lat/lon pair as Strings.
 */
package com.quarero.newRetail.model;

public class LocationResponse extends VehicleBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable because the response inherits Serializable, so writing out the response also
     * writes this.
     */
    public static class DataBean implements java.io.Serializable {

        private String lat;
        private String lon;

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }
    }
}
