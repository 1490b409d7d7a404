/*
 * Carries the vin and a list of TrackPoint, each a pair of double coordinates with a long time,
 * all read through getters.
 */
package com.quarero.newRetail.model;

import java.util.List;

/** The history-track answer: the points the car passed between the asked times, in order. */
public class TrackResponse extends VehicleBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Both nested types are Serializable because the response inherits Serializable; without it,
     * writing out a response with points would fail.
     */
    public static class DataBean implements java.io.Serializable {
        private String vin;
        /**
         * Null when the answer has no list.
         */
        private List<TrackPoint> historyTrajectory;

        public String getVin() {
            return vin;
        }

        public List<TrackPoint> getHistoryTrajectory() {
            return historyTrajectory;
        }
    }

    public static class TrackPoint implements java.io.Serializable {
        private double lat;
        private double lon;
        private long time;

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public long getTime() {
            return time;
        }
    }
}
