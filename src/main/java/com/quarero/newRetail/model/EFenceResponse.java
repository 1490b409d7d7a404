/*
 * Vehicle-service answer with one record: radius, lat and lon as Strings plus an int enabled, each
 * with a getter and a setter.
 */
package com.quarero.newRetail.model;

public class EFenceResponse extends VehicleBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable because the outer class inherits Serializable. Writing out a response whose
     * data was of another type would fail.
     */
    public static class DataBean implements java.io.Serializable {

        private String radius;
        private String lat;
        private String lon;
        /**
         * A primitive, so an absent value reads as 0.
         */
        private int enabled;

        public String getRadius() {
            return radius;
        }

        public void setRadius(String radius) {
            this.radius = radius;
        }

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

        public int getEnabled() {
            return enabled;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }
    }
}
