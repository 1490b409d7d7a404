/*
 * Vehicle-service answer whose data holds historyTrajectory as an int, not as the point list it is
 * in TrackResponse.
 */
package com.quarero.newRetail.model;

public class TrackSwitchResponse extends VehicleBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int historyTrajectory;

        public int getHistoryTrajectory() {
            return historyTrajectory;
        }
    }
}
