/*
 * Vehicle-service answer with one record: brandId, brandName, brandNo, no and seriesName, all
 * read-only.
 */
package com.quarero.newRetail.model;

public class VehiceSeriesResponse extends VehicleBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * An int, so a missing brandId reads as 0.
         */
        private int brandId;
        private String brandName;
        private String brandNo;
        private String no;
        private String seriesName;

        public int getBrandId() {
            return brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getBrandNo() {
            return brandNo;
        }

        public String getNo() {
            return no;
        }

        public String getSeriesName() {
            return seriesName;
        }
    }
}
