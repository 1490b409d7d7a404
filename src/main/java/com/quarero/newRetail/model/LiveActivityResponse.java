package com.quarero.newRetail.model;

import java.util.List;

public class LiveActivityResponse {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String activityId;
        private String imgUrl;

        public String getActivityId() {
            return activityId;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
